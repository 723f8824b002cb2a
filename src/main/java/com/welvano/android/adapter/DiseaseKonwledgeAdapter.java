/*
 * Shows knowledge categories as title rows, each with a nested MyListView of articles that can be
 * expanded or collapsed. getView builds a new KonwledgeChildAdapter on each bind with the width
 * from setWidth. Tapping a child opens ArticleDetailActivity with that article's id and href.
 * Expansion comes from either the show-first-item mode or the expanded set, which
 * changeImageVisable updates when it toggles a row in place. setData does not notify the widget.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.ArticleDetailActivity;
import com.welvano.android.bean.DiseaseKnowledgeBean;
import com.welvano.android.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DiseaseKonwledgeAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private List<DiseaseKnowledgeBean.Data> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Passed to every child adapter. It stays 0 until setWidth is called, so setWidth belongs
     * before the list is first drawn.
     */
    private int viewWidth;
    /**
     * Starts false, so rows follow the expanded set until setShowFirstItem(true) is called.
     */
    private boolean isShow;
    /**
     * Positions whose child list is expanded; applied on every bind while isShow is off.
     */
    private Set<Integer> expanded = new HashSet<>();

    public DiseaseKonwledgeAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<DiseaseKnowledgeBean.Data> mData) {
        this.mData = mData;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DiseaseKnowledgeBean.Data getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DiseaseKnowledgeBean.Data rankBean = mData.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_knowledge, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.lv_expanview = (MyListView) convertView.findViewById(R.id.lv_expanview);
            viewHolder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
            viewHolder.iv_triangle = (ImageView) convertView.findViewById(R.id.iv_triangle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_title.setText(rankBean.title);
        // A new child adapter is made on every bind, so a recycled row carries no child list over
        // from its earlier position.
        final KonwledgeChildAdapter konwledgeChildAdapter = new KonwledgeChildAdapter(mContext);
        konwledgeChildAdapter.setWidth(viewWidth);

        // An empty list clears the child adapter on a recycled view, so that row cannot show
        // another category's articles.
        if (rankBean.list.size() != 0) {
            konwledgeChildAdapter.setData(rankBean.list);
            viewHolder.lv_expanview.setAdapter(konwledgeChildAdapter);
        } else {
            viewHolder.lv_expanview.setAdapter(null);
        }

        // Reattached on every bind, capturing this row's rankBean. The inner position is the
        // child's index in rankBean.list and shadows the outer row position.
        viewHolder.lv_expanview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                // The child index picks the article in this category's list; its id and href go to
                // the detail screen as extras.
                intent.putExtra("articleId", rankBean.list.get(position).id);
                intent.putExtra("href", rankBean.list.get(position).href);
                mContext.startActivity(intent);

            }
        });

        // With setShowFirstItem(true) the bind opens row 0 and collapses the others. Otherwise
        // the remembered expanded positions decide, so a recycled row does not keep the state of
        // the row it showed before.
        if (isShow) {
            // In this mode the expanded set is not read. For example, open row 2 with
            // changeImageVisable, scroll it away and back, and the rebind shows it collapsed
            // again.
            if (position == 0) {
                viewHolder.lv_expanview.setVisibility(View.VISIBLE);
                viewHolder.iv_triangle.setImageResource(R.drawable.upward_triangle);
            } else {
                viewHolder.lv_expanview.setVisibility(View.GONE);
                viewHolder.iv_triangle.setImageResource(R.drawable.downward_triangle);
            }
        } else {
            // Keys are adapter positions, not items: after setData with another list, the
            // remembered positions apply to whatever entries now sit there.
            boolean open = expanded.contains(position);
            viewHolder.lv_expanview.setVisibility(open ? View.VISIBLE : View.GONE);
            viewHolder.iv_triangle.setImageResource(open ? R.drawable.upward_triangle : R.drawable.downward_triangle);
        }


        return convertView;
    }

    /**
     * view must be a row built by getView so its tag holds a ViewHolder. The toggle reads the
     * nested list's current visibility: GONE opens it and adds the position, VISIBLE closes it and
     * removes it, and INVISIBLE matches neither case, so nothing changes.
     */
    public void changeImageVisable(View view, final int position) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        switch (viewHolder.lv_expanview.getVisibility()) {
            case View.GONE:
                viewHolder.lv_expanview.setVisibility(View.VISIBLE);
                viewHolder.iv_triangle.setImageResource(R.drawable.upward_triangle);
                expanded.add(position);
                break;

            case View.VISIBLE:
                viewHolder.lv_expanview.setVisibility(View.GONE);
                viewHolder.iv_triangle.setImageResource(R.drawable.downward_triangle);
                expanded.remove(position);
                break;
        }
    }

    /**
     * The Boolean is unboxed into the field, so it must not be null. Turning the mode off leaves
     * expanded unchanged, so row 0 stays open once the set decides.
     */
    public void setShowFirstItem(Boolean isShow) {
        this.isShow = isShow;
        // Showing row 0 open also resets the remembered expansion to that row alone.
        if (isShow) {
            expanded.clear();
            expanded.add(0);
        }
    }

    public void setWidth(int width) {
        viewWidth = width;
    }

    private class ViewHolder {
        public TextView tv_title;
        public MyListView lv_expanview;
        public RelativeLayout rl_layout;
        public ImageView iv_triangle;
    }

}
