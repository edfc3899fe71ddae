/*
 * Handles only the "encrypt" action by wrapping the first argument object in a reply tagged with
 * the platform name, and returns false for every other action so Cordova treats it as unknown.
 */
package com.telvivo.cordova.plugin.encrypt;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncryptPlugin extends CordovaPlugin {

  private static final String PLUGIN_ENCRYPT = "encrypt";

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    boolean flag = false;

    if (PLUGIN_ENCRYPT.equals(action)) {
      JSONObject returnParams = getEncryptMap(args.optJSONObject(0));
      if (returnParams != null) {
        callbackContext.success(returnParams);
      } else {
        callbackContext.error("");
      }

      flag = true;
    }

    return flag;
  }

  /**
   * Builds {"platform":"android","params":<original>}; when args[0] is missing or not an object,
   * optJSONObject gives null and the params key is left out.
   */
  private JSONObject getEncryptMap(JSONObject originalParams) {
    JSONObject jsonObject = null;
    
    try {
      jsonObject = new JSONObject();
      jsonObject.put("platform", "android");
      jsonObject.put("params", originalParams);

    } catch (JSONException e) {
      e.printStackTrace();
    }

    return jsonObject;
  }
}
