/*
 * Parses one page of patients from a list response, delegating each item to PatientModule, and
 * reports them with a flag saying whether more pages remain.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.PatientEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PatientListHanlder extends BaseHttpResponseHandler {
	// 200 {"total":2,"current":1,
	// "list":[{"id":"2","name":"...",
	// "num1":1, "num2":1, "img":"..."},
	// ...]
	// }
	private Integer total;
	private Integer current;

	@Override
	public void onGotData(JSONObject data) throws JSONException {

		this.total = data.optInt("total");
		this.current = data.optInt("current");
		this.list = new ArrayList<PatientEntity>();

		JSONArray listModel = data.optJSONArray("list");
		// A missing list gives an empty page rather than an exception.
		for (int i = 0; listModel != null && i < listModel.length(); i++) {
			PatientEntity patientEntity = BizLayer.getInstance().getPatientModule()
					.parsePatientrFromJsonObject(listModel.getJSONObject(i));
			this.list.add(patientEntity);
		}

		// More pages exist when total exceeds current: in the sample, total 2 and current 1 give
		// true. Both counters default to 0 when absent, which gives false.
		this.onGotPatientList(this.list, this.total > this.current);
	}

	public abstract void onGotPatientList(List<PatientEntity> list, boolean isMore);

	private List<PatientEntity> list;
}
