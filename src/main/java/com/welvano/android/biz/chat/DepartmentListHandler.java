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
        // The loop requires "list" to be present in data; if it is absent, optJSONArray gives null
        // and this throws.
        for (int j = 0; j < listModel.length(); j++) {
            JSONObject teamModel = listModel.getJSONObject(j);
            String id = teamModel.optString("id");

            DepartmentVO department = new DepartmentVO();
            department.setDeparmentId(id);
            department.setName(teamModel.optString("name") );
            list.add(department);
        }
        // The callback name is inherited, but it carries departments.
        onGotHealthPlanList(list);
    }


    public abstract void onGotHealthPlanList(List<DepartmentVO> list);
}
