/*
 * Runs the search screen: on open it either searches for a term passed in the intent or loads up
 * to 15 hot words from "search/hotwords", and it lists the nine newest saved search terms from the
 * local DBSearchHistory table. A search posts a signed request to "search/index" and fills two
 * lists, doctors and articles, whose top or bottom position comes from the response's mppos value,
 * kept in GOTAG. List item clicks and the "see all" header clicks read GOTAG to pick which detail
 * or full-list screen to open. Follow and unfollow requests store the doctor id in doctorId so the
 * response can flip that row's mpfollow flag. EventBus events from other screens update the same
 * flag.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.ArticleListAdapter;
import com.welvano.android.adapter.DoctorListAdapter;
import com.welvano.android.adapter.HotListAdapter;
import com.welvano.android.adapter.SHistoryAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddAttentionDocotor;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.SearchArticle;
import com.welvano.android.bean.SearchBaseBean;
import com.welvano.android.bean.SearchDoctor;
import com.welvano.android.bean.SearchResult;
import com.welvano.android.db.DBSearchHistory;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.KeyboardManagerUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.MyGridView;
import com.welvano.android.view.MyListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements DoctorListAdapter.callbackListener so the follow buttons in doctor rows call
 * clickAddAttention and clickCancelAttention here.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		DoctorListAdapter.callbackListener {
	EditText et_search;
	public String TAG = "SearchActivity";
	private MyGridView gv_search_history, gv_search_hot;

	private Button bu_search;
	private LinearLayout dialog;
	SHistoryAdapter gv_search_history_adapter;
	HotListAdapter gv_search_hot_adapter;
	DoctorListAdapter doctor_adapter;
	ArticleListAdapter article_adapter;
	/**
	 * history_list is what the history grid shows, at most nine entries; cache_history_list holds
	 * every saved row, newest first.
	 */
	List<DBSearchHistory> history_list = new ArrayList<DBSearchHistory>();
	List<DBSearchHistory> cache_history_list = new ArrayList<DBSearchHistory>();
	List<SearchDoctor> doctor_list = new ArrayList<SearchDoctor>();
	List<SearchArticle> article_list = new ArrayList<SearchArticle>();

	/**
	 * Filled by LoadDataListener with at most 15 hot words from the server.
	 */
	List<String> hot_list = new ArrayList<String>();
	MyListView lv_view_top, lv_view_bottom;

	LinearLayout ll_view_top, ll_view_bottom;
	/**
	 * Copied from response.data.mppos on each search. 1 puts doctors in the top list and articles
	 * in the bottom one; any other value swaps them. It stays 0 until the first result arrives.
	 */
	int GOTAG;

	/**
	 * Id sent by the latest follow or cancel request. It holds only one id, so the response
	 * listeners match rows against whichever request was sent last.
	 */
	long doctorId = 0;

	TextView tv_about_info_one, tv_about_info_two, tv_info_number_one,
			tv_info_number_two, tv_message_info, tv_info_description,
			tv_info_description_two;

	ImageView iv_image;
	ScrollView lv_scrollview;

	SearchResult responseData;

	int width;
	ScrollView scrollview;

	LinearLayout no_net_layout, layout_history, ll_hot_layout;
	Button btn_reload;
	RelativeLayout rl_layout;

	/**
	 * Current search term. intView overwrites this initial value with the intent's "key" extra,
	 * which is null when the extra is absent. Every search path updates it, and the "see all"
	 * screens receive it as their "key" extra.
	 */
	public String key = "";
	View bottom_line;

	/**
	 * intView must run before the key check because it is what reads key from the intent. A passed
	 * term is searched right away and saved to history; with no term, the hot words are loaded
	 * instead.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		intView();
		if (key == null || "".equals(key)) {
			initLoadData();
		} else {
			et_search.setText(key);
			loadSearchResult(key);
			KeyboardManagerUtils.Hide(SearchActivity.this);
			// Deleting any row with the same name and then saving a new one gives the term the
			// highest Id. The "Id DESC" query then lists it first, and it never appears twice. The
			// hot word, editor and button paths repeat this pattern.
			new Delete().from(DBSearchHistory.class).where("Name=?", key)
					.execute();
			DBSearchHistory searchHis = new DBSearchHistory(key);
			searchHis.save();
		}
	}

	/**
	 * Binds the views and reads the intent key. It also registers for EventBus events, which
	 * onDestroy unregisters, loads the history grid and attaches every click and editor listener.
	 */
	private void intView() {
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		key = getIntent().getStringExtra("key");
		EventBus.getDefault().register(this);

		// The screen width in pixels is passed to each ArticleListAdapter created later.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		bottom_line = findViewById(R.id.bottom_line);
		tv_about_info_one = (TextView) findViewById(R.id.tv_about_info_one);
		tv_about_info_two = (TextView) findViewById(R.id.tv_about_info_two);
		iv_image = (ImageView) findViewById(R.id.iv_imageview);
		tv_info_number_one = (TextView) findViewById(R.id.tv_info_number_one);
		tv_info_number_two = (TextView) findViewById(R.id.tv_info_number_two);
		tv_message_info = (TextView) findViewById(R.id.tv_message_info);
		tv_info_description = (TextView) findViewById(R.id.tv_info_description);
		tv_info_description_two = (TextView) findViewById(R.id.tv_info_description_two);

		findViewById(R.id.iv_cancer).setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setHint("搜索疾病、医生等关键词");

		lv_view_top = (MyListView) findViewById(R.id.lv_view_top);
		lv_view_bottom = (MyListView) findViewById(R.id.lv_view_bottom);

		layout_history = (LinearLayout) findViewById(R.id.layout_history);
		ll_hot_layout = (LinearLayout) findViewById(R.id.ll_hot_layout);
		ll_view_top = (LinearLayout) findViewById(R.id.ll_view_top);
		ll_view_top.setOnClickListener(this);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		btn_reload = (Button) findViewById(R.id.btn_reload);

		btn_reload.setOnClickListener(this);
		ll_view_bottom = (LinearLayout) findViewById(R.id.ll_view_bottom);
		ll_view_bottom.setOnClickListener(this);

		scrollview = (ScrollView) findViewById(R.id.scrollview);
		lv_scrollview = (ScrollView) findViewById(R.id.lv_scrollview);

		this.findViewById(R.id.btn_clear_history).setOnClickListener(this);
		this.findViewById(R.id.iv_back).setOnClickListener(this);

		bu_search = (Button) findViewById(R.id.bu_search);
		bu_search.setOnClickListener(this);
		gv_search_history = (MyGridView) findViewById(R.id.gv_search_history);
		gv_search_hot = (MyGridView) findViewById(R.id.gv_search_hot);

		// Reads the full history table, newest row first.
		cache_history_list = new Select().from(DBSearchHistory.class)
				.orderBy("Id DESC").execute();

		if (cache_history_list.size() == 0) {
			layout_history.setVisibility(View.GONE);
		} else {
			layout_history.setVisibility(View.VISIBLE);
			// Only the nine newest terms are shown. For example, 12 saved rows put rows 0 to 8 in
			// history_list and leave the other three out.
			if (cache_history_list.size() > 9) {
				for (int i = 0; i < 9; i++) {
					history_list.add(cache_history_list.get(i));
				}
			} else {
				history_list.addAll(cache_history_list);
			}
		}
		gv_search_history_adapter = new SHistoryAdapter(history_list);

		gv_search_history.setAdapter(gv_search_history_adapter);

		gv_search_hot_adapter = new HotListAdapter(hot_list);
		gv_search_hot.setAdapter(gv_search_hot_adapter);

		// Tapping a history entry searches again but does not re-save the term, so its place in
		// the history order stays the same.
		gv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				loadSearchResult(history_list.get(position).name);
				et_search.setText(history_list.get(position).name);
				key = history_list.get(position).name;
				KeyboardManagerUtils.Hide(SearchActivity.this);
			}
		});

		// A tapped hot word is searched and then saved to history, so it appears as the newest
		// history row the next time the screen opens.
		gv_search_hot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				loadSearchResult(hot_list.get(position));
				et_search.setText(hot_list.get(position));
				key = hot_list.get(position);
				KeyboardManagerUtils.Hide(SearchActivity.this);
				new Delete().from(DBSearchHistory.class).where("Name=?", key)
						.execute();
				DBSearchHistory searchHis = new DBSearchHistory(key);
				searchHis.save();
			}
		});

		// Searches when the keyboard sends IME_ACTION_SEND or an Enter key event arrives, and
		// returns true to consume that action. An empty trimmed text only shows a toast. This path
		// checks for empty input but has no 20-character check like the search button's.
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					String search_info = et_search.getText().toString().trim();
					if (search_info.length() != 0) {
						KeyboardManagerUtils.Hide(SearchActivity.this);
						loadSearchResult(search_info);
						key = search_info;
						KeyboardManagerUtils.Hide(SearchActivity.this);

						new Delete().from(DBSearchHistory.class)
								.where("Name=?", search_info).execute();
						DBSearchHistory searchHis = new DBSearchHistory(
								search_info);
						searchHis.save();
					} else {
						ToastUtils.ShowShort(getApplicationContext(), "请输入关键字");
					}
					return true;
				} else {
					return false;
				}
			}
		});

		// position indexes doctor_list when GOTAG is 1 and article_list otherwise, matching the
		// adapter set on lv_view_top. An article with articletype 9 opens the video screen with
		// extra "id"; any other article opens the article screen with "articleId" and "href".
		lv_view_top.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (GOTAG == 1) {
					Intent intent = new Intent(SearchActivity.this,
							DoctorDetailActivity.class);
					intent.putExtra("doctorId", doctor_list.get(position).id);
					startActivity(intent);
				} else {
					if (article_list.get(position).articletype == 9) {
						Intent intents = new Intent(SearchActivity.this,
								VideoDetailsActivity.class);
						intents.putExtra("id", article_list.get(position).id);
						startActivity(intents);
					} else {
						Intent intents = new Intent(SearchActivity.this,
								ArticleDetailActivity.class);
						intents.putExtra("articleId",
								article_list.get(position).id);
						intents.putExtra("href",
								article_list.get(position).url);
						startActivity(intents);
					}
				}
			}
		});

		// Mirrors the top list. Doctors are read here when GOTAG is 0, and articles for any other
		// value.
		lv_view_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (GOTAG == 0) {
					Intent intent = new Intent(SearchActivity.this,
							DoctorDetailActivity.class);
					intent.putExtra("doctorId", doctor_list.get(position).id);
					startActivity(intent);
				} else {
					if (article_list.get(position).articletype == 9) {
						Intent intents = new Intent(SearchActivity.this,
								VideoDetailsActivity.class);
						intents.putExtra("id", article_list.get(position).id);
						startActivity(intents);
					} else {
						Intent intents = new Intent(SearchActivity.this,
								ArticleDetailActivity.class);
						intents.putExtra("articleId",
								article_list.get(position).id);
						intents.putExtra("href",
								article_list.get(position).url);
						startActivity(intents);
					}
				}
			}
		});
	}

	/**
	 * getAPNType returning -1 is treated as no network. With no network and no history, both
	 * scroll views are hidden and the no-network page is shown, but the request is still sent.
	 * With no network but some history, a toast appears, the hot section is hidden and no request
	 * is made.
	 */
	public void initLoadData() {
		if (CheckNetUtils.getAPNType(SearchActivity.this) == -1
				&& history_list.size() == 0) {
			scrollview.setVisibility(View.GONE);
			lv_scrollview.setVisibility(View.GONE);
			no_net_layout.setVisibility(View.VISIBLE);
		} else if (CheckNetUtils.getAPNType(SearchActivity.this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
			ll_hot_layout.setVisibility(View.GONE);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// Default parameters come first, then the access token when logged in. The sign is
		// computed last so it covers every other entry, and a parameter added after it would be
		// left out of the signature.
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		if (BaseApplication.getInstance().isLogin()) {
			params.put("accesstoken", BaseApplication.getInstance()
					.getLogin_info().token.accesstoken);
		}

		params.put("sign", SignUtil.getFialSign(params));

		GsonRequestPost<SearchBaseBean> gsonRequest = new GsonRequestPost<SearchBaseBean>(
				UrlBuilder.getInstance().makeRequest("search/hotwords"),
				SearchBaseBean.class, null, LoadDataListener(),
				DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);

		// The dialog is stored in the shared field so that either LoadDataListener or
		// DataErrorListener can close it.
		dialog = ProgressDialogUtils.showDialog(this, rl_layout);
	}

	private Response.Listener<SearchBaseBean> LoadDataListener() {
		return new Response.Listener<SearchBaseBean>() {

			@Override
			public void onResponse(SearchBaseBean response) {
				// The dialog is closed before the result code is checked so that it also closes on
				// a non-zero code. The error listener closes it as well.
				ProgressDialogUtils.Close(dialog, rl_layout);
				// A non-zero code or null data leaves every view as it was, with only the dialog
				// closed.
				if (response.code == 0) {
					if (response.data != null) {
						scrollview.setVisibility(View.VISIBLE);
						ll_hot_layout.setVisibility(View.VISIBLE);
						no_net_layout.setVisibility(View.GONE);
						// The hot list is capped at 15. For example, 20 returned words add indexes
						// 0 to 14. The words are appended to hot_list, not swapped in.
						if (response.data.size() > 15) {
							for (int i = 0; i < 15; i++) {
								hot_list.add(response.data.get(i));
							}
						} else {
							hot_list.addAll(response.data);
						}

						gv_search_hot_adapter.setData(hot_list);
					}
				}
			}
		};
	}

	/**
	 * Shared error handler for the hot word, search, follow and cancel requests. Each failure
	 * closes the dialog and shows a network-failure toast.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(SearchActivity.this,
						R.string.network_failed);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reload:
			initLoadData();
			break;
		// Empties the whole history table and the grid, then hides the history section.
		case R.id.btn_clear_history:// 清除历史
			new Delete().from(DBSearchHistory.class).execute();
			history_list.clear();
			gv_search_history_adapter.setData(history_list);
			layout_history.setVisibility(View.GONE);
			break;
		// The top header opens the full list for whatever type sits in the top list: doctors when
		// GOTAG is 1, articles otherwise.
		case R.id.ll_view_top:
			if (GOTAG == 1) {
				Intent intent = new Intent(SearchActivity.this,
						SearchAllDoctorActivity.class);
				intent.putExtra("key", key);
				startActivity(intent);
			} else {
				Intent intent = new Intent(SearchActivity.this,
						SearchAllArticleActivity.class);
				intent.putExtra("key", key);
				startActivity(intent);
			}

			break;
		// The bottom header does the opposite: articles when GOTAG is 1, doctors otherwise.
		case R.id.ll_view_bottom:
			if (GOTAG == 1) {
				Intent intent = new Intent(SearchActivity.this,
						SearchAllArticleActivity.class);
				intent.putExtra("key", key);
				startActivity(intent);
			} else {
				Intent intent = new Intent(SearchActivity.this,
						SearchAllDoctorActivity.class);
				intent.putExtra("key", key);
				startActivity(intent);
			}

			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_cancer:
			et_search.setText("");
			break;
		// The trimmed text is rejected when empty or longer than 20 characters. For example, 21
		// characters shows a toast and sends no request.
		case R.id.bu_search:// 执行搜索
			String str = et_search.getText().toString().trim();
			if (str.equals("")) {
				ToastUtils.ShowShort(this, "请输入搜索的内容");
				return;
			}
			if (str.length() > 20) {
				ToastUtils.ShowShort(this, "搜索内容最多20个字");
				return;
			}
			// key is set before the request so that a "see all" tap uses this term.
			key = str;
			loadSearchResult(str);
			KeyboardManagerUtils.Hide(SearchActivity.this);

			new Delete().from(DBSearchHistory.class).where("Name=?", str)
					.execute();
			DBSearchHistory searchHis = new DBSearchHistory(str);
			searchHis.save();
			break;
		}

	}

	/**
	 * Sends the search request. Saving to history is left to the callers. With no network it only
	 * shows a toast, and no dialog or request follows.
	 */
	private void loadSearchResult(String et_content) {

		ViewUtils.focusView(bu_search);
		if (CheckNetUtils.getAPNType(SearchActivity.this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			// The term is added before the sign so that the signature covers it.
			params.put("key", et_content);
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<SearchResult> gsonRequest = new GsonRequestPost<SearchResult>(
					UrlBuilder.getInstance().makeRequest("search/index"),
					SearchResult.class, null, LoadSearchDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);

			// Like the hot word request, this shows the dialog that the success or error listener
			// later closes.
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	/**
	 * Handles the search response and lays out both lists in the order that mppos gives.
	 */
	private Response.Listener<SearchResult> LoadSearchDataListener() {
		return new Response.Listener<SearchResult>() {
			@Override
			public void onResponse(SearchResult response) {

				ProgressDialogUtils.Close(dialog, rl_layout);
				ViewUtils.focusView(bu_search);
				if (response.code == 0) {
					if (response.data != null) {
						// When both lists are empty, no_net_layout is reused as a "no result"
						// page: its text is set, and the image and reload button are hidden. The
						// else branch shows the image and button again so that a later no-network
						// page looks normal.
						if (response.data.articlelist.datalist.size() == 0
								&& response.data.mplist.datalist.size() == 0) {
							scrollview.setVisibility(View.GONE);
							lv_scrollview.setVisibility(View.GONE);
							no_net_layout.setVisibility(View.VISIBLE);
							tv_message_info
									.setText(getResources().getString(
											R.string.no_search_result));
							iv_image.setVisibility(View.GONE);
							btn_reload.setVisibility(View.GONE);
						} else {
							no_net_layout.setVisibility(View.GONE);
							iv_image.setVisibility(View.VISIBLE);
							btn_reload.setVisibility(View.VISIBLE);
							scrollview.setVisibility(View.GONE);
							lv_scrollview.setVisibility(View.VISIBLE);
							// This order decides which list each click listener and header reads
							// from until the next result arrives.
							GOTAG = response.data.mppos;
							if (GOTAG == 1) {
								doctor_list.clear();
								doctor_list.addAll(response.data.mplist.datalist);
								// A new adapter is made on every search, and the listener is set
								// again so follow buttons reach this activity.
								doctor_adapter = new DoctorListAdapter(
										SearchActivity.this, doctor_list);
								doctor_adapter.setListener(SearchActivity.this);
								lv_view_top.setAdapter(doctor_adapter);
								// An empty section hides its header layout. Only the bottom
								// section also hides bottom_line.
								if (doctor_list.size() == 0) {
									doctor_adapter.setData(doctor_list);
									ll_view_top.setVisibility(View.GONE);
								} else {
									ll_view_top.setVisibility(View.VISIBLE);
									doctor_adapter.setData(doctor_list);
								}
								article_list.clear();
								article_list
										.addAll(response.data.articlelist.datalist);
								article_adapter = new ArticleListAdapter(
										SearchActivity.this, article_list, width);
								lv_view_bottom.setAdapter(article_adapter);
								if (article_list.size() == 0) {
									article_adapter.setData(article_list);
									ll_view_bottom.setVisibility(View.GONE);
									bottom_line.setVisibility(View.GONE);
								} else {
									ll_view_bottom.setVisibility(View.VISIBLE);
									bottom_line.setVisibility(View.VISIBLE);
									article_adapter.setData(article_list);
								}
								tv_about_info_one.setText("相关医生");
								tv_about_info_two.setText("相关文章");
								// Shows the server's totalcount field, turned into text by string
								// concatenation, not the size of the shown list.
								tv_info_number_one
										.setText(response.data.mplist.totalcount
												+ "");
								tv_info_number_two
										.setText(response.data.articlelist.totalcount
												+ "");
								tv_info_description.setText("名医生");
								tv_info_description_two.setText("篇文章");
							} else {
								article_list.clear();
								article_list
										.addAll((response.data.articlelist.datalist));
								article_adapter = new ArticleListAdapter(
										SearchActivity.this, article_list, width);
								lv_view_top.setAdapter(article_adapter);
								if (article_list.size() == 0) {
									article_adapter.setData(article_list);
									ll_view_top.setVisibility(View.GONE);
								} else {
									ll_view_top.setVisibility(View.VISIBLE);
									article_adapter.setData(article_list);
								}
								doctor_list.clear();
								doctor_list.addAll(response.data.mplist.datalist);
								doctor_adapter = new DoctorListAdapter(
										SearchActivity.this, doctor_list);
								doctor_adapter.setListener(SearchActivity.this);
								lv_view_bottom.setAdapter(doctor_adapter);
								if (doctor_list.size() == 0) {
									doctor_adapter.setData(doctor_list);
									ll_view_bottom.setVisibility(View.GONE);
									bottom_line.setVisibility(View.GONE);
								} else {
									ll_view_bottom.setVisibility(View.VISIBLE);
									bottom_line.setVisibility(View.VISIBLE);
									doctor_adapter.setData(doctor_list);
								}
								// Same filling as the doctors-first branch, with the articles in
								// the top list and all labels and counts swapped.
								tv_about_info_one.setText("相关文章");
								tv_about_info_two.setText("相关医生");
								tv_info_number_one
										.setText(response.data.articlelist.totalcount
												+ "");
								tv_info_number_two
										.setText(response.data.mplist.totalcount
												+ "");
								tv_info_description.setText("篇文章");
								tv_info_description_two.setText("名医生");
							}
						}
					}
				}
			}
		};
	}

	/**
	 * Logs an analytics event and posts the doctor id to "mp/follow/add". doctorId is set before
	 * the request is queued, so it is in place when the response arrives.
	 */
	@Override
	public void clickAddAttention(int type, long Id) {
		MobclickAgent.onEvent(SearchActivity.this,
				"suggestedfollowpage_addfollowclick");
		if (CheckNetUtils.getAPNType(SearchActivity.this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			params.put("id", Id + "");
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("mp/follow/add"),
					BaseItem.class, null, addAttentionListener(),
					DataErrorListener(), params);
			doctorId = Id;
			BaseApplication.AddRequestToQueue(gsonRequest);
		}
	}

	/**
	 * Posts to "mp/follow/cancel". It logs the same analytics event name as the follow action.
	 */
	@Override
	public void clickCancelAttention(int type, long Id) {
		MobclickAgent.onEvent(SearchActivity.this,
				"suggestedfollowpage_addfollowclick");
		if (CheckNetUtils.getAPNType(SearchActivity.this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			params.put("id", Id + "");
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("mp/follow/cancel"),
					BaseItem.class, null, cancelAttentionListener(),
					DataErrorListener(), params);
			doctorId = Id;
			BaseApplication.AddRequestToQueue(gsonRequest);
		}
	}

	/**
	 * On code 0 it marks the row as followed. The server message is shown as a toast on success
	 * and on failure alike.
	 */
	private Response.Listener<BaseItem> addAttentionListener() {
		return new Response.Listener<BaseItem>() {
			@Override
			public void onResponse(BaseItem response) {
				if (response.code == 0) {
					refreashData();
					ToastUtils.ShowShort(SearchActivity.this, response.message);

				} else {
					ToastUtils.ShowShort(SearchActivity.this, response.message);
				}
			}
		};
	}

	private Response.Listener<BaseItem> cancelAttentionListener() {
		return new Response.Listener<BaseItem>() {
			@Override
			public void onResponse(BaseItem response) {
				if (response.code == 0) {
					refreashCancelData();
					ToastUtils.ShowShort(SearchActivity.this, response.message);

				} else {
					ToastUtils.ShowShort(SearchActivity.this, response.message);
				}
			}
		};
	}

	/**
	 * Sets mpfollow to 1 on each row whose id equals doctorId, then pushes the list to the adapter
	 * so the button redraws.
	 */
	private void refreashData() {
		for (SearchDoctor item : doctor_list) {
			if (item.id == doctorId) {
				item.mpfollow = 1;
			}
		}
		doctor_adapter.setData(doctor_list);
	}

	/**
	 * Like refreashData, but sets mpfollow back to 0.
	 */
	private void refreashCancelData() {
		for (SearchDoctor item : doctor_list) {
			if (item.id == doctorId) {
				item.mpfollow = 0;
			}
		}

		doctor_adapter.setData(doctor_list);
	}

	/**
	 * On each ACTION_DOWN it asks KeyboardManagerUtils whether the touch should hide the keyboard
	 * for the focused view. The event is passed to super in every case, so normal touch handling
	 * goes on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 获得当前得到焦点的View，一般情况下就是EditText
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (KeyboardManagerUtils.isShouldHideKeyboard(v, ev)) {
				KeyboardManagerUtils.Hide(SearchActivity.this);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Unregisters from EventBus to match the register call in intView.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs on the main thread. Type 1 marks the matching doctor rows as followed, and any other
	 * type marks them as not followed. Afterwards it posts the string "doctorattention_refresh"
	 * for other subscribers.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(AddAttentionDocotor event) {
		long id = event.getId();
		if (event.getType() == 1) {
			for (SearchDoctor item : doctor_list) {
				if (item.id == id) {
					item.mpfollow = 1;
				}
			}
			doctor_adapter.setData(doctor_list);
		} else {
			for (SearchDoctor item : doctor_list) {
				if (item.id == id) {
					item.mpfollow = 0;
				}
			}
			doctor_adapter.setData(doctor_list);
		}
		EventBus.getDefault().post("doctorattention_refresh");
	}
}
