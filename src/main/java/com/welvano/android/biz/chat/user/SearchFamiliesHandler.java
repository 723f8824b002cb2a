package com.welvano.android.biz.chat.user;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.FamilyMememberEntity;
import com.welvano.android.utils.chat.DBLayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchFamiliesHandler extends BaseHttpResponseHandler {

    public abstract void onGetFamiliesSuccess(List<FamilyMememberEntity> familyLis);

    /**
     * 核心解析json
     * @param obj
     * @throws JSONException
     */
    @Override
    public void onGotData(JSONObject obj) throws JSONException {
        List<FamilyMememberEntity> familyLis = new ArrayList<>();

        // All stored family members are deleted before parsing, so any member missing from the
        // response is gone afterwards.
        // A response without "list" is reported as a failure before the table is cleared.
        JSONArray array = obj.optJSONArray("list");
        if (array == null) {
            onGotDataFailed(new YaltaError());
            return;
        }

        DBLayer.getInstance().getDaoSession().getFamilyMememberEntityDao().deleteAll();

        for (int i=0;i<array.length();i++){
            JSONObject jobj = array.optJSONObject(i);
            final FamilyMememberEntity fml;
            final String familyidstr = jobj.optString("id");
            // Members sharing an id resolve to the same entity but are each added to the list, so
            // the list can hold duplicates.
            fml = BizLayer.getInstance().getUserModule().createOrUpdateFamilyMember(familyidstr);

            fml.setFamilyMemberId(jobj.optString("id"));
            fml.setNickname(jobj.optString("name"));
            fml.setSex(jobj.optInt("sex"));
            fml.setBirthday(jobj.optString("birthday"));

            DBLayer.getInstance().getDaoSession().getFamilyMememberEntityDao().update(fml);
            familyLis.add(fml);
        }

        onGetFamiliesSuccess(familyLis);
    }

}
