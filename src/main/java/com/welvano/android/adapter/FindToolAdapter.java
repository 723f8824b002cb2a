package com.welvano.android.adapter;

/**
 * 发现页工具网格的适配器。FindFragment 只声明了这个类型的字段，没有建过它，也没有用到它的成员。
 */
public class FindToolAdapter {
}
