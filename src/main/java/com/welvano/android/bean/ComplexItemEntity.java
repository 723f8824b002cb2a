/*
 * Holds a category name and a string cateid, plus an item's id, title and link.
 */
package com.welvano.android.bean;

public class ComplexItemEntity {
	public String catename;
	public long id;
	public String title;
	public String href;
	public String cateid;
}
