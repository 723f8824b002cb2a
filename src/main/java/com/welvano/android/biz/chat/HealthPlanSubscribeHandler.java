/*
 * Applies the result of a subscribe or unsubscribe request for one health plan to the local
 * database. The caller sets the request type and the plan entity before the request is sent. A
 * subscribe response arrives as a day list and is expanded into one stored step row per item, plus
 * a closing step. Any other type reacts to an object response by deleting every step row of that
 * plan for the current account. Each path then calls the matching abstract callback.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.HealthPlanEntity;
import com.welvano.android.dao.chat.StepInstanceEntity;
import com.welvano.android.dao.chat.StepInstanceEntityDao;
import com.welvano.android.utils.chat.DBLayer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HealthPlanSubscribeHandler extends BaseHttpResponseHandler {
	private HealthPlanEntity healthPlanEntity;
	private int type;

	@Override
	public void onGotDataList(JSONArray data) throws JSONException {
		// Only subscribe requests are handled here; for other types the day list is ignored and no
		// callback fires.
		if (type == HealthPlanModule.SUBSCRIBE_TYPE_SUBSCRIBE) {

			JSONArray daayMapList = data;
			Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			int lastDay = 0;
			for (int i = 0; i < daayMapList.length(); i++) {
				JSONObject dayModel = daayMapList.getJSONObject(i);
				int dayIndex = dayModel.optInt("dayindex");
				// Day indexes below 1, including a missing value read as 0, count as day 1. The
				// step date is today plus dayIndex − 1 days, so dayindex 3 lands two days from
				// now, at the current time of day.
				dayIndex = dayIndex < 1 ? 1 : dayIndex;
				lastDay = dayIndex;
				c.setTime(new Date());
				c.add(Calendar.DATE, (dayIndex - 1));
				JSONArray stepInstanceModellistInDay = dayModel.optJSONArray("list");
				// Each day entry needs a list array and each item a content object. Every item is
				// inserted as a new row without a lookup, and linked to the plan and the current
				// account.
				for (int j = 0; j < stepInstanceModellistInDay.length(); j++) {
					JSONObject stepInstanceModel = stepInstanceModellistInDay.getJSONObject(j);
					String stepInstanceId = stepInstanceModel.optString("id");

					StepInstanceEntity stepInstanceEntity = new StepInstanceEntity();
					stepInstanceEntity.setStepInstanceId(stepInstanceId);
					stepInstanceEntity.setStepIndex(stepInstanceModel.optInt("stepindex"));
					stepInstanceEntity.setDayIndex(dayIndex);
					stepInstanceEntity.setType(stepInstanceModel.optInt("type"));
					stepInstanceEntity.setItemType(stepInstanceModel.optInt("itemtype"));

					stepInstanceEntity.setSubscribeDate(c.getTime());
					JSONObject contentModel = stepInstanceModel.optJSONObject("content");
					stepInstanceEntity.setTitle(contentModel.optString("title"));
					stepInstanceEntity.setItemTitle(contentModel.optString("itemtitle"));
					stepInstanceEntity.setText(contentModel.optString("text"));
	
					stepInstanceEntity.setAudiourl(contentModel.optString("audiourl"));
					stepInstanceEntity.setVideourl(contentModel.optString("videourl"));
					stepInstanceEntity.setKnowid(contentModel.optString("knowid"));
					stepInstanceEntity.setTime1(contentModel.optString("time1"));
					stepInstanceEntity.setTime2(contentModel.optString("time2"));

					stepInstanceEntity.setHealthPlanEntity(healthPlanEntity);

					healthPlanEntity.setIssubscript(true);
					stepInstanceEntity.setUserAccountEntity(BizLayer.getInstance().getUserModule().getCurrentAccount());
					DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao().insert(stepInstanceEntity);
				}

			}
			// closing step marking the end of the plan
			StepInstanceEntity stepInstanceEntity= new StepInstanceEntity();
			stepInstanceEntity.setStepInstanceId("1");
			stepInstanceEntity.setStepIndex(0);
			// The closing step is placed one day after the last day entry processed, which need
			// not be the largest index. Its date comes from c, which still holds that entry's
			// date; with an empty day list it becomes day 1, dated now.
			stepInstanceEntity.setDayIndex(lastDay+1);
			stepInstanceEntity.setType(8);
			stepInstanceEntity.setItemType(8);
			stepInstanceEntity.setSubscribeDate(c.getTime());
			stepInstanceEntity.setTitle("恭喜你完成"+healthPlanEntity.getTitle());
			stepInstanceEntity.setItemTitle("计划好不好由你决定");
			stepInstanceEntity.setText("计划好不好由你决定");
			stepInstanceEntity.setHealthPlanEntity(healthPlanEntity);
			stepInstanceEntity.setFinished(true);
			stepInstanceEntity.setUserAccountEntity(BizLayer.getInstance().getUserModule().getCurrentAccount());
			DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao().insert(stepInstanceEntity);
			onSubscribeOK();
		}
	}

	@Override
	public void onGotData(JSONObject data) throws JSONException {
		// Unsubscribe removes all step rows of this plan for the current account, matched by the
		// plan's local id. A signed-in account is required, because its id is read directly.
		if (type != HealthPlanModule.SUBSCRIBE_TYPE_SUBSCRIBE) {
			List<StepInstanceEntity> list = DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao()
					.queryBuilder()
					.where(StepInstanceEntityDao.Properties.HealthPlanIdAsFKOnStepInstance.eq(healthPlanEntity.getId()))
					.where(StepInstanceEntityDao.Properties.UserIdAsFKOnStepInstance.eq(BizLayer.getInstance().getUserModule().getCurrentAccount().getId()))
					.list();
			for (StepInstanceEntity stepInstanceEntity : list) {
				DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao().delete(stepInstanceEntity);
			}
			healthPlanEntity.setIssubscript(false);
			onUnSubscribeOK();
		}
	}

	/**
	 * Called once every step row of a subscribe response, including the closing step, has been
	 * stored.
	 */
	public abstract void onSubscribeOK();

	public abstract void onUnSubscribeOK();

	@Override
	public abstract void onGotDataFailed(YaltaError error);

	public HealthPlanEntity getHealthPlanEntity() {
		return healthPlanEntity;
	}

	public void setHealthPlanEntity(HealthPlanEntity healthPlanEntity) {
		this.healthPlanEntity = healthPlanEntity;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
