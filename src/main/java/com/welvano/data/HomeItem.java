/*
 * Extends Item with an author string and a favorite count.
 */
package com.welvano.data;

public class HomeItem extends Item {
	private static final long serialVersionUID = -6425181835297374858L;
	public String author;// 作者
	public int favoritecount;
}
