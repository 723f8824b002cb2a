/*
 * Lists disease categories in item_leftdepartment cells and sets each TextView's selected state
 * from the item's isClick flag. The adapter never changes isClick, so the page must update the
 * flags and call setData or notifyDataSetChanged to move the highlight. The TextView is kept as
 * the view tag instead of using a holder.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DiseasesEncyclopedCate;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病订阅页左侧的分类列表，选中的分类（isClick）高亮。点击由订阅页处理。
 */
public class DiseasesEncyclopediaListLeftAdapter extends BaseAdapter {

    Context context;
    List<DiseasesEncyclopedCate> list = new ArrayList<DiseasesEncyclopedCate>();

    public DiseasesEncyclopediaListLeftAdapter(Context context, List<DiseasesEncyclopedCate> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<DiseasesEncyclopedCate> list) {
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
            convertView = View.inflate(context, R.layout.item_leftdepartment, null);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // Stored so recycled cells skip findViewById; the cast at getTag relies on this type.
            convertView.setTag(tv_name);
        } else {
            tv_name = (TextView) convertView.getTag();
        }
        DiseasesEncyclopedCate item = list.get(position);
        // Set on every bind, true or false, so a recycled cell drops the previous row's highlight.
        tv_name.setSelected(item.isClick);
        tv_name.setText(item.name);
        return convertView;
    }
}
