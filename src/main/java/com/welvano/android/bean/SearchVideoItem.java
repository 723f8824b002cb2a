package com.welvano.android.bean;

import java.io.Serializable;

/**
 * 搜索结果: one video; time is its length in seconds.
 */
public class SearchVideoItem implements Serializable {
	public int id;
	public String title;
	public String imageurl;
	/**
	 * In seconds, so 125 shows as 2:05 in minutes and seconds.
	 */
	public int time;
	public int mpid;
	public String mpname;
	public String mpimageurl;
	public String videourl;
	public AvinfoBean avinfo;
}
