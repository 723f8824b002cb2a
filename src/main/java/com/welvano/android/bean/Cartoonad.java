/*
 * One ad entry; needpay is a long here while ispaid is an int.
 */
package com.welvano.android.bean;

public class Cartoonad {

	public String imageurl;
	public String href;
	public long needpay;
	public long id;
	public String title;
	public int ispaid;

}
