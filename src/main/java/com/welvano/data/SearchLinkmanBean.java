/*
 * Contact row: pnonename and a Bitmap avatar, both behind getters with no setters, plus a public
 * hasadd flag.
 */
package com.welvano.data;

import android.graphics.Bitmap;

/**
 * 通讯录里的一位联系人（医生）：名字、头像，是否已添加。
 */
public class SearchLinkmanBean {

	private String pnonename;
	private Bitmap headimage;
	public boolean hasadd;

	public String getPnonename() {
		return pnonename;
	}

	public Bitmap getHeadimage() {
		return headimage;
	}
}
