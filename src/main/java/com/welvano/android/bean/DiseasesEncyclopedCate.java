/*
 * Disease category with an id, a name and an isClick flag.
 */
package com.welvano.android.bean;

public class DiseasesEncyclopedCate {
	public boolean isClick;
	public int id;
	public String name;
}
