package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.DiseaseTopicGrideTool;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病专题页头部的工具网格（找医院、典型病例、疾病漫画、疾病知识等）：图标、名称、提示语。点击由疾病专题页处理。
 */
public class DiseaseTopicGridViewHeaderAdapter extends BaseAdapter {

    Context context;
    List<DiseaseTopicGrideTool> list = new ArrayList<DiseaseTopicGrideTool>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public DiseaseTopicGridViewHeaderAdapter(Context context, List<DiseaseTopicGrideTool> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<DiseaseTopicGrideTool> list) {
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
        DiseaseTopicGrideTool bean = list.get(position);
        imageLoader.displayImage(bean.icon, holder.iv_grid_icon, DisplayOptions.getOption());
        holder.tv_title.setText(bean.title);
        if (bean.tooltip == null || bean.tooltip.length() == 0) {
            holder.tv_description.setVisibility(View.GONE);
        } else {
            holder.tv_description.setVisibility(View.VISIBLE);
            holder.tv_description.setText(bean.tooltip);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_grid_icon;
        TextView tv_title;
        TextView tv_description;
    }
}
