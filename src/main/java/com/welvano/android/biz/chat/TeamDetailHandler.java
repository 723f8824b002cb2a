/*
 * Builds a TeamEntity from a team-detail response. It starts from the base team fields parsed by
 * the doctor module, adds the detail counts and join state, then passes the result to
 * onGotTeamDetail.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.TeamEntity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class TeamDetailHandler extends BaseHttpResponseHandler {

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		TeamEntity teamEntity = BizLayer.getInstance().getDoctorModule().parseTeamFromJsonObject(data);
		// The speciality is read from the JSON key specialty. Absent keys leave an empty string, 0
		// or false.
		teamEntity.setSpeciality(data.optString("specialty"));
		teamEntity.setPatientsNum(data.optInt("patientsnum"));
		teamEntity.setMemberNum(data.optInt("membernum"));
		teamEntity.setSolvedNum(data.optInt("solvednum"));
		teamEntity.setUsefulNum(data.optInt("usefulnum"));
		teamEntity.setIsJoin(data.optBoolean("isjoin"));
		teamEntity.setJoinStatus(data.optInt("joinstatus"));
		teamEntity.setRate(data.optString("rate"));
		this.onGotTeamDetail(teamEntity);
	}

	public abstract void onGotTeamDetail(TeamEntity teamEntity);
}
