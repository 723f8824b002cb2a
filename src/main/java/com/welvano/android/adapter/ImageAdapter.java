package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.db.DBActRecom;

import java.util.List;

/**
 * 旧首页（HomePageFragment）顶部的活动推荐轮播。
 * 循环轮播见 LoopImageAdapter。点击由使用方处理。
 */
public class ImageAdapter extends LoopImageAdapter<DBActRecom> {

    public ImageAdapter(Context context, List<DBActRecom> list) {
        super(context, list);
    }

    @Override
    protected String imageUrl(DBActRecom item) {
        return item.imageurl;
    }
}
