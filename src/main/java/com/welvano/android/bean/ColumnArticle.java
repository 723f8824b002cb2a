/*
 * One article of a column, with topicid, a list of image URLs, a string sortindex, type fields and
 * a url.
 */
package com.welvano.android.bean;

import java.util.List;

public class ColumnArticle {


	public long id;
	public long topicid;
	
	public String  title;
	public String  description;
	public List<String>  imageurl;
	public String   sortindex;
	
	public int articletype;
	public int type;
	public String url;
}
