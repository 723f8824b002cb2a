/*
 * Shows the account and security menu, shaped by the login account type stored in BaseApplication.
 * Type 0 shows the change-password row and the mobile number, while types 1 to 3 hide that row and
 * name the outside login used. Clicks open the binding screen or the password screen, or close
 * this one.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;

public class AcountSafeActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout update_passward;
	private TextView tv_threeloginname,tv_count_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acount_safe);
		initView();
		// initView must have run, since both branches use views it looked up.
		int accounttype = BaseApplication.getInstance().getLogin_info().userinfo.accounttype;
		// Only type 0 keeps the change-password row; every other value, including unknown ones,
		// hides it.
		if(accounttype == 0){
			update_passward.setVisibility(View.VISIBLE);//密码登录显示修改密码
			tv_count_name.setText("我的账号");
		}else{
			update_passward.setVisibility(View.GONE);//第三方登录隐藏修改密码
			tv_count_name.setText("账号登录");
		}
		getLoginName();
	}
	
	public void initView() {
		tv_count_name = (TextView) findViewById(R.id.tv_count_name);
		tv_threeloginname = (TextView) findViewById(R.id.tv_threeloginname);
		
		findViewById(R.id.ll_back).setOnClickListener(this);
		update_passward = (LinearLayout) findViewById(R.id.update_passward);
		update_passward.setOnClickListener(this);
		
		findViewById(R.id.account_blind).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("账号与安全");
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
		case R.id.account_blind:
			Intent intent = new Intent(this, AcountBlindActivity.class);
			startActivity(intent);
			break;
		case R.id.update_passward:
			startActivity(new Intent(this,UpdatePasswardActivity.class));
			break;
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 判断用户登录方式0:手机 1:微信 2:QQ 3:微博
	 */
	protected void getLoginName() {
		// A type outside 0 to 3 leaves tv_threeloginname with its layout text.
		int accounttype = BaseApplication.getInstance().getLogin_info().userinfo.accounttype;	
		switch (accounttype) {
		case 0:
			// For phone logins the label shows the mobile number held in the login info.
			tv_threeloginname.setText(BaseApplication.getInstance().getLogin_info().mobile);//手机登录显示手机号
			break;
		case 1:
			tv_threeloginname.setText("微信登录");
			break;
		case 2:
			tv_threeloginname.setText("QQ登录");
			break;
		case 3:
			tv_threeloginname.setText("微博登录");
			break;

		default:
			break;
		}
	}
}
