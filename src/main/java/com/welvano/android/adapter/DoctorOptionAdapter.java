/*
 * Supplies a sticky-header list in which each row shows a type icon, title, author name, org and
 * head image, and rows are grouped under date headers. getHeaderId returns the item's
 * categoryPosition, so neighbouring rows with equal values share one header. getHeaderView uses
 * the same number as an index into healthydailyEntities to get that header's date and weekday.
 * setData replaces both lists together, so those indexes stay in step.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DoctorOptionDay;
import com.welvano.android.bean.DoctorOptionOtherBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class DoctorOptionAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	Context context;
	/**
	 * Replaced by the constructor and setData. Every row and header lookup reads it by position.
	 */
	List<DoctorOptionDay> dataList = new ArrayList<>();
	private int width;

    /**
     * Indexed by each item's categoryPosition, so it must hold an entry for every such value found
     * in dataList.
     */
    private List<DoctorOptionOtherBean.DoctorOptionDayEntity> healthydailyEntities = new ArrayList<DoctorOptionOtherBean.DoctorOptionDayEntity>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
	 * Argument order is data list, context, then header entries, which differs from setData's
	 * order.
	 */
	public DoctorOptionAdapter(List<DoctorOptionDay> dataList, Context context, List<DoctorOptionOtherBean.DoctorOptionDayEntity> healthydailyEntities) {
		this.dataList = dataList;
		this.context = context;
		this.healthydailyEntities = healthydailyEntities;
	}
	
	/**
	 * Swaps both lists before a single notifyDataSetChanged, so no redraw sees a new dataList
	 * paired with old header entries.
	 */
	public void setData(List<DoctorOptionDay> dataList, List<DoctorOptionOtherBean.DoctorOptionDayEntity> healthydailyEntities){
		this.dataList = dataList;
		this.healthydailyEntities = healthydailyEntities;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id does not follow an item across setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// All types share one row layout, so one holder class serves them all. The views are
		// looked up once and cached in the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.doctor_option,null);
			holder.iv_title_type = (ImageView) convertView.findViewById(R.id.iv_title_type);
			holder.iv_doctor_photo = (CircularImage) convertView.findViewById(R.id.iv_doctor_photo);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_doctor_name = (TextView) convertView.findViewById(R.id.tv_doctor_name);
			holder.tv_doctor_hospital = (TextView) convertView.findViewById(R.id.tv_doctor_hospital);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DoctorOptionDay data = dataList.get(position);
		// equals is called on the literal, so a null type matches none of the tests and raises no
		// error.
		if("article".equals(data.type)){
			holder.iv_title_type.setImageResource(R.drawable.article_pic);
		}else if("cartoon".equals(data.type)){
			holder.iv_title_type.setImageResource(R.drawable.home_cartoon);
		}else if("audio".equals(data.type)){
			holder.iv_title_type.setImageResource(R.drawable.voice_pic);
		}else if("video".equals(data.type)){
		    holder.iv_title_type.setImageResource(R.drawable.video_pic);
        }
		holder.tv_title.setText(data.title);
		holder.tv_doctor_name.setText(data.mpname);
		holder.tv_doctor_hospital.setText(data.mporgname);
        // The head image goes into a CircularImage using the general getOption display options.
        imageLoader.displayImage(data.mpheadimageurl, holder.iv_doctor_photo, DisplayOptions.getOption());
		return convertView;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder hVH;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.healthy_daily_header_item, null);
            hVH = new HeaderViewHolder(convertView);
            convertView.setTag(hVH);
        } else {
            hVH = (HeaderViewHolder) convertView.getTag();
        }
        // For example, a row whose categoryPosition is 2 shows the date and weekday of
        // healthydailyEntities.get(2).
        hVH.healthy_daily_date.setText(healthydailyEntities.get(dataList.get(position).categoryPosition)
                    .date);
        hVH.healthy_daily_week.setText(healthydailyEntities.get(dataList.get(position).categoryPosition)
                .weekday);
        return convertView;
	}

	@Override
	public long getHeaderId(int position) {
		// Rows that share this value share one header, so the rows of one category must sit next
		// to each other in dataList.
		return dataList.get(position).categoryPosition;
	}
	
	class ViewHolder {
		ImageView iv_title_type;
		CircularImage iv_doctor_photo;
		TextView tv_title;
		TextView tv_doctor_name;
		TextView tv_doctor_hospital;
	}

    /**
     * Caches the two header text views and the root, so a reused header skips findViewById.
     */
    private class HeaderViewHolder {
        public final TextView healthy_daily_date;
        public final TextView healthy_daily_week;

        public final View root;

        public HeaderViewHolder(View root) {
            healthy_daily_date = (TextView) root.findViewById(R.id.healthy_daily_date);
            healthy_daily_week = (TextView) root.findViewById(R.id.healthy_daily_week);
            this.root = root;
        }
    }
}
