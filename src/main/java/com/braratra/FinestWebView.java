/*
 * Gathers display options for a web page screen in a chained, serializable builder, then starts
 * FinestWebViewActivity with it. Each setter stores one value and returns the same builder.
 * show(url) puts the builder and the URL into the intent, starts the screen and applies the
 * opening animations. The activity reads the package-private fields directly, resolves their
 * resource ids itself, and applies the closing pair when it finishes.
 */
package com.braratra;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.telvivo.sdk.R;

import java.io.Serializable;

/**
 * Collects the look of a FinestWebViewActivity; show(url) opens it.
 */
public class FinestWebView {

    public static class Builder implements Serializable {

        /**
         * Intent keys shared with FinestWebViewActivity, which reads the builder and the URL back
         * under these exact names.
         */
        static final String EXTRA_BUILDER = "finest_builder";
        static final String EXTRA_URL = "finest_url";

        /**
         * Marked transient, so serialization leaves the activity out. Only the style fields below
         * travel in the intent, and the started screen never reads this one.
         */
        private final transient Activity activity;

        /**
         * Most fields hold resource ids, not resolved colors or sizes. FinestWebViewActivity turns
         * them into values through getResources().
         */
        int theme = R.style.FinestWebViewTheme;
        boolean showUrl = true;
        String titleDefault = "";
        int toolbarScrollFlags;
        int statusBarColorRes = R.color.webviewPrimaryDark;
        int toolbarColorRes = R.color.webviewPrimary;
        int titleColorRes = R.color.finestWhite;
        int urlColorRes = R.color.webviewPrimaryLight;
        int iconDefaultColorRes = R.color.finestWhite;
        int progressBarColorRes = R.color.finestWhite;
        boolean showSwipeRefreshLayout = true;
        int swipeRefreshColorRes = R.color.webviewPrimaryDark;
        int menuSelector = R.drawable.selector_light_theme;
        /**
         * By default, menu text is vertically centred at the start edge. Any Gravity flags may
         * replace this.
         */
        int menuTextGravity = Gravity.CENTER_VERTICAL | Gravity.START;
        /**
         * Defaults to the same dimen the menu uses for its other three sides, so all four paddings
         * match until this is changed.
         */
        int menuTextPaddingRightRes = R.dimen.defaultMenuTextPaddingLeft;
        int dividerHeight;
        boolean gradientDivider;
        /**
         * All four default to 0, which overridePendingTransition treats as no animation.
         */
        int animationOpenEnter;
        int animationOpenExit;
        int animationCloseEnter;
        int animationCloseExit;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder showUrl(boolean showUrl) {
            this.showUrl = showUrl;
            return this;
        }

        public Builder titleDefault(String titleDefault) {
            this.titleDefault = titleDefault;
            return this;
        }

        /**
         * 0 keeps the toolbar in place; any other value hides it while the page scrolls down.
         */
        public Builder toolbarScrollFlags(int flags) {
            this.toolbarScrollFlags = flags;
            return this;
        }

        public Builder statusBarColorRes(int colorRes) {
            this.statusBarColorRes = colorRes;
            return this;
        }

        public Builder toolbarColorRes(int colorRes) {
            this.toolbarColorRes = colorRes;
            return this;
        }

        public Builder titleColorRes(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder urlColorRes(int colorRes) {
            this.urlColorRes = colorRes;
            return this;
        }

        public Builder iconDefaultColorRes(int colorRes) {
            this.iconDefaultColorRes = colorRes;
            return this;
        }

        public Builder progressBarColorRes(int colorRes) {
            this.progressBarColorRes = colorRes;
            return this;
        }

        public Builder showSwipeRefreshLayout(boolean show) {
            this.showSwipeRefreshLayout = show;
            return this;
        }

        public Builder swipeRefreshColorRes(int colorRes) {
            this.swipeRefreshColorRes = colorRes;
            return this;
        }

        public Builder menuSelector(int selectorRes) {
            this.menuSelector = selectorRes;
            return this;
        }

        public Builder menuTextGravity(int gravity) {
            this.menuTextGravity = gravity;
            return this;
        }

        public Builder menuTextPaddingRightRes(int dimenRes) {
            this.menuTextPaddingRightRes = dimenRes;
            return this;
        }

        /**
         * Height in pixels of the line under the toolbar; 0 hides it.
         */
        public Builder dividerHeight(int height) {
            // Unlike the color fields, this is a raw number, not a resource id. The activity
            // writes it straight into the divider's layout params.
            this.dividerHeight = height;
            return this;
        }

        public Builder gradientDivider(boolean gradient) {
            this.gradientDivider = gradient;
            return this;
        }

        /**
         * The first pair runs when the screen opens, the second when it closes.
         */
        public Builder setCustomAnimations(int animationOpenEnter, int animationOpenExit,
                                           int animationCloseEnter, int animationCloseExit) {
            this.animationOpenEnter = animationOpenEnter;
            this.animationOpenExit = animationOpenExit;
            this.animationCloseEnter = animationCloseEnter;
            this.animationCloseExit = animationCloseExit;
            return this;
        }

        /**
         * overridePendingTransition must run right after startActivity to affect this transition,
         * hence the order.
         */
        public void show(String url) {
            Intent intent = new Intent(activity, FinestWebViewActivity.class);
            // Serializes this builder, minus its transient activity, into the intent under
            // EXTRA_BUILDER.
            intent.putExtra(EXTRA_BUILDER, this);
            intent.putExtra(EXTRA_URL, url);
            activity.startActivity(intent);
            activity.overridePendingTransition(animationOpenEnter, animationOpenExit);
        }
    }
}
