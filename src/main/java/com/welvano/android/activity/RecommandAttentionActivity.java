/*
 * Shows recommended doctors and diseases passed in as JSON, lets the user follow or unfollow each,
 * and leads on to the main screen. initView parses the "str_info" extra, marks every entry as
 * followed and gives the list to ReconmandAttentionAdapter, which calls back clickAddAttention or
 * clickCancelAttention. Each click posts a signed request and keeps the clicked id in doctorId. On
 * a code-0 response the matching entries' isfollow flag is changed and the list is pushed back to
 * the adapter.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvano.android.R;
import com.welvano.android.adapter.ReconmandAttentionAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.DoctorAndDisease;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommandAttentionActivity extends BaseActivity implements
    ReconmandAttentionAdapter.callbackListener, View.OnClickListener {
    ListView lv_recommand_attention;
    RelativeLayout rl_layout;
    ReconmandAttentionAdapter ra_adapter;
    String str_info = "";
    /**
     * Replaced in initView by the list parsed from the intent; the adapter holds this same list
     * object.
     */
    List<DoctorAndDisease> dd_list = new ArrayList<DoctorAndDisease>();
    /**
     * Id of the latest add or cancel click; the response handlers match entries against it.
     */
    long doctorId = 0;
    boolean isAddAttention = true;
    private LinearLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recomd_attention);
        initView();
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_title)).setText("推荐关注");
        findViewById(R.id.ll_back).setOnClickListener(this);
        // The intent must carry "str_info" as a JSON array of DoctorAndDisease objects.
        str_info = getIntent().getExtras().getString("str_info");
        dd_list = new Gson().fromJson(str_info, new TypeToken<List<DoctorAndDisease>>() {
        }.getType());
        // Every entry starts as followed (isfollow 1) before the adapter shows it, whatever the
        // JSON said.
        updateAttentionStatus();
        rl_layout = (RelativeLayout)findViewById(R.id.rl_layout);
        findViewById(R.id.btn_start_health).setOnClickListener(this);
        lv_recommand_attention = (ListView)findViewById(R.id.lv_recommand_attention);
        // The adapter gets the same list that the refresh methods change later.
        ra_adapter = new ReconmandAttentionAdapter(this, dd_list);
        lv_recommand_attention.setAdapter(ra_adapter);
        ra_adapter.setListener(this);
    }

    /**
     * 更新关注状态
     */
    private void updateAttentionStatus() {
        for (DoctorAndDisease dad : dd_list) {
            dad.isfollow = 1;
        }
    }

    /**
     * Shared by add and cancel: on a network error the list is left unchanged and a failure toast
     * shows.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(RecommandAttentionActivity.this, R.string.network_failed);
            }
        };
    }

    @Override
    public void clickAddAttention(int type, long Id) {
        MobclickAgent.onEvent(this, "suggestedfollowpage_addfollowclick");
        // A result of -1 from CheckNetUtils.getAPNType counts as no connection, so no request is
        // sent.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", Id + "");
            // Signed last, so the sign is computed from the map with the token and id already in
            // it.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest;
            if (type == 1) {
                gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("mp/follow/add"),
                    BaseItem.class, null, addAttentionListener(),
                    DataErrorListener(), params);
            } else {
                gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("/subscript/disease/add"),
                    BaseItem.class, null, addAttentionListener(),
                    DataErrorListener(), params);
            }
            // Set before queueing, so the id is in place when the response handler runs.
            doctorId = Id;
            BaseApplication.AddRequestToQueue(gsonRequest);

        }
    }

    @Override
    public void clickCancelAttention(int type, long Id) {
        MobclickAgent.onEvent(this, "suggestedfollowpage_addfollowclick");
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", Id + "");
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest;
            if (type == 1) {
                gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("mp/follow/cancel"),
                    BaseItem.class, null, cancelAttentionListener(),
                    DataErrorListener(), params);
            } else {
                gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("/subscript/disease/cancel"),
                    BaseItem.class, null, cancelAttentionListener(),
                    DataErrorListener(), params);
            }
            doctorId = Id;
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private Response.Listener<BaseItem> addAttentionListener() {
        return new Response.Listener<BaseItem>() {

            @Override
            public void onResponse(BaseItem response) {
                // Only code 0 changes the list; any other code just shows the server message, so
                // the button state stays as it was.
                if (response.code == 0) {
                    refreashData();
                    ToastUtils.ShowShort(RecommandAttentionActivity.this, response.message);
                } else {
                    ToastUtils.ShowShort(RecommandAttentionActivity.this, response.message);
                }
            }
        };
    }

    private Response.Listener<BaseItem> cancelAttentionListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                // As with adding, only code 0 changes the list, here to unfollowed.
                if (response.code == 0) {
                    refreashCancelData();
                    ToastUtils.ShowShort(RecommandAttentionActivity.this, response.message);
                } else {
                    ToastUtils.ShowShort(RecommandAttentionActivity.this, response.message);
                }
            }
        };
    }

    /**
     * 刷新数据
     */
    private void refreashData() {
        // Every entry whose id equals doctorId is marked followed, whichever kind it is. Example:
        // doctorId 12 sets isfollow 1 on each entry with id 12.
        for (DoctorAndDisease item : dd_list) {
            if (item.id == doctorId) {
                item.isfollow = 1;
            }
        }
        // Pushes the changed list to the adapter so the rows redraw.
        ra_adapter.setData(dd_list);
    }

    private void refreashCancelData() {
        // Sets isfollow back to 0 on every entry matching doctorId.
        for (DoctorAndDisease item : dd_list) {
            if (item.id == doctorId) {
                item.isfollow = 0;
            }
        }
        ra_adapter.setData(dd_list);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_start_health:
                MobclickAgent.onEvent(this, "suggestedfollowpage_startclick");
                // Stores the value "finish" under the key "propertyinfo" before leaving the
                // screen.
                SPUtils.saveData(this, "propertyinfo", "finish");
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // Also finishes FirstHealthyActivity through its static instance, so back from
                // MainActivity does not return to either screen.
                FirstHealthyActivity.instance.finish();
                finish();
                break;
            default:
                break;
        }
    }
}
