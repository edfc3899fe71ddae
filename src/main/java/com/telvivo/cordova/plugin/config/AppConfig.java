/*
 * Exposes key-value configuration to web code: "get" returns the string preference stored under
 * the key in args[0], "set" stores args[1] under args[0], and "load" returns an empty JSON object.
 * Reads and writes go through PreferenceUtils with the hosting activity as context.
 */
package com.telvivo.cordova.plugin.config;

import android.util.Log;

import com.telvivo.tools.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig extends CordovaPlugin {


    private static final String PLUGIN_LOAD_CONFIG = "load";

    //获取存储的数据
    private static final String PLUGIN_GET_CONFIG = "get";

    //存储数据
    private static final String PLUGIN_SET_CONFIG = "set";

    /**
     * Returns null when the index is past the end of args or the element cannot be read as a
     * string, so callers can pass null keys or values on.
     */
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
        // Never set to false, so execute reports every action as handled, including unknown ones.
        boolean flag = true;

        if (PLUGIN_LOAD_CONFIG.equals(action)) {
            load(callbackContext);
        } else if (PLUGIN_GET_CONFIG.equals(action)) {
            Log.e("AppConfig","get key: "+getParamAtIndex(args,0));

            // The third argument is the default returned when the key has no stored value.
            String value = PreferenceUtils.getPrefString(cordova.getActivity(), getParamAtIndex(args,0), "");

            callbackContext.success(value);
        } else if (PLUGIN_SET_CONFIG.equals(action)) {
            Log.e("AppConfig","put key: "+getParamAtIndex(args,0));

            PreferenceUtils.setPrefString(cordova.getActivity(), getParamAtIndex(args,0), getParamAtIndex(args,1));
            callbackContext.success();
        }


        return flag;
    }

    private void load(CallbackContext callbackContext) {
        Map<String, Object> config = new HashMap<>();
        callbackContext.success(new JSONObject(config));
    }


}
