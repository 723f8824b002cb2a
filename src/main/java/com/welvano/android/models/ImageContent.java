/*
 * Holds a picture-type content item and fills it from a JSON object with capitalised keys,
 * including the fields kept in BaseContent.
 */
package com.welvano.android.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageContent extends BaseContent {

	private String[] ImageList;

	public String[] getImageList() {
		return ImageList;
	}

	public void setImageList(String[] imageList) {
		ImageList = imageList;
	}

	/**
	 * Every key is required, so a missing key or wrong type makes getInt, getString or
	 * getJSONArray throw JSONException. The image list is copied string by string into a new
	 * array, so an empty JSON array gives a zero-length array.
	 */
	public void ParseJson(JSONObject json) throws JSONException {

		setId(json.getInt("Id"));
		setCategoryId(json.getInt("CategoryId"));
		setCategoryName(json.getString("CategoryName"));
		setTitle(json.getString("Title"));
		setSummary(json.getString("Summary"));
		JSONArray jsonArray = json.getJSONArray("ImageList");
		String[] imageList = new String[jsonArray.length()];
		for(int i=0;i <imageList.length;i++){
			imageList[i] = jsonArray.getString(i);
		}
		
		setImageList(imageList);
		setShareImageUrl(json.getString("ShareImageUrl"));
		setAddDate(json.getString("AddDate"));

	}
	
}
