/*
 * Shows the columns the user follows. onCreateView binds the views, registers with EventBus,
 * attaches an adapter over the shared list and starts the first load. loadData posts a signed
 * request to follow/myfollow with querytype 0. The success listener refills the list and refreshes
 * the adapter, and the error listener shows a toast; both close the progress dialog. Reloads also
 * come from the reload button and refresh events. onDestroyView must undo the EventBus
 * registration and the view binding made in onCreateView.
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
import com.welvano.android.activity.ColumnArticleListActivity;
import com.welvano.android.activity.RecommendColumnListActivity;
import com.welvano.android.adapter.AttentionColumnAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AttentionColumnBean;
import com.welvano.android.bean.RecommendColumnListBean;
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

public class AttentionColumnListFragment extends Fragment {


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
    @BindView(R.id.tv_show)
    TextView tv_show;
    @BindView(R.id.btn_reload)
    Button btn_reload;
    /**
     * Set from getActivity in onCreate, which runs before onCreateView, so the adapter, the
     * intents and the progress dialog all receive the attached activity.
     */
    private Context mContext;
    /**
     * Handle returned by ProgressDialogUtils.showDialog. Each loadData call overwrites it, and
     * whichever listener fires passes it back to ProgressDialogUtils.Close.
     */
    private LinearLayout dialog;
    private View view;
    /**
     * Returned by ButterKnife.bind. Its unbind in onDestroyView sets the bound view fields to
     * null, and the success listener's lv_view check relies on that.
     */
    private Unbinder unbinder;
    private AttentionColumnAdapter mAttentionColumnAdapter;
    /**
     * Backing list shared with the adapter and the click handler. onItemClick positions index
     * straight into it, so it must hold the same items in the same order the adapter shows.
     */
    ArrayList<RecommendColumnListBean> list = new ArrayList<>();

    public AttentionColumnListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attention_column_list, null);
        unbinder = ButterKnife.bind(this, view);
//        設置注册EventBus
        EventBus.getDefault().register(this);
        //数据为空时显示的文案
        tv_show.setText("您还没有关注栏目");
        mAttentionColumnAdapter = new AttentionColumnAdapter(mContext, list);
        lv_view.setAdapter(mAttentionColumnAdapter);
        // The ListView shows mEmptyView whenever the adapter has no rows: before the first
        // response arrives, and after a success whose data array is empty.
        lv_view.setEmptyView(mEmptyView);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MobclickAgent.onEvent(getActivity(), "wdgzgzdlm");
                // A row whose article is null sends isEmpty=true, and one with an article sends
                // false. The column id goes under "id".
                Boolean isEmpty = list.get(i).article == null;
                Intent intent = new Intent(getActivity(), ColumnArticleListActivity.class);
                intent.putExtra("id", list.get(i).id);
                intent.putExtra("isEmpty", isEmpty);
                startActivity(intent);
            }
        });
        loadData();
        return view;
    }

    /**
     * The view binding wires this to both tv_goto and btn_reload. tv_goto opens the recommended
     * column list, and btn_reload repeats the initial load.
     */
    @OnClick({R.id.tv_goto, R.id.btn_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goto:
                Intent intent = new Intent(mContext, RecommendColumnListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_reload:
                loadData();
                break;
        }
    }

    private void loadData() {
        // A getAPNType result of -1 is treated as offline, and the no-network panel replaces the
        // content layout. Only visibility depends on this check; the request below is queued
        // either way, and a later reload with a connection restores ll_layout.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            //无网络时的显示
            no_net_layout.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.GONE);
        } else {
            no_net_layout.setVisibility(View.GONE);
            ll_layout.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        // Starts from the shared default parameters. The access token is added only when a user is
        // logged in, so anonymous requests go out without it.
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance()
                    .getLogin_info().token.accesstoken);
        }
        // AttentionDoctorListFragment calls the same follow/myfollow endpoint with querytype 1, so
        // this value is the only parameter that differs between the two lists.
        params.put("querytype", "0");
        // The signature is computed after every other parameter, including the token and
        // querytype, is in the map. "sign" itself is added afterwards and is not part of that
        // input.
        String sign = SignUtil.getFialSign(params);
        params.put("sign", sign);
        LogUtils.logErro("kktest",
                UrlBuilder.getInstance().makeRequest("follow/myfollow"));
        // LoadDataListener and DataErrorListener build new listeners for each request, and both
        // read the dialog field only when they fire.
        GsonRequestPost<AttentionColumnBean> gsonRequest = new GsonRequestPost<AttentionColumnBean>(
                UrlBuilder.getInstance().makeRequest("follow/myfollow"),
                AttentionColumnBean.class, null, LoadDataListener(),
                DataErrorListener(), params);

        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
    }

    private Response.Listener<AttentionColumnBean> LoadDataListener() {
        return new Response.Listener<AttentionColumnBean>() {

            @Override
            public void onResponse(AttentionColumnBean response) {
                // Closed before the code is checked, so the dialog goes away whatever the response
                // code.
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Only code 0 touches the list, and a null data field leaves the previous items
                // showing. Codes 10001 and 10002 open the login prompt with argument 2. Any other
                // code does nothing beyond closing the dialog.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        // clear then addAll keeps the very list object that the adapter and the
                        // click handler hold. For example, 3 old items and 2 returned leave
                        // exactly the 2 new ones.
                        list.clear();
                        list.addAll(response.data);
                        // unbind sets lv_view to null, so a response that arrives after the view
                        // is destroyed still updates list but skips the adapter call.
                        if (lv_view != null) {
                            mAttentionColumnAdapter.setData(list);
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(getActivity(), 2);
                }
            }
        };

    }

    /**
     * Any Volley failure, such as a timeout or a server error, only closes the dialog and shows
     * the network_failed toast. list keeps its earlier contents.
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
        // Reloads on the column refresh event or on homepagefragment_refresh, which the doctor
        // list also handles; other strings are ignored. ThreadMode.MAIN delivers on the main
        // thread, where loadData changes views.
        if (event.equals("columnattention_refresh") || event.equals("homepagefragment_refresh")) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here pairs with the registration in onCreateView. EventBus rejects
        // registering a subscriber that is already registered, so a recreated view needs this
        // step.
        super.onDestroyView();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
