/*
 * Shows a paged list of blood-pressure records for a date range, with a detail panel for the one
 * selected record. onCreate sets a default range covering the last seven days and calls
 * addTestData, which posts a Volley request with the paging and range parameters. LoadDataListener
 * appends each returned page to bpb_list, marks and shows the record at checkIndex, and advances
 * pageindex. Scrolling to the bottom loads the next page while the server reports iscontinue.
 * Picking a new start or end date, or a login result, clears the list, resets paging to page 1 and
 * reloads.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvano.adapter.BloodPressureAdapter;
import com.welvano.adapter.SupportAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.AnalysisReportChildBean;
import com.welvano.data.BpdataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectBloodPressureActivity extends BaseActivity implements
		View.OnClickListener {

	private AppContext app;
	/**
	 * Millisecond bounds sent as the starttime and endtime request parameters; endtime is kept one
	 * day (86400000 ms) later than the date shown in tv_end_time.
	 */
	private long starttime, endtime;
	private ProgressDialog dialog;
	/**
	 * One-based number of the next page to request; it only advances after a page that contained
	 * records.
	 */
	private int pageindex;
	private int pagesize;
	/**
	 * Time of the last scroll-triggered load, used to allow at most one such load per 1000 ms.
	 */
	private long lastLoadTime;
	ListView blood_pressure_view;
	BloodPressureAdapter adapter;
	private TextView tv_medicine, tv_uncomfortable;
	// bpb_list.get(checkIndex)就是现在正在显示的data。checkIndex跟checkBox或者item点击有关
	ArrayList<BpdataBean.BpdataItem> bpb_list = new ArrayList<BpdataBean.BpdataItem>();
	/**
	 * Index into bpb_list, not a ListView position: the list's header row makes positions one
	 * higher than this index.
	 */
	protected int checkIndex;
	/**
	 * Copied from each successful response; while false, reaching the bottom of the list requests
	 * nothing more.
	 */
	private boolean iscontinue;
	// 是否要重新加载下标0的条目
	private boolean reload;
	private ScrollView sc_view;
	private LinearLayout ll_layout;
	private LinearLayout ll_case;
	private ImageView iv_image;
	private LinearLayout ll_uncomfortable_discrip;
	private TextView tv_uncomfortable_discrip;
	private TextView tv_remarktime;
	private TextView tv_remark;
	private ListView lv_support;
	private SupportAdapter supportAdapter;
	/**
	 * Parsed from the selected record's examination JSON, or cleared when that string is empty,
	 * and handed to supportAdapter.
	 */
	private ArrayList<AnalysisReportChildBean> examinationList;
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_blood_pressure);
		mRequestQueue = Volley.newRequestQueue(this);
		examinationList = new ArrayList<AnalysisReportChildBean>();
		endtime = System.currentTimeMillis();
		// 604800000 ms is seven days, so the default range starts one week before now.
		starttime = System.currentTimeMillis() - 604800000L;
		String startString = DataFormatUtils.timeToData(starttime);
		// Both bounds are turned into a date string and parsed back, so each takes whatever
		// instant dataToTime yields for its date.
		starttime = DataFormatUtils.dataToTime(startString);
		String endtimeString = DataFormatUtils.timeToData(endtime);
		endtime = DataFormatUtils.dataToTime(endtimeString);
		// One day is added to the end bound; every place that displays the end date or hands it to
		// the picker subtracts that day again.
		endtime += 86400000L;
		pageindex = 1;
		pagesize = 10;
		checkIndex = 0;
		iscontinue = true;
		reload = false;
		initView();
		// First page is requested as soon as the views exist.
		addTestData();
	}

	TextView tv_start_time, tv_end_time;

	/**
	 * Sizes the record list from its item count and sets how it shares touches with the enclosing
	 * ScrollView.
	 */
	private void Measure() {
		// With fewer than six records the list is sized to fit: one 40 dp row per record plus one
		// for the header, plus 4 dp, so 3 records give 164 dp.
		if (bpb_list.size() < 6) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					Utils.dip2px(SelectBloodPressureActivity.this,
							(bpb_list.size() + 1) * 40 + 4));
			params.leftMargin = Utils.dip2px(SelectBloodPressureActivity.this,
					15);
			params.rightMargin = Utils.dip2px(SelectBloodPressureActivity.this,
					15);
			params.topMargin = Utils
					.dip2px(SelectBloodPressureActivity.this, 10);
			blood_pressure_view.setLayoutParams(params);
			int pading = Utils.dip2px(SelectBloodPressureActivity.this, 2);
			blood_pressure_view.setPadding(pading, pading, pading, pading);

			// A fitted list has nothing to scroll, so interception is never disallowed and drags
			// scroll the outer ScrollView.
			blood_pressure_view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int eventAction = event.getActionMasked();
					switch (eventAction) {
					case MotionEvent.ACTION_DOWN:
						sc_view.requestDisallowInterceptTouchEvent(false);
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						sc_view.requestDisallowInterceptTouchEvent(false);
						break;
					}
					// Returning false leaves the ListView's own click and scroll handling in
					// place.
					return false;
				}
			});
		} else {
			// From six records up, the height is fixed at 240 dp and the list scrolls inside
			// itself.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					Utils.dip2px(SelectBloodPressureActivity.this, 240));
			params.leftMargin = Utils.dip2px(SelectBloodPressureActivity.this,
					15);
			params.rightMargin = Utils.dip2px(SelectBloodPressureActivity.this,
					15);
			params.topMargin = Utils
					.dip2px(SelectBloodPressureActivity.this, 10);
			blood_pressure_view.setLayoutParams(params);
			int pading = Utils.dip2px(SelectBloodPressureActivity.this, 2);
			blood_pressure_view.setPadding(pading, pading, pading, pading);

			blood_pressure_view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int eventAction = event.getActionMasked();
					switch (eventAction) {
					case MotionEvent.ACTION_DOWN:
						// On touch-down the ScrollView is told not to intercept, so vertical drags
						// scroll the list; UP or CANCEL hands control back.
						sc_view.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						sc_view.requestDisallowInterceptTouchEvent(false);
						break;
					}
					return false;
				}
			});
		}
	}

	public void initView() {

		ll_uncomfortable_discrip = (LinearLayout) findViewById(R.id.ll_uncomfortable_discrip);
		tv_uncomfortable_discrip = (TextView) findViewById(R.id.tv_uncomfortable_discrip);
		tv_remarktime = (TextView) findViewById(R.id.tv_remarktime);
		tv_remark = (TextView) findViewById(R.id.tv_remark);

		lv_support = (ListView) findViewById(R.id.lv_support);
		View headview = View.inflate(getApplicationContext(),
				R.layout.supportview, null);
		lv_support.addHeaderView(headview);
		supportAdapter = new SupportAdapter(this);
		lv_support.setAdapter(supportAdapter);
		tv_medicine = (TextView) findViewById(R.id.tv_medicine);
		tv_uncomfortable = (TextView) findViewById(R.id.tv_uncomfortable);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		ll_case = (LinearLayout) findViewById(R.id.ll_case);
		sc_view = (ScrollView) findViewById(R.id.sc_view);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("血压查询");
		findViewById(R.id.bt_fininsh).setOnClickListener(this);
		findViewById(R.id.start_time).setOnClickListener(this);
		findViewById(R.id.end_time).setOnClickListener(this);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_start_time.setText(DataFormatUtils.timeToDataForDian(starttime));
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		// The stored end bound is one day past the chosen date, so the day is taken off for
		// display.
		tv_end_time.setText(DataFormatUtils.timeToDataForDian(endtime
				- 86400000L));
		blood_pressure_view = (ListView) findViewById(R.id.lv_blood_view);

		// 增加头布局
		View inflate = View.inflate(getApplicationContext(),
				R.layout.bloodheadview, null);
		// The header takes position 0, shifting every record's position up by one.
		blood_pressure_view.addHeaderView(inflate);

		adapter = new BloodPressureAdapter(this);
		blood_pressure_view.setAdapter(adapter);
		// Posted, so it runs after the list has been laid out.
		scrollMyListViewToBottom();
		blood_pressure_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header row and carries no record.
				if (position == 0) {
					return;
				}
				checkIndex = position - 1;
				// Clearing every flag first keeps exactly one record checked.
				for (int i = 0; i < bpb_list.size(); i++) {
					bpb_list.get(i).ischecked = false;
				}
				bpb_list.get(position - 1).ischecked = true;
				adapter.notifyDataSetChanged();
				// 下面三处随之变换
				updateView();
			}
		});
		blood_pressure_view.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:// 飞速滑动
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:// 停止滑动
					// 滑到底部时加载下一页
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						Utils.logErro("kktest", "底部底部底部底部底部底部底部底部底部底部底部");
						// Scroll loads leave reload false, so the response appends to the existing
						// list.
						if (System.currentTimeMillis() - lastLoadTime > 1000
								&& iscontinue) {
							addTestData();
							lastLoadTime = System.currentTimeMillis();
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸滑动
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Fills the detail panel from bpb_list.get(checkIndex); bpb_list must hold that index.
	 */
	protected void updateView() {
		if (bpb_list.get(checkIndex).medicine) {
			tv_medicine.setText("是");
		} else {
			tv_medicine.setText("否");
		}
		if (bpb_list.get(checkIndex).uncomfortable) {
			tv_uncomfortable.setText("是");
			ll_uncomfortable_discrip.setVisibility(View.VISIBLE);
			tv_uncomfortable_discrip.setText(bpb_list.get(checkIndex).description);
		} else {
			tv_uncomfortable.setText("否");
			ll_uncomfortable_discrip.setVisibility(View.GONE);
		}

		tv_remark.setText(bpb_list.get(checkIndex).remark);
		tv_remarktime.setText(bpb_list.get(checkIndex).time);
		ArrayList<String> filelist = bpb_list.get(checkIndex).filelist;
		showView(filelist);

		Gson gson = new Gson();
		// examination holds JSON for a list of AnalysisReportChildBean; an empty string clears the
		// support list instead of being parsed.
		if (bpb_list.get(checkIndex).examination.length() != 0) {
			examinationList = gson.fromJson(
					bpb_list.get(checkIndex).examination,
					new TypeToken<List<AnalysisReportChildBean>>() {
					}.getType());
			supportAdapter.setData(examinationList);
			supportAdapter.notifyDataSetChanged();
		} else {
			examinationList.clear();
			supportAdapter.setData(examinationList);
			supportAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A logged-in user gets a queued POST for the current page and range; otherwise the login
	 * screen opens with request code 999.
	 */
	public void addTestData() {
		app = (AppContext) getApplication();
		if (app.isLogin()) {
			// 访问网络
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			params.put("action", "bpdata.history");
			params.put("pageindex", pageindex + "");
			params.put("pagesize", pagesize + "");
			params.put("starttime", starttime + "");
			params.put("endtime", endtime + "");
			params.put("accesstoken", app.getLoginInfo().accesstoken);

			UrlBuilder.getInstance();
			String url = "https://api.health.example/v2";
			GsonRequestPost<BpdataBean> gsonRequest = new GsonRequestPost<BpdataBean>(
					url, BpdataBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			// Logs the request string makeRequestV2 builds from the same parameters.
			Utils.logErro("kktest",
					UrlBuilder.getInstance().makeRequestV2(params));
			// 20-second timeout, one retry, backoff multiplier 1.0.
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
					20 * 1000, 1, 1.0f));
			mRequestQueue.add(gsonRequest);

			// The dialog is shown after queuing and closed by both the success and the error
			// listener.
			dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
		} else {
			Intent intent = new Intent(this, FinalLoginActivity.class);
			startActivityForResult(intent, 999);
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.start_time:
			Intent intent1 = new Intent(SelectBloodPressureActivity.this,
					ChooseBloodPressureDateActivity.class);
			// The start picker receives the shown end date as its upper limit along with the
			// current start.
			intent1.putExtra("endtime", endtime - 86400000L);
			intent1.putExtra("showStartTime", starttime);
			startActivityForResult(intent1, 10);
			break;
		case R.id.end_time:
			Intent intent2 = new Intent(SelectBloodPressureActivity.this,
					ChooseBloodPressureDateActivity.class);
			intent2.putExtra("starttime", starttime);
			// The end picker receives the current start as its lower limit and the shown end date.
			intent2.putExtra("showEndTime", endtime - 86400000L);
			startActivityForResult(intent2, 20);
			break;
		case R.id.bt_fininsh:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This tests the result code, not the request code: a result of 999 resets paging and the
		// list and reloads page 1.
		if (resultCode == 999) {
			pageindex = 1;// 重新加载第一页
			iscontinue = true;
			pagesize = 10;
			checkIndex = 0;
			bpb_list.clear();
			reload = true;
			addTestData();
		} else if (data != null) {
			switch (requestCode) {
			case 10: {
				// Both pickers return the chosen date text under the "birthday" extra.
				String start_time = data.getExtras().getString("birthday");
				System.out.println("======start_time====" + start_time);
				tv_start_time.setText(start_time);
				starttime = DataFormatUtils.dataToTimeDian(start_time);
				pageindex = 1;// 重新加载第一页
				pagesize = 10;
				checkIndex = 0;
				iscontinue = true;
				// The list is cleared before loading so page 1 of the new range replaces the old
				// rows.
				bpb_list.clear();
				reload = true;
				addTestData();
			}
				break;
			case 20: {
				String end_time = data.getExtras().getString("birthday");
				System.out.println("======start_time====" + end_time);
				tv_end_time.setText(end_time);
				endtime = DataFormatUtils.dataToTimeDian(end_time);
				// The same one-day shift as in onCreate is reapplied to the newly chosen end date.
				endtime += 86400000L;
				pageindex = 1;// 重新加载第一页
				iscontinue = true;
				pagesize = 10;
				checkIndex = 0;
				bpb_list.clear();
				reload = true;
				addTestData();
			}
				break;
			}
		}
	}

	/**
	 * Replaces the thumbnails in ll_case with one per URL; null leaves the existing ones, while an
	 * empty list removes them all.
	 */
	private void showView(final ArrayList<String> data) {
		if (data != null) {
			ll_case.removeAllViews();
			for (int i = 0; i < data.size(); i++) {
				// A final copy of the loop index lets the click listener open the URL for its own
				// thumbnail.
				final int index = i;
				View view = View
						.inflate(getApplicationContext(),
								R.layout.item_addpictureforfolder, null);
				iv_image = (ImageView) view.findViewById(R.id.iv_image);
				Utils.logErro("kktest", data.get(i));
				// imageLoader is not declared in this class, so it is inherited from BaseActivity.
				imageLoader.displayImage(data.get(i), iv_image, DisplayOptions.getOption());
				iv_image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								SelectBloodPressureActivity.this,
								OriImageActivity.class);
						// The full-size viewer is given the same URL as the thumbnail.
						intent.putExtra("url", data.get(index));
						SelectBloodPressureActivity.this.startActivity(intent);
					}
				});
				ll_case.addView(view, i);
			}
		}
	}

	private void scrollMyListViewToBottom() {
		// Posting delays the selection until the list is laid out; getCount includes the header,
		// so getCount() - 1 is the last row.
		blood_pressure_view.post(new Runnable() {
			@Override
			public void run() {
				// Select the last row so it will scroll into view...
				blood_pressure_view.setSelection(adapter.getCount() - 1);
			}
		});
	}

	/**
	 * Response code 1 means success and code 4 sends the user to log in; any other code only
	 * closes the dialog.
	 */
	private Response.Listener<BpdataBean> LoadDataListener() {
		return new Response.Listener<BpdataBean>() {
			@Override
			public void onResponse(BpdataBean response) {
				ProgressDialogUtils.Close(dialog);
				if (response.code == 1) {
					// 是否还有下一页
					iscontinue = response.data.list.iscontinue;
					if (response.data.list.data.size() != 0) {
						// 解析列表
						ArrayList<BpdataBean.BpdataItem> data = response.data.list.data;
						// 加入链表
						bpb_list.addAll(response.data.list.data);
						// After a reset checkIndex is 0, so the first record of page 1 becomes
						// checked; other pages keep the earlier selection.
						bpb_list.get(checkIndex).ischecked = true;
						// 通知刷新
						adapter.setData(bpb_list);
						if (reload) {
							// On a reload the old rows are gone, so the adapter is told that its
							// whole data set changed rather than just that rows were added.
							adapter.notifyDataSetChanged();
						} else {
							adapter.notifyDataSetChanged();
						}
						// 按条目数调整列表高度
						Measure();

						if (bpb_list.get(checkIndex).medicine) {
							tv_medicine.setText("是");
						} else {
							tv_medicine.setText("否");
						}

						if (bpb_list.get(checkIndex).uncomfortable) {
							tv_uncomfortable.setText("是");
							ll_uncomfortable_discrip.setVisibility(View.VISIBLE);
							tv_uncomfortable_discrip.setText(bpb_list.get(checkIndex).description);
						} else {
							tv_uncomfortable.setText("否");
							ll_uncomfortable_discrip.setVisibility(View.GONE);
						}
						tv_remark.setText(bpb_list.get(checkIndex).remark);
						tv_remarktime.setText(bpb_list.get(checkIndex).time);

						// 展示图片
						ArrayList<String> filelist = bpb_list.get(checkIndex).filelist;
						showView(filelist);

						if (bpb_list.get(checkIndex).examination.length() != 0) {
							Gson gson = new Gson();
							examinationList = gson.fromJson(
									bpb_list.get(checkIndex).examination,
									new TypeToken<List<AnalysisReportChildBean>>() {
									}.getType());
							supportAdapter.setData(examinationList);
							supportAdapter.notifyDataSetChanged();
						} else {
							examinationList.clear();
							supportAdapter.setData(examinationList);
							supportAdapter.notifyDataSetChanged();
						}

						// The page number advances only here, so an empty page leaves it unchanged
						// and the same page is requested next time.
						pageindex++;
						reload = false;
					} else {
						// An empty page after earlier pages changes nothing; an empty first page
						// blanks the list and the detail panel.
						if (bpb_list.size() == 0) {

							// 刷新列表
							adapter.setData(bpb_list);
							adapter.notifyDataSetChanged();
							Measure();
							// 刷新显示item的其它
							tv_medicine.setText(" ");
							tv_uncomfortable.setText(" ");
							ll_uncomfortable_discrip.setVisibility(View.GONE);
							// An empty list rather than null, so showView actually removes the old
							// thumbnails.
							showView(new ArrayList<String>());
							examinationList.clear();
							supportAdapter.setData(examinationList);
							supportAdapter.notifyDataSetChanged();

							tv_remark.setText(" ");
							tv_remarktime.setText(" ");
						}
					}
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(SelectBloodPressureActivity.this);
					Intent intent = new Intent(
							SelectBloodPressureActivity.this,
							FinalLoginActivity.class);
					// Uses request code 999 like addTestData, but onActivityResult reloads only
					// when the result code is 999.
					startActivityForResult(intent, 999);
				}
			}
		};
	}

	/**
	 * Only closes the dialog and shows a toast; paging state is untouched, so the next load asks
	 * for the same page again.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils
						.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}
}
