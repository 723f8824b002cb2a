/*
 * Shows a paged feed of daily opinion items grouped under sticky day headers, and opens the
 * matching detail or player screen when an item is tapped. onCreate must run initView before
 * initListener, because the listener setup attaches the footer view and adapter that initView
 * creates; loadData then fetches the first page. Each successful response appends its days to
 * totalList, and updateDataSource flattens them into dataList and healthydailyEntities, which the
 * adapter shows. Scrolling to the bottom while idle switches querytype to 1 and requests the next
 * page starting from currentTime. This continues until an empty page removes the footer and
 * hasFoot stops further requests.
 */
package com.welvano.android.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.DoctorOptionAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DoctorOptionDay;
import com.welvano.android.bean.DoctorOptionOtherBean;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DoctorOptionActivity extends BaseActivity implements
		StickyListHeadersListView.OnHeaderClickListener,
		StickyListHeadersListView.OnStickyHeaderChangedListener,
		StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
		View.OnClickListener, AbsListView.OnScrollListener {
	StickyListHeadersListView healthy_daily_view;
	/**
	 * Holds every day entity received so far across all pages and is never cleared here. The two
	 * lists below are rebuilt from it on each response.
	 */
	List<DoctorOptionOtherBean.DoctorOptionDayEntity> totalList = new ArrayList<DoctorOptionOtherBean.DoctorOptionDayEntity>();
	List<DoctorOptionOtherBean.DoctorOptionDayEntity> healthydailyEntities = new ArrayList<DoctorOptionOtherBean.DoctorOptionDayEntity>();

	/**
	 * Holds the items of all days flattened in page order, indexed the same as list positions.
	 * Each item's categoryPosition points to its day in healthydailyEntities.
	 */
	List<DoctorOptionDay> dataList = new ArrayList<DoctorOptionDay>();
	DoctorOptionAdapter adapter;
	RelativeLayout rl_layout;
	private LinearLayout dialog;
	LinearLayout no_net_layout;
	Button btn_reload;
	public int querytype = 0;// 0为刷新 1加载更多
	/**
	 * The dailyindex of the last day loaded, sent as startid when querytype is 1. It is empty
	 * until the first successful response.
	 */
	public String currentTime = "";
	/**
	 * Controls whether loadData shows the progress dialog. Only a response with code 0 clears it.
	 */
	public boolean isFirstLoad = true;
	// 底部加载更多
	private View loadView;
	/**
	 * Filled by onScroll and compared in onScrollStateChanged to detect that the list has reached
	 * its end.
	 */
	private int lastVisibleIndex, totalItem;
	private Animation loadAnimation;
	/**
	 * hasFoot becomes false once a page comes back empty; after that no more pages are requested
	 * and the footer stays removed.
	 */
	private boolean hasFoot = true;
	/**
	 * True from a load-more request until its response or error arrives, so scrolling cannot send
	 * a second request meanwhile.
	 */
	private boolean isLoadingMore = false;
	ImageView progress_bar;
	// 音频列表

	List<MusicItem> audioList = new ArrayList<MusicItem>();
	/**
	 * Position of the tapped audio within audioList, passed to the player as currentPosition.
	 */
	public int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_daily);
		initView();
		initListener();
		loadData();
	}

	private void initView() {
		healthy_daily_view = (StickyListHeadersListView) findViewById(R.id.lv_health_daily);
		healthy_daily_view.setOnScrollListener(this);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(this);
		loadAnimation = loadAnimation = AnimationUtils.loadAnimation(this,
				R.anim.loading_animation);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);

		// 标题
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("每日医观点");

		// 底部view(加载更多)
		loadView = LayoutInflater.from(this).inflate(
				R.layout.load_more_footer, null);
		progress_bar = (ImageView) loadView
				.findViewById(R.id.iv_load_more_img);
		findViewById(R.id.ll_back).setOnClickListener(this);

		// The adapter is given the same list objects that this activity later refills, and setData
		// is called again after each refill.
		adapter = new DoctorOptionAdapter(dataList, this, healthydailyEntities);
	}

	private void initListener() {
		healthy_daily_view.setOnHeaderClickListener(this);
		healthy_daily_view.setOnStickyHeaderChangedListener(this);
		healthy_daily_view.setOnStickyHeaderOffsetChangedListener(this);
		healthy_daily_view.setDrawingListUnderStickyHeader(true);
		healthy_daily_view.setAreHeadersSticky(true);
		healthy_daily_view.addFooterView(loadView);
		healthy_daily_view.setOnScrollListener(this);
		healthy_daily_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(DoctorOptionActivity.this,
						"healthdailylist_articleclick");
				// Positions at or past dataList.size(), such as the load-more footer, have no
				// item, so they are ignored. The analytics event above is still logged for them.
				if (position >= dataList.size()) {
					return;
				}
				DoctorOptionDay option = dataList.get(position);
				// Items of any type other than article, cartoon, audio or video open nothing.
				if ("article".equals(option.type)
						|| "cartoon".equals(option.type)) {
					Intent intent = new Intent(DoctorOptionActivity.this,
							NewArticleDetailsActivity.class);
					intent.putExtra("articleId", option.id);
					intent.putExtra("href", option.href);
					startActivity(intent);
				} else if ("audio".equals(option.type)) {
					Intent intent = new Intent(DoctorOptionActivity.this,
							AudioPlayActivity.class);
					// Must run before the extras are added, because it fills audioList and sets
					// index.
					getAudioList(option.id);
					intent.putExtra("currentPosition", index);
					intent.putExtra("audioList", (Serializable) audioList);
					startActivity(intent);

				} else if ("video".equals(option.type)) {
					Intent intent = new Intent(DoctorOptionActivity.this,
							NewVideoDetailsActivity.class);
					intent.putExtra("id", option.id);
					startActivity(intent);

				}
			}
		});

		healthy_daily_view.setAdapter(adapter);
	}

	/**
	 * Builds the player's queue from every audio item currently in dataList, in list order, and
	 * records where the tapped one sits. For example, the types article, audio(id 7), video,
	 * audio(id 9) give a queue of ids 7 and 9, and id 9 yields index 1. The loop does not stop at
	 * a match, so a repeated id resolves to its last position. An id that is not found leaves
	 * index at its previous value.
	 */
	public void getAudioList(long id) {
		audioList.clear();
		for (DoctorOptionDay item : dataList) {
			if ("audio".equals(item.type)) {
				MusicItem music = new MusicItem();
				music.id = item.id;
				music.filepath = item.filepath;
				music.imageurl = item.mpheadimageurl;
				music.title = item.title;
				music.mpname = item.mpname;
				audioList.add(music);
			}
		}
		for (int i = 0; i < audioList.size(); i++) {
			if (audioList.get(i).id == id) {
				index = i;
			}
		}
	}

	public void loadData() {
		// A value of -1 means there is no connection. With nothing loaded yet, the no-network page
		// replaces the list; otherwise the loaded items stay and only a toast is shown.
		int netType = CheckNetUtils.getAPNType(this);
		if (netType == -1) {
			if (dataList.size() == 0) {
				no_net_layout.setVisibility(View.VISIBLE);
				healthy_daily_view.setVisibility(View.GONE);
			} else {
				ToastUtils.ShowShort(this, R.string.network_failed);
			}
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			// A load-more request continues after the last day received, while a refresh hides the
			// footer instead.
			if (querytype != 0) {
				params.put("startid", currentTime);
			} else {
				loadView.setVisibility(View.GONE);
			}
			params.put("querytype", querytype + "");
			// The default parameters are applied a second time so they override any same-named key
			// set above. The sign is computed over the finished map and added last, so it covers
			// every other parameter.
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			params.put("sign", SignUtil.getFialSign(params));
			String url = UrlBuilder.getInstance().showUrl("dailypoint/list",
					params);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<DoctorOptionOtherBean> gsonRequest = new GsonRequestPost<DoctorOptionOtherBean>(
					UrlBuilder.getInstance().makeRequest("dailypoint/list"),
					DoctorOptionOtherBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// The request runs asynchronously, so the dialog is shown after queuing; both the
			// success and error listeners close it.
			if (isFirstLoad) {
				dialog = ProgressDialogUtils.showDialog(this, rl_layout);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private Response.Listener<DoctorOptionOtherBean> LoadDataListener() {
		return new Response.Listener<DoctorOptionOtherBean>() {

			@Override
			public void onResponse(DoctorOptionOtherBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				isLoadingMore = false;
				// A non-zero code only closes the dialog and ends the load. Nothing is shown to the user.
				if (response.code == 0) {
					isFirstLoad = false;
					// An empty data list means the server has no more days. The footer is removed,
					// and hasFoot stops onScrollStateChanged from requesting further pages.
					if (response.data.size() != 0) {
						no_net_layout.setVisibility(View.GONE);
						healthy_daily_view.setVisibility(View.VISIBLE);
						totalList.addAll(response.data);
						updateDataSource();
						adapter.setData(dataList, healthydailyEntities);
						// For a load-more, the spinner started in onScrollStateChanged is stopped
						// and the footer is hidden until the next scroll to the bottom of the
						// list.
						if (querytype == 1) {
							loadView.setVisibility(View.GONE);
							progress_bar.clearAnimation();
						}
					} else {
						ToastUtils.ShowShort(DoctorOptionActivity.this, "没有更多啦");
						healthy_daily_view.removeFooterView(loadView);
						hasFoot = false;
					}
				}

			}
		};
	}

	private Response.ErrorListener DataErrorListener() {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Resetting the flag lets the next idle scroll at the bottom retry the load-more.
				isLoadingMore = false;
				ToastUtils.ShowShort(DoctorOptionActivity.this,
						R.string.network_failed);
			}
		};
	}

	/**
	 * Precondition: totalList must be non-empty, or the last-element lookup throws; the only
	 * caller runs this right after appending a non-empty page. Example: two days with 3 and 2
	 * items yield 5 entries in dataList with categoryPosition 0,0,0,1,1, and currentTime becomes
	 * the second day's dailyindex.
	 */
	public void updateDataSource() {
		healthydailyEntities.clear();
		dataList.clear();
		int i = 0;
		for (DoctorOptionOtherBean.DoctorOptionDayEntity item : totalList) {
			healthydailyEntities.add(item);
			for (DoctorOptionDay bean : item.list) {
				bean.categoryPosition = i;
				dataList.add(bean);
			}
			i++;
		}
		currentTime = totalList.get(totalList.size() - 1).dailyindex;
	}

	/**
	 * The three sticky-header callbacks are registered in initListener but take no action.
	 */
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header,
			int itemPosition, long headerId, boolean currentlySticky) {

	}

	@Override
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
			int itemPosition, long headerId) {
	}

	@Override
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
			View header, int offset) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		// Calls loadData again with the current querytype, so the no-network page can recover
		// without leaving the screen.
		case R.id.btn_reload:
			loadData();
			break;
		default:
			break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// lastVisibleIndex equals totalItem only when the last row, counting the footer, is on
		// screen. For example, a first visible position of 10 plus 6 visible rows matches 16
		// total.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == totalItem) {
			int netType = CheckNetUtils.getAPNType(this);
			if (netType == -1)
				return;
			// Both flags are checked so that an exhausted feed, or a request already in flight,
			// sends nothing.
			if (hasFoot && !isLoadingMore) {
				isLoadingMore = true;
				querytype = 1;
				loadView.setVisibility(View.VISIBLE);
				loadData();
				progress_bar.startAnimation(loadAnimation);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		totalItem = totalItemCount;
		// Once hasFoot is false, the footer is removed again on every scroll callback, which keeps
		// it off the list.
		if (!hasFoot) {
			healthy_daily_view.removeFooterView(loadView);
		}
	}
}
