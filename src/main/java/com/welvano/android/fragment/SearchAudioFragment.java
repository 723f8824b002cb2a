/*
 * Shows paged audio search results for the key held by the hosting NewSearchActivity and opens the
 * player for a tapped item. onCreateView either restarts paging, restores a saved list or prepares
 * a fresh load, then calls lazyLoad. lazyLoad calls loadData, which posts a signed "search/audio"
 * request. The success listener appends each page to article_list, advances currentpage and
 * switches between the list and the no-result text. onResume keeps viewHeight equal to the list's
 * measured height, which loadMore uses to pick the end footer, and an EventBus "need_refresh"
 * string restarts paging.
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
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.adapter.SearchAudioAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AudioBean;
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

public class SearchAudioFragment extends LazyFragment implements
        LoadMoreListView.OnLoadMore, AdapterView.OnItemClickListener {
    private View mView;
    /**
     * When true, loadData shows the progress dialog over rl_layout; a successful response clears
     * it, so later pages load without the dialog.
     */
    public boolean showDialog = true;
    LoadMoreListView lv_health_num_list;
    private LinearLayout dialog;
    /**
     * True while a first-page load is still owed; lazyLoad returns early while it is false. It is
     * saved with the list so a restored instance can tell loaded data from a pending load.
     */
    private boolean isPrepared;
    /**
     * Last iscontinue reported by the server; loadMore only fetches while it is true.
     */
    private boolean iscontinue = true;
    protected int viewHeight;
    /**
     * Page index sent as pageindex, starting at 1.
     */
    public int currentpage = 1;
    SearchAudioAdapter article_adapter;
    List<AudioBean.DataBean.DatalistBean> article_list = new ArrayList<>();
    int columnId;
    RelativeLayout rl_layout;
    NewSearchActivity ac;
    TextView tv_no_search_result;

    int health_num_Id = 0;


    public static SearchAudioFragment newInstance(int id) {
        SearchAudioFragment fragment = new SearchAudioFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Guarded so a second onCreateView on the same instance does not register it twice, which
        // EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mView = inflater.inflate(R.layout.search_audio_number, container,
                false);
        initView(mView);

        ac = (NewSearchActivity) getActivity();
        // A pending refresh for key "3" wins over saved state: the list is emptied, paging
        // restarts at 1 and the dialog is shown.
        boolean isNeedRefresh = ac.isNeedRefresh("3");
        if (isNeedRefresh) {
            isPrepared = true;
            currentpage = 1;
            showDialog = true;
            article_list.clear();
        } else {
            // With a saved bundle whose isPrepared is false, the stored list and paging state
            // replace the current ones and no fetch follows. A missing key reads as true, and a
            // null bundle also sets isPrepared to true.
            if(savedInstanceState != null){
                isPrepared = savedInstanceState.getBoolean("isPrepared", true);
                if (!isPrepared) {
                    article_list = (List<AudioBean.DataBean.DatalistBean>) savedInstanceState.getSerializable("list");
                    iscontinue = savedInstanceState.getBoolean("iscontinue");
                    currentpage = savedInstanceState.getInt("currentpage");
                    showDialog = savedInstanceState.getBoolean("showDialog");
            if (article_list.size() != 0) {
                article_adapter.setData(article_list);
                lv_health_num_list.setVisibility(View.VISIBLE);
                tv_no_search_result.setVisibility(View.GONE);
            } else {
                lv_health_num_list.setVisibility(View.GONE);
                tv_no_search_result.setVisibility(View.VISIBLE);
            }
        } }else{
                isPrepared = true;
            }
        }
        // The fetch happens only if isPrepared is true and the fragment is visible at this point.
        lazyLoad();
        return mView;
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
        // Falls back to 1 when the fragment was created without arguments.
        columnId = getArguments() != null ? getArguments().getInt("id") : 1;

    }

    public void initView(View mView) {
        lv_health_num_list = (LoadMoreListView) mView
                .findViewById(R.id.audio_list_view);
        // The adapter starts with the current article_list; when onCreateView swaps in a restored
        // list, it is handed over again through setData.
        article_adapter = new SearchAudioAdapter(getActivity(),
                article_list);
        rl_layout=(RelativeLayout) mView.findViewById(R.id.rl_layout);
        lv_health_num_list.setAdapter(article_adapter);
        lv_health_num_list.setLoadMoreListen(this);
        lv_health_num_list.setOnItemClickListener(this);
        tv_no_search_result=(TextView) mView.findViewById(R.id.tv_no_search_result);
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
            // Example: after one successful page with iscontinue true, currentpage is 2, so this
            // request carries pageindex "2" and pagesize "10".
            params.put("key", ac.getKey());
            params.put("pageindex", "" + currentpage);
            params.put("pagesize", "10");
            // The sign is computed from the map as it stands, so it is added last; any parameter
            // put after it would be missing from SignUtil's input.
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance()
                    .showUrl("search/audio",params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<AudioBean> gsonRequest = new GsonRequestPost<AudioBean>(
                    UrlBuilder.getInstance().makeRequest("search/audio"),
                    AudioBean.class, null, LoadDataListener(),
                    DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // Shown only while showDialog is true, which in practice means before the first
            // successful response.
            if (showDialog) {
                dialog=ProgressDialogUtils.showDialog(getActivity(), rl_layout);
            }
        }
    }

    private Response.Listener<AudioBean> LoadDataListener() {
        return new Response.Listener<AudioBean>() {
            @Override
            public void onResponse(AudioBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    // Marks key "3" as loaded and clears isPrepared and showDialog even when
                    // getData() is null.
                    ac.updateMapValue("3");
                    showDialog = false;
                    isPrepared = false;
                    if (response.getData() != null) {
                        // Example: iscontinue true on page 2 moves currentpage to 3; false keeps
                        // it at 2, and later loadMore calls show the end footer instead of
                        // fetching.
                        iscontinue = response.getData().isIscontinue();
                        if(iscontinue){
                            currentpage ++;
                        }
                        // Appends rather than replaces, which is why every restart clears
                        // article_list before page 1 is requested.
                        article_list.addAll(response.getData()
                                .getDatalist());
                        article_adapter.setData(article_list);
                        lv_health_num_list.onLoadComplete();
                        // An empty list after appending means no audio matched the key, so the
                        // no-result text is shown in place of the list.
                        if(article_list.size() == 0){
                            lv_health_num_list.setVisibility(View.GONE);
                            tv_no_search_result.setVisibility(View.VISIBLE);
                        }else {
                            lv_health_num_list.setVisibility(View.VISIBLE);
                            tv_no_search_result.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-zero code still completes the footer so loading can be tried again,
                    // and shows the server message.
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
                // Network errors close the dialog and toast, leaving currentpage and the list
                // unchanged, so a retry requests the same page.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    @Override
    protected void lazyLoad() {
        LogUtils.d("SearchAudioFragment", "");
        // isVisible is inherited from LazyFragment; both it and isPrepared must be true for a
        // request.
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
    public void onResume() {
        super.onResume();
        // After each layout pass the list's measured height is stored in viewHeight, which
        // loadMore passes to Utils.isFullScreen; before the first layout it is 0.
        ViewTreeObserver vto = lv_health_num_list.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = lv_health_num_list.getMeasuredWidth();
                viewHeight = lv_health_num_list.getMeasuredHeight();
            }
        });
    }

    @Override
    public void loadMore() {
        // With more pages, the footer reads "working hard to load" and the next page is requested.
        // Otherwise it shows "reached the bottom, stop scrolling" only when the list fills
        // viewHeight, and a blank text when it does not.
        if (iscontinue) {
            lv_health_num_list.setText("正在努力加载中");
            loadData();
        } else {
            if (Utils.isFullScreen(lv_health_num_list,
                    viewHeight)) {
                lv_health_num_list.finishLoad("已经到底了，别划了~");
            } else {
                lv_health_num_list.finishLoad(" ");
            }
        }
    }

    // 收到刷新消息：可见时重新加载，否则清空列表并重置状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Other string events on the bus are ignored; isPrepared is set first so that a later
        // lazyLoad fetches again.
        if (event.equals("need_refresh")) {
            isPrepared = true;
            // When visible, paging and the dialog are reset and the adapter is notified of the
            // cleared list before page 1 is requested at once.
            if (isVisible) {
                currentpage = 1;
                showDialog = true;
                article_list.clear();
                article_adapter.notifyDataSetChanged();
                loadData();
            } else {
                // The page number is reset with the list, so a later load starts from the first
                // page.
                currentpage = 1;
                article_list.clear();
                // The reset state is written into a new Bundle through onSaveInstanceState.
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
        // Unregistering in onDestroy rather than with the view keeps the subscription across view
        // recreation.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at positions at or beyond the loaded item count are ignored.
        if(position < article_list.size()){
            AudioBean.DataBean.DatalistBean item = article_list.get(position);
            Intent intent=new Intent(getActivity(), AudioPlayActivity.class);
            // The id is put as a long extra, so the player must read it with a long getter; no
            // other extra is passed.
            intent.putExtra("id", (long) item.getId());
            startActivity(intent);
        }
    }
}
