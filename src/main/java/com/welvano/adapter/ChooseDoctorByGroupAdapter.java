/*
 * Lists doctors for multiple selection, each row showing the name, job title, hospital,
 * department, location, a five-star rating, an avatar, a free or paid ask button and a checkbox.
 * setData replaces the list and resets a position-to-checked map so every entry is false. Checkbox
 * changes write into that map, and getSelected hands the map to the caller to read the choices.
 * Rows are recycled through a ViewHolder tag, so each bind rewrites every field and rebinds both
 * listeners.
 */
package com.welvano.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.AskFreeActivity;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.MyDoctorItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class ChooseDoctorByGroupAdapter extends BaseAdapter  {

	private Context mContext;

	private ArrayList<MyDoctorItem.DoctorItem> mData = new ArrayList<MyDoctorItem.DoctorItem>();

	private LayoutInflater mInflater;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Keyed by list position, not by doctorid, and rebuilt by setData, so selections do not
	 * survive a data change. It is null until setData runs, but mData starts empty, so getView is
	 * not reached before then.
	 */
	private HashMap<Integer, Boolean> isSelected;

	public ChooseDoctorByGroupAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public HashMap<Integer, Boolean> getSelected() {
		return isSelected;
	}

	public void setData(ArrayList<MyDoctorItem.DoctorItem> data) {
		mData = data;
		isSelected = new HashMap<Integer, Boolean>();

		for (int i = 0; i < mData.size(); i++) {
			isSelected.put(i, false);
		}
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
		// The doctor's doctorid serves as the row id.
		return mData.get(position).doctorid;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final MyDoctorItem.DoctorItem doctorItem = mData.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_chossemydoctor, null);
			viewHolder.bt_ask_free = (Button) convertView
					.findViewById(R.id.bt_ask_free);
			viewHolder.iv_docotor = (ImageView) convertView
					.findViewById(R.id.iv_docotor);
			viewHolder.tv_doctor_name = (TextView) convertView
					.findViewById(R.id.tv_doctor_name);
			viewHolder.tv_doctor_department = (TextView) convertView
					.findViewById(R.id.tv_doctor_department);
			viewHolder.docotor_hospital = (TextView) convertView
					.findViewById(R.id.docotor_hospital);
			viewHolder.docotor_department = (TextView) convertView
					.findViewById(R.id.docotor_department);
			viewHolder.iv_doctor_score = (RatingBar) convertView.findViewById(R.id.iv_doctor_score);
			viewHolder.iv_right = (CheckBox) convertView.findViewById(R.id.iv_right);
			viewHolder.location = (TextView) convertView.findViewById(R.id.location);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A paid doctor gets the nofree background, the fee after the currency sign and orange
		// text. A free doctor gets the plain background and the free label.
		if (!doctorItem.isfree) {
			viewHolder.bt_ask_free
					.setBackgroundResource(R.drawable.bg_search_bar_round_three_nofree);
			viewHolder.bt_ask_free.setText("￥" + doctorItem.fee + "付费问");
			viewHolder.bt_ask_free.setTextColor(mContext.getResources()
					.getColor(R.color.orange));
		} else {
			viewHolder.bt_ask_free
					.setBackgroundResource(R.drawable.bg_search_bar_round_three);
			viewHolder.bt_ask_free.setText("免费问");
		}

		// The button opens AskFreeActivity with no extras, whether the doctor is free or paid.
		viewHolder.bt_ask_free.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//免费问
				Intent intent=new Intent(mContext, AskFreeActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		viewHolder.tv_doctor_name.setText(doctorItem.name);
		viewHolder.docotor_hospital.setText(doctorItem.hospital);
		viewHolder.docotor_department.setText(doctorItem.dept);
		//设置地区
		if ("北京市".equals(doctorItem.province)||"上海市".equals(doctorItem.province)||"天津市".equals(doctorItem.province)||"重庆市".equals(doctorItem.province)) {
			// When the province equals one of the four names listed above, only the city is shown.
			// Otherwise the province and city are joined with a full-width comma.
			viewHolder.location.setText(doctorItem.city);
		}else {
			viewHolder.location.setText(doctorItem.province+"，"+doctorItem.city);
		}
		viewHolder.iv_doctor_score.setNumStars(5);
		// score is on a 0 to 100 scale mapped onto five stars, so a score of 80 gives 80/100*5 =
		// 4.0 stars and a score of 100 gives all five.
		viewHolder.iv_doctor_score.setRating(((float)doctorItem.score)/100.0f*5);
		viewHolder.tv_doctor_department.setText(doctorItem.jobtitle);


		imageLoader.displayImage(doctorItem.avator, viewHolder.iv_docotor,
				DisplayOptions.getOption());
		
		// The listener is replaced before setChecked below because setChecked fires the listener
		// currently attached. If the old one were still attached, a recycled checkbox would record
		// this row's state under the previous row's position. With the new listener it simply
		// stores the same value back.
		viewHolder.iv_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0,
					boolean isChecked) {
				if (isChecked) {
			         isSelected.put(position, true);
			     } else {
			         isSelected.put(position, false);
			    }
				
			}
		});
		
		// Restores this position's stored choice. isSelected.get is unboxed, so every position
		// needs an entry, and setData creates one for each.
		viewHolder.iv_right.setChecked(isSelected.get(position));

		return convertView;
	}

	private class ViewHolder {
		private Button bt_ask_free;
		private ImageView iv_docotor;
		private TextView tv_doctor_name;
		private TextView tv_doctor_department;
		private TextView docotor_hospital;
		private TextView docotor_department;
		private RatingBar iv_doctor_score;
		public CheckBox iv_right;
		private TextView location;
	}

}
