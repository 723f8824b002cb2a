/*
 * Binds SearchDoctor records to list rows showing a photo, name, mpdeptname, mptitle, mporgname,
 * article count, specialty and a follow button styled by mpfollow. Rows are inflated once and then
 * recycled, with their child views cached in a ViewHolder stored in the row's tag. Tapping the
 * button on a row whose mpfollow is 1 opens a confirmation dialog, and confirming calls
 * clickCancelAttention. On any other row the tap calls clickAddAttention straight away. The host
 * must register the callbackListener before any tap, and it swaps data through setData.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.SearchDoctor;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends BaseAdapter {

	Context context;
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Both the constructor and setData store the caller's list itself, not a copy, and getCount,
	 * getView and the click handlers all read from it.
	 */
	public List<SearchDoctor> list = new ArrayList<SearchDoctor>();

	public DoctorListAdapter(Context context, List<SearchDoctor> list2) {
		this.context = context;
		this.list = list2;
	}

	/**
	 * Replacing the reference alone would leave the view bound to stale rows, so
	 * notifyDataSetChanged follows and makes the view rebind.
	 */
	public void setData(List<SearchDoctor> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * This must be set before any follow button is tapped, because the row click handler and the
	 * dialog's confirm button both call it directly.
	 */
	callbackListener listener;
	public void setListener(callbackListener listener) {
		this.listener = listener;
	}
	/**
	 * getView passes 0 as type to both callbacks and passes the doctor's id as the second
	 * argument.
	 */
	public interface callbackListener{
		void clickAddAttention(int type,long id);
		void clickCancelAttention(int type,long id);
	}

	@Override
	public int getCount() {
		return list.size();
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
		// Only a fresh row is inflated and searched with findViewById; a recycled row gets back
		// the holder saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.search_doctor_item,
					null);
			
			holder.iv_image = (CircularImage) convertView.findViewById(R.id.iv_img);
			holder.doctor_name = (TextView) convertView
					.findViewById(R.id.doctor_name);
			holder.doctor_keshi = (TextView) convertView
					.findViewById(R.id.doctor_keshi);
			holder.doctor_jibie = (TextView) convertView
					.findViewById(R.id.doctor_jibie);
			holder.hopital_name = (TextView) convertView
					.findViewById(R.id.hopital_name);
			holder.tv_count_num = (TextView) convertView
					.findViewById(R.id.tv_count_num);
			holder.view_divider = convertView.findViewById(R.id.view_divider);
			holder.bottom_line = convertView.findViewById(R.id.bottom_line);
			holder.tv_good_at = (TextView) convertView
					.findViewById(R.id.tv_good_at);
			
			holder.btn_add_attention_first = (Button)convertView.findViewById(R.id.btn_add_attention_first);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The placeholder is set first so a recycled row does not keep showing the previous
		// doctor's photo while the new one loads.
		holder.iv_image.setImageResource(R.drawable.none_pic);
		imageLoader.displayImage(list.get(position).mpheadimageurl, holder.iv_image, DisplayOptions.getOption());
		
		
		holder.doctor_name.setText(list.get(position).mpname);
		holder.doctor_keshi.setText(list.get(position).mpdeptname);
		holder.doctor_jibie.setText(list.get(position).mptitle);
		holder.hopital_name.setText(list.get(position).mporgname);
		// Concatenating the empty string turns the count into text; an int passed alone would make
		// setText look it up as a string resource id.
		holder.tv_count_num.setText(list.get(position).articlecount+"");
		holder.tv_good_at.setText(list.get(position).specialty);

		// If mpfollow is 1 the grey label and already_attention background are used, and any other
		// value, including 0, gets the other label and colours. Both branches set text, colour and
		// background so a recycled row never keeps the old style.
		if(list.get(position).mpfollow == 1){
			holder.btn_add_attention_first.setText("已关注");
			holder.btn_add_attention_first.setTextColor(context.getResources().getColor(R.color.hui_color));
			holder.btn_add_attention_first.setBackgroundResource(R.drawable.already_attention);
		}else{
			holder.btn_add_attention_first.setText("加关注");
			holder.btn_add_attention_first.setTextColor(context.getResources().getColor(R.color.gre_color));
			holder.btn_add_attention_first.setBackgroundResource(R.drawable.pay_attention_to);
		}
		
		
		// A new listener is attached on each bind so it captures this call's position, and it
		// reads the item from list at the moment of the click.
		holder.btn_add_attention_first.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list.get(position).mpfollow == 1){
					showDialog(0,list.get(position).id);
				}else{
					listener.clickAddAttention(0,list.get(position).id);
				}
			}
		});
		
		
		// Only the last row shows bottom_line instead of view_divider; with 3 items, positions 0
		// and 1 get the divider and position 2 gets the bottom line.
		if ((position + 1) < list.size()) {
			holder.view_divider.setVisibility(View.VISIBLE);
			holder.bottom_line.setVisibility(View.GONE);
		} else {
			holder.view_divider.setVisibility(View.GONE);
			holder.bottom_line.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class ViewHolder {
		CircularImage iv_image;
		TextView doctor_name;
		TextView doctor_keshi;
		TextView doctor_jibie;
		TextView hopital_name;
		TextView tv_count_num;
		TextView tv_good_at;
		Button btn_add_attention_first;
		View view_divider;
		View bottom_line;
	}
	
	
	/*
	 * 重要提示弹出框
	 */
	public void showDialog(final int type,final long id) {
		   // Only the positive button reports back, passing type and id unchanged to
		   // clickCancelAttention, while the negative button's handler does nothing.
		   new AlertDialog(context).builder().setMsg("\n确认取消关注?\n")
	          .setCancelable(false)
	          .setPositiveButton("确定", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	listener.clickCancelAttention(type,id);
	            }
	          }).setNegativeButton("取消", new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            }
	          }).show();
	 }
	
}
