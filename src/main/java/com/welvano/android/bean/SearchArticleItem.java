package com.welvano.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索结果: one article. type 1 is an article (articletype 9 a video, 2 a cartoon), 99 a topic and
 * 100 a disease page, both by topicid.
 */
public class SearchArticleItem implements Serializable {
	public long id;
	public int type;
	public int articletype;
	/**
	 * Used instead of id for types 99 and 100.
	 */
	public long topicid;
	public String title;
	public String description;
	public String href;
	/**
	 * Zero or more image URLs; null when the field is absent.
	 */
	public List<String> imageurl;
	public long mpid;
	public int mptype;
	public String mpheadimageurl;
	public String mpname;
	public String mporgname;
}
