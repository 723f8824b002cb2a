/*
 * Shows the doctor ranking from mp/top/list and lets the user follow or unfollow a doctor through
 * the adapter's follow callback. loadData and httpFollow share a pending counter, so one progress
 * view stays open while any of their requests is outstanding. That view closes when the last
 * request returns. A successful follow change flips the row's isfollow locally, redraws the
 * adapter and posts doctorattention_refresh for the attention list. onDestroyView unbinds the
 * views, unregisters from EventBus and resets the counter.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.adapter.DoctorRankAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.DoctorRankBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生排行榜Fragment
 */
public class DoctorRankFragment extends Fragment implements DoctorRankAdapter.FollowListener{

    @BindView(R.id.lv_view)
    ListView lv_view;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.btn_reload)
    Button btn_reload;
    @BindView(R.id.no_net_layout)
    LinearLayout no_net_layout;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;

    private View view;// 缓存页面
    private Context mContext;
    private LinearLayout dialog;// 加载进度
    private int pending;// 未完成的请求数
    private DoctorRankAdapter mDoctorRankAdapter;
    /**
     * Each successful load replaces this reference instead of refilling it, and the new list
     * reaches the adapter through setData. The click handler and httpFollow index whatever list
     * holds at that moment.
     */
    private ArrayList<DoctorRankBean.DataBean> list = new ArrayList<>();
    private  Unbinder unbinder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attention_rank, null);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);// 注册消息
        mDoctorRankAdapter = new DoctorRankAdapter(mContext, list);
        // The fragment itself receives follow taps from the adapter rows through its follow
        // method.
        mDoctorRankAdapter.setListener(this);
        lv_view.setAdapter(mDoctorRankAdapter);
        // listview的点击事件
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, DoctorHomeActivity.class);
                    // The row's id goes into the "id" extra for DoctorHomeActivity; every row
                    // opens the doctor home page here, whatever its other fields.
                    intent.putExtra("id", list.get(position).id);
                    startActivity(intent);
            }
        });
        loadData();

        return view;
    }

    @OnClick({ R.id.btn_reload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reload:
                loadData();
                break;
        }
    }

    /**
     * 加载医生数据
     */
    private void loadData() {
        // Only the visibility of the two layouts depends on the network check; the request is
        // queued either way.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            no_net_layout.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.GONE);
        } else {
            no_net_layout.setVisibility(View.GONE);
            ll_layout.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // Signing comes after accesstoken is added, so the sign covers every parameter sent except
        // sign itself.
        String sign = SignUtil.getFialSign(params);
        params.put("sign", sign);
        LogUtils.logErro("kktest", "mp/top/list");
        GsonRequestPost<DoctorRankBean> jsonRequest = new GsonRequestPost<DoctorRankBean>(
                UrlBuilder.getInstance().makeRequest("mp/top/list"),
                DoctorRankBean.class, null, LoadDataListener(),
                DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(jsonRequest);
        // The post-increment shows the progress view only when the count goes from 0 to 1. For
        // example, a load started while a follow is pending only raises pending from 1 to 2 and
        // reuses the open view.
        if (pending++ == 0) dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
    }

    private Response.Listener<DoctorRankBean> LoadDataListener() {
        return new Response.Listener<DoctorRankBean>() {

            @Override
            public void onResponse(DoctorRankBean response) {
                // rl_layout is null after unbind, so a response that arrives after onDestroyView
                // returns at once and changes neither the views nor the counter, which
                // onDestroyView already set to 0.
                if (rl_layout == null) return;
                closeDialog();
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        // A null data array keeps the earlier rows.
                        list = response.data;
                        mDoctorRankAdapter.setData(list);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(getActivity(), 2);
                } else {
                    ToastUtils.ShowShort(mContext, response.message);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (rl_layout == null) return;
                closeDialog();
                ToastUtils.ShowShort(mContext, R.string.network_failed);
            }
        };
    }

    //收到刷新消息,重新加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Only these two strings cause a reload. doctorattention_refresh, which httpFollow posts,
        // is not among them, so a follow change does not reload this list; the local isfollow
        // update stands instead.
        if (event.equals("doctorrank_refresh") || event.equals("homepagefragment_refresh")) {
            LogUtils.logErro("kktest", event + "DiseaseAttentionFragment");
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);// 注销消息
        // The counter is reset because listeners that return after unbind skip closeDialog. A
        // count left above zero would stop the next view's first request from showing its progress
        // view.
        pending = 0;
    }

    private void closeDialog() {
        // The pending > 0 guard keeps the count from going below zero, for example when a follow
        // response arrives after onDestroyView reset it. The view closes only for the last
        // outstanding request: with 2 pending, the first return leaves 1 and the view stays open.
        if (pending > 0 && --pending == 0) {
            ProgressDialogUtils.Close(dialog, rl_layout);
        }
    }

    private void httpFollow(final int position) {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // The tapped row's id is added before signing, so the sign covers it.
        params.put("id", list.get(position).id + "");
        String sign = SignUtil.getFialSign(params);
        params.put("sign", sign);
        // isfollow is captured before sending, so the result toggles from the state that was sent.
        // A value of 1 calls mp/follow/cancel and sets 0 on success; any other value calls
        // mp/follow/add and sets 1.
        final Boolean isfollow = list.get(position).isfollow == 1;
        LogUtils.logErro("kktest", isfollow ? "mp/follow/cancel":"mp/follow/add");
        GsonRequestPost<BaseStringBean> jsonRequest = new GsonRequestPost<>(
                UrlBuilder.setUrl(isfollow ?
                                "mp/follow/cancel" : "mp/follow/add"),
                BaseStringBean.class,
                null,
                new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean t) {
                        // Runs without a view too, so a follow done as the page closes still
                        // tells the attention lists.
                        closeDialog();
                        if (t.code == 0) {
                            // Only the one row's field changes; notifyDataSetChanged then redraws
                            // the list without another load.
                            list.get(position).isfollow = isfollow ? 0 : 1;

                            mDoctorRankAdapter.notifyDataSetChanged();
                            ToastUtils.ShowShort(mContext, t.message);
                            // This is the event DoctorAttentionFragment subscribes to, so the
                            // attention list reloads with the new follow set.
                            EventBus.getDefault().post("doctorattention_refresh");

                        } else if (t.code == 10001 || t.code == 10002) {
                            // Codes 10001 and 10002 open the login prompt with mode 2, and other
                            // codes toast the server message; the row keeps its old follow state
                            // in both cases.
                            ShowLoginUtils.showLogin(mContext, 2);
                        } else {
                            ToastUtils.ShowShort(mContext, t.message);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the success path, a failure after unbind stops here, so the
                        // counter and the views are left untouched.
                        if (rl_layout == null) return;
                        closeDialog();
                        ToastUtils.ShowShort(getActivity(), R.string.network_failed);
                    }
                }, params);

        BaseApplication.AddRequestToQueue(jsonRequest);
        // One progress view is shown while any request is pending; it closes when the last
        // pending request returns.
        if (pending++ == 0) dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
    }

    @Override
    public void follow(int position) {

        // Taps that Utils.isFastDoubleClick reports as fast repeats are dropped, and no follow
        // request is sent for them.
        if (!Utils.isFastDoubleClick()) {
            httpFollow(position);
        }
    }
}
