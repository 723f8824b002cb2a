/*
 * Shows a paged list of disease topics from topic/list with pull-to-refresh and load-more, and
 * fetches only once the fragment is both prepared and visible. lazyLoad starts an automatic
 * refresh whose first run loads the default page. Later pulls send the first shown id and prepend
 * the results, while reaching the end sends the last id and appends them. Each trigger sets
 * querytype before loadData, and querytype decides both the startid sent and how the response
 * merges into mData. Success and no-network paths stop the refresh header and load-more footer
 * after 100 ms, and errors stop them at once.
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
import com.welvano.android.activity.DiseaseWebActivity;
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
 * 疾病专题列表
 */

public class DiseaseSubjectFragment extends LazyFragment implements LoadMoreListView.OnLoadMore{
    private LoadMoreListView lv_view;
    private RelativeLayout ll_layout;
    private LinearLayout no_net_layout;
    private Button btn_reload;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * True only until the first refresh runs, so the automatic refresh from lazyLoad uses
     * querytype 0 and later manual pulls use 2.
     */
    private boolean isautoRefresh;
    private int querytype;//获取方式：默认0、加载下一页1、下拉刷新2
    /**
     * Never assigned in this class, so a default load always sends 0.
     */
    private int startid;
    private int firstid;
    private ArticleSubjectAdapter rankAdapter;
    private ArrayList<ArticleSubjectBean.Datalist> mData;
    /**
     * Server flag that loadMore checks; another page is requested only while it is true.
     */
    protected boolean iscontinue;
    private int lastid;
    private TextView tv_nodata,refresh_Textview;
    private int width;
    /**
     * Set once the views exist and cleared after the first successful response, so lazyLoad stops
     * triggering refreshes after the first successful load.
     */
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_subject, container, false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, passed to ArticleSubjectAdapter.
        width = dm.widthPixels;
        mData=new ArrayList<>();
        initView(view);
        // The views are ready from here on, so lazyLoad may start the first refresh.
        isPrepared=true;
        return view;
    }
    private void initView(View view) {
        tv_nodata = (TextView)view.findViewById(R.id.tv_nodata);
        ll_layout = (RelativeLayout) view.findViewById(R.id.ll_layout);
        no_net_layout = (LinearLayout) view.findViewById(R.id.no_net_layout);
        btn_reload = (Button)view.findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload retries the default load, which restores the list layout when it
                // succeeds.
                querytype = 0;
                loadData();
            }
        });
        refresh_Textview= (TextView) view.findViewById(R.id.refresh_Textview);

        lv_view = (LoadMoreListView) view.findViewById(R.id.lv_view);
        rankAdapter = new ArticleSubjectAdapter(getActivity(),width);
        lv_view.setAdapter(rankAdapter);
        lv_view.setLoadMoreListen(this);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tracking event is posted for every tap, but only positions below
                // mData.size() open a topic; rows past the data open nothing.
                EventBus.getDefault().post("topicconcentratepage_diseasetopiclistitemclick");
                if (position<mData.size()){
                    Intent intent = new Intent(getActivity(), DiseaseWebActivity.class);
                    intent.putExtra("id",(long)mData.get(position).id);
                    intent.putExtra("href",mData.get(position).href);
                    startActivity(intent);
                }


            }
        });
        mPtrFrame = (PtrClassicFrameLayout)view.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when lv_view cannot scroll further up, so the gesture
                // does not compete with list scrolling.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_view, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms, the first run (the automatic refresh) loads with querytype 0 and
                // every later pull loads with 2.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isautoRefresh) {
                            querytype = 0;
                        }  else {
                            querytype = 2;
                        }
                        loadData();
                        isautoRefresh=false;
                    }
                },100);
            }

            @Override
            public void onScrollY() {

            }
        });
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, the refresh starts on release instead of as soon as the pull passes the
        // threshold, and the header stays shown while loading.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        isautoRefresh=true;
    }

    private void loadData() {
        // A result of -1 from getAPNType sends no request. Only a default load switches to the
        // no-network layout; pull and load-more just stop their indicators after 100 ms and keep
        // the current rows.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            if(querytype==0){
                no_net_layout.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.GONE);
            }
     new Handler().postDelayed(new Runnable() {
         @Override
         public void run() {
             lv_view.onLoadComplete();
             mPtrFrame.refreshComplete();
         }
     },100);
        } else {
              Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("querytype", ""+querytype);
        // Pages hold ten items, and every request sends topictype 100.
        params.put("querycount", "10");
        params.put("topictype", 100+"");
        // startid depends on querytype. With ids [57, 42, 30] shown, load more sends 30, a pull
        // sends 57 and a default load sends startid. Load more reads the last element, which works
        // because iscontinue is set true only by a non-empty response.
        if (querytype == 0) {
            params.put("startid", "" + startid);
        } else if(querytype == 1){
            params.put("startid", "" + mData.get(mData.size()-1).id);
        }else{
            if (mData.size()==0){
                // An empty list sends 0 as the startid for a pull.
                firstid=0;
            }else{
                firstid = mData.get(0).id;
            }
            params.put("startid",""+firstid);
        }

        // sign is added last, so the map handed to SignUtil holds querytype, querycount, topictype
        // and startid.
        params.put("sign", SignUtil.getFialSign(params));
        LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("topic/list", params));
        GsonRequestPost<ArticleSubjectBean> gsonRequest = new GsonRequestPost<ArticleSubjectBean>(
                UrlBuilder.getInstance().makeRequest("topic/list"),
                 ArticleSubjectBean.class, null, LoadDataListener(),
                DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private Response.Listener<ArticleSubjectBean> LoadDataListener() {
        return new Response.Listener<ArticleSubjectBean>() {

            @Override
            public void onResponse(ArticleSubjectBean response) {
                // The indicators stop 100 ms later whatever the code or contents of the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        lv_view.onLoadComplete();
                    }
                },100);
                if (response.code == 0) {
                    // Any code 0 response ends the automatic refreshing from lazyLoad.
                    isPrepared=false;
                    LogUtils.logErro("kktest", response.message);
                    if(response.data!=null&&response.data.datalist.size()!=0){
                        // Load more appends the rows and updates iscontinue. A pull prepends the
                        // rows and keeps iscontinue. A default load replaces mData, updates
                        // iscontinue and restores the list layout.
                        if (querytype == 1) {//加载更多的逻辑
                            iscontinue=response.data.iscontinue;
                            mData.addAll(response.data.datalist);
                            lastid=response.data.datalist.get(response.data.datalist.size()-1).id;
                        }else if(querytype ==2 ){
                            mData.addAll(0,response.data.datalist);
                            firstid=response.data.datalist.get(0).id;
                        }else{//首次加载的逻辑
                            ll_layout.setVisibility(View.VISIBLE);
                            no_net_layout.setVisibility(View.GONE);
                            mData = response.data.datalist;
                            iscontinue = response.data.iscontinue;
                        }
                        rankAdapter.setData(mData);
                        rankAdapter.notifyDataSetChanged();
                    }else{
                        // An empty or missing page changes the screen only for a default load,
                        // which shows the no-data text. Empty pages from pulls or load more leave
                        // everything as it is.
                        if(querytype==0){
                            tv_nodata.setText("\u6ca1\u6709\u75be\u75c5\u4e13\u9898");
                            tv_nodata.setVisibility(View.VISIBLE);
                            ll_layout.setVisibility(View.GONE);
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    // Codes 10001 and 10002 open the login screen; other non-zero codes show no
                    // message and leave the rows unchanged.
                    ShowLoginUtils.showLogin(getActivity(),2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures stop both indicators immediately and keep the current rows.
                lv_view.onLoadComplete();
                mPtrFrame.refreshComplete();
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        // When the server reported no more pages, the footer shows its end text and no request is
        // sent. Otherwise the footer shows its loading text and the page after the last id is
        // requested.
        if (!iscontinue) {
            lv_view.finishLoad("\u5df2\u7ecf\u5230\u5e95\u4e86\uff0c\u522b\u5212\u4e86~");
        } else {
            lv_view.setText("\u6b63\u5728\u52aa\u529b\u52a0\u8f7d\u4e2d");
            querytype=1;
            loadData();
        }
    }

    @Override
    protected void lazyLoad() {
        // Loading needs both the views from onCreateView and isVisible, which is inherited from
        // LazyFragment; a call before both are true returns without loading.
        if (!isPrepared || !isVisible) {
            return;
        }
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                    // autoRefresh runs onRefreshBegin, and on the first run isautoRefresh is still
                    // true, so the default page loads with querytype 0.
                    mPtrFrame.autoRefresh();
            }
        },100);
    }
    @Override
    protected void lazy() {

    }
}
