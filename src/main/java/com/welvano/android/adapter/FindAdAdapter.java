package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.FindAdBean;

import java.util.List;

/**
 * 发现页顶部的广告轮播。
 * 循环轮播见 LoopImageAdapter。点击由使用方处理。
 */
public class FindAdAdapter extends LoopImageAdapter<FindAdBean> {

    public FindAdAdapter(Context context, List<FindAdBean> list) {
        super(context, list);
    }

    @Override
    protected String imageUrl(FindAdBean item) {
        return item.imgurl;
    }
}
