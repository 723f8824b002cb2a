/*
 * Shows the user's followed hospitals and organizations in a ListView, fetched by a signed POST to
 * follow/myfollow with querytype 2. loadData toggles the no-network layout, queues the Volley
 * request and shows a progress dialog. The success listener closes the dialog and replaces the
 * shared list, or prompts login on codes 10001 and 10002; the error listener closes the dialog and
 * shows a toast. loadData runs when the view is created, when reload is tapped, and on two
 * EventBus string events delivered on the main thread.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.RecommendHospitalListActivity;
import com.welvano.android.adapter.AttentionDoctorAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AttentionDoctorBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注页面里关注机构列表
 */

public class AttentionHospitalListFragment extends Fragment {
    @BindView(R.id.lv_column)
    ListView lv_view;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.no_net_layout)
    LinearLayout no_net_layout;
    @BindView(R.id.ll_disease_empty)
    LinearLayout mEmptyView;
    /**
     * Holds what showDialog returns; both listeners pass it, together with rl_layout, to Close.
     */
    private LinearLayout dialog;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.tv_goto)
    TextView tv_goto;
    @BindView(R.id.btn_reload)
    Button btn_reload;
    @BindView(R.id.tv_show)
    TextView tv_show;
    /**
     * Set in onCreate and used as the adapter context and intent origin.
     */
    private Context mContext;
    /**
     * One list shared by the adapter and the item click handler, so a clicked position indexes
     * this list.
     */
    ArrayList<AttentionDoctorBean.DataBean> list = new ArrayList<>();
    private AttentionDoctorAdapter mAttentionDoctorAdapter;
    private View view;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attention_column_list, null);
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView; registering twice without that unregister would
        // make EventBus throw.
        EventBus.getDefault().register(this);
        tv_show.setText("您还没有关注医院/机构");
        mAttentionDoctorAdapter = new AttentionDoctorAdapter(mContext, list);
        lv_view.setAdapter(mAttentionDoctorAdapter);
        // The ListView shows mEmptyView whenever the adapter is empty, including before the first
        // response arrives.
        lv_view.setEmptyView(mEmptyView);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int needpay = list.get(position).needpay;
                // A needpay of 0 opens DoctorHomeActivity and any other value opens
                // ColumnWebActivity; both receive the item's id.
                Intent intent = new Intent(mContext, needpay == 0 ? DoctorHomeActivity.class : ColumnWebActivity.class);
                intent.putExtra("id", list.get(position).id);
                startActivity(intent);
            }
        });
        loadData();
        return view;
    }

    @OnClick({R.id.tv_goto, R.id.btn_reload,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reload:   //重新加载
                loadData();
                break;
            case R.id.tv_goto:      //跳转到推荐医院
                Intent intent = new Intent(mContext, RecommendHospitalListActivity.class);
                startActivity(intent);
                break;
        }

    }


    private void loadData() {
        // A result of -1 switches to the no-network layout, but the request below is queued either
        // way; only visibility differs.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            no_net_layout.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.GONE);
        } else {
            no_net_layout.setVisibility(View.GONE);
            ll_layout.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        // Defaults go in first so the later puts override any same keys; sign must stay the last
        // put, because it is computed over everything already in the map.
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The access token is sent only while logged in.
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("querytype", "2");
        params.put("sign", SignUtil.getFialSign(params));
        LogUtils.logErro("kktest", UrlBuilder.getInstance().makeRequest("follow/myfollow"));

        GsonRequestPost<AttentionDoctorBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("follow/myfollow"),
                AttentionDoctorBean.class,
                null,
                LoadDataListener(),
                DataErrorListener(),
                params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // Shown after the request is queued; each listener closes it.
        dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
    }


    private Response.Listener<AttentionDoctorBean> LoadDataListener() {
        return new Response.Listener<AttentionDoctorBean>() {
            @Override
            public void onResponse(AttentionDoctorBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Code 0 is treated as success; null data leaves the current list untouched.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        list.clear();
                        list.addAll(response.data);

                        // lv_view is null after onDestroyView, so a late response still replaces
                        // the list but skips the adapter update.
                        if (lv_view != null) {
                            mAttentionDoctorAdapter.setData(list);
                        }

                    }

                } else if (response.code == 10001 || response.code == 10002) {
                    // Codes 10001 and 10002 open the login prompt with argument 2; any other
                    // non-zero code is ignored silently.
                    ShowLoginUtils.showLogin(getActivity(), 2);
                }


            }
        };
    }


    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Every Volley error shows the same network-failed toast and leaves the list as it
                // is.
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Any other string event is ignored.
        if (event.equals("hospitalattention_refresh") || event.equals("homepagefragment_refresh") ) {
            loadData();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Unregisters before unbinding, so no event can reach loadData through fields that are
        // being cleared.
        unbinder.unbind();
    }
}
