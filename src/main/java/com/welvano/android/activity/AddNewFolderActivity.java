package com.welvano.android.activity;

/**
 * 新建临时病历夹：和 CreatTempFolderActivity 是同一个页面。
 */
public class AddNewFolderActivity extends CreatTempFolderActivity {
}
