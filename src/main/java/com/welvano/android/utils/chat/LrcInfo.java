package com.welvano.android.utils.chat;

/**
 * 音频步骤的歌词（lrc）信息
 */
public class LrcInfo {
}
