/*
 * Shows a paged list of organizations fetched from the "policy/organization/list" endpoint, ten
 * per page, and lets the user follow or unfollow each one. loadData builds a signed parameter map
 * from the current page number and queues a POST. The success listener appends the page to the
 * shared list and advances currentpage while the server reports more data; the LoadMoreListView
 * then calls loadMore to repeat the cycle. A "doctorattention_refresh" string on EventBus resets
 * paging and reloads from page 1. The follow button in each row calls back into follow, which
 * posts to the add or cancel endpoint, flips the row's flag locally and broadcasts
 * "organcomeattention_refresh".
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
import com.welvano.android.adapter.OrganComeAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.OrganComeBean;
import com.welvano.android.bean.OrganListBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 入驻机构
 */
public class OrganizationComeActivity extends BaseActivity implements View.OnClickListener,OrganComeAdapter.FollowListener, LoadMoreListView.OnLoadMore, AdapterView.OnItemClickListener{
    RelativeLayout rl_layout;
    LoadMoreListView column_list_view;
    OrganComeAdapter adapter;
    /**
     * Page number sent as pageindex on the next request; it starts at 1 and only a successful
     * response whose data says more pages exist advances it.
     */
    public int currentpage = 1;
    /**
     * Last iscontinue flag from the server; loadMore reads it to choose between fetching another
     * page and showing the end-of-list footer.
     */
    private boolean iscontinue = true;
    private LinearLayout dialog;
    /**
     * Cleared on the first successful response and never set back, so the loading overlay appears
     * only until one page has loaded, not on later pages or refreshes.
     */
    public boolean showDialog = true;
    protected int viewHeight;
    /**
     * One list instance shared with the adapter; row positions from item clicks and follow
     * callbacks index straight into it.
     */
    ArrayList<OrganListBean> list = new ArrayList<OrganListBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_article);
        // Registered before the first load so refresh events are received for the whole life of
        // the activity; onDestroy undoes it.
        EventBus.getDefault().register(this);
        initView();
        loadData();

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals("doctorattention_refresh")) {
            // Resetting the page and clearing the list before reloading keeps the append in the
            // success listener from duplicating rows: on page 3, the event sets currentpage to 1,
            // empties the list and requests pageindex 1.
            currentpage = 1;
            list.clear();
            loadData();
        }
    }
    public void initView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("入驻机构");

        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        column_list_view = (LoadMoreListView) findViewById(R.id.health_number_list_view);
        adapter = new OrganComeAdapter(this, list);
        adapter.setListener(this);
        column_list_view.setAdapter(adapter);
        column_list_view.setLoadMoreListen(this);
        column_list_view.setOnItemClickListener(this);
    }

    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());

        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("pagesize", "10");
        params.put("pageindex", currentpage + "");
        // The signature is computed from the map as it stands here, so any parameter put after
        // this line would not be covered by it.
        params.put("sign", SignUtil.getFialSign(params));
        // This URL is built only for the log line; the request itself posts the params map to the
        // endpoint from makeRequest.
        String url = UrlBuilder.getInstance().showUrl("policy/organization/list", params);
        LogUtils.logErro("=======url=====",url);
        GsonRequestPost<OrganComeBean> gsonRequest = new GsonRequestPost<OrganComeBean>(UrlBuilder.getInstance().makeRequest(
                "policy/organization/list"),
                OrganComeBean.class,
                null,
                LoadDataListener(),
                DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        if (showDialog) {
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }


    private Response.Listener<OrganComeBean> LoadDataListener() {
        return new Response.Listener<OrganComeBean>() {
            @Override
            public void onResponse(OrganComeBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    showDialog = false;
                    if (response.data != null) {
                        // Worked case: page 1 arrives with iscontinue true, so currentpage becomes
                        // 2 for the next loadMore; with false it stays put and loadMore stops
                        // requesting.
                        iscontinue = response.data.iscontinue;
                        if (iscontinue)
                            currentpage++;
                        // Rows are appended, never replaced, which is why a refresh must clear the
                        // list first.
                        list.addAll(response.data.datalist);
                        adapter.setData(list);
                        column_list_view.onLoadComplete();
                    }
                }
            }
        };
    }


    /**
     * On failure the overlay opened in loadData is closed and the list leaves its loading state;
     * the page counter is left unchanged so the same page can be requested again.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                column_list_view.onLoadComplete();
                ToastUtils.ShowShort(OrganizationComeActivity.this,R.string.network_failed);
            }
        };
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;

        }
    }
    @Override
    public void loadMore() {
        if (iscontinue) {
            column_list_view.setText("正在努力加载中");
            loadData();
        } else {
            // When no more data exists, the end message is shown only if the loaded rows fill the
            // list view; otherwise a blank footer text is used.
            if (Utils.isFullScreen(column_list_view, viewHeight)) {
                column_list_view.finishLoad("已经到底了，别划了~");
            } else {
                column_list_view.finishLoad(" ");
            }
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks at positions past the loaded rows are ignored; otherwise the organization's id is
        // passed as the "id" extra to DoctorHomeActivity.
        if(position<list.size()){
            Intent intent=new Intent(this,DoctorHomeActivity.class);
            intent.putExtra("id",list.get(position).id);
            startActivity(intent);
        }
    }
    @Override
    public void follow(int position) {
        // Taps that Utils.isFastDoubleClick reports as too quick are dropped, so a rapid double
        // tap does not send two toggle requests.
        if (!Utils.isFastDoubleClick()) {
            httpFollow(position);
        }
    }
    //关注/取消关注
    private void httpFollow(int position) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());

        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", list.get(position).id + "");
        params.put("sign", SignUtil.getFialSign(params));

        // The follow state is read at tap time and captured for the callback: with isfollow 1 the
        // cancel endpoint is called and success sets it to 0, while any other value calls add and
        // success sets it to 1.
        final Boolean isfollow = list.get(position).isfollow == 1;
        String url = UrlBuilder.getInstance().showUrl(isfollow ? "mp/follow/cancel" : "mp/follow/add", params);
        LogUtils.logErro("kktest", url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(UrlBuilder.setUrl(isfollow ? "mp/follow/cancel" : "mp/follow/add"),
                BaseStringBean.class,
                null,
                new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            list.get(position).isfollow = isfollow ? 0 : 1;
                            adapter.notifyDataSetChanged();
                            ToastUtils.ShowShort(OrganizationComeActivity.this, response.message);
                            //通知相应到列表刷新
                            EventBus.getDefault().post("organcomeattention_refresh");
                        } else if (response.code == 10001 || response.code == 10002) {
                            // Codes 10001 and 10002 open the login prompt; any other nonzero code
                            // only shows the server message.
                            ShowLoginUtils.showLogin(OrganizationComeActivity.this, 2);
                        } else {
                            ToastUtils.ShowShort(OrganizationComeActivity.this, response.message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        ToastUtils.ShowShort(OrganizationComeActivity.this, R.string.network_failed);
                    }
                }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The overlay is opened after queuing the request, and both the success and the error
        // listener close it.
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
