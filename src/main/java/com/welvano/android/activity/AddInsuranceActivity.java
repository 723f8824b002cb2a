package com.welvano.android.activity;

/**
 * 添加保险：和 EditInsuranceActivity 是同一个页面（选保险公司，填计划、保险号和证件号，
 * 以结果码 700 带回 insuranceName / insurancePlan / insuranceNum / insuranceId）。
 */
public class AddInsuranceActivity extends EditInsuranceActivity {
}
