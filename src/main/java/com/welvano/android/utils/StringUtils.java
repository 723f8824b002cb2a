/*
 * Text helpers: emoji checks and removal share one character test, and both duration formatters,
 * for milliseconds and for seconds, go through formatSeconds.
 */
package com.welvano.android.utils;

import android.app.Activity;

import java.util.Locale;

/**
 * 字符串处理
 */
public class StringUtils {

    /**
     * 是否含有表情字符，含有时提示不支持
     */
    public static boolean isContainEmoji(Activity activity, String source) {
        // source must not be null; the scan stops at the first match, so at most one toast is
        // shown.
        for (int i = 0; i < source.length(); i++) {
            if (isEmojiCharacter(source.charAt(i))) {
                ToastUtils.ShowShort(activity, "不支持输入表情");
                return true;
            }
        }
        return false;
    }

    /**
     * 去掉表情字符
     */
    public static String replaceEmoji(String source) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < source.length(); i++) {
            char c = source.charAt(i);
            if (!isEmojiCharacter(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isEmojiCharacter(char c) {
        // NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD are allowed; everything else counts as
        // emoji, including each surrogate half, so an emoji stored as a surrogate pair is flagged
        // or removed as both its chars.
        return !((c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF))
                || ((c >= 0xE000) && (c <= 0xFFFD)));
    }

    /**
     * 视频/音频播放时间，毫秒转成 mm:ss（超过一小时为 h:mm:ss）
     */
    public static String formatVideoDuration(long millis) {
        // Integer division truncates, e.g. 61500 ms gives 61 s and 01:01.
        return formatSeconds(millis / 1000);
    }

    /**
     * 音频时长，秒转成 mm:ss（超过一小时为 h:mm:ss）
     */
    public static String formatAudioDuration(long seconds) {
        return formatSeconds(seconds);
    }

    private static String formatSeconds(long totalSeconds) {
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        // e.g. 3725 s gives 1:02:05, while 125 s gives 02:05.
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * 截取前 length 个字符
     */
    public static String SubString(String s, int length) {
        if (s != null && s.length() > length) {
            return s.substring(0, length);
        }
        return s;
    }
}
