/*
 * Adapts a medical-case upload response to two subclass callbacks: success receives the "id" field
 * of the response object, and failure is routed from onGotDataFailed.
 */
package com.welvano.android.biz.chat.medicalcase;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.YaltaError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UploadMedicalcaseHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject model) throws JSONException {
		String meicalcaseId=model.optString("id");
		if(meicalcaseId!=null){
			onUploadMeadicalcaseSuccess(meicalcaseId);
		}
	}
	
	public abstract void onUploadMeadicalcaseSuccess(String meicalcaseId);
	public abstract void onUploadMeadicalcaseFailure();

	/**
	 * Failures are reported through onUploadMeadicalcaseFailure.
	 */
	public void onGotDataFailed(YaltaError error){
		onUploadMeadicalcaseFailure();
	}

}
