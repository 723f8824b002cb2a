package com.welvano.android.activity;

/**
 * 完善健康信息（签到页的任务 3 打开）：就是健康档案页 NewHealthRecordActivity。
 */
public class HealthInfoActivity extends NewHealthRecordActivity {
}
