/*
 * Shows a list of popular cartoon entries fetched with one POST request, and sends a tapped entry
 * to either the article screen or the cartoon screen. onCreate binds the views, registers with
 * EventBus, attaches the adapter to the shared list and calls loadData. loadData either shows the
 * no-network layout or builds signed parameters, queues the request and shows a progress overlay
 * inside rlLayout. The response listener closes that overlay and appends the returned items to
 * list, which both the adapter and the click handler read. The reload button and a
 * "fromCartoonRank" string event both call loadData again, and the event clears list first.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.CartoonPopularListAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.CartoonSingleSubjectBean;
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
 * 动漫热门榜单列表
 */
public class CartoonPopularListActivity extends Activity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lv_popular)
    ListView lvPopular;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.no_net_layout)
    LinearLayout noNetLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    private CartoonPopularListAdapter mAdapter;
    private LinearLayout dialog;
    /**
     * Shared by the adapter and the item click handler; the handler reads list.get(position), so
     * this list must stay in the same order as the rows the adapter shows.
     */
    ArrayList<CartoonSingleSubjectBean.DataBean.DatalistBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_popular_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mAdapter = new CartoonPopularListAdapter(this, list);
        lvPopular.setAdapter(mAdapter);
        lvPopular.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CartoonSingleSubjectBean.DataBean.DatalistBean bean = list.get(position);
                // A row opens as an article only when both flags are 0; ispaid 1, or needpay 1
                // with ispaid 0, goes to CartoonActivity. Both targets get href and
                // fromCartoonRank, but the id travels under "articleId" for articles and under
                // "id" for cartoons.
                if (bean.needpay == 0 && bean.ispaid == 0) {
                    //是否需要付费和已付费都为0时，跳转到article
                    Intent intent = new Intent(CartoonPopularListActivity.this, NewArticleDetailsActivity.class);
                    intent.putExtra("articleId", bean.id);
                    intent.putExtra("href", bean.href);
                    intent.putExtra("fromCartoonRank", true);
                    startActivity(intent);
                } else {
                    //需要付费或者用户已付费，跳转到cartoon
                    Intent intent = new Intent(CartoonPopularListActivity.this, CartoonActivity.class);
                    intent.putExtra("id", bean.id);
                    intent.putExtra("href", bean.href);
                    intent.putExtra("fromCartoonRank", true);
                    startActivity(intent);
                }
            }
        });
        loadData();
    }

    private void loadData() {
        // A -1 from getAPNType counts as no connection: the no-network layout replaces the list
        // and no request is sent, so the reload button is the way back into this method.
        if (CheckNetUtils.getAPNType(this) == -1) {
            noNetLayout.setVisibility(View.VISIBLE);
            lvPopular.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            lvPopular.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<>();
            // Default parameters are copied first so that the page-specific keys put after them
            // win on a clash, and sign is put only after getFialSign has been given the completed
            // map.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("ishot", "1");//是否热门
            params.put("ordertype", "2");
            params.put("pagesize", "10");//获取条数
            params.put("pageindex", "1");//第几页
            params.put("sign", SignUtil.getFialSign(params));
            // Only this copy, with accesstoken removed, is logged; the request itself still
            // carries the token.
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("accesstoken");
            LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("cartoonclass/index", logParams));
            GsonRequestPost<CartoonSingleSubjectBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("cartoonclass/index"), CartoonSingleSubjectBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The overlay is shown after the request is queued; both listeners close it through
            // the dialog field.
            dialog = ProgressDialogUtils.showDialog(this, rlLayout);
        }
    }

    private Response.Listener<CartoonSingleSubjectBean> LoadDataListener() {
        return new Response.Listener<CartoonSingleSubjectBean>() {
            @Override
            public void onResponse(CartoonSingleSubjectBean response) {
                // The overlay is closed before the code is checked, so it goes away whatever code
                // the server returns.
                ProgressDialogUtils.Close(dialog, rlLayout);
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        // Items are appended, not swapped in, so a caller that wants a fresh first
                        // page must clear list beforehand, as onEventMainThread does; a null data
                        // leaves the list as it was.
                        list.addAll(response.data.datalist);
                        mAdapter.setData(list);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    //10001、10002时提醒重新登录
                    ShowLoginUtils.showLogin(CartoonPopularListActivity.this, 2);
                }
            }
        };
    }

    /**
     * Any Volley failure closes the overlay and shows a short network-failed toast; the list
     * contents and view visibility are left unchanged.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(CartoonPopularListActivity.this, R.string.network_failed);
            }
        };
    }

    /**
     * iv_back closes the screen; btn_reload runs loadData again, which checks the network again
     * before sending.
     */
    @OnClick({R.id.iv_back, R.id.btn_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_reload:
                loadData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes list and the views. Any string other than
     * "fromCartoonRank" is ignored; that value empties list and requests page 1 again, so the rows
     * are replaced, not duplicated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String e) {
        if (e.equals("fromCartoonRank")) {
            list.clear();
            loadData();
        }
    }
}
