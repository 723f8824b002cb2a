/*
 * Fetches a feed from the "follow/index" endpoint 10 items at a time and shows it in a
 * pull-to-refresh list with load-more paging, opening a screen chosen by item type when an item is
 * tapped. A load starts when onResume or onHiddenChanged sees needload set and calls
 * mPtrFrame.autoRefresh(). The PtrHandler then picks querytype and calls loadData(), which sends a
 * signed GET through Volley. getData() parses the reply into dynamic_list and merges it into
 * total_list according to querytype. Scrolling to the end calls loadMore() for the next page, a
 * pull-down asks from the first held item's sortindex and puts results in front, and EventBus
 * string events set needload so the fragment reloads from the start the next time it is resumed or
 * shown.
 */
package com.welvano.android.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.activity.ArticleSubjectActivity;
import com.welvano.android.activity.AttentionRankActivity;
import com.welvano.android.activity.CartoonActivity;
import com.welvano.android.activity.DiseaseWebActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.adapter.AttentionDynamicAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DatalistBean;
import com.welvano.android.bean.DynamicItemBean;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttentionDynamicFragment extends Fragment implements LoadMoreListView.OnLoadMore, View.OnClickListener {
    public String TAG = AttentionDynamicFragment.class.getSimpleName();
    private PtrClassicFrameLayout mPtrFrame;
    @BindView(R.id.btn_reload)
    Button btn_reload;
    /**
     * Static, so its value is shared by every instance of this fragment. Each parsed "data" object
     * sets it from the reply's "iscontinue", and loadMore() only requests another page while it is
     * true.
     */
    private static boolean iscontinue = true;
    @BindView(R.id.no_net_layout)
    LinearLayout no_net_layout;
    @BindView(R.id.lv_dynamic_attention)
    LoadMoreListView lv_dynamic_attention;
    @BindView(R.id.tv_attention)
    TextView tv_attention;
    /**
     * Screen width in pixels. It is read in onCreateView before initView() because the adapter is
     * constructed with it.
     */
    private int width;
    @BindView(R.id.tv_goto)
    TextView tv_goto;
    @BindView(R.id.ll_dynamic_empty)
    LinearLayout ll_dynamic_empty;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    private TextView refresh_textView;
    /**
     * Decides the query type when a refresh begins: true gives a first load (querytype 0) and
     * false gives a refresh (querytype 2). It is set true before each automatic refresh and reset
     * to false once onRefreshBegin has run loadData(), so a later manual pull counts as a refresh.
     */
    private boolean isautoRefresh;
    /**
     * Static. It is set to 0 in initView() and when the fragment is hidden, and to 1 when
     * onHiddenChanged shows it again.
     */
    public static int STATUS_TAG = 0;// 0是未显示，1是显示
    private Unbinder unbinder;
    /**
     * Holds only the items parsed from the latest reply; getData() clears it at the start of each
     * parse.
     */
    List<DatalistBean> dynamic_list = new ArrayList<>();
    /**
     * Everything shown in the list, built by replacing, appending or prepending dynamic_list. Item
     * clicks and the paging and refresh startid values all read from it.
     */
    List<DatalistBean> total_list = new ArrayList<>();
    AttentionDynamicAdapter home_page_adapter;
    private int querytype = 0;//querytype 0 首次加载, 1 向下翻页查询, 2 刷新查新
    /**
     * Starts true and is set again by the three refresh events. onResume or onHiddenChanged
     * consume it, so one event causes one reload.
     */
    boolean needload = true;//是否需要重新加载
    boolean isCouldSee = true;//当前用户是否可见

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy(), so events are still received while the
        // fragment is hidden or its view is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention_dynamic, null);
        // Binding has to come before initView(), which uses the bound list view. The unbinder is
        // released in onDestroyView().
        unbinder = ButterKnife.bind(this,view);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Each new view starts with isautoRefresh true, so its first refresh is a first load.
        STATUS_TAG = 0;
        isautoRefresh = true;
        refresh_textView = (TextView) view.findViewById(R.id.refresh_textView);
        lv_dynamic_attention.setLoadMoreListen(this);
        lv_dynamic_attention.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions at or past total_list's size are ignored. The event below is
                // posted for every in-range click, even when bean.type matches no case and nothing
                // opens.
                if (position < total_list.size()) {
                    EventBus.getDefault().post("gzlnrdj");
                    DatalistBean bean = total_list.get(position);
                    switch (bean.type) {

                        case "article":
                            Intent intents = new Intent(getActivity(), NewArticleDetailsActivity.class);
                            intents.putExtra("articleId", bean.id);
                            intents.putExtra("href", bean.details.url);
                            startActivity(intents);
                            break;
                        case "video":
                            Intent intent = new Intent(getActivity(), NewVideoDetailsActivity.class);
                            intent.putExtra("id", bean.id);
                            startActivity(intent);
                            break;
                        case "audio":
                            // Audio opens the player with a one-item playlist built from this
                            // bean, starting at index 0.
                            ArrayList<MusicItem> list = new ArrayList<>();
                            MusicItem musicItem = new MusicItem();
                            musicItem.id = bean.id;
                            musicItem.imageurl = bean.details.imageurl;
                            musicItem.title = bean.details.title;
                            musicItem.filepath = bean.details.filepath;
                            musicItem.filetime = bean.details.filetime;
                            list.add(musicItem);
                            Intent mintent = new Intent(getActivity(), AudioPlayActivity.class);
                            mintent.putExtra("currentPosition", 0);
                            mintent.putExtra("audioList", list);
                            startActivity(mintent);
                            break;
                        case "articletopic":
                            Intent intent_Article_Subject = new Intent(getActivity(), ArticleSubjectActivity.class);
                            intent_Article_Subject.putExtra("id", bean.id);
                            intent_Article_Subject.putExtra("tag", 0);
                            startActivity(intent_Article_Subject);
                            break;
                        case "diseasetopic":
                            Intent intent3 = new Intent(getActivity(), DiseaseWebActivity.class);
                            intent3.putExtra("id", bean.id);
                            intent3.putExtra("href", bean.details.url);
                            startActivity(intent3);
                            break;
                        case "cartoon":
                            // A cartoon opens CartoonActivity when either needpay or ispaid is
                            // nonzero. Only when both are 0 does it open as an article: needpay 0
                            // with ispaid 0 goes to NewArticleDetailsActivity with the same id and
                            // url.
                            if (bean.details.needpay != 0 || bean.details.ispaid != 0) {
                                Intent mIntent = new Intent(getActivity(), CartoonActivity.class);
                                mIntent.putExtra("id", bean.id);
                                mIntent.putExtra("href", bean.details.url);
                                startActivity(mIntent);
                            } else {
                                Intent articleIntent = new Intent(getActivity(), NewArticleDetailsActivity.class);
                                articleIntent.putExtra("articleId", bean.id);
                                articleIntent.putExtra("href", bean.details.url);
                                startActivity(articleIntent);
                            }
                            break;
                    }

                }

            }
        });

        // The adapter starts with dynamic_list, but getData() passes total_list to setData() after
        // each successful parse, so total_list is what ends up shown.
        home_page_adapter = new AttentionDynamicAdapter(getActivity(), dynamic_list,width);
        lv_dynamic_attention.setAdapter(home_page_adapter);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list content can't scroll further up, that
                // is, when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_dynamic_attention, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Runs after 100 ms and reads isautoRefresh at that moment. A load started by
                // onResume therefore uses querytype 0, and a user pull uses 2.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isautoRefresh) { //不是自动刷新（下拉刷新）
                            querytype = 2;
                        } else {
                            querytype = 0;
                        }
                        loadData();
                        isautoRefresh = false;
                    }
                }, 100);
            }

            @Override
            public void onScrollY() {
                // After 10 ms, moves the list to position 0 with a top offset of -10 pixels.
                new Handler().postDelayed(new Runnable() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void run() {
                        lv_dynamic_attention.setSelectionFromTop(0, -10);
                    }
                }, 10);
            }
        });
        // Pull tuning: resistance is 1.7 and a refresh needs a pull of 1.2 times the header
        // height. With pull-to-refresh false, the refresh starts on release rather than while
        // pulling, and the header stays visible until refreshComplete().
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    public void loadData() {
        // When getAPNType returns -1, the header and the load-more footer are closed after 100 ms.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                    if (lv_dynamic_attention != null) {
                        lv_dynamic_attention.onLoadComplete();
                    }
                }
            }, 100);
            // With nothing loaded yet, the no-network layout replaces the list and empty views,
            // and no request is sent. A null no_net_layout means the view is already unbound, so
            // the method returns without touching any views.
            if (dynamic_list.size() == 0) {
                if (no_net_layout == null) {
                    return;
                } else {
                    no_net_layout.setVisibility(View.VISIBLE);
                }
                rl_layout.setVisibility(View.GONE);
                ll_dynamic_empty.setVisibility(View.GONE);
                return;
            }

        }
        Map<String, String> params = new HashMap<>();
        // Default parameters are copied first; the access token is added only for a logged-in
        // user.
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // The page size is fixed at 10. For example, with 20 items held, paging sends the
        // sortindex of total_list.get(19).
        params.put("querycount", "10");
        if (querytype == 0) {//首次加载
            params.put("startid", 0 + "");
        } else if (querytype == 1) {//向下翻页查询
            // With nothing held yet, paging falls back to a first load from startid 0.
            // Otherwise paging continues from the sortindex of the last item held.
            if ((total_list.size() == 0)) {
                querytype = 0;
                params.put("startid", 0 + "");
            } else {
                params.put("startid", "" + total_list.get(total_list.size() - 1).sortindex);
            }
        } else {//刷新查新
            // A refresh sends the first item's sortindex so getData() can prepend the results.
            // With an empty total_list it sends startid 0 but keeps querytype 2, while an empty
            // dynamic_list switches it to a first load.
            if (total_list.size() > 0) {
                if ((dynamic_list.size() == 0)) {
                    querytype = 0;
                    params.put("startid", 0 + "");
                } else {
                    params.put("startid", "" + total_list.get(0).sortindex);
                }
            } else {
                params.put("startid", 0 + "");
            }

        }
        // Written after the branches above because they can change querytype to 0.
        params.put("querytype", "" + querytype);
        // The sign is computed over the map once every other parameter is in it, so any parameter
        // added after this line is not covered by it.
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("follow/index", params);
        LogUtils.logErro("=======url=====", url);
        // One Volley queue is created on first use and reused. Only the latest request is kept for
        // cancel() in onDestroy().
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        // Both listeners close the header and footer after 100 ms. The success path parses at
        // once, while the error path only shows a toast and leaves total_list as it was.
        jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        if (lv_dynamic_attention != null) {
                            lv_dynamic_attention.onLoadComplete();
                        }
                    }
                }, 100);
                getData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        if (lv_dynamic_attention != null) {
                            lv_dynamic_attention.onLoadComplete();
                        }
                    }
                }, 100);
                // getActivity() returns null once the fragment is detached, so the toast is
                // skipped then.
                if (getActivity() != null){
                    ToastUtils.ShowShort(getActivity(),R.string.network_failed);
                }
            }
        });
        requestQueue.add(jsonObjectRequest);
    }

    private JsonObjectRequest jsonObjectRequest;

    private RequestQueue requestQueue;

    private void getData(JSONObject response) {

        // Cleared before the code check, so an error reply leaves this list empty and the next
        // refresh takes the startid-0 fallback.
        dynamic_list.clear();

        // If "code" is missing or not an int, the exception is printed and code stays 0, so the
        // reply is handled as a success. Any nonzero code leaves total_list untouched.
        int code = 0;
        try {
            code = response.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (code == 0) {
            try {
                // A null "data" shows the empty layout and returns without touching total_list.
                // The null check on no_net_layout skips the view changes once the view is unbound.
                if (response.isNull("data")) {
                    if (no_net_layout != null) {
                        no_net_layout.setVisibility(View.GONE);
                        ll_dynamic_empty.setVisibility(View.VISIBLE);
                        rl_layout.setVisibility(View.GONE);
                    }
                    return;
                }
                JSONObject obj = response.getJSONObject("data");

                // A missing key anywhere below throws JSONException, which is caught at the end.
                // Items parsed before that stay in dynamic_list, but total_list and the adapter
                // are not updated for that reply.
                iscontinue = obj.getBoolean("iscontinue");
                JSONArray datalist_array = obj.getJSONArray("datalist");//数据list数组
                for (int i = 0; i < datalist_array.length(); i++) {
                    JSONObject slider_obj = datalist_array.getJSONObject(i);
                    DatalistBean datalistBean = new DatalistBean();
                    datalistBean.id = slider_obj.getLong("id");
                    datalistBean.sortindex = slider_obj.getString("sortindex");//排序用的
                    datalistBean.type = slider_obj.getString("type");

                    JSONObject details = slider_obj.getJSONObject("details");
                    DynamicItemBean dynamicItemBean = new DynamicItemBean();
                    dynamicItemBean.id = details.getLong("id");
                    dynamicItemBean.title = details.getString("title");
                    dynamicItemBean.imagearray = new ArrayList<>();
                    // Each type reads its own extra fields. An unknown type keeps only id, title
                    // and an empty imagearray, and it is still added to the list.
                    switch (datalistBean.type) {

                        case "article":

                            dynamicItemBean.summary = details.getString("summary");
                            dynamicItemBean.url = details.getString("url");
                            JSONArray imageurl_array = details.getJSONArray("imageurl");
                            if (imageurl_array.length() != 0) {
                                for (int b = 0; b < imageurl_array.length(); b++) {
                                    dynamicItemBean.imagearray.add(imageurl_array.getString(b));
                                }
                            }
                            break;
                        case "video":
                            dynamicItemBean.imageurl = details.getString("imageurl");
                            dynamicItemBean.videourl = details.getString("videourl");
                            dynamicItemBean.time = details.getLong("time");
                            break;
                        case "audio":
                            dynamicItemBean.mpid = details.getLong("mpid");
                            dynamicItemBean.mpname = details.getString("mpname");
                            dynamicItemBean.mporgname = details.getString("mporgname");
                            dynamicItemBean.mpheadimageurl = details.getString("mpheadimageurl");
                            dynamicItemBean.filetime = details.getLong("filetime");
                            dynamicItemBean.filepath = details.getString("filepath");
                            break;
                        case "articletopic":
                            dynamicItemBean.imageurl = details.getString("imageurl");
                            break;
                        case "diseasetopic":
                            dynamicItemBean.imageurl = details.getString("imageurl");
                            dynamicItemBean.url = details.getString("url");
                            break;
                        case "cartoon":
                            dynamicItemBean.imageurl = details.getString("imageurl");
                            dynamicItemBean.needpay = details.getInt("needpay");
                            dynamicItemBean.ispaid = details.getInt("ispaid");
                            dynamicItemBean.url = details.getString("url");
                            break;
                    }
                    datalistBean.details = dynamicItemBean;
                    dynamic_list.add(datalistBean);
                }

                // A first load replaces the list. The list layout is shown only when at least one
                // item came back, so an empty first page leaves the current visibility unchanged.
                if (querytype == 0) {//首次加载
                    total_list.clear();
                    total_list.addAll(dynamic_list);
                    home_page_adapter.setData(total_list);
                    if (total_list.size() > 0) {
                        if (no_net_layout != null) {
                            no_net_layout.setVisibility(View.GONE);
                            ll_dynamic_empty.setVisibility(View.GONE);
                            rl_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (querytype == 1) {//向下翻页查询
                    // Paging appends: 10 items held plus 10 received gives 20, and the next page
                    // then starts from item 19's sortindex.
                    total_list.addAll(dynamic_list);
                    home_page_adapter.setData(total_list);
                } else if (querytype == 2) {//刷新查新
                    // A refresh prepends in reply order: holding [A, B] and receiving [C, D] gives
                    // [C, D, A, B].
                    total_list.addAll(0, dynamic_list);
                    home_page_adapter.setData(total_list);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadMore() {
        // While iscontinue is true, the footer shows loading text and the next page is requested.
        if (iscontinue) {
            lv_dynamic_attention.setText("正在努力加载中");
            querytype = 1;
            loadData();
        } else {
            // With iscontinue false, no request is made and the footer shows its end text instead.
            lv_dynamic_attention.finishLoad("已经到底了，别划了~");
        }
    }

    @Override
    @OnClick({R.id.tv_attention, R.id.tv_goto, R.id.btn_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            // Posts two string events; it loads nothing itself.
            case R.id.tv_attention://推荐更多关注
                EventBus.getDefault().post("gzlzsjjgz");
                EventBus.getDefault().post("attention_refresh");
                break;
            case R.id.tv_goto:
                Intent intent = new Intent(getActivity(), AttentionRankActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_reload://断网重新加载
                // Retries with the current querytype, which is not reset first.
                loadData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Delivered on the main thread, so the list can be scrolled to the top here. The reload
        // itself waits for the next onResume or onHiddenChanged(false).
        if (event.equals("diseaseattention_refresh") || event.equals("doctorattention_refresh") || event.equals("homepagefragment_refresh")) {
            needload = true;
            if (lv_dynamic_attention != null) {
                lv_dynamic_attention.setSelection(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Only the latest request is cancelled, and the queue's dispatchers are then stopped.
        if (jsonObjectRequest != null) {
            jsonObjectRequest.cancel();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible with needload set triggers autoRefresh() after 1000 ms as a first load.
        // Clearing needload right away stops repeats until another event sets it.
        if (!hidden && needload) {
            isautoRefresh = true;
            querytype = 0;
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 1000);
            needload = false;
        }
        // isCouldSee lets onResume skip the reload while the fragment is hidden; the reload then
        // happens when it is next shown.
        if (hidden) {
            isCouldSee = false;//不可见状态
            STATUS_TAG = 0;
        } else {
            isCouldSee = true;
            STATUS_TAG = 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same delayed first load as in onHiddenChanged, but only while the fragment is not
        // hidden.
        if (needload && isCouldSee) {
            isautoRefresh = true;
            querytype = 0;
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 1000);
            needload = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. The delayed runnables and callbacks above null-check
        // lv_dynamic_attention and no_net_layout because they can run after this.
        unbinder.unbind();
    }
}
