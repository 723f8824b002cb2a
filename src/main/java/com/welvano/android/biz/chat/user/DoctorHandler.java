/*
 * Handles a doctor-assignment response. The account named by "userid" is created or updated
 * through the user module, and its user gets the "code" value as user id. The online flag and the
 * fields of the optional "notify" object go to onSuccess. Errors passed to onGotDataFailed go
 * straight to onFailure.
 */
package com.welvano.android.biz.chat.user;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.UserAccountEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取医生id的处理类
 */
public abstract class DoctorHandler extends BaseHttpResponseHandler {

    private String userid;

    public String getUserid()
    {
        return userid;
    }

    public void setUserid(String userid)
    {
        this.userid = userid;
    }

    @Override
    public void onGotData(JSONObject obj) throws JSONException
    {
        String descripuserid = obj.optString("userid");
        UserAccountEntity account = BizLayer.getInstance().getUserModule().createOrUpdateUserAccount(descripuserid);
        assert  account !=null;
        // The account is looked up by "userid", but the user's id is then set from the separate
        // "code" key, with an empty string when "code" is missing.
        account.getUser().setUserId(obj.optString("code"));
        Integer docnum = obj.optInt("num"); //结果，0：医生不再线，1：医生在线
        JSONObject jsonobject = obj.optJSONObject("notify");
        // optJSONObject gives null when "notify" is absent, so an empty object
        // stands in for it in a response without it.
        if (jsonobject == null) jsonobject = new JSONObject();
        // optInt gives 0 for any missing key, including from the empty object substituted above.
        // So with no "notify" block, messagenum and id are 0 and both name and notifycolor are
        // empty strings.
        Integer messagenum = jsonobject.optInt("num"); //结果，0：还没有2次分派记录，1：已经有1次分派记录，2：已经有2次分派记录
        Integer id = jsonobject.optInt("id");          //通知id 重新请医生时给
        String name = jsonobject.optString("name");    //通知名称 重新请医生时给
        String notifycolor = jsonobject.optString("color");      //上面通知的颜色
        String color =  obj.optString("color");         //文字颜色
        onSuccess(docnum,messagenum,id,name,notifycolor,color);
    }

    @Override
    public void onGotDataFailed(YaltaError error) {
        onFailure(error);
    }

    public abstract void onFailure(YaltaError error);

    public abstract void onSuccess(Integer docnum,Integer messagenum,Integer id,String name,String notifycolor,String color);
}
