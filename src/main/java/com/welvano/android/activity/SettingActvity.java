package com.welvano.android.activity;

/**
 * 旧版"设置"入口，就是现在的设置页。
 */
public class SettingActvity extends SettingActivity {
}
