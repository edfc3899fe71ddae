/*
 * Hosts a Cordova page inside a pull-to-refresh web view, under a header bar with a title, a back
 * button and a refresh button. onCreate binds the views, reads the URL and title from the
 * launching intent, installs web view clients and loads the page; onNewIntent reloads with the new
 * intent's URL. Load progress drives a loading dialog and switches pull-to-refresh on only while a
 * load is running. The inherited launchUrl field follows in-page navigation and is what the
 * refresh button reloads. Results carrying a pop count let a stack of these activities close
 * several levels in turn.
 */
package com.telvivo.agent.cordova;

import android.Manifest;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.pulltorefresh.library.PullToRefreshBase;
import com.telvivo.pulltorefresh.library.PullToRefreshWebView;
import com.telvivo.sdk.GXBAgent;
import com.telvivo.sdk.R;
import com.telvivo.sdk.activity.base.BaseActivity;
import com.telvivo.sdk.widgets.LoadingDialog;
import com.telvivo.tools.PreferenceUtils;
import com.telvivo.tools.ToastUtils;
import com.telvivo.tools.ViewUtils;

import java.util.ArrayList;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova 页面，支持下拉刷新和标题栏的刷新按钮。
 */
public class GXBCordovaCommonActivity extends BaseActivity {
	private final String LOG_TAG = GXBCordovaCommonActivity.class
			.getSimpleName();

	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult below does not check
	 * it.
	 */
	private final int SDK_PERMISSION_REQUEST = 127;

	/**
	 * Collects a line of text for each storage or phone permission that addPermission reports as
	 * not queued.
	 */
	private String permissionInfo;
	
	TextView tvtitle;
	RelativeLayout llyt_header;
	ImageButton ibtnBack;

	ImageButton ibtnOperation; 

	String loadUrl;
	String title;

	/**
	 * Both launchUrl and loadUrl come from the same extra, so a refresh starts from the page that
	 * was opened. This must run after llyt_header is bound in onCreate, because it sets the header
	 * colour from a stored preference, falling back to the header colour resource.
	 */
	protected void initPageConfig(Intent intent) {
		if (intent == null)
			intent = getIntent();

		if (intent != null) {
			this.launchUrl = this.loadUrl = intent.getStringExtra("cordova_load_url");
			this.title = intent.getStringExtra("cordova_title");
			llyt_header.setBackgroundColor(PreferenceUtils.getPrefInt(this,
					"agent_navbar_title_COLOR", getResources()
							.getColor(R.color.infocomp_bg_header_creditman)));
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		initPageConfig(intent);

		// tvtitle is set only in onCreate, so a new intent changes the page but not the shown
		// title.
		cordovaWebView.loadUrl(this.loadUrl); // 重新加载新的网页
	}

	/**
	 * Extra key carrying how many more activities should close; see onActivityResult.
	 */
	public static final String RESULT_KEY_POP_COUNT = "popCount";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	LoadingDialog dialog;
	PullToRefreshWebView pull_refresh_webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getPermissions(); // 获取App运行需要的软硬件权限

		Log.i(LOG_TAG, "call onCreate");

		setContentView(R.layout.activity_infocomp_cordova);

		this.tvtitle = ViewUtils.findViewById(this, R.id.tv_title);
		this.llyt_header = ViewUtils.findViewById(this, R.id.llyt_header);
		this.ibtnBack = ViewUtils.findViewById(this,
				R.id.ibtn_back);
		this.pull_refresh_webview = ViewUtils
				.findViewById(this, R.id.pull_refresh_webview);
		this.ibtnOperation = findViewById(R.id.ibtn_operation);
		
		ViewUtils.setGone(ibtnOperation, false);
		
		ibtnOperation.setOnClickListener(new RefreshClickListener());
		
		this.ibtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// Placed after the view lookups, because it writes to llyt_header, and before setText,
		// which needs the title it reads.
		initPageConfig(null);
		
		this.tvtitle.setText(title);

		resetNavBar();

		dialog = new LoadingDialog.Builder(this, getResources().getString(R.string.loading_text)).create();

		SystemWebView webView = pull_refresh_webview.getRefreshableView();

		// The clients below cast cordovaWebView's engine, so they are installed only after
		// initCordova.
		initCordova(webView);

		webView.setWebViewClient(new SystemWebViewClient(
				((SystemWebViewEngine) cordovaWebView.getEngine())) {
			/**
			 * 当webview请求出错时调用.
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Swaps the error page for a blank one before showing the network error toast.
				view.loadData("", "", null);
				ToastUtils.showShort(GXBAgent.getInstance().getAppContext(),
						"连接出错,请检查网络连接");
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Records every navigated URL so the refresh button reloads the current page
				// rather than the first one.
				launchUrl = url;
				resetNavBar();
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		webView.setWebChromeClient(new SystemWebChromeClient(
				((SystemWebViewEngine) cordovaWebView.getEngine())) {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Below 100 the dialog shows and pulling from the top is enabled; at 100 the
				// dialog closes and either the running refresh is completed or pulling is disabled
				// again. For example, ticks 10, 60, 100 give show, show, then dismiss.
				if (newProgress < 100) {
					dialog.show();
					setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					dialog.dismiss();
					if (pull_refresh_webview.isRefreshing()
							|| pull_refresh_webview.getState() == PullToRefreshBase.State.RELEASE_TO_REFRESH)
						pull_refresh_webview.onRefreshComplete();
					else
						setRefreshMode(PullToRefreshBase.Mode.DISABLED);
				}// end if
			}

		});// end client

		pull_refresh_webview
				.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<SystemWebView>() {
					@Override
					public void onPullEvent(
							PullToRefreshBase<SystemWebView> refreshView,
							PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
						// Disables pulling once the view has returned to its idle state, so it
						// stays enabled only while a load is under way.
						if (state == PullToRefreshBase.State.RESET) { 
							setRefreshMode(PullToRefreshBase.Mode.DISABLED);
						}
					}
				});

		cordovaWebView.loadUrl(loadUrl);
	}

	/**
	 * Calls setMode only when the mode differs, since progress callbacks request the same mode
	 * many times.
	 */
	void setRefreshMode(PullToRefreshBase.Mode mode) {
		if (pull_refresh_webview.getMode() != mode)
			pull_refresh_webview.setMode(mode);
	}

	/**
	 * Restores the back icon and its listener; it runs in onCreate and on every URL override.
	 */
	public void resetNavBar() {
		this.ibtnBack.setImageResource(R.drawable.back2x);
		this.ibtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	public void goBack() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// A cancelled result or one with no data closes nothing.
		if (resultCode == Activity.RESULT_CANCELED || intent == null) // 没有结果事件
			return;

		// 从系统返回多少步
		int popCount = intent
				.getIntExtra(RESULT_KEY_POP_COUNT, 0);
		// Each level passes on one less than it received and finishes. With popCount 3, this
		// activity returns 2, its caller returns 1, the next returns 0, and the activity receiving
		// 0 stays open; a missing extra counts as 0.
		if (popCount > 0) {
			Intent intentResult = new Intent();

			intentResult.putExtra(RESULT_KEY_POP_COUNT,
					popCount - 1);
			setResult(Activity.RESULT_OK, intentResult);

			finish(); // finish it self
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void getPermissions() {
		// Runtime permission checks exist only from Android M on; older versions skip the whole
		// request.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			ArrayList<String> permissions = new ArrayList<String>();
			// 定位权限
			if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
			}
			if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
			}
			// 读写权限和电话状态权限
			if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
			}

			if (addPermission(permissions, Manifest.permission.READ_PHONE_STATE)) {
				permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
			}

			if (permissions.size() > 0) {
				requestPermissions(permissions.toArray(new String[permissions
						.size()]), SDK_PERMISSION_REQUEST);
			}
		} // end if sdk
	}

	/**
	 * Returns false only when the permission is not granted and no rationale is due, and adds it
	 * to the list in that case alone. It returns true both when already granted and when a
	 * rationale should be shown; neither case is queued.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private boolean addPermission(ArrayList<String> permissionsList,
			String permission) {
		if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
			if (shouldShowRequestPermissionRationale(permission)) {
				return true;
			} else {
				permissionsList.add(permission);
				return false;
			}
		} else {
			return true;
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only delegates; grants or denials change nothing in this activity.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		boolean result = false; 
		// A back key event with action UP and no repeat finishes the activity and is consumed; all
		// other events go to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP
				&& event.getRepeatCount() == 0) {
			finish();	// finish the application
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	

	/**
	 * Spins the refresh button and reloads launchUrl. The animator is kept in the button's tag, so
	 * later clicks restart the same 720-degree, 1700 ms rotation instead of building a new one.
	 */
	private class RefreshClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			ValueAnimator rotateAnim = null;
			if (ibtnOperation.getTag() != null && ibtnOperation.getTag() instanceof ValueAnimator)
				rotateAnim = (ValueAnimator) ibtnOperation.getTag();

			if (rotateAnim == null) {
				rotateAnim = ObjectAnimator.ofFloat(ibtnOperation, "rotation",
						new float[] { 0.0f, 720f });
				rotateAnim.setDuration(1700);
				rotateAnim.setEvaluator(new FloatEvaluator());
				rotateAnim.setRepeatMode(ValueAnimator.REVERSE);
			}

			rotateAnim.start();
			ibtnOperation.setTag(rotateAnim);

			cordovaWebView.loadUrl(launchUrl); // 重新加载当前网页
		}

	};
}
