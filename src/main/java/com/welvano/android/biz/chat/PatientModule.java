/*
 * Fetches the patient list through the REST client and maps a single patient JSON object onto a
 * PatientEntity.
 */
package com.welvano.android.biz.chat;

import android.content.Context;

import com.welvano.android.dao.chat.PatientEntity;
import com.welvano.android.http.chat.BangkokRestClient;
import com.welvano.android.utils.chat.BaseModule;

import org.json.JSONObject;

public class PatientModule extends BaseModule {
	@Override
	public void becomeActive() {

	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Module Network code:
	public void getPatientList(Context sender, PatientListHanlder handler) {
		BangkokRestClient.getInstance().getPatientList(sender, handler);

	}

	/**
	 * Builds a new, unsaved entity, and PatientListHanlder calls it for each list item. Missing
	 * keys become an empty string or 0 through the org.json opt getters.
	 */
	public PatientEntity parsePatientrFromJsonObject(JSONObject teamModel) {
		PatientEntity patientEntity = new PatientEntity();
		patientEntity.setPatientId(teamModel.optString("id"));
		patientEntity.setName(teamModel.optString("name"));
		patientEntity.setNum1(teamModel.optInt("num1"));
		patientEntity.setNum2(teamModel.optInt("num2"));
		patientEntity.setImg(teamModel.optString("img"));
		return patientEntity;
	}
}
