/*
 * Lets a logged-in user change their password. onClick reads the three EditText fields and checks
 * them locally, and only when every check passes does it call updatePassward. That method posts a
 * signed request to account/updatepwd through the app's Volley queue and shows a progress overlay
 * inside rl_layout. The success or error listener later closes that overlay. Code 0 finishes the
 * activity, and codes 10001 or 10002 hand off to ShowLoginUtils.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdatePasswardActivity extends BaseActivity implements View.OnClickListener {

    EditText old_passward;
    EditText new_passward;
    EditText new_passward_again;
    /**
     * Parent view that ProgressDialogUtils adds the loading overlay to and later removes it from.
     */
    RelativeLayout rl_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_passward);
        initView();
    }

    /**
     * Binds the back and submit buttons to this activity's onClick and caches the three password
     * inputs; the lookups need the layout set in onCreate first.
     */
    public void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_update_passward).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("修改密码");
        old_passward = (EditText) findViewById(R.id.input_old_passward);
        new_passward = (EditText) findViewById(R.id.input_new_passward);
        new_passward_again = (EditText) findViewById(R.id.input_new_passward_again);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_update_passward:
                String old_passward_value = old_passward.getText().toString();
                String new_passward_value = new_passward.getText().toString();
                String new_passward_again_value = new_passward_again.getText().toString();
                // Checks run in a fixed order and stop at the first failure, so only one toast
                // shows: empty old, empty new, empty repeat, then length, match, and same-as-old.
                if (old_passward_value.length() == 0) {
                    ToastUtils.ShowShort(getApplicationContext(), "请输入旧密码");
                    break;
                }
                if (new_passward_value.length() == 0) {
                    ToastUtils.ShowShort(getApplicationContext(), "请输入新密码");
                    break;
                }
                if (new_passward_again_value.length() == 0) {
                    ToastUtils.ShowShort(getApplicationContext(), "请再次输入密码");
                    break;
                }
                // The new password must be 6 to 20 characters inclusive: "abc12" (5 characters) is
                // rejected here, while "abc123" (6) goes on to the mismatch and same-as-old
                // checks.
                if (new_passward_value.length() >= 6 && new_passward_value.length() <= 20) {
                    if (!new_passward_value.equals(new_passward_again_value)) {
                        showToast("两次密码不一致");
                        break;
                    }
                    if (new_passward_value.equals(old_passward_value)) {
                        showToast("新密码与旧密码不能相同");
                        break;
                    }
                    updatePassward(old_passward_value, new_passward_value);
                } else {
                    showToast("新密码输入错误");
                }
                break;
        }
    }


    /**
     * When getAPNType returns -1, no request is sent and the nonetwork string is shown instead.
     */
    public void updatePassward(String oldpassword, String newpassword) {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // Reads the token from the stored login info, which this screen expects to be present.
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            params.put("oldpassword", oldpassword);
            params.put("newpassword", newpassword);
            // The sign is computed over every param put so far, so it has to be added last; a
            // param put after it would not be covered.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance()
                    .makeRequest("account/updatepwd"), BaseItem.class, null,
                    LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The overlay is kept in dialog so that whichever listener fires can close it.
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);

        }
    }

    private LinearLayout dialog;

    private Response.Listener<BaseItem> LoadDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                // Closes the overlay first, then toasts the server message for any code; 0 ends
                // the screen, 10001 or 10002 open login with argument 2, and any other code leaves
                // the form open for another try.
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(response.message);
                if (response.code == 0) {
                    finish();
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(UpdatePasswardActivity.this, 2);
                }
            }
        };
    }


    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any Volley error the overlay is closed, a generic network_failed toast is
                // shown, and the entered values stay in the form.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

}
