/*
 * Parses a paged comment list. Each item becomes a CommentEntity tagged with the health plan or
 * step it belongs to, and the list goes to onGotCommentPlanList with total and isTotal false.
 * healthPlanId and stepId must be set before the response arrives, since the tags are taken from
 * them.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.dao.chat.CommentEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommentListHandler extends BaseHttpResponseHandler {
    private Integer total;
    private Integer current;
    private String healthPlanId;
    //健康计划步骤编号
    private String stepId;
    private List<CommentEntity> list;

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        // optInt gives 0 when a count is missing.
        total = data.optInt("total");
        current = data.optInt("current");
        JSONArray listModel = data.optJSONArray("list");
        list = new ArrayList<>();
        // optJSONArray returns null when "list" is missing, and this loop then adds nothing.
        for (int j=0;listModel != null && j<listModel.length();j++) {
            JSONObject teamModel = listModel.getJSONObject(j);
            CommentEntity commentEntity = new CommentEntity();
            // A null stepId tags comments with the plan. Otherwise the key joins both ids:
            // healthPlanId 12 and stepId 3 give 12_3.
            if (stepId == null){
                commentEntity.setCommentDomainType(HealthPlanModule.COMMENT_DOMAIN_TYPE_HEALPLAN);
                commentEntity.setFkId(healthPlanId);
            }else {
                commentEntity.setCommentDomainType(HealthPlanModule.COMMENT_DOMAIN_TYPE_HEALPLAN_STEP);
                commentEntity.setFkId(healthPlanId+"_"+stepId);
            }

            commentEntity.setComment(teamModel.optString("comment"));
            // The commenter's name is read from the sign field.
            commentEntity.setName(teamModel.optString("sign"));
            commentEntity.setDate(teamModel.optString("date"));
            list.add(commentEntity);
        }
        onGotCommentPlanList(list,total,false);
    }


    public String getHealthPlanId() {
        return healthPlanId;
    }

    public void setHealthPlanId(String healthPlanId) {
        this.healthPlanId = healthPlanId;
    }

    public String getStepId() {
        return stepId;
    }

    public void setStepId(String stepId) {
        this.stepId = stepId;
    }

    public abstract void onGotCommentPlanList(List<CommentEntity> list,int total,boolean isTotal);
    public abstract void onGotDataFailed(YaltaError error);
}
