/*
 * Generic grid of icon, title and optional description built on new_find_grid_item. Subclasses
 * supply icon and title for a T and may override description. getView inflates or recycles the
 * cell, asks the subclass for each value and loads the icon by URL. The description view is shown
 * only when the subclass returns non-empty text, so the default null hides it.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 图标 + 名称（+ 可有可无的提示语）的网格或横条（new_find_grid_item）。点击由使用方处理。
 * 漫画分类 CategoryAdapter、首页入口 HomePageGridHeaderAdapter、
 * 政策页机构 PolicyHeaderAdapter、疾病专题工具 DiseaseTopicGridViewHeaderAdapter。
 */
public abstract class IconGridAdapter<T> extends BaseAdapter {

    Context context;
    /**
     * Replaced by the constructor and by setData and held by reference; must not be null, because
     * getCount calls size() on it.
     */
    List<T> list = new ArrayList<T>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Package-private, so only subclasses in this package can build one.
     */
    IconGridAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** 图标地址 */
    protected abstract String icon(T item);

    /** 名称 */
    protected abstract String title(T item);

    /** 名称下的提示语；没有时不显示这一栏 */
    protected String description(T item) {
        // Returning null, or an empty string, hides the description view for that cell.
        return null;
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
            convertView = View.inflate(context, R.layout.new_find_grid_item, null);
            holder = new ViewHolder();
            holder.iv_grid_icon = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = list.get(position);
        imageLoader.displayImage(icon(item), holder.iv_grid_icon, DisplayOptions.getOption());
        holder.tv_title.setText(title(item));
        String description = description(item);
        // Visibility is set in both branches because a recycled cell may come from a row in the
        // other state; null and "" both hide the view.
        if (description == null || description.length() == 0) {
            holder.tv_description.setVisibility(View.GONE);
        } else {
            holder.tv_description.setVisibility(View.VISIBLE);
            holder.tv_description.setText(description);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_grid_icon;
        TextView tv_title;
        TextView tv_description;
    }
}
