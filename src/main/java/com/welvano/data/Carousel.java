/*
 * Holds one slide's title, image address and link. carouselVoluation copies them from the JSON
 * keys of the same names.
 */
package com.welvano.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅页顶部的轮播图。
 */
public class Carousel {

	public String title;
	public String imgurl;
	public String href;

	/**
	 * 从 JSON 读出一张，缺少字段时抛出 JSONException
	 */
	public static Carousel carouselVoluation(JSONObject json) throws JSONException {
		Carousel carousel = new Carousel();
		carousel.title = json.getString("title");
		carousel.imgurl = json.getString("imgurl");
		carousel.href = json.getString("href");
		return carousel;
	}
}
