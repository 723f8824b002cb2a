/*
 * Shows the list of doctors the user follows, fetched by a signed POST to mp/follow/list.
 * onCreateView binds the views, registers on EventBus, gives the adapter the shared list and
 * starts loadData. The response listener refills that same list and passes it to the adapter. The
 * error listener only closes the progress view and shows a toast. Refresh events and the reload
 * button call loadData again. Tapping a row opens the doctor home page or a column web page,
 * chosen by that row's needpay. onDestroyView undoes the EventBus registration and view bindings
 * made in onCreateView.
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
import com.welvano.android.activity.AttentionRankActivity;
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.adapter.DoctorAttentionAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DoctorAttentionBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生关注的Fragment
 */
public class DoctorAttentionFragment extends Fragment {
    public static boolean isLoad;

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    ListView lv_view;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.no_net_layout)
    LinearLayout no_net_layout;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.ll_doctor_empty)
    LinearLayout mEmptyView;
    @BindView(R.id.tv_goto)
    TextView tv_goto;
    @BindView(R.id.btn_reload)
    Button btn_reload;

    private View view;// 缓存页面
    private Context mContext;
    private LinearLayout dialog;// 加载进度
    private Unbinder unbinder;
    private DoctorAttentionAdapter mDoctorAttentionAdapter;
    /**
     * Backing list given to the adapter at creation; responses clear and refill this same instance
     * rather than replacing it, so the adapter and the row click handler index the current rows.
     */
    ArrayList<DoctorAttentionBean.DataBean> list = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity is taken here and used as the context for intents, the adapter and
        // the progress view, so it is set before onCreateView needs it.
        mContext = getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_doctorattention, null);
        // Binding must come before any use of lv_view or the layouts; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        // Registered on each view creation and unregistered in onDestroyView, so refresh events
        // reach the fragment only while it has a view.
        EventBus.getDefault().register(this);// 注册消息
        mDoctorAttentionAdapter = new DoctorAttentionAdapter(mContext, list);
        lv_view.setAdapter(mDoctorAttentionAdapter);
        // listview的点击事件
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends a fixed string event to other EventBus subscribers before navigating; this
                // class does not react to it itself.
                EventBus.getDefault().post("wdgzgzdjkh");
                int needpay = list.get(position).needpay;
                // needpay为0时进入医生主页, 否则进入专栏网页
                Intent intent = new Intent(mContext,needpay == 0 ? DoctorHomeActivity.class :ColumnWebActivity.class);
                // The row's id goes into the "id" extra for whichever activity was chosen;
                // position indexes list, the same list the adapter was built on.
                intent.putExtra("id", list.get(position).id);
                startActivity(intent);
            }
        });
        loadData();

        return view;
    }

    /**
     * Clicks on both buttons reach this method through the binding class. tv_goto opens
     * AttentionRankActivity with extra type=1, and btn_reload runs loadData again.
     */
    @OnClick({R.id.tv_goto, R.id.btn_reload})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goto:
                Intent intent = new Intent(mContext, AttentionRankActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.btn_reload:
                loadData();
                break;
        }
    }

    /**
     * 加载医生数据
     */
    private void loadData() {
        // The network check only sets the visibility of the no-network layout and the content
        // layout; the request below is queued in both cases.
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
        // The sign is computed after every other parameter is in place, so it covers the defaults
        // and the optional accesstoken; a parameter added after signing would not be covered.
        String sign = SignUtil.getFialSign(params);
        params.put("sign", sign);
        LogUtils.logErro("kktest", "mp/follow/list");
        GsonRequestPost<DoctorAttentionBean> jsonRequest = new GsonRequestPost<DoctorAttentionBean>(
                UrlBuilder.getInstance().makeRequest("mp/follow/list"),
                DoctorAttentionBean.class, null, LoadDataListener(),
                DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(jsonRequest);
        // The progress view is shown after queuing and stored in dialog, which both listeners
        // close when they run.
        dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
    }

    private Response.Listener<DoctorAttentionBean> LoadDataListener() {
        return new Response.Listener<DoctorAttentionBean>() {

            @Override
            public void onResponse(DoctorAttentionBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Code 0 counts as success, and a null data array leaves the earlier rows in
                // place. Codes 10001 and 10002 open the login prompt with mode 2. Any other code
                // is dropped without a message.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        list.clear();
                        list.addAll(response.data);
                        // lv_view is null once the bindings are cleared, because a response can
                        // arrive after onDestroyView.
                        if (lv_view != null) {
                            // With the empty view attached, a successful response with an empty
                            // data array makes the list show mEmptyView instead of rows.
                            lv_view.setEmptyView(mEmptyView);

                        }
                        mDoctorAttentionAdapter.setData(list);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(getActivity(), 2);
                }

            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure the old rows stay visible; only the progress view closes
                // and a toast appears.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    //收到刷新消息,重新加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Any of three event strings triggers a reload. DoctorRankFragment posts
        // doctorattention_refresh after a successful follow or unfollow, so a change made there
        // reaches this list.
        if (event.equals("doctorattention_refresh") || event.equals("homepagefragment_refresh")|| event.equals("organcomeattention_refresh")) {
            LogUtils.logErro("kktest", event + "DoctorAttentionFragment");
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts when the fragment resumes and ends in onPause under the same page
        // name.
        MobclickAgent.onPageStart("DoctorAttentionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoctorAttentionFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering pairs with the register in onCreateView. The following unbind nulls the
        // bound fields, which is why the response listener checks lv_view.
        EventBus.getDefault().unregister(this);// 注销消息
        unbinder.unbind();
    }
}
