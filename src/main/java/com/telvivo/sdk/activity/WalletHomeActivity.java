/*
 * Shows the wallet web page in a pull-to-refresh Cordova web view. onCreate initializes GXBAgent
 * with this activity before the base onCreate, binds the view and loading dialog, wires the
 * Cordova engine, loads the wallet URL with the agent's query string, and finally logs the push
 * client id. Load progress switches pulling to refresh on and off, and a snap-back disables it.
 * The back key is passed to the page's own goBack script.
 */
package com.telvivo.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.telvivo.pulltorefresh.library.PullToRefreshBase;
import com.telvivo.pulltorefresh.library.PullToRefreshBase.Mode;
import com.telvivo.pulltorefresh.library.PullToRefreshBase.State;
import com.telvivo.pulltorefresh.library.PullToRefreshWebView;
import com.telvivo.sdk.GXBAgent;
import com.telvivo.sdk.R;
import com.telvivo.sdk.activity.base.BaseActivity;
import com.telvivo.sdk.widgets.LoadingDialog;
import com.telvivo.tools.GXBApi;
import com.telvivo.tools.StringUtils;
import com.telvivo.tools.ToastUtils;
import com.igexin.sdk.PushManager;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * 钱包
 */
public class WalletHomeActivity extends BaseActivity {
    PullToRefreshWebView pull_refresh_webview;
    private final String LOG_TAG = "WalletHomeActivity";
    LoadingDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init must come before any getInstance call, including the one in loadUrl. Passing this
        // activity makes the agent's stored context an Activity, though getAppContext still
        // returns the application context.
        GXBAgent.init(this);
        needAdd = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet_home);
        initView();
        initCordova();
        initData();
        String cid = PushManager.getInstance().getClientid(this.getApplicationContext());
        Log.i(LOG_TAG, "getui cid : " + cid);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        pull_refresh_webview = findViewById(R.id.pull_refresh_wallet);
        dialog = new LoadingDialog.Builder(WalletHomeActivity.this, getResources().getString(R.string.loading_text)).create();
    }

    private void initData() {
        Intent extras = getIntent();
        if (extras != null) {
            // The argument is null, so loadUrl always falls back to the wallet URL here.
            loadUrl(null);
        }
    }

    /**
     * A blank url falls back to GXBApi.WALLET_URL plus generateQuery; with the default query that
     * appends ?platform=android. The chosen URL is kept in the inherited launchUrl.
     */
    private void loadUrl(String url) {
        launchUrl = url;
        if (StringUtils.isBlank(launchUrl)) {
            launchUrl = GXBApi.WALLET_URL + GXBAgent.getInstance().generateQuery;
        }
        Log.d(LOG_TAG, "load url : " + launchUrl);
        cordovaWebView.loadUrl(launchUrl);
    }

    private void initCordova() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        SystemWebView view = pull_refresh_webview.getRefreshableView();
        initCordova(view);
        view.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine) cordovaWebView.getEngine()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 加载中允许下拉；加载完成后结束正在进行的刷新，否则禁用下拉
                if (newProgress < 100) {
                    setRefreshMode(Mode.PULL_FROM_START);
                } else {
                    // RELEASE_TO_REFRESH also counts, so a pull held past the threshold when the
                    // page finishes is ended too.
                    if (pull_refresh_webview.isRefreshing() || pull_refresh_webview.getState() == State.RELEASE_TO_REFRESH) {
                        pull_refresh_webview.onRefreshComplete();
                    } else {
                        setRefreshMode(Mode.DISABLED);
                    }
                }
            }

        });
        view.setWebViewClient(new SystemWebViewClient((SystemWebViewEngine) cordovaWebView.getEngine()) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Blanks the failed page and shows a network-error toast through the application
                // context.
                view.loadData("", "", null);
                ToastUtils.showShort(GXBAgent.getInstance().getAppContext(),
                        "连接出错,请检查网络连接");
            }

        });
        pull_refresh_webview.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<SystemWebView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<SystemWebView> refreshView, State state, Mode direction) {
                // 注意：RESET，是重置状态，表示下拉刷新视图在到达一定的下拉距离后未释放到刷新状态，而是回弹了，回弹为RESET状态；
                if (state == State.RESET) {
                    // After a pull snaps back, pulling stays disabled until the next load reports
                    // progress below 100.
                    setRefreshMode(Mode.DISABLED);
                }
            }
        });

    }

    /**
     * Calls setMode only when the mode changes, so repeated progress callbacks do not reapply the
     * same mode.
     */
    void setRefreshMode(Mode mode) {
        if (pull_refresh_webview.getMode() != mode) {
            pull_refresh_webview.setMode(mode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;
        // Back is consumed here and handed to the page: the script calls window.goBack only if the
        // page defines it. The superclass key handling is not reached for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cordovaWebView.loadUrl("javascript:window.goBack&&window.goBack();");
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }
}
