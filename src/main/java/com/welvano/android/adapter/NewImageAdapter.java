package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.bean.Advertisement;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 新首页（NewHomePageFragment）顶部广告的循环轮播：数量报 Integer.MAX_VALUE，
 * 第 position 页显示第 position % size 条广告的图。点击由使用方处理。
 */
public class NewImageAdapter extends BaseAdapter {

    Context context;
    List<Advertisement> list = new ArrayList<Advertisement>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public NewImageAdapter(Context context, List<Advertisement> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position % list.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
        } else {
            imageView = (ImageView) convertView;
        }
        imageLoader.displayImage(list.get(position % list.size()).imageurl, imageView, DisplayOptions.getOption());
        return imageView;
    }
}
