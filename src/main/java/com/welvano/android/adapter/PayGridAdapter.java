/*
 * Fills a grid of paid columns with image, price, exchange score and purchased state, and opens
 * ColumnWebActivity with the column id when a cell is tapped. Cells marked updated show an icon,
 * and tapping one also posts a MessageEvent with that id on the default EventBus.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.bean.MessageEvent;
import com.welvano.android.bean.PaySelected;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PayGridAdapter extends BaseAdapter {
	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	List<PaySelected> fc_list = new ArrayList<PaySelected>();

	public PayGridAdapter(Context context, List<PaySelected> fc_list) {
		this.context = context;
		this.fc_list = fc_list;
	}
	@Override
	public int getCount() {
		return fc_list.size();
	}

	@Override
	public Object getItem(int position) {
		return fc_list.get(position);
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
			convertView = View.inflate(context, R.layout.home_paid_item, null);
			holder.rl_layout = (LinearLayout) convertView.findViewById(R.id.rl_layout);
			holder.ll_buy_layout= (LinearLayout) convertView.findViewById(R.id.ll_buy_layout);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.tv_ispaid = (TextView) convertView.findViewById(R.id.tv_ispaid);
			holder.money_info = (TextView) convertView.findViewById(R.id.money_info);
			holder.flower_info = (TextView) convertView.findViewById(R.id.flower_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PaySelected bean = fc_list.get(position);
		holder.tv_ispaid.setText("已购买");
		// Builds text like "￥ 30/year" from price 30 and priceunit "year"; the score line uses the
		// same unit.
		holder.money_info.setText("￥ "+bean.price+"/"+bean.priceunit);
		holder.flower_info.setText(bean.exchangescore+"/"+bean.priceunit);
		imageLoader.displayImage(bean.imageurl, holder.iv_image,DisplayOptions.getOption());
		// ispaid 1 shows the purchased label and hides the price and buy area; any other value
		// does the reverse, so recycled cells are always reset.
		if(bean.ispaid==1){
			holder.tv_ispaid.setVisibility(View.VISIBLE);
			holder.money_info.setVisibility(View.GONE);
			holder.ll_buy_layout.setVisibility(View.GONE);
		}else{
			holder.tv_ispaid.setVisibility(View.GONE);
			holder.money_info.setVisibility(View.VISIBLE);
			holder.ll_buy_layout.setVisibility(View.VISIBLE);
		}
		// updateflag 1 shows the update icon; both branches set visibility so recycled cells don't
		// keep it.
		if(bean.updateflag==1){
			holder.icon.setVisibility(View.VISIBLE);
		}else{
			holder.icon.setVisibility(View.GONE);
		}
		// The listener captures this cell's bean, and it is replaced on every bind.
		holder.rl_layout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ColumnWebActivity.class);
				intent.putExtra("id", bean.id);
				context.startActivity(intent);
				// The event is only posted for updated columns and goes out after the activity
				// start is requested; subscribers receive the column id in event.id.
				if(bean.updateflag==1){
					MessageEvent event=new MessageEvent();
					event.id=bean.id;
					EventBus.getDefault().post(event);
				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		LinearLayout rl_layout,ll_buy_layout;
		TextView tv_ispaid,money_info,flower_info;
		ImageView iv_image,icon;
	}
}
