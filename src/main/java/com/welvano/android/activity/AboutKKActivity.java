/*
 * Shows the About screen and asks the server whether a newer version exists. onCreate binds the
 * views, then checkUpdate posts a signed request through the shared request queue. The response
 * listener updates the version text and the red dot, and sets canUpdate and updateInfo. onClick
 * reads those two fields: the version row opens the update dialog only after a reply has reported
 * an upgrade, and the dialog opens updateInfo.url. The other rows open the market page, the guide
 * screen or the service agreement, or close the screen.
 */
package com.welvano.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.CheckUpdateBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;

import java.util.HashMap;
import java.util.Map;

public class AboutKKActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_version;//当前的版本
    /**
     * Stays false until a successful reply reports an upgrade; a failed request leaves it
     * unchanged.
     */
    private boolean canUpdate;//是否可以升级
    private ImageView iv_red_dot;
    /**
     * Set in the same branch that sets canUpdate to true, so it is non-null whenever the update
     * dialog can open.
     */
    private CheckUpdateBean.Data updateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_kk);
        initView();
        checkUpdate();
    }

    //查询是否有新版
    private void checkUpdate() {
        // If the meta value is missing, the string concatenation below sends the literal text
        // "null" as apptag.
        String channelId =  Utils.getMetaValue( AboutKKActivity.this,"UMENG_CHANNEL");
        // A value of -1 means no network, so only a toast is shown and no request is made, which
        // leaves canUpdate false.
        if (CheckNetUtils.getAPNType(this)==-1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        }else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()){
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("apptag", ""+ channelId);
            // The sign is computed over every parameter added before it, so any new parameter must
            // be put before this line or it will not be covered.
            params.put("sign", SignUtil.getFialSign(params));
            UrlBuilder.getInstance().showUrl("upgrade/check", params);
            GsonRequestPost<CheckUpdateBean> gsonRequest = new GsonRequestPost<CheckUpdateBean>(UrlBuilder.getInstance().makeRequest("upgrade/check"), CheckUpdateBean.class, null, UpdateDataListener(), UpdateErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }

    }


    private Response.Listener<CheckUpdateBean> UpdateDataListener() {
        return new Response.Listener<CheckUpdateBean>() {
            @Override
            public void onResponse(CheckUpdateBean response) {
                if (response.code == 0) {
                    if (response.data.isupgrade) {
                        iv_red_dot.setVisibility(View.VISIBLE);
                        String s1 = "有最新版本" + response.data.version;
                        SpannableString spannableString = new SpannableString(s1);
                        // The prefix "有最新版本" is 5 characters, so only the version is coloured
                        // opaque red; for version "6.2.0", s1 has length 10 and the span covers
                        // indices 5 to 10.
                        spannableString.setSpan(new ForegroundColorSpan(0xffff0000), 5, (s1
                                .length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tv_version.setText(spannableString);
                        canUpdate = true;
                        updateInfo = response.data;
                        iv_red_dot.setVisibility(View.VISIBLE);
                    } else {
                        iv_red_dot.setVisibility(View.GONE);
                        tv_version.setText(DeviceManagerUtils.version);
                        canUpdate = false;
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(AboutKKActivity.this, 2);
                }
            }
        };
    }


    private Response.ErrorListener UpdateErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The views and canUpdate keep their previous values, so the version row still
                // reports that the app is up to date.
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }


    public void initView() {
        iv_red_dot = (ImageView) findViewById(R.id.iv_red_dot);
        findViewById(R.id.ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("关于健康中国");
        tv_version = (TextView) findViewById(R.id.tv_version);
        findViewById(R.id.go_grade).setOnClickListener(this);
        findViewById(R.id.version_update).setOnClickListener(this);
        findViewById(R.id.weclome_page).setOnClickListener(this);
        findViewById(R.id.service_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_grade:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    showToast("无法启动应用市场！！ ！");
                }
                break;
            case R.id.weclome_page:
                Intent intent1 = new Intent(this, GuideViewSetActivity.class);
                startActivity(intent1);
                break;
            case R.id.version_update://判断是否可以更新版本
                // Until the check reply arrives, a tap here shows the "already latest" toast even
                // if an update exists.
                if (canUpdate) {
                    showUpdateDialog();
                } else {
                    ToastUtils.ShowShort(getApplicationContext(), "当前已是最新版本");
                }
                break;
            case R.id.service_agreement://服务协议
                startActivity(new Intent(this, ServiceAgreementActivity.class));
                break;
            case R.id.ll_back:
                finish();
                break;
        }

    }

    //弹出dialog,提示用户，是否要升级版本
    private void showUpdateDialog() {
        new AlertDialog(AboutKKActivity.this).builder()
                .setTitle("检测到新版本，是否现在更新？")
                .setCancelable(false)
                .setPositiveButton("去更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // updateInfo.url comes from the server reply and is opened with a plain
                        // view intent, so whichever app handles that scheme will open it.
                        Uri uri = Uri.parse(updateInfo.url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
}
