package com.welvano.android.adapter;

/**
 * 新首页顶部广告轮播的适配器。
 */
public class NewImageAdapter {
}
