/*
 * Hosts a Cordova web page for the blockchain explore section inside a pull-to-refresh WebView.
 * onCreateView inflates the layout, builds a Cordova engine around the pull-to-refresh view's
 * inner SystemWebView, then loads the page URL. A custom chrome client turns pulling on or off
 * based on load progress. A custom view client blanks the page and shows a toast when loading
 * fails. Activity results and view destruction are passed on to Cordova, whose objects are shared
 * as fields between these steps.
 */
package com.telvivo.sdk.showcase.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.telvivo.pulltorefresh.library.PullToRefreshBase;
import com.telvivo.pulltorefresh.library.PullToRefreshWebView;
import com.telvivo.sdk.GXBAgent;
import com.telvivo.sdk.showcase.R;
import com.telvivo.tools.GXBApi;
import com.telvivo.tools.ToastUtils;
import com.telvivo.tools.VersionUtils;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class BlockCityFragment extends Fragment {

    public static final String TAG ="BlockCityFragment" ;
    private View view;
    /**
     * Pull-to-refresh wrapper whose inner refreshable view is the SystemWebView that Cordova
     * drives.
     */
    private PullToRefreshWebView wb_block_city;

    /**
     * Both this field and cordovaInterface are created in initCordova(SystemWebView) and are null
     * until onCreateView has run.
     */
    private CordovaWebView cordovaWebView;
    private CordovaInterfaceImpl cordovaInterface;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_block_city, container, false);
        initView();
        // Must follow initView, because cordovaWebView only exists once initCordova has run.
        initData();
        return view;
    }

    private void initView() {

        wb_block_city = view.findViewById(R.id.wb_block_city);
        initCordova();

    }

    private void initData() {

        // The explore path is appended to the wallet base URL, followed by the agent's
        // generateQuery value and a nativeTab=1 parameter.
        String url=GXBApi.WALLET_URL+"explore/blockchain"+ GXBAgent.getInstance().generateQuery+"&nativeTab=1";
        Log.d(TAG, "load url : " + url);
        cordovaWebView.loadUrl(url);
    }


    private void initCordova() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        SystemWebView webView = wb_block_city.getRefreshableView();
        // Has to come before the clients below, because both are built from cordovaWebView's
        // engine.
        initCordova(webView);
        webView.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine) cordovaWebView.getEngine()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // While the page loads, pulling from the top is enabled. At 100, pulling is
                // disabled unless a refresh is running or the user is at release-to-refresh. In
                // that case the refresh is completed instead. For example, during a pull-refresh,
                // reaching 100 calls onRefreshComplete, the state returns to RESET, and the pull
                // listener below then disables pulling.
                if (newProgress < 100) {
                    setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    if (!wb_block_city.isRefreshing() && wb_block_city.getState() != PullToRefreshBase.State.RELEASE_TO_REFRESH) {
                        setRefreshMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        wb_block_city.onRefreshComplete();
                    }
                }
            }
        });

        webView.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) cordovaWebView.getEngine()) {

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Replaces whatever the WebView would show with an empty page. super is not
                // called, so the engine client's own handling of this error does not run. The
                // toast tells the user the connection failed and to check the network.
                view.loadData("", "", null);
                ToastUtils.showShort(GXBAgent.getInstance().getAppContext(), "连接出错,请检查网络连接");
            }
        });
        wb_block_city.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<SystemWebView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<SystemWebView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // RESET follows a finished or cancelled pull, so pulling stays off until the next
                // load reports progress below 100.
                if (state == PullToRefreshBase.State.RESET) {
                    setRefreshMode(PullToRefreshBase.Mode.DISABLED);
                }
            }
        });

    }

    protected void initCordova(SystemWebView mWebView) {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        // The cast requires the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        cordovaInterface = new CordovaInterfaceImpl((AppCompatActivity) getActivity());
        cordovaWebView = new CordovaWebViewImpl(new SystemWebViewEngine(mWebView));
        cordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
        // Gives the interface the plugin manager so it can route activity results and permissions
        // back to plugins.
        cordovaInterface.onCordovaInit(cordovaWebView.getPluginManager());
        if (VersionUtils.hasLollipop()) {
            // setMixedContentMode exists only from Lollipop on. Compatibility mode lets a secure
            // page load some insecure content.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Fixes text zoom at 100 percent, so the system font-size setting does not scale the page.
        mWebView.getSettings().setTextZoom(100);
    }

    /**
     * Hands the result to the plugin that started the activity (e.g. PageController).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Depends on cordovaInterface, which exists only after onCreateView has run.
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the Cordova web view along with the fragment's view. A new one is built on
        // the next onCreateView.
        cordovaWebView.handleDestroy();
    }

    void setRefreshMode(PullToRefreshBase.Mode mode) {
        // Sets the mode only when it differs, since progress callbacks repeat the same mode many
        // times.
        if (wb_block_city.getMode() != mode) {
            wb_block_city.setMode(mode);
        }
    }
}
