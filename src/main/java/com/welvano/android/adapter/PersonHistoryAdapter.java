/*
 * Lays out PersonHistory entries two per row, each half showing a name and a checked or unchecked
 * image, and sends the tapped entry's name to a ClickItemListener. getCount turns the item count
 * into a row count, and getView maps row r to items 2r and 2r+1. When the list has an odd size,
 * the right half of the last row is hidden. setData swaps the list and redraws; the caller owns
 * the check flags, which the adapter only reads.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.PersonHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 病史
 */
public class PersonHistoryAdapter extends BaseAdapter {
    Context context;
    /**
     * Both halves' click handlers call this without a null check, so setListener must be called
     * before rows can be tapped.
     */
    ClickItemListener listener;
    List<PersonHistory> list = new ArrayList<PersonHistory>();

    class ViewHolder {
        LinearLayout ll_first_layout;
        LinearLayout ll_second_layout;
        TextView cartoon_first_description;
        TextView cartoon_second_description;
        ImageView iv_first_image;
        ImageView iv_second_image;
    }
    public interface ClickItemListener {
        void firstClickItem(String name);
        void secondClickItem(String name);
    }

    public PersonHistoryAdapter(Context context, List<PersonHistory> list) {
        this.context = context;
        this.list = list;
    }

    public void setListener(ClickItemListener listener) {
        this.listener = listener;
    }

    public void setData(List<PersonHistory> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, 4 items give 2 rows, and an empty list
        // gives 0.
        return list.size() / 2 + list.size() % 2;// 即两张image占一条list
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.person_history_item, null);
            holder.ll_first_layout = (LinearLayout) convertView.findViewById(R.id.first_layout);
            holder.ll_second_layout = (LinearLayout) convertView.findViewById(R.id.second_layout);
            holder.cartoon_first_description = (TextView) convertView.findViewById(R.id.tv_first_name);
            holder.cartoon_second_description = (TextView) convertView.findViewById(R.id.tv_second_name);
            holder.iv_first_image = (ImageView) convertView.findViewById(R.id.iv_first_image);
            holder.iv_second_image = (ImageView) convertView.findViewById(R.id.iv_second_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 第一个相关信息
        holder.cartoon_first_description.setText(list.get(2 * position).name);
        // The image is set in both branches on every bind, so a recycled row never keeps the
        // previous item's check state.
        if (list.get(2 * position).check){
            holder.iv_first_image.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
        }else {
            holder.iv_first_image.setImageDrawable(context.getResources().getDrawable(R.drawable.no_check));
        }

        // 第二个相关信息,如果list为奇数个时
        if (list.size() % 2 != 0) {
            // 第二项存在时显示第二个linearlayout,否则隐藏
            if (position * 2 + 1 < list.size()) {
                // With 5 items, row 2 checks 2*2+1 = 5 < 5, which fails, so only rows 0 and 1
                // reach this branch.
                holder.ll_second_layout.setVisibility(View.VISIBLE);
                holder.cartoon_second_description.setText(list.get(2 * position + 1).name);
                if (list.get(2 * position + 1).check){
                    holder.iv_second_image.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                }else {
                    holder.iv_second_image.setImageDrawable(context.getResources().getDrawable(R.drawable.no_check));
                }

            } else {
                // INVISIBLE rather than GONE keeps the empty half's space, so the lone item keeps
                // its place in the left column.
                holder.ll_second_layout.setVisibility(View.INVISIBLE);
            }
        } else {
            // 第二个相关信息,如果list为偶数个时
            holder.ll_second_layout.setVisibility(View.VISIBLE);
            // With an even count every row has a second item, so index 2r+1 is always below the
            // size here.
            holder.cartoon_second_description.setText(list.get(2 * position + 1).name);
            if (list.get(2 * position + 1).check){
                holder.iv_second_image.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
            }else {
                holder.iv_second_image.setImageDrawable(context.getResources().getDrawable(R.drawable.no_check));
            }
        }
        // Listeners are rebound on every call, so a recycled row reports the names for its current
        // position. The names are read from the list at tap time, not at bind time.
        holder.ll_first_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View document) {
                listener.firstClickItem(list.get(2 * position).name);
            }
        });

        holder.ll_second_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View document) {
                // Keeps the tap from reading past the list when this row has no second item, as in
                // the last row of an odd-sized list.
                if (position * 2 + 1 < list.size()) {
                    listener.secondClickItem(list.get(2 * position + 1).name);
                }
            }
        });

        return convertView;
    }
}
