/*
 * Handles a health plan detail payload. An empty id is reported through onGotDataFailed. Otherwise
 * the plan is found or created by id, filled by the health plan module, given a rebuilt step list
 * and written back, then passed to onSuccess. That onSuccess takes a HealthPlanEntity, so it
 * overloads rather than overrides the base class's JSONObject onSuccess.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.HealthPlanEntity;
import com.welvano.android.dao.chat.HealthPlanStepEntity;
import com.welvano.android.utils.chat.DBLayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康计划详情回调器
 *
 */
public abstract class HealthPlanDetailHanlder extends BaseHttpResponseHandler {

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        String id = data.optString("id");
        // optString returns "" rather than null when the id is missing
        if (id==null || id.isEmpty()){
            YaltaError error = new YaltaError();
            error.setYaltaMessage("返回结果为空");
            // This error carries only a YaltaMessage, with no Error object.
            onGotDataFailed(error);
        }else {
            HealthPlanEntity healthPlanEntity = BizLayer.getInstance().getHealthPlanModule().createOrUpdateHealthPlan(id);
            BizLayer.getInstance().getHealthPlanModule().parseHealthPlanWithModel(healthPlanEntity,data);

            JSONArray stepsModel = data.optJSONArray("steps");
            // Clearing first keeps repeated fetches from adding the same steps twice to the
            // in-memory list.
            healthPlanEntity.getStepList().clear();
            if (stepsModel!=null){
                for (int i=0;i<stepsModel.length();i++){
                    JSONObject stepModel = stepsModel.getJSONObject(i);
                    String stepId = stepModel.optString("id");
                    HealthPlanStepEntity healthPlanStepEntity = new HealthPlanStepEntity();
                    healthPlanStepEntity.setStepId(stepId);
                    healthPlanStepEntity.setText(stepModel.optString("text"));
                    healthPlanStepEntity.setItemType(stepModel.optInt("itemType"));
                    // Each step is inserted as a new row on every fetch.
                    DBLayer.getInstance().getDaoSession().getHealthPlanStepEntityDao().insert(healthPlanStepEntity);
                    healthPlanEntity.getStepList().add(healthPlanStepEntity);
                }
            }

            // Updated after the steps are attached, so the stored plan reflects the parsed fields.
            DBLayer.getInstance().getDaoSession().getHealthPlanEntityDao().update(healthPlanEntity);
            onSuccess(healthPlanEntity);
        }
    }

    public abstract void onSuccess(HealthPlanEntity healthPlanEntity);
}
