/*
 * Shows a ranked list of disease columns fetched from column/top/list and lets the user follow or
 * unfollow each entry. onCreateView binds the views, connects the adapter to the shared list field
 * and calls loadData. The success listener replaces that list, while httpFollow flips one row's
 * isfollow flag once the server accepts the change. Both requests share one progress dialog
 * reference, which is opened after queueing and closed in either listener. A "diseaserank_refresh"
 * string on EventBus reloads the list, and a successful follow posts "diseaseattention_refresh"
 * for other subscribers.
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
import com.welvano.android.activity.ColumnArticleListActivity;
import com.welvano.android.adapter.DiseaseRankAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.DiseaseRankBean;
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
 * 榜单
 */

public class DiseaseRankFragment extends Fragment implements DiseaseRankAdapter.FollowListener {

    @BindView(R.id.lv_view)
    ListView lv_view;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.no_net_layout)
    LinearLayout no_net_layout;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.btn_reload)
    Button btn_reload;

    private LinearLayout dialog;
    private Context mContext;
    private View view;
    private DiseaseRankAdapter mDiseaseRankAdapter;
    /**
     * Backing rows for the adapter and the rows that item clicks and follow positions index into.
     * The success path of loadData replaces this list instead of changing it.
     */
    private ArrayList<DiseaseRankBean.DataBean> list = new ArrayList<>();
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Registering here lets String events posted anywhere reach onEventMainThread. The
        // matching unregister is in onDestroyView, not onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_attention_rank, null);
        unbinder = ButterKnife.bind(this, view);
        mDiseaseRankAdapter = new DiseaseRankAdapter(mContext, list);
        // The adapter calls back into follow(position) on this fragment.
        mDiseaseRankAdapter.setListener(this);
        lv_view.setAdapter(mDiseaseRankAdapter);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item without an article still opens the column list, and the flag is passed
                // along as isEmpty. For example, a row with id 12 and a null article sends id 12
                // and isEmpty true.
                Boolean isEmpty = list.get(position).article == null;
                Intent intent = new Intent(getActivity(), ColumnArticleListActivity.class);
                intent.putExtra("id", list.get(position).id);
                intent.putExtra("isEmpty", isEmpty);
                startActivity(intent);
            }
        });
        // The first fetch starts as soon as the view exists.
        loadData();
        return view;
    }

    @OnClick({R.id.btn_reload})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_reload:
                loadData();
                break;
        }
    }

    private void loadData() {
        // A result of -1 from getAPNType switches to the no-network layout with its reload button,
        // and any other value shows the list. Neither branch returns, so the request below is
        // built and queued in both cases.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            no_net_layout.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.GONE);
        } else {

            no_net_layout.setVisibility(View.GONE);
            ll_layout.setVisibility(View.VISIBLE);
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // accesstoken is added only for a logged-in user; anonymous requests carry just the
        // default params and sign.
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // sign is put last, so the map handed to SignUtil already holds every other entry.
        params.put("sign", SignUtil.getFialSign(params));
        LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("column/top/list", params));
        GsonRequestPost<DiseaseRankBean> gsonRequest = new GsonRequestPost<DiseaseRankBean>(
                UrlBuilder.getInstance().makeRequest("column/top/list"),
                DiseaseRankBean.class, null, LoadDataListener(),
                DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The dialog is shown after queueing, and whichever listener fires closes it through the
        // same field.
        dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
    }

    private Response.Listener<DiseaseRankBean> LoadDataListener() {
        return new Response.Listener<DiseaseRankBean>() {

            @Override
            public void onResponse(DiseaseRankBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Code 0 updates the rows only when data is non-null; null data keeps the current
                // rows. Codes 10001 and 10002 open the login screen, and any other code shows the
                // server message.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        // Reassigning the field keeps the click and follow handlers indexing the
                        // same rows the adapter now shows.
                        list = response.data;
                        mDiseaseRankAdapter.setData(list);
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
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Every Volley failure ends in the same toast and leaves list unchanged.
                ToastUtils.ShowShort(mContext, R.string.network_failed);
            }
        };
    }


    /**
     * ThreadMode.MAIN delivers on the UI thread, so loadData can touch views. Every String posted
     * on the default bus arrives here, and only "diseaserank_refresh" triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals("diseaserank_refresh")) {
            LogUtils.logErro("kktest", event + "DiseaseAttentionFragment");
            loadData();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and the reload click listener, so those fields must not be
        // used after this point.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void follow(int position) {
        // Taps that Utils.isFastDoubleClick reports as too quick are dropped, so a fast double tap
        // does not send two follow requests back to back.
        if (!Utils.isFastDoubleClick()) {
            httpFollow(position);
        }
    }

    private void httpFollow(final int position) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }

        params.put("id", "" + list.get(position).id);
        params.put("sign", SignUtil.getFialSign(params));
        // An isfollow of 1 means the row is followed, so the cancel endpoint is used; any other
        // value uses add. For example, isfollow 1 calls subscript/disease/cancel and becomes 0 on
        // success.
        final Boolean isfollow = (list.get(position).isfollow == 1) ? true : false;
        // This url is built only for the log line; the request itself uses UrlBuilder.setUrl
        // below.
        String url = UrlBuilder.getInstance().showUrl(isfollow ? "subscript/disease/cancel" : "subscript/disease/add", params);
        LogUtils.logErro("kktest", url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(
                UrlBuilder.setUrl(isfollow ? "subscript/disease/cancel" : "subscript/disease/add"),
                BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    // The row is flipped locally instead of reloading the rank. position indexes
                    // list as it is when the response arrives.
                    list.get(position).isfollow = isfollow ? 0 : 1;
                    mDiseaseRankAdapter.notifyDataSetChanged();
                    ToastUtils.ShowShort(mContext, response.message);
                    // Tells other EventBus subscribers that the followed set changed.
                    EventBus.getDefault().post("diseaseattention_refresh");
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(mContext, 2);
                } else {
                    ToastUtils.ShowShort(mContext, response.message);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
    }
}
