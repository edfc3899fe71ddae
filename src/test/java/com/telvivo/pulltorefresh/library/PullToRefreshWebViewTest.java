/*
 * Drives pull gestures on the wallet screen's pull container with synthetic touch events and
 * checks the State and Mode it reports. The web view's progress callback is what ends a refresh
 * and turns pulling back on, so the touch sequences and progress calls must alternate in the order
 * shown.
 */
package com.telvivo.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.webkit.WebChromeClient;

import com.telvivo.pulltorefresh.library.PullToRefreshBase.Mode;
import com.telvivo.pulltorefresh.library.PullToRefreshBase.State;
import com.telvivo.sdk.R;
import com.telvivo.sdk.activity.WalletHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pulls on the wallet screen's container, whose listener turns pulling off after each RESET and
 * whose page progress turns it on again.
 */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshWebViewTest {
    private PullToRefreshWebView pull;

    /**
     * Builds one touch at x 10 and the given y, with down time, event time and meta state all 0,
     * and sends it through the container's own dispatch.
     */
    private void touch(int action, float y) {
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void pullMovesThroughStatesAndCompletes() {
        WalletHomeActivity wallet = Robolectric.setupActivity(WalletHomeActivity.class);
        pull = wallet.findViewById(R.id.pull_refresh_wallet);
        WebChromeClient chrome = shadowOf(pull.getRefreshableView()).getWebChromeClient();
        // Converts 60 units at screen density to pixels, e.g. 60 at density 1.0 or 120 at 2.0.
        // Moving twice that past y 140 carries the pull past its release point.
        int header = Math.round(60 * wallet.getResources().getDisplayMetrics().density);

        touch(MotionEvent.ACTION_DOWN, 100);
        // Two short moves start a pull but stay below the release point, so the state is
        // PULL_TO_REFRESH.
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_MOVE, 140);
        assertEquals(State.PULL_TO_REFRESH, pull.getState());
        touch(MotionEvent.ACTION_MOVE, 140 + 2 * header);
        assertEquals(State.RELEASE_TO_REFRESH, pull.getState());
        touch(MotionEvent.ACTION_UP, 140 + 2 * header);
        assertEquals(State.REFRESHING, pull.getState());

        // Progress 100 ends the refresh, and the listener then turns pulling off.
        chrome.onProgressChanged(pull.getRefreshableView(), 100);
        assertEquals(State.RESET, pull.getState());
        assertEquals(Mode.DISABLED, pull.getMode());

        // With Mode DISABLED, the same long drag leaves the state at RESET.
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_MOVE, 140 + 2 * header);
        assertEquals(State.RESET, pull.getState());
        touch(MotionEvent.ACTION_UP, 140);

        // Progress below 100 turns pulling back on. A short pull released early then resets, and
        // the listener disables pulling again.
        chrome.onProgressChanged(pull.getRefreshableView(), 30);
        assertEquals(Mode.PULL_FROM_START, pull.getMode());
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_MOVE, 140);
        touch(MotionEvent.ACTION_UP, 140);
        assertEquals(State.RESET, pull.getState());
        assertEquals(Mode.DISABLED, pull.getMode());
    }
}
