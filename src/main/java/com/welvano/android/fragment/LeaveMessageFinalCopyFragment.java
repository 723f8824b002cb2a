/*
 * Shows one doctor's leave messages as a paged list and lets the user delete them, using Volley
 * POST requests to "mp/message/list" and "mp/message/delete". onCreateView builds the views,
 * registers a refresh broadcast receiver and calls lazyLoad, which requests the first page only
 * when the view is ready, the fragment is visible and nothing is cached yet. loadMore asks for the
 * next page, using the last loaded item's id as startid, and the receiver clears the list and
 * reloads from the start. message_list is the single list backing the adapter. The asynchronous
 * callbacks read querytype, iscontinue, positionItem and dialog, so they depend on the values set
 * just before each request was queued.
 */
package com.welvano.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.LeaveMessageAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.LeaveMessageBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's delete callback and the list's load-more callback, so both user actions
 * route back into this fragment.
 */
public class LeaveMessageFinalCopyFragment extends LazyFragment implements LeaveMessageAdapter.OnClickDelListener, LoadMoreListView.OnLoadMore {
    LeaveMessageAdapter adapter;
    private boolean isPrepared;
    private LoadMoreListView leave_message_listview;
    private int querytype = 0;//0 下拉刷新 1是加载更多

    private int querycount = 10;//获取多少条数据
    private long doctorId;
    private TextView refresh_Textview;
    private TextView refresh_Textview_buttom;
    private int channel_id;
    /**
     * Adapter position of the message being deleted, kept so the delete response can remove that
     * row; a second delete sent before the first response arrives overwrites it.
     */
    private int positionItem;
    private String text;
    private TextView myView;
    private Context mContext;
    /**
     * Progress indicator returned by ProgressDialogUtils; loadData creates one only when this is
     * null, while delLeaveMsg always replaces it.
     */
    private LinearLayout dialog;
    private int lastVisibleIndex;
    private RelativeLayout rl_layout;
    private TextView tv_none;
    private LinearLayout ll_layout;
    /**
     * Server flag saying whether more pages exist; it starts true so the first scroll to the
     * bottom may request a page, and loadMore does nothing once it is false.
     */
    private boolean iscontinue = true;
    /**
     * Registered on the activity in onCreateView and unregistered in onDestroy.
     */
    RefreashDataReceiver refreashDataReceiver = new RefreashDataReceiver();
    /**
     * This same list instance is handed to the adapter, and list responses append to it.
     */
    List<LeaveMessageBean.LeaveMessage> message_list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // doctorId is supplied through the newInstance bundle and stays 0 if no arguments were
            // set.
            doctorId = getArguments().getLong("doctorId");
        }
    }

    /**
     * The refresh receiver clears this so broadcast-triggered reloads show no spinner; nothing in
     * this class sets it back to true.
     */
    boolean isLoadingDialog = true;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so analytics measures the time the page is shown.
        MobclickAgent.onPageStart("LeaveMessageFinalCopyFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LeaveMessageFinalCopyFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctor_detail_leave_message_fragment, container, false);
        initView(view);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welvano.android.action.refreashData");
        // Registered against the activity, so onDestroy must unregister it from that same
        // activity.
        getActivity().registerReceiver(refreashDataReceiver, filter);

        // Set only after initView, so lazyLoad never touches views that have not been inflated
        // yet.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    private void initView(View view) {
        rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        ll_layout = (LinearLayout) view.findViewById(R.id.ll_layout);
        tv_none = (TextView) view.findViewById(R.id.tv_none);
        leave_message_listview = (LoadMoreListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        leave_message_listview.setLoadMoreListen(this);
        refresh_Textview = (TextView) view.findViewById(R.id.refresh_Textview);
        refresh_Textview_buttom = (TextView) view.findViewById(R.id.refresh_Textview_buttom);
        mContext = getActivity();
        adapter = new LeaveMessageAdapter(getActivity(), message_list);
        adapter.setOnClickDelListener(this);
        leave_message_listview.setAdapter(adapter);
    }

    /**
     * startid 0 asks for the first page; for later pages it is the id of the last loaded item.
     * When offline, the empty-state text is shown only if nothing is loaded yet, so existing rows
     * stay on screen.
     */
    private void loadData(long startid) {
        int net = CheckNetUtils.getAPNType(mContext);
        if (net == -1) {//没有网络
            if (message_list.size() == 0) {
                ll_layout.setVisibility(View.GONE);
                tv_none.setVisibility(View.VISIBLE);
                tv_none.setText("没有网络，请稍候重试");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The access token is added only for a logged-in user, so the list can also be fetched
            // anonymously.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", doctorId + "");
            params.put("querytype", querytype + "");
            params.put("querycount", querycount + "");
            params.put("startid", startid + "");
            // The signature covers every parameter put so far, so it must be added last; any
            // parameter put after this line would not be covered by it.
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is built only for logging; the request itself posts params to the
            // makeRequest endpoint.
            String url = UrlBuilder.getInstance().showUrl("mp/message/list", params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<LeaveMessageBean> gsonRequest = new GsonRequestPost<LeaveMessageBean>(UrlBuilder.getInstance().makeRequest("mp/message/list"), LeaveMessageBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);

            // The spinner is skipped for broadcast reloads and when one is already showing.
            if (isLoadingDialog) {
                if (dialog == null) {
                    dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);//圈圈
                }
            }


        }
    }

    private Response.Listener<LeaveMessageBean> LoadDataListener() {
        return new Response.Listener<LeaveMessageBean>() {
            @Override
            public void onResponse(LeaveMessageBean response) {
                // A Handler created on the main thread; the list's loading footer is released one
                // second after a response arrives.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        leave_message_listview.onLoadComplete();
                    }
                }, 1000);


                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    if (response.data != null) {
                        // Stored before finishLoad is checked below, and read later by loadMore.
                        iscontinue = response.data.iscontinue;
                        // Both paths append; a pull refresh still gets a fresh list because the
                        // receiver clears message_list before it queries.
                        if (querytype == 1) {//加载更多
                            message_list.addAll(response.data.datalist);
                        } else {//下拉刷新
                            message_list.addAll(response.data.datalist);
                        }
                        isPrepared = false;
                        adapter.setData(message_list);
                        // An empty result on the first page switches to the "mailbox is empty"
                        // text; otherwise the list is shown.
                        if (message_list.size() == 0) {
                            ll_layout.setVisibility(View.GONE);
                            tv_none.setVisibility(View.VISIBLE);
                            tv_none.setText("留言箱是空的，快来抢沙发~");
                        } else {
                            ll_layout.setVisibility(View.VISIBLE);
                            tv_none.setVisibility(View.GONE);
                        }

                        ProgressDialogUtils.Close(dialog, rl_layout);
                        // Once the server reports no further pages, the list stops offering
                        // load-more.
                        if (!iscontinue) {
                            leave_message_listview.finishLoad();
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(mContext, 2);
                } else {
                    ToastUtils.ShowShort(mContext, response.message);
                }
            }
        };
    }

    /**
     * Shared by the list and delete requests, so a failed delete also calls onLoadComplete on the
     * list.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                leave_message_listview.onLoadComplete();
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(mContext, R.string.network_failed);
            }
        };
    }

    @Override
    protected void lazyLoad() {
        // Skips loading until both the view exists and the fragment is visible.
        if (!isPrepared || !isVisible) {
            return;
        }
        // A cached list is rebound without a network call when the fragment becomes visible again.
        if (message_list.size() != 0) {
            adapter.setData(message_list);
            adapter.notifyDataSetChanged();
        } else {

            loadData(0);
        }

    }


    @Override
    public void onStop() {
        super.onStop();
        // Closes the spinner so it does not outlive the hidden page.
        ProgressDialogUtils.Close(dialog, rl_layout);
    }

    @Override
    public void delLeaveMsg(int position, long id) {
        int net = CheckNetUtils.getAPNType(mContext);
        if (net == -1) {
            ToastUtils.ShowShort(mContext, R.string.nonetwork);
        } else {

            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                positionItem = position;
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                params.put("id", id + "");
                params.put("sign", SignUtil.getFialSign(params));
                GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("mp/message/delete"), BaseItem.class, null, connectNetListener(), DataErrorListener(), params);
                BaseApplication.AddRequestToQueue(gsonRequest);
                dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);//圈圈
            } else {
                ShowLoginUtils.goLogin(mContext);
            }


        }
    }


    private Response.Listener<BaseItem> connectNetListener() {
        return new Response.Listener<BaseItem>() {

            @Override
            public void onResponse(final BaseItem response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    ToastUtils.ShowShort(mContext, response.message);
                    // The row is removed by the position stored when the delete was sent.
                    adapter.removeData(positionItem);
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(mContext, 2);
                } else {
                    ToastUtils.ShowShort(mContext, response.message);
                }


            }
        };
    }


    /**
     * Passing doctorId through fragment arguments keeps it available when the system recreates the
     * fragment.
     */
    public static LeaveMessageFinalCopyFragment newInstance(long doctorId) {
        LeaveMessageFinalCopyFragment tabFragment = new LeaveMessageFinalCopyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("doctorId", doctorId);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    public void loadMore() {
        // Requires a non-empty list. With 10 rows loaded, the id at index 9 becomes startid.
        // querytype stays 1 until the receiver resets it to 0.
        if (iscontinue) {
            querytype = 1;
            loadData(message_list.get(message_list.size() - 1).id);
            LogUtils.logErro("kktest", "加载更多");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        super.onDestroy();
        // Balances the registerReceiver call in onCreateView.
        if (refreashDataReceiver != null) {
            getActivity().unregisterReceiver(refreashDataReceiver);
        }
    }

    /**
     * Handles the refresh broadcast by clearing the list, switching back to refresh mode and
     * requesting from startid 0 without a spinner.
     */
    class RefreashDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context content, Intent intent) {
            isLoadingDialog = false;
            message_list.clear();
            querytype = 0;
            loadData(0);
        }
    }
}
