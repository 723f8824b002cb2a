/*
 * Binds a sticky-header list of doctor items, one DoctorOptionDay per row. Each row shows an
 * image, title, name, organisation plus department, and a play or pause button. Rows are grouped
 * by categoryPosition, which is both the header id and the index into healthydailyEntities whose
 * date and weekday fill the header. A button tap is passed to the DailyCallback with the row
 * position. The icon reflects playstatus only when the row is bound, so a changed status appears
 * after setData or notifyDataSetChanged.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DoctorOptionDay;
import com.welvano.android.bean.DoctorOptionOtherBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class NewDoctorOptionAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    /**
     * Row data; each element's categoryPosition must be a valid index into healthydailyEntities,
     * or getHeaderView throws IndexOutOfBoundsException.
     */
    List<DoctorOptionDay> dataList = new ArrayList<>();
    Context context;
    /**
     * Header data, looked up by a row's categoryPosition rather than by row position.
     */
    private List<DoctorOptionOtherBean.DoctorOptionDayEntity> healthydailyEntities = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public NewDoctorOptionAdapter(List<DoctorOptionDay> dataList, Context context, List<DoctorOptionOtherBean.DoctorOptionDayEntity> healthydailyEntities) {
        this.dataList = dataList;
        this.context = context;
        this.healthydailyEntities = healthydailyEntities;
    }

    /**
     * Must be set before any play button can be tapped, because onClick calls it directly.
     */
    DailyCallback callbacklistener;

    public interface DailyCallback {
        void dailyPlayOrPause(int position);
    }

    public void setCallbacklistener(DailyCallback callbacklistener) {
        this.callbacklistener = callbacklistener;
    }

    /**
     * Stores the given list references and redraws; both lists are swapped together so every
     * categoryPosition in the new rows indexes the new header list.
     */
    public void setData(List<DoctorOptionDay> dataList, List<DoctorOptionOtherBean.DoctorOptionDayEntity> healthydailyEntities) {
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
        // The id is the position, so it changes whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflates and caches child views only for a new row; a recycled row reuses the ViewHolder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_doctor_option, null);
            holder.iv_img = (RoundImageView) convertView.findViewById(R.id.iv_img);
            holder.bt_attention = (Button) convertView.findViewById(R.id.bt_attention);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoctorOptionDay item = dataList.get(position);
        imageLoader.displayImage(item.mpheadimageurl, holder.iv_img, DisplayOptions.getOption());
        holder.tv_title.setText(item.title);
        holder.tv_name.setText(item.mpname);
        holder.tv_hospital.setText(item.mporgname+" "+ item.mpdeptname);
        // A playstatus of 0 shows the play icon; any other value shows the pause icon.
        if (item.playstatus==0){
            holder.bt_attention.setBackgroundResource(R.drawable.daily_play);
        } else {
            holder.bt_attention.setBackgroundResource(R.drawable.daily_pause);
        }

        // A new listener is attached on each bind so the captured position matches the row this
        // recycled view now shows.
        holder.bt_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacklistener.dailyPlayOrPause(position);
            }
        });

        return convertView;
    }

    class ViewHolder {
        RoundImageView iv_img;
        Button bt_attention;
        TextView tv_title, tv_name, tv_hospital;
    }

    private class HeaderViewHolder {
        public final TextView healthy_daily_date;
        public final TextView healthy_daily_week;
        public final View root;

        public HeaderViewHolder(View root) {
            this.healthy_daily_date = (TextView) root.findViewById(R.id.healthy_daily_date);
            this.healthy_daily_week = (TextView) root.findViewById(R.id.healthy_daily_week);
            this.root = root;
        }
    }

    @Override
    public View getHeaderView(int position, View view, ViewGroup parent) {
        HeaderViewHolder hVH;

        if (view == null) {
            view = View.inflate(
                    context, R.layout.healthy_daily_header_item, null);
            hVH = new HeaderViewHolder(view);
            view.setTag(hVH);
        } else {
            hVH = (HeaderViewHolder) view.getTag();

        }
        // For example, a row with categoryPosition 2 shows the date and weekday of
        // healthydailyEntities.get(2).
        hVH.healthy_daily_date.setText(healthydailyEntities.get(dataList.get(position).categoryPosition).date);
        hVH.healthy_daily_week.setText(healthydailyEntities.get(dataList.get(position).categoryPosition).weekday);
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // StickyListHeaders shows one header over consecutive rows with the same id, so rows
        // sharing a categoryPosition need to be adjacent to share a header.
        return dataList.get(position).categoryPosition;
    }
}
