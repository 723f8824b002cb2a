/*
 * Grid of hot search terms, one string per cell in item_gridtag. It holds no Context: getView
 * inflates with the parent's context, so the adapter can be built before any view exists. setData
 * swaps the whole list and redraws the grid.
 */
package com.welvano.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页的热门搜索词网格。点击由搜索页处理。
 */
public class HotListAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor and by setData; must not be null, because getCount calls size()
     * on it.
     */
    List<String> list = new ArrayList<String>();

    public HotListAdapter(List<String> list) {
        this.list = list;
    }

    public void setData(List<String> list) {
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
            convertView = View.inflate(parent.getContext(), R.layout.item_gridtag, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each string is shown exactly as given.
        holder.tv_name.setText(list.get(position));
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
    }
}
