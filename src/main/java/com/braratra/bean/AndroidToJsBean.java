/*
 * Exposes one method to WebView JavaScript that logs the given message at error level.
 */
package com.braratra.bean;

import android.util.Log;
import android.webkit.JavascriptInterface;

public class AndroidToJsBean {
    @JavascriptInterface
    public void hello(String msg) {
        Log.e("AndroidToJsBean","hello: " + msg);
    }
}
