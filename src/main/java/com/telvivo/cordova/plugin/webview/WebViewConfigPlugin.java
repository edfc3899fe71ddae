/*
 * Handles JavaScript calls to this Cordova plugin by matching the action name in execute. The
 * bounce, pull-refresh and background-color actions return true without acting or sending a
 * result. clearCookies wipes cookies, cache and history, then reports success. openURL styles a
 * FinestWebView from app resources and opens the first argument.
 */
package com.telvivo.cordova.plugin.webview;

import android.view.Gravity;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.telvivo.sdk.R;
import com.braratra.FinestWebView;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class WebViewConfigPlugin extends CordovaPlugin {

    /**
     * Action names compared against the action string passed from JavaScript.
     */
    final String SET_BOUNCE_ENABLE = "setBounceEnable";
    final String SET_ALLOW_PULLREFRESH = "setAllowPullRefresh";
    final String SET_BACKGROUNDCOLOR = "setBackgroundColor";
    final String CLEAR_COOKIES = "clearCookies";
    final String OPEN_URL = "openURL";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Returning true tells Cordova the action was handled, though these three send no callback
        // result.
        if (SET_BOUNCE_ENABLE.equals(action)
                || SET_ALLOW_PULLREFRESH.equals(action)
                || SET_BACKGROUNDCOLOR.equals(action)) {
            return true;
        } else if (CLEAR_COOKIES.equals(action)) {
            clearCookies();
            callbackContext.success();
            return true;
        } else if (OPEN_URL.equals(action)) {
            // The builder is bound to the current activity; every styling call must come before
            // show.
            FinestWebView.Builder config = new FinestWebView.Builder(cordova.getActivity());
            //改变主题
            config.theme(R.style.FinestWebViewTheme);
            //标题旁边是否显示URL
            config.showUrl(false);
            //默认标题
            config.titleDefault("");

            //工具栏不随滚动隐藏
            config.toolbarScrollFlags(0)
                    //定义状态栏颜色资源
                    .statusBarColorRes(R.color.webviewPrimaryDark)
                    .toolbarColorRes(R.color.webviewPrimary)
                    .titleColorRes(R.color.finestWhite)
                    .urlColorRes(R.color.webviewPrimaryLight)
                    .iconDefaultColorRes(R.color.finestWhite)
                    //进度条颜色
                    .progressBarColorRes(R.color.finestWhite)
                    .showSwipeRefreshLayout(true)
                    //下拉刷新颜色
                    .swipeRefreshColorRes(R.color.webviewPrimaryDark);

            // 浅色风格菜单
            config.menuSelector(R.drawable.selector_light_theme)
                    .menuTextGravity(Gravity.CENTER)
                    .menuTextPaddingRightRes(R.dimen.defaultMenuTextPaddingLeft);

            //不显示分隔线
            config.dividerHeight(0)
                    .gradientDivider(false)
                    //打开/关闭动画
                    .setCustomAnimations(R.anim.slide_up, R.anim.hold, R.anim.hold, R.anim.slide_down);

            //打开URL
            config.show(args.getString(0));
            // Success is sent as soon as show returns, without waiting for the page to load.
            callbackContext.success();
            return true;
        }
        // False marks the action as unrecognised to Cordova.
        return false;
    }

    /**
     * Clears Android's shared cookie store and also the Cordova web view's own cache, history and
     * cookies.
     */
    private void clearCookies() {
        // createInstance must run before getInstance, which throws otherwise.
        CookieSyncManager.createInstance(cordova.getActivity());
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
        CookieManager.getInstance().removeAllCookie();
        webView.clearCache();
        webView.clearHistory();
        webView.getCookieManager().clearCookies();
    }
}
