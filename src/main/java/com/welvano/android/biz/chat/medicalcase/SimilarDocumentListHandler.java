/*
 * Turns a document-list response into DocumentVO objects and hands them to the subclass through
 * onGotDocumentList. A bare array response is parsed directly. An object response also records
 * total and current and parses its "list" array. Each response starts a fresh list, so a callback
 * never mixes results from earlier calls.
 */
package com.welvano.android.biz.chat.medicalcase;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.vo.DocumentVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SimilarDocumentListHandler extends BaseHttpResponseHandler {

	private List<DocumentVO> list;
	private Integer total;
    private Integer current;

	@Override
	public void onGotDataList(JSONArray dataList) throws JSONException {
		list= new ArrayList<DocumentVO>();
		parseData(dataList);
	}

	@Override
	public void onGotData(JSONObject model) throws JSONException {
		list= new ArrayList<DocumentVO>();
		// A null object still triggers the callback, with an empty list.
		if(model==null){
			onGotDocumentList(list);
		}else{
            // optInt gives 0 when a key is missing.
            total = model.optInt("total");
            current = model.optInt("current");
            // optJSONArray returns null when "list" is absent; an empty array stands in for it.
            JSONArray listModel = model.optJSONArray("list");
            parseData(listModel != null ? listModel : new JSONArray());
		}
	}

    /**
     * Each element must be a JSON object, or getJSONObject throws. Missing fields fall back to an
     * empty string, 0 or false. The callback runs once after the loop, also for an empty array.
     */
    public void parseData(JSONArray listModel) throws JSONException {

        for(int i = 0;i<listModel.length();i++){
            DocumentVO documentEntity = new DocumentVO();
            JSONObject model = listModel.getJSONObject(i);
            documentEntity.setId(model.optString("id"));
            documentEntity.setTitle(model.optString("title"));
            documentEntity.setDid(model.optString("did"));
            documentEntity.setName(model.optString("name"));
            documentEntity.setSummary(model.optString("summary"));
            documentEntity.setImg(model.optString("img"));
            documentEntity.setUcount(model.optInt("ucount"));
            documentEntity.setTeam(model.optBoolean("isteam"));
            documentEntity.setType(model.optInt("type"));
            list.add(documentEntity);

        }
        onGotDocumentList(list);
    }
	
    public abstract void onGotDocumentList(List<DocumentVO> documentList);

	/**
	 * Page count from a paged response; null for a bare array response.
	 */
	public Integer getTotal() {
		return total;
	}
}
