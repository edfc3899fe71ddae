/*
 * Drives HomePageActivity's three tabs in a ViewPager, with the profile and tag replies for user
 * u1 served locally. setUp stores the user id and resets the shared generateQuery before the
 * activity starts, because request paths and page URLs are built from both. idle then runs the
 * queued main-thread work. The tests cover keeping tab selection in step, the block-city page URL,
 * a Cordova push reporting back when the pushed screen returns, Mine's replies after its tab is
 * left, and the profile-to-real-name flow.
 */
package com.telvivo.sdk.showcase;

import static com.telvivo.sdk.showcase.TestBackend.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telvivo.pulltorefresh.library.PullToRefreshWebView;
import com.telvivo.sdk.GXBAgent;
import com.telvivo.sdk.showcase.module.activity.HomePageActivity;
import com.telvivo.sdk.showcase.module.activity.RealNameActivity;
import com.telvivo.sdk.showcase.module.fragment.MineFragment;
import com.telvivo.tools.GXBApi;
import com.telvivo.tools.PreferenceUtils;

import okhttp3.mockwebserver.MockWebServer;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    /**
     * Each row holds one tab's label and icon; the row index matches the ViewPager page.
     */
    private static final int[][] TABS = {{R.id.tv_data_dig, R.id.iv_data_dig},
            {R.id.tv_block_city, R.id.iv_block_city}, {R.id.tv_mine_info, R.id.iv_mine_info}};

    private MockWebServer server;
    private HomePageActivity home;

    @Before
    public void setUp() throws Exception {
        server = serve("/customer/u1", ok("{\"nickName\":\"Ann\",\"memberNumber\":100001,\"phone\":\"13800000000\"}"),
                "/customer/u1/tags", ok("{\"creditLevel\":3,\"tags\":[{\"tagName\":\"New\"}]}"));
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "userId", "u1");
        GXBAgent.getInstance().generateQuery = "?platform=android";
        home = Robolectric.setupActivity(HomePageActivity.class);
        idle();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Passes only if the pager is on the given page and exactly that tab's label and icon are
     * selected.
     */
    private void assertTab(int selected) {
        assertEquals(selected, ((ViewPager) home.findViewById(R.id.vp_content)).getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            for (int id : TABS[i]) {
                assertEquals(i == selected, home.findViewById(id).isSelected());
            }
        }
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsFollowTapsAndSwipes() {
        assertTab(0);
        // Tapping a tab's container switches the pager page.
        click(home.findViewById(R.id.ll_block_city));
        assertTab(1);
        ((ViewPager) home.findViewById(R.id.vp_content)).setCurrentItem(2);
        // Lets the page-change listener run, so a swipe updates the tab selection too.
        idle();
        assertTab(2);
    }

    @Test
    public void blockCityLoadsExplorer() {
        PullToRefreshWebView web = home.findViewById(R.id.wb_block_city);
        // The explorer URL is WALLET_URL plus the explore path, the default query and nativeTab=1.
        assertEquals(GXBApi.WALLET_URL + "explore/blockchain?platform=android&nativeTab=1",
                shadowOf((SystemWebView) web.getRefreshableView()).getLastLoadedUrl());
    }

    @Test
    public void blockCityPushAnswersWhenPushedScreenReturns() {
        click(home.findViewById(R.id.ll_block_city));
        SystemWebView web = ((PullToRefreshWebView) home.findViewById(R.id.wb_block_city)).getRefreshableView();
        // As cordova.js starts the bridge: eval mode (3) for replies.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, GXBApi.WALLET_URL, "", "gap_init:3", new JsPromptResult(r -> { }));
        // Reads the private fragment and its Cordova web view by field name.
        Object blockCity = ReflectionHelpers.getField(home, "blockCityFragment");
        ((CordovaWebView) ReflectionHelpers.getField(blockCity, "cordovaWebView")).getPluginManager()
                .exec("PageController", "push", "cb1", "[\"class\",\"" + RealNameActivity.class.getName() + "\",\"KYC\"]");
        // Runs the queued work so that the push starts RealNameActivity for a result.
        idle();
        // Answers that started intent with a cancelled result.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        // The reply for cb1 reaches the page as evaluated script, because the bridge was put in
        // eval mode above.
        assertEquals("cordova.callbackFromNative('cb1',false,9,[1],false);", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void mineRepliesAfterLeavingTabTouchNoView() throws Exception {
        ViewPager pager = home.findViewById(R.id.vp_content);
        // Moves to Mine and straight back without animation, so its replies arrive after the tab
        // has been left.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        // Passes once two entries appear under MineFragment.TAG.
        until(() -> ShadowLog.getLogsForTag(MineFragment.TAG).size() == 2);
    }

    @Test
    public void mineShowsProfileAndOpensRealName() throws Exception {
        click(home.findViewById(R.id.ll_mine_info));
        // The nickname comes from the /customer/u1 reply; the number 100001 is shown as the text
        // 100001.
        until(() -> "Ann".equals(text(home, R.id.tv_nickname)));
        assertEquals("100001", text(home, R.id.tv_number_join));
        assertEquals("13800000000", text(home, R.id.tv_user_mobile));

        // The real-name row starts RealNameActivity, which is built from that intent.
        click(home.findViewById(R.id.ll_real_name));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(RealNameActivity.class.getName(), intent.getComponent().getClassName());
        RealNameActivity realName = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        // The real-name screen sets its own header title.
        assertEquals("实名认证", text(realName, R.id.tv_title));
        click(realName.findViewById(R.id.iv_back));
        assertTrue(realName.isFinishing());
    }
}
