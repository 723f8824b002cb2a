/*
 * Date helpers for the health-plan calendar. Day shifts go through addDays on the device's default
 * calendar. The today and yesterday checks pass a millisecond time to DateUtil.isSameDate.
 */
package com.welvano.android.utils.chat;

import com.welvano.android.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 健康计划日历用的日期工具
 */
public class DateUtils {

	public static String convertDateToStringWithFormat(Date date, String format) {
		// Each call makes a new formatter in the default locale and time zone, so no formatter
		// instance is shared between callers.
		return new SimpleDateFormat(format).format(date);
	}

	public static Date getPreviousDay(Date date) {
		return addDays(date, -1);
	}

	public static Date getNextDay(Date date) {
		return addDays(date, 1);
	}

	public static boolean isToday(Date date) {
		return DateUtil.isSameDate(date, System.currentTimeMillis());
	}

	public static boolean isYestoday(Date date) {
		return DateUtil.isSameDate(date, addDays(new Date(), -1).getTime());
	}

	/**
	 * 与今天同年同月
	 */
	public static boolean isCurrentMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		Calendar now = Calendar.getInstance();
		return c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.MONTH) == now.get(Calendar.MONTH);
	}

	/**
	 * Calendar.add rolls over month and year ends and keeps the time of day, so 31 March at 10:00
	 * plus one day gives 1 April at 10:00.
	 */
	private static Date addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTime();
	}
}
