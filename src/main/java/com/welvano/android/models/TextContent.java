/*
 * Holds a text-type content item with body text and a cover image URL, alongside the fields kept
 * in BaseContent.
 */
package com.welvano.android.models;

import org.json.JSONException;
import org.json.JSONObject;

public class TextContent extends BaseContent {

	private String Content;
	private String CoverImageUrl;

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getCoverImageUrl() {
		return CoverImageUrl;
	}

	public void setCoverImageUrl(String coverImageUrl) {
		CoverImageUrl = coverImageUrl;
	}

	/**
	 * Each field is read with getInt or getString, so any missing key or wrong type throws
	 * JSONException, and fields set before that point stay set.
	 */
	public void ParseJson(JSONObject json) throws JSONException {

		setId(json.getInt("Id"));
		setCategoryId(json.getInt("CategoryId"));
		setCategoryName(json.getString("CategoryName"));
		setTitle(json.getString("Title"));
		setSummary(json.getString("Summary"));
		setContent(json.getString("Content"));
		setCoverImageUrl(json.getString("CoverImageUrl"));
		setShareImageUrl(json.getString("ShareImageUrl"));
		setAddDate(json.getString("AddDate"));

	}

}
