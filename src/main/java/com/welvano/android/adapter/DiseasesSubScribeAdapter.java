/*
 * Lists diseases in item_list_disease_sub rows, each with a name and a follow-or-cancel label.
 * Each label tap goes to an OnSubScribeListener with the disease id and its current subscription
 * flag. setData replaces the list and calls notifyDataSetChanged. The adapter never changes
 * issubsripted itself, so a label changes only after the caller updates the data and sets it
 * again.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DiseasesEncyclopedDisease;

import java.util.ArrayList;
import java.util.List;

public class DiseasesSubScribeAdapter extends BaseAdapter {
    class ViewHolder {
        ImageView iv_arrow_right;
        TextView tv_name;
        TextView tv_add_sub;
    }

    Context context;

    List<DiseasesEncyclopedDisease> deb_list = new ArrayList<DiseasesEncyclopedDisease>();
    private OnSubScribeListener mListener;

    public DiseasesSubScribeAdapter(Context context,
                                    List<DiseasesEncyclopedDisease> deb_list) {
        this.context = context;
        // Keeps the caller's list reference; getCount calls size() on it, so it must not be null.
        this.deb_list = deb_list;
    }

    public void setData(List<DiseasesEncyclopedDisease> deb_list) {
        this.deb_list = deb_list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return deb_list.size();
    }

    @Override
    public Object getItem(int position) {
        return deb_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it shifts when entries are inserted or removed in front of
        // it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DiseasesEncyclopedDisease item = deb_list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_list_disease_sub, null);
            holder.iv_arrow_right = (ImageView) convertView.findViewById(R.id.iv_right_arrow);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_add_sub = (TextView) convertView.findViewById(R.id.tv_add_sub);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only issubsripted 0 shows the follow label; any other value shows the cancel label.
        // Text, color and background are set in both branches so a recycled row does not keep the
        // other style.
        if (item.issubsripted == 0) {
            holder.tv_add_sub.setText("关注");
            holder.tv_add_sub.setTextColor(0xFF09B907);
            holder.tv_add_sub.setBackgroundResource(R.drawable.bg_btn_green_hollow_circle);
        } else {
            holder.tv_add_sub.setText("取消");
            holder.tv_add_sub.setTextColor(0xFFC5C5C5);
            holder.tv_add_sub.setBackgroundResource(R.drawable.bg_btn_gray_circle);
        }

        // The listener field is read at tap time and must be set through setOnSubScribeListener
        // first. The flag sent is the one held by the bound item.
        holder.tv_add_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.addOrCancleSub(item.id, item.issubsripted);
            }
        });
        holder.tv_name.setText(item.name);

        return convertView;
    }

    /**
     * issubsripted is the state before the tap, so a value of 0 tells the receiver the disease was
     * not subscribed when tapped.
     */
    public interface OnSubScribeListener {
        void addOrCancleSub(long id, int issubsripted);
    }

    public void setOnSubScribeListener(OnSubScribeListener listener) {
        mListener = listener;
    }

}
