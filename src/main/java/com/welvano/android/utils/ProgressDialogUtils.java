/*
 * Tracks only the latest overlay made by showDialog(Context, ViewGroup), through a weak reference,
 * so the static field does not keep a closed page's views alive. Each overlay call replaces that
 * reference. The ProgressDialog variants never touch it, so isShow does not see them.
 */
package com.welvano.android.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * 加载中提示。
 * showDialog(context, 根布局) 在根布局上盖一层带转圈的 LinearLayout（挡住点击），Close(返回值, 根布局) 移除；
 * showDialog(context, 文字) 是系统的 ProgressDialog，Close(dialog) 关闭。
 * isShow() 表示当前有没有正在显示的加载提示，调用方用它避免重复请求。
 */
public class ProgressDialogUtils {

    /** 最近一次显示的加载层 */
    private static WeakReference<LinearLayout> current;

    public static LinearLayout showDialog(Context context, ViewGroup parent) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // A clickable overlay consumes touches, so views underneath do not receive them while it
        // is shown.
        layout.setClickable(true);
        layout.addView(new ProgressBar(context));
        // Added as the last child, the overlay is drawn over earlier children only in parents that
        // stack children, such as FrameLayout.
        parent.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        current = new WeakReference<LinearLayout>(layout);
        return layout;
    }

    public static void Close(LinearLayout dialog, ViewGroup parent) {
        // Null arguments are ignored. current is not cleared here; isShow sees the removal because
        // the overlay's parent becomes null.
        if (dialog != null && parent != null) {
            parent.removeView(dialog);
        }
    }

    public static ProgressDialog showDialog(Context context, String message) {
        // This overload makes the dialog cancelable by default.
        return showDialog(context, message, true);
    }

    /**
     * @param cancelable 能否用返回键取消
     */
    public static ProgressDialog showDialog(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static void Close(ProgressDialog dialog) {
        // Null or already hidden dialogs are ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 最近一次显示的加载层还在界面上（没有 Close，页面也没有关闭）
     */
    public static boolean isShow() {
        LinearLayout layout = current == null ? null : current.get();
        // getParent is null after Close, and the window token is null once the page's window is
        // gone. The weak reference can also be cleared by garbage collection; any of these three
        // cases gives false.
        return layout != null && layout.getParent() != null && layout.getWindowToken() != null;
    }
}
