/*
 * Shows paged article search results for the key held by the hosting NewSearchActivity.
 * onCreateView either restarts paging, restores a saved list or prepares a fresh load, then calls
 * lazyLoad. lazyLoad calls loadData, which posts a signed "search/article" request. The success
 * listener appends each page, advances currentpage and switches between the list and the no-result
 * text. loadMore fetches further pages while the server reports more, an EventBus "need_refresh"
 * string restarts paging at page 1, and a tapped item opens a screen chosen by its type.
 */
package com.welvano.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.ArticleSubjectActivity;
import com.welvano.android.activity.DiseaseWebActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.activity.WebViewActivity;
import com.welvano.android.adapter.SearchArticleAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.SearchArticleBean;
import com.welvano.android.bean.SearchArticleItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchArticleFragment extends LazyFragment implements
		LoadMoreListView.OnLoadMore, AdapterView.OnItemClickListener {
	private View mView;
	/**
	 * Decides whether the next loadData shows the progress dialog over rl_layout; it is true for a
	 * first page and cleared after a successful response.
	 */
	public boolean showDialog = true;
	LoadMoreListView lv_article_list;
	private LinearLayout dialog;
	/**
	 * True while a fresh first-page load is still owed; lazyLoad does nothing while it is false,
	 * and a successful response clears it.
	 */
	private boolean isPrepared;
	/**
	 * Server flag for whether more pages exist; loadMore requests another page only while it is
	 * true.
	 */
	private boolean iscontinue = true;
	protected int viewHeight;
	/**
	 * Sent as pageindex; it starts at 1 and grows only after a successful response whose
	 * iscontinue is true.
	 */
	public int currentpage = 1;
	SearchArticleAdapter adapter;
	List<SearchArticleItem> article_list = new ArrayList<SearchArticleItem>();
	int columnId;
	RelativeLayout rl_layout;
	NewSearchActivity ac;
	boolean isLoadNewData = true;
	TextView tv_no_search_result;
	private int width ;
	/**
	 * onCreate reads this id back into columnId, falling back to 1 when the fragment has no
	 * arguments.
	 */
	public static SearchArticleFragment newInstance(int id) {
		SearchArticleFragment fragment = new SearchArticleFragment();
		Bundle args = new Bundle();
		args.putInt("id", id);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The check avoids registering the same instance twice when its view is created again,
		// which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The screen width must be known before initView, which hands it to the adapter
		// constructor.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		width=dm.widthPixels;
		mView = inflater.inflate(R.layout.search_health_number, container,false);
		ac = (NewSearchActivity) getActivity();
		initView(mView);
		ac = (NewSearchActivity) getActivity();
		// A pending refresh for key "1" overrides any saved state: the list is emptied and paging
		// restarts at page 1 with the dialog shown.
		boolean isNeedRefresh = ac.isNeedRefresh("1");
		if (isNeedRefresh) {
			isPrepared = true;
			showDialog = true;
			currentpage = 1;
			article_list.clear();
		} else{
			// A saved isPrepared of false means the list was already loaded, so the list and
			// paging state are restored instead of fetched; a missing key defaults to true, and no
			// saved bundle at all also means load.
			if(savedInstanceState != null){
				isPrepared = savedInstanceState.getBoolean("isPrepared", true);
			if (!isPrepared) {
				article_list = (List<SearchArticleItem>) savedInstanceState.getSerializable("list");
				iscontinue = savedInstanceState.getBoolean("iscontinue");
				currentpage = savedInstanceState.getInt("currentpage");
				showDialog = savedInstanceState.getBoolean("showDialog");
				if (article_list.size() != 0) {
					adapter.setData(article_list);
					lv_article_list.setVisibility(View.VISIBLE);
					tv_no_search_result.setVisibility(View.GONE);
				} else {
					lv_article_list.setVisibility(View.GONE);
					tv_no_search_result.setVisibility(View.VISIBLE);
				}
			} }else{
				isPrepared = true;
			} 
		}
		// Fetches only when isPrepared is true and the fragment is visible, so a restored list is
		// not requested again.
		lazyLoad();
		return mView;
	}

	public void initView(View mView) {
		lv_article_list = (LoadMoreListView) mView.findViewById(R.id.health_number_list_view);
		adapter = new SearchArticleAdapter(getActivity(), article_list,width);
		rl_layout=(RelativeLayout) mView.findViewById(R.id.rl_layout);
		lv_article_list.setAdapter(adapter);
		lv_article_list.setLoadMoreListen(this);
		lv_article_list.setOnItemClickListener(this);
		tv_no_search_result=(TextView) mView.findViewById(R.id.tv_no_search_result);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("list", (Serializable) article_list);
		outState.putBoolean("isPrepared", isPrepared);
		outState.putBoolean("iscontinue", iscontinue);
		outState.putInt("currentpage", currentpage);
		outState.putBoolean("showDialog", showDialog);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		columnId = getArguments() != null ? getArguments().getInt("id") : 1;
	}

	public void loadData() {
		if (CheckNetUtils.getAPNType(getActivity()) == -1) {
			ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			// For example, after two successful pages with iscontinue true, currentpage is 3 and
			// pageindex is sent as "3", with 10 items per page.
			params.put("key", ac.getKey());
			params.put("pageindex", "" + currentpage);
			params.put("pagesize", "10");
			// The sign is computed from the map as filled so far, so it stays the last entry
			// added; anything put after it would not be part of what SignUtil received.
			params.put("sign", SignUtil.getFialSign(params));
			// This URL is only logged; the request goes to makeRequest("search/article") with
			// params passed separately.
			String url = UrlBuilder.getInstance().showUrl("search/article",params);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<SearchArticleBean> gsonRequest = new GsonRequestPost<SearchArticleBean>(
					UrlBuilder.getInstance().makeRequest("search/article"),
					SearchArticleBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			if (showDialog) {
				dialog=ProgressDialogUtils.showDialog(getActivity(), rl_layout);
			}
		}
	}

	private Response.Listener<SearchArticleBean> LoadDataListener() {
		return new Response.Listener<SearchArticleBean>() {
			@Override
			public void onResponse(SearchArticleBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Only code 0 counts as success; any other code shows the message and completes the
				// list footer.
				if (response.code == 0) {
					// Key "1" is marked as loaded and isPrepared and showDialog are cleared before
					// data is checked, so a response with null data still counts as loaded.
					ac.updateMapValue("1");
					showDialog = false;
					isPrepared = false;
					if (response.data != null) {
						iscontinue = response.data.iscontinue;
						// Example: iscontinue true on page 1 makes currentpage 2 for the next
						// loadMore; false leaves it unchanged and makes loadMore finish instead of
						// fetching.
						if(iscontinue){
							currentpage ++;
						}
						// Pages are appended, so any restart must clear article_list first, as
						// onCreateView and onEventMainThread do.
						article_list.addAll(response.data.datalist);
						adapter.setData(article_list);
						lv_article_list.onLoadComplete();
						if(article_list.size() == 0){
							lv_article_list.setVisibility(View.GONE);
							tv_no_search_result.setVisibility(View.VISIBLE);
						}else {
							lv_article_list.setVisibility(View.VISIBLE);
							tv_no_search_result.setVisibility(View.GONE);
						}
					}
				} else {
					lv_article_list.onLoadComplete();
					ToastUtils.ShowShort(getActivity(), response.message);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request only closes the dialog and shows a toast; currentpage and the
				// list are unchanged, so the next load asks for the same page.
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(getActivity(), R.string.network_failed);
			}
		};
	}

	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		} else {
			loadData();
		}
	}

	@Override
	protected void lazy() {
	}

	@Override
	public void loadMore() {
		// While more pages exist, the footer reads "working hard to load" and the next page is
		// fetched. Otherwise it shows "reached the bottom, stop scrolling" when Utils.isFullScreen
		// says the list fills viewHeight, and a blank text when it does not.
		if (iscontinue) {
			lv_article_list.setText("正在努力加载中");
			loadData();
		} else {
			if (Utils.isFullScreen(lv_article_list, viewHeight)) {
				lv_article_list.finishLoad("已经到底了，别划了~");
			} else {
				lv_article_list.finishLoad(" ");
			}
		}
	}

	// 收到刷新消息：可见时重新加载，否则清空列表并重置状态
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String event) {
		// Only the exact string "need_refresh" acts; isPrepared is set first so that a later
		// lazyLoad also fetches.
		if (event.equals("need_refresh")) {
			isPrepared = true;
			if (isVisible) {
				currentpage = 1;
				showDialog = true;
				article_list.clear();
				adapter.notifyDataSetChanged();
				loadData();
			} else {
				// showDialog is not reset here; paging restarts at page 1 for the next load.
				currentpage = 1;
				article_list.clear();
				// The cleared state is written into a new Bundle through onSaveInstanceState.
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) article_list);
				bundle.putBoolean("isPrepared", isPrepared);
				bundle.putBoolean("iscontinue", iscontinue);
				bundle.putInt("currentpage", currentpage);
				bundle.putBoolean("showDialog", showDialog);
				onSaveInstanceState(bundle);
			}
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		// Pairs with the guarded register in onCreateView, so the subscription lasts across view
		// recreation until the fragment is destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the number of loaded items are ignored.
		if(position < article_list.size()){
			 SearchArticleItem item = article_list.get(position);
	         int type=item.type;

	            // Type 1 opens video details with "id" when articletype is 9, and article details
	            // with "articleId" and "href" otherwise. Type 99 opens the subject screen with
	            // topicid, and 100 opens the disease page with topicid and href. Any other type
	            // opens a web view with id, title and href.
	            if (type==1){
				if (item.articletype==9){
					Intent intents=new Intent(getActivity(), NewVideoDetailsActivity.class);
					intents.putExtra("id",item.id);
					startActivity(intents);
				}else {
					Intent intents=new Intent(getActivity(), NewArticleDetailsActivity.class);
					intents.putExtra("articleId",item.id);
					intents.putExtra("href",item.href);
					startActivity(intents);
				}
	            }else if(type==99){
	                Intent intent2=new Intent(getActivity(), ArticleSubjectActivity.class);
	                intent2.putExtra("id", item.topicid);
	                startActivity(intent2);
	            }else if(type==100){

					Intent intent_disease=new Intent(getActivity(), DiseaseWebActivity.class);
					intent_disease.putExtra("id", item.topicid);
					intent_disease.putExtra("href",item.href);
					startActivity(intent_disease);
				} else {
					 Intent intent1=new Intent(getActivity(),WebViewActivity.class);
				        intent1.putExtra("id",item.id);
				        intent1.putExtra("title",item.title);
					   intent1.putExtra("href",item.href);
				        startActivity(intent1);   
				}

		}   
	}
}
