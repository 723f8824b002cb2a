/*
 * Formats, parses and compares dates with SimpleDateFormat patterns. Parsers return null, and
 * formatters return the empty string or the input unchanged, when they cannot work. The toTime
 * pair and isThis share one static SimpleDateFormat whose pattern is replaced on every call, while
 * the other methods build their own formatter. Time differences are counted in whole minutes or
 * larger units, truncated by integer division.
 */
package com.welvano.android.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public final static String DATE_DEFAULT_FORMATE = "yyyyMMdd"; // 默认的时间格式化类型
	public final static String DATE_FORMATE_ALL = "yyyy-MM-dd HH:mm:ss"; // 默认的时间格式化类型
	public final static String DATE_FORMATE_YEAR_MANTH_DAY = "yyyy-MM-dd"; // 年-月-日
	public final static String DATE_FORMATE_HOUR_MINUTE = "HH:mm"; // 小时-分钟
	public final static String DATE_MONTH_DAY = "MMdd"; // 月日
	public final static String DATE_MONTH__DAY = "MM-dd"; // 月-日
	public final static String DATE_YEAR = "yyyy"; // 年

	// 得到当前时间并转成String
	public static String getCurrentDate() {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMATE_ALL);
		Date date = new Date(System.currentTimeMillis());
		return dateFormat.format(date);
	}

	// 将时间字符串格式化为只包含年月日
	public static String getShortDate(String dateString) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				DATE_FORMATE_YEAR_MANTH_DAY);
		try {
			// parse reads only the leading yyyy-MM-dd part, so a string with a trailing time comes
			// back as just the day; an unparsable string is returned unchanged.
			Date date = dateFormat.parse(dateString);
			dateString = dateFormat.format(date);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return dateString;
	}



	public static String toDataString(Date date) {
		String dateStr="";
		if(date==null){
			dateStr="";
		}else{
			// Dates up to 1440 minutes before now show as HH:mm and older ones as yyyy-MM-dd; a
			// future date gives a negative difference and also shows as HH:mm.
			if(isBetweenOneday(date, new Date())){
				SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMATE_HOUR_MINUTE);
				dateStr = dateFormat.format(date);
			}else{
				SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMATE_YEAR_MANTH_DAY);
				dateStr = dateFormat.format(date);
			}
		}
		return dateStr;
	}

	// 将String字符串转成date类型

	public static Date toDateByString(String dateStr) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = null;
		try {
			// Returns null when the string does not start with the yyyy-MM-dd HH:mm pattern.
			date = format.parse(dateStr);
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return date;
	}

	// 判断两个时间差，是否超过一天
	public static boolean isBetweenOneday(Date smallDate, Date bigDate) {
		// A null on either side counts as within the range, here and in the two sibling checks
		// below.
		if(smallDate==null||bigDate==null){
			return true;
		}else{
			long timeSmall = smallDate.getTime();
			long timeBig = bigDate.getTime();
			// Integer division drops the seconds: 1440 minutes and 59 seconds become 1440 and
			// still return true.
			long differMinute = (timeBig - timeSmall) / (1000 * 60);
			if (differMinute<=1440) {
				return true;
			} else {
				return false;
			}
		}

	}

	// 判断两个时间差，是否超过五分钟
	public static boolean isBetweenFiveMinites(Date smallDate, Date bigDate) {
		if(smallDate==null||bigDate==null){
			return true;
		}else{
			long timeSmall = smallDate.getTime();
			long timeBig = bigDate.getTime();
			long differMinute = (timeBig - timeSmall) / (1000 * 60);
			if (differMinute<=5) {
				return true;
			} else {
				return false;
			}
		}

	}
	
	// 判断两个时间差，是否超过一个小时
		public static boolean isBetweenOneHours(Date smallDate, Date bigDate) {
			if(smallDate==null||bigDate==null){
				return true;
			}else{
				long timeSmall = smallDate.getTime();
				long timeBig = bigDate.getTime();
				long differMinute = (timeBig - timeSmall) / (1000 * 60);
				if (differMinute<=60) {
					return true;
				} else {
					return false;
				}
			}

		}

	// 将String字符串转成date类型,带时分秒的String类型转成date类型

	public static Date getDateTime(String dateTime) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// Returns null when the string does not match the pattern with seconds.
			date = format.parse(dateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * @param milliseconds
	 *            初始化Date类型 当前时间
	 * @param pattern
	 *            时间格式
	 * @return 时间值 该方法线程不安全
	 */
	public static SimpleDateFormat dateFormate = new SimpleDateFormat();

	public static String toTime(long milliseconds, String pattern) {
		return toTime(new Date(milliseconds), pattern);
	}

	/**
	 * @param date
	 *            传入Date类型
	 * @param pattern
	 *            时间格式
	 * @return 时间值 该方法线程不安全
	 */
	public static String toTime(Date date, String pattern) {

		// An empty or null pattern falls back to yyyyMMdd, and a null date to the current time.
		final String _pattern = TextUtils.isEmpty(pattern) ? "yyyyMMdd"
				: pattern;
		// applyPattern changes the shared formatter for every caller; an invalid pattern throws
		// here, outside the try, while a format error only yields the empty string.
		dateFormate.applyPattern(_pattern);
		final Date date1 = date == null ? new Date() : date;
		String s = "";
		try {
			s = dateFormate.format(date1);
		} catch (Exception e) {
		}
		return s;
	}

	/**
	 * @param pattern
	 * @return 判断该时间是不是今天
	 */
	public static boolean isThis(long millisconds, String pattern) {
		Date onLinedate = new Date(millisconds);
		Date offLinedate = new Date();
		String online = toTime(onLinedate, pattern);
		String offLine = toTime(offLinedate, pattern);		
		// Equality is as fine as the pattern: yyyyMMdd means the same day, yyyy the same year.
		return online.equals(offLine);
	}

	/**
	 * 得到相差天数
	 * @param date 给定的日期
	 * @param currentTimes 当前日期
	 * @return
	 */
	public static long getDifferDays(Date date, long currentTimes) {
		// Whole days, truncated toward zero: 91,800,000 ms, which is 25.5 hours, gives 1.
		return (currentTimes - date.getTime()) / 1000 / 60 / 60 / 24;
	}
	
	/**
	 * 得到相差小时
	 * @param date 给定的日期
	 * @param currentTimes 当前日期
	 * @return
	 */
	public static long getDifferHours(Date date, long currentTimes) {
		// Hours left after whole days: the same 91,800,000 ms is 25 hours minus 24, giving 1.
		return (currentTimes - date.getTime()) / 1000 / 60
					/ 60 - getDifferDays(date, currentTimes) * 24;
	}

	/**
	 * 得到相差分钟
	 * @param date 给定的日期
	 * @param currentTimes 当前日期
	 * @return
	 */
	public static long getDifferMinute(Date date, long currentTimes) {
		// Minutes left after days and hours: for that example, 1530 total minus 1440 minus 60
		// gives 30.
		return (currentTimes - date.getTime()) / 1000 / 60
				- getDifferDays(date, currentTimes) * 24 * 60 
				- getDifferHours(date, currentTimes) * 60;
	}
	
	/**
	 * 比较两个时间是不是同年同月同日
	 * @param sendDate
	 * @param time
	 * @return
	 */
	public static boolean isSameDate(Date sendDate, long time) {
		// Compares calendar days by formatting both values with yyyy-MM-dd in the default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String ds1 = sdf.format(sendDate);
		Date today = new Date(time);
		String ds2 = sdf.format(today);
		return ds1.equals(ds2);
	}

	// 将日期转为字符串
	public static String toStringWithFormat(Date date, String formateStr) {
		String dateStr="";
		// A null date gives an empty string; formateStr must be a valid pattern, or the
		// SimpleDateFormat constructor throws.
		if(date==null){
			dateStr="";
		}else{
			SimpleDateFormat dateFormat = new SimpleDateFormat(formateStr);
			dateStr = dateFormat.format(date);
		}
		return dateStr;
	}
}
