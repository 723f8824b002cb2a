package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.Advertisement;

import java.util.List;

/**
 * 新首页（NewHomePageFragment）顶部广告的循环轮播。
 * 循环轮播见 LoopImageAdapter。点击由使用方处理。
 */
public class NewImageAdapter extends LoopImageAdapter<Advertisement> {

    public NewImageAdapter(Context context, List<Advertisement> list) {
        super(context, list);
    }

    @Override
    protected String imageUrl(Advertisement item) {
        return item.imageurl;
    }
}
