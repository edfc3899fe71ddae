/*
 * Wraps a header bar already present in an activity's layout: it looks up the header, title, back
 * and right-hand buttons by id and exposes setters that return the same object, so calls can be
 * chained. The back button finishes the activity until a caller replaces its click listener.
 */
package com.telvivo.sdk.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvivo.sdk.R;
import com.telvivo.tools.ViewUtils;

public class AgentNavBar {
	RelativeLayout llyt_header;
	ImageButton ibtn_back;// 返回按钮
	TextView tv_title;// 标题
	ImageButton ibtn_operation;// 其他操作
	Activity activity;

	/**
	 * The activity must already have set a layout containing these ids; the views are looked up
	 * once, here, and reused by every setter.
	 */
	public AgentNavBar(Activity activity) {
		tv_title = ViewUtils.findViewById(activity, R.id.tv_title);
		llyt_header = ViewUtils.findViewById(activity, R.id.llyt_header);
		ibtn_back = ViewUtils.findViewById(activity, R.id.ibtn_back);
		ibtn_operation = ViewUtils.findViewById(activity, R.id.ibtn_operation);

		this.activity = activity;
		// Installs the default back action so the button works even if the caller never sets one.
		setLeftBtnOnClickListenerDefault();

	}

	public void setLeftBtnOnClickListenerDefault() {
		ibtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(activity!=null) {
                    activity.finish();
                }
			}
		});
	}

	public AgentNavBar setLeftBtnImageResource(int resid) {
		ibtn_back.setImageResource(resid);
		return this;
	}

	/**
	 * A view holds one click listener, so this replaces the default finish action set in the
	 * constructor.
	 */
	public AgentNavBar setLeftBtnOnClickListener(
			View.OnClickListener onClickListener) {
		ibtn_back.setOnClickListener(onClickListener);
		return this;
	}

	public AgentNavBar setTitle(String titleStr) {
		tv_title.setText(titleStr);
		return this;
	}

	public AgentNavBar setBackgroundColor(int backgroundColor) {
		llyt_header.setBackgroundColor(backgroundColor);
		return this;
	}

	public AgentNavBar setRightBtnImageResource(int resid) {
		ibtn_operation.setImageResource(resid);
		return this;
	}

	public AgentNavBar setRightBtnOnClickListener(
			View.OnClickListener onClickListener) {
		ibtn_operation.setOnClickListener(onClickListener);
		return this;
	}

}
