/*
 * Fills a list of live entries, each row showing a cover picture, a title and a participant count.
 * getView recycles rows through ViewHolder and loads the cover image. It then picks which of four
 * child views are visible from the item's livestatus, treating 0, 1 and any other value as three
 * separate cases.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.LiveBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveAdapter extends BaseAdapter {
    Context context;
    /**
     * Empty until setData is called, so getCount returns 0 for a fresh adapter.
     */
    List<LiveBean.Datalist> list = new ArrayList<>();
    public LiveAdapter(Context context) {
        this.context = context;
    }
    /**
     * Stored by reference without a refresh; the list view redraws only after
     * notifyDataSetChanged.
     */
    public void setData(ArrayList<LiveBean.Datalist> data) {
        this.list = data;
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
        LiveBean.Datalist  dataItem = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_live, null);
            holder = new ViewHolder();
            holder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            holder.iv_bg_live = (ImageView) convertView.findViewById(R.id.iv_bg_live);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.online_count = (TextView) convertView.findViewById(R.id.online_count);
            holder.iv_hot = (TextView) convertView.findViewById(R.id.iv_hot);
            holder.reload_look = (TextView) convertView.findViewById(R.id.reload_look);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Resetting to the placeholder first keeps a recycled row from showing the previous cover
        // until the new image arrives.
        holder.iv_bg_live.setImageResource(R.drawable.none_pic);
        ImageLoader.getInstance().displayImage(dataItem.imageurl,holder.iv_bg_live, DisplayOptions.getOption());
        holder.tv_title.setText(dataItem.title);
        // Appends the text 人参与 ("people taking part") to the count; for a usercount of 12 the view
        // reads "12人参与".
        holder.online_count.setText(dataItem.usercount+"人参与");
        // All four views are set in every branch because recycled rows carry visibility left over
        // from another item.
        if(dataItem.livestatus==0){
            holder.ll_layout.setVisibility(View.GONE);
            holder.iv_hot.setVisibility(View.VISIBLE);
            holder.reload_look.setVisibility(View.GONE);
            holder.online_count.setVisibility(View.GONE);
        } else if(dataItem.livestatus==1){
            holder.ll_layout.setVisibility(View.VISIBLE);
            holder.iv_hot.setVisibility(View.GONE);
            holder.reload_look.setVisibility(View.GONE);
            holder.online_count.setVisibility(View.VISIBLE);
        } else {
            holder.ll_layout.setVisibility(View.GONE);
            holder.iv_hot.setVisibility(View.GONE);
            holder.reload_look.setVisibility(View.VISIBLE);
            holder.online_count.setVisibility(View.GONE);
        }
        return convertView;
    }
    class ViewHolder {
        public TextView tv_title,reload_look,iv_hot,online_count;
        public ImageView iv_bg_live;
        public LinearLayout ll_layout;
    }
}
