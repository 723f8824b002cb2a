/*
 * Callback for the add-family-member request. The setters stash the entered details before the
 * request goes out. When the reply arrives, onGotData looks up or creates the local member record
 * for the returned id, copies the stashed details onto it, saves it through the family-member DAO
 * and hands it to the subclass.
 */
package com.welvano.android.biz.chat.user;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.FamilyMememberEntity;
import com.welvano.android.utils.chat.DBLayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加家庭成员（home.addfamilymember）的回调。姓名、性别和生日由 UserModule.addFamilyMember 在请求前记下，
 * 服务端返回新成员的 id 后存进本地库，再交给 addFamilyMemberSuccess。
 */
public abstract class AddFamilyHandler extends BaseHttpResponseHandler {

    private String name;
    private int sex;
    private String birthday;

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        FamilyMememberEntity fme = BizLayer.getInstance().getUserModule().createOrUpdateFamilyMember(data.optString("id"));
        fme.setNickname(name);
        fme.setSex(sex);
        fme.setBirthday(birthday);
        // This writes with update, not insert, so the record from createOrUpdateFamilyMember must
        // already have its row. Any field whose setter was never called is written as null or 0.
        DBLayer.getInstance().getDaoSession().getFamilyMememberEntityDao().update(fme);
        addFamilyMemberSuccess(fme);
    }

    /**
     * 失败时的提示已由 BaseHttpResponseHandler 弹出
     */
    @Override
    public void onGotDataFailed(YaltaError error) {
    }

    public abstract void addFamilyMemberSuccess(FamilyMememberEntity fme);

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
