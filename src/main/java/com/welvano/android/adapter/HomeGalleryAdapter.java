/*
 * Adapts ScienceCartoon items to CoverGalleryAdapter by giving each one's imageurl as the cover
 * and its title as the caption; the base class builds and recycles the views.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.ScienceCartoon;

import java.util.List;

/**
 * 科普漫画横向画廊（首页漫画模块、医生主页的漫画）：封面 + 标题，点击由使用方处理。
 */
public class HomeGalleryAdapter extends CoverGalleryAdapter<ScienceCartoon> {

    public HomeGalleryAdapter(Context context, List<ScienceCartoon> list) {
        super(context, list);
    }

    @Override
    protected String imageUrl(ScienceCartoon item) {
        return item.imageurl;
    }

    @Override
    protected String title(ScienceCartoon item) {
        return item.title;
    }
}
