/*
 * Turns server replies shaped as code, msg and data into model lists and passes them to the
 * caller's callback. Each public parser first checks the status code, then parses the data field
 * again and walks its arrays, building each item with the model class's static valuation method. A
 * JSONException, such as a missing key, is printed and swallowed, so the callback is simply not
 * called. A wrong code alone does not stop parsing.
 */
package com.welvano.android.http;

import android.content.Context;

import com.welvano.android.core.ISuccessCallbackChoice;
import com.welvano.android.core.ISuccessCallbackSub;
import com.welvano.android.core.ISuccessContentlibCallback;
import com.welvano.android.utils.ToastUtils;
import com.welvano.data.Carousel;
import com.welvano.data.ChoiceItem;
import com.welvano.data.Departments;
import com.welvano.data.SubItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {
	/**
	 * Only informs the user: a code other than codeNum shows msg as a short toast, then returns
	 * normally, so the caller goes on parsing the same reply.
	 */
	private static void codeJsonParse(Context context, JSONObject jsobj,
			final int codeNum) throws JSONException {
		int code = jsobj.getInt("code");
		if (code != codeNum) {
			ToastUtils.ShowShort(context, jsobj.getString("msg"));
		}
	}

	public static void SubJsonParse(String jsonData, Context context,
			ISuccessCallbackSub<SubItem> callback) {
		try {
			JSONObject jsobj = new JSONObject(jsonData);
			codeJsonParse(context, jsobj, 1);
			// data is read as text and parsed a second time, so it must hold a JSON object;
			// getString on a nested object yields its serialized JSON.
			String dataString = jsobj.getString("data");
			JSONObject data = new JSONObject(dataString);
			SubItem subItem=new SubItem();
			if (data != null) {
				int current = data.getInt("current");
				// A nonzero current fills both departments and carousels; zero gives carousels
				// only. For example, current 0 with two slides yields a SubItem whose department
				// list is never set.
				if (current != 0) {
					String listString=data.getString("list");
					JSONArray list=new JSONArray(listString);
					ArrayList<Departments> departmentsList=new ArrayList<Departments>();
					ArrayList<Carousel> carouselsList=new ArrayList<Carousel>();
					if (list!=null && list.length() > 0) {
						for(int i=0; i<list.length();i++)
						{
							JSONObject json=list.getJSONObject(i);
							if (json!=null) {
								Departments departments=new Departments();
								departments=Departments.departmentVoluation(json);
								departmentsList.add(departments);
							}
						} 
						// Set only when list has entries, so an empty list leaves departments
						// unset on the SubItem.
						subItem.setDepartments(departmentsList);
					}
					String slidelistString=data.getString("slidelist");
					JSONArray slidelist=new JSONArray(slidelistString);
					if (slidelist!=null&&slidelist.length()>0) {
						for(int i=0;i<slidelist.length();i++) {
							JSONObject json=slidelist.getJSONObject(i);
							if (json!=null) {
								Carousel carousel=new Carousel();
								carousel=Carousel.carouselVoluation(json);
								carouselsList.add(carousel);
							}	
						}
						subItem.setCarousels(carouselsList);
					}
					// Runs even when both arrays were empty, so the receiver must cope with unset
					// lists.
					if (callback != null) {
						callback.Success(subItem);
					}

				} else {
					// A missing slidelist key throws here, so no callback is made even though the
					// status code was fine.
					String slidelistString=data.getString("slidelist");
					JSONArray slidelist=new JSONArray(slidelistString);
					ArrayList<Carousel> carouselsList=new ArrayList<Carousel>();
					if (slidelist!=null&&slidelist.length()>0) {
						for(int i=0;i<slidelist.length();i++) {
							JSONObject json=slidelist.getJSONObject(i);
							if (json!=null) {
								Carousel carousel=new Carousel();
								carousel=Carousel.carouselVoluation(json);
								carouselsList.add(carousel);
							}	
						}
						subItem.setCarousels(carouselsList);
					}
					if (callback != null) {
						callback.Success(subItem);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return;
	}

	public static void ChoiceJSONParse(String jsonData, Context context,
			ISuccessCallbackChoice<ArrayList<ChoiceItem>> callbackChoice) {
		try {
			JSONObject jsobj = new JSONObject(jsonData);
			codeJsonParse(context, jsobj, 1);
			String dataString = jsobj.getString("data");
			JSONObject data = new JSONObject(dataString);
			if (data != null) {
				int count = data.getInt("count");
				// A count of zero or less ends quietly without a callback. The array length, not
				// count, decides how many items are built.
				if (count > 0) {
					String listString = data.getString("list");
					JSONArray list = new JSONArray(listString);
					ArrayList<ChoiceItem> mItems = new ArrayList<ChoiceItem>();
					if (list != null && list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							JSONObject json = list.getJSONObject(i);
							if (json != null) {
								ChoiceItem item = new ChoiceItem();
								item = ChoiceItem.ChoiceVoluation(json);
								mItems.add(item);
							}

						}
					}
					// With count above zero but an empty array, this passes an empty list.
					if (callbackChoice != null) {
						callbackChoice.Success(mItems);
					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public static void ContlibJSONParse(String jsonData, Context context,
			ISuccessContentlibCallback<ArrayList<Departments>> contentlibCallback) {
		try {
			JSONObject jsobj = new JSONObject(jsonData);
			codeJsonParse(context, jsobj, 1);
			String dataString = jsobj.getString("data");
			JSONObject data = new JSONObject(dataString);
			if (data != null) {
				int count = data.getInt("count");
				// Unlike the choice parser, any nonzero count, negative ones included, goes on to
				// parse the list.
				if (count != 0) {
					String listString = data.getString("list");
					JSONArray list = new JSONArray(listString);
					ArrayList<Departments> mItems = new ArrayList<Departments>();
					if (list != null && list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							JSONObject json = list.getJSONObject(i);
							if (json != null) {
								Departments item = new Departments();
								item = Departments.departmentVoluation(json);
								mItems.add(item);
							}
						}
					}
					if (contentlibCallback != null) {
						contentlibCallback.SuccessCotentlibItem(mItems);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
