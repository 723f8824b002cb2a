/*
 * Holds an item's id, title and image together with an int position.
 */
package com.welvano.android.bean;

public class CartoonReadBean {

	public long id;
	public String title;
	public String imageurl;
	public int position;
}
