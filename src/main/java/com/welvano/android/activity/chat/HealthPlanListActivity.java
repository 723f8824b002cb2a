/*
 * Shows the user's health plans in a list and opens a detail screen for the plan that is tapped.
 * onCreate builds a ListView backed by the inner adapter, which shares this activity's list field,
 * and then calls loadData once. loadData shows a progress dialog and asks the business layer's
 * health plan module for the plans. On success the handler appends the plans and refreshes the
 * adapter; on failure it sends the user to LoginActivity. getView fills each row from one entity
 * and keeps the row's views in a holder stored in the row's tag.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.biz.chat.HealthPlanListHandler;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.HealthPlanEntity;
import com.welvano.android.utils.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HealthPlanListActivity extends BaseActivity {

	private MyAdapter adapater;
	private ListView listView;
	/**
	 * The adapter is given this same list instance, so items added here appear after
	 * notifyDataSetChanged; assigning a new list to this field would leave the adapter showing the
	 * old one.
	 */
	List<HealthPlanEntity> list = new ArrayList<HealthPlanEntity>();
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthplan_list);
		bindBackButton();

		// 方案列表
		listView = (ListView) findViewById(R.id.list_all_plan);// 获取到list
		adapater = new MyAdapter(this, list);
		listView.setAdapter(adapater);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(HealthPlanListActivity.this,
						HealthPlanDetailActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes this list directly, which matches the rows because the
				// adapter reads from the same list; only the plan id string is passed, under the
				// "healthPlanId" key.
				bundle.putString("healthPlanId",
						list.get(position).getHealthPlanId());
				it.putExtras(bundle);
				startActivity(it);
			}
		});
		loadData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This only redraws the existing rows each time the screen becomes visible again, for
		// example after returning from the detail screen; it does not fetch data again.
		adapater.notifyDataSetChanged();
	}

	/**
	 * 方案列表
	 */
	private void loadData() {
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getHealthPlanModule()
				.getList(this, new HealthPlanListHandler() {

					@Override
					public void onGotDataFailed(YaltaError error) {
						// Every load failure is handled as a login problem: the dialog closes, the
						// login screen opens and this activity finishes, so pressing back does not
						// return to an empty list.
						ProgressDialogUtils.Close(progressDialog);
						Intent it = new Intent(HealthPlanListActivity.this,
								LoginActivity.class);
						startActivity(it);
						finish();
					}

					@Override
					public void onGotHealthPlanList(
							List<HealthPlanEntity> data, boolean isFromCache) {
						ProgressDialogUtils.Close(progressDialog);
						// Items are appended without clearing the list and isFromCache is ignored,
						// so each delivery of data adds its items; loadData runs only from
						// onCreate.
						list.addAll(data);
						adapater.notifyDataSetChanged();
					}
				});
	}

	/**
	 * The adapter holds a reference to the list it is given rather than a copy, and inflates its
	 * rows through the enclosing activity.
	 */
	class MyAdapter extends BaseAdapter {
		private List<HealthPlanEntity> list;

		public MyAdapter(Context context, List<HealthPlanEntity> list) {
			this.list = list;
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
			// The row id is simply the position, so the id passed to onItemClick equals the
			// position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HealthPlanItemView view = null;
			// A new row is inflated and its views are looked up only once; the holder is stored in
			// the tag so a recycled row skips findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(HealthPlanListActivity.this)
						.inflate(R.layout.item_healthplan, null);
				view = new HealthPlanItemView();
				view.tvTitle = (TextView) convertView
						.findViewById(R.id.textView5);
				view.tvNamingtext = (TextView) convertView
						.findViewById(R.id.tv_Namingtext);
				view.tvBookingnum = (TextView) convertView
						.findViewById(R.id.textView3);
				view.tvCommentnum = (TextView) convertView
						.findViewById(R.id.textView4);
				view.Imimg = (ImageView) convertView
						.findViewById(R.id.img_doctor_head);
				view.tvTake = (TextView) convertView.findViewById(R.id.text_take);
				view.cover_list_allplan_head = (ImageView) convertView.findViewById(R.id.cover_list_allplan_head);
				view.ivStar = (ImageView) convertView.findViewById(R.id.room_ratingbar);
				convertView.setTag(view);
			} else {
				view = (HealthPlanItemView) convertView.getTag();
			}

			view.tvTitle.setText(list.get(position).getTitle());
			view.tvNamingtext.setText(list.get(position).getNamingtext());
			// Concatenating with an empty string turns the count into text; passing an int
			// directly to setText would pick the overload that treats it as a resource id.
			view.tvBookingnum.setText(list.get(position).getBookingnum() + "");
			view.tvCommentnum.setText(list.get(position).getCommentnum() + "");
			// The null check comes before unboxing the Boolean. Null and false are both treated as
			// not subscribed, and in that case the label's text is set but the label is hidden
			// with GONE.
			if (list.get(position).getIssubscript() != null && list.get(position).getIssubscript()) {
				view.tvTake.setText("已订阅");
				view.tvTake.setVisibility(View.VISIBLE);
			} else {
				view.tvTake.setText("未订阅");
				view.tvTake.setVisibility(View.GONE);
			}
			// Levels 0 to 5 each select the matching star drawable; any other value, such as 7 or
			// -1, falls back to the zero-star image.
			switch (list.get(position).getStarlevel()) {
			case 0:
				view.ivStar.setImageResource(R.drawable.plan_star_0);
				break;
			case 1:
				view.ivStar.setImageResource(R.drawable.plan_star_1);
				break;
			case 2:
				view.ivStar.setImageResource(R.drawable.plan_star_2);
				break;
			case 3:
				view.ivStar.setImageResource(R.drawable.plan_star_3);
				break;
			case 4:
				view.ivStar.setImageResource(R.drawable.plan_star_4);
				break;
			case 5:
				view.ivStar.setImageResource(R.drawable.plan_star_5);
				break;
			default:
				view.ivStar.setImageResource(R.drawable.plan_star_0);
				break;
			}
			
			// Both images are requested from Universal Image Loader on every bind, which also
			// replaces any image left in a recycled row.
			ImageLoader.getInstance().displayImage(
					list.get(position).getImg(), view.Imimg);
			ImageLoader.getInstance().displayImage(
					list.get(position).getNamingimg(), view.cover_list_allplan_head);
			return convertView;
		}

		private class HealthPlanItemView {
			ImageView Imimg;
			TextView tvTitle;
			TextView tvNamingtext;
			TextView tvBookingnum;
			TextView tvCommentnum;
			TextView tvTake;
			ImageView cover_list_allplan_head;
			ImageView ivStar;
		}
	}
}
