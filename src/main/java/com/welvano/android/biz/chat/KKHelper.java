/*
 * Two static helpers for the consultation screens. One passes a fixed loading text to
 * ProgressDialogUtils and hands back the dialog; the other passes the application instance to
 * ToastUtils.
 */
package com.welvano.android.biz.chat;

import android.app.Activity;
import android.app.ProgressDialog;

import com.welvano.android.base.BaseApplication;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;

/**
 * 问诊模块的提示：加载中对话框和 Toast
 */
public class KKHelper {

	/**
	 * 显示“加载中”，返回的对话框由调用方关闭
	 */
	public static ProgressDialog showProgreeDialog(Activity activity) {
		return ProgressDialogUtils.showDialog(activity, "加载中...");
	}

	/**
	 * 用应用的 Context 弹出 Toast，页面关闭后也能显示
	 */
	public static void showToast(String msg) {
		ToastUtils.ShowShort(BaseApplication.getInstance(), msg);
	}
}
