package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.HomeGridHeaderBean;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头部的入口网格：图标 + 名称。点击由首页处理。
 */
public class HomePageGridHeaderAdapter extends BaseAdapter {

    Context context;
    List<HomeGridHeaderBean> list = new ArrayList<HomeGridHeaderBean>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public HomePageGridHeaderAdapter(Context context, List<HomeGridHeaderBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<HomeGridHeaderBean> list) {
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
            convertView = View.inflate(context, R.layout.new_find_grid_item, null);
            holder = new ViewHolder();
            holder.iv_grid_icon = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeGridHeaderBean bean = list.get(position);
        imageLoader.displayImage(bean.icon, holder.iv_grid_icon, DisplayOptions.getOption());
        holder.tv_title.setText(bean.title);
        holder.tv_description.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_grid_icon;
        TextView tv_title;
        TextView tv_description;
    }
}
