/*
 * Reuses the followable-column row layout to list diseases the user already follows, showing each
 * name and latest article title. Unlike ColumnFollowAdapter, it attaches no click handlers and
 * hides the follow button on every bind. setData swaps the list reference and redraws.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DiseaseAttentionBean;

import java.util.ArrayList;

/**
 * 我的关注里关注的疾病：名称 + 最新文章标题。点击由使用方处理。
 */
public class DiseaseAttentionAdapter extends BaseAdapter {

    Context context;
    ArrayList<DiseaseAttentionBean.DataBean> list = new ArrayList<>();

    /**
     * Keeps the given list reference; setData later replaces it.
     */
    public DiseaseAttentionAdapter(Context context, ArrayList<DiseaseAttentionBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<DiseaseAttentionBean.DataBean> list) {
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
            convertView = View.inflate(context, R.layout.item_diseaseattention_cancancer, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.bt_attention = (Button) convertView.findViewById(R.id.bt_attention);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A fresh bind fully rewrites the name and title, so nothing from a recycled row's
        // previous data remains.
        DiseaseAttentionBean.DataBean bean = list.get(position);
        holder.tv_name.setText(bean.name);
        // Both the article and its title are checked. If either is null, the line is cleared, so a
        // recycled row loses its old text.
        if (bean.article != null && bean.article.title != null) {
            holder.tv_title.setText("最新文章：" + bean.article.title);
        } else {
            holder.tv_title.setText("");
        }
        // 这里都是已关注的疾病，不显示关注按钮
        holder.bt_attention.setVisibility(View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
        TextView tv_title;
        Button bt_attention;
    }
}
