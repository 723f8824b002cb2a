/*
 * Shows one paid column's items in a paging grid and opens a selected item in CartoonActivity. The
 * column id comes from the "id" argument, and pages of up to 100 items are fetched over a signed
 * POST to "paid/details". mData, pageindex and iscontinue are shared by the view setup, the reload
 * button, the pay-success event and the load-more callback. Each of these resets or advances that
 * state before calling loadData, and the response listener appends to mData and moves pageindex
 * forward. Registering on EventBus in onCreateView and unregistering in onDestroyView must stay
 * paired.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.CartoonActivity;
import com.welvano.android.activity.ColumnActivity;
import com.welvano.android.adapter.GridAllCartoonAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ColumnBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllCartoonFragment extends Fragment implements View.OnClickListener, LoadMoreGridView.OnLoadMore {
    /**
     * Column id sent as the "id" request parameter; falls back to 1 when the fragment has no
     * arguments.
     */
    private long id;

    private ArrayList<ColumnBean.Datalist> mData;
    private LoadMoreGridView lv_view;
    private int pageindex;
    /**
     * Last "iscontinue" flag from the server; loadMore fetches only while it is true.
     */
    private boolean iscontinue;
    private LinearLayout no_net_layout;
    private LinearLayout ll_layout;
    private Button btn_reload;
    private Context mContext;
    /**
     * Paid flag from the latest response, passed to the adapter so it can render items for the
     * paid state.
     */
    private int ispaid;
    private GridAllCartoonAdapter gridAllCartoonAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getArguments() != null ? getArguments().getLong("id") : 1;
        mData = new ArrayList<ColumnBean.Datalist>();
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allcartoon, null);
        // 注册event总线
        EventBus.getDefault().register(this);
        // Paging restarts every time the view is rebuilt, and mData is cleared with it, so a
        // rebuilt view starts from an empty list.
        mData.clear();
        pageindex = 1;
        iscontinue = true;
        initView(view);
        loadData();
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String message) {
        // After a payment, the grid is hidden and refetched from page 1 so items reflect the new
        // paid state; it becomes visible again only when a code 0 response arrives.
        if (message.equals("pay_success_refresh")) {
            lv_view.setVisibility(View.INVISIBLE);
            iscontinue = true;
            pageindex = 1;
            mData.clear();
            lv_view.reset();
            loadData();
        }

    }

    private void initView(View view) {
        gridAllCartoonAdapter = new GridAllCartoonAdapter(mContext);
        lv_view = (LoadMoreGridView) view.findViewById(R.id.grieview);
        lv_view.setLoadMoreListen(this);
        lv_view.setAdapter(gridAllCartoonAdapter);


        // The cast below requires the host activity to be a ColumnActivity, since its title and
        // column id are forwarded to CartoonActivity; any other host throws ClassCastException on
        // click.
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past mData.size() are ignored, so a click on the load-more
                // footer does nothing.
                if (position < mData.size()) {
                    Intent intent = new Intent(mContext, CartoonActivity.class);
                    intent.putExtra("id", mData.get(position).id);
                    intent.putExtra("tag", 1);
                    ColumnActivity context = (ColumnActivity) mContext;
                    intent.putExtra("title", context.getMtitle());
                    intent.putExtra("columnId", context.getColumnId());
                    startActivity(intent);
                }
            }
        });
        no_net_layout = (LinearLayout) view.findViewById(R.id.no_net_layout);
        btn_reload = (Button) view.findViewById(R.id.btn_reload);
        ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                iscontinue = true;
                pageindex = 1;
                mData.clear();
                lv_view.reset();
                loadData();
                break;
        }
    }

    /**
     * With no network only a toast is shown and no request is made, so page state stays as it was.
     */
    private void loadData() {
        if (CheckNetUtils.getAPNType(mContext) == -1) {
            ToastUtils.ShowShort(mContext, R.string.nonetwork);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                map.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            map.put("id", "" + id);
            map.put("pageindex", pageindex + "");
            map.put("pagesize", "100");
            // The signature is computed over every parameter put so far, so "sign" must be added
            // last and any new parameter must be put before this line.
            String sign = SignUtil.getFialSign(map);
            map.put("sign", sign);
            // This URL is built only for the log line below; the request itself posts the map.
            String url = UrlBuilder.getInstance().showUrl("paid/details", map);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<ColumnBean> request = new GsonRequestPost<ColumnBean>(
                    UrlBuilder.getInstance().makeRequest("paid/details"),
                    ColumnBean.class, null,
                    LoadDataListener(), DataErrorListener(), map);
            BaseApplication.AddRequestToQueue(request);
        }
    }

    private Response.Listener<ColumnBean> LoadDataListener() {
        return new Response.Listener<ColumnBean>() {

            @Override
            public void onResponse(ColumnBean response) {
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                // The grid's loading state is ended before the code is checked, so it clears even
                // on login errors.
                lv_view.onLoadComplete();
                if (response.code == 0) {
                    ispaid = response.data.details.ispaid;
                    iscontinue = response.data.list.iscontinue;
                    // An empty page appends nothing and leaves pageindex unchanged, yet the grid
                    // is still made visible.
                    if (response.data.list.datalist.size() != 0) {
                        mData.addAll(response.data.list.datalist);
                        gridAllCartoonAdapter.setData(mData);
                        gridAllCartoonAdapter.setIspaid(ispaid);
                        gridAllCartoonAdapter.notifyDataSetChanged();
                        // pageindex advances only while more pages exist; e.g. page 1 with
                        // iscontinue true makes the next loadMore request page 2, while iscontinue
                        // false shows the end-of-list text instead.
                        if (iscontinue) {
                            pageindex++;
                        } else {
                            lv_view.showFinishText("已经到底了，别划了~");
                        }
                    }
                    lv_view.setVisibility(View.VISIBLE);
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(mContext, 2);
                }
            }
        };

    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ShowShort(mContext, R.string.network_failed);
                lv_view.onLoadComplete();
            }
        };
    }

    @Override
    public void loadMore() {
        // A load-more triggered after the last page is ignored, so the request reuses the
        // pageindex already advanced by the previous response.
        if (iscontinue) {
            lv_view.setText("正在努力加载中");
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 注销event总线
        EventBus.getDefault().unregister(this);
    }
}
