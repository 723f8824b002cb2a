/*
 * Appraisal response handler whose onGotData ignores the payload, calls onAppraiseList with its
 * list field and isRefresh false, and then calls onGotDataFailed with its error field.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.dao.chat.HealthPlanEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppraiseHandler extends BaseHttpResponseHandler {
    YaltaError error;
    private List<HealthPlanEntity> list;

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        onAppraiseList(list,false);
        onGotDataFailed(error);
    }

    public abstract void onAppraiseList(List<HealthPlanEntity> list, boolean isRefresh);
    public abstract void onGotDataFailed(YaltaError error);
}
