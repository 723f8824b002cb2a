package com.welvano.android.utils;

/**
 * Told which state the page came from.
 */
public interface StatusChangeListener {
	//fromStatus: 	1 刚进入该页面，2 从搜索状态回到此处
	public void changeStatus(int fromStatus);
}
