/*
 * Endless carousel of DBActRecom images. getCount reports Integer.MAX_VALUE whenever the list is
 * non-empty, and both getItem and getView wrap the position with modulo, so scrolling never
 * reaches an end. Each cell is a plain ImageView built in code with FIT_XY scaling that fills its
 * parent. No layout file is used.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.db.DBActRecom;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧首页（HomePageFragment）顶部的活动推荐循环轮播。
 * 数量报 Integer.MAX_VALUE，第 position 页显示第 position % size 张图，
 * 使用方把初始位置设在 size 的整数倍上。点击由使用方处理。
 */
public class ImageAdapter extends BaseAdapter {

    Context context;
    List<DBActRecom> list = new ArrayList<DBActRecom>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public ImageAdapter(Context context, List<DBActRecom> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Returning 0 for an empty list keeps the list view from asking for positions, since with
        // size 0 the modulo in getItem and getView would divide by zero.
        return list.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Example: with 3 images, position 7 maps to index 7 % 3 = 1.
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        // The id is the raw position, not the wrapped index, so one image appears under many ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The view fills its parent in both directions, and FIT_XY stretches the image to
            // match.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
        } else {
            imageView = (ImageView) convertView;
        }
        imageLoader.displayImage(list.get(position % list.size()).imageurl, imageView, DisplayOptions.getOption());
        return imageView;
    }
}
