/*
 * Converts dp to px by delegating to DensityUtil.dip2px, with the same rounding.
 */
package com.welvano.android.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class ChangPxTodp {

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
