/*
 * Shows the saved search keywords as list rows and adds one extra row at the end that shows only
 * the clear control. That row exists only when the list has entries. Each inflated row keeps a
 * SearchLogItemView holder in its tag, so a recycled row skips the view lookups and has all three
 * visibilities reset in getView.
 */
package com.welvano.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.dao.chat.SearchLogEntity;

import java.util.List;

/**
 * 搜索记录适配器
 */
public class SearchLogListAdapter extends BaseAdapter {

    private Context context;

    private List<SearchLogEntity> list;

    public SearchLogListAdapter(Context context, List<SearchLogEntity> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The extra row is counted only for a non-empty list. For example, 3 entries give 4 rows:
        // positions 0 to 2 are keywords and 3 is the clear row. An empty list gives 0 rows, so no
        // clear row appears.
        return list.size() > 0 ? list.size() + 1 : 0;
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null, keyword rows included, so a row's entity can only be read
        // from the list itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchLogItemView itemView = null;
        // A new row is inflated and its holder filled only when there is no view to reuse. A
        // recycled view brings back the holder stored by setTag.
        if (convertView == null) {
            itemView = new SearchLogItemView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.list_item_search_log, null);
            itemView.tvKeyword = (TextView) convertView
                    .findViewById(R.id.tvKeyword);
            itemView.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
            itemView.tvClear = (TextView) convertView.findViewById(R.id.tvClear);
            convertView.setTag(itemView);
        } else {
            itemView = (SearchLogItemView) convertView.getTag();
        }
        // The only position at or past list.size() is the trailing clear row. Both branches set
        // all three visibilities because a recycled view may have last shown the other kind of
        // row.
        if (position >= list.size()) {
            itemView.tvKeyword.setVisibility(View.GONE);
            itemView.ivIcon.setVisibility(View.GONE);
            itemView.tvClear.setVisibility(View.VISIBLE);
        } else {
            itemView.tvKeyword.setVisibility(View.VISIBLE);
            itemView.ivIcon.setVisibility(View.GONE);
            itemView.tvClear.setVisibility(View.GONE);
            SearchLogEntity searchLog = list.get(position);
            itemView.tvKeyword.setText(searchLog.getKeyword());
        }
        return convertView;
    }

    /**
     * Caches the three child views of one row so that findViewById runs once per inflated view.
     */
    private class SearchLogItemView {
        TextView tvKeyword;
        ImageView ivIcon;
        TextView tvClear;
    }

}
