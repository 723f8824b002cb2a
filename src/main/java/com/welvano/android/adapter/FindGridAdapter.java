/*
 * Backs a grid where each cell shows one FindContentBean's icon, title and description, and a tap
 * opens RankingDetailActivity for that bean. The constructor keeps the caller's list by reference
 * and no setter exists here. Any change to that list therefore shows up only after the owner calls
 * notifyDataSetChanged. getView reuses cells through a ViewHolder stored as the view's tag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.activity.RankingDetailActivity;
import com.welvano.android.bean.FindContentBean;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页样式 1 的网格：图标、标题、说明，点开排行详情页。
 */
public class FindGridAdapter extends BaseAdapter {

    Context context;
    /**
     * The empty list is replaced by the constructor argument, so it never outlives construction.
     */
    List<FindContentBean> fc_list = new ArrayList<FindContentBean>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public FindGridAdapter(Context context, List<FindContentBean> fc_list) {
        this.context = context;
        this.fc_list = fc_list;
    }

    @Override
    public int getCount() {
        return fc_list.size();
    }

    @Override
    public Object getItem(int position) {
        return fc_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when no recycled view is passed in; the holder spares
        // findViewById calls on every later bind.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.new_find_grid_item, null);
            holder = new ViewHolder();
            holder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
            holder.iv_grid_icon = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener captures this row's bean, not whatever the recycled cell
        // shows later.
        final FindContentBean bean = fc_list.get(position);
        holder.tv_title.setText(bean.title);
        holder.tv_description.setText(bean.description);
        imageLoader.displayImage(bean.imageurl, holder.iv_grid_icon, DisplayOptions.getOption());
        // The listener is set again on every bind, because a recycled cell would otherwise keep an
        // earlier row's listener and open the wrong detail page.
        holder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RankingDetailActivity.class);
                // The id is cast to long, so the extra is stored as a long and the receiving
                // screen has to read it with getLongExtra to get the value.
                intent.putExtra("id", (long) bean.id);
                intent.putExtra("title", bean.title);
                intent.putExtra("href", bean.details);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        RelativeLayout rl_layout;
        ImageView iv_grid_icon;
        TextView tv_title;
        TextView tv_description;
    }
}
