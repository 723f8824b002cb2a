/*
 * Lists medicines with name, count, remark and unit, plus minus and plus buttons and a tappable
 * count that only report to a NumListener. The adapter never changes a count itself; the listener
 * must update the bean and refresh the list. Counts are capped at 99 on the plus side, and list
 * rows themselves are disabled.
 */
package com.welvano.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.data.MedicineInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MedicineInfoAdapter extends BaseAdapter {
	Context context;
	List<MedicineInfoBean> med_list = new ArrayList<MedicineInfoBean>();
	boolean isClick;
	
	public interface NumListener{
		/**
		 * change is 0 for the minus button and 1 for the plus button, as sent from getView.
		 */
		public void changeMedicineNum(int change,int position);
		public void updateNum(int position);
	}
	NumListener listener;
	public void setListener(NumListener listener) {
		this.listener = listener;
	}
	public MedicineInfoAdapter(Context contxt, List<MedicineInfoBean> med_list){
		context = contxt;
		// Keeps the caller's list reference; setData does the same and does not notify.
		this.med_list = med_list;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Every row is disabled, so the list's own row clicks never fire; the buttons and count
		// inside a row still take taps.
		return false;
	}
	
	public void setData(List<MedicineInfoBean> med_list){
		this.med_list = med_list;
	}
	@Override
	public int getCount() {
		return med_list.size();
	}

	@Override
	public Object getItem(int position) {
		return med_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int newPosition = position;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.give_medicine_item, null);
			holder.medicine_name = (TextView) convertView.findViewById(R.id.medicine_name);
			holder.minus_medicine = (ImageView) convertView.findViewById(R.id.minus_medicine);
			holder.add_medicine = (ImageView) convertView.findViewById(R.id.add_medicine);
			holder.medicine_num = (EditText) convertView.findViewById(R.id.medicine_num);
			holder.medicine_remark = (TextView) convertView.findViewById(R.id.medicine_remark);
			holder.medicine_type = (TextView) convertView.findViewById(R.id.medicine_type);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// num is the count at bind time, and the plus guard checks this value, so the list must be
		// refreshed after a change for the cap to see the new count.
		final int num = med_list.get(position).num;
		holder.medicine_name.setText(med_list.get(position).name);
		holder.medicine_num.setText(num+"");
		holder.medicine_remark.setText(med_list.get(position).remark);
		holder.medicine_type.setText(med_list.get(position).unit);
		
		// Not focusable and with no input type, the count cannot be typed into; tapping it only
		// fires updateNum.
		holder.medicine_num.setFocusable(false);
		holder.medicine_num.setInputType(InputType.TYPE_NULL);
		
	    // At 99 or more the plus button gets the disabled image, at 98 the normal one.
	    if (num >= 99){
	    	holder.add_medicine.setImageResource(R.drawable.edit_product_num_add_no_enable);
	    	holder.add_medicine.setClickable(false);
	    }else{
	    	holder.add_medicine.setImageResource(R.drawable.edit_product_num_add_normal);
	    	holder.add_medicine.setClickable(true);
	    }
	    
	    holder.minus_medicine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Minus has no lower-bound check here; the listener decides what happens at small
				// counts.
				listener.changeMedicineNum(0 ,newPosition);
			}
		});
	    
	    holder.add_medicine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// setOnClickListener marks the view clickable again after setClickable(false)
				// above, so this check is what stops a tap at 99 from reaching the listener.
				if(num<99){
					listener.changeMedicineNum(1 ,newPosition);
				}
			}
		});
		holder.medicine_num.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.updateNum(newPosition);
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		ImageView minus_medicine,add_medicine;
		EditText medicine_num;
		TextView medicine_name,medicine_remark,medicine_type;
	}
}
