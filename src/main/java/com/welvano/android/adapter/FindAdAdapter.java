package com.welvano.android.adapter;

/**
 * 发现页顶部广告轮播的适配器。FindFragment 只声明了这个类型的字段，没有建过它，也没有用到它的成员。
 */
public class FindAdAdapter {
}
