/*
 * Cordova plugin that copies args[0] as plain text to the system clipboard and reports success.
 * The action name is never checked, so every action performs the copy.
 */
package com.telvivo.cordova.plugin.clipboard;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.telvivo.sdk.GXBAgent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class ClipboardPlugin extends CordovaPlugin {
    private static final String LOG_TAG = "ClipboardPlugin";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        ClipboardManager cm = (ClipboardManager) GXBAgent.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // With an empty args array getString throws JSONException, which leaves execute before
        // success is sent.
        cm.setText(args.getString(0));
        Log.d(LOG_TAG, args.getString(0));
        callbackContext.success();
        return true;
    }
}
