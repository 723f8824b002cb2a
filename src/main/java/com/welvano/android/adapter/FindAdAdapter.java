package com.welvano.android.adapter;

/**
 * 发现页顶部广告轮播的适配器。
 */
public class FindAdAdapter {
}
