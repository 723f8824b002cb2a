/*
 * Article item with an id, articletype, description, list of image URLs, title and link.
 */
package com.welvano.android.bean;

import java.util.List;

public class CommonArticle {

	public long id;
	public int articletype;
	public String description;
	public List<String> imageurl;
	public String title;
	public String href;
}
