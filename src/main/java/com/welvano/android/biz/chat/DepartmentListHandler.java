/*
 * Turns a department list payload into DepartmentVO objects holding id and name, and passes them
 * in response order to onGotHealthPlanList. total and current are stored on the handler.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.biz.chat.vo.DepartmentVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DepartmentListHandler extends BaseHttpResponseHandler {
    private Integer total;
    private Integer current;
    private List<DepartmentVO> list;

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        total = data.optInt("total");
        current = data.optInt("current");
        JSONArray listModel = data.optJSONArray("list");
        list = new ArrayList<>();
        // If "list" is absent from data, optJSONArray gives null
        // and the loop is skipped, leaving an empty list.
        for (int j = 0; listModel != null && j < listModel.length(); j++) {
            JSONObject teamModel = listModel.getJSONObject(j);
            // optString never returns null here, so a missing id or name becomes an empty string.
            String id = teamModel.optString("id");

            DepartmentVO department = new DepartmentVO();
            department.setDeparmentId(id);
            department.setName(teamModel.optString("name") );
            list.add(department);
        }
        onGotHealthPlanList(list);
    }


    public abstract void onGotHealthPlanList(List<DepartmentVO> list);
}
