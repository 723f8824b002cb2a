/*
 * Shows a pull-to-refresh, paged list of topics requested with topictype 98 from the topic/list
 * endpoint, and opens an article detail screen for a tapped row. Every fetch goes through
 * loadData, which reads the shared querytype field to choose the startid cursor: 0 reloads the
 * whole list, 1 pages past the last item and 2 fetches ahead of the first. The response listener
 * reads querytype again to decide whether to replace, append or prepend, so callers set it before
 * calling loadData. The first load is an automatic refresh that lazyLoad starts once the view
 * exists and the fragment is visible.
 */
package com.welvano.android.fragment;

import android.content.Intent;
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

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.adapter.ArticleSubjectAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ArticleSubjectBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 漫画专题
 */
public class CartoonSubjectFragment extends LazyFragment implements LoadMoreListView.OnLoadMore {

    /**
     * Backing list that the adapter shows and the click handler reads; a full load replaces it,
     * while paging and refresh grow it in place.
     */
    private ArrayList<ArticleSubjectBean.Datalist> mData;

    private ArticleSubjectAdapter rankAdapter;

    private LoadMoreListView lv_view;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Mode of the current request; the refresh handler or loadMore sets it before loadData, and
     * the reply handler reads it again when the reply arrives.
     */
    private int querytype = 0;

    private int startid;
    /**
     * Cursor for querytype 2, taken from mData before each such request and from the first
     * returned item afterwards.
     */
    private int firstid;//第一条id
    private int lastid;

    /**
     * True from view creation until the first reply with code 0, so lazyLoad does not repeat the
     * automatic refresh.
     */
    private boolean isPrepared;
    /**
     * Tells onRefreshBegin whether the current refresh came from lazyLoad rather than from a user
     * pull.
     */
    private boolean isautoRefresh;
    /**
     * Whether the server reports older items beyond those loaded; loadMore stops paging when this
     * is false.
     */
    protected boolean iscontinue;

    private RelativeLayout ll_layout;
    private LinearLayout no_net_layout;
    private Button btn_reload;
    private TextView refresh_Textview;

    private TextView tv_nodata;
    /**
     * Screen width in pixels, handed to the adapter when initView creates it.
     */
    private int width;

    public CartoonSubjectFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_subject, container,
                false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        mData = new ArrayList<ArticleSubjectBean.Datalist>();
        initView(view);
        // Set only after initView, so lazyLoad never posts autoRefresh before mPtrFrame exists.
        isPrepared = true;
        return view;
    }

    private void initView(View view) {
        tv_nodata = (TextView) view.findViewById(R.id.tv_nodata);
        ll_layout = (RelativeLayout) view.findViewById(R.id.ll_layout);
        no_net_layout = (LinearLayout) view.findViewById(R.id.no_net_layout);
        btn_reload = (Button) view.findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with whatever querytype was last set, so after a failed first load it
                // repeats the full load.
                loadData();
            }
        });
        refresh_Textview = (TextView) view.findViewById(R.id.refresh_Textview);
        lv_view = (LoadMoreListView) view.findViewById(R.id.lv_view);
        rankAdapter = new ArticleSubjectAdapter(getActivity(), width);
        rankAdapter.setTAG(-1);
        lv_view.setAdapter(rankAdapter);
        lv_view.setLoadMoreListen(this);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event is posted for every tap, including taps that the guard below then
                // ignores.
                EventBus.getDefault().post("topicconcentratepage_cartoontopiclistitemclick");

                // Positions at or past the size of mData match no item and open nothing.
                if (position < mData.size()) {
                    Intent intent = new Intent(getActivity(), NewArticleDetailsActivity.class);
                    intent.putExtra("articleId", (long) mData.get(position).id);
                    intent.putExtra("href", mData.get(position).href);
                    startActivity(intent);
                }
            }

        });
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list cannot scroll further upward, so a downward
                // drag scrolls the list first.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_view, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh started by autoRefresh in lazyLoad runs as a full load (0);
                        // every manual pull asks only for items newer than the first (2).
                        if (!isautoRefresh) {
                            querytype = 2;
                        } else {
                            querytype = 0;
                        }
                        loadData();
                        // Cleared after the load starts so that only a refresh started by lazyLoad
                        // counts as automatic.
                        isautoRefresh = false;
                    }
                }, 100);
            }

            @Override
            public void onScrollY() {

            }
        });
        // the following are default settings
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // default is false
        mPtrFrame.setPullToRefresh(false);
        // default is true
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Marks the next refresh as automatic, so a pull that happens before lazyLoad fires is
        // also treated as a full load.
        isautoRefresh = true;

    }

    private void loadData() {
        // A result of -1 is treated as no connection. Only a full load switches to the no-network
        // panel; paging and refresh keep the current list visible.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            if (querytype == 0) {
                no_net_layout.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.GONE);
            }
            // The indicators still stop after a 100 ms delay, so the header and footer do not keep
            // spinning.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_view.onLoadComplete();
                    mPtrFrame.refreshComplete();
                }
            }, 100);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The access token is added only for a logged-in user; other requests carry just the
            // default parameters.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("querytype", "" + querytype);
            params.put("querycount", "10");
            params.put("topictype", 98 + "");
            if (querytype == 0) {
                params.put("startid", "" + startid);
            } else if (querytype == 1) {
                // Reads the last item's id, so mData must not be empty here. This holds because
                // iscontinue, which gates loadMore, is set only from a reply that carried items.
                params.put("startid", "" + mData.get(mData.size() - 1).id);
            } else {//querytype == 2
                // An empty list sends cursor 0; a list whose first item has id 57 sends startid
                // 57.
                if (mData.size() == 0) {
                    firstid = 0;
                } else {
                    firstid = mData.get(0).id;
                }
                params.put("startid", "" + firstid);
            }
            // The signature is built from the parameters put so far, so it has to stay the last
            // entry; anything added after it would be left out of the signed values.
            params.put("sign", SignUtil.getFialSign(params));

            LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("topic/list", params));

            GsonRequestPost<ArticleSubjectBean> gsonRequest = new GsonRequestPost<ArticleSubjectBean>(UrlBuilder.getInstance().makeRequest("topic/list"), ArticleSubjectBean.class,
                    null, LoadDataListener(),
                    DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private Response.Listener<ArticleSubjectBean> LoadDataListener() {
        return new Response.Listener<ArticleSubjectBean>() {
            @Override
            public void onResponse(ArticleSubjectBean response) {
                // The indicators stop after 100 ms whatever the reply code, so a rejected token or
                // an empty page also ends the spinner.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        lv_view.onLoadComplete();
                    }

                }, 100);
                // The merge below follows querytype as it stands when the reply arrives.
                if (response.code == 0) {
                    // Any successful reply, even an empty one, ends the automatic first load that
                    // lazyLoad would otherwise trigger.
                    isPrepared = false;
                    LogUtils.logErro("kktest", response.message);
                    if (response.data == null || response.data.datalist.size() == 0) {
                        // An empty page from paging or refresh leaves both the list and iscontinue
                        // unchanged; only a full load shows the empty message.
                        if (querytype == 0) {
                            tv_nodata.setText("没有漫画专题");
                            tv_nodata.setVisibility(View.VISIBLE);
                            ll_layout.setVisibility(View.GONE);
                        }
                    } else {
                        if (querytype == 1) {
                            iscontinue = response.data.iscontinue;
                            mData.addAll(response.data.datalist);
                            lastid = response.data.datalist.get(response.data.datalist.size() - 1).id;
                        } else if (querytype == 2) {
                            // Newer items go to the head in the order received. With a first id of
                            // 57 and a reply of 60, 59, 58, the list starts at 60 and firstid
                            // becomes 60. iscontinue is left alone here.
                            mData.addAll(0, response.data.datalist);
                            firstid = response.data.datalist.get(0).id;
                        } else {
                            ll_layout.setVisibility(View.VISIBLE);
                            no_net_layout.setVisibility(View.GONE);
                            // The reply's own list becomes mData, so later appends and the click
                            // handler work on the same list the adapter is given.
                            mData = response.data.datalist;
                            iscontinue = response.data.iscontinue;
                        }
                        rankAdapter.setData(mData);
                        rankAdapter.notifyDataSetChanged();
                    }
                } else if (response.code == 10001 || response.code == 10002) {//token过期,登录状态过期，需要重新登录
                    ShowLoginUtils.showLogin(getActivity(), 2);
                }

            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the success path, the indicators stop at once, and the loaded list stays
                // as it was.
                lv_view.onLoadComplete();
                mPtrFrame.refreshComplete();
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        // False until a full load or a page reports more items, so paging is refused before the
        // first successful load.
        if (!iscontinue) {
            lv_view.finishLoad("已经到底了，别划了~");
        } else {
            lv_view.setText("正在努力加载中");
            // querytype must be set before loadData, which reads it to use the last item's id as
            // startid.
            querytype = 1;
            loadData();
        }
    }

    @Override
    protected void lazy() {

    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment. isPrepared turns false after the first successful
        // reply, so later visibility changes do not reload.
        if (isPrepared && isVisible) {
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Set inside the delayed task so that onRefreshBegin, which autoRefresh
                    // triggers, sees it and runs a full load.
                    isautoRefresh = true;
                    mPtrFrame.autoRefresh();
                }
            }, 100);
        }
    }

}
