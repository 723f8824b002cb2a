package com.welvano.android.activity;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.data.JsonData;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码第二步：验证码已核对过（"mobile"、"code" 由上一步传入），填两遍新密码后
 * 用 base.setnewpassword 重设。没有对应的布局，界面在代码里建。
 */
public class ForgetPwdActivity extends RpcActivity {

	private String mobile;
	private String code;
	private EditText et_pwd, et_pwd_repeat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mobile = getIntent().getStringExtra("mobile");
		code = getIntent().getStringExtra("code");
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("设置新密码");
		title.setTextSize(18);
		root.addView(title);
		et_pwd = new EditText(this);
		et_pwd.setHint("新密码");
		et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		root.addView(et_pwd);
		et_pwd_repeat = new EditText(this);
		et_pwd_repeat.setHint("再输入一次");
		et_pwd_repeat.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		root.addView(et_pwd_repeat);
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setNewPassword();
			}
		});
		root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private void setNewPassword() {
		String pwd = et_pwd.getText().toString().trim();
		if (pwd.length() == 0) {
			ToastUtils.ShowShort(this, "请输入新密码");
			return;
		}
		if (!pwd.equals(et_pwd_repeat.getText().toString().trim())) {
			ToastUtils.ShowShort(this, "两次输入的密码不一致");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "base.setnewpassword");
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("password", URLEncoderUtils.encoder(pwd));
		request(params, JsonData.class, setPasswordListener());
	}

	private Response.Listener<JsonData> setPasswordListener() {
		return new Response.Listener<JsonData>() {
			@Override
			public void onResponse(JsonData response) {
				ToastUtils.ShowShort(ForgetPwdActivity.this, response.msg);
				if (response.code == 1) {
					finish();
				}
			}
		};
	}
}
