/*
 * Shows a paged list of live sessions fetched by signed POST requests, either the general listing
 * or a keyword search chosen by the "tag" extra. Pull-to-refresh, which also runs once
 * automatically on open, resets to page 1 and calls loadData; scrolling to the list end calls
 * loadMore, which fetches the next page only while the server says more exist. loadData, the
 * response listener and loadMore share pageindex, iscontinue and mData, so the page advances only
 * after a successful response. Tapping a row opens ReviewActivity when its livestatus is -1,
 * otherwise LiveDetailActivity, passing the row id.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.LiveAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.LiveBean;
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

public class LiveActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore {

    private LoadMoreListView lv_view;
    private LiveAdapter liveAdapter;
    /**
     * Every row loaded so far; a page-1 response replaces it with the response's own list, later
     * pages are appended, and the same reference is handed to the adapter.
     */
    private  ArrayList<LiveBean.Datalist> mData;
    /**
     * 是否拉取下一页
     */
    protected boolean iscontinue;
    private PtrClassicFrameLayout mPtrFrame;
    private int width;
    /**
     * One-based page to request next; reset to 1 on refresh and incremented only after a
     * successful page when more remain.
     */
    private int pageindex;
    private LinearLayout no_net_layout;
    private Button btn_reload;
    private View mTv_nodata;
    private RelativeLayout ll_layout;
    /**
     * Search keyword from the intent; sent only when tag is non-zero.
     */
    String key="";
    /**
     * 0 (also the default when the extra is absent) selects the general listing, any other value
     * selects search.
     */
    int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        mData=new ArrayList<>();
        // Page 1 must be set before the automatic refresh started in initView issues the first
        // request.
        pageindex=1;
        tag=getIntent().getIntExtra("tag",0);
        key=getIntent().getStringExtra("key");
        // Runs after setContentView because it looks up views in that layout.
        initView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(this);

        TextView tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText("访谈直播");

        mTv_nodata=this.findViewById(R.id.tv_nodata);
        ll_layout=(RelativeLayout) this.findViewById(R.id.ll_layout);
        no_net_layout=(LinearLayout)findViewById(R.id.no_net_layout);
        btn_reload=(Button)findViewById(R.id.btn_reload);
        // Retries with the current pageindex rather than resetting it, so a failed page is fetched
        // again.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               loadData();
            }
        });
        lv_view=(LoadMoreListView) findViewById(R.id.lv_view);
        liveAdapter=new LiveAdapter(this);
        lv_view.setAdapter(liveAdapter);
        lv_view.setLoadMoreListen(this);

        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the loaded row count are ignored, so only rows backed by
                // mData open a screen.
                if(position<mData.size()) {
                    // A livestatus of -1 routes to ReviewActivity, any other value to
                    // LiveDetailActivity; both get the id as a long extra.
                    if (mData.get(position).livestatus==-1){
                        Intent intent=new Intent(LiveActivity.this, ReviewActivity.class);
                        intent.putExtra("id", (long)mData.get(position).id);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(LiveActivity.this, LiveDetailActivity.class);
                        intent.putExtra("id", (long) mData.get(position).id);
                        startActivity(intent);
                    }
                }
            }
        });
        mPtrFrame= (PtrClassicFrameLayout) this.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Checks lv_view rather than the content argument, so a pull starts a refresh only
                // when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_view, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 100 ms it resets the list's load-more state and returns to page 1, so the
                // response replaces mData instead of appending to it.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_view.reset();
                        pageindex = 1;
                        loadData();
                    }
                }, 100);
            }

            @Override
            public void onScrollY() {

            }

        });

        // Resistance 1.7 slows the drag; release must pass 1.2 times the header height; with
        // setPullToRefresh(false) the refresh fires on release, and the header stays visible while
        // loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // Triggers onRefreshBegin, so the first load of the screen goes through the same path as a
        // manual pull.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:finish();break;
        }
    }

    public void loadData(){

        // An APN type of -1 is treated as no network: no request is sent, and both loading
        // indicators are closed after 100 ms.
        if(CheckNetUtils.getAPNType(this)==-1){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    lv_view.onLoadComplete();
                    mPtrFrame.refreshComplete();
                }
            },100);
            ToastUtils.ShowShort(this, R.string.network_failed);
            return;
        }
        Map<String, String> params=new HashMap<String,String>();
        // Default parameters go in first so the request-specific values put afterwards override
        // any same-named defaults.
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if(BaseApplication.getInstance().isLogin()){
            // The access token is sent only for a logged-in user.
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        String action;
        if(tag==0){
            action="live/index";
        }else{
            action="search/live";
            params.put("key", key);
        }
        params.put("pageindex", pageindex+"");
        params.put("pagesize", "10");
        // The signature is computed over the map as it stands here, so it must stay after every
        // other put; a parameter added later would not be covered.
        params.put("sign", SignUtil.getFialSign(params));
        // keep the access token out of the log
        Map<String, String> logParams=new HashMap<String,String>(params);
        logParams.remove("accesstoken");
        LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl(action,logParams));

        // Passes null for the headers argument; fresh listeners are built for each request.
        GsonRequestPost<LiveBean> gsonRequest=new GsonRequestPost<LiveBean>(UrlBuilder.getInstance().makeRequest(action),
                LiveBean.class, null,LoadDataListener(), DataErrorListener(),params);
        BaseApplication.AddRequestToQueue(gsonRequest);

    }

    private Response.Listener<LiveBean> LoadDataListener() {
        return new Response.Listener<LiveBean>() {
            @Override
            public void onResponse(LiveBean response) {
                if (response.code == 0) {
                    iscontinue = response.data.iscontinue;
                    LogUtils.logErro("kktest", response.message);
                    // An empty first page shows the no-data view and hides the list; an empty
                    // later page leaves the list as it was.
                    if (response.data.datalist.size() != 0) {
                        if (pageindex == 1) {
                            mData = response.data.datalist;
                        } else {
                            mData.addAll(response.data.datalist);
                        }

                        liveAdapter.setData(mData);
                        liveAdapter.notifyDataSetChanged();

                    } else {
                        if(pageindex==1) {
                            mTv_nodata.setVisibility(View.VISIBLE);
                            ll_layout.setVisibility(View.GONE);
                        }
                    }

                }else if (response.code==10001||response.code==10002){
                    // Codes 10001 and 10002 open the login prompt with mode 2; mData and pageindex
                    // are left unchanged.
                    ShowLoginUtils.showLogin(LiveActivity.this, 2);
                }
                // Captured as a final local so the delayed Runnable can tell success from a
                // non-zero code.
                final boolean loaded = response.code == 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        lv_view.onLoadComplete();
                        // iscontinue keeps its previous value when the code is not 0, but the
                        // page only advances after a response with code 0.
                        if (iscontinue) {
                            if (loaded) {
                                pageindex++;
                            }
                        } else {
                            // No more pages: the footer shows its end-of-list text and pageindex
                            // stays put.
                            lv_view.showFinishText("已经到底了，别划了~");
                        }
                    }
                },100);
            }
        };
    }

    /**
     * Closes both indicators and leaves pageindex unchanged, so the next pull or reload asks for
     * the same page again.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lv_view.onLoadComplete();
                mPtrFrame.refreshComplete();
                ToastUtils.ShowShort(LiveActivity.this, R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        // pageindex was already advanced after the last successful page; for example, page 1
        // arrives with iscontinue true, pageindex becomes 2, and this call requests page 2.
        if(iscontinue){
            lv_view.setText("正在努力加载中");
            loadData();
        }
    }
}
