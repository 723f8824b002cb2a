/*
 * Supplies each ScienceVideo's imageurl and title to CoverGalleryAdapter, which draws the gallery
 * cell.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.ScienceVideo;

import java.util.List;

/**
 * 首页科普视频横向画廊：封面 + 标题，点击由首页处理。
 */
public class ScienceVideoAdapter extends CoverGalleryAdapter<ScienceVideo> {

    public ScienceVideoAdapter(Context context, List<ScienceVideo> list) {
        super(context, list);
    }

    @Override
    protected String imageUrl(ScienceVideo item) {
        return item.imageurl;
    }

    @Override
    protected String title(ScienceVideo item) {
        return item.title;
    }
}
