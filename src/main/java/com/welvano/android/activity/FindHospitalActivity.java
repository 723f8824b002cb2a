/*
 * Fetches the hospital list from "feature/hospital/list" on create and shows it in a list view.
 * loadData either shows the no-network panel or posts a signed request and opens a progress
 * overlay. The success listener closes the overlay, makes the list visible, and either hands the
 * returned data to the adapter or, for codes 10001 and 10002, opens the login prompt. The reload
 * button simply repeats loadData.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.FindHosAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.FindHosBean;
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

public class FindHospitalActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_view;
    /**
     * Replaced as a whole by each successful reply rather than appended to; the adapter receives
     * the same reference through setData.
     */
    private ArrayList<FindHosBean.Data> data;
    private FindHosAdapter findHosAdapter;
    private RelativeLayout rl_layout;
    private LinearLayout showDialog;
    private LinearLayout no_net_layout;
    private Button btn_reload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findhospital);

        // The adapter is built without this list and only gets data through setData once a reply
        // arrives.
        data = new ArrayList<>();

        initView();

        loadData();
    }

    private void loadData() {
        // A getAPNType result of -1 shows the retry panel and hides the list, without sending a
        // request.
        if (CheckNetUtils.getAPNType(this) == -1) {
            no_net_layout.setVisibility(View.VISIBLE);
            lv_view.setVisibility(View.GONE);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                // The access token is only sent while logged in; without it the request carries
                // just the default params and sign.
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // sign is put after every other entry is in the map, so getFialSign is given the
            // complete set.
            params.put("sign", SignUtil.getFialSign(params));
            // The url is built only for the log line; the request goes to makeRequest's address.
            String url = UrlBuilder.getInstance().showUrl("feature/hospital/list", params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<FindHosBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("feature/hospital/list"),
                    FindHosBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            //开启dialog
            showDialog = ProgressDialogUtils.showDialog(getApplicationContext(), rl_layout);
        }
    }

    private Response.Listener<FindHosBean> LoadDataListener() {
        return new Response.Listener<FindHosBean>() {
            @Override
            public void onResponse(FindHosBean response) {
                LogUtils.logErro("kktest", response.message);
                ProgressDialogUtils.Close(showDialog, rl_layout);

                // Any reply, whatever its code, hides the retry panel and shows the list, undoing
                // the state left by an earlier offline loadData.
                no_net_layout.setVisibility(View.GONE);
                lv_view.setVisibility(View.VISIBLE);
                if (response.code == 0) {
                    data = response.data;
                    findHosAdapter.setData(data);
                    findHosAdapter.notifyDataSetChanged();
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(FindHospitalActivity.this, 2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failure only toasts and closes the overlay; the retry panel is not shown, so
                // visibility stays as it was.
                ToastUtils.ShowShort(FindHospitalActivity.this, R.string.network_failed);
                ProgressDialogUtils.Close(showDialog, rl_layout);
            }
        };
    }

    private void initView() {
        rl_layout = findViewById(R.id.rl_layout);
        no_net_layout = findViewById(R.id.no_net_layout);
        btn_reload = findViewById(R.id.btn_reload);
        // Reload repeats the whole loadData path, including the network check and a new overlay.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(this);
        TextView tv_title = findViewById(R.id.tv_title);
        // The title comes from the launching intent's "title" extra; without it, the layout's own
        // text stays.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            tv_title.setText(title);
        }
        lv_view = findViewById(R.id.ll_view);
        findHosAdapter = new FindHosAdapter(this);
        lv_view.setAdapter(findHosAdapter);
    }


    /**
     * Only the back row is handled here, because the reload button has its own listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
