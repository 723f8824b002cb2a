/*
 * Shows ExpertBean entries as rows with a photo, name, deptname, positionaltitle and hospitalname,
 * and attaches no click handling of its own. A null convertView is inflated from expert_list_item
 * and its child views are cached in a ViewHolder set as its tag. A reused row takes that holder
 * back from the tag. setData replaces the whole list and triggers a redraw.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.ExpertBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpertListAdapter extends BaseAdapter {

	/**
	 * The constructor and setData store the caller's list itself, so getCount and getView see
	 * whatever that list currently holds.
	 */
	List<ExpertBean> list = new ArrayList<ExpertBean>();
	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ExpertListAdapter(Context context, List<ExpertBean> list2) {
		this.context = context;
		this.list = list2;
	}

	/**
	 * 填充数据
	 */
	public void setData(List<ExpertBean> remenList) {
		// Swapping the reference is not enough for the view to notice, so notifyDataSetChanged
		// follows to make it rebind the visible rows.
		list = remenList;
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
		// Ids are just row positions, so the same id can refer to a different expert after
		// setData.
		return position;
	}

	/**
	 * 重写的getView方法，用来显示控件
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.expert_list_item,
					null);
			viewHolder.iv_image = (ImageView) convertView
					.findViewById(R.id.iv_image);
			viewHolder.doctor_name = (TextView) convertView
					.findViewById(R.id.doctor_name);
			viewHolder.doctor_keshi = (TextView) convertView
					.findViewById(R.id.doctor_keshi);
			viewHolder.doctor_jibie = (TextView) convertView
					.findViewById(R.id.doctor_jibie);
			viewHolder.hopital_name = (TextView) convertView
					.findViewById(R.id.hopital_name);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row's tag must hold a ViewHolder created by this adapter, or the cast
			// fails.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.doctor_name.setText(list.get(position).name);
		viewHolder.doctor_keshi.setText(list.get(position).deptname);
		viewHolder.doctor_jibie.setText(list.get(position).positionaltitle);
		viewHolder.hopital_name.setText(list.get(position).hospitalname);
		
		// Resetting to the placeholder before the asynchronous load keeps a recycled row from
		// showing the previous expert's image in the meantime.
		viewHolder.iv_image.setImageResource(R.drawable.none_pic);
		imageLoader.displayImage(list.get(position).imageurl, viewHolder.iv_image, DisplayOptions.getOption());

		return convertView;
	}

	/**
	 * 将代码转换成控件，可以直接使用
	 */
	class ViewHolder {
		ImageView iv_image;
		TextView doctor_name;
		TextView doctor_keshi;
		TextView doctor_jibie;
		TextView hopital_name;
	}

}
