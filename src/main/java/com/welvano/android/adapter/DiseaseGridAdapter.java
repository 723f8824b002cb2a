/*
 * Shows each subscription category name in an item_gridtag cell. The TextView itself is stored as
 * the view tag, so no holder class is needed. setData swaps the list reference and redraws.
 */
package com.welvano.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.SubScribeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅页的疾病分类网格：分类名。点击由订阅页处理。
 */
public class DiseaseGridAdapter extends BaseAdapter {

    List<SubScribeBean.SubscribeCate> list = new ArrayList<SubScribeBean.SubscribeCate>();

    public DiseaseGridAdapter(List<SubScribeBean.SubscribeCate> list) {
        this.list = list;
    }

    public void setData(List<SubScribeBean.SubscribeCate> list) {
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
        TextView tv_name;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_gridtag, null);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // Tagging the TextView saves a findViewById on each later bind, and the getTag cast
            // below depends on this exact type.
            convertView.setTag(tv_name);
        } else {
            tv_name = (TextView) convertView.getTag();
        }
        tv_name.setText(list.get(position).name);
        return convertView;
    }
}
