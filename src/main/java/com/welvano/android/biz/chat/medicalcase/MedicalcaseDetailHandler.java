/*
 * Turns a medical-case detail response into stored entities. onGotData keeps the response in data
 * and builds the case entity from askinfo. It then deletes every stored message for the case and
 * reinserts messages from the askinfo append list, chatinfo and appendchat. Next it fills the root
 * flags, the pickup and report details and the consult doctor list. Finally it updates the case
 * row and passes the entity to onGotMedicalcaseDetail. setMedicalcaseId must be called before a
 * response is handled, because the case entity, each message and the report are all tied to that
 * id.
 */
package com.welvano.android.biz.chat.medicalcase;

import android.util.Log;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.dao.chat.DoctorEntity;
import com.welvano.android.dao.chat.MedicalcaseEntity;
import com.welvano.android.dao.chat.MessageEntity;
import com.welvano.android.dao.chat.ReportEntity;
import com.welvano.android.dao.chat.ReportUserRelationEntity;
import com.welvano.android.dao.chat.UserEntity;
import com.welvano.android.utils.chat.DBLayer;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MedicalcaseDetailHandler extends BaseHttpResponseHandler {
	/**
	 * Supplied by the caller; copied into askinfo as "id" and into each message and report created
	 * here.
	 */
	private String medicalcaseId;
	private JSONObject data;
	private MedicalcaseEntity medicalcaseEntity;
	private JSONObject askinfo;
	private JSONArray appendchat;
	private JSONArray chatinfo;
	private JSONObject consultinfo;
	private JSONObject pickupinfo;
	private JSONObject reportinfo;
	/**
	 * Stays null until a response with a "consultinfo" array is parsed, and is replaced as a whole
	 * on each such parse.
	 */
	List<DoctorEntity> doctorList;
	private int type;
	private boolean isevaluated;// 是否已评价
	private boolean isclosed;// 病例状态：关闭true 开启false
	private boolean issolved;// 团队已挂“已解决”

	@Override
	public void onGotData(JSONObject obj) throws JSONException {
		// Shared by all the parse steps below for this one response.
		data = obj;

		// Must run first, because it creates medicalcaseEntity, which every later step writes to.
		parseAskInfo();

		// Deleting the case's stored messages before the inserts makes the stored set match this
		// response instead of adding duplicates on reload.
		List<MessageEntity> messageListForMedicalcaseId = BizLayer.getInstance().getMedicalcaseModule()
				.getMessageListForMedicalcaseId(medicalcaseId);
		for (MessageEntity messageEntity : messageListForMedicalcaseId) {
			DBLayer.getInstance().getDaoSession().getMessageEntityDao().delete(messageEntity);
		}

		// Messages are inserted in this order: askinfo append entries, then chatinfo, then
		// appendchat.
		parseAskInfoAppend(askinfo);
		parseRootInfo();
		parseChatInfo();
		parsePickUpInfo();
		parseReportInfo();
		parseConsultinfo();

		consultinfo = data.optJSONObject("consultinfo");
		// Saves every field set since parseAskInfo; parseReportInfo may already have saved the
		// entity once when a report is present.
		DBLayer.getInstance().getDaoSession().getMedicalcaseEntityDao().update(medicalcaseEntity);

		onGotMedicalcaseDetail(medicalcaseEntity);

	}

	/**
	 * Each append entry is sent by the case owner, taken from the root "userid", with user type
	 * fixed at 1. Type 3 is voice (seconds and source), type 2 is an image source, and anything
	 * else is text; every entry needs a "content" object. A timestamp of 1500000000 seconds
	 * becomes 1500000000000 ms.
	 */
	private void parseAskInfoAppend(JSONObject askinfo) {
		if (askinfo == null || askinfo.optJSONArray("append") == null) {
			return;
		}
		JSONArray askinfoAppand = askinfo.optJSONArray("append");
		for (int i = 0; i < askinfoAppand.length(); i++) {
			JSONObject jo = askinfoAppand.optJSONObject(i);
			MessageEntity messageEntity = new MessageEntity();
			String UserId = data.optString("userid");
			UserEntity userEntity = BizLayer.getInstance().getUserModule().createOrUpdateUser(UserId);
			userEntity.setUserType(1);
			messageEntity.setSender(userEntity);
			messageEntity.setType(jo.optInt("type"));
			messageEntity.setMedicalcaseId(medicalcaseId);
			messageEntity.setSendDate(new Timestamp(jo.optLong("timestamp") * 1000));
			messageEntity.setIsAskInfoAppend(true);
			messageEntity.setIsChatInfoAppend(false);
			messageEntity.setIsSystemHint(false);
			if (messageEntity.getType() == 3) {
				messageEntity.setVoiceSeconds(jo.optJSONObject("content").optInt("time"));
				messageEntity.setRecordFileServerUrl(jo.optJSONObject("content").optString("src"));
			} else if (messageEntity.getType() == 2) {
				messageEntity.setImageFileServerUrl(jo.optJSONObject("content").optString("src"));
			} else {
				messageEntity.setContent(jo.optJSONObject("content").optString("text"));
			}

			DBLayer.getInstance().getDaoSession().getMessageEntityDao().insert(messageEntity);

		}
	}

	/**
	 * The response must contain an askinfo object. Its "id" is overwritten with medicalcaseId
	 * before parsing, so the module parser gets the handler's id rather than whatever the response
	 * carried.
	 */
	private void parseAskInfo() throws JSONException {
		askinfo = data.optJSONObject("askinfo");
		askinfo.put("id", medicalcaseId);
		medicalcaseEntity = BizLayer.getInstance().getMedicalcaseModule().parseMedicalcaseFromJsonObject(askinfo);
		medicalcaseEntity.setText(askinfo.optString("text"));
		medicalcaseEntity.setImgUrls(askinfo.optString("imglist"));
		medicalcaseEntity.setDate(askinfo.optString("date"));
		medicalcaseEntity.setSendDate(new Timestamp(askinfo.optLong("timestamp") * 1000L));
		medicalcaseEntity.setSexType(askinfo.optString("sextype"));
		medicalcaseEntity.setAge(askinfo.optInt("age"));
	}

	/**
	 * Missing keys fall back to the opt defaults: false, 0 or an empty string.
	 */
	private void parseRootInfo() throws JSONException {
		medicalcaseEntity.setType(data.optInt("type"));
		medicalcaseEntity.setIsClosed(data.optBoolean("isclosed"));
		medicalcaseEntity.setIsSolved(data.optBoolean("issolved"));
		medicalcaseEntity.setIsEvaluated(data.optBoolean("isevaluated"));
		medicalcaseEntity.setChatGroupId(data.optString("chatgroupid"));
		medicalcaseEntity.setUserId(data.optString("id"));
		medicalcaseEntity.setIsEvaluated(data.optBoolean("isevaluated"));
		medicalcaseEntity.setDoctorAvatar(data.optString("davatar"));
		medicalcaseEntity.setLeftChance(data.optInt("leftchance"));
		medicalcaseEntity.setIsAddService(data.optBoolean("isaddservice"));
		medicalcaseEntity.setIsFavorite(data.optBoolean("isfav"));
	}

	/**
	 * Without pickupinfo, only the two picked-up flags are cleared; the other pickup fields keep
	 * their earlier values.
	 */
	private void parsePickUpInfo() throws JSONException {
		pickupinfo = data.optJSONObject("pickupinfo");
		if (pickupinfo != null) {
			medicalcaseEntity.setIsPickedUp(pickupinfo.optBoolean("ispickup"));
			medicalcaseEntity.setPickedUpId(pickupinfo.optString("id"));
			medicalcaseEntity.setPickedUpDate(new Timestamp(pickupinfo.optLong("timestamp") * 1000L));

			medicalcaseEntity.setIsPickedUpByTeam(pickupinfo.optBoolean("isteam"));
			medicalcaseEntity.setPickedUpDoctorId(pickupinfo.optString("doctorid"));
			medicalcaseEntity.setPickedUpDoctorName(pickupinfo.optString("doctorname"));
			medicalcaseEntity.setPickedUpTeamId(pickupinfo.optString("teamid"));
			medicalcaseEntity.setPickedUpTeamName(pickupinfo.optString("teamname"));
		} else {
			medicalcaseEntity.setIsPickedUp(false);
			medicalcaseEntity.setIsPickedUpByTeam(false);
		}
	}

	/**
	 * The report is reused or created by id. Its doctor relations are all deleted and rebuilt from
	 * "doctorlist", so the stored relations match the response. When reportinfo is present, the
	 * response must also carry a doctorlist array and a pickupinfo object.
	 */
	private void parseReportInfo() throws JSONException {
		reportinfo = data.optJSONObject("reportinfo");
		if (reportinfo != null) {
			String reportinfoId = reportinfo.optString("id");
			ReportEntity reportEntity = BizLayer.getInstance().getMedicalcaseModule().createOrGetReport(reportinfoId);

			reportEntity.setIsReport(reportinfo.optBoolean("isreport"));
			reportEntity.setSexType(reportinfo.optString("sextype"));
			reportEntity.setAge(reportinfo.optInt("age"));
			reportEntity.setDescription(reportinfo.optString("description"));
			reportEntity.setResult(reportinfo.optString("result"));
			reportEntity.setReportDate(new Timestamp(reportinfo.optLong("timestamp") * 1000L));
			reportEntity.setAdvicetype(reportinfo.optString("advicetype"));

			reportEntity.setMedicalcaseId(medicalcaseId);
			JSONArray arrayDoctorlist = reportinfo.optJSONArray("doctorlist");

			// Old rows are deleted before the in-memory list is cleared, so both stay empty
			// together before the new relations are added.
			for (ReportUserRelationEntity oldRelation : reportEntity.getUserRelcationList()) {
				DBLayer.getInstance().getDaoSession().getReportUserRelationEntityDao().delete(oldRelation);
			}
			reportEntity.getUserRelcationList().clear();
			for (int i = 0; i < arrayDoctorlist.length(); i++) {
				JSONObject obj = arrayDoctorlist.getJSONObject(i);
				String UserId = obj.optString("id");
				UserEntity userEntity = BizLayer.getInstance().getUserModule().createOrUpdateUser(UserId);
				userEntity.setName(obj.optString("name"));
				ReportUserRelationEntity reportUserRelationEntity = new ReportUserRelationEntity();
				reportUserRelationEntity.setDoctor(userEntity);
				reportUserRelationEntity.setReport(reportEntity);
				DBLayer.getInstance().getDaoSession().getReportUserRelationEntityDao().insert(reportUserRelationEntity);
				reportEntity.getUserRelcationList().add(reportUserRelationEntity);
			}
			// The team name comes from pickupinfo, not from reportinfo.
			reportEntity.setTeamName(data.optJSONObject("pickupinfo").optString("teamname"));
			medicalcaseEntity.setReport(reportEntity);
			DBLayer.getInstance().getDaoSession().getReportEntityDao().update(reportEntity);
			DBLayer.getInstance().getDaoSession().getMedicalcaseEntityDao().update(medicalcaseEntity);
		}

	}

	/**
	 * Returns early when both arrays are absent; otherwise each array is parsed, and a null one is
	 * skipped by the overload. chatinfo entries are flagged as not appended, and appendchat
	 * entries are flagged as appended.
	 */
	private void parseChatInfo() throws JSONException {
		chatinfo = data.optJSONArray("chatinfo");
		appendchat = data.optJSONArray("appendchat");
		if (chatinfo == null && appendchat == null) {
			return;
		}
		parseChatInfo(chatinfo, false);
		parseChatInfo(appendchat, true);
	}

	/**
	 * Unlike askinfo append entries, each chat entry names its own sender and user type. Content
	 * is handled the same way by type: 3 is voice, 2 is image, anything else is text.
	 */
	private void parseChatInfo(JSONArray ja, boolean isAppend) throws JSONException {
		// 只有 chatinfo 与 appendchat 其中之一存在时，另一个为 null
		if (ja == null) {
			return;
		}
		for (int i = 0; i < ja.length(); i++) {
			JSONObject obj = ja.getJSONObject(i);
			MessageEntity messageEntity = new MessageEntity();
			String UserId = obj.optString("userid");
			UserEntity userEntity = BizLayer.getInstance().getUserModule().createOrUpdateUser(UserId);
			userEntity.setUserType(obj.optInt("usertype"));
			messageEntity.setSender(userEntity);
			messageEntity.setType(obj.optInt("type"));
			messageEntity.setMedicalcaseId(medicalcaseId);
			messageEntity.setSendDate(new Timestamp(obj.optLong("timestamp") * 1000L));
			messageEntity.setIsChatInfoAppend(isAppend);
			messageEntity.setIsSystemHint(false);
			messageEntity.setIsAskInfoAppend(false);
			if (messageEntity.getType() == 3) {
				messageEntity.setVoiceSeconds(obj.optJSONObject("content").optInt("time"));
				messageEntity.setRecordFileServerUrl(obj.optJSONObject("content").optString("src"));
			} else if (messageEntity.getType() == 2) {
				messageEntity.setImageFileServerUrl(obj.optJSONObject("content").optString("src"));
			} else {
				messageEntity.setContent(obj.optJSONObject("content").optString("text"));
			}
			DBLayer.getInstance().getDaoSession().getMessageEntityDao().insert(messageEntity);
			Log.i("LGC", "parseChatInfo  messageEntity=" + messageEntity);
		}
	}

	/**
	 * Each entry becomes a DoctorEntity holding only an id and a name. These entities are not
	 * saved; they are read through getDoctorList after onGotData.
	 */
	private void parseConsultinfo() {
		JSONArray ja = data.optJSONArray("consultinfo");
		if (ja != null) {
			doctorList = new ArrayList<DoctorEntity>();
			for (int i = 0; i < ja.length(); i++) {
				DoctorEntity de = new DoctorEntity();
				JSONObject job = ja.optJSONObject(i);
				de.setDoctorId(job.optString("id"));
				de.setName(job.optString("name"));
				doctorList.add(de);
			}
		}

	}

	public List<DoctorEntity> getDoctorList() {
		return doctorList;
	}

	public abstract void onGotMedicalcaseDetail(MedicalcaseEntity medicalcase);

	public String getMedicalcaseId() {
		return medicalcaseId;
	}

	public void setMedicalcaseId(String medicalcaseId) {
		this.medicalcaseId = medicalcaseId;
	}

}
