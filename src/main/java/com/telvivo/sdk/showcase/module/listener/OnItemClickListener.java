/*
 * Callback that a list or grid invokes with the clicked view and its position.
 */
package com.telvivo.sdk.showcase.module.listener;

import android.view.View;

/**
 * 项目中通用的列表或者网格ITEM监听器
 */
public interface OnItemClickListener {
	void onItemClick(View v, int position);
}
