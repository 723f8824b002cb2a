package com.welvano.android.activity;

/**
 * 线下服务的"立即申请"：填写预约申请（选亲属、医生、时间后提交），和预约专家同一个页面。
 */
public class ServiceNeedApplyforActivity extends AppointmentExpertActivity {
}
