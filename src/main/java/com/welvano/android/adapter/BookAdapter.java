/*
 * Adapts a list of discover entries to the IAdapter contract, so each position renders as a rank
 * label plus a title. addItem appends batches to one backing list that getCount, getItem and
 * getView all read. getView inflates a new view on every call instead of reusing one.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.NewDiscoverBean;

import java.util.ArrayList;
import java.util.List;

public class BookAdapter implements IAdapter {
    private Context mContext;

    /**
     * Starts empty and only grows, so existing positions keep their entries across addItem calls.
     */
    private List<NewDiscoverBean.ListBean> strList = new ArrayList<>();

    public BookAdapter(Context context) {
        mContext = context;
    }

    public void addItem(List<NewDiscoverBean.ListBean> list) {
        strList.addAll(list);
    }

    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public String getItem(int position) {
        return strList.get(position).title;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position) {
        View view = View.inflate(mContext, R.layout.health_view, null);
        TextView tv_rank = (TextView) view.findViewById(R.id.tv_rank);
        // Rank is one-based: position 0 shows No.1.
        tv_rank.setText("No."+(position+1));
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_content.setText(strList.get(position).title);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
