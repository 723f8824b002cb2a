/*
 * One cartoon entry with title, image, link, paid flags and a string sortindex.
 */
package com.welvano.android.bean;

public class AllCartoonBean {

	public long id;
	public String title;
	public String imageurl;
	public String href;
	public int ispaid;

	public int needpay;
	public String sortindex;
}
