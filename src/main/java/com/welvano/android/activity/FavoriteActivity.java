package com.welvano.android.activity;

/**
 * 旧版"我的收藏"入口，就是现在的收藏页。
 */
public class FavoriteActivity extends CollectionActivity {
}
