package com.welvano.android.bean;

/**
 * 频道项, cached through ChannelDaoInface.
 */
public class ChannelItem {
}
