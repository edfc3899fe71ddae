package com.telvivo.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface for setting the labels, loading drawable and typeface of a
 * loading layout.
 */
public interface ILoadingLayout {

	/**
	 * Set the subhead text for this header
	 *
	 * @param label - Subhead Text
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set text to be displayed when the pull starts
	 *
	 * @param pullLabel - Text to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set text to be displayed when the user is refreshing
	 *
	 * @param refreshingLabel - Text to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set text to be displayed when the release will refresh
	 *
	 * @param releaseLabel - Text to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set's the Typeface for this view
	 *
	 * @param tf
	 */
	public void setTextTypeface(Typeface tf);

	/**
	 * Set Drawable to display when the user is Refreshing.
	 *
	 * <pre>
	 * <strong>NOTE:</strong>If you want change the Loading image You should
	 * call this method before {@link com.telvivo.pulltorefresh.library.PullToRefreshBase#setMode(Mode)
	 * setMode(Mode)} and
	 * {@link com.telvivo.pulltorefresh.library.PullToRefreshBase#setRefreshing()
	 * setRefreshing()}, And if you set a ratio then the refresh image will be
	 * scaled.
	 * </pre>
	 *
	 * @param imageDrawable - Drawable to display when the user is refreshing.
	 */
	public void setLoadingDrawable(Drawable imageDrawable);
}
