/*
 * Lets web code drive the native header of the hosting activity: set the title text, hide or show
 * the bar, and show or hide the left and right buttons. execute dispatches on the action name and
 * replies with success straight away. Each change is posted to the UI thread and looks up its view
 * by resource id, doing nothing if the current layout lacks that view. Visible buttons forward
 * clicks back into the page by loading a javascript: URL that calls DS.navBar handlers.
 */
package com.telvivo.cordova.plugin.navbar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.sdk.R;
import com.telvivo.tools.StringUtils;
import com.telvivo.tools.ViewUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class NavbarPlugin extends CordovaPlugin {
    private static final String PLUGIN_SET_TITLE = "setTitle";
    private static final String PLUGIN_NAV_HIDDEN = "setNavHidden";
    private static final String PLUGIN_SET_RIGHT_ITEM = "setRightItem";
    private static final String PLUGIN_SET_LEFT_ITEM = "setLeftItem";

    /**
     * Yields null for a missing index or an unreadable element; setNavHidden treats that null as
     * "show".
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

    private void setNavBarTitle(final String navBarTitle) {
        // Posted with runOnUiThread because Cordova does not run execute on the main thread, and
        // views may only be changed there.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView title = cordova.getActivity().findViewById(R.id.tv_title);
                if (title != null) {
                    title.setText(navBarTitle);
                }
            }
        });
    }

    private void setNavBarHidden(final boolean gone) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RelativeLayout navBarView = cordova.getActivity().findViewById(R.id.llyt_header);
                if (navBarView != null) {
                    ViewUtils.setGone(navBarView, gone);
                }
            }
        });
    }

    private void setRightNavBtn(final String imageUrl) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageButton rightBtn = cordova.getActivity().findViewById(R.id.ibtn_operation);
                if (rightBtn != null) {
                    // The argument only decides visibility. A non-blank value shows the button
                    // with a click handler; a blank or null value hides it and drops the handler,
                    // so a hidden button never fires.
                    if (StringUtils.isNotTrimBlank(imageUrl)) {
                        rightBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Calls the page's DS.navBar.rightButtonClick function inside the
                                // Cordova web view.
                                NavbarPlugin.this.webView.loadUrl("javascript:DS.navBar.rightButtonClick()");
                            }
                        });
                        ViewUtils.setInvisible(rightBtn, false);
                    } else {
                        rightBtn.setOnClickListener(null);
                        ViewUtils.setInvisible(rightBtn, true);
                    }

                }
            }
        });

    }

    private void setLeftNavBtn(final String imageUrl) {
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ImageButton leftBtn = cordova.getActivity().findViewById(R.id.ibtn_back);
                if (leftBtn != null) {
                    // Applies the same rule as the right button to the back button, calling
                    // leftButtonClick instead.
                    if (StringUtils.isNotTrimBlank(imageUrl)) {
                        leftBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NavbarPlugin.this.webView.loadUrl("javascript:DS.navBar.leftButtonClick()");
                            }
                        });
                        ViewUtils.setInvisible(leftBtn, false);
                    } else {
                        leftBtn.setOnClickListener(null);
                        ViewUtils.setInvisible(leftBtn, true);
                    }
                }
            }
        });
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean flag = true;

        if (PLUGIN_NAV_HIDDEN.equals(action)) {
            String navHidden = getParamAtIndex(args, 0);
            // Only the exact string "hidden" hides the bar; any other value, including a missing
            // one, shows it.
            if ("hidden".equals(navHidden)) {
                setNavBarHidden(true);
            } else {
                setNavBarHidden(false);
            }

            // Sent before the posted UI change has run, so success means the change is queued
            // rather than applied.
            callbackContext.success();
        } else if (PLUGIN_SET_TITLE.equals(action)) {
            String navBarTitle = getParamAtIndex(args, 0);
            setNavBarTitle(navBarTitle);

            callbackContext.success();
        } else if (PLUGIN_SET_RIGHT_ITEM.equals(action)) {
            String imageUrl = getParamAtIndex(args, 0);

            setRightNavBtn(imageUrl);
            callbackContext.success();
        } else if (PLUGIN_SET_LEFT_ITEM.equals(action)) {
            String imageUrl = getParamAtIndex(args, 0);

            setLeftNavBtn(imageUrl);
            callbackContext.success();
        } else {
            // Unknown actions get an error callback and return false.
            callbackContext.error("can shu bu pi pei");
            flag = false;
        }


        return flag;
    }


}
