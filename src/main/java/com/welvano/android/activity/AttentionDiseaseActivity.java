/*
 * Lets the user edit a free-text list of diseases they care about and save it as one health-record
 * field. onCreate reads the current value from the Intent extra "careabouthistory", and initView
 * shows it in the editor. A confirm click replaces the field with the trimmed editor text, and
 * update posts it to healthrecords/addhealthrecords. On code 0 the activity posts the string
 * "refresh_healtyrecord" over EventBus and closes, so any screen listening for that string can
 * reload.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.welvano.android.bean.BaseItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AttentionDiseaseActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.ll_back)
    LinearLayout mLlBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_confirm)
    TextView mBtnConfirm;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.rllayout)
    RelativeLayout mRllayout;
    /**
     * Holds the incoming value until confirm, then the trimmed text to send. update reads this
     * field, so onClick must assign it before calling update.
     */
    private String careabouthistory;
    /**
     * Overlay returned by ProgressDialogUtils.showDialog. Both response listeners pass it back to
     * Close together with mRllayout.
     */
    private LinearLayout dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentiondisease);
        ButterKnife.bind(this);
        careabouthistory = getIntent().getStringExtra("careabouthistory");
        initView();
    }

    private void initView() {
        mBtnConfirm.setVisibility(View.VISIBLE);
        mTvTitle.setText("关心的疾病");
        // An empty extra leaves the editor blank. Otherwise the cursor goes to the end of the
        // text; for example, a 5-character value puts the selection at 5.
        if (!careabouthistory.equals("")){
            mEtContent.setText(careabouthistory);
            mEtContent.setSelection(careabouthistory.length());
        }
    }

    @OnClick({R.id.ll_back, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                careabouthistory = mEtContent.getText().toString().trim();
                update();
                break;
        }
    }



    private void update() {
        // A type of -1 from CheckNetUtils counts as no network, so nothing is sent and only a
        // toast appears.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The access token is added only for a logged-in user; without it the request carries
            // just the default params and the field.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // "field" names the record key being changed, and the new value is sent under that
            // same key.
            params.put("field", "careabouthistory");
            params.put("careabouthistory", careabouthistory);
            // The sign is computed over every param collected so far, so it must be added last. A
            // param put after this line would not be covered by the signature.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("healthrecords/addhealthrecords"), BaseItem.class, null,
                    new Response.Listener<BaseItem>() {
                        @Override
                        public void onResponse(BaseItem response) {
                            ProgressDialogUtils.Close(dialog, mRllayout);
                            ToastUtils.ShowShort(getApplicationContext(), response.message);
                            // The server message is toasted for any code. Only code 0 refreshes
                            // and closes, so a failed save keeps the user's text on screen.
                            if (response.code == 0) {
                                EventBus.getDefault().post("refresh_healtyrecord");
                                finish();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ProgressDialogUtils.Close(dialog, mRllayout);
                    ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
                }
            }, params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this,mRllayout);
        }
    }
}
