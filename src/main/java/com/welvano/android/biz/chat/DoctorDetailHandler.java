/*
 * Turns a doctor detail payload into a DoctorEntity through the doctor module's parser, which
 * fetches or inserts the local record by id, and passes it to onGotDoctorDetail.
 */
package com.welvano.android.biz.chat;

import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.DoctorEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详情的返回报文
 */
public abstract class DoctorDetailHandler extends BaseHttpResponseHandler {

    @Override
    public void onGotData(JSONObject data) throws JSONException {
        DoctorEntity doctorEntity = BizLayer.getInstance().getDoctorModule().parseDoctorFromJsonObject(data);
        onGotDoctorDetail(doctorEntity);
    }

    public abstract void onGotDoctorDetail(DoctorEntity doctorEntity);
}
