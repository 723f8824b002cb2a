/*
 * Shows a summary of the user's health record. onCreate registers with EventBus, binds views with
 * ButterKnife and posts a signed request to HealthRecords/GetHealthRecords. A response with code 0
 * fills in name, sex and age and keeps the Data for later taps, and a "refresh_healtyrecord" event
 * posts the request again. Click handlers open detail screens, passing either the stored data or a
 * TAG number that depends on the tapped row.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.HealthRecordInfoBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.CircularImage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 健康档案
 * 类名：NewHealthRecordActivity
 */

public class NewHealthRecordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.ll_back)
    LinearLayout mLlBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rl_layout)
    RelativeLayout mRlLayout;
    @BindView(R.id.rl_info)
    RelativeLayout mRlInfo;
    @BindView(R.id.iv_avatar)
    CircularImage mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_sex)
    TextView mTvSex;
    @BindView(R.id.ll_family_disease)
    LinearLayout mLlFamilyDisease;
    @BindView(R.id.ll_disease)
    LinearLayout mLlDisease;
    @BindView(R.id.ll_allergy)
    LinearLayout mLlAllergy;
    @BindView(R.id.ll_attention_disease)
    LinearLayout mLlAttentionDisease;

    /**
     * Null until the first response with code 0, so taps on rl_info and ll_attention_disease do
     * nothing before then.
     */
    private HealthRecordInfoBean.Data data;
    /**
     * Progress overlay shown once the request is queued, and closed by both the success and error
     * listeners.
     */
    private LinearLayout dialog;

    /**
     * Views are bound before initView and loadData, because both touch bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthrecord);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initView();
        loadData();
    }
    /**
     * Receives every String posted on the default bus, but only "refresh_healtyrecord" reloads;
     * MAIN mode delivers on the UI thread, so the reload can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)  //当注册的事件被提交时的响应方法
    public void onEventMainThread(String message) {
        if (message.equals("refresh_healtyrecord")) {
            loadData();
        }
    }
    /**
     * Pairs with the register call in onCreate so the bus stops delivering to a finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    private void initView() {
        mTvTitle.setText("健康档案");
    }
    /**
     * 加载数据
     */
    private void loadData() {
        // Without a network only a toast is shown, and any fields filled earlier stay as they are.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The sign covers the default params and the access token, so it has to be added last.
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is only logged; the request posts params to the makeRequest address.
            String url = UrlBuilder.getInstance().showUrl("HealthRecords/GetHealthRecords", params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<HealthRecordInfoBean> gsonRequest = new GsonRequestPost<HealthRecordInfoBean>(
                    UrlBuilder.getInstance().makeRequest("HealthRecords/GetHealthRecords"),
                    HealthRecordInfoBean.class, null,
                    new Response.Listener<HealthRecordInfoBean>() {
                        @Override
                        public void onResponse(HealthRecordInfoBean healthRecordInfoBean) {
                            ProgressDialogUtils.Close(dialog, mRlLayout);
                            // Any other code leaves the stored data and the views as they were.
                            if (healthRecordInfoBean.code == 0) {
                                data=healthRecordInfoBean.data;
                                mTvName.setText(data.name);
                                // Example: sex 0 and age 30 show "男  30岁"; sex 2 shows "  30岁".
                                mTvSex.setText(chooseSex(data.sex)+"  "+data.age+"岁");
                                // The avatar comes from the stored login info rather than from the
                                // response, so it is shown only when logged in.
                                if (BaseApplication.getInstance().isLogin())
                                    imageLoader.displayImage(BaseApplication.getInstance().getLogin_info().userinfo.avatar, mIvAvatar, DisplayOptions.squareOption());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ProgressDialogUtils.Close(dialog, mRlLayout);
                    ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
                }
            }, params);
            BaseApplication.AddRequestToQueue(gsonRequest);

            // Volley delivers responses on the main thread after this runs, so the listeners'
            // Close comes after this show.
            dialog = ProgressDialogUtils.showDialog(this, mRlLayout);

        }
    }

    /**
     * Maps 2 to an empty string, 0 to 男 and any other value to 女; for example, 1 gives 女.
     */
    private String chooseSex(int sex) {
        return sex==2?"":sex==0?"男":"女";
    }

    @Override
    @OnClick({R.id.ll_back, R.id.ll_family_disease,R.id.rl_info, R.id.ll_disease, R.id.ll_allergy, R.id.ll_attention_disease})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_info:
                if(data!=null) {
                    Intent intent=new Intent(this,HealthRecordInfoActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
                break;
            // The family-disease row passes TAG 3, the disease row TAG 1 and the allergy row TAG
            // 2, all to the same PersonHistoryActivity.
            case R.id.ll_family_disease:
                Intent intent=new Intent(this,PersonHistoryActivity.class);
                intent.putExtra("TAG", 3);
                startActivity(intent);
                break;
            case R.id.ll_disease:
                Intent intent1=new Intent(this,PersonHistoryActivity.class);
                intent1.putExtra("TAG", 1);
                startActivity(intent1);
                break;
            case R.id.ll_allergy:
                Intent intent2=new Intent(this,PersonHistoryActivity.class);
                intent2.putExtra("TAG", 2);
                startActivity(intent2);
                break;
            case R.id.ll_attention_disease:
                if(data!=null) {
                    Intent intent3 = new Intent(this, AttentionDiseaseActivity.class);
                    intent3.putExtra("careabouthistory", data.careabouthistory);
                    startActivity(intent3);
                }
                break;
        }
    }
}
