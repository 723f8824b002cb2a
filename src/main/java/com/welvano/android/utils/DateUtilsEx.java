/*
 * A thin wrapper: strToDateLong returns DateUtil.getDateTime's result unchanged.
 */
package com.welvano.android.utils;

import java.util.Date;

/**
 * 日期字符串转换
 */
public class DateUtilsEx {

    /**
     * 将长时间格式字符串（yyyy-MM-dd HH:mm:ss）转换为时间，无法解析时返回 null
     */
    public static Date strToDateLong(String strDate) {
        return DateUtil.getDateTime(strDate);
    }
}
