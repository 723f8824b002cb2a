/*
 * Shows comic search history as keyword rows from list_item_search_log, one per DBCartoonHistory
 * name; setData replaces the list and refreshes the view.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DBCartoonHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画搜索页的搜索历史列表。点击由漫画搜索页处理。
 */
public class SearchHistoryAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts empty, but the constructor replaces it with the caller's list reference.
     */
    List<DBCartoonHistory> list = new ArrayList<DBCartoonHistory>();

    public SearchHistoryAdapter(Context context, List<DBCartoonHistory> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<DBCartoonHistory> list) {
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
            convertView = View.inflate(context, R.layout.list_item_search_log, null);
            holder = new ViewHolder();
            holder.tvKeyword = (TextView) convertView.findViewById(R.id.tvKeyword);
            holder.tvClear = (TextView) convertView.findViewById(R.id.tvClear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the keyword is filled; the row sets no click listener of its own.
        holder.tvKeyword.setText(list.get(position).name);
        // 清空历史由页面上的按钮负责，行里不显示
        holder.tvClear.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView tvKeyword;
        TextView tvClear;
    }
}
