/*
 * Adds nothing to AlertDialog and builds and behaves exactly like it.
 */
package com.welvano.android.view;

import android.content.Context;

/**
 * 固定样式的确认框(漫画阅读页退出时提示收藏): 内容和两个按钮; 同AlertDialog。
 */
public class AlertFixedDialog extends AlertDialog {

	public AlertFixedDialog(Context context) {
		super(context);
	}
}
