/*
 * Shows the second level of a department list, one name row per Childlist entry, with a divider
 * under every row except the last. The list starts empty and is replaced through setData. Rows are
 * recycled through a ViewHolder tag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.ChooseAttentionBeam;
import com.welvano.android.bean.DepartmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室第二层
 */
public class RightDepartmentAdapter extends BaseAdapter {
    private List<ChooseAttentionBeam.Childlist> mData = new ArrayList<ChooseAttentionBeam.Childlist>();
    private LayoutInflater mInflater;
    private Context mContext;

    public RightDepartmentAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * 用于设置要显示的数据
     */
    public void setData(ArrayList<ChooseAttentionBeam.Childlist> plist) {
        // Only swaps the list; it does not call notifyDataSetChanged, so the caller must call it
        // for an attached list to redraw.
        mData = plist;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DepartmentBean getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        // groupPosition is the plain row index into mData.
        final ChooseAttentionBeam.Childlist departmentBean = mData.get(groupPosition);
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_rightdepartment, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.view = convertView.findViewById(R.id.view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The divider is hidden on the last row only; with 3 entries, position 2 has none.
        if (groupPosition == mData.size()-1){
            viewHolder.view.setVisibility(View.GONE);
        }else {
            viewHolder.view.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_name.setText(departmentBean.name);
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_name;
        public View view;
    }
}
