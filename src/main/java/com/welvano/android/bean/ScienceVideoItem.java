/*
 * Wraps list, the ScienceVideo entries that module shows.
 */
package com.welvano.android.bean;

import java.util.List;

/**
 * 首页科普视频模块.
 */
public class ScienceVideoItem {
    public List<ScienceVideo> list;
}
