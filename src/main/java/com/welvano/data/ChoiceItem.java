/*
 * A serializable title and link pair with getters and setters. ChoiceVoluation fills a new one
 * from the JSON keys title and link, going through the setters.
 */
package com.welvano.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 精选内容：标题和链接。
 */
public class ChoiceItem implements Serializable {
	/**
	 * A fixed version id keeps serialized copies compatible while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String link;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * 从 JSON 读出一条，缺少字段时抛出 JSONException
	 */
	public static ChoiceItem ChoiceVoluation(JSONObject json) throws JSONException {
		ChoiceItem item = new ChoiceItem();
		item.setTitle(json.getString("title"));
		item.setLink(json.getString("link"));
		return item;
	}
}
