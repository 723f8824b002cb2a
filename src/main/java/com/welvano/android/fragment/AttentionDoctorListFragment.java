/*
 * Shows the doctors and departments the user follows, using the same layout and flow as the column
 * list. onCreateView binds the views, registers with EventBus, sets up the adapter over the shared
 * list and loads. loadData posts a signed follow/myfollow request with querytype 1. Its listeners
 * close the progress dialog and then either refill the list or show a toast. Rows open a native
 * home page or a web page depending on needpay. onDestroyView undoes the EventBus registration and
 * the binding made in onCreateView.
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
import com.welvano.android.activity.RecommendDoctorListActivity;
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

public class AttentionDoctorListFragment extends Fragment {


    @BindView(R.id.lv_column)
    ListView lv_view;

    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.no_net_layout)
    LinearLayout no_net_layout;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.ll_disease_empty)
    LinearLayout mEmptyView;
    @BindView(R.id.tv_goto)
    TextView tv_goto;
    @BindView(R.id.btn_reload)
    Button btn_reload;
    /**
     * Set in onCreate, before onCreateView, and used for the adapter, the intents and the progress
     * dialog.
     */
    private Context mContext;
    /**
     * Current progress dialog handle. It is replaced on every loadData call and closed by
     * whichever listener runs.
     */
    private LinearLayout dialog;
    private View view;
    private Unbinder unbinder;
    @BindView(R.id.tv_show)
    TextView tv_show;
    /**
     * Shared with the adapter and the click handler. Click positions index into it, so it must
     * match the adapter's rows.
     */
    ArrayList<AttentionDoctorBean.DataBean> list = new ArrayList<>();
    private AttentionDoctorAdapter mAttentionDoctorAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the column list layout. Only the empty text set below and the destinations of the
        // click handlers differ.
        view = inflater.inflate(R.layout.fragment_attention_column_list, null);
        unbinder = ButterKnife.bind(this, view);
//        設置注册EventBus
        EventBus.getDefault().register(this);
        //数据为空时显示的文案
        tv_show.setText("您还没有关注医生/科室");
        mAttentionDoctorAdapter = new AttentionDoctorAdapter(mContext, list);
        lv_view.setAdapter(mAttentionDoctorAdapter);
        // The empty view shows until a successful response adds rows, and again if the returned
        // data array is empty.
        lv_view.setEmptyView(mEmptyView);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: needpay 0 opens DoctorHomeActivity, while needpay 1 or any other value
                // opens ColumnWebActivity. In both cases the item id goes under "id".
                int needpay = list.get(i).needpay;
                //0 跳转到本地主页    其他 跳转到 web页面
                Intent intent = new Intent(mContext, needpay == 0 ? DoctorHomeActivity.class : ColumnWebActivity.class);
                intent.putExtra("id", list.get(i).id);
                startActivity(intent);
            }
        });
        loadData();
        return view;
    }

    /**
     * Called through the view binding for both buttons. tv_goto opens the recommended doctor list,
     * and btn_reload reruns loadData.
     */
    @OnClick({R.id.tv_goto, R.id.btn_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goto:
                Intent intent = new Intent(mContext, RecommendDoctorListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_reload:
                loadData();
                break;
        }
    }


    private void loadData() {
        // A -1 result from getAPNType swaps the content layout for the no-network panel. The
        // request is still queued below, and a later successful check shows ll_layout again.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            //无网络时的显示
            no_net_layout.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.GONE);
        } else {
            no_net_layout.setVisibility(View.GONE);
            ll_layout.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The access token is added only for a logged-in user, on top of the default parameters.
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance()
                    .getLogin_info().token.accesstoken);
        }
        // This value is what separates this request from the column list's, which uses querytype 0
        // on the same endpoint.
        params.put("querytype", "1");
        // Signed only after every other parameter is in place. The sign entry is added last and is
        // not part of that input.
        String sign = SignUtil.getFialSign(params);
        params.put("sign", sign);
        LogUtils.logErro("kktest",
                UrlBuilder.getInstance().makeRequest("follow/myfollow"));

        // Both listeners are created fresh for each request and read the dialog field when they
        // fire.
        GsonRequestPost<AttentionDoctorBean> gsonRequest = new GsonRequestPost<AttentionDoctorBean>(
                UrlBuilder.getInstance().makeRequest("follow/myfollow"),
                AttentionDoctorBean.class, null, LoadDataListener(),
                DataErrorListener(), params);

        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
    }

    private Response.Listener<AttentionDoctorBean> LoadDataListener() {
        return new Response.Listener<AttentionDoctorBean>() {

            @Override
            public void onResponse(AttentionDoctorBean response) {
                // The dialog closes whatever the response code.
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Only code 0 replaces the list, and a null data field keeps the previous rows.
                // Codes 10001 and 10002 open the login prompt with argument 2. Any other code is
                // otherwise ignored.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        // Refills the same list instance that the adapter and the click handler
                        // share, so positions stay aligned.
                        list.clear();
                        list.addAll(response.data);
                        // lv_view is null after unbind, so a late response updates list but does
                        // not call the adapter.
                        if (lv_view != null) {
                            mAttentionDoctorAdapter.setData(list);
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(getActivity(), 2);
                }
            }
        };

    }

    /**
     * Any request failure closes the dialog and shows the network_failed toast, leaving list
     * unchanged.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    //接收到分发到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Reloads on the doctor-specific refresh event or on the shared homepagefragment_refresh
        // event, on the main thread. Other strings are ignored.
        if (event.equals("doctorattention_refresh") || event.equals("homepagefragment_refresh")) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering pairs with the registration in onCreateView, so a recreated view can
        // register again. unbind then sets the bound fields to null and may be called only once.
        super.onDestroyView();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
