/*
 * Shows the columns the user follows. onCreateView binds the views, registers with EventBus,
 * attaches DiseaseAttentionAdapter to the shared list and calls loadData, which signs a POST to
 * column/follow/list. The success listener replaces the list contents and pushes them to the
 * adapter, or opens a login prompt for codes 10001 and 10002; the error listener closes the dialog
 * and shows a toast. EventBus refresh strings and the reload button call loadData again, and
 * onDestroyView undoes the EventBus registration and the view bindings made in onCreateView.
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
import com.welvano.android.activity.ColumnArticleListActivity;
import com.welvano.android.adapter.DiseaseAttentionAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DiseaseAttentionBean;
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

public class DiseaseAttentionFragment extends Fragment {
    public static boolean isLoad;

    @BindView(R.id.id_stickynavlayout_innerscrollview)
    ListView lv_view;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    private LinearLayout dialog;
    @BindView(R.id.no_net_layout)
    LinearLayout no_net_layout;
    @BindView(R.id.btn_reload)
    Button btn_reload;
    @BindView(R.id.tv_goto)
    TextView tv_goto;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.ll_disease_empty)
    LinearLayout mEmptyView;
    /**
     * Backing data for both the adapter and the click handler; it is cleared and refilled on each
     * successful response.
     */
    ArrayList<DiseaseAttentionBean.DataBean> list = new ArrayList<>();

    private DiseaseAttentionAdapter mDiseaseAttentionAdapter;

    private Context mContext;
    private Unbinder unbinder;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building the adapter, the progress dialog and the rank screen intent.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_diseaseattention, null);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice, so each created view must be destroyed before the next registration.
        EventBus.getDefault().register(this);
        mDiseaseAttentionAdapter = new DiseaseAttentionAdapter(mContext, list);
        lv_view.setAdapter(mDiseaseAttentionAdapter);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getActivity(), "wdgzgzdlm");//我的关注-关注的栏目（列表页）
                // Positions map straight onto list, since no header rows are added to the list
                // view here; the flag tells the article list screen that the column has no
                // article.
                Boolean isEmpty = list.get(position).article == null;
                Intent intent = new Intent(getActivity(), ColumnArticleListActivity.class);
                intent.putExtra("id", list.get(position).id);
                intent.putExtra("isEmpty", isEmpty);
                startActivity(intent);
            }
        });
        loadData();
        return view;
    }

    @OnClick({R.id.tv_goto, R.id.btn_reload})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_goto:
                Intent intent = new Intent(mContext, AttentionRankActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_reload:
                loadData();
                break;
            default:
                break;
        }
    }


    /**
     * 请求疾病栏目
     */
    private void loadData() {
        // The request is queued in both branches; this check only swaps the no-network layout and
        // the content layout.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {// 没有网络连接
            no_net_layout.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.GONE);
        } else {
            no_net_layout.setVisibility(View.GONE);
            ll_layout.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin())
            params.put("accesstoken", BaseApplication.getInstance()
                    .getLogin_info().token.accesstoken);
        // Signing runs after the optional token is added, so the token is among the signed values.
        params.put("sign", SignUtil.getFialSign(params));
        LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("column/follow/list", params));
        GsonRequestPost<DiseaseAttentionBean> gsonRequest = new GsonRequestPost<DiseaseAttentionBean>(
                UrlBuilder.getInstance().makeRequest("column/follow/list"),
                DiseaseAttentionBean.class, null,
                LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // A progress dialog is shown on every call, and both listeners close it.
        dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
    }

    private Response.Listener<DiseaseAttentionBean> LoadDataListener() {
        return new Response.Listener<DiseaseAttentionBean>() {

            @Override
            public void onResponse(DiseaseAttentionBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        list.clear();
                        list.addAll(response.data);
                        // lv_view is null once unbind has run, so a response that arrives after
                        // onDestroyView only updates list.
                        if (lv_view != null) {
                            // With an empty list, the list view shows mEmptyView instead of rows.
                            lv_view.setEmptyView(mEmptyView);
                            mDiseaseAttentionAdapter.setData(list);
                        }
                    }
                }else if (response.code == 10001 || response.code == 10002) {
                    // Both codes lead to the same login prompt; other non-zero codes are ignored
                    // without a message.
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
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String string) {
        // Only these two event strings reload; any other string posted on the bus is ignored.
        // Delivery is on the main thread, so loadData can touch views directly.
        if (string.equals("diseaseattention_refresh") || string.equals("homepagefragment_refresh")) {
            LogUtils.logErro("kktest", string + "DiseaseAttentionFragment");
            loadData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DiseaseAttentionFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DiseaseAttentionFragment"); //统计页面
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops refresh events from calling loadData after unbind has cleared
        // the bound views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }
}
