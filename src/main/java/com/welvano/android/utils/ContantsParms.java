/*
 * Collects shared constants: broadcast action strings, request codes for activity results, a check
 * key, and integer result codes. In the result codes, 0 means success, negative values mark forced
 * update or program error, and the 10000, 20000 and 40000 ranges cover token or access, parameter
 * and no-data cases.
 */
package com.welvano.android.utils;

/**
 * @desc: 常量
 */

public class ContantsParms {


    /**
     * Intent action strings; the sender and the receiver must use these exact values for a
     * broadcast to match.
     */
    public static final String REFREASH_DATA = "com.welvano.android.action.refreashData";
    public static final String REFREASH_READ_NUM = "com.welvano.android.action.change_readcount";
    public static final String ACTION_NOTIFICATION_SETREAD = "com.welvano.android.action.notification_setread";
    public static final String ACTION_REFRESH_READCOUNT = "com.welvano.android.action.refresh_readcount";
    public static final String ACTION_DOCTOR_DETAIL = "com.welvano.android.action.doctor_detail";


    public final static String SECRET_KEY = "YOUR_SECRET_KEY";//校验码
    /**
     * Request codes used to tell activity results apart; two of them share the value 111.
     */
    public static final int REQUESTCODE_NONE = 9;
    public static final int REQUESTCODE_ARTICLEDETAIL = 123;
    public static final int GO_WRITECONTENT_FOR_DOCTOR = 111;
    public static final int GO_WRITECONTENT_FOR_ARTICLE = 111;


    /**
     * token无效，请重新获取
     */
    public static final int TOKEN_INVALID = 10001;

    /**
     * 没有访问权限
     */
    public static final int NO_ACCESS = 10003;

    /**
     * 缺少参数
     */
    public static final int LACK_PARAMETER = 20001;

    /**
     * 参数无效
     */

    public static final int INVALID_PARAMETER = 20002;

    /**
     * 其他原因
     */

    public static final int OTHER = 99999;

    /**
     * 没有数据
     */
    public static final int NO_DATA = 40001;


    /**
     * 操作成功
     */

    public static final int SUCCESS = 0;

    /**
     * token过期，请重新获取
     */

    public static final int TOKEN_OVERDUE = 10002;

    /**
     * 强制升级
     */
    public static final int FORCED_UPDATE = -2;


    /**
     * 程序异常
     */
    public static final int PROGRAM_EXCEPTION = -1;
}
