/*
 * Shows a screen with a titled header and a back button that finishes it; openActivityRealName
 * starts it from any activity.
 */
package com.telvivo.sdk.showcase.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telvivo.sdk.showcase.R;
import com.telvivo.sdk.showcase.common.BaseActivity;

/**
 * 实名认证
 **/

public class RealNameActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name);
        // Binding must follow setContentView, because ButterKnife finds mTvTitle in the inflated
        // layout; reversing the order leaves mTvTitle unbound and the setText below fails.
        ButterKnife.bind(this);
        mTvTitle.setText("实名认证");
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    public static void openActivityRealName(Activity activity) {
        Intent intent = new Intent(activity, RealNameActivity.class);
        activity.startActivity(intent);
    }
}
