/*
 * Lists single-subject entries one per row, drawing each row either as a small thumbnail with
 * title, keywords and counts or as a large-image version, depending on isImgSmall. Both layouts
 * live in the same inflated row, and each getView call hides one layout and fills the other.
 * Because of that, a recycled row always takes on the current mode.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvano.android.R;
import com.welvano.android.bean.CartoonSingleSubjectBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画大图，小图切换
 */

public class CartoonChangeShowAdapter extends BaseAdapter {

	Context context;
	List<CartoonSingleSubjectBean.DataBean.DatalistBean> list = new ArrayList<>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * getView reads this flag on every call. Assigning it does not refresh the list, so the caller
	 * must trigger a redraw, for example with notifyDataSetChanged.
	 */
	public Boolean isImgSmall = true;//判断图片大小切换

	public CartoonChangeShowAdapter(Context context, ArrayList<CartoonSingleSubjectBean.DataBean.DatalistBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the list reference and redraws, after which getCount equals the new size.
	 */
	public void setData(List<CartoonSingleSubjectBean.DataBean.DatalistBean> list) {
		this.list = list;
		notifyDataSetChanged();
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
		CartoonSingleSubjectBean.DataBean.DatalistBean data = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cartoon_change_show, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Both branches set the visibility of llBig and rlSmall, because a recycled row may have
		// been drawn in the other mode.
		if (isImgSmall) {
			holder.llBig.setVisibility(View.GONE);
			holder.rlSmall.setVisibility(View.VISIBLE);
			// Small mode loads minimageurl with the square display option, while large mode loads
			// imageurl with the general option.
			imageLoader.displayImage(data.minimageurl, holder.ivImg, DisplayOptions.squareOption());
			holder.tvTitle.setText(data.title);
			// Keywords go through StringUtils.SubString with 9 as the second argument, and the
			// large layout makes the same call.
			holder.tvSort.setText(StringUtils.SubString(data.keywords, 9));
			holder.tvReadNum.setText(data.viewcount + "");
			holder.tvZanNum.setText(data.favoritecount + "");
			// Only the last row hides its divider; with 4 items that is position 3. The divider
			// belongs to the small layout, so large mode leaves it alone.
			holder.line.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
		} else {
			holder.llBig.setVisibility(View.VISIBLE);
			holder.rlSmall.setVisibility(View.GONE);
			imageLoader.displayImage(data.imageurl, holder.ivImgBig, DisplayOptions.getOption());
			holder.tvTitleBig.setText(data.title);
			holder.tvReadNumBig.setText(data.viewcount + "");
			holder.tvZanNumBig.setText(data.favoritecount + "");
			holder.tvSortBig.setText(StringUtils.SubString(data.keywords, 9));
		}
		return convertView;
	}

	/**
	 * Non-static inner holder whose field names match the ones the generated ViewBinding assigns.
	 */
	class ViewHolder {
		@BindView(R.id.iv_img)
		ImageView ivImg;
		@BindView(R.id.tv_title)
		TextView tvTitle;
		@BindView(R.id.tv_sort)
		TextView tvSort;
		@BindView(R.id.tv_sort_big)
		TextView tvSortBig;
		@BindView(R.id.tv_read_num)
		TextView tvReadNum;
		@BindView(R.id.tv_zan_num)
		TextView tvZanNum;
		@BindView(R.id.line)
		View line;
		@BindView(R.id.rl_small)
		RelativeLayout rlSmall;
		@BindView(R.id.iv_img_big)
		ImageView ivImgBig;
		@BindView(R.id.tv_title_big)
		TextView tvTitleBig;
		@BindView(R.id.tv_read_num_big)
		TextView tvReadNumBig;
		@BindView(R.id.tv_zan_num_big)
		TextView tvZanNumBig;
		@BindView(R.id.ll_big)
		LinearLayout llBig;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}


}
