/*
 * Shows health-plan steps as plain TextViews built in code, one row per step with the step's text.
 * The list passed to the constructor is used directly, so count and rows follow that list as it
 * stands.
 */
package com.welvano.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.dao.chat.HealthPlanStepEntity;

import java.util.List;

/**
 * 健康计划的步骤列表，每行是步骤的文字（没有对应的条目布局，在代码里建）
 */
public class HealthPlanStepsListAdapter extends BaseAdapter {
    private Context context;

    private List<HealthPlanStepEntity> list;

    public HealthPlanStepsListAdapter(Context context, List<HealthPlanStepEntity> list) {
        this.context = context;
        this.list = list;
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
        // Every row is created below as a bare TextView, so a recycled convertView from this list
        // is either null or one of those and the cast holds.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            // Converts 12dp to pixels, truncated by the int cast; e.g. density 2.0 gives 24 px and
            // density 1.5 gives 18 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            textView = new TextView(context);
            textView.setPadding(pad, pad, pad, pad);
        }
        textView.setText(list.get(position).getText());
        return textView;
    }
}
