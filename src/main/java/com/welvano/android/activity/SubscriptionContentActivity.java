package com.welvano.android.activity;

/**
 * 订阅页轮播图打开的内容页：和 ContentActivity 一样，从 "value" 取 Item 显示。
 */
public class SubscriptionContentActivity extends ContentActivity {
}
