/*
 * A two-pane department picker: the left list holds parent departments and the right list holds
 * child departments, both filled from the signed "column/list" request. The first request is sent
 * without an id and fills both panes. After it succeeds, isfirst turns false, and later requests
 * from choosedepartment send the chosen parent's id and replace only the right pane. Tapping a
 * child opens AddAttentionActivity with that child's id, and the header opens the search screen.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.LeftDepartmentAdapter;
import com.welvano.android.adapter.LeftDepartmentAdapter.BtnClickListener;
import com.welvano.android.adapter.RightDepartmentAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ChooseAttentionBeam;
import com.welvano.android.bean.ChooseAttentionBeam.Childlist;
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

/*
 * 选择关注
 */
public class ChooseAttentionActivity extends BaseActivity implements
		BtnClickListener, OnClickListener {

	private ListView lv_left;
	private ListView lv_right;
	private TextView tv_title;
	private LeftDepartmentAdapter leftDepartmentAdapter;
	private RightDepartmentAdapter rightDepartmentAdapter;
	/**
	 * Parent departments, set only from the first successful response; choosedepartment indexes
	 * into this list.
	 */
	private ArrayList<Childlist> plist;
	/**
	 * Id of the chosen parent department; it is sent only once isfirst is false.
	 */
	private int id;// 科室id
	private RelativeLayout rl_layout;
	/**
	 * True until the first successful response; it decides both whether "id" is sent and whether
	 * the left pane is filled.
	 */
	private boolean isfirst;
	// 加载进度条
	private LinearLayout showDialog;
	/**
	 * Rows currently in the right pane; item clicks index into this list.
	 */
	private ArrayList<Childlist> childlist;
	/**
	 * Starts at 0, so choosing the first parent again sends no request.
	 */
	private int checkedPositon;// 当前选择头部科室位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooseattention);
		isfirst = true;
		plist = new ArrayList<Childlist>();
		childlist = new ArrayList<Childlist>();
		checkedPositon = 0;
		initView();
		loadData();
	}

	private void loadData() {
		// Without a network only a toast appears; there is no retry control on this screen.
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			// The first request omits id, and the response then supplies the parent list for the
			// left pane.
			if (!isfirst) {
				params.put("id", id + "");
			}
			// The sign covers only the parameters put before it, so the optional id must be added
			// first.
			params.put("sign", SignUtil.getFialSign(params));
			// 日志中不输出访问令牌
			Map<String, String> logParams = new HashMap<String, String>(params);
			logParams.remove("accesstoken");
			String url = UrlBuilder.getInstance().showUrl("column/list", logParams);
			LogUtils.logErro("kktest", url);

			GsonRequestPost<ChooseAttentionBeam> gsonRequest = new GsonRequestPost<ChooseAttentionBeam>(
					UrlBuilder.getInstance().makeRequest("column/list"),
					ChooseAttentionBeam.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// 显示进度条dialog
			showDialog = ProgressDialogUtils.showDialog(
					getApplicationContext(), rl_layout);
		}
	}

	private void initView() {
		LinearLayout top_layout = (LinearLayout) findViewById(R.id.top_layout);
		top_layout.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("添加关注医生");
		TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
		btn_confirm.setText("我的关注");
		// Hidden, though it keeps its listener, which opens MyAttentionActivity.
		btn_confirm.setVisibility(View.GONE);
		btn_confirm.setOnClickListener(this);
		findViewById(R.id.ll_back).setOnClickListener(this);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		lv_left = (ListView) findViewById(R.id.lv_left);
		leftDepartmentAdapter = new LeftDepartmentAdapter(this);
		leftDepartmentAdapter.setListener(this);
		lv_left.setAdapter(leftDepartmentAdapter);
		lv_right = (ListView) findViewById(R.id.lv_right);
		rightDepartmentAdapter = new RightDepartmentAdapter(this);
		lv_right.setAdapter(rightDepartmentAdapter);
		lv_right.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				// 跳转到具体的科室医生
				Intent intent = new Intent(ChooseAttentionActivity.this,
						AddAttentionActivity.class);
				// The child id is passed as "id", which AddAttentionActivity reads as its column
				// id.
				intent.putExtra("id", childlist.get(position).id);
				startActivity(intent);
			}
		});
	}

	private Response.Listener<ChooseAttentionBeam> LoadDataListener() {
		return new Listener<ChooseAttentionBeam>() {
			@Override
			public void onResponse(ChooseAttentionBeam response) {
				LogUtils.logErro("kktest", response.message + "~~~~~");
				LogUtils.logErro("kktest", response.code + "!!!!!");
				// 取消dialog
				ProgressDialogUtils.Close(showDialog, rl_layout);
				if (response.code == 0) {
					// If the first request fails, isfirst stays true, so later requests still omit
					// id and refill the left pane.
					if(isfirst){
						plist = response.data.plist;
						leftDepartmentAdapter.setData(plist);
						leftDepartmentAdapter.notifyDataSetChanged();
						isfirst = false;
					}
					// Each response replaces the whole right pane and the list used for item
					// clicks.
					childlist = response.data.childlist;
					rightDepartmentAdapter.setData(childlist);
					rightDepartmentAdapter.notifyDataSetChanged();
				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(ChooseAttentionActivity.this, 2);
				} else {
					ToastUtils.ShowShortCenter(
							ChooseAttentionActivity.this
									.getApplicationContext(), response.message);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// 取消dialog
				ProgressDialogUtils.Close(showDialog, rl_layout);
				LogUtils.logErro("kktest", error.toString());
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	@Override
	public void choosedepartment(int postion) {
		// Example: with checkedPositon 0, tapping position 0 does nothing, while tapping 2 stores
		// 2 and loads that parent's children.
		if (postion != checkedPositon) {
			checkedPositon = postion;
			// The position is looked up in plist, so the left adapter's rows must match plist.
			id = plist.get(postion).id;
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			ChooseAttentionActivity.this.finish();
			break;
		// The header row opens the search screen.
		case R.id.top_layout:// 跳转到搜索
			Intent intent = new Intent(this,
					SearchAttentionActivity.class);
			startActivity(intent);

			break;
		case R.id.btn_confirm:// 跳转到我的关注
			Intent intent1 = new Intent(this,
					MyAttentionActivity.class);
			startActivity(intent1);

			break;
		}
	}

}
