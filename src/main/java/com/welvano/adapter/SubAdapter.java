/*
 * Supplies cells that each show a sub-department image and title, followed by one extra trailing
 * "add" cell. setData replaces the list without notifying, so the view updates only when the
 * adapter is refreshed some other way. Each getView call inflates a new cell and fills it from the
 * item at that position, or with a fixed label and icon for the trailing cell.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.Item;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubAdapter extends BaseAdapter{
	
    private ArrayList<Item> mData = new ArrayList<Item>();
    private Context mContext;
    public boolean flag = true;
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private LayoutInflater mLayoutInflater;
    public SubAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }
    public void setData(ArrayList<Item> data) {
        mData = data;
    }

    // One extra cell at the end for the "add" entry
    @Override
    public int getCount() {
        // For example, 3 items give a count of 4: positions 0 to 2 are data cells and position 3
        // is the add cell.
        return mData.size() +1;
    }

    @Override
    public Item getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // convertView is ignored and a new view is inflated every time, so the holder is never
        // stored as a tag.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.add_sub_department_item, null);
        ViewHolder mHolder = new ViewHolder();
        mHolder.iv_issub_department=(ImageView)view.findViewById(R.id.iv_department);
        mHolder.tv_issub_department = (TextView) view.findViewById(R.id.tv_department);
        mHolder.circle = (ImageView) view.findViewById(R.id.circle);
        // The position equal to the list size is the trailing cell; only positions below the size
        // reach getItem. This branch also clears the image loader's memory cache.
        if(position==mData.size()){
        	imageLoader.clearMemoryCache();
            mHolder.tv_issub_department.setText("添加");
            mHolder.iv_issub_department.setImageResource(R.drawable.add_sub);
        }else{
        	// The image is loaded by URL through the shared loader using the shared display
        	// options.
        	imageLoader.displayImage(getItem(position).imgurl,  mHolder.iv_issub_department, DisplayOptions.getOption());
            mHolder.tv_issub_department.setText(getItem(position).title);
        }
        return view;
    }

    public void changeRed(int position) {
    }

    private class ViewHolder {
        private ImageView iv_issub_department;
        private TextView tv_issub_department;
        private ImageView circle;
    }
}
