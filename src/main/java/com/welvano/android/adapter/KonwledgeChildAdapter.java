/*
 * Binds a list of article items to one-line title rows, each a TextView inflated from
 * item_rightdepartment; setData swaps the list and refreshes the view, and setWidth caps the title
 * width for rows bound after it is called.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DiseaseKnowledgeBean;

import java.util.ArrayList;

/**
 * 疾病知识页里一个分类展开后的文章标题列表。点击由外层 DiseaseKonwledgeAdapter 处理。
 */
public class KonwledgeChildAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts empty, so getCount is 0 before setData; setData keeps the caller's list reference
     * instead of copying its entries.
     */
    ArrayList<DiseaseKnowledgeBean.Item> list = new ArrayList<DiseaseKnowledgeBean.Item>();
    /**
     * 行宽（像素），由外层列表给出；0 表示按布局。
     */
    private int width;

    public KonwledgeChildAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<DiseaseKnowledgeBean.Item> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Only stores the value and does not call notifyDataSetChanged, so rows already on screen keep
     * their old width until they are bound again.
     */
    public void setWidth(int width) {
        this.width = width;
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
            convertView = View.inflate(context, R.layout.item_rightdepartment, null);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // The TextView itself is the tag, so recycled rows skip findViewById.
            convertView.setTag(tv_name);
        } else {
            tv_name = (TextView) convertView.getTag();
        }
        if (width > 0) {
            // 标题最多占满给定的行宽
            tv_name.setMaxWidth(width);
        }
        tv_name.setText(list.get(position).title);
        return convertView;
    }
}
