package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.ScienceVideo;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页科普视频横向画廊：封面 + 标题，点击由首页处理。
 */
public class ScienceVideoAdapter extends BaseAdapter {

    List<ScienceVideo> list = new ArrayList<ScienceVideo>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;

    public ScienceVideoAdapter(Context context, List<ScienceVideo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.search_cartoon_gallery, null);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_view = (TextView) convertView.findViewById(R.id.cartoon_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ScienceVideo item = list.get(position);
        imageLoader.displayImage(item.imageurl, holder.iv_image, DisplayOptions.getOption());
        holder.tv_view.setText(item.title);
        // 视频画廊不显示付费角标
        holder.iv_icon.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_image;
        ImageView iv_icon;
        TextView tv_view;
    }
}
