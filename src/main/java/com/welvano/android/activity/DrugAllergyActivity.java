/*
 * Loads the user's drug allergy entries from the server, shows them as a grid of toggleable items
 * plus a free-text note, and posts the edited choice back. loadData sends a signed POST, and its
 * listener fills ph_list and the note field. Taps on the grid reach clickItem, which flips
 * isselected. The confirm button turns the note and the selected items into JSON for saveData,
 * whose listener closes the screen on code 0. Both requests share the dialog field for the
 * progress overlay and share one error listener.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.adapter.PersonHabbitAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.PersonHabbit;
import com.welvano.android.bean.PersonHabbitBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.listener.MyClickListener;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrugAllergyActivity extends BaseActivity implements View.OnClickListener, MyClickListener {
	LinearLayout ll_layout, no_net_layout;
	PersonHabbitAdapter adapter;
	GridView gv_view;
	TextView tv_view;
	EditText et_content;
	/**
	 * Holds the server's items except the id -1 note; the adapter, clickItem and onClick all work
	 * on this same list, so toggles made in the grid are what onClick later sends.
	 */
	List<PersonHabbit> ph_list = new ArrayList<PersonHabbit>();
	/**
	 * Points at the most recent progress overlay; each listener closes whatever this refers to
	 * when its response arrives.
	 */
	private LinearLayout dialog;
	private RelativeLayout rl_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drug_allergy);
		initView();
		// initView must run first, because loadData and its listeners use the layouts, tv_view and
		// et_content that it looks up.
		loadData();
	}

	public void initView() {
		rl_layout = (RelativeLayout) this.findViewById(R.id.rl_layout);
		((TextView) this.findViewById(R.id.tv_title)).setText("药物过敏");
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		// Content stays hidden until a successful response with data makes it visible.
		ll_layout.setVisibility(View.GONE);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		tv_view = (TextView) findViewById(R.id.btn_confirm);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		findViewById(R.id.btn_reload).setOnClickListener(this);
		adapter = new PersonHabbitAdapter(this, ph_list);
		gv_view = (GridView) findViewById(R.id.has_add_gridview);
		gv_view.setAdapter(adapter);
		// The adapter reports item taps back through clickItem.
		adapter.setListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	public void loadData() {
		// When getAPNType returns -1, no request is made and the no-net layout with its reload
		// button is shown instead.
		if (CheckNetUtils.getAPNType(this) == -1) {
			no_net_layout.setVisibility(View.VISIBLE);
			ll_layout.setVisibility(View.GONE);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			// The sign is computed last, over every parameter put so far, including accesstoken
			// when logged in.
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<PersonHabbitBean> gsonRequest = new GsonRequestPost<PersonHabbitBean>(
					UrlBuilder.getInstance().makeRequest("uc/drugallergy/details"), PersonHabbitBean.class,
					null, LoadDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);

			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Response.Listener<PersonHabbitBean> LoadDataListener() {
		return new Response.Listener<PersonHabbitBean>() {

			@Override
			public void onResponse(PersonHabbitBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Code 0 with null data changes nothing on screen; 10001 and 10002 open the login
				// screen, and any other code toasts the server message.
				if (response.code == 0) {
					{
						if (response.data != null) {
							tv_view.setVisibility(View.VISIBLE);
							ll_layout.setVisibility(View.VISIBLE);
							no_net_layout.setVisibility(View.GONE);
							for (PersonHabbit item : response.data) {
								// An item with id -1 is the note, not a grid entry. For example,
								// data [{id:-1,name:"x"},{id:3},{id:5}] puts "x" in et_content and
								// appends ids 3 and 5 to ph_list.
								if (item.id == -1) {
									et_content.setText(item.name);
								} else
									ph_list.add(item);
							}
							adapter.setData(ph_list);
						}
					}
				} else if ((response.code == 10001) || (response.code == 10002)) {
					ShowLoginUtils.showLogin(DrugAllergyActivity.this, 2);
				} else {
					ToastUtils.ShowShort(DrugAllergyActivity.this, response.message);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Shared by the load and save requests, so both failures close the overlay and
				// show the same toast.
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(DrugAllergyActivity.this, R.string.network_failed);
			}
		};
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_confirm:
			// 处理成json格式
			String info = et_content.getText().toString();
			// The cap is checked before any payload is built, so a 51-character note shows the
			// toast and nothing is sent.
			if (info.length() > 50) {
				showToast("备注的长度最多为50字");
				break;
			}
			// The payload puts the note first as id -1 with isselected 1, then only the items with
			// isselected 1 in list order. This is the same id -1 that onResponse uses to recognise
			// the note.
			List<PersonHabbit> new_ph_list = new ArrayList<>();
			PersonHabbit item = new PersonHabbit();
			item.id = -1;
			item.name = et_content.getText().toString();
			item.isselected = 1;
			new_ph_list.add(item);
			for (PersonHabbit bean : ph_list) {
				if (bean.isselected == 1) {
					new_ph_list.add(bean);
				}
			}
			String select_info = new Gson().toJson(new_ph_list);
			saveData(select_info);
			break;
		case R.id.btn_reload:
			loadData();
			break;
		}
	}

	public void saveData(String items) {
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			// items is added before sign, so the signature covers it.
			params.put("items", items);
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("uc/drugallergy/edit"), BaseItem.class, null,
					LoadDataListener1(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);

			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Response.Listener<BaseItem> LoadDataListener1() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				showToast(response.message);
				// The server message is toasted for every code, but only code 0 finishes the
				// activity; otherwise the edits stay on screen.
				if (response.code == 0) {
					finish();
				}
			}
		};
	}

	@Override
	public void clickItem(int position) {
		// Only the entry at position changes: 0 becomes 1 and any other value becomes 0. The grid
		// is then refreshed from the same list.
		for (int i = 0; i < ph_list.size(); i++) {
			if (i == position) {
				if (ph_list.get(position).isselected == 0) {
					ph_list.get(position).isselected = 1;
				} else {
					ph_list.get(position).isselected = 0;
				}
			}
		}
		adapter.setData(ph_list);
	}
}
