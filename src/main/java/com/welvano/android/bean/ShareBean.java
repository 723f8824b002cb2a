/*
 * data is a ShareInfo object, with no page or list around it.
 */
package com.welvano.android.bean;

/**
 * 分享信息.
 */
public class ShareBean extends BaseItem {
	public ShareInfo data;
}
