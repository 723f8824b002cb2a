/*
 * Shows the list of content categories: it fetches them from the "module/list" endpoint, shows
 * them in a ListView through ModuleAdapter, and opens the screen matching a tapped item's key.
 * initView wires the views and triggers the first loadData. The Volley listeners replace list and
 * the adapter, and onItemClick reads from that same list, so taps resolve against the latest
 * successful response. The reload button on the no-network layout calls loadData again.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.ModuleAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ModuleBean;
import com.welvano.android.bean.ModuleItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
    ListView lv_module;
    ModuleAdapter adapter;
    RelativeLayout rl_layout;
    /**
     * Controls whether loadData shows the progress overlay; it starts true and is cleared after
     * the first successful response, so later reloads run without the overlay.
     */
    public boolean showDialog = true;
    /**
     * Replaced wholesale by the response data rather than appended to; before any response it is
     * empty, matching the empty list view.
     */
    public List<ModuleItem> list = new ArrayList<>();
    private boolean isLoad;
    private LinearLayout dialog;
    private LinearLayout no_net_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);
        initView();
    }

    private void initView(){
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_back).setVisibility(View.GONE);
        findViewById(R.id.div).setVisibility(View.GONE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部分类");
        rl_layout= (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout= (LinearLayout) findViewById(R.id.no_net_layout);
        lv_module = (ListView) findViewById(R.id.lv_module);
        lv_module.setOnItemClickListener(this);

        findViewById(R.id.btn_reload).setOnClickListener(this);

        loadData();
    }

    private void loadData(){
        // A result of -1 is treated as no connection: the no-network layout with its reload button
        // replaces the list and no request is sent.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
            no_net_layout.setVisibility(View.VISIBLE);
            lv_module.setVisibility(View.GONE);
        } else {
            no_net_layout.setVisibility(View.GONE);
            lv_module.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<>();
            // Default params are copied in first so the token and the signature are added on top
            // of them.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The signature is computed last, over every parameter already in the map including
            // accesstoken, so anything put after this line would not be covered by it.
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is built only for the log line; the request itself posts params to the
            // makeRequest URL.
            String url = UrlBuilder.getInstance().showUrl("module/list", params);
            LogUtils.logErro("=======url=====", url);
            GsonRequestPost<ModuleBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("module/list"), ModuleBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The overlay is opened after queueing; Volley delivers results on the main thread,
            // which this method also runs on, so dialog is assigned before either listener can
            // close it.
            if (showDialog) {
                dialog = ProgressDialogUtils.showDialog(this, rl_layout);
            }
        }
    }

    private Response.Listener<ModuleBean> LoadDataListener() {
        return new Response.Listener<ModuleBean>() {
            @Override
            public void onResponse(ModuleBean response) {
                isLoad = true;
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Only code 0 counts as success; any other code just closes the overlay, leaving
                // the previous list and showDialog unchanged.
                if (response.code == 0) {
                    showDialog = false;
                    list = response.data;
                    adapter = new ModuleAdapter(ModuleActivity.this,list);
                    lv_module.setAdapter(adapter);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the list stays as it was and showDialog stays as it was, so a reload
                // before any success shows the overlay again.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(ModuleActivity.this, R.string.network_failed);
            }
        };
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_back:
                finish();
                break;
            // 重新请求数据
            case R.id.btn_reload:
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into list, the same object handed to the adapter, so rows and
        // items stay aligned.
        ModuleItem item = list.get(position);
        // Each key opens a fixed screen with no extras; a key matching none of the branches does
        // nothing.
        if (item.key.equals("cartoon")) {
            //科普漫画
            Intent intent = new Intent(this, NewScienceCartoonActivity.class);
            startActivity(intent);
        } else if (item.key.equals("dailypoint")) {
            //每日一题
            Intent intent = new Intent(this, DoctorOptionActivity.class);
            startActivity(intent);
        } else if (item.key.equals("live")) {
            //直播课
            Intent intent = new Intent(this, LiveActivity.class);
            startActivity(intent);
        }else if(item.key.equals("video")){
            //视频页
            Intent intent = new Intent(this, VideoPageActivity.class);
            startActivity(intent);
        }else if(item.key.equals("diseasetopic")){
            //疾病专题
            startActivity(new Intent(this,DiseaseSubjectActivity.class));
        }else if(item.key.equals("voice")){
            //优质医学
            startActivity(new Intent(this,QualityMedicalActivity.class));
        }else if(item.key.equals("paid")){
            //微课列表
            startActivity(new Intent(this,PayListActivity.class));
        }else if(item.key.equals("talk")){
            //话题列表
            startActivity(new Intent(this,TopicListActivity.class));
        }else if(item.key.equals("policy")){
            //保单页面
            startActivity(new Intent(this,PolicyActivity.class));
        }else if(item.key.equals("articletopic")){
            //全部专题
            startActivity(new Intent(this,ArticleSubjectTopicActivity.class));
        }else if (item.key.equals("music")) {
            //音乐助眠
            Intent intent = new Intent(this, MusicSleepActivity.class);
            startActivity(intent);
        }
    }
}
