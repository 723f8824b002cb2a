package com.welvano.android.activity;

/**
 * 个人中心的"个人详细信息"：自己的健康档案（基本信息、过敏、疾病、用药、治疗），
 * 页面和亲属档案相同，成员 id 为 0 即本人。
 */
public class PersonDetailActivity extends RelativeDetailActivity {
}
