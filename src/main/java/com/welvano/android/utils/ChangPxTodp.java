package com.welvano.android.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class ChangPxTodp {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
