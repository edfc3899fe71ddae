/*
 * Each test opens a hosting activity, calls plugin actions through call, and checks the reply
 * string and the intents, views, preferences, clipboard or cookies the action changed. call gives
 * every callback its own id; reply idles the main looper and cuts the last evaluated JavaScript
 * down to the arguments of cordova.callbackFromNative for that id. A reply reads as success flag,
 * Cordova status, message array and keep-callback flag, so OK means success, status 1 (OK) and the
 * message "OK".
 */
package com.telvivo.cordova.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import com.telvivo.agent.cordova.GXBCordovaCommonActivity;
import com.telvivo.cordova.plugin.controller.PageController;
import com.telvivo.pulltorefresh.library.PullToRefreshWebView;
import com.telvivo.sdk.GXBAgent;
import com.telvivo.sdk.R;
import com.telvivo.sdk.activity.GXBHomeActivity;
import com.telvivo.sdk.activity.WalletHomeActivity;
import com.telvivo.tools.PreferenceUtils;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

/**
 * Calls each plugin as a page's JavaScript does, through the Cordova bridge of a real
 * GXBCordovaCommonActivity, and reads back the reply the page would get.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private static final String PAGE = "http://127.0.0.1:8089/wallet/page";
    private static final String COMMON = GXBCordovaCommonActivity.class.getName();
    private static final String OK = "true,1,[\"OK\"],false";
    /**
     * Counts calls within a test so that each reply is matched to its own callback id; reply looks
     * only at the latest id.
     */
    private int calls;

    private static GXBCordovaCommonActivity open(Intent intent) {
        GXBCordovaCommonActivity a = Robolectric.buildActivity(GXBCordovaCommonActivity.class, intent).setup().get();
        // As cordova.js starts the bridge: the gap_init prompt turns on eval mode (3) for replies.
        shadowOf(web(a)).getWebChromeClient().onJsPrompt(web(a), PAGE, "", "gap_init:3", new JsPromptResult(r -> { }));
        return a;
    }

    private static GXBCordovaCommonActivity open() {
        return open(new Intent().putExtra("cordova_load_url", PAGE));
    }

    private static SystemWebView web(Activity a) {
        // The Cordova web view sits inside the pull-to-refresh wrapper, so it is reached through
        // getRefreshableView.
        return ((PullToRefreshWebView) a.findViewById(R.id.pull_refresh_webview)).getRefreshableView();
    }

    /** Calls the plugin as the JS bridge does; returns the reply the page got, or null. */
    private String call(Activity a, String service, String action, String args) {
        // Pre-increment: the first call of a test uses cb1, and reply builds its prefix from the
        // same counter.
        String id = "cb" + ++calls;
        ((CordovaWebView) ReflectionHelpers.getField(a, "cordovaWebView")).getPluginManager().exec(service, action, id, args);
        return reply(a);
    }

    private String reply(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web(a)).getLastEvaluatedJavascript();
        String head = "cordova.callbackFromNative('cb" + calls + "',";
        // Cuts off the head and the last two characters, leaving the arguments; for example
        // cordova.callbackFromNative('cb1',true,1,["OK"],false); becomes true,1,["OK"],false. null
        // means there is no reply yet, or the latest reply went to another id.
        return js != null && js.startsWith(head) ? js.substring(head.length(), js.length() - 2) : null;
    }

    @Test
    public void appPluginOpensUriAndLaunchesInstalledApp() throws Exception {
        GXBCordovaCommonActivity a = open();
        // The intent: URI becomes a browsable intent for its scheme and package; the assertions
        // show that the component named in the URI is dropped.
        call(a, "AppPlugin", "open", "[\"intent://open?id=1#Intent;scheme=demo;package=com.example.other;component=com.example.other/.Hidden;end\"]");
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals("demo://open?id=1", opened.getDataString());
        assertEquals("com.example.other", opened.getPackage());
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(opened.getComponent());

        ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity for the package so that openApp can resolve and start it.
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertEquals(OK, call(a, "AppPlugin", "openApp", "[\"com.example.other\"]"));
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
        // A package that is not installed gets ERROR (9) with -1 as the message.
        assertEquals("false,9,[-1],false", call(a, "AppPlugin", "openApp", "[\"com.example.unknown\"]"));
    }

    @Test
    public void clipboardPluginCopiesText() {
        GXBCordovaCommonActivity a = open();
        assertEquals(OK, call(a, "ClipboardPlugin", "copy", "[\"hello\"]"));
        assertEquals("hello", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void appConfigLoadsSetsAndGets() {
        GXBCordovaCommonActivity a = open();
        // Before any set, load answers with an empty object.
        assertEquals("true,1,[{}],false", call(a, "AppConfig", "load", "[]"));
        assertEquals(OK, call(a, "AppConfig", "set", "[\"k\",\"v\"]"));
        // set writes to the app's default preferences, so PreferenceUtils reads the value back
        // directly.
        assertEquals("v", PreferenceUtils.getPrefString(a, "k", null));
        assertEquals("true,1,[\"v\"],false", call(a, "AppConfig", "get", "[\"k\"]"));
    }

    @Test
    public void pageControllerPushesPopsAndWalksBack() throws Exception {
        GXBCordovaCommonActivity a = open();
        // push url runs on Cordova's thread pool; without a class it opens the wallet screen
        IntentForResult pushed = pushUrl(a, "");
        assertEquals(WalletHomeActivity.class.getName(), pushed.intent.getComponent().getClassName());
        // The URL, title and request code travel on the started intent, so the pushed screen loads
        // the page and reports back through onActivityResult.
        assertEquals(PAGE + "?b", pushed.intent.getStringExtra("cordova_load_url"));
        assertEquals("B", pushed.intent.getStringExtra("cordova_title"));
        assertEquals(PageController.REQUEST_CODE_CORDOVA_ACTIVITY, pushed.requestCode);

        // push class: the callback waits for the pushed page's result
        assertNull(call(a, "PageController", "push", "[\"class\",\"" + COMMON + "\",\"B\"]"));
        // The started intent is recorded with its request code, which receiveResult uses to route
        // the result back to the plugin.
        pushed = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(COMMON, pushed.intent.getComponent().getClassName());
        assertEquals("B", pushed.intent.getStringExtra("cordova_title"));
        // Delivering RESULT_OK completes the waiting callback with OK.
        shadowOf(a).receiveResult(pushed.intent, Activity.RESULT_OK, new Intent());
        assertEquals(OK, reply(a));

        // a -> b -> c; popTo 2 in c finishes c and b, a stays
        IntentForResult toB = pushUrl(a, COMMON);
        // open takes the pushed intent, so b and c load the page with the extras that
        // PageController set.
        GXBCordovaCommonActivity b = open(toB.intent);
        IntentForResult toC = pushUrl(b, COMMON);
        GXBCordovaCommonActivity c = open(toC.intent);
        // popTo 2 from c finishes c, and the result c returns makes b finish as well, while a
        // stays open.
        assertEquals(OK, call(c, "PageController", "popTo", "[\"2\"]"));
        assertTrue(c.isFinishing());
        // Robolectric does not pass results between activities, so each finished activity's result
        // code and intent are handed to its parent by hand.
        shadowOf(b).receiveResult(toC.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertTrue(b.isFinishing());
        shadowOf(a).receiveResult(toB.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        assertFalse(a.isFinishing());

        assertEquals(OK, call(a, "PageController", "pop", "[]"));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A plain pop returns RESULT_OK with a popCount of 0 in its result intent.
        assertEquals(0, shadowOf(a).getResultIntent().getIntExtra("popCount", -1));
    }

    private IntentForResult pushUrl(Activity a, String cls) throws InterruptedException {
        String reply = call(a, "PageController", "push", "[\"url\",\"" + PAGE + "?b\",\"B\",\"" + cls + "\"]");
        // push url answers from Cordova's thread pool, so the reply is polled every 100 ms, up to
        // 50 times (5 seconds), before the assertion.
        for (int i = 0; i < 50 && reply == null; i++) {
            Thread.sleep(100);
            reply = reply(a);
        }
        assertEquals(OK, reply);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void encryptPluginWrapsParams() {
        // encrypt answers with the argument object wrapped as {platform: android, params: ...}.
        assertEquals("true,1,[{\"platform\":\"android\",\"params\":{\"a\":\"1\"}}],false",
                call(open(), "EncryptPlugin", "encrypt", "[{\"a\":\"1\"}]"));
    }

    @Test
    public void gxsPluginCrawlsVerifiesAndBindsPush() {
        GXBCordovaCommonActivity a = open();
        try {
            // startCrawler keeps its callback open and starts the home screen, with
            // platform=android added to the URL.
            assertNull(call(a, "GXSOfficialPlugin", "startCrawler", "[\"" + PAGE + "\"]"));
            Intent home = shadowOf(a).getNextStartedActivity();
            assertEquals(GXBHomeActivity.class.getName(), home.getComponent().getClassName());
            assertEquals(PAGE + "?platform=android", home.getStringExtra("agent_auth_url"));
            // logout(true) completes the waiting callback with "1" as the message.
            GXBAgent.getInstance().logout(true);
            assertEquals("true,1,[\"1\"],false", reply(a));
        } finally {
            // Clears the listener and user agent on the shared GXBAgent instance so later tests do
            // not inherit them.
            GXBAgent.getInstance().setFinishCallBackListener(null);
            GXBAgent.getInstance().setUserAgent(null);
        }
        // For this token, startKYC answers with success and the message "error".
        assertEquals("true,1,[\"error\"],false", call(a, "GXSOfficialPlugin", "startKYC", "[\"token\"]"));

        // setUserID stores the alias in a private preferences file, and unBind removes it again.
        SharedPreferences push = a.getSharedPreferences("getui_push", Context.MODE_PRIVATE);
        call(a, "GXSOfficialPlugin", "setUserID", "[\"u1\"]");
        assertEquals("u1", push.getString("alias", null));
        call(a, "GXSOfficialPlugin", "unBind", "[\"u1\"]");
        assertNull(push.getString("alias", null));
    }

    @Test
    public void navbarPluginDrivesHeader() {
        GXBCordovaCommonActivity a = open();
        assertEquals(OK, call(a, "NavbarPlugin", "setTitle", "[\"T\"]"));
        assertEquals("T", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The string hidden hides the header; an empty string shows it again.
        assertEquals(OK, call(a, "NavbarPlugin", "setNavHidden", "[\"hidden\"]"));
        assertEquals(View.GONE, a.findViewById(R.id.llyt_header).getVisibility());
        call(a, "NavbarPlugin", "setNavHidden", "[\"\"]");
        assertEquals(View.VISIBLE, a.findViewById(R.id.llyt_header).getVisibility());

        // Once setRightItem has run, clicking the button runs the page's DS.navBar handler by
        // loading a javascript: URL into the web view.
        call(a, "NavbarPlugin", "setRightItem", "[\"right.png\"]");
        a.findViewById(R.id.ibtn_operation).performClick();
        assertEquals("javascript:DS.navBar.rightButtonClick()", shadowOf(web(a)).getLastLoadedUrl());
        call(a, "NavbarPlugin", "setLeftItem", "[\"left.png\"]");
        a.findViewById(R.id.ibtn_back).performClick();
        assertEquals("javascript:DS.navBar.leftButtonClick()", shadowOf(web(a)).getLastLoadedUrl());
        // A name that is a single space hides the right button while keeping its space, and
        // removes its click listener.
        call(a, "NavbarPlugin", "setRightItem", "[\" \"]");
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ibtn_operation).getVisibility());
        assertFalse(a.findViewById(R.id.ibtn_operation).hasOnClickListeners());

        // setColor with no arguments answers ERROR (9) with a fixed message.
        assertEquals("false,9,[\"can shu bu pi pei\"],false", call(a, "NavbarPlugin", "setColor", "[]"));
    }

    @Test
    public void webViewConfigClearsCookiesAndAcceptsNoOps() {
        GXBCordovaCommonActivity a = open();
        // Sets a cookie for the page first, so that clearCookies has something to remove.
        CookieManager.getInstance().setCookie(PAGE, "sid=1");
        assertEquals(OK, call(a, "WebViewConfigPlugin", "clearCookies", "[]"));
        assertNull(CookieManager.getInstance().getCookie(PAGE));
        // openURL answers OK at once; the screen it starts is checked in FinestWebViewTest.
        assertEquals(OK, call(a, "WebViewConfigPlugin", "openURL", "[\"" + PAGE + "\"]"));
        // accepted without a reply; an unknown action would get INVALID_ACTION (7)
        for (String action : new String[] {"setBounceEnable", "setAllowPullRefresh", "setBackgroundColor"}) {
            assertNull(call(a, "WebViewConfigPlugin", action, "[true]"));
        }
        assertEquals("false,7,[\"Invalid action\"],false", call(a, "WebViewConfigPlugin", "zoom", "[]"));
    }
}
