/*
 * Shows a paged list fetched from the "paid/index" endpoint and opens ColumnWebActivity for a
 * tapped item. onCreate starts at page 1 and calls loadData, which signs the parameters and queues
 * a POST. LoadDataListener appends each returned page to mData, hands the list to the adapter and
 * advances pageindex while the server reports more pages. LoadMoreListView calls loadMore at the
 * end of the list, and a fetch happens only while iscontinue is true. EventBus events either mark
 * one loaded item as paid or reset paging and reload from page 1.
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
import com.welvano.android.adapter.PayListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.PayListBean;
import com.welvano.android.bean.PaySuccessBean;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 精选页面
 */
public class PayListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore {
    private LoadMoreListView lv_view;
    /**
     * Items from every page loaded so far, in arrival order. List positions index into it, and the
     * item click handler relies on that.
     */
    private ArrayList<PayListBean.Datalist> mData;
    /**
     * Server-reported flag for whether more pages exist. It starts true so the first load and
     * loadMore may run.
     */
    private boolean iscontinue;
    /**
     * One-based page number sent with the next request. It only advances after a non-empty page
     * that reports more data.
     */
    private int pageindex;
    private LinearLayout dialog;
    private RelativeLayout rl_layout;
    private PayListAdapter payListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);
        // Registration here is paired with unregister in onDestroy, so the bus stops delivering to
        // this activity once it is destroyed.
        EventBus.getDefault().register(this);
        mData = new ArrayList<>();
        iscontinue = true;
        pageindex = 1;
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Scans the loaded items for the event id and marks the first match as paid. If no loaded item
     * has that id, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PaySuccessBean event) {
        for (int i = 0; i < mData.size(); i++) {
            long id = mData.get(i).id;
            if (event.id == id) {
                mData.get(i).ispaid = 1;
                payListAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Only these two strings trigger a refresh. The reset clears the footer, the loaded items
        // and the paging state, so the list restarts from page 1 instead of appending.
        if (event.equals("pay_success_refresh") || event.equals("homepagefragment_refresh")) {
            lv_view.reset();
            mData.clear();
            pageindex = 1;
            iscontinue = true;
            loadData();
        }
    }

    private void loadData() {
        // A result of -1 is handled as no network: only a toast appears, and no request or dialog
        // is started.
        int netState = CheckNetUtils.getAPNType(this);
        if (netState == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("pageindex", pageindex + "");
            params.put("pagesize", "10");
            // The sign is computed over the map as filled so far, including page and size, and is
            // then added itself. Any entry put afterwards would not be covered by it.
            String sign = SignUtil.getFialSign(params);
            params.put("sign", sign);
            // only the endpoint is logged, the parameters carry the access token
            LogUtils.logErro("kktest", UrlBuilder.getInstance().makeRequest("paid/index"));
            GsonRequestPost<PayListBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("paid/index"), PayListBean.class, null, LoadDataListener(), DataErrorListener(), params
            );
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private void initView() {
        lv_view = (LoadMoreListView) findViewById(R.id.lv_view);
        payListAdapter = new PayListAdapter(this);
        lv_view.setAdapter(payListAdapter);
        lv_view.setLoadMoreListen(this);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside mData are ignored, so only loaded items open
                // ColumnWebActivity, which receives the item id as a long extra.
                if (position < mData.size()) {
                    Intent intent = new Intent(PayListActivity.this, ColumnWebActivity.class);
                    intent.putExtra("id", (long) mData.get(position).id);
                    startActivity(intent);
                }
            }
        });
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("付费精选");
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


    /**
     * 加载栏目数据
     */
    private Response.Listener<PayListBean> LoadDataListener() {
        return new Response.Listener<PayListBean>() {
            @Override
            public void onResponse(PayListBean response) {
                // The dialog and the footer loading state are cleared before the code is checked,
                // so both end whatever the result.
                ProgressDialogUtils.Close(dialog, rl_layout);
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                lv_view.onLoadComplete();
                if (response.code == 0) {
                    // An empty page returns early with pageindex and iscontinue unchanged, so a
                    // later loadMore requests the same page again.
                    if (response.data.datalist.size() == 0) {
                        return;
                    }
                    // Pages are appended. After two full pages mData holds 20 items, and pageindex
                    // is 3 if the second page reported more data.
                    mData.addAll(response.data.datalist);
                    payListAdapter.setData(mData);
                    payListAdapter.notifyDataSetChanged();

                    iscontinue = response.data.iscontinue;
                    if (iscontinue == true) {
                        pageindex += 1;
                    } else {
                        lv_view.showFinishText("已经到底了，别划了~");
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    // Codes 10001 and 10002 open the login prompt. Any other non-zero code is
                    // dropped without a message.
                    ShowLoginUtils.showLogin(PayListActivity.this, 2);
                }

            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request leaves pageindex and iscontinue as they were, so the next
                // loadMore retries the same page.
                lv_view.onLoadComplete();
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(PayListActivity.this.getApplicationContext(), R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        // Called by LoadMoreListView. Once iscontinue is false, reaching the end of the list does
        // nothing.
        if (iscontinue == true) {
            lv_view.setText("正在努力加载中");
            loadData();
        }
    }
}
