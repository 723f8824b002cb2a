/*
 * Shows contact entries from SearchLinkmanBean objects. Each row has a name from getPnonename, a
 * bitmap head image, and a button whose background, label and text colour depend on whether the
 * contact is already added. Rows are bound straight from the list given to setData; getItem
 * returns null and getItemId returns 0 for every position.
 */
package com.welvano.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.data.DoctorItemBean;
import com.welvano.data.SearchLinkmanBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 联系人列表
 *
 */
public class ContactsAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<SearchLinkmanBean> mData = new ArrayList<SearchLinkmanBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ContactsAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the caller's list by reference and does not trigger a redraw.
	 */
	public void setData(ArrayList<SearchLinkmanBean> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public DoctorItemBean getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int groupPosition) {
		return 0;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		// The entry is read before the view is reused; a position outside the list throws.
		final SearchLinkmanBean doctorbean = mData.get(groupPosition);
		ViewHolder viewHolder = null;
		// Inflates and looks up the child views once per new row; recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_contactsdoctor, null);
			viewHolder.bt_hasadd = (Button) convertView.findViewById(R.id.bt_hasadd);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.iv_doctor_icon = (ImageView) convertView.findViewById(R.id.iv_doctor_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both branches set background, label and colour, so a recycled button never keeps the
		// other state. An added contact gets the done background and a light-gray "已添加" label;
		// otherwise the label is a white "添加".
		if (doctorbean.hasadd) {
			viewHolder.bt_hasadd.setBackgroundResource(R.drawable.bg_adddoctor_done);
			viewHolder.bt_hasadd.setText("已添加");
			viewHolder.bt_hasadd.setTextColor(mContext.getResources().getColor(R.color.LightGray));
		} else {
			viewHolder.bt_hasadd.setBackgroundResource(R.drawable.bg_adddoctor);
			viewHolder.bt_hasadd.setText("添加");
			viewHolder.bt_hasadd.setTextColor(mContext.getResources().getColor(R.color.white));
		}
		viewHolder.tv_name.setText(doctorbean.getPnonename());
		// The head image is a bitmap carried by the bean, not loaded through the imageLoader
		// field.
		viewHolder.iv_doctor_icon.setImageBitmap(doctorbean.getHeadimage());
		
		// A new listener replaces the previous one on every bind; a click only writes a log line.
		viewHolder.bt_hasadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("kktest", "添加。。。。。。。。");
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_name;
		public Button bt_hasadd;
		public ImageView iv_doctor_icon;
	}

}
