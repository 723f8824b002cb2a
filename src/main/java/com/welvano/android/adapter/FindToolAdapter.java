package com.welvano.android.adapter;

/**
 * 发现页工具网格的适配器。
 */
public class FindToolAdapter {
}
