/*
 * Turns a downward drag at the top of a child view into a refresh gesture. Both touch handlers go
 * through startDrag, which records the down position and decides when a move has become a pull.
 * pullTo then scrolls the whole layout by half the finger distance and picks the state from how
 * far the header shows. setState alone moves the layout, sets the header text and notifies the
 * listener. Releasing in RELEASE_TO_REFRESH pins the header open in REFRESHING until
 * onRefreshComplete resets it.
 */
package com.telvivo.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header and the refreshable view. The header sits above the top edge
 * (negative top padding); a pull from the top of the refreshable view scrolls it into sight.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The finger moves this many times as far as the header.
	 */
	static final float FRICTION = 2.0f;

	static final int HEADER_HEIGHT_DP = 60;

	public enum Mode {
		/**
		 * Pulling is off.
		 */
		DISABLED,
		/**
		 * A pull from the top of the refreshable view refreshes.
		 */
		PULL_FROM_START
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	/**
	 * Told of every state change.
	 */
	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private final T mRefreshableView;
	private final TextView mHeaderView;
	private final int mHeaderHeight;
	private final int mTouchSlop;

	private Mode mMode = Mode.PULL_FROM_START;
	private State mState = State.RESET;
	private OnPullEventListener<T> mOnPullEventListener;

	private float mInitialY;
	private boolean mIsBeingDragged;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Converted to pixels once: at density 2.0, the 60 dp header becomes 120 px.
		mHeaderHeight = Math.round(HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));

		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// A negative top padding of the header's height pushes the header above the visible area.
		// Scrolling to a negative y brings it back down.
		setPadding(0, -mHeaderHeight, 0, 0);
	}

	/**
	 * Creates the view that is wrapped and refreshed.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * @return true when the refreshable view is at its top, so a pull down reveals the header
	 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final State getState() {
		return mState;
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING;
	}

	/**
	 * Hides the header and goes back to RESET.
	 */
	public final void onRefreshComplete() {
		// Skips the reset, and its listener call, when the state is already RESET.
		if (mState != State.RESET) {
			setState(State.RESET);
		}
	}

	public final void setOnPullEventListener(OnPullEventListener<T> listener) {
		mOnPullEventListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Takes the gesture from the children only once startDrag reports a pull; until then the
		// children receive the events.
		return startDrag(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Keeps the gesture when no child took it and a pull may follow.
				return mMode != Mode.DISABLED && !isRefreshing() && isReadyForPull();
			case MotionEvent.ACTION_MOVE:
				if (startDrag(event)) {
					pullTo(event.getY() - mInitialY);
				}
				// Returns true even before dragging starts, so this view keeps receiving the rest
				// of the gesture it accepted on down.
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// Releasing past the threshold starts a refresh. Releasing short of it, or a
					// cancel, snaps the layout back to RESET.
					setState(mState == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
				}
				return true;
		}
		return false;
	}

	/**
	 * Records where a gesture starts and tells whether it has become a pull: a move down past the
	 * touch slop, from the top of the refreshable view, while the mode allows pulling.
	 */
	private boolean startDrag(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mInitialY = event.getY();
			mIsBeingDragged = false;
		} else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged) {
			// Decided once per gesture. After it turns true, it stays true until up, cancel, a new
			// down or a reset.
			mIsBeingDragged = mMode == Mode.PULL_FROM_START && !isRefreshing() && isReadyForPull()
					&& event.getY() - mInitialY > mTouchSlop;
		}
		return mIsBeingDragged;
	}

	private void pullTo(float distance) {
		// Example: with a 120 px header, a finger 250 px below its start gives round(250 / 2) =
		// 125, which is beyond 120, so the state is RELEASE_TO_REFRESH. Moving back above the
		// start clamps the scroll to 0.
		int scroll = Math.round(Math.max(0, distance) / FRICTION);
		scrollTo(0, -scroll);
		State state = scroll > mHeaderHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
		// Only real changes reach setState, so the listener is not called on every move.
		if (state != mState) {
			setState(state);
		}
	}

	private void setState(State state) {
		mState = state;
		switch (state) {
			case RESET:
				mIsBeingDragged = false;
				scrollTo(0, 0);
				mHeaderView.setText("");
				break;
			case PULL_TO_REFRESH:
				mHeaderView.setText("下拉刷新");
				break;
			case RELEASE_TO_REFRESH:
				mHeaderView.setText("松开刷新");
				break;
			case REFRESHING:
				// Pins the scroll at exactly the header height, whatever the pull distance was.
				scrollTo(0, -mHeaderHeight);
				mHeaderView.setText("正在刷新...");
				break;
		}
		if (mOnPullEventListener != null) {
			mOnPullEventListener.onPullEvent(this, state, mMode);
		}
	}
}
