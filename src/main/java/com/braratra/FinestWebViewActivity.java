/*
 * Shows one web page under a custom toolbar whose colors, divider, menu and animations come from a
 * builder carried in the launching intent. onCreate reads the builder first and applies its theme
 * before the layout is inflated. It then styles each view and wires the web view's two clients.
 * The WebViewClient keeps the URL line and refresh spinner in step, and the WebChromeClient drives
 * the progress bar and title. The menu popup and the swipe gesture both reload the same web view,
 * and finish applies the builder's closing animations.
 */
package com.braratra;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.sdk.R;

/**
 * Web page under a toolbar (close, title, URL, menu), styled by FinestWebView.Builder.
 */
public class FinestWebViewActivity extends AppCompatActivity {

    FinestWebView.Builder builder;
    View toolbar;
    TextView tvTitle;
    TextView tvUrl;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefreshLayout;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The builder must be read before setTheme. setTheme must run before super.onCreate and
        // setContentView so the inflated views get that theme.
        builder = (FinestWebView.Builder) getIntent().getSerializableExtra(FinestWebView.Builder.EXTRA_BUILDER);
        setTheme(builder.theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finest_web_view);
        // Builder fields are resource ids, and each is resolved to a color here, at the point of
        // use.
        getWindow().setStatusBarColor(getResources().getColor(builder.statusBarColorRes));

        toolbar = findViewById(R.id.finest_toolbar);
        toolbar.setBackgroundColor(getResources().getColor(builder.toolbarColorRes));
        tvTitle = findViewById(R.id.finest_title);
        tvTitle.setTextColor(getResources().getColor(builder.titleColorRes));
        tvTitle.setText(builder.titleDefault);
        tvUrl = findViewById(R.id.finest_url);
        tvUrl.setTextColor(getResources().getColor(builder.urlColorRes));
        tvUrl.setVisibility(builder.showUrl ? View.VISIBLE : View.GONE);

        int iconColor = getResources().getColor(builder.iconDefaultColorRes);
        ImageView ivClose = findViewById(R.id.finest_close);
        ivClose.setColorFilter(iconColor);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ImageView ivMenu = findViewById(R.id.finest_menu);
        ivMenu.setColorFilter(iconColor);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(ivMenu);
            }
        });

        View divider = findViewById(R.id.finest_divider);
        divider.getLayoutParams().height = builder.dividerHeight;
        int dividerColor = getResources().getColor(R.color.finestDivider);
        if (builder.gradientDivider) {
            // Fades from the divider color at its top to fully transparent at its bottom.
            divider.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{dividerColor, Color.TRANSPARENT}));
        } else {
            divider.setBackgroundColor(dividerColor);
        }

        progressBar = (ProgressBar) findViewById(R.id.finest_progress);
        progressBar.setProgressTintList(ColorStateList.valueOf(
                getResources().getColor(builder.progressBarColorRes)));

        webView = (WebView) findViewById(R.id.finest_web);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.finest_swipe);
        // When disabled, the pull gesture does nothing, but the color scheme and refresh listener
        // are still set.
        swipeRefreshLayout.setEnabled(builder.showSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(builder.swipeRefreshColorRes);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });

        if (builder.toolbarScrollFlags != 0) {
            // The toolbar leaves while the page scrolls down and comes back when it scrolls up.
            webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                // Starts at 0, the web view's initial scroll position, and each callback compares
                // against the previous offset. Example: scrolling from 0 to 40 hides the toolbar,
                // then going from 40 to 30 shows it again.
                int lastY;

                @Override
                public void onScrollChanged() {
                    int y = webView.getScrollY();
                    toolbar.setVisibility(y > lastY ? View.GONE : View.VISIBLE);
                    lastY = y;
                }
            });
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                tvUrl.setText(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Clears the swipe spinner on every finished page, whether a swipe, the menu or a
                // followed link started the load.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible from 0 to 99 and disappears at 100. A new load that
                // reports lower progress shows it again.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // An empty or null page title falls back to titleDefault, so the label only goes
                // blank when titleDefault itself is empty.
                tvTitle.setText(TextUtils.isEmpty(title) ? builder.titleDefault : title);
            }
        });

        String url = getIntent().getStringExtra(FinestWebView.Builder.EXTRA_URL);
        // The URL line is filled before loading starts. Each onPageStarted URL then replaces it,
        // so followed links show up there.
        tvUrl.setText(url);
        webView.loadUrl(url);
    }

    /**
     * A popup under the menu icon with one item, reload.
     */
    private void showMenu(View anchor) {
        // A fresh item and popup are built on every tap, and nothing is kept between menus.
        TextView item = new TextView(this);
        item.setText(R.string.finest_reload);
        item.setTextColor(getResources().getColor(R.color.finestMenuText));
        item.setBackgroundResource(builder.menuSelector);
        item.setGravity(builder.menuTextGravity);
        item.setMinWidth(getResources().getDimensionPixelSize(R.dimen.finestMenuWidth));
        int padding = getResources().getDimensionPixelSize(R.dimen.defaultMenuTextPaddingLeft);
        // Left, top and bottom padding use a fixed dimen; only the right side comes from the
        // builder.
        item.setPadding(padding, padding, getResources().getDimensionPixelSize(builder.menuTextPaddingRightRes), padding);
        final PopupWindow popup = new PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, then the page reloads, which is the same action a swipe
                // triggers.
                popup.dismiss();
                webView.reload();
            }
        });
        popup.showAsDropDown(anchor);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the close pair replaces the default exit transition. Every
        // call to finish gets it, not only the close icon.
        overridePendingTransition(builder.animationCloseEnter, builder.animationCloseExit);
    }
}
