/*
 * Shows health-plan step instances one row each. Each row has the plan title with its day index,
 * the item title, an optional best-time window and an icon picked by item type. getView reuses a
 * StepInstanceItemView holder kept in the row tag, so every field it binds is set again on each
 * call. A finished type-8 step with comment "1" replaces the item title with the plan title.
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
import com.welvano.android.dao.chat.StepInstanceEntity;
import com.welvano.android.utils.chat.ResourceUtils;

import java.util.List;

/**
 * 执行步骤条目
 */
public class StepInstanceListAdapter extends BaseAdapter {
    private Context context;

    private List<StepInstanceEntity> list;

    public StepInstanceListAdapter(Context context,
                                   List<StepInstanceEntity> list) {
        this.list = list;
        this.context = context;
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
        StepInstanceItemView itemView = null;
        if (convertView == null) {
            itemView = new StepInstanceItemView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_step_instance, null);
            itemView.tvHealthPlanName = (TextView) convertView
                    .findViewById(R.id.tvHealthPlanName);
            itemView.tvItemTitle = (TextView) convertView
                    .findViewById(R.id.tvItemTitle);
            itemView.tvItemDate = (TextView) convertView
                    .findViewById(R.id.tvItemDate);
            itemView.ivItemType = (ImageView) convertView
                    .findViewById(R.id.ivItemType);
            convertView.setTag(itemView);
        } else {
            itemView = (StepInstanceItemView) convertView.getTag();
        }
        StepInstanceEntity stepInstance = list.get(position);
        // A null entry skips all binding, and its row view is returned as it is.
        if (stepInstance != null) {
            // The day index is appended with no space, so title "Plan" and day index 3 read "Plan
            // Step3".
            itemView.tvHealthPlanName.setText(stepInstance.getTitle() + " Step"
                    + stepInstance.getDayIndex());
            itemView.tvItemTitle.setText(stepInstance.getItemTitle());
            // The window is shown only when both times are present, as "最佳执行时间: t1 ~ t2".
            // Otherwise the text is cleared so a recycled row shows no earlier window.
            if (stepInstance.getTime1() != null
                    && stepInstance.getTime2() != null) {
                itemView.tvItemDate.setText("最佳执行时间: "
                        + stepInstance.getTime1() + " ~ "
                        + stepInstance.getTime2());
            } else {
                itemView.tvItemDate.setText("");
            }
            // The drawable name is built from the item type, so type 3 looks up "plan_todaytype3".
            // Any non-positive id falls back to plan_todaytype8.
            int resId = ResourceUtils.getInstance().getResId(
                    "plan_todaytype" + stepInstance.getItemType(), "drawable");
            if (resId > 0) {
                itemView.ivItemType.setImageResource(resId);
            } else {
                itemView.ivItemType.setImageResource(R.drawable.plan_todaytype8);
            }

            // getFinished is null-checked before it is unboxed. This check runs after the item
            // title is set, so for item type 8, finished true and comment "1", the plan title
            // overwrites that item title.
            if (stepInstance.getItemType() == 8&&stepInstance.getFinished() != null
                    && stepInstance.getFinished() && "1".equals(stepInstance.getFinishedComment())) {
                itemView.tvItemTitle.setText(stepInstance.getTitle());
            }
        }

        return convertView;
    }

    /**
     * Caches the four child views of one row so that findViewById runs once per inflated view.
     */
    class StepInstanceItemView {
        TextView tvHealthPlanName;
        TextView tvItemTitle;
        TextView tvItemDate;
        ImageView ivItemType;
    }

}
