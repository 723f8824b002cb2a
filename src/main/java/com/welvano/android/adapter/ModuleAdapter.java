/*
 * Renders module rows from a caller-supplied list: each row inflates lv_horizontal_item once and
 * caches its four views in a ViewHolder tag, and every bind loads the icon URL through the shared
 * ImageLoader and sets the title, update content and update time.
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
import com.welvano.android.bean.ModuleItem;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类（模块）列表：图标、名称、最近更新内容与更新时间。点击由分类页处理。
 */
public class ModuleAdapter extends BaseAdapter {

    Context context;
    List<ModuleItem> list = new ArrayList<ModuleItem>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public ModuleAdapter(Context context, List<ModuleItem> list) {
        this.context = context;
        // Keeps the caller's list itself, so changes the caller makes to it appear after
        // notifyDataSetChanged; this adapter has no setData.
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
            convertView = View.inflate(context, R.layout.lv_horizontal_item, null);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            holder.tv_jibie = (TextView) convertView.findViewById(R.id.tv_jibie);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModuleItem item = list.get(position);
        // The loader fills the icon asynchronously using the options from
        // DisplayOptions.getOption.
        imageLoader.displayImage(item.icon, holder.iv_image, DisplayOptions.getOption());
        holder.tv_title.setText(item.title);
        holder.tv_description.setText(item.updatecontent);
        // tv_jibie is the view that shows updatetime.
        holder.tv_jibie.setText(item.updatetime);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_image;
        TextView tv_title;
        TextView tv_description;
        TextView tv_jibie;
    }
}
