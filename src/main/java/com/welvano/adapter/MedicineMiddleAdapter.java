/*
 * Shows one row per patient order with name, sex label, phone, date and a nested ListView of that
 * order's drugs, filled by a new MedicineSmallAdapter on every bind. setData replaces the list
 * without notifying.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.data.MiddleMedicineItemBean;

import java.util.ArrayList;
import java.util.List;

public class MedicineMiddleAdapter extends BaseAdapter {
	private Context mContext;
	
	public MedicineMiddleAdapter(Context context ,List<MiddleMedicineItemBean> mData) {
		super();
		mContext = context;
		this.mData = mData;
	}
	/**
	 * Field initializers run before the constructor body, so the list passed to the constructor
	 * replaces this empty one.
	 */
	public List<MiddleMedicineItemBean> mData = new ArrayList<MiddleMedicineItemBean> ();

	public void setData(List<MiddleMedicineItemBean> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData.size();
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
		final MiddleMedicineItemBean bean = mData.get(position);
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.big_item, null);
			holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
			holder.user_sex = (TextView) convertView.findViewById(R.id.user_sex);
			holder.user_mobile = (TextView) convertView.findViewById(R.id.user_mobile);
			holder.user_date = (TextView) convertView.findViewById(R.id.user_date);
			holder.lv_view = (ListView) convertView.findViewById(R.id.lv_view);
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.user_name.setText(bean.username);
		// sextype 0, 1 and 2 map to three fixed labels; any other value sets nothing, so the row
		// keeps its recycled text.
		if (bean.sextype == 0) {
			holder.user_sex.setText("保密");
		}else if (bean.sextype == 1) {
			holder.user_sex.setText("男");
		}else if (bean.sextype == 2) {
			holder.user_sex.setText("女");
		}
		holder.user_mobile.setText(bean.telephone);
		holder.user_date.setText(bean.datetime);
		
		// A new adapter per bind makes the nested list show this bean's drugs, not those of the
		// row the view was recycled from.
		MedicineSmallAdapter medicineSmallAdapter = new MedicineSmallAdapter(mContext, bean.drug);
		holder.lv_view.setAdapter(medicineSmallAdapter);
		return convertView;
	}
	private class ViewHolder {
		public TextView user_name ;
		public TextView user_sex ;
		public TextView user_mobile ;
		public TextView user_date ;
		ListView lv_view ;
	}

}
