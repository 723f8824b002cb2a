package com.welvano.android.utils.chat;

/**
 * lrc 歌词解析器，结果是 LrcInfo
 */
public class ParserLrc {
}
