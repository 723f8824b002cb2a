/*
 * AlertDialog with a red confirm button. Each override calls the parent and returns this as
 * AlertDeleteDialog, so chained calls keep the subtype.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * 删除确认框: 内容和确认/取消两个按钮, 确认按钮为红色; 其余同AlertDialog。
 * 各方法返回AlertDeleteDialog, 调用方可把整串调用赋给AlertDeleteDialog变量。
 */
public class AlertDeleteDialog extends AlertDialog {

	public AlertDeleteDialog(Context context) {
		super(context);
	}

	@Override
	public AlertDeleteDialog builder() {
		super.builder();
		// Runs after super.builder(), since btn_pos exists only once the parent has built it.
		btn_pos.setTextColor(Color.parseColor("#FD4A2E"));
		return this;
	}

	@Override
	public AlertDeleteDialog setMsg(String msg) {
		super.setMsg(msg);
		return this;
	}

	@Override
	public AlertDeleteDialog setCancelable(boolean cancel) {
		super.setCancelable(cancel);
		return this;
	}

	@Override
	public AlertDeleteDialog setPositiveButton(String text, View.OnClickListener listener) {
		super.setPositiveButton(text, listener);
		return this;
	}

	@Override
	public AlertDeleteDialog setNegativeButton(String text, View.OnClickListener listener) {
		super.setNegativeButton(text, listener);
		return this;
	}
}
