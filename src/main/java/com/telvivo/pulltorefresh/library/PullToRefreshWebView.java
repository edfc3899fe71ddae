/*
 * Wraps a Cordova SystemWebView in the pull-to-refresh layout, allowing a pull only when the page
 * is scrolled to its top.
 */
package com.telvivo.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import org.apache.cordova.engine.SystemWebView;

/**
 * Pull-to-refresh around a Cordova SystemWebView; usable as a layout tag.
 */
public class PullToRefreshWebView extends PullToRefreshBase<SystemWebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The layout attributes belong to this container, so the web view is made without them.
	 */
	@Override
	protected SystemWebView createRefreshableView(Context context, AttributeSet attrs) {
		return new SystemWebView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		// A scroll offset of 0 means the top of the page is showing; any positive offset blocks
		// the pull.
		return getRefreshableView().getScrollY() == 0;
	}
}
