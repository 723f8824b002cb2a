/*
 * Unfollow confirmation: it reuses AlertDialog's builder, then recolors btn_pos, which exists only
 * after super.builder() has created it.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;

/**
 * 取消关注确认框: 标题、说明和两个按钮, 确认按钮为红色; 其余同AlertDialog。
 */
public class AttentionDialog extends AlertDialog {

	public AttentionDialog(Context context) {
		super(context);
	}

	@Override
	public AttentionDialog builder() {
		super.builder();
		btn_pos.setTextColor(Color.parseColor("#FD4A2E"));
		return this;
	}
}
