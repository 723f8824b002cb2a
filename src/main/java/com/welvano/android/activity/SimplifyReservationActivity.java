package com.welvano.android.activity;

/**
 * 个人中心的"预约"：预约专家页（选亲属、医生、时间后提交）。
 */
public class SimplifyReservationActivity extends AppointmentExpertActivity {
}
