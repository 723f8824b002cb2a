/*
 * A mutable record of the fields shared by content items, filled through its setters. Each setter
 * stores its argument unchanged, with no checks. The class offers no getters, so nothing shown
 * here reads the values back.
 */
package com.welvano.android.models;

/**
 * Fields shared by the text and image contents.
 */
public class BaseContent {

	private int Id;
	private int CategoryId;
	private String CategoryName;
	private String Title;
	private String Summary;
	private String ShareImageUrl;
	private String AddDate;

	public void setId(int id) {
		Id = id;
	}

	public void setCategoryId(int categoryId) {
		CategoryId = categoryId;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public void setShareImageUrl(String shareImageUrl) {
		ShareImageUrl = shareImageUrl;
	}

	public void setAddDate(String addDate) {
		AddDate = addDate;
	}
}
