package com.welvano.android.bean;

import java.util.List;

/**
 * 搜索, 文章 实体 bean. articletype 9 is a video.
 */
public class SearchArticle {
	public long id;
	public int articletype;
	public String title;
	public String description;
	public String url;
	/**
	 * A list, so one article can carry several images; readcount below is text.
	 */
	public List<String> imageurl;
	public String readcount;
	public String mpheadimageurl;
	public String mpname;
	public String mporgname;
}
