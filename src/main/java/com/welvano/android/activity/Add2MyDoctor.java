/*
 * Sends a request to add one doctor to the user's doctors, together with a message the user types.
 * onCreate reads the doctor id from the intent. The send button passes the trimmed text to
 * addDoctor, which queues a Volley GET and shows a progress dialog. The success and error
 * listeners both close that shared dialog, and onDestroy closes it too if the screen goes away
 * first. A response with code 4 opens the login prompt; any other response shows its msg and
 * closes the screen.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.DeseaseAddData;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加医生到我的医生
 */
public class Add2MyDoctor extends Activity implements View.OnClickListener {
    private RequestQueue mRequestQueue;
    private EditText edittext;
    private ImageView ivBack;
    private Button btnSend;
    private LinearLayout ll_layout;
    /**
     * Taken from the "doctorId" extra and sent as "doctorid". It is 0 when the extra is absent.
     */
    private long doctorId;
    /**
     * Set when a request is sent and closed by both listeners and by onDestroy.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add2mydoctor);
        initView();
        doctorId = getIntent().getLongExtra("doctorId", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still showing if the activity is destroyed while a request is
        // pending.
        ProgressDialogUtils.Close(dialog);
    }

    private void initView() {
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        edittext = (EditText) this.findViewById(R.id.edit);
        btnSend = (Button) this.findViewById(R.id.btn_send);
        ivBack = (ImageView) this.findViewById(R.id.iv_back);
        btnSend.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Each screen instance builds its own request queue, and every add request goes through
        // it.
        mRequestQueue = Volley.newRequestQueue(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_send:
                // The message is trimmed but not checked, so an empty message is still sent.
                String msg = edittext.getText().toString().trim();
                addDoctor(msg);
                break;
            default:
                break;
        }
    }

    private void addDoctor(String msg) {
        AppContext appContext = (AppContext) getApplication();
        // A user who is not logged in gets a toast, and no request or dialog is created.
        if (appContext.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "doctor.addtomine");
            // The access token and the message are URL-encoded before they are put into the map.
            // The numeric doctor id is added as plain text.
            String accesstoken = URLEncoderUtils.encoder(appContext
                    .getLoginInfo().accesstoken);
            params.put("accesstoken", accesstoken);
            params.put("doctorid", doctorId + "");
            params.put("message", URLEncoderUtils.encoder(msg));
            String url = UrlBuilder.getInstance().makeRequestV2(
                    params);
            // The third argument is null, and the two listeners built below handle the response.
            GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(
                    url, DeseaseAddData.class, null,
                    collectListener(), DataErrorListener());
            mRequestQueue.add(gsonRequest);
            // Volley delivers responses on the main thread, so this dialog is assigned before
            // either listener can run and close it.
            dialog = ProgressDialogUtils.showDialog(this,
                    "正在加载信息,请稍等...");
        } else {
            ToastUtil.showToast(this, "请登录后再来添加");
        }
    }


    /**
     * Closes the dialog first, then shows the server's msg whatever the code is.
     */
    private Response.Listener<DeseaseAddData> collectListener() {
        return new Response.Listener<DeseaseAddData>() {

            @Override
            public void onResponse(DeseaseAddData response) {
                ProgressDialogUtils.Close(dialog);
                ToastUtil.showToast(Add2MyDoctor.this, response.msg);
                // Code 1 needs nothing extra; code 4 opens the login prompt and keeps the screen
                // open. Every response shows its msg; any other code then finishes the activity,
                // so an error code also closes the screen.
                if (response.code == 1) {
                } else if (response.code == 4) {
                    Utils.showGoLoginDialog(Add2MyDoctor.this);
                    ShowLoginUtils.showLogin(Add2MyDoctor.this, ll_layout);
                    return;
                }
                // Reached for every code except 4, just before the activity finishes.
                Log.d("SolutionsCaseActivity", ".......................");
                finish();
            }
        };
    }

    /**
     * A network failure closes the dialog and shows a toast, but leaves the screen open so the
     * user can send again.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

}
