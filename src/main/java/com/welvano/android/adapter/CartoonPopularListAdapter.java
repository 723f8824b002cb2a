/*
 * Adds nothing to its parent: CartoonChangeShowAdapter builds every row from the subject list
 * passed in here.
 */
package com.welvano.android.adapter;

import android.content.Context;

import com.welvano.android.bean.CartoonSingleSubjectBean;

import java.util.ArrayList;

/**
 * 漫画人气榜：小图行（缩略图、标题、关键词、阅读数、点赞数），即 CartoonChangeShowAdapter 的小图样式。点击由人气榜页处理。
 */
public class CartoonPopularListAdapter extends CartoonChangeShowAdapter {

    /**
     * The list goes to the parent unchanged.
     */
    public CartoonPopularListAdapter(Context context, ArrayList<CartoonSingleSubjectBean.DataBean.DatalistBean> list) {
        super(context, list);
    }
}
