/*
 * Shows paged column search results from the "search/column" endpoint for the hosting
 * NewSearchActivity's key, using tab key "5" for the activity's refresh map. Loading is lazy:
 * onCreateView restores or resets state and calls lazyLoad, which requests only while isPrepared
 * and isVisible hold, and each success appends ten-item pages and advances currentpage while more
 * remain. The adapter reports follow and unfollow taps through AttentionListener. Each tap posts
 * to a "subscript/disease" endpoint and remembers the id in column_Id, and on success flips
 * isfollow on matching items and broadcasts refresh strings over EventBus. onResume records the
 * list's measured height for loadMore's full-screen check.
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
import com.welvano.android.activity.ColumnArticleListActivity;
import com.welvano.android.activity.HelpAndFeedbackActivity;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.adapter.SearchColumnAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.SearchColumn;
import com.welvano.android.bean.SearchColumnItem;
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

public class SearchDiseaseFragment extends LazyFragment implements LoadMoreListView.OnLoadMore, SearchColumnAdapter.AttentionListener, AdapterView.OnItemClickListener {
    int columnId;
    private View mView;
    private LinearLayout dialog;
    /**
     * True while the next lazyLoad should fetch. The first successful list response clears it.
     */
    private boolean isPrepared;
    /**
     * The one-based page sent as pageindex. It advances only when the server reports more pages.
     */
    public int currentpage = 1;
    /**
     * Once a response sets this false, loadMore finishes the footer and sends no request.
     */
    private boolean iscontinue = true;
    public boolean showDialog = true;

    /**
     * This list instance is passed to the adapter in initView and mutated in place by appends,
     * clears and follow-flag updates.
     */
    List<SearchColumnItem> columnItemList = new ArrayList<SearchColumnItem>();
    LoadMoreListView column_list_view;
    SearchColumnAdapter adapter;
    RelativeLayout rl_layout;

    protected int viewHeight;
    TextView tv_no_search_result;
    /**
     * The id from the most recent follow or cancel call. The success handlers match list items
     * against this field, not against the response.
     */
    int column_Id = 0;
    NewSearchActivity ac;
    public static SearchDiseaseFragment newInstance(int columnId) {
        SearchDiseaseFragment fragment = new SearchDiseaseFragment();
        Bundle args = new Bundle();
        args.putLong("id", columnId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mView = inflater.inflate(R.layout.search_health_number, container, false);
        initView(mView);
        ac=(NewSearchActivity) getActivity();
        // Tab key "5" identifies this fragment. A pending refresh drops saved state and restarts
        // at page 1 with the dialog.
        boolean isNeedRefresh=ac.isNeedRefresh("5");
        if(isNeedRefresh){
            isPrepared = true;
            currentpage = 1;
            showDialog = true;
            columnItemList.clear();
        }else if (savedInstanceState != null) {
            // A bundle without the key counts as needing a load.
            isPrepared = savedInstanceState.getBoolean("isPrepared", true);
            if (!isPrepared) {
                // The restored list replaces the field, and setData hands it to the adapter that
                // was built with the previous instance.
                columnItemList = (List<SearchColumnItem>) savedInstanceState.getSerializable("list");
                iscontinue = savedInstanceState.getBoolean("iscontinue");
                currentpage = savedInstanceState.getInt("currentpage");
                showDialog = savedInstanceState.getBoolean("showDialog");
                if(columnItemList.size() != 0){
                    adapter.setData(columnItemList);
                    column_list_view.setVisibility(View.VISIBLE);
                    tv_no_search_result.setVisibility(View.GONE);
                }else{
                    column_list_view.setVisibility(View.GONE);
                    tv_no_search_result.setVisibility(View.VISIBLE);
                }
            }
        }else{
            isPrepared = true;  
        }
        // This fetches only if the fragment is also visible.
        lazyLoad();
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("list", (Serializable) columnItemList);
        outState.putBoolean("isPrepared", isPrepared);
        outState.putBoolean("iscontinue", iscontinue);
        outState.putInt("currentpage", currentpage);
        outState.putBoolean("showDialog", showDialog);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initView(View mView) {
        column_list_view = (LoadMoreListView) mView.findViewById(R.id.health_number_list_view);
        rl_layout = (RelativeLayout) mView.findViewById(R.id.rl_layout);
        adapter = new SearchColumnAdapter(getActivity(), columnItemList);
        column_list_view.setAdapter(adapter);
        column_list_view.setLoadMoreListen(this);
        // Routing follow and cancel taps from the adapter to addColumnAttention and
        // cancelColumnAttention here.
        adapter.setListener(this);
        column_list_view.setOnItemClickListener(this);
        tv_no_search_result = (TextView) mView.findViewById(R.id.tv_no_search_result);
    }
    public void initLoadData() {
        // An APN type of -1 means no network: only a toast is shown, with no request or dialog.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("key", ac.getKey());
            params.put("pageindex", "" + currentpage);
            params.put("pagesize", "10");
            // The sign is computed from the map as filled so far, so it must be added last.
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is only logged. The POST below sends the same parameters.
            String  url=UrlBuilder.getInstance().showUrl("search/column", params);
            LogUtils.logErro("=======url=====",url);
            GsonRequestPost<SearchColumn> gsonRequest = new GsonRequestPost<SearchColumn>(UrlBuilder.getInstance().makeRequest("search/column"),
                    SearchColumn.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // After the first success showDialog is false, so pages fetched by loadMore show no
            // overlay.
            if (showDialog) {
                dialog = ProgressDialogUtils.showDialog(getActivity(), rl_layout);
            }
        }
    }

    private Response.Listener<SearchColumn> LoadDataListener() {
        return new Response.Listener<SearchColumn>() {
            @Override
            public void onResponse(SearchColumn response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    // Marking tab "5" as updated stops the activity from forcing a refresh on the
                    // next onCreateView.
                    ac.updateMapValue("5");
                    showDialog = false;
                    isPrepared = false;
                    if (response.data != null) {
                        iscontinue = response.data.iscontinue;
                        if (iscontinue) {
                            // For example, if page 2 comes back with iscontinue true, currentpage
                            // becomes 3. With false it stays 2 and loadMore stops requesting.
                            currentpage++;
                        }
                        columnItemList.addAll(response.data.datalist);
                        adapter.setData(columnItemList);
                        column_list_view.onLoadComplete();
                        // An empty accumulated list swaps the list view for the no-result text.
                        if (columnItemList.size() == 0) {
                            column_list_view.setVisibility(View.GONE);
                            tv_no_search_result.setVisibility(View.VISIBLE);
                        } else {
                            column_list_view.setVisibility(View.VISIBLE);
                            tv_no_search_result.setVisibility(View.GONE);
                        }
                    }
                } else {
                    column_list_view.onLoadComplete();
                    ToastUtils.ShowShort(getActivity(), response.message);
                }
            }
        };
    };
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // This listener is shared by the list load and both follow requests, so a failed
                // follow or cancel also runs Close on the list's dialog field and shows the
                // generic network toast.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewTreeObserver viewTreeObserver = column_list_view.getViewTreeObserver();
        // Each onResume adds another listener, and every layout pass stores the list's measured
        // height in viewHeight. viewHeight stays 0 until the first pass.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                SearchDiseaseFragment.this.column_list_view.getMeasuredWidth();
                viewHeight = column_list_view.getMeasuredHeight();
            }
        });

    }
    @Override
    protected void lazyLoad() {
        if (isPrepared && isVisible) {
            initLoadData();
        }
    }
    @Override
    protected void lazy() {

    }

    @Override
    public void loadMore() {
        // 首先判断一种特殊情况，这种情况是：假如返回的数据全屏显示不下，这种情况不需要显示数据加载完毕。
        if (iscontinue) {
            column_list_view.setText("正在努力加载中");
            initLoadData();
        } else {
            // This compares the list against the height captured in onResume to choose between the
            // end-of-list text and a blank footer.
            if (Utils.isFullScreen(column_list_view, viewHeight)) {
                column_list_view.finishLoad("已经到底了，别划了~");
            } else {
                column_list_view.finishLoad(" ");
            }
        }
    }

    @Override
    public void addColumnAttention(int columnId) {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // The request carries only the column id plus the default parameters, the access token
        // when logged in, and the sign.
        params.put("id", "" + columnId);
        params.put("sign", SignUtil.getFialSign(params));
        GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("subscript/disease/add"), BaseItem.class, null,
                addColumnAttentionListener(), DataErrorListener(), params);
        // The id is remembered before queuing so that the success handler knows which items to
        // mark.
        this.column_Id = columnId;
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    private Response.Listener<BaseItem> addColumnAttentionListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                if (response.code == 0) {
                    // The local list is updated first. The two broadcast strings then let other
                    // subscribers reload their followed-column views.
                    refreashColumnData();
                    EventBus.getDefault().post("columnattention_refresh");
                    EventBus.getDefault().post("recommendattention_refresh");
                    ToastUtils.ShowShort(getActivity(), response.message);
                } else {
                    ToastUtils.ShowShort(getActivity(), response.message);
                }
            }
        };
    }

    public void refreashColumnData() {
        // Every item whose id equals column_Id gets isfollow 1. For example, after following id
        // 12, each row with id 12 shows as followed. setData then redraws the list.
        for (SearchColumnItem item : columnItemList) {
            if (item.id == column_Id) {
                item.isfollow = 1;
            }
        }
        adapter.setData(columnItemList);
    }
    @Override
    public void cancelColumnAttention(int columnId) {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", "" + columnId);
        params.put("sign", SignUtil.getFialSign(params));
        // This mirrors addColumnAttention but posts to the cancel endpoint and uses the cancel
        // listener.
        GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("subscript/disease/cancel"), BaseItem.class, null,
                cancelColumnAttentionListener(), DataErrorListener(), params);
        this.column_Id = columnId;
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    private Response.Listener<BaseItem> cancelColumnAttentionListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                if (response.code == 0) {
                    // On success the matching items are marked unfollowed before the same two
                    // refresh strings are broadcast.
                    refreashCancelColumnData();
                    EventBus.getDefault().post("columnattention_refresh");
                    EventBus.getDefault().post("recommendattention_refresh");
                    ToastUtils.ShowShort(getActivity(), response.message);
                } else {
                    ToastUtils.ShowShort(getActivity(), response.message);
                }
            }
        };
    }
    public void refreashCancelColumnData() {
        // Matching items get isfollow 0. Items with other ids keep their state.
        for (SearchColumnItem item : columnItemList) {
            if (item.id == column_Id) {
                item.isfollow = 0;
            }
        }
        adapter.setData(columnItemList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Only "need_refresh" is handled. When visible, the list is cleared and page 1 is reloaded
        // with the dialog; otherwise isPrepared stays true so that a later lazyLoad starts from
        // page 1.
        if (event.equals("need_refresh")) {
            isPrepared = true;
            if (isVisible) {
                currentpage = 1;
                showDialog = true;
                columnItemList.clear();
                // Notifying the adapter shows the emptied list before the reload returns.
                adapter.notifyDataSetChanged();
                initLoadData();
            } else {
                currentpage = 1;
                columnItemList.clear();
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) columnItemList);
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
        // This pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions without a backing item are ignored.
        if (position < columnItemList.size()) {
            SearchColumnItem b = columnItemList.get(position);
            // An item with an article opens ColumnArticleListActivity with its id passed as an
            // Integer extra. An item without one opens HelpAndFeedbackActivity with page 4.
            if(b.article!=null){
                Intent intents = new Intent(getActivity(), ColumnArticleListActivity.class);
                intents.putExtra("id", Integer.valueOf(""+b.id));
                startActivity(intents);
            }else{
                Intent intent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
                intent.putExtra("page", 4);
                startActivity(intent);
            }
        }
    }
}
