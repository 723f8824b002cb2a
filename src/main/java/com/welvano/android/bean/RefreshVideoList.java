package com.welvano.android.bean;

/**
 * 刷新视频列表事件: the comment count num of the video at position index of the list.
 */
public class RefreshVideoList {
    /**
     * A list position, so it no longer fits once the list reorders.
     */
    public int index;
    public int num;
}
