/*
 * Shows a paged list of videos for the id passed in the launching Intent, requested from
 * mp/video/list ten at a time. A single loadData method serves three request kinds, chosen by
 * querytype. Kind 0 loads the first page and replaces mData. Kind 1 appends the page after the
 * last item and is triggered by LoadMoreListView's loadMore. Kind 2 prepends the page returned for
 * the first item's id and is triggered by a pull on the PtrClassicFrameLayout. The response
 * listener merges the results into mData, pushes the list to VideoDoctorListAdapter and, after a
 * short delay, ends the pull and load-more indicators. Tapping an item opens
 * NewVideoDetailsActivity with that item's id.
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
import com.welvano.android.adapter.VideoDoctorListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.VideoDoctorListBean;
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

public class VideoListActivity extends BaseActivity implements LoadMoreListView.OnLoadMore, View.OnClickListener {
    private long id;
    /**
     * True while the server reports more pages; loadMore sends nothing when it is false, and the
     * list shows its finish text instead.
     */
    protected boolean iscontinue;
    private LoadMoreListView lv_view;
    private VideoDoctorListAdapter rankAdapter;
    /**
     * Request kind for the next loadData call: 0 is the first page, 1 is load more, 2 is pull
     * refresh. The value persists between calls, so the reload button repeats whichever kind was
     * last set.
     */
    private int querytype;
    private int firstid;
    private int lastid;
    private int startid;
    private TextView refresh_Textview;
    private ArrayList<VideoDoctorListBean.Datalist> mData;
    private View mTv_nodata;
    private TextView tv_title;
    private LinearLayout no_net_layout;
    private Button btn_reload;
    private RelativeLayout ll_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        mData = new ArrayList<>();
        // Defaults to 0 when the Intent carries no id extra; the value is sent as the id param of
        // every request.
        id = getIntent().getLongExtra("id", 0);
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("视频");
        findViewById(R.id.ll_back).setOnClickListener(this);
        mTv_nodata = findViewById(R.id.tv_nodata);
        ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });

        refresh_Textview = (TextView) findViewById(R.id.refresh_Textview);
        lv_view = (LoadMoreListView) findViewById(R.id.lv_view);
        rankAdapter = new VideoDoctorListAdapter(this);
        lv_view.setAdapter(rankAdapter);
        lv_view.setLoadMoreListen(this);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on positions not backed by mData are ignored; the item id is cast to long
                // for the extra.
                if (position < mData.size()) {
                    Intent intents = new Intent(VideoListActivity.this, NewVideoDetailsActivity.class);
                    intents.putExtra("id", (long) mData.get(position).id);
                    startActivity(intents);
                }
            }
        });


        //下拉刷新
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms, picks the request kind: the first refresh, started by autoRefresh
                // while isautoRefresh is set, loads page one (0), and every later pull is a
                // refresh (2). isautoRefresh is cleared after loadData so only that first pass
                // uses 0.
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

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can only start when lv_view is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_view, header);
            }

            @Override
            public void onScrollY() {
            }
        });

        // Pull tuning: resistance 1.7 slows the drag, and a pull of 1.2 times the header height is
        // needed to trigger a refresh. With setPullToRefresh(false) the refresh starts on release,
        // and the header stays visible while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Must be set before autoRefresh fires so that the initial refresh is handled as a
        // first-page load.
        isautoRefresh = true;
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

    }


    private PtrClassicFrameLayout mPtrFrame;
    private boolean isautoRefresh;

    /**
     * 加载数据
     */
    private void loadData() {

        // Without a connection no request is sent. On a first-page attempt the no-network panel
        // replaces the list, and both indicators are ended 100 ms later so no spinner stays up.
        if (CheckNetUtils.getAPNType(this) == -1) {
            if (querytype == 0) {
                no_net_layout.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.GONE);
            }

            new Handler().postDelayed(new Runnable() {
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
            params.put("querytype", "" + querytype);
            params.put("querycount", "" + 10);
            params.put("id", "" + id);
            // startid depends on querytype. For example, with mData ids 40 down to 31, load more
            // sends 31 (the last item) and pull refresh sends 40 (the first item), or 0 when mData
            // is empty. A first-page load sends the startid field, which this class leaves at its
            // default of 0.
            if (querytype == 0) {
                params.put("startid", "" + startid);
            } else if (querytype == 1) {
                // Load more relies on mData holding at least one item.
                params.put("startid", "" + mData.get(mData.size() - 1).id);
            } else {
                if (mData.size() == 0) {
                    firstid = 0;
                } else {
                    firstid = mData.get(0).id;
                }
                params.put("startid", "" + firstid);
            }
            // The sign covers every param put above, so it is added last.
            params.put("sign", SignUtil.getFialSign(params));

            GsonRequestPost<VideoDoctorListBean> gsonRequest = new GsonRequestPost<VideoDoctorListBean>(UrlBuilder
                    .getInstance().makeRequest("mp/video/list"), VideoDoctorListBean.class, null, LoadDataListener(),
                    DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }


    private Response.Listener<VideoDoctorListBean> LoadDataListener() {
        return new Response.Listener<VideoDoctorListBean>() {

            @Override
            public void onResponse(VideoDoctorListBean response) {
                // Only code 0 with a non-empty datalist changes mData. An empty result on a
                // first-page load shows the no-data view, while an empty load-more or refresh
                // result leaves the list as it is.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null && response.data.datalist.size() != 0) {
                        // Load more appends and updates iscontinue. Refresh inserts at the front
                        // and leaves iscontinue unchanged. A first-page load replaces mData with
                        // the response list itself and restores the list panel that a no-network
                        // state hid.
                        if (querytype == 1) {
                            iscontinue = response.data.iscontinue;
                            mData.addAll(response.data.datalist);
                            lastid = response.data.datalist.get(response.data.datalist.size() - 1).id;
                        } else if (querytype == 2) {
                            mData.addAll(0, response.data.datalist);
                            firstid = response.data.datalist.get(0).id;
                        } else {
                            ll_layout.setVisibility(View.VISIBLE);
                            no_net_layout.setVisibility(View.GONE);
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
                } else if (response.code == 10001 || response.code == 10002) {
                    // Codes 10001 and 10002 open the login flow with argument 2.
                    ShowLoginUtils.showLogin(getApplicationContext(), 2);
                }
                // Runs for every response, whatever its code: after 100 ms it ends both indicators
                // and shows the end-of-list text when iscontinue is false.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mPtrFrame.refreshComplete();
                        lv_view.onLoadComplete();
                        if (!iscontinue) {
                            lv_view.showFinishText("已经到底了，别划了~");
                        }
                    }

                }, 100);


            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Ends both indicators at once so no spinner stays up, and leaves mData untouched.
                lv_view.onLoadComplete();
                mPtrFrame.refreshComplete();
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }


    @Override
    public void loadMore() {
        // Called by LoadMoreListView; once the server has reported no further pages, no request is
        // made.
        if (iscontinue) {
            lv_view.setText("正在努力加载中");
            querytype = 1;
            loadData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

}
