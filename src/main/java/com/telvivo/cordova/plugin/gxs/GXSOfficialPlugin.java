/*
 * Bridges web actions to native SDKs: "startCrawler" launches GXBAgent authorization with the web
 * view's user agent, "startKYC" starts a KycLiveSDK liveness check, and "setUserID" and "unBind"
 * bind or unbind a push alias through PushManager. The two long-running flows answer later through
 * the inner listener classes, each holding the CallbackContext of the call that started it.
 * initialize must run first because it captures the WebSettings that startCrawler reads.
 */
package com.telvivo.cordova.plugin.gxs;

import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvivo.kyc.sdk.KycLiveResultCallable;
import com.telvivo.kyc.sdk.KycLiveSDK;
import com.telvivo.sdk.FinishCallBackListener;
import com.telvivo.sdk.GXBAgent;
import com.igexin.sdk.PushManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public class GXSOfficialPlugin extends CordovaPlugin {
    private final String LOG = "GXSOfficialPlugin";
    // Constants
    private static final String startCrawler = "startCrawler";
    private static final String startKYC = "startKYC";
    private static final String setUserID = "setUserID";
    private static final String unBind = "unBind";
    public WebSettings settings;

    public GXSOfficialPlugin() {

    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        try {
            // The cast only works when the Cordova engine's view is an android.webkit.WebView;
            // otherwise settings stays null.
            settings = ((WebView) webView.getEngine().getView()).getSettings();
        } catch (Exception e) {
            settings = null;
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean flag = true;
        Log.i(LOG, "get action : "+action);
        // Each branch reads args[0] with getString, which throws JSONException when it is absent
        // and ends execute before any callback is sent.
        if (startCrawler.equals(action)) {
            String userAgent = settings.getUserAgentString();
            GXBAgent.getInstance().setUserAgent(userAgent);
            Log.i(LOG, "get userAgent : " + userAgent + ", load url : " + args.getString(0) + ", sys ua : ");
            GXBAgent.getInstance().auth(cordova.getActivity(), args.getString(0));
            // The listener is registered after auth is called and carries this call's callback.
            GXBAgent.getInstance().setFinishCallBackListener(new FinishCallBackListenerImpl(callbackContext));
        } else if(startKYC.equals(action)){
            KycLiveSDK.getInstance().startLiveVerify(cordova.getActivity(), args.getString(0), new KycLiveResultCallableImpl(callbackContext));
        } else if(setUserID.equals(action)){
            // The alias is bound with the context held by GXBAgent rather than the activity.
            PushManager.getInstance().bindAlias(GXBAgent.getInstance().getContext(), args.getString(0));

            Log.d(LOG, "bind getui alias = " + args.getString(0));
            callbackContext.success();
        } else if(unBind.equals(action)){
            PushManager.getInstance().unBindAlias(GXBAgent.getInstance().getContext(), args.getString(0), false);

            Log.d(LOG, "unbind getui alias = " + args.getString(0));
            callbackContext.success();
        }else {
            flag = false;
        }
        return flag;
    }

    public class FinishCallBackListenerImpl implements FinishCallBackListener {
        private CallbackContext callbackContext;

        public FinishCallBackListenerImpl(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        public void finish(boolean result) {
            // Both outcomes go through success, so the JS side tells them apart by the string: "1"
            // for true and "error" for false.
            callbackContext.success(result ? "1" : "error");
        }
    }

    public class KycLiveResultCallableImpl implements KycLiveResultCallable {
        private CallbackContext callbackContext;

        public KycLiveResultCallableImpl(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        @Override
        public void setLivenessResult(boolean result) {
            callbackContext.success(result  ? "1" : "error");
        }
    }
}
