package com.welvano.android.adapter;

/**
 * 新首页顶部广告轮播的适配器。NewHomePageFragment 只声明了这个类型的字段，没有建过它，也没有用到它的成员。
 */
public class NewImageAdapter {
}
