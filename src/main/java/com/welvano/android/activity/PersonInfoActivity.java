package com.welvano.android.activity;

/**
 * 旧版"个人信息"入口（昵称、头像），就是现在的个人资料页。
 */
public class PersonInfoActivity extends PersonInfoDetailActivity {
}
