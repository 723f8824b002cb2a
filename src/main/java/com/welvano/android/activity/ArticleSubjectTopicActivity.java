/*
 * Lists article topics (topictype 99) from "topic/list" in a pull-to-refresh frame with load-more
 * paging. initView fires one automatic refresh after 100 ms, and the isautoRefresh flag makes that
 * first pass an initial load (querytype 0). Later pulls use querytype 2 to fetch items before the
 * first id, and loadMore uses querytype 1 to fetch items after the last id. The response listener
 * merges each result into mData according to the querytype in effect. Tapping a topic opens
 * ArticleSubjectActivity for that topic's id.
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
import com.welvano.android.adapter.ArticleSubjectAdapter;
import com.welvano.android.base.BaseActivity;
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

public class ArticleSubjectTopicActivity extends BaseActivity implements LoadMoreListView.OnLoadMore,View.OnClickListener{
    protected boolean iscontinue;
    /**
     * Rows shown by the adapter: an initial load replaces the list, a load-more appends to it, and
     * a pull refresh inserts at the front.
     */
    private ArrayList<ArticleSubjectBean.Datalist> mData = new ArrayList<ArticleSubjectBean.Datalist>();
    private ArticleSubjectAdapter rankAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * 0 means initial load, 1 means load more, and 2 means pull refresh. The value set just before
     * loadData also decides how the response is merged.
     */
    private int querytype;
    private LoadMoreListView lv_view;

    /**
     * Not assigned in this class, so an initial load always sends startid 0.
     */
    private int startid;
    private int firstid;
    private int lastid;
    /**
     * 是否是第一次加载
     */
    private boolean isautoRefresh;
    /**无网络图*/
    private LinearLayout no_net_layout;
    /**重新加载*/
    private Button btn_reload;
    private int width;
    private RelativeLayout ll_layout;
    private TextView refresh_Textview;
    /**暂无数据*/
    private View mTv_nodata;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_subject_topic);
        initView();
    }



    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("文章专题");

        // Shown only when an initial load returns no rows.
        mTv_nodata = findViewById(R.id.tv_nodata);
        ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        btn_reload = (Button)findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        refresh_Textview = (TextView)findViewById(R.id.refresh_Textview);
        lv_view = (LoadMoreListView)findViewById(R.id.lv_view);
        rankAdapter = new ArticleSubjectAdapter(this,width);
        lv_view.setAdapter(rankAdapter);
        lv_view.setLoadMoreListen(this);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event name is posted as a plain String on the default EventBus before the
                // bounds check, so footer taps post it too.
                EventBus.getDefault().post("topicconcentratepage_articletopiclistitemclick");
                // The list has no header, so position indexes mData directly. The id is cast to
                // long because ArticleSubjectActivity reads it with getLongExtra; an int extra
                // would not be found and would give 0.
                if (position < mData.size()) {
                    Intent intent = new Intent(ArticleSubjectTopicActivity.this, ArticleSubjectActivity.class);
                    intent.putExtra("id", (long)mData.get(position).id);
                    intent.putExtra("tag",1);
                    startActivity(intent);
                }
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_view, header);
            }

            @Override
            public void onScrollY() {
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // isautoRefresh is true only for the first automatic refresh, which loads with
                // querytype 0. Clearing the flag after loadData makes every later user pull send
                // querytype 2.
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
        // With pull-to-refresh off, the refresh starts on release, and setKeepHeaderWhenRefresh
        // keeps the header visible until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // The flag is set before autoRefresh is posted, so onRefreshBegin sees it on the first
        // pass.
        isautoRefresh = true;
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void loadData() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            // Only an initial load swaps in the no-network view; a failed pull or load-more keeps
            // the existing rows. Both indicators are ended after 100 ms in either case.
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
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("querytype",""+querytype);
            params.put("querycount",10+"");
            params.put("topictype",99+"");
            // The start id depends on querytype. For example, with row ids 30 down to 21, a
            // load-more sends 21 and a pull refresh sends 30; a pull on an empty list sends 0.
            if (querytype == 0) {
               params.put("startid",startid+"");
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
            // The signature must come after every other parameter, because it is computed over the
            // map as it stands.
            params.put("sign", SignUtil.getFialSign(params));
            LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("topic/list", params));
            GsonRequestPost<ArticleSubjectBean> gsonRequest = new GsonRequestPost<ArticleSubjectBean>(UrlBuilder.getInstance().makeRequest("topic/list"), ArticleSubjectBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }
    private Response.Listener<ArticleSubjectBean> LoadDataListener() {
        return new Response.Listener<ArticleSubjectBean>() {
            @Override
            public void onResponse(ArticleSubjectBean response) {
                //延迟结束下拉刷新和加载更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        lv_view.onLoadComplete();
                    }
                }, 100);
                // Both indicators are ended after 100 ms whatever the code turns out to be, so
                // success, login errors and other codes all stop the spinners.
                if (response.code == 0) {
                    LogUtils.logErro("kktest",response.message);
                    // An empty datalist changes no rows; only during an initial load does it
                    // switch to the no-data view.
                    if (response.data != null && response.data.datalist.size() != 0) {
                        if (querytype == 1) {
                            iscontinue = response.data.iscontinue;
                            mData.addAll(response.data.datalist);
                            lastid= response.data.datalist.get(response.data.datalist.size()-1).id;
                        } else if (querytype == 2) {
                            // New rows are inserted before the current first row. iscontinue is
                            // left unchanged, because a pull does not affect paging at the end.
                            mData.addAll(0, response.data.datalist);
                            firstid = response.data.datalist.get(0).id;
                        } else {
                            ll_layout.setVisibility(View.VISIBLE);
                            no_net_layout.setVisibility(View.GONE);
                            // The response's own list becomes mData, so later appends and inserts
                            // go into that same list.
                            mData = response.data.datalist;
                            iscontinue = response.data.iscontinue;
                        }

                        rankAdapter.setData(mData);
                        rankAdapter.notifyDataSetChanged();
                    } else {
                        if (querytype == 0) {
                            mTv_nodata.setVisibility(View.VISIBLE);
                            ll_layout.setVisibility(View.GONE);
                        }
                    }
                }else if(response.code == 10001||response.code == 10002){
                    ShowLoginUtils.showLogin(ArticleSubjectTopicActivity.this,2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the success path, the indicators are ended at once. mData is untouched,
                // so the rows stay on screen.
                lv_view.onLoadComplete();
                mPtrFrame.refreshComplete();
                ToastUtils.ShowShort(ArticleSubjectTopicActivity.this,R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        // When iscontinue is false, the end text replaces the footer and nothing is requested.
        // Otherwise the footer shows the loading text and the page after the last row's id is
        // fetched.
        if (!iscontinue) {
            lv_view.finishLoad("已经到底了，别划了~");
        } else {
            lv_view.setText("正在努力加载中");
            querytype = 1;
            loadData();
        }
    }

    public void onClick(View v){
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            default:break;

        }
    }
}
