/*
 * Exercises the SDK screens under Robolectric: GXBAgent.auth launching GXBHomeActivity, the home
 * and Cordova common pages, saving images from a long press, logout, the wallet screen's URL and
 * the header nav bar. Since no real page runs, most checks read what the shadowed web view last
 * loaded, showed or evaluated. GXBAgent is a singleton shared by every test, which is why the
 * wallet test puts generateQuery back in a finally block.
 */
package com.telvivo.sdk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivo.agent.cordova.GXBCordovaCommonActivity;
import com.telvivo.pulltorefresh.library.PullToRefreshWebView;
import com.telvivo.sdk.GXBAgent;
import com.telvivo.sdk.R;
import com.telvivo.sdk.ui.AgentNavBar;
import com.telvivo.tools.GXBApi;

import org.apache.cordova.engine.SystemWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * Used only as a string that the shadowed web views are expected to record.
     */
    private static final String PAGE = "http://127.0.0.1:8089/wallet/page";
    /**
     * The script the wallet screen is expected to load when back is pressed.
     */
    private static final String GO_BACK = "javascript:window.goBack&&window.goBack();";

    /**
     * Each screen hosts a Cordova SystemWebView inside a PullToRefreshWebView under the given id.
     */
    private static SystemWebView web(Activity activity, int id) {
        return ((PullToRefreshWebView) activity.findViewById(id)).getRefreshableView();
    }

    /**
     * Returns the URL the shadow recorded as most recently loaded into that screen's web view.
     */
    private static String loaded(Activity activity, int id) {
        return shadowOf(web(activity, id)).getLastLoadedUrl();
    }

    /**
     * The URL travels in the agent_auth_url extra, the same key that auth puts on its intent.
     */
    private static GXBHomeActivity openHome(String url) {
        Intent intent = new Intent().putExtra("agent_auth_url", url);
        return Robolectric.buildActivity(GXBHomeActivity.class, intent).setup().get();
    }

    /**
     * Sends a full press, both down and up, through the activity's key dispatch.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void authOpensHomeWithPlatformAppended() {
        WalletHomeActivity host = Robolectric.setupActivity(WalletHomeActivity.class);
        // An empty URL starts nothing.
        GXBAgent.getInstance().auth(host, "");
        assertNull(shadowOf(host).getNextStartedActivity());

        GXBAgent.getInstance().auth(host, PAGE);
        // With no query the marker is appended as ?platform=android, and with an existing query as
        // &platform=android.
        assertEquals(PAGE + "?platform=android", shadowOf(host).getNextStartedActivity().getStringExtra("agent_auth_url"));
        GXBAgent.getInstance().auth(host, PAGE + "?a=1");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The home screen is built from the exact intent auth produced, so the extra and the load
        // path are checked together.
        GXBHomeActivity home = Robolectric.buildActivity(GXBHomeActivity.class, intent).setup().get();
        assertEquals(PAGE + "?a=1&platform=android", loaded(home, R.id.pull_refresh_webview));
    }

    @Test
    public void homeShowsProgressRefreshesBlanksOnErrorAndClosesOnBack() {
        GXBHomeActivity home = openHome(PAGE);
        SystemWebView web = web(home, R.id.pull_refresh_webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Progress 40 keeps the loading dialog shown, and progress 100 dismisses it.
        chrome.onProgressChanged(web, 40);
        assertTrue(home.dialog.isShowing());
        chrome.onProgressChanged(web, 100);
        assertFalse(home.dialog.isShowing());

        // The operation button reloads the same page URL.
        home.findViewById(R.id.ibtn_operation).performClick();
        assertEquals(PAGE, loaded(home, R.id.pull_refresh_webview));

        // After a load error the page is blanked with empty data and the expected toast text is
        // shown.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "failed", PAGE);
        assertEquals("", shadowOf(web).getLastLoadData().data);
        assertEquals("连接出错,请检查网络连接", ShadowToast.getTextOfLatestToast());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void longPressOnImageSavesBase64AndHttpImages() throws Exception {
        // Arbitrary bytes that both HTTP saves must write out byte for byte.
        byte[] jpg = {1, 2, 3, 4, 5};
        MockWebServer server = new MockWebServer();
        // One queued reply for each of the two HTTP saves, served in order.
        server.enqueue(new MockResponse().setBody(new Buffer().write(jpg)));
        server.enqueue(new MockResponse().setBody(new Buffer().write(jpg)));
        server.start();
        try {
            GXBHomeActivity home = openHome(PAGE);
            // The data-URI image is checked only for a .png name and a non-zero length.
            saveImage(home, "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
            // The extension is taken from the path before the query, so this one is saved as .jpg;
            // the path without an extension below is saved as .png.
            saveImage(home, server.url("/img/a.jpg?w=1").toString());
            saveImage(home, server.url("/img/a").toString());
        } finally {
            server.shutdown();
        }
        // Named by save time, so sorted they come in the order saved.
        File[] files = new File(Environment.getExternalStorageDirectory(), "gxb/images").listFiles();
        Arrays.sort(files);
        // Three saves give exactly three files.
        assertEquals(3, files.length);
        assertTrue(files[0].getName().endsWith(".png") && files[0].length() > 0);
        assertTrue(files[1].getName().endsWith(".jpg"));
        assertArrayEquals(jpg, Files.readAllBytes(files[1].toPath()));
        assertTrue(files[2].getName().endsWith(".png"));
        assertArrayEquals(jpg, Files.readAllBytes(files[2].toPath()));
    }

    /**
     * Marks the web view's hit as an image at the given URL, fires the long click, taps save in
     * the popup, then waits for a new toast.
     */
    private static void saveImage(GXBHomeActivity home, String url) throws Exception {
        SystemWebView web = web(home, R.id.pull_refresh_webview);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        // WebView hands performLongClick to its engine, which Robolectric lacks; the engine calls this.
        assertTrue(shadowOf(web).getOnLongClickListener().onLongClick(web));
        // The popup is found through the application's shadow as the most recent popup window.
        PopupWindow popup = shadowOf(home.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The toast count is taken first so that the loop below waits for a new toast rather than
        // an earlier one.
        int toasts = ShadowToast.shownToastCount();
        popup.getContentView().findViewById(R.id.item_longclicked_saveImage).performClick();
        // Runs up to 50 rounds of 100 ms, about 5 seconds; each round sleeps, then runs queued
        // main-looper work so that a posted toast can appear.
        for (int i = 0; i < 50 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClosesTrackedScreensThenTellsListener() {
        GXBHomeActivity home = openHome(PAGE);
        GXBCordovaCommonActivity common = openCommon();
        WalletHomeActivity wallet = Robolectric.setupActivity(WalletHomeActivity.class);
        boolean[] told = {false};
        // The listener records true only if destroy is true and both tracked screens are already
        // finishing when it is called.
        GXBAgent.getInstance().setFinishCallBackListener(destroy -> told[0] = destroy && home.isFinishing() && common.isFinishing());
        GXBAgent.getInstance().logout(true);
        assertTrue(told[0]);
        // The wallet screen is not closed by logout.
        assertFalse(wallet.isFinishing());
    }

    @Test
    public void walletLoadsWalletUrlWithGeneratedQuery() {
        WalletHomeActivity wallet = Robolectric.setupActivity(WalletHomeActivity.class);
        // The default generateQuery, ?platform=android, is appended to WALLET_URL.
        assertEquals(GXBApi.WALLET_URL + "?platform=android", loaded(wallet, R.id.pull_refresh_wallet));
        pressBack(wallet);
        // Back on the wallet screen loads the goBack script and does not finish the screen.
        assertEquals(GO_BACK, loaded(wallet, R.id.pull_refresh_wallet));

        // The brand and model arguments are joined with an underscore, e.g. "A" and "B" give
        // model=A_B, followed by the device id, version and os.
        GXBAgent.getInstance().initGenerateQuery("14", "Acme", "X1", "dev1", "2.0");
        try {
            wallet = Robolectric.setupActivity(WalletHomeActivity.class);
            assertEquals(GXBApi.WALLET_URL + "?platform=android&osVersion=14&model=Acme_X1&deviceId=dev1&version=2.0&os=android",
                    loaded(wallet, R.id.pull_refresh_wallet));
        } finally {
            // Restores the shared singleton's query so that later tests see the default.
            GXBAgent.getInstance().generateQuery = "?platform=android";
        }
    }

    private static GXBCordovaCommonActivity openCommon() {
        // The common page takes its URL and title from these extras.
        Intent intent = new Intent().putExtra("cordova_load_url", PAGE).putExtra("cordova_title", "Page");
        return Robolectric.buildActivity(GXBCordovaCommonActivity.class, intent).setup().get();
    }

    @Test
    public void commonPageLoadsRefreshesPassesPopCountBackAndClosesOnBack() {
        GXBCordovaCommonActivity common = openCommon();
        assertEquals("Page", ((TextView) common.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(PAGE, loaded(common, R.id.pull_refresh_webview));
        common.findViewById(R.id.ibtn_operation).performClick();
        assertEquals(PAGE, loaded(common, R.id.pull_refresh_webview));

        // Request code 11 with a cancelled result leaves the page open.
        shadowOf(common).callOnActivityResult(11, Activity.RESULT_CANCELED, null);
        assertFalse(common.isFinishing());
        // A popCount of 2 finishes this screen with RESULT_OK and hands 1 back, one less than it
        // received.
        shadowOf(common).callOnActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("popCount", 2));
        assertTrue(common.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(common).getResultCode());
        assertEquals(1, shadowOf(common).getResultIntent().getIntExtra("popCount", -1));

        common = openCommon();
        pressBack(common);
        assertTrue(common.isFinishing());
    }

    @Test
    public void navBarDrivesHeaderViews() {
        // The nav bar is bound to the activity's header title, operation and back views.
        GXBHomeActivity home = openHome(PAGE);
        boolean[] clicked = {false};
        new AgentNavBar(home).setTitle("Nav").setRightBtnOnClickListener(v -> clicked[0] = true);
        assertEquals("Nav", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
        home.findViewById(R.id.ibtn_operation).performClick();
        assertTrue(clicked[0]);
        // The header back button finishes the screen.
        home.findViewById(R.id.ibtn_back).performClick();
        assertTrue(home.isFinishing());
    }
}
