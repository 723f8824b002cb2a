/*
 * Lets the user pick entries from a server-supplied grid and add a free-text note, then saves the
 * choice back to the server. onCreate binds the views and calls loadData, which posts a signed
 * request to uc/ops/details. Its listener puts the entry whose id is -1 into the note field and
 * every other entry into ph_list, the same list the adapter holds. Grid taps reach clickItem
 * through the adapter and flip isselected. The confirm button builds a JSON array of the note plus
 * the selected entries and passes it to saveData, which posts it to uc/ops/edit and closes the
 * screen when the reply code is 0.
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

public class SurgicalTraumaActivity extends BaseActivity implements
		View.OnClickListener, MyClickListener {

	RelativeLayout rl_layout;
	LinearLayout ll_layout, no_net_layout;
	TextView tv_view;
	GridView gv_view;
	EditText et_content;
	PersonHabbitAdapter adapter;
	/**
	 * Shared with the adapter from construction and holds only entries whose id is not -1; their
	 * isselected flags are the selection state that the confirm button reads.
	 */
	List<PersonHabbit> ph_list = new ArrayList<PersonHabbit>();
	/**
	 * Progress view returned by ProgressDialogUtils.showDialog; loadData and saveData each
	 * overwrite it, and the listeners close whichever one is current.
	 */
	private LinearLayout dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_surgical_trauma);
		initView();
		loadData();
	}

	public void initView() {
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		((TextView) findViewById(R.id.tv_title)).setText("手术和外伤");
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		// Content stays hidden until a successful load with non-null data makes it visible.
		ll_layout.setVisibility(View.GONE);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		tv_view = (TextView) findViewById(R.id.btn_confirm);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		findViewById(R.id.btn_reload).setOnClickListener(this);
		adapter = new PersonHabbitAdapter(this, ph_list);
		gv_view = (GridView) findViewById(R.id.has_add_gridview);
		gv_view.setAdapter(adapter);
		adapter.setListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	public void loadData() {
		// An APN type of -1 is treated as no network, and the no-network panel is shown. Its
		// reload button calls loadData again.
		if (CheckNetUtils.getAPNType(this) == -1) {
			no_net_layout.setVisibility(View.VISIBLE);
			ll_layout.setVisibility(View.GONE);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			// The sign is put last, so the map handed to getFialSign already holds every other
			// parameter, including accesstoken when logged in.
			params.put("sign", SignUtil.getFialSign(params));

			GsonRequestPost<PersonHabbitBean> gsonRequest = new GsonRequestPost<PersonHabbitBean>(
					UrlBuilder.getInstance().makeRequest("uc/ops/details"),
					PersonHabbitBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// Shown after the request is queued; the success and error listeners both close it.
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Response.Listener<PersonHabbitBean> LoadDataListener() {
		return new Response.Listener<PersonHabbitBean>() {

			@Override
			public void onResponse(PersonHabbitBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Code 0 with null data closes the dialog but leaves the screen unchanged.
				if (response.code == 0) {
					if (response.data != null) {
						tv_view.setVisibility(View.VISIBLE);
						ll_layout.setVisibility(View.VISIBLE);
						no_net_layout.setVisibility(View.GONE);
						for (PersonHabbit item : response.data) {
							// An id of -1 marks the note entry. Its name fills the EditText and it
							// is kept out of the grid, matching how the confirm button sends the
							// note back as an id -1 element.
							if (item.id == -1) {
								et_content.setText(item.name);
								continue;
							}
							ph_list.add(item);
						}
						adapter.setData(ph_list);
					}

				} else if (response.code == 10001 || response.code == 10002) {
					// Reply codes 10001 and 10002 open the login prompt; any other nonzero code
					// only shows the server message as a toast.
					ShowLoginUtils.showLogin(SurgicalTraumaActivity.this, 2);
				} else {
					ToastUtils.ShowShort(SurgicalTraumaActivity.this,
							response.message);
				}

			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Used by both the load and the save requests, so it only closes the dialog and
				// reports failure.
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(SurgicalTraumaActivity.this,
						R.string.network_failed);

			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_confirm:
			String info = et_content.getText().toString();
			// A note of 51 or more characters shows the toast and sends nothing.
			if (info.length() > 50) {
				showToast("备注的长度最多为50字");
				break;
			}
			List<PersonHabbit> new_ph_list = new ArrayList<PersonHabbit>();
			// The note always goes first with id -1 and isselected 1, even when empty, so the
			// array has at least one element. For example, note "abc" with entries A and B
			// selected gives [note, A, B].
			PersonHabbit item = new PersonHabbit();
			item.id = -1;
			item.name = et_content.getText().toString();
			item.isselected = 1;
			new_ph_list.add(item);
			for (PersonHabbit bean : ph_list) {
				if (bean.isselected == 1)
					new_ph_list.add(bean);
			}
			String select_info = new Gson().toJson(new_ph_list);
			saveData(select_info);
			break;
		case R.id.btn_reload:
			loadData();
			break;
		default:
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
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			// Items is added before the sign so that it is part of the map being signed.
			params.put("items", items);
			params.put("sign", SignUtil.getFialSign(params));

			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("uc/ops/edit"),
					BaseItem.class, null, LoadDataListener1(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	private Response.Listener<BaseItem> LoadDataListener1() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// The server message is shown for every reply, but only code 0 closes the screen,
				// so a failed save keeps the user's selections.
				showToast(response.message);
				if (response.code == 0) {
					finish();
				}
			}
		};
	}

	@Override
	public void clickItem(int position) {
		// Only the entry at position changes: 0 becomes 1 and any other value becomes 0. setData
		// then pushes the same list back to refresh the grid.
		for (int i = 0; i < ph_list.size(); i++) {
			if (i == position) {
				if (ph_list.get(position).isselected == 0)
					ph_list.get(position).isselected = 1;
				else
					ph_list.get(position).isselected = 0;
			}
		}
		adapter.setData(ph_list);
	}

}
