/*
 * Moves emoji between three forms: the bracketed name users type, the fNN code, and an ImageSpan
 * built from the drawable of that name. init must run before replaceWithNumber; until it does, the
 * table is empty and text passes through unchanged. getExpressionsString needs no setup and
 * depends only on the regex and the app's drawables.
 */
package com.welvano.android.live.controller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 直播聊天的表情。
 * 消息里的表情写作 [名字]；replaceWithNumber 把它换成编号 f00、f01…（名字在 EMOJI_NAMES 里的位置），
 * getExpressionsString 再把编号换成同名的图片资源（R.drawable.f00…），没有该图片时保留文字。
 */
public class EmojiManager {

    /** 表情名字，下标即编号 */
    public static final String[] EMOJI_NAMES = {
            "微笑", "撇嘴", "色", "发呆", "得意", "流泪", "害羞", "闭嘴", "睡", "大哭",
            "尴尬", "发怒", "调皮", "呲牙", "惊讶", "难过", "酷", "冷汗", "抓狂", "吐",
            "偷笑", "可爱", "白眼", "傲慢", "饥饿", "困", "惊恐", "流汗", "憨笑", "大兵",
            "奋斗", "咒骂", "疑问", "嘘", "晕", "折磨", "衰", "骷髅", "敲打", "再见",
            "擦汗", "抠鼻", "鼓掌", "糗大了", "坏笑", "左哼哼", "右哼哼", "哈欠", "鄙视", "委屈",
            "快哭了", "阴险", "亲亲", "吓", "可怜", "菜刀", "西瓜", "啤酒", "篮球", "乒乓",
            "咖啡", "饭", "猪头", "玫瑰", "凋谢", "示爱", "爱心", "心碎", "蛋糕", "闪电",
            "炸弹", "刀", "足球", "瓢虫", "便便", "月亮", "太阳", "礼物", "拥抱", "强",
            "弱", "握手", "胜利", "抱拳", "勾引", "拳头", "差劲", "爱你", "NO", "OK"
    };

    /** [名字] -> fNN */
    private static final Map<String, String> tagToNumber = new LinkedHashMap<String, String>();

    public static void init(Context ctx) {
        // Clearing first means repeated calls leave the same table.
        tagToNumber.clear();
        for (int i = 0; i < EMOJI_NAMES.length; i++) {
            // Index 9, for example, maps key "[大哭]" to "f09".
            tagToNumber.put("[" + EMOJI_NAMES[i] + "]", getNumber(i));
        }
    }

    /** 编号 i 的表情：f00、f01… */
    private static String getNumber(int i) {
        // Zero-padded to two digits, so 7 becomes f07 and 89 becomes f89.
        return String.format("f%02d", i);
    }

    /**
     * 把消息里的 [名字] 换成编号 fNN，不认识的名字不变
     */
    public static String replaceWithNumber(String text) {
        String result = text;
        // Replacement runs in insertion order, which is index order. Each tag is replaced
        // everywhere it occurs, so "hi[微笑][微笑]" becomes "hif00f00".
        for (Map.Entry<String, String> entry : tagToNumber.entrySet()) {
            result = result.replace(entry.getKey(), entry.getValue());
        }
        return result;
    }

    /**
     * 把文字里匹配 regex 的编号换成同名图片
     */
    public static SpannableString getExpressionsString(Context ctx, String text, String regex) {
        SpannableString spannable = new SpannableString(text);
        // The pattern is compiled on every call. The matched text is used as the drawable resource
        // name, so only matches that equal a drawable name become images.
        Matcher matcher = Pattern.compile(regex).matcher(text);
        while (matcher.find()) {
            String key = matcher.group();
            int resId = ctx.getResources().getIdentifier(key, "drawable", ctx.getPackageName());
            // getIdentifier returns 0 when no such drawable exists, and that match stays as plain
            // text.
            if (resId != 0) {
                Drawable drawable = ctx.getResources().getDrawable(resId);
                // An ImageSpan draws with the drawable's bounds, so they are set to its intrinsic
                // size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the code out of the
                // image span.
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
