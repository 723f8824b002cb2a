/*
 * Turns one page of a medical-case list response into MedicalcaseEntity objects and hands them to
 * the subclass through onGotMedicalcaseList. The paging counters are read into total and current;
 * total can be read back through getTotal.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.dao.chat.MedicalcaseEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MedicalcaseHandler extends BaseHttpResponseHandler {
	private Integer total;
	private Integer current;

	@Override
	public void onGotData(JSONObject data) throws JSONException {

		// optInt returns 0 for a missing key, so total and current are never null after a
		// response.
		this.total = data.optInt("total");
		this.current = data.optInt("current");

		this.list = new ArrayList<MedicalcaseEntity>();
		// A response without "list" gives an empty list.
		JSONArray listModel = data.optJSONArray("list");
		for (int i = 0; listModel != null && i < listModel.length(); i++) {
			MedicalcaseEntity medicalcaseEntity = new MedicalcaseEntity();

			JSONObject teamModel = listModel.optJSONObject(i);
			medicalcaseEntity.setText(teamModel.optString("text"));
			// The JSON id fills both the numeric id, which is 0 if the value is not a number, and
			// the string case id.
			medicalcaseEntity.setId(teamModel.optLong("id"));
			medicalcaseEntity.setMedicalcaseId(teamModel.optString("id"));
			medicalcaseEntity.setType(teamModel.optInt("type"));
			medicalcaseEntity.setIsNotify(teamModel.optBoolean("notify"));
			// Only an isevaluated of exactly 1 counts as evaluated; 0, a missing value or any
			// other number gives false.
			if (teamModel.optInt("isevaluated") == 0) {
				medicalcaseEntity.setIsEvaluated(false);
			} else if (teamModel.optInt("isevaluated") == 1) {
				medicalcaseEntity.setIsEvaluated(true);
			} else {
				medicalcaseEntity.setIsEvaluated(false);

			}

			int inputType = teamModel.optInt("inputtype");
			// The latest reply is taken only for inputtype 1, from inputcontent.text; other input
			// types leave it unset.
			if (inputType == 1) {
				String str = teamModel.optJSONObject("inputcontent").optString("text");
				medicalcaseEntity.setLatestReply(str);
			}
			medicalcaseEntity.setDate(teamModel.optString("date"));

			this.list.add(medicalcaseEntity);
		}
		// isMore is always false here, whatever total and current hold.
		this.onGotMedicalcaseList(this.list, false);
	}

	public abstract void onGotMedicalcaseList(List<MedicalcaseEntity> medacaseList, boolean isMore);

	private List<MedicalcaseEntity> list;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

}
