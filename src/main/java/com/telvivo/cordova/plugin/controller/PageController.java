/*
 * Lets web code open and close native activities. "push" starts an activity either by class name
 * or with a URL and title. "pop", "exit" and "popTo" finish the current activity with a result
 * that carries how many more pages should close. A push keeps its callback in mCallbackContext,
 * which onActivityResult later resolves from the started activity's result code; each new push
 * overwrites it, so only the latest push hears a result. onDestroy clears it.
 */
package com.telvivo.cordova.plugin.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class PageController extends CordovaPlugin {

  private static final String PLUGIN_PUSH = "push";
  private static final String PLUGIN_EXIT = "exit";
  private static final String PLUGIN_POP = "pop";
  private static final String PLUGIN_POPTO = "popTo";
  private static final String PLUGIN_LOGOUT = "logout";

  /**
   * Request code sent with every push; onActivityResult does not check it, so any returning
   * activity resolves the stored callback.
   */
  public static final int REQUEST_CODE_CORDOVA_ACTIVITY = 0x000b;

  CallbackContext mCallbackContext;

  private String getParamAtIndex(JSONArray args, int index) {
    String value = null;
    if (index < args.length()) {
      try {
        value = args.getString(index);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return value;
  }

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    boolean flag = true;

    if (PLUGIN_PUSH.equals(action)) {
      String loadType = getParamAtIndex(args, 0);
      // args are [type, class-or-url, title, optional class]; a type other than "class" or "url"
      // starts nothing and sends no callback.
      if ("class".equals(loadType)) {
        String loadClass = getParamAtIndex(args, 1);
          String title = getParamAtIndex(args, 2);

        pushNative(loadClass, title, callbackContext);

      } else if ("url".equals(loadType)) {
        String loadUrl = getParamAtIndex(args, 1);
        String title = getParamAtIndex(args, 2);
        String loadClass = getParamAtIndex(args, 3);

        pushUrl(loadUrl, title,loadClass, callbackContext);
      }
    } else {
      if (PLUGIN_EXIT.equals(action)) {
        // system exit
        exit(callbackContext);
      } else if (PLUGIN_POP.equals(action)) {
        // pop
        pop(callbackContext);
      } else if (PLUGIN_POPTO.equals(action)) {
        String count = getParamAtIndex(args, 0);

        if(count == null){
          count = "";
        }

        // The count must be a decimal integer string; a missing argument becomes the empty string
        // before parsing.
        int pageCount = Integer.parseInt(count);
        // pop to
        popCount(pageCount, callbackContext);
      } else if (PLUGIN_LOGOUT.equals(action)) {
      } else {
        flag = false;
      }
    }

    return flag;
  }

  private void pushUrl(final String url,final String title, final String classStr, final CallbackContext callbackContext) {
    mCallbackContext = callbackContext;

    // Class lookup and launch run on Cordova's thread pool, and success is sent as soon as the
    // activity is started rather than when it returns.
    cordova.getThreadPool().execute(new Runnable() {
      @Override
      public void run() {
        try{
          Activity ctx = cordova.getActivity();
          // An empty or null class name falls back to the wallet home activity, which receives the
          // URL and title as extras.
          Class cls = Class.forName(TextUtils.isEmpty(classStr) ? "com.telvivo.sdk.activity.WalletHomeActivity" : classStr);
          Intent intent = new Intent(ctx, cls);
          intent.putExtra("cordova_load_url", url);
          intent.putExtra("cordova_title", title);
          cordova.startActivityForResult(PageController.this, intent, REQUEST_CODE_CORDOVA_ACTIVITY);
          mCallbackContext.success();
        } catch (Exception e) {
          mCallbackContext.error("class not find exception");
        }
      }
    });
  }

   private void pushNative(String clazz, String title, CallbackContext callbackContext) {
    // An empty class name sends nothing back, leaving the JS callback pending.
    if (!TextUtils.isEmpty(clazz)) {
       try {
         Activity ctx = cordova.getActivity();
         Intent intent = new Intent();
         intent.setClassName(ctx, clazz);
         intent.putExtra("cordova_title", title);
         cordova.startActivityForResult(PageController.this, intent, REQUEST_CODE_CORDOVA_ACTIVITY);

         // Stored only after the launch call returns; the kept NO_RESULT then leaves the JS
         // callback open for onActivityResult.
         mCallbackContext = callbackContext;
         PluginResult r = new PluginResult(PluginResult.Status.NO_RESULT);
         r.setKeepCallback(true);
         callbackContext.sendPluginResult(r);
       } catch (Exception e) {
         callbackContext.error("class not find exception");
       }
    }
  }

  private void pop(CallbackContext callbackContext) {
    popCount(1, callbackContext);
  }

  private void exit(CallbackContext callbackContext) {
    pop(callbackContext);
  }

  private void popCount(final int count, final CallbackContext callbackContext) {
    Activity ctx = cordova.getActivity();
    Intent intent = new Intent();
    // Stores one fewer than requested because finishing this activity already closes one page:
    // popTo 3 sends popCount 2, and pop sends 0.
    intent.putExtra("popCount", count - 1);
    ctx.setResult(Activity.RESULT_OK, intent);
    ctx.finish();

    callbackContext.success();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    mCallbackContext = null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (null != mCallbackContext) {
      // RESULT_OK resolves success and RESULT_CANCELED sends error code 1; any other result code
      // leaves the callback untouched.
      if (Activity.RESULT_OK == resultCode) {
        mCallbackContext.success();
      } else if (Activity.RESULT_CANCELED == resultCode) {
        mCallbackContext.error(1);
      }
    }
  }
}
