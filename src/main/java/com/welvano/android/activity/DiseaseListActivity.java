/*
 * Shows a paged list of disease articles for one column, picked by the intent's "id", fetched with
 * a signed Volley POST to "column/details". Three triggers feed loadData: an automatic refresh
 * posted at startup, a pull-down gesture and load-more at the list end. Each trigger sets
 * querytype first, and loadData uses it to choose the start item. The response listener then
 * replaces, prepends or appends items in mData and, on the first load, may add a feature header.
 * Item clicks open video or article pages, and the end of the list offers a feedback link.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.DiseaseListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DiseaseItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiseaseListActivity extends BaseActivity implements LoadMoreListView.OnLoadMore,
		View.OnClickListener, DiseaseListAdapter.MclickListener, LoadMoreListView.OnFeedback {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * True while the server reports more items after the last loaded one; loadMore does nothing
	 * while it is false, and the feedback prompt is shown when it is false.
	 */
	protected boolean iscontinue;
	private ArrayList<DiseaseItem.Datalist> mData;
	private View headview;
	private TextView mHead_title;
	private ImageView mHead_img;
	private DiseaseListAdapter diseaseListAdapter;
	private LoadMoreListView lv_view;
	/**
	 * Screen width minus 20dp, in pixels; the header image is sized to this width and its height
	 * is scaled to keep the aspect ratio.
	 */
	private int width;
	private Button btn_reload;
	private LinearLayout no_net_layout;
	private RelativeLayout ll_layout;
	private TextView mTv_title;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Set only around the startup autoRefresh so that its onRefreshBegin sends querytype 0 and not
	 * 2; it is cleared after that first load starts.
	 */
	private boolean isautoRefresh;

	/**
	 * 1.加载更多，2.下拉刷新，主动刷新0
	 */
	private int querytype = 0;
	private int firstid;
	private int lastid;
	private int startid;
	private int id;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_desease_list);
		mData = new ArrayList<DiseaseItem.Datalist>();
		// A missing extra gives column id 0; the same id is later sent as "dataid" to the feedback
		// page.
		id = getIntent().getIntExtra("id", 0);
		title = getIntent().getStringExtra("title");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels - Utils.dip2px(this, 20);
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "diseasecontentpage");
	}

	private void loadData() {

		// When there is no network, the full-screen no-network layout replaces the list only on
		// the first load, so a failed pull or load-more keeps the items already shown. The
		// indicators are still stopped so they don't spin forever.
		if (CheckNetUtils.getAPNType(this) == -1) {
			if (querytype == 0) {
				no_net_layout.setVisibility(View.VISIBLE);
				ll_layout.setVisibility(View.GONE);
			}
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					lv_view.onLoadComplete();
					mPtrFrame.refreshComplete();
				}
			}, 100);
		} else {
			Map<String, String> params = new HashMap<>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);

			}

			params.put("querytype", querytype + "");
			params.put("querycount", 10 + "");
			params.put("id", id + "");
			// The start item depends on the mode: the initial load sends startid; load-more sends
			// the id of the last item held; pull-down sends the id of the first item, or 0 when
			// the list is empty.
			if (querytype == 0) {
				params.put("startid", startid + "");
			} else if (querytype == 1) {
				params.put("startid", mData.get(mData.size() - 1).id + "");
			} else {
				if (mData.size() == 0) {
					firstid = 0;
				} else {
					firstid = mData.get(0).id;
				}
				params.put("startid", firstid + "");
			}
			// The sign is computed over the finished map, so it must be added after every other
			// parameter.
			params.put("sign", SignUtil.getFialSign(params));
			LogUtils.logErro(
					"kktest",
					UrlBuilder.getInstance().makeRequest("column/details"));
			GsonRequestPost<DiseaseItem> gsonRequest = new GsonRequestPost<DiseaseItem>(
					UrlBuilder.getInstance().makeRequest("column/details"),
					DiseaseItem.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);

		}
	}

	private Response.Listener<DiseaseItem> LoadDataListener() {
		return new Response.Listener<DiseaseItem>() {

			@Override
			public void onResponse(final DiseaseItem response) {
				if (response.code == 0) {
					LogUtils.logErro("kktest", response.message);
					// An empty datalist leaves mData and the adapter unchanged. Load-more appends
					// and takes the new iscontinue, pull-down inserts at the front without
					// touching iscontinue, and the first load replaces the whole list.
					if (response.data != null&&response.data.list.datalist.size()!=0) {
						if (querytype == 1) {
							iscontinue = response.data.list.iscontinue;
							mData.addAll(response.data.list.datalist);
							lastid = response.data.list.datalist.get(response.data.list.datalist.size()-1).sortindex;
						} else if (querytype == 2) {
							mData.addAll(0, response.data.list.datalist);
							firstid = response.data.list.datalist.get(0).sortindex;
						} else {
							ll_layout.setVisibility(View.VISIBLE);
							no_net_layout.setVisibility(View.GONE);
							// mData now refers to the response's own list, so later appends and
							// inserts change that list.
							mData = response.data.list.datalist;
							iscontinue = response.data.list.iscontinue;
						}
						diseaseListAdapter.setData(mData);
						diseaseListAdapter.notifyDataSetChanged();
					}

					// The feature header is added only on the first load. Its click listener
					// replaces the one set in initView, so the header then opens the feature's web
					// page.
					if (response.data != null
							&& response.data.feature != null
							&& querytype == 0) {
						lv_view.addHeaderView(headview);
						mHead_title.setText(response.data.feature.title);
						headview.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										DiseaseListActivity.this,
										DiseaseWebActivity.class);
								intent.putExtra("id",
										(long) response.data.feature.id);
								intent.putExtra("href",
										response.data.feature.href);
								startActivity(intent);
							}
						});
						imageLoader.displayImage(response.data.feature.imageurl,
								mHead_img, DisplayOptions.getOption(),
								new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri,
											View view) {
										// do nothing

									}

									@Override
									public void onLoadingFailed(String imageUri,
											View view, FailReason failReason) {
										// do nothing
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										if (loadedImage != null) {
											// Multiplying before dividing keeps integer precision.
											// For example, a 600x300 image with width 1060 gives
											// 300*1060/600 = 530.
											int height = loadedImage.getHeight()
													* width
													/ loadedImage.getWidth();
											ViewGroup.LayoutParams lp = mHead_img
													.getLayoutParams();
											lp.width = width;
											lp.height = height;
											mHead_img.setLayoutParams(lp);
										}
									}

									@Override
									public void onLoadingCancelled(
											String imageUri, View view) {
										// do nothing
									}
								});
					}
				}else if (response.code == 10001
						|| response.code == 10002) {
					ShowLoginUtils.showLogin(DiseaseListActivity.this, 2);
				}
				// Runs after every response, success or not, so both the pull header and the
				// load-more footer always close. The feedback prompt appears once the server
				// reports no more items, or when iscontinue was never set to true.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mPtrFrame.refreshComplete();
						lv_view.onLoadComplete();
						if (!iscontinue) {
							lv_view.showfeedback("您对产品功能有不满意的地方吗？告诉我们",true);						
						}
					}
				}, 100);
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				lv_view.onLoadComplete();
				mPtrFrame.refreshComplete();
				ToastUtils.ShowShort(DiseaseListActivity.this,
						R.string.network_failed);
			}
		};
	}

	private void initView() {
		headview = View.inflate(getApplicationContext(),
				R.layout.view_diseaselisthead, null);
		mHead_title = (TextView) headview.findViewById(R.id.tv_title);
		mHead_img = (ImageView) headview.findViewById(R.id.iv_img);
		// Default header action; a response that carries a feature replaces it.
		headview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent_disease = new Intent(DiseaseListActivity.this,
						DiseaseTopicActivity.class);
				startActivity(intent_disease);
			}
		});
		findViewById(R.id.ll_back).setOnClickListener(this);
		mTv_title = (TextView) findViewById(R.id.tv_title);
		if (title != null) {
			mTv_title.setText(title);
		}
		ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		// Retries with whatever querytype was last set, which is 0 when the no-network layout came
		// from the first load.
		btn_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});
		lv_view = (LoadMoreListView) findViewById(R.id.lv_view);

		diseaseListAdapter = new DiseaseListAdapter(this);
		lv_view.setAdapter(diseaseListAdapter);
		lv_view.setLoadMoreListen(this);
		lv_view.setOnFeedbackListen(this);
		diseaseListAdapter.setMclickListener(this);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Checks whether lv_view itself can scroll up, not the content view passed in, so
				// a pull starts only when the list is at its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						lv_view, header);
			}

			@Override
			public void onScrollY() {
				// do nothing

			}
			// 下拉刷新
			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// The 100ms delay lets the header animation begin before the request.
				// isautoRefresh is read and then cleared, so only the first refresh is a full load
				// and every later pull fetches newer items.
				mPtrFrame.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isautoRefresh) {
							querytype = 2;
						} else {
							querytype = 0;
						}
						loadData();
						isautoRefresh = false;
					}
				}, 100);
			}
		});
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		// 延时操作
		isautoRefresh = true;
		mPtrFrame.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);

	}

	@Override
	public void loadMore() {
		// Loads more only while the server has reported more items. This also means the "last
		// item" lookup in loadData runs only after a non-empty first load.
		if (iscontinue) {
			lv_view.setText("正在努力加载中");
			querytype = 1;
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onitemclick(int position) {
		MobclickAgent.onEvent(this, "diseasecontentpage_listitemclick");
		// Positions index mData directly. Article type 9 opens the video page under "id", and any
		// other type opens the article page under "articleId" together with its href.
		if (mData.get(position).articletype == 9) {
			Intent intent = new Intent(this, VideoDetailsActivity.class);
			intent.putExtra("id", (long) mData.get(position).id);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, ArticleDetailActivity.class);
			intent.putExtra("articleId", (long) mData.get(position).id);
			intent.putExtra("href", mData.get(position).href);
			startActivity(intent);
		}
	}

	@Override
	public void feedback() {
		Intent intent = new Intent(this, HelpAndFeedbackActivity.class);
		// Page 2 together with the column id tells the feedback screen where the request came
		// from.
		intent.putExtra("page", 2);
		intent.putExtra("dataid", id);
		startActivity(intent);
	}
}
