package com.welvano.android.bean;

/**
 * 科普漫画系列.
 * ispaid 0未购买, 1已经购买; needpay 0免费, 1付费; isupdated 1 when the series has new chapters.
 */
public class ScienceCartoonBean {
	public long id;
	public String title;
	public String seriestitle;
	public String imageurl;
	public String href;
	public int needpay;
	public int ispaid;
	/**
	 * A flag separate from ispaid and needpay, to be read on its own.
	 */
	public int isupdated;
}
