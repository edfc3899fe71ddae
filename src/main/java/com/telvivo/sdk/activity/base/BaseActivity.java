/*
 * Connects an activity to a Cordova web view and forwards activity events to it. initCordova
 * builds the Cordova interface and web view from the parsed config.xml settings. onActivityResult,
 * onPause, onResume and onDestroy all use those two objects, so initCordova must run before any of
 * them is reached.
 */
package com.telvivo.sdk.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;

import com.telvivo.sdk.GXBAgent;
import com.telvivo.tools.VersionUtils;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Base of the SDK's Cordova screens. Subclasses call initCordova with their web view in onCreate;
 * activity results and the pause, resume and destroy events then reach Cordova and its plugins.
 * While needAdd is true (subclasses may clear it before super.onCreate), the screen is tracked in
 * GXBAgent so that logout closes it.
 */
public class BaseActivity extends AppCompatActivity {
    protected CordovaWebView cordovaWebView;
    private CordovaInterfaceImpl cordovaInterface;
    protected String launchUrl;
    protected boolean needAdd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // needAdd is read here and again in onDestroy. Changing it in between breaks the pairing
        // of add and remove.
        if (needAdd) {
            GXBAgent.getInstance().addOpenActivity(this);
        }
    }

    protected void initCordova(SystemWebView mWebView) {
        // Plugin entries and preferences come from this parsed config and are handed to init
        // below.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        cordovaInterface = new CordovaInterfaceImpl(this);
        cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(mWebView));
        cordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
        // Runs after init and reads the plugin manager from the initialized web view.
        cordovaInterface.onCordovaInit(cordovaWebView.getPluginManager());
        // setMixedContentMode exists only from API 21 (Lollipop).
        if (VersionUtils.hasLollipop()) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Text zoom is pinned at 100%, so the system font size does not rescale the page.
        mWebView.getSettings().setTextZoom(100);
    }

    /**
     * Hands the result to the plugin that started the activity (e.g. PageController).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cordovaWebView.handlePause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        cordovaWebView.handleResume(true);
    }

    @Override
    protected void onDestroy() {
        // The activity leaves GXBAgent's list before teardown, and the Cordova web view is
        // destroyed last, after super.onDestroy.
        if (needAdd) {
            GXBAgent.getInstance().removeActivity(this);
        }
        super.onDestroy();
        cordovaWebView.handleDestroy();
    }
}
