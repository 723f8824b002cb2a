/*
 * Binds DoctorInfoBean entries to compact cells showing a photo, name, positionaltitle and
 * specialty. Text is trimmed so name plus title fit in eight characters and specialty in nine.
 * Cells are inflated once and recycled through a ViewHolder kept in each view's tag, and setData
 * swaps the list and refreshes.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DoctorInfoBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter extends BaseAdapter{
	
	Context context;
	
	/**
	 * The constructor and setData keep the caller's list itself rather than a copy.
	 */
	List<DoctorInfoBean> list = new ArrayList<DoctorInfoBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	public HorizontalAdapter(Context context,List<DoctorInfoBean> list2) {
		this.context = context;
		this.list = list2;
	}
	
	/**
     * 填充医生列表数据
     */
	public void setData(List<DoctorInfoBean> find_list) {
		this.list = find_list;
		notifyDataSetChanged();
	}
	
	/**
     * 得到list的数据长度
     */
	public int getCount() {
		return list.size();
	}
	
	/**
     * 得到指定位置的数据
     */
	public Object getItem(int position) {
		return list.get(position);
	}
	
	/**
     * 得到指定的数据id
     */
	public long getItemId(int position) {
		return position;
	}

	/**
     * 重写的getView方法，用来显示控件
     */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.lv_horizontal_item,null);
			viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.tv_jibie = (TextView) convertView.findViewById(R.id.tv_jibie);
			viewHolder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Both name and positionaltitle must be non-null, since their lengths are read here.
		int total_length = list.get(position).name.length()+list.get(position).positionaltitle.length();
		
		// For example, a 10-character name exceeds 8 on its own, so it is cut to 8 characters plus
		// "..." and the title is cleared. A name of 3 with a title of 4 totals 7 and both are
		// shown whole.
		if(total_length>8){
			if(list.get(position).name.length()>8){
				viewHolder.tv_title.setText(list.get(position).name.substring(0, 8)+"...");
				viewHolder.tv_jibie.setText("");
			}else{
				viewHolder.tv_title.setText(list.get(position).name);
				// Here total_length is over 8 and name is at most 8, so the title is longer than 8
				// minus the name length and the substring stays in range. A 5-character name with
				// a 6-character title keeps 3 title characters plus "...", and a name of exactly 8
				// leaves only "...".
				viewHolder.tv_jibie.setText(list.get(position).positionaltitle.substring(0, 8-list.get(position).name.length())+"...");
			}
		}else{
			viewHolder.tv_title.setText(list.get(position).name);
			viewHolder.tv_jibie.setText(list.get(position).positionaltitle);
		}
		
		String specialty = list.get(position).specialty;
		// specialty must be non-null. A 12-character value becomes its first 9 characters plus
		// "...", and 9 or fewer is shown unchanged.
		if(specialty.length()>9){
			specialty = list.get(position).specialty.substring(0, 9)+"...";
		}
		viewHolder.tv_description.setText(specialty);
		
		
		imageLoader.displayImage(list.get(position).imageurl, viewHolder.iv_image, DisplayOptions.getOption());
		  
		return convertView;
	}
	
	/**
     * 将代码转换成控件，可以直接使用
     */
	class ViewHolder {
		ImageView iv_image;
		TextView tv_title;
		TextView tv_jibie;
		TextView tv_description;
	}

}
