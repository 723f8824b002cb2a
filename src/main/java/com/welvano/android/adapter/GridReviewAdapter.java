/*
 * Grid of past live broadcasts that reuses the item_live cell, showing each one's cover image and
 * title. Every cell is drawn as a replay: on each bind getView hides iv_hot and ll_layout and
 * shows reload_look, whatever the item holds. The list starts empty and is replaced whole by
 * setData, which also triggers the redraw.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 直播预告页的往期回看网格：封面、标题、“回看”标记。点击由预告页处理。
 */
public class GridReviewAdapter extends BaseAdapter {

    Context context;
    /**
     * Empty at first so getCount returns 0 before setData; setData must not pass null, since
     * getCount calls size() on the list.
     */
    ArrayList<LiveMessageBean.Reviewlist> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public GridReviewAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<LiveMessageBean.Reviewlist> list) {
        this.list = list;
        notifyDataSetChanged();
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
            convertView = View.inflate(context, R.layout.item_live, null);
            holder = new ViewHolder();
            holder.iv_bg_live = (ImageView) convertView.findViewById(R.id.iv_bg_live);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_hot = (TextView) convertView.findViewById(R.id.iv_hot);
            holder.reload_look = (TextView) convertView.findViewById(R.id.reload_look);
            holder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only imageurl and title are read from each review item.
        LiveMessageBean.Reviewlist item = list.get(position);
        imageLoader.displayImage(item.imageurl, holder.iv_bg_live, DisplayOptions.getOption());
        holder.tv_title.setText(item.title);
        // 往期都是回看
        holder.iv_hot.setVisibility(View.GONE);
        // These visibilities are set on every bind, not only when the cell is inflated, so every
        // cell ends up in the same replay state.
        holder.ll_layout.setVisibility(View.GONE);
        holder.reload_look.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        ImageView iv_bg_live;
        TextView tv_title;
        TextView iv_hot;
        TextView reload_look;
        LinearLayout ll_layout;
    }
}
