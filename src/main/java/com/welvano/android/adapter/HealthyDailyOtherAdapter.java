/*
 * Feeds a sticky-header list of daily articles, where each item carries a categoryPosition that
 * picks its group. getView binds the article number, title and picture, and once the picture loads
 * it adjusts the image view's size. getHeaderId and getHeaderView both read categoryPosition, so
 * consecutive items with the same value share one header whose date and weekday come from the
 * matching entry in healthydailyEntities. setData swaps both lists together because each header
 * lookup indexes one list with values taken from the other.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.HealthDailyOtherBean;
import com.welvano.android.bean.HealthyDailyInfo;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class HealthyDailyOtherAdapter extends BaseAdapter implements StickyListHeadersAdapter {


    /**
     * Flat list of articles in display order; each item's categoryPosition must be a valid index
     * into healthydailyEntities.
     */
    List<HealthyDailyInfo> dataList = new ArrayList<>();
    private List<HealthDailyOtherBean.HealthyCatrgoryEntity> healthydailyEntities = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    Context ctx;
    /**
     * Target picture width in pixels, already reduced at construction.
     */
    private int width;
    public HealthyDailyOtherAdapter(List<HealthyDailyInfo> dataList, Context ctx, List<HealthDailyOtherBean.HealthyCatrgoryEntity> healthydailyEntities, int width) {
        this.dataList = dataList;
        this.ctx = ctx;
        this.healthydailyEntities = healthydailyEntities;
        // The width passed in, less Utils.dip2px(ctx, 20), so pictures are laid out narrower than
        // the width the caller gives.
        this.width = width - Utils.dip2px(ctx, 20);
    }
    /**
     * Both lists are replaced before the refresh so headers never index a category list that does
     * not match the items.
     */
    public void setData(List<HealthyDailyInfo> dataList, List<HealthDailyOtherBean.HealthyCatrgoryEntity> healthydailyEntities) {
        this.dataList = dataList;
        this.healthydailyEntities = healthydailyEntities;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView article_head_picture;
        TextView arctile_title;
        TextView tv_num;
    }

    /**
     * Holds the header's date and weekday views, looked up once when the header layout is
     * inflated.
     */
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
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.healthy_daily_list_item, null);
            vh.article_head_picture = (ImageView) convertView.findViewById(R.id.iv_pic);
            vh.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            vh.arctile_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final HealthyDailyInfo bean = dataList.get(position);
        vh.tv_num.setText("No."+bean.index);
        vh.arctile_title.setText(bean.title);
        // The placeholder is set first so a recycled row does not show the previous article's
        // picture while the new one loads.
        vh.article_head_picture.setImageResource(R.drawable.none_pic);
        imageLoader.displayImage(bean.imageurl, vh.article_head_picture,
                DisplayOptions.getOption());

        // Copied into a final local so the anonymous listener below can capture it.
        final ViewHolder holder = vh;
        // Scale the picture to the list width, keeping its aspect ratio
        imageLoader.displayImage(bean.imageurl, vh.article_head_picture, DisplayOptions.getOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The bitmap can be null, in which case the view keeps its current size.
                if ( bitmap != null ) {
                    // Multiplying before dividing keeps integer precision; a 1000x500 bitmap with
                    // a width of 660 gives 500 * 660 / 1000 = 330.
                    int height = bitmap.getHeight() * width / bitmap.getWidth();
                    ViewGroup.LayoutParams lp = holder.article_head_picture.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    holder.article_head_picture.setLayoutParams(lp);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        return convertView;
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder hVH;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.healthy_daily_header_item, null);
            hVH = new HeaderViewHolder(convertView);
            convertView.setTag(hVH);
        } else {
            hVH = (HeaderViewHolder) convertView.getTag();
        }
        // Looks up this item's category entry, so its categoryPosition must lie within
        // healthydailyEntities.
        hVH.healthy_daily_date.setText(healthydailyEntities.get(dataList.get(position).categoryPosition).date);
        hVH.healthy_daily_week.setText(healthydailyEntities.get(dataList.get(position).categoryPosition).weekday);
        return convertView;
    }

    /**
     * Adjacent items with equal ids are grouped under one header, so the items of a category have
     * to sit next to each other in dataList.
     */
    @Override
    public long getHeaderId(int position) {
        return dataList.get(position).categoryPosition;
    }
}
