/*
 * Shows and hides a loading dialog with a spinning image over an Activity. The static waitDialog
 * links the two calls. showWindowsDialog creates and shows a new dialog only when the network is
 * available, the Activity is not finishing and no dialog is already showing. dismissWindowsDialog
 * closes the dialog that was created last.
 */
package com.welvano.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alipay.android.phone.mrpc.core.NetworkUtils;
import com.welvano.android.R;

/**
 * 播放录音的Dialog
 */

public class AudioPlayDialogUtils {

    public static Dialog waitDialog;


    /**
     * 显示Dialog
     */
    public static void showWindowsDialog(Activity context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (context.isFinishing())
            return;
        // Returns when a dialog exists and is showing, so repeated calls while it is up create no
        // second dialog.
        if (!(waitDialog == null || !waitDialog.isShowing())) {
            return;
        }

        waitDialog = new Dialog(context, R.style.loading_dialog2);
        waitDialog.setContentView(R.layout.progressdialoglayout);

        waitDialog.setCanceledOnTouchOutside(false);

        ImageView image = (ImageView) waitDialog.findViewById(R.id.img_img);
        Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);

        if (!waitDialog.isShowing()) {
            image.startAnimation(mAnimation);
            waitDialog.show();
        }

    }

    /**
     * 取消Dialog
     */
    public static void dismissWindowsDialog(Activity context) {
        // Dismissal is skipped while the Activity is finishing, so waitDialog keeps its reference
        // until the next show call replaces it.
        if (waitDialog != null && waitDialog.isShowing() && !context.isFinishing()) {
            waitDialog.dismiss();
        }
    }

}
