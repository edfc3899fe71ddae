/*
 * Cordova plugin that lets page scripts launch other apps. "open" parses args[0] as an intent URI
 * and "openApp" starts the launcher intent of the package named in args[0]. Each path reports
 * success, or error code -1, through the callback stored during execute.
 */
package com.telvivo.cordova.plugin.appplugin;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通过 URI 或包名打开其他应用 **/
public class AppPlugin extends CordovaPlugin {

	private static final String PLUGIN_OPEN = "open";
	private static final String PLUGIN_OPEN_APP = "openApp";

	/**
	 * Overwritten on each execute call, so the helpers report to the call that is running.
	 */
	CallbackContext callbackContext;

	/**
	 * @param action
	 *            "open": args[0] 为 intent URI; "openApp": args[0] 为包名
	 * @param args
	 * @param callbackContext
	 * @return 是否识别了该 action
	 * @throws JSONException
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.callbackContext = callbackContext;
		boolean result = false;
		if (PLUGIN_OPEN.equals(action)) {
			openApp(getParamAtIndex(args, 0));
			result = true;
		} else if (PLUGIN_OPEN_APP.equals(action)) {
			doStartApplicationWithPackageName(getParamAtIndex(args, 0));
			result = true;
		}
		// Returning false for other actions lets Cordova answer with an invalid action error.
		return result;
	}

	/**
	 * 按索引获取参数，从0开始；越界时返回 null
	 * 
	 * @param args
	 * @param index
	 * @return
	 */
	private String getParamAtIndex(JSONArray args, int index) {
		String result = null;
		// An index past the end, or a value JSON cannot read, yields null.
		if (index < args.length()) {
			try {
				result = args.getString(index);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private void openApp(String uriString) {
		Intent intent = null;
		try {
			// Adding BROWSABLE and clearing component and selector limits the parsed intent to
			// activities that accept browsable links, so the URI cannot name an explicit
			// component. A parse failure or an unresolvable intent lands in the catch as error -1.
			intent = Intent.parseUri(uriString, Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			cordova.getActivity().startActivity(intent);
			callbackContext.success();
		} catch (Exception e) {
			callbackContext.error(-1);
		}
	}

	private void doStartApplicationWithPackageName(String packagename) {
		// 通过包名获取此APP的启动 Intent
		Intent intent = null;
		try {
			PackageManager pkManager = cordova.getActivity()
					.getPackageManager();
			// Null when the package is not installed or has no launcher activity, which is
			// reported as error -1.
			intent = pkManager.getLaunchIntentForPackage(packagename);

			if (intent != null) {
				cordova.getActivity().startActivity(intent);
				callbackContext.success();
			} else {
				callbackContext.error(-1);
			}
		} catch (Exception e) {
			callbackContext.error(-1);
		}
	}

}
