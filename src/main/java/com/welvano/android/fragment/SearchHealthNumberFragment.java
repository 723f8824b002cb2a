/*
 * Shows a paged list of health-number search results inside NewSearchActivity, lets the user
 * follow or unfollow each entry, and opens the doctor home page for a tapped entry. onCreateView
 * chooses one of three paths: start fresh, restore saved state, or only mark the page as needing a
 * load. lazyLoad then fetches page currentpage, but only when isPrepared is set and the fragment
 * is visible. Each successful response appends to article_list, moves currentpage on while the
 * server reports more data, and clears isPrepared; loadMore repeats the fetch for the next page. A
 * "need_refresh" event resets paging to page 1, and follow changes update cached items in place
 * and post refresh events to other screens.
 */
package com.welvano.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.adapter.SearchHealthNumAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.SearchHealthNum;
import com.welvano.android.bean.SearchHealthNumItem;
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

/**
 * 搜索页面的：健康号栏目
 */
public class SearchHealthNumberFragment extends LazyFragment implements LoadMoreListView.OnLoadMore, SearchHealthNumAdapter.callbackListener, AdapterView.OnItemClickListener {

    /**
     * Copied from the server's iscontinue flag; loadMore requests another page only while it is
     * true.
     */
    private boolean iscontinue = true;// 是否还有更多数据
    /**
     * Sent as pageindex and names the next page to request. It grows only after a successful
     * response that reports more data, e.g. after page 1 with iscontinue true it becomes 2.
     */
    public int currentpage = 1; // 当前已经加载的
    /**
     * Holds items from every loaded page. The adapter is built over this same list, and a restore
     * replaces the list with the saved one.
     */
    List<SearchHealthNumItem> article_list = new ArrayList<>();
    LoadMoreListView lv_health_num_list;
    SearchHealthNumAdapter article_adapter;
    /**
     * Only the first load after a reset shows the progress overlay; a successful response sets
     * this false so later page loads are silent.
     */
    public boolean showDialog = true; // 是否显示进度条Dialog
    /**
     * True means the data must be fetched on the next lazyLoad or visible refresh; cleared once a
     * response with code 0 arrives.
     */
    private boolean isPrepared;
    int columnId; // 传过来的栏目id
    /**
     * Owning activity; it supplies the search key and holds the per-tab refresh entry for key "6".
     */
    NewSearchActivity ac;
    private LinearLayout dialog;
    RelativeLayout rl_layout;
    /**
     * Measured list height captured on layout, passed to Utils.isFullScreen in loadMore to pick
     * the end-of-list text.
     */
    protected int viewHeight;
    TextView tv_no_search_result;
    private View mView;
    /**
     * Only one id is kept, so a second follow click before the first response replaces it, and the
     * response then updates the later entry.
     */
    int health_num_Id=0; // 作用只是点击关注或已关注是确定刷新的数据

    /**
     * onCreate reads the "id" argument into columnId.
     */
    public static SearchHealthNumberFragment newInstance(int id) {
        SearchHealthNumberFragment f = new SearchHealthNumberFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs again whenever the view is recreated, while the registration lasts
        // until onDestroy, so a second register is avoided.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mView = inflater.inflate(R.layout.search_health_number, container, false);
        initView(mView);
        ac = (NewSearchActivity) getActivity();
        // "6" is this tab's key; onResponse calls updateMapValue with the same key after a
        // successful load.
        boolean isNeedRefresh = ac.isNeedRefresh("6");//如果有对应的key，则刷新数据
        // Fresh start: empty the results and rewind paging so lazyLoad fetches page 1 with the
        // overlay.
        if (isNeedRefresh) {
            isPrepared = true;
            currentpage = 1; //当前已经加载的
            showDialog = true; // 是否显示进度条Dialog
            article_list.clear();
        } else {
            if (null != savedInstanceState) {
                // A saved isPrepared of false means data had already been loaded, so it is
                // restored; a missing flag defaults to true and forces a new fetch.
                isPrepared = savedInstanceState.getBoolean("isPrepared", true);
                if (!isPrepared) {
                    article_list = (List<SearchHealthNumItem>) savedInstanceState.getSerializable("list");
                    iscontinue = savedInstanceState.getBoolean("iscontinue");
                    currentpage = savedInstanceState.getInt("currentpage", currentpage);
                    if (article_list.size() != 0) {
                        // initView built the adapter over the earlier list, so setData hands it
                        // the restored one.
                        article_adapter.setData(article_list);
                        lv_health_num_list.setVisibility(View.VISIBLE);
                        tv_no_search_result.setVisibility(View.GONE);
                    } else {
                        lv_health_num_list.setVisibility(View.GONE);
                        tv_no_search_result.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // With no saved state and no refresh key this is a first creation, so a load is
                // required.
                isPrepared = true;
            }
        }
        // Fetches only when isPrepared and isVisible both hold; otherwise no request is made here.
        lazyLoad();
        return mView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the list with its page index and iscontinue lets onCreateView continue paging
        // from the same point.
        outState.putSerializable("list",(Serializable)article_list);
        outState.putBoolean("isPrepared",isPrepared);
        outState.putBoolean("iscontinue",iscontinue);
        outState.putInt("currentpage",currentpage);
        outState.putBoolean("showDialog",showDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 1 when the fragment was created without arguments.
        columnId=getArguments()!= null? getArguments().getInt("id"):1;
    }

    /**
     * 初始化控件
     *
     * @param mView
     */
    public void initView(View mView) {
        lv_health_num_list = (LoadMoreListView) mView.findViewById(R.id.health_number_list_view);
        // The adapter wraps article_list itself, so list changes show only after setData or
        // notifyDataSetChanged.
        article_adapter = new SearchHealthNumAdapter(getActivity(), article_list);
        rl_layout = (RelativeLayout) mView.findViewById(R.id.rl_layout);
        lv_health_num_list.setAdapter(article_adapter); // 设置Adapter
        lv_health_num_list.setLoadMoreListen(this);
        article_adapter.setListener(this);
        lv_health_num_list.setOnItemClickListener(this);
        tv_no_search_result = (TextView) mView.findViewById(R.id.tv_no_search_result);
    }

    public void loadData() {
        // A result of -1 is handled as no network: only a toast is shown and no request is queued.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The access token is added only for a logged-in user.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The search text comes from the activity; page size is fixed at 10.
            params.put("key", ac.getKey());
            params.put("pageindex", currentpage + "");
            params.put("pagesize", 10 + "");
            // The sign is derived from the map as filled so far, so it stays the last parameter
            // added.
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is built only for logging; the request uses makeRequest("search/mp") with
            // the same params.
            String url = UrlBuilder.getInstance().showUrl("search/mp", params);
            LogUtils.logErro("=======url=====", url);
            GsonRequestPost<SearchHealthNum> gsonRequest = new GsonRequestPost<>(
                    UrlBuilder.getInstance().makeRequest("search/mp"), SearchHealthNum.class, null,
                    LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The overlay is shown after queuing; both the success and error listeners close it.
            if (showDialog) {
                dialog = ProgressDialogUtils.showDialog(getActivity(), rl_layout);
            }
        }
    }

    private Response.Listener<SearchHealthNum> LoadDataListener() {
        return new Response.Listener<SearchHealthNum>() {
            @Override
            public void onResponse(SearchHealthNum response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Only code 0 updates the list and paging state.
                if (response.code == 0) {
                    ac.updateMapValue("6");  //更新map集合
                    showDialog = false; // 刷新不再展示进度
                    isPrepared = false; //加载数据后，将该变量置为false,表示不再需要加载数据
                    if (null != response.data) {
                        iscontinue = response.data.iscontinue;
                        // currentpage advances only when more pages exist, so a final page leaves
                        // it unchanged.
                        if (iscontinue) {
                            currentpage++;
                        }
                        // Pages accumulate here, which is why every refresh path clears the list
                        // first.
                        article_list.addAll(response.data.datalist);
                        article_adapter.setData(article_list);
                        // Ends the pending load-more state of the list.
                        lv_health_num_list.onLoadComplete();
                        // An empty result hides the list and shows the no-result text.
                        if (article_list.size() == 0) {
                            lv_health_num_list.setVisibility(View.GONE);
                            tv_no_search_result.setVisibility(View.VISIBLE);
                        } else {
                            lv_health_num_list.setVisibility(View.VISIBLE);
                            tv_no_search_result.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // On a non-zero code isPrepared stays true, so a later lazyLoad retries the
                    // same page.
                    lv_health_num_list.onLoadComplete();
                    ToastUtils.ShowShort(getActivity(), response.message);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shared by all three requests; it closes the overlay and toasts but leaves paging
                // and isPrepared unchanged.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    @Override
    protected void lazyLoad() {
        LogUtils.d("SearchHealthNumberFragment", "");
        if (isPrepared && isVisible) {
            loadData();
        }
    }

    @Override
    protected void lazy() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the list height on each global layout so viewHeight follows the current size.
        ViewTreeObserver viewTreeObserver = lv_health_num_list.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                lv_health_num_list.getMeasuredWidth();
                viewHeight = lv_health_num_list.getMeasuredHeight();
            }
        });

    }

    @Override
    public void loadMore() {
        // While more pages exist, show the loading text and fetch page currentpage.
        if (iscontinue) {
            lv_health_num_list.setText("正在努力加载中");
            loadData();
        } else if (Utils.isFullScreen(lv_health_num_list, viewHeight)) {  //如果填充了全屏
            lv_health_num_list.finishLoad("已经到底了，别划了~");
        } else {
            lv_health_num_list.finishLoad(" "); // 不做任何处理，将控件隐藏
        }
    }

    @Override
    public void clickAddAttention(int doctorId) {
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The tapped entry id is sent as "id" to mp/follow/add; success marks matching items
            // as followed.
            params.put("id", doctorId + "");
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(
                    UrlBuilder.getInstance().makeRequest("mp/follow/add"), BaseItem.class, null,
                    addAttentionListener(), DataErrorListener(), params);
            // Recorded before queuing so the response handler can find the item to update.
            health_num_Id=doctorId;
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    @Override
    public void clickCancelAttention(int doctorId) {
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // Same request shape as following, sent to mp/follow/cancel; success clears the
            // followed flag.
            params.put("id", doctorId + "");
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(
                    UrlBuilder.getInstance().makeRequest("mp/follow/cancel"), BaseItem.class, null,
                    cancelAttentionListener(), DataErrorListener(), params);
            health_num_Id=doctorId;
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private Response.Listener<BaseItem> addAttentionListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                if (response.code == 0) {
                    refreashData();
                    // Other screens listen for these string events to reload their follow lists.
                    EventBus.getDefault().post("doctorattention_refresh");
                    EventBus.getDefault().post("hospitalattention_refresh");
                    EventBus.getDefault().post("recommendattention_refresh");
                    ToastUtils.ShowShort(getActivity(),response.message);
                } else {
                    ToastUtils.ShowShort(getActivity(),response.message);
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
                    EventBus.getDefault().post("doctorattention_refresh");
                    EventBus.getDefault().post("hospitalattention_refresh");
                    EventBus.getDefault().post("recommendattention_refresh");
                    ToastUtils.ShowShort(getActivity(),response.message);
                } else {
                    ToastUtils.ShowShort(getActivity(),response.message);
                }
            }
        };
    }

    /**
     * Sets isfollow to 1 on every item whose id matches health_num_Id, then rebinds the adapter;
     * other items are untouched.
     */
    private void refreashData() {
        for (SearchHealthNumItem item:article_list){
            if(item.id==health_num_Id){
                item.isfollow=1;
            }
        }
        article_adapter.setData(article_list);
    }
    /**
     * Mirror of refreashData that sets isfollow to 0 after a successful cancel.
     */
    private void refreashCancelData() {
        for (SearchHealthNumItem item:article_list){
            if(item.id==health_num_Id){
                item.isfollow=0;
            }
        }
        article_adapter.setData(article_list);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Any other string event is ignored. isPrepared is set in both branches so the data counts
        // as stale either way.
        if (event.equals("need_refresh")) {
            isPrepared = true;
            if (isVisible) {
                currentpage = 1; //当前已经加载的
                showDialog = true; // 是否显示进度条Dialog
                article_list.clear();
                // Notifying here empties the visible list before the new response arrives.
                article_adapter.notifyDataSetChanged();
                loadData();
            } else {
                //备份数据，执行onSaveInstanceState
                currentpage = 1; //当前已经加载的
                // Hidden case: paging is reset without loading; the true isPrepared lets a later
                // lazyLoad fetch page 1 with the overlay.
                showDialog = true; // 是否显示进度条Dialog
                article_list.clear();
                Bundle bundle=new Bundle();
                bundle.putSerializable("list",(Serializable)article_list);
                bundle.putBoolean("isPrepared",isPrepared);
                bundle.putBoolean("iscontinue",iscontinue);
                bundle.putInt("currentpage",currentpage);
                bundle.putBoolean("showDialog",showDialog);
                onSaveInstanceState(bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the item count are ignored.
        if(position<article_list.size()){
            //跳转到医生首页
            SearchHealthNumItem b=article_list.get(position);
            Intent intents=new Intent(getActivity(), DoctorHomeActivity.class);
            // The item id is passed as a long under "id".
            intents.putExtra("id",(long) b.id);
            startActivity(intents);
        }
    }
}
