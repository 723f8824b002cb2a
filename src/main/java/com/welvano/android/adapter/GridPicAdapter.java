/*
 * Shows a grid of picture URLs followed by one extra cell that carries the add-picture image.
 * getCount reports one more cell than there are URLs, and getView tells the trailing cell apart by
 * comparing its position with the list size. The delete button on each picture cell removes that
 * entry from the list and redraws, so the grid and the list stay in step.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridPicAdapter extends BaseAdapter {
    ArrayList<String> mData = new ArrayList<>();
    Context context;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public GridPicAdapter(Context context) {
        this.context=context;
    }

    /**
     * Keeps the caller's list by reference, so removals made by the delete button show up in that
     * list too.
     */
    public void setData(ArrayList<String> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The slot one past the data is the add cell; with three URLs the count is 4 and position
        // 3 is the add cell.
        return mData.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_imageview,parent,false);
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_delete_doctor = (ImageView) convertView.findViewById(R.id.iv_delete_doctor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LogUtils.logErro("kktest", position+"position");
        LogUtils.logErro("kktest", mData.size()+"mData.size()");
        // A position equal to the size is the trailing add cell, which has no URL and no delete
        // button.
        if (position == mData.size()){
            holder.iv_image.setImageResource(R.drawable.add_picture_selector);
            holder.iv_delete_doctor.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage(mData.get(position),holder.iv_image, DisplayOptions.getOption());
            holder.iv_delete_doctor.setVisibility(View.VISIBLE);
        }

        // On the add cell this listener is attached but the button is gone, so only picture cells
        // can trigger a removal.
        holder.iv_delete_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, then notifyDataSetChanged rebinds
                // every cell so later pictures shift down by one.
                mData.remove(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }
    class ViewHolder {
        public ImageView iv_image;
        public ImageView iv_delete_doctor;
    }
}
