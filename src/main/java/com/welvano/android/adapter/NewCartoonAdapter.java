/*
 * Lays out cartoon items two per row: row r shows items 2r and 2r+1, and a trailing odd item gets
 * a row whose second slot is hidden. Each slot loads its image and title. A tap on either slot
 * sends that item to goActivity, which logs an analytics event and opens one of two screens
 * depending on the item's payment flags. setData replaces the list and refreshes the rows.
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
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.bean.ScienceCartoonBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

//新科普漫画适配器
public class NewCartoonAdapter extends BaseAdapter {
	/**
	 * Backing list in display order; the constructor and setData keep the given list by reference.
	 */
	List<ScienceCartoonBean> list = new ArrayList<>();
	Context context;

	public NewCartoonAdapter(Context context, List<ScienceCartoonBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setData(List<ScienceCartoonBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public int getCount() {
		// Rows needed at two items each, rounding up; five items give 5 / 2 + 5 % 2 = 2 + 1 = 3
		// rows.
		return list.size() / 2 + list.size() % 2;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.search_cartoon_item, null);
			holder.ll_first_layout = (LinearLayout) convertView.findViewById(R.id.ll_first_layout);
			holder.ll_second_layout = (LinearLayout) convertView.findViewById(R.id.ll_second_layout);
			holder.iv_first_image = (ImageView) convertView.findViewById(R.id.iv_first_image);
			holder.iv_second_image = (ImageView) convertView.findViewById(R.id.iv_second_image);
			holder.cartoon_first_description = (TextView) convertView.findViewById(R.id.cartoon_first_description);
			holder.cartoon_second_description = (TextView) convertView.findViewById(R.id.cartoon_second_description);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row shows two items side by side
		imageLoader.displayImage(list.get(position * 2).imageurl, holder.iv_first_image, DisplayOptions.getOption());
		holder.cartoon_first_description.setText(list.get(position * 2).title);
		// With an odd count only the last row lacks a second item; with an even count every row is
		// full, so the second slot is always filled.
		if (list.size() % 2 != 0) {
			if (position * 2 + 1 < list.size()) {
				holder.ll_second_layout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(list.get(position * 2 + 1).imageurl, holder.iv_second_image, DisplayOptions.getOption());
                holder.cartoon_second_description.setText(list.get(position * 2 + 1).title);
			} else {
				// INVISIBLE rather than GONE keeps the empty slot's space in the layout; with five
				// items, row 2 would need index 5, which is out of range, so it lands here.
				holder.ll_second_layout.setVisibility(View.INVISIBLE);
			}
		} else {
            // Set back to visible because a recycled row may have had its second slot hidden.
            holder.ll_second_layout.setVisibility(View.VISIBLE);
            imageLoader.displayImage(list.get(position * 2 + 1).imageurl, holder.iv_second_image, DisplayOptions.getOption());
            holder.cartoon_second_description.setText(list.get(position * 2 + 1).title);
        }

		holder.ll_first_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goActivity(list.get(position * 2));
			}
		});
		holder.ll_second_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Guards the hidden slot of the last odd row, whose listener is still attached but
				// has no item behind it.
				if (position * 2 + 1 < list.size()) {
					goActivity(list.get(position * 2 + 1));
				}
			}
		});
		return convertView;
	}

	/**
	 * Every call logs the CtnTopicItems event, then opens the article detail screen only when
	 * needpay and ispaid are both 0; any other combination opens ColumnWebActivity with just the
	 * id.
	 */
	public void goActivity(ScienceCartoonBean scienceCartoonBean) {
        MobclickAgent.onEvent(context, "CtnTopicItems");
        if(scienceCartoonBean.needpay == 0 && scienceCartoonBean.ispaid == 0) {
            Intent intent = new Intent(context, NewArticleDetailsActivity.class);
            // The detail screen receives both the id and the href, under the keys articleId and
            // href.
            intent.putExtra("articleId", scienceCartoonBean.id);
            intent.putExtra("href", scienceCartoonBean.href);
            context.startActivity(intent);
        }else{
            Intent intent = new Intent(context, ColumnWebActivity.class);
            intent.putExtra("id", scienceCartoonBean.id);
            context.startActivity(intent);
        }
	}

	class ViewHolder {
		LinearLayout ll_first_layout, ll_second_layout;
		ImageView iv_first_image, iv_second_image;
		TextView cartoon_first_description, cartoon_second_description;
	}
}
