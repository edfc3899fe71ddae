package com.telvivo.pulltorefresh.library.internal;

import android.view.View;

/**
 * Interface that allows for the <code>setEmptyView(...)</code> and
 * <code>setEmptyViewInternal(..)</code> methods.
 *
 * <p>
 * For use internally only.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * setEmptyViewInternal below is the internal counterpart of this entry point.
	 */
	public void setEmptyView(View emptyView);

	public void setEmptyViewInternal(View emptyView);
}
