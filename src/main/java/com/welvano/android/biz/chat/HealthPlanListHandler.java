/*
 * Handles a health plan list payload. Each item is found or created by id, filled by the health
 * plan module, saved with update and collected in order, then the list goes to
 * onGotHealthPlanList.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.HealthPlanEntity;
import com.welvano.android.utils.chat.DBLayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HealthPlanListHandler extends BaseHttpResponseHandler {
    private Integer total;
    private Integer current;
    private List<HealthPlanEntity> list;

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        total = data.optInt("total");
        current = data.optInt("current");
        JSONArray listModel = data.optJSONArray("list");
        list = new ArrayList<>();
        // If "list" is missing from the response, optJSONArray gives null and the loop is skipped.
        for (int j = 0; listModel != null && j < listModel.length(); j++) {
            JSONObject teamModel = listModel.getJSONObject(j);
            String id = teamModel.optString("id");

            HealthPlanEntity healthPlanEntity = BizLayer.getInstance().getHealthPlanModule().createOrUpdateHealthPlan(id);
            BizLayer.getInstance().getHealthPlanModule().parseHealthPlanWithModel(healthPlanEntity, teamModel);
            // Saved per item so the stored row matches the parsed fields before the list is handed
            // on.
            DBLayer.getInstance().getDaoSession().getHealthPlanEntityDao().update(healthPlanEntity);
            list.add(healthPlanEntity);
        }
        // isEnd is passed as false on every response; total and current are kept on the handler
        // only.
        onGotHealthPlanList(list, false);
    }


    public abstract void onGotHealthPlanList(List<HealthPlanEntity> list, boolean isEnd);
}
