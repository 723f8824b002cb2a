/*
 * Shows cartoon subjects two per row, so row n draws list items 2n and 2n+1. getView reuses or
 * inflates a row and fills the left cell through showFirstItem and the right cell through
 * showSecondItem. On the last row of an odd-length list it hides the right cell instead of filling
 * it. Each cell shows an image, title, episode count, pay badge and, for items still to be bought,
 * a price column. Tapping a cell opens ColumnWebActivity and posts an EventBus string, while the
 * buy and exchange buttons pass the item's fields to the IBuyCallback given to setListener.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.bean.CartoonAllSubjectBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 漫画全部专题适配
 */

public class CartoonAllSubjectShowTwoAdapter extends BaseAdapter {

	Context context;
	/**
	 * The constructor and setData replace this list outright, and every index below is derived
	 * from the row position against it.
	 */
	List<CartoonAllSubjectBean.DataBean.ListBean> list = new ArrayList<>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * setListener must be called before any buy or exchange button is pressed, because those click
	 * handlers call this listener directly.
	 */
	IBuyCallback listener;

	public CartoonAllSubjectShowTwoAdapter(Context context, ArrayList<CartoonAllSubjectBean.DataBean.ListBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Swaps in the new list and asks the list view to redraw, which re-reads getCount and the
	 * rows.
	 */
	public void setData(List<CartoonAllSubjectBean.DataBean.ListBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setListener(IBuyCallback listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// The row count is the item count halved and rounded up. For example, 5 items give (5+1)/2
		// = 3 rows, 4 items give 2 rows and an empty list gives 0.
		return (list.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {

		// Returns the entry at the row position itself, not at position * 2.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row carries its holder in its tag, so views are looked up only when a row is
		// first inflated. Every visibility below is set again on each call because a recycled row
		// keeps whatever the previous item left.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_cartoon_all_subject_two, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		showFirstItem(holder, position);
		// Same expression as getCount minus one, so this is true only for the final row, whose
		// divider is hidden.
		if (position == (list.size() + 1) / 2 - 1) {
			//最后一行
			holder.line.setVisibility(View.INVISIBLE);
			// With an even count the last row still has a right item at position * 2 + 1. With an
			// odd count it does not: with 5 items, row 2 would need index 5, so the right cell is
			// hidden instead.
			switch (list.size() % 2) {
				case 0:
					//为偶数个
					showSecondItem(holder, position);
					break;
				case 1:
					//为奇数个
					holder.llSecond.setVisibility(View.INVISIBLE);
					break;
			}

		} else {
			//不为最后一行
			holder.line.setVisibility(View.VISIBLE);
			showSecondItem(holder, position);
		}

		// Listeners are attached again on every call so that the position captured by each handler
		// matches the item now shown in a recycled row.
		holder.llFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goActivity(list.get(position * 2));
				EventBus.getDefault().post("CtnTopicItems");
			}
		});
		holder.rlFirstBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.buy(list.get(position * 2).id + "", list.get(position * 2).title,
						list.get(position * 2).price, list.get(position * 2).priceunit);
			}
		});
		holder.rlFirstExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.exchange(list.get(position * 2).id + "", list.get(position * 2).title);
			}
		});
		holder.llSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The right cell on an odd list's last row is only made invisible and still gets
				// listeners, so each right-cell handler first checks that index position * 2 + 1
				// exists.
				if (position * 2 + 1 < list.size()) {
					goActivity(list.get(position * 2 + 1));
				}
				EventBus.getDefault().post("CtnTopicItems");
			}
		});
		holder.rlSecondBuy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position * 2 + 1 < list.size()) {
					listener.buy(list.get(position * 2 + 1).id + "", list.get(position * 2 + 1).title,
							list.get(position * 2 + 1).price, list.get(position * 2 + 1).priceunit);
				}

			}
		});
		holder.rlSecondExchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (position * 2 + 1 < list.size()) {
					listener.exchange(list.get(position * 2 + 1).id + "", list.get(position * 2 + 1).title);
				}
			}
		});

		return convertView;
	}

	/**
	 * Fills the left cell from item position * 2 with the pay badge, image, title and an episode
	 * text built around bean.set.
	 */
	public void showFirstItem(ViewHolder holder, int position) {
		holder.llFirst.setVisibility(View.VISIBLE);
		CartoonAllSubjectBean.DataBean.ListBean bean = list.get(position * 2);
		setPayTag(holder.ivFirstIcon, position * 2);
		//图片
		imageLoader.displayImage(bean.imageurl, holder.ivFirstImage, DisplayOptions.getOption());
		//标题
		holder.tvFirstTitle.setText(bean.seriestitle);
		//描述
		holder.tvFirstDescription.setText("更新至" + bean.set + "话");

		// With 0/1 flag values, needpay 1 and ispaid 0 is the only combination that reaches the
		// else branch. Needpay 0 with ispaid 0, or any item with ispaid 1, hides the price column.
		if ((bean.needpay == 0 && bean.ispaid == 0)||bean.ispaid==1 ) {
			//免费或已购买时隐藏价格栏
			holder.rlFirstPriceColumn.setVisibility(View.INVISIBLE);
		} else {
			holder.rlFirstPriceColumn.setVisibility(View.VISIBLE);
			holder.tvFirstPrice.setText("￥" + bean.price+"/"+ bean.priceunit);
			// The exchange button shows only when isexchange is set, and exchangescore is written
			// beside it.
			holder.rlFirstExchange.setVisibility(bean.isexchange ? View.VISIBLE : View.INVISIBLE);
			holder.tvFirstFlowerNum.setText(bean.exchangescore + "");
		}
	}

	/**
	 * Mirrors showFirstItem for item position * 2 + 1. getView calls it only on non-final rows or
	 * on an even-length list's last row, where that index always exists.
	 */
	public void showSecondItem(ViewHolder holder, int position) {
		holder.llSecond.setVisibility(View.VISIBLE);
		CartoonAllSubjectBean.DataBean.ListBean bean = list.get(position * 2 + 1);
		setPayTag(holder.ivSecondIcon, position * 2 + 1);
		//图片
		imageLoader.displayImage(bean.imageurl, holder.ivSecondImage, DisplayOptions.getOption());
		//标题
		holder.tvSecondTitle.setText(bean.seriestitle);
		//描述
		holder.tvSecondDescription.setText("更新至" + bean.set + "话");

		if ((bean.needpay == 0 && bean.ispaid == 0)||bean.ispaid==1 ) {
			//免费或已购买时隐藏价格栏
			holder.rlSecondPriceColumn.setVisibility(View.INVISIBLE);
		} else {
			holder.rlSecondPriceColumn.setVisibility(View.VISIBLE);
			holder.tvSecondPrice.setText("￥" + bean.price+"/"+ bean.priceunit);
			holder.rlSecondExchange.setVisibility(bean.isexchange ? View.VISIBLE : View.INVISIBLE);
			holder.tvSecondFlowerNum.setText(bean.exchangescore + "");
		}
	}


	/**
	 * The field names must match the ones the generated ViewBinding assigns directly. Because the
	 * class is static, a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		@BindView(R.id.iv_first_image)
		ImageView ivFirstImage;
		@BindView(R.id.iv_first_icon)
		ImageView ivFirstIcon;
		@BindView(R.id.tv_first_title)
		TextView tvFirstTitle;
		@BindView(R.id.tv_first_description)
		TextView tvFirstDescription;
		@BindView(R.id.tv_first_price)
		TextView tvFirstPrice;
		@BindView(R.id.rl_first_buy)
		RelativeLayout rlFirstBuy;
		@BindView(R.id.tv_first_flower_num)
		TextView tvFirstFlowerNum;
		@BindView(R.id.rl_first_exchange)
		RelativeLayout rlFirstExchange;
		@BindView(R.id.rl_first_price_column)
		RelativeLayout rlFirstPriceColumn;
		@BindView(R.id.ll_first)
		LinearLayout llFirst;

		@BindView(R.id.iv_second_image)
		ImageView ivSecondImage;
		@BindView(R.id.iv_second_icon)
		ImageView ivSecondIcon;
		@BindView(R.id.tv_second_title)
		TextView tvSecondTitle;
		@BindView(R.id.tv_second_description)
		TextView tvSecondDescription;
		@BindView(R.id.tv_second_price)
		TextView tvSecondPrice;
		@BindView(R.id.rl_second_buy)
		RelativeLayout rlSecondBuy;
		@BindView(R.id.tv_second_flower_num)
		TextView tvSecondFlowerNum;
		@BindView(R.id.rl_second_exchange)
		RelativeLayout rlSecondExchange;
		@BindView(R.id.rl_second_price_column)
		RelativeLayout rlSecondPriceColumn;
		@BindView(R.id.ll_second)
		LinearLayout llSecond;
		@BindView(R.id.line)
		View line;

		ViewHolder(View view) {
			// Resolves every annotated field against the inflated row through the generated
			// binding.
			ButterKnife.bind(this, view);
		}
	}

	//设置标签
	public void setPayTag(ImageView view, int position) {
		// Chooses the badge from needpay and ispaid: 0/0 hides it, 1/0 shows need_pay and 1/1
		// shows already_buy. Any other combination leaves the icon's visibility and image
		// untouched.
		if (list.get(position).needpay == 0 && list.get(position).ispaid == 0) {
			view.setVisibility(View.GONE);
		} else if (list.get(position).needpay == 1 && list.get(position).ispaid == 0) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.need_pay);
		} else if (list.get(position).needpay == 1 && list.get(position).ispaid == 1) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(R.drawable.already_buy);
		}
	}

	//跳转
	public void goActivity(CartoonAllSubjectBean.DataBean.ListBean bean) {
		// Starts ColumnWebActivity from the adapter's context and passes the item's id under the
		// key "id".
		Intent intent = new Intent(context, ColumnWebActivity.class);
		intent.putExtra("id", bean.id);
		context.startActivity(intent);
	}

	/**
	 * Implemented by the host. seriesid arrives as the bean's id with an empty string appended,
	 * price as an int and priceType taken from priceunit.
	 */
	public interface IBuyCallback {

		void buy(String seriesid, String title, int price, String priceType);

		void exchange(String seriesid, String title);
	}

}
