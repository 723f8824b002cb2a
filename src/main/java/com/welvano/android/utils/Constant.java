/*
 * Holds shared sizes and IDs; width and height are 80dp converted to pixels when the class first
 * loads, so BaseApplication must already exist by then.
 */
package com.welvano.android.utils;

import com.welvano.android.base.BaseApplication;

public class Constant {

    //==========================一系列常用的变量
    public static int width = Utils.dip2px(BaseApplication.getInstance(), 80);
    public static int height = Utils.dip2px(BaseApplication.getInstance(), 80);
    public static int max = 10;
    public static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";//微信支付Id
}
