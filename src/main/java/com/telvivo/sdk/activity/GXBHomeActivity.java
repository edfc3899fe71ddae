/*
 * Shows an authorization page inside a pull-to-refresh Cordova web view, loading the URL that
 * GXBAgent.auth puts in the agent_auth_url extra. onCreate requests runtime permissions, binds the
 * views, reads the extras, wires the Cordova engine to the web view and then loads the page. Load
 * progress drives a loading dialog and decides whether pulling to refresh is enabled. The header's
 * operation button spins and reloads the page. A long press on an image opens a popup at the last
 * touch point, and its save entry downloads that image.
 */
package com.telvivo.sdk.activity;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.pulltorefresh.library.PullToRefreshBase;
import com.telvivo.pulltorefresh.library.PullToRefreshBase.Mode;
import com.telvivo.pulltorefresh.library.PullToRefreshBase.State;
import com.telvivo.pulltorefresh.library.PullToRefreshWebView;
import com.telvivo.sdk.GXBAgent;
import com.telvivo.sdk.R;
import com.telvivo.sdk.activity.base.BaseActivity;
import com.telvivo.sdk.util.DownImageTask;
import com.telvivo.sdk.util.UIUtils;
import com.telvivo.sdk.widgets.ItemLongClickedPopWindow;
import com.telvivo.sdk.widgets.LoadingDialog;
import com.telvivo.tools.PreferenceUtils;
import com.telvivo.tools.ToastUtils;
import com.telvivo.tools.ViewUtils;

import java.util.ArrayList;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class GXBHomeActivity extends BaseActivity {
    String cordovaClass;
    String cordovaTitle;
    ImageButton ibtnOperation;
    PullToRefreshWebView pull_refresh_webview;
    RelativeLayout llyt_header;
    private final String LOG_TAG = "GXBHomeActivity";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not look at it.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    LoadingDialog dialog;
    /**
     * Taken from the agent_auth_url extra; both the first load and every refresh tap load this
     * URL.
     */
    String launchUrl;
    /**
     * Last touch position inside the web view, written by the touch listener and used to place the
     * long-press popup.
     */
    private int downX;
    private int downY;
    /**
     * URL of the image under the last long press, read later by the save action.
     */
    private String imgurl;
    TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.i(LOG_TAG, "call onCreate");
        setContentView(R.layout.activity_infocomp_home_new);
        getPermissions();
        initView();
        initializeData();
        initCordova();
        initData();

        // WebView progress callbacks are delivered on the main thread, so they cannot run before
        // onCreate returns and this dialog exists.
        dialog = new LoadingDialog.Builder(GXBHomeActivity.this, getResources().getString(R.string.loading_text)).create();
    }

    private void initializeData() {

        // An absent extra reads as null, so launchUrl stays null if the activity starts without
        // agent_auth_url.
        Intent extras = getIntent();
        if (extras != null) {
            cordovaTitle = extras.getStringExtra("cordova_title");
            cordovaClass = extras.getStringExtra("cordova_class_name");
            launchUrl = extras.getStringExtra("agent_auth_url");
        }
    }

    public void setExtrasData(String title, String clzName, String url,
                              int isBack, int isShowAds) {
        cordovaTitle = title;
        cordovaClass = clzName;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {

        // Runs once from onCreate; later reloads go through RefreshClickListener, which loads the
        // same URL.
        cordovaWebView.loadUrl(launchUrl);
    }

    private void initView() {
        View imgBtn = ViewUtils.findViewById(this, R.id.ibtn_back);
        imgBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tvTitle = ViewUtils.findViewById(this, R.id.tv_title);
        llyt_header = ViewUtils.findViewById(this, R.id.llyt_header);
        pull_refresh_webview = ViewUtils.findViewById(this, R.id.pull_refresh_webview);
        // The header colour comes from the agent_navbar_title_COLOR preference and falls back to
        // the built-in header colour when none is stored.
        llyt_header.setBackgroundColor(PreferenceUtils.getPrefInt(GXBHomeActivity.this, "agent_navbar_title_COLOR", getResources().getColor(R.color.infocomp_bg_header_creditman)));
        ibtnOperation = findViewById(R.id.ibtn_operation);
        ViewUtils.setGone(ibtnOperation, false);
        ibtnOperation.setOnClickListener(new RefreshClickListener());
    }

    /**
     * Calls setMode only when the mode actually changes, so the frequent progress callbacks do not
     * reapply the same mode.
     */
    void setRefreshMode(Mode mode) {
        if (pull_refresh_webview.getMode() != mode) {
            pull_refresh_webview.setMode(mode);
        }
    }

    /**
     * Reuses the animator kept in the button's tag, so repeated taps restart one animation instead
     * of building a new one each time.
     */
    private class RefreshClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ValueAnimator va = null;
            if (ibtnOperation.getTag() != null) {
                Object tag = ibtnOperation.getTag();
                if (tag instanceof ValueAnimator) {
                    va = (ValueAnimator) ibtnOperation.getTag();
                }
            }

            if (va == null) {
                // Two full turns, from 0 to 720 degrees, in 1700 ms.
                va = ObjectAnimator.ofFloat(ibtnOperation, "rotation", 0.0f, 720);
                va.setDuration(1700);
                va.setEvaluator(new FloatEvaluator());
                va.setRepeatMode(ValueAnimator.REVERSE);
            }

            va.start();
            // Storing the animator in the tag is what lets the next tap find it and restart it.
            ibtnOperation.setTag(va);

            // The reload starts alongside the spin; the animation is not tied to when loading
            // finishes.
            cordovaWebView.loadUrl(launchUrl);
        }
    }

    /**
     * Parses the Cordova config and passes the pull-to-refresh view's inner SystemWebView to the
     * base class's initCordova. It then replaces the chrome and view clients with subclasses built
     * on cordovaWebView's engine; these call super first and then add the refresh, dialog and
     * error handling.
     */
    private void initCordova() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        SystemWebView view = pull_refresh_webview.getRefreshableView();
        // The clients below are built from cordovaWebView.getEngine(), so they are set up only
        // after this call.
        initCordova(view);

        view.setWebChromeClient(new SystemWebChromeClient((SystemWebViewEngine) cordovaWebView.getEngine()) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 加载中允许下拉；加载完成后结束正在进行的刷新，否则禁用下拉
                if (newProgress < 100) {
                    showLoadingDialog();
                    setRefreshMode(Mode.PULL_FROM_START);
                } else {
                    dismissLoadingDialog();
                     // RELEASE_TO_REFRESH also counts, so a pull held past the threshold when the
                     // page finishes is ended too, not just one already refreshing.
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
                // Replaces the error page with empty content, then shows a network-error toast
                // through the application context.
                view.loadData("", "", null);
                ToastUtils.showShort(GXBAgent.getInstance().getAppContext(),
                        "连接出错,请检查网络连接");
            }
        });


        view.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v) {

                                            // Only IMAGE_TYPE opens the popup, but true is
                                            // returned for every non-null result, so the long
                                            // press is consumed on text or links as well.
                                            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                                            if (null == result) {
                                                return false;
                                            }
                                            // A new popup is built on every long press, sized 120
                                            // by 90 dp converted to pixels.
                                            final ItemLongClickedPopWindow itemLongClickedPopWindow = new ItemLongClickedPopWindow(GXBHomeActivity.this, 5, UIUtils.dip2px(GXBHomeActivity.this, 120), UIUtils.dip2px(GXBHomeActivity.this, 90));

                                            itemLongClickedPopWindow.getView(R.id.item_longclicked_viewImage).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    itemLongClickedPopWindow.dismiss();
                                                }
                                            });
                                            itemLongClickedPopWindow.getView(R.id.item_longclicked_saveImage).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    itemLongClickedPopWindow.dismiss();
                                                    // imgurl is read when this button is tapped, so it
                                                    // holds the URL stored by the press that opened this
                                                    // popup.
                                                    new DownImageTask(imgurl,GXBHomeActivity.this).execute();
                                                }
                                            });
                                            int type = result.getType();
                                            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                                                imgurl = result.getExtra();
                                                // Shown 10 pixels below the last touch point
                                                // recorded by the touch listener.
                                                itemLongClickedPopWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, downX, downY + 10);
                                            }

                                            return true;
                                        }
                                    }
        );
        // Records each touch position and returns false, so the web view still receives the event
        // and scrolls, clicks and long presses as usual.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                downX = (int) event.getX();
                downY = (int) event.getY();
                return false;
            }
        });

        pull_refresh_webview.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<SystemWebView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<SystemWebView> refreshView, State state, Mode direction) {
                // 注意：RESET，是重置状态，表示下拉刷新视图在到达一定的下拉距离后未释放到刷新状态，而是回弹了，回弹为RESET状态；
                if (state == State.RESET) {
                    // After a pull snaps back, pulling stays off until the next load reports
                    // progress below 100.
                    setRefreshMode(Mode.DISABLED);
                }
            }
        });
    }

    private void showLoadingDialog() {

        // Both dialog helpers do nothing once the activity is finishing.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (!isFinishing()) {
            dialog.dismiss();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPermissions() {
        // Runtime permission requests exist only from API 23 (Android 6.0); on older versions
        // nothing is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            StringBuilder permissionInfo = new StringBuilder();
            // 定位精确位置
            if (addPermission(permissions, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionInfo.append("Manifest.permission.ACCESS_FINE_LOCATION Deny \n");
            }
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo.append("Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n");
            }
            if (addPermission(permissions, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS)) {
                permissionInfo.append("Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS Deny \n");
            }
            // Only permissions that are missing and have no rationale reach the list, so nothing
            // is requested when all are held.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    /**
     * Returns false only when the permission is missing and no rationale is due, and adds it to
     * the list in that case. A granted permission, or a missing one for which the system advises a
     * rationale, returns true and is not added.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        }
        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initializeData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
