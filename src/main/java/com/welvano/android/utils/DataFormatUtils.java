/*
 * Converts between epoch milliseconds and date strings in several fixed patterns, creating a new
 * SimpleDateFormat in each call with the default time zone and locale. Each parsing method returns
 * local midnight of the parsed day in milliseconds. When the text does not match, the
 * ParseException is only printed and getTime on the null date throws NullPointerException.
 * getTimeDifferent and getTimeDif build day labels from the year, month and day helpers. The
 * weekday and day-offset helpers parse through dataToTime and then work on a Calendar.
 */
package com.welvano.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换类
 */
public class DataFormatUtils {
    public static String getStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    public static String getShortStringDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        return formatter.format(currentTime);
    }

    public static long dataToTime(String time) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    /**
     * dataToTimeNoSymbol and dataToTime1 use the same "yyyyMMdd" pattern, so they return the same
     * value for the same input.
     */
    public static long dataToTimeNoSymbol(String time) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            date = format.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public static long dataToTime1(String time) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        try {
            date = format.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public static long dataToTime2(String time) {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            date = format.parse(time);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    public static String timeToDataPoint(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(time);
    }

    public static String timeToData(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(time);
    }

    public static String timeToData1(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(time);
    }

    public static String timeToDataMonth(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM");
        return format.format(time);
    }

    /**
     * Time comes first and the date after it, so hour 9 minute 5 gives "09:05," followed by the
     * month, day and year.
     */
    public static String timeToReverseData(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm,MM月dd日,yyyy");
        return format.format(time);
    }

    public static String timeToReverseDataShort(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日,yyyy");
        return format.format(time);
    }

    public static String CountDown(long time) {

        // Each unit is what remains after subtracting the larger units, so for non-negative input
        // hours stay in 0–23 and minutes and seconds in 0–59.
        long day = time / (1000 * 60 * 60 * 24);
        long hour = (time / (1000 * 60 * 60)) - (day * 24);
        long min = ((time / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (time / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        StringBuffer sb = new StringBuffer();

        if (day > 0) {
            sb.append(day + "天");
        }

        // Once days are present the text stops at hours: 90061000 ms (1 day, 1 h, 1 min, 1 s)
        // gives "1天1小时"; with hour 0 it falls through, so 86461000 ms gives "1天1分1秒".
        if (hour > 0) {
            sb.append(hour + "小时");
            if (day > 0) {
                return sb.toString();
            }
        }

        if (min > 0) {
            sb.append(min + "分");
        }

        // Seconds are always appended on reaching here, so 0 ms gives "0秒".
        sb.append(s + "秒");
        return sb.toString();

    }

    public static String getTimeDifferent(long oldTime, long curTime) {
        String t = "";
        // The day helpers return two-digit strings such as "07", which parseInt turns into plain
        // day numbers for the comparisons below.
        int old = Integer.parseInt(DataFormatUtils.timeToDay(oldTime));
        int cur = Integer.parseInt(DataFormatUtils.timeToDay(curTime));
        // "Yesterday" also needs the same year and month, so a time on the last day of the
        // previous month gets the yyyy/MM/dd form instead.
        if (DataFormatUtils.time2Year(oldTime).equals(DataFormatUtils.time2Year(curTime))) {
            if (DataFormatUtils.time2Mon(curTime).equals(DataFormatUtils.time2Mon(oldTime))) {
                if (old == cur) {
                    String oldHour = time2Hour(oldTime);
                    // Hours above 12 get the afternoon prefix and lose 12, so 14:05 gives
                    // "下午2:05"; hours 00 to 12 keep the zero-padded hour, so 09:30 gives
                    // "上午09:30".
                    if (Integer.parseInt(oldHour) > 12) {

                        t = "下午" + (Integer.parseInt(oldHour) - 12) + ":" + time2Min(oldTime);
                    } else {
                        t = "上午" + oldHour + ":" + time2Min(oldTime);
                    }
                } else {
                    if (cur - old == 1) {
                        t = "昨天";
                    } else {
                        t = timeToDataDiagonal(oldTime);
                    }
                }
            } else {
                t = timeToDataDiagonal(oldTime);
            }
        } else {
            t = timeToDataDiagonal(oldTime);
        }
        return t;
    }

    /**
     * Follows the same rules as getTimeDifferent, except that a time from the same day is shown as
     * 24-hour HH:mm with no prefix, e.g. 14:05 stays "14:05".
     */
    public static String getTimeDif(long oldTime, long curTime) {
        String t = "";
        int old = Integer.parseInt(DataFormatUtils.timeToDay(oldTime));
        int cur = Integer.parseInt(DataFormatUtils.timeToDay(curTime));
        if (DataFormatUtils.time2Year(oldTime).equals(DataFormatUtils.time2Year(curTime))) {
            if (DataFormatUtils.time2Mon(curTime).equals(DataFormatUtils.time2Mon(oldTime))) {
                if (old == cur) {
                    String oldHour = time2Hour(oldTime);
                    t = oldHour + ":" + time2Min(oldTime);
                } else {
                    if (cur - old == 1) {
                        t = "昨天";
                    } else {
                        t = timeToDataDiagonal(oldTime);
                    }
                }
            } else {
                t = timeToDataDiagonal(oldTime);
            }
        } else {
            t = timeToDataDiagonal(oldTime);
        }
        return t;
    }

    public static String timeToDataDiagonal(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(time);
    }


    public static String timeToDay(long time) {
        SimpleDateFormat format = new SimpleDateFormat("dd");
        return format.format(time);
    }

    public static String time2Hour(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH");
        return format.format(time);
    }

    public static String time2Min(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm");
        return format.format(time);
    }

    public static String time2Year(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        return format.format(time);
    }

    public static String time2Mon(long time) {
        SimpleDateFormat format = new SimpleDateFormat("MM");
        return format.format(time);
    }

    /**
     * Takes seconds, not milliseconds: 59 gives "00:59", 125 gives "02:05" and 3725 gives
     * "01:02:05".
     */
    public static String time2MinAndSec(long date) {
        String time = "";
        if (date < 60) {
            time = String.format("00:%02d", date % 60);
        } else if (date < 3600) {
            time = String.format("%02d:%02d", date / 60, date % 60);
        } else {
            time = String.format("%02d:%02d:%02d", date / 3600, date % 3600 / 60, date % 60);
        }
        return time;
    }

    /**
     * 时间转成 "yyyy.MM.dd"（旧版血压页）
     */
    public static String timeToDataForDian(long time) {
        return timeToDataPoint(time);
    }

    /**
     * "yyyy.MM.dd" 转成毫秒，和 dataToTime 一样解析不了时抛 NullPointerException
     */
    public static long dataToTimeDian(String time) {
        // As in the other parsers, a non-matching string leaves date null, so getTime throws
        // instead of returning a default.
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        try {
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * 今天是星期几，星期一为 1，星期日为 7
     */
    public static int getDayOfWeek() {
        return toWeekDay(Calendar.getInstance());
    }

    /**
     * "yyyy-MM-dd" 这天是星期几，星期一为 1，星期日为 7
     */
    public static int getDayOfWeek(String day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dataToTime(day));
        return toWeekDay(calendar);
    }

    private static int toWeekDay(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 through Saturday 7; subtracting one and mapping Sunday to 7
        // gives Monday 1, Saturday 6 and Sunday 7.
        return dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
    }

    /**
     * "yyyy-MM-dd" 往后 days 天（可为负）的日期，同样是 "yyyy-MM-dd"
     */
    public static String getDateStr(String day, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dataToTime(day));
        // Calendar.add rolls over months and years, so adding 1 to the last day of a month gives
        // the first day of the next month, and a negative days value moves backwards.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return timeToData(calendar.getTimeInMillis());
    }
}
