/*
 * Lists items for download as rows with a cover image, a title, the latest episode count and two
 * prices: one in money and one in flowers, each per price unit. Rows are built by hand and cached
 * in a holder kept as the view tag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.TaskTotalModel;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DownLoadCartoonAdapter extends BaseAdapter{
	
	
	List<com.welvano.android.bean.TaskTotalModel> list=new ArrayList<com.welvano.android.bean.TaskTotalModel>();

	Context context;

	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * The given list is kept by reference and replaces the empty default list.
	 */
	public DownLoadCartoonAdapter(Context mcontext,List<TaskTotalModel> mlist){
		
		this.context=mcontext;
		this.list=mlist;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder=null;
		
		if(convertView==null){

			holder=new ViewHolder();
			// View lookups run only when a row is first inflated; recycled rows reuse the
			// references in the holder.
			convertView = View.inflate(context, R.layout.download_cartoon_item, null);
			
			holder.image_icon=(ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_view);
			holder.update_hua=(TextView) convertView.findViewById(R.id.update_hua);
			holder.money_serise=(TextView) convertView.findViewById(R.id.money_serise);
			holder.flower_serise=(TextView) convertView.findViewById(R.id.flower_serise);

			convertView.setTag(holder);
		}else{
			
			holder = (ViewHolder) convertView.getTag();
		}
		
		TaskTotalModel model=list.get(position);
		holder.tv_title.setText(model.getName());
		// A totalnumber of 12 gives "更新至12话".
		holder.update_hua.setText("更新至" + model.getTotalnumber()+"话");
		// With price 5 and unit U the text is "￥ 5元/U"; the flower line is built the same way from
		// the exchange score.
		holder.money_serise.setText("￥ " +model.getPrice() + "元" + "/" + model.getPriceunit());
		holder.flower_serise.setText(model.getExchangescore()+ "朵" + "/" + model.getPriceunit());
		// The cover is loaded with the square display options.
		imageLoader.displayImage(model.getBasecoverimage(), holder.image_icon, DisplayOptions.squareOption());
		return convertView;
	}

	class ViewHolder {
		ImageView image_icon;
		TextView tv_title;
		TextView money_serise;
		TextView flower_serise;
		TextView update_hua;

	}
	
	
	
	

}
