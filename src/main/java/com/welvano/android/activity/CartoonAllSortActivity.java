/*
 * Shows the list of cartoon categories fetched from CartoonClass/GetCartoonClass. onCreate binds
 * views with ButterKnife, attaches an adapter over sortList and calls loadData. A successful
 * response refills sortList and passes it to the adapter. Without a connection the no-net layout
 * replaces the list, and its reload button calls loadData again.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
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
import com.welvano.android.adapter.CartoonAllSortListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.CartoonAllSortItem;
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

public class CartoonAllSortActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.no_net_layout)
    LinearLayout noNetLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.lv_sort_list)
    ListView lvSortList;
    private CartoonAllSortListAdapter mAdapter;
    /**
     * The same list instance goes to the adapter's constructor and to setData; it is cleared and
     * refilled but never replaced.
     */
    ArrayList<CartoonAllSortItem.DataBean> sortList = new ArrayList<>();
    private LinearLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_all_sort);
        // Binding must come before the adapter setup, which uses lvSortList.
        ButterKnife.bind(this);
        mAdapter = new CartoonAllSortListAdapter(this, sortList);
        lvSortList.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // A result of -1 counts as no connection: the no-net layout replaces the list and no
        // request is sent.
        if (CheckNetUtils.getAPNType(this) == -1) {
            noNetLayout.setVisibility(View.VISIBLE);
            lvSortList.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            lvSortList.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The sign is computed last, over the default params and the optional token.
            params.put("sign", SignUtil.getFialSign(params));
            //请求数据
            GsonRequestPost<CartoonAllSortItem> gsonRequest = new GsonRequestPost<CartoonAllSortItem>(UrlBuilder.getInstance().makeRequest("CartoonClass/GetCartoonClass"), CartoonAllSortItem.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rlLayout);


        }
    }

    private Response.Listener<CartoonAllSortItem> LoadDataListener() {
        return new Response.Listener<CartoonAllSortItem>() {
            @Override
            public void onResponse(CartoonAllSortItem response) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                // Only code 0 with non-null data replaces the list; null data leaves the previous
                // rows in place.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        sortList.clear();
                        sortList.addAll(response.data);
                        mAdapter.setData(sortList);

                    }
                } else if (response.code == 10001
                        || response.code == 10002) {
                    ShowLoginUtils.showLogin(CartoonAllSortActivity.this, 2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(CartoonAllSortActivity.this, R.string.network_failed);
            }
        };
    }

    /**
     * Reload runs loadData again, which re-checks the network and toggles the layouts.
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
}
