/*
 * Shows subscribed diseases as a grid of names. In edit mode every cell except the first shows a
 * delete mark. The subscription page switches edit mode through isEdit and calls remove after an
 * unsubscribe succeeds, and both refresh the grid at once. The adapter works on the list reference
 * it is given, so remove also shortens the caller's list.
 */
package com.welvano.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.SubScribeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅页里已订阅的疾病网格。第 0 项是固定的“推荐”，编辑状态下其余各项显示删除标记。
 * 点击由订阅页处理。
 */
public class SubDiseaseGridAdapter extends BaseAdapter {

    List<SubScribeBean.SubscribeDisease> list = new ArrayList<SubScribeBean.SubscribeDisease>();
    /**
     * False until isEdit(true) is called, so a new grid starts without delete marks.
     */
    private boolean isEdit;

    public SubDiseaseGridAdapter(List<SubScribeBean.SubscribeDisease> list) {
        this.list = list;
    }

    public void setData(List<SubScribeBean.SubscribeDisease> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 切换编辑状态（显示或隐藏删除标记）。
     */
    public void isEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * 取消订阅成功后移除第 position 项。
     */
    public void remove(int position) {
        // Removes by index, so the position must match the current grid. Removing index 2 from
        // [Recommended, A, B] leaves [Recommended, A]. An index out of range throws
        // IndexOutOfBoundsException.
        list.remove(position);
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
            // Inflated with the parent's context because this adapter stores none of its own.
            convertView = View.inflate(parent.getContext(), R.layout.item_disease_leftdelete, null);
            holder = new ViewHolder();
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.tv_personinfo = (TextView) convertView.findViewById(R.id.tv_personinfo);
            holder.tv_vaccine = (TextView) convertView.findViewById(R.id.tv_vaccine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_personinfo.setText(list.get(position).name);
        // The shared cell layout has a second text line that this grid hides on every cell.
        holder.tv_vaccine.setVisibility(View.GONE);
        // “推荐”不能删除
        holder.iv_delete.setVisibility(isEdit && position != 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Cached on the cell's tag, so the three children are looked up only once per inflated cell.
     */
    static class ViewHolder {
        ImageView iv_delete;
        TextView tv_personinfo;
        TextView tv_vaccine;
    }
}
