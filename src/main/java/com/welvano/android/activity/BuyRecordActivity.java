/*
 * Lists the user's purchase records page by page, ten at a time, from the uc/paid/list endpoint.
 * onCreate starts at page 1 and requests it. loadMore is called by the list when scrolled to the
 * end and repeats the request while iscontinue is true. Each successful page is appended to mData
 * and the adapter is given the whole list; the page number advances only when the server reports
 * more pages. Tapping a record opens ColumnWebActivity for its series id.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.BugRecordAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BuyRecordBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买记录
 */
public class BuyRecordActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore {
    /**
     * All records loaded so far, across pages, in arrival order; item positions index into it.
     */
    private ArrayList<BuyRecordBean.DataItem> mData;
    /**
     * Server flag saying more pages exist. It starts true so the first request runs, and it gates
     * loadMore.
     */
    private boolean iscontinue;
    /**
     * Page to request next, starting at 1; increased only after a non-empty page that has more to
     * follow.
     */
    private int pageindex;
    private LoadMoreListView lv_view;
    private BugRecordAdapter bugRecordAdapter;
    private TextView tv_empty_view;
    private RelativeLayout rl_layout;
    private LinearLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bug_record);
        mData = new ArrayList<BuyRecordBean.DataItem>();
        iscontinue = true;
        pageindex = 1;
        initView();
        loadData();
    }

    private void loadData() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The token is sent only when logged in; otherwise the request goes without it and the
            // server's answer decides what happens.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("pageindex", "" + pageindex);
            params.put("pagesize", "" + 10);
            // The sign is computed over the map including pageindex and pagesize, so it is put
            // last.
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is built only for logging; the request below posts the params to the same
            // path.
            String url = UrlBuilder.getInstance().showUrl("uc/paid/list",params);
            LogUtils.logErro("kktest",url);
            GsonRequestPost<BuyRecordBean> gsonRequest = new GsonRequestPost<BuyRecordBean>(UrlBuilder.getInstance().makeRequest("uc/paid/list"),
                    BuyRecordBean.class, null, LoadDataListener(),
                    DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // Shown each time a page is requested, including load-more requests.
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private void initView() {
        tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
        lv_view = (LoadMoreListView) findViewById(R.id.lv_view);
        bugRecordAdapter = new BugRecordAdapter(this);
        lv_view.setAdapter(bugRecordAdapter);
        lv_view.setLoadMoreListen(this);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks at positions beyond the loaded records.
                if (position < mData.size()){
                    Intent intent = new Intent(BuyRecordActivity.this, ColumnWebActivity.class);
                    intent.putExtra("id", mData.get(position).seriesid);
                    startActivity(intent);
                }
            }
        });
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        ((TextView)findViewById(R.id.tv_title)).setText("购买记录");
        findViewById(R.id.ll_back).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }

    }


    private Response.Listener<BuyRecordBean> LoadDataListener() {
        return new Response.Listener<BuyRecordBean>() {

            @Override
            public void onResponse(BuyRecordBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                // Called before looking at the result so the list can trigger another load
                // afterwards.
                lv_view.onLoadComplete();
                if (response.code == 0) {
                    // Example: page 1 returns ten records with iscontinue true, so mData holds 10
                    // and pageindex becomes 2. If page 2 then returns four with iscontinue false,
                    // mData holds 14, pageindex stays 2 and the end text is shown.
                    if (response.data.datalist.size() != 0) {
                        mData.addAll(response.data.datalist);
                        bugRecordAdapter.setData(mData);
                        bugRecordAdapter.notifyDataSetChanged();
                        iscontinue = response.data.iscontinue;
                        if (iscontinue) {
                            pageindex++;
                        } else {
                            lv_view.showFinishText("已经到底了，别划了~");
                        }
                    } else {
                        // An empty first page swaps the list for the empty view. An empty later
                        // page changes nothing: iscontinue keeps its value, and the next loadMore
                        // asks for the same page again.
                        if (pageindex == 1) {
                            tv_empty_view.setVisibility(View.VISIBLE);
                            lv_view.setVisibility(View.GONE);
                        }

                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(BuyRecordActivity.this, 2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // pageindex is not changed on failure, so the next loadMore retries the same page.
                lv_view.onLoadComplete();
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(),
                        R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        // Does nothing once the server has said there are no more pages.
        if (iscontinue) {
            lv_view.setText("正在努力加载中");
            loadData();
        }
    }
}
