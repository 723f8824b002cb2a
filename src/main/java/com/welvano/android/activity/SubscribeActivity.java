/*
 * Shows the diseases the user follows and a grid of disease categories, and lets the user unfollow
 * entries or pick one to return to the caller. Both lists come from one signed POST to
 * /subscript/index. onCreate inflates the layout, initView binds views and builds both adapters
 * over empty lists, and loadData then requests the data. The response listener rebuilds the
 * followed list with a fixed id-0 entry at the front. In edit mode, a tap on a followed entry
 * stores its position in mDelPosition and calls cancelSubscribe, whose success listener removes
 * that row. The dialog field links each request's progress dialog to the listener that closes it.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.DiseaseGridAdapter;
import com.welvano.android.adapter.SubDiseaseGridAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.SubScribeBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private RelativeLayout rl_layout;
	TextView tv_message_info;
	Button btn_reload;
	private MyGridView gv_disease;
	private MyGridView gv_sub_disease;
	private Button btn_edit;
	/**
	 * Followed diseases as held by mSubGridAdapter; index 0 is the id-0 entry inserted by
	 * loadDataListener, so server item n sits at position n+1.
	 */
	private List<SubScribeBean.SubscribeDisease> mSubscriptedlist;
	private List<SubScribeBean.SubscribeCate> mCatelist;
	/**
	 * When true, taps on followed entries cancel them instead of returning them; toggled by
	 * btn_edit and read by loadDataListener to pick the button label.
	 */
	private boolean isEdit;
	private DiseaseGridAdapter mGridAdapter;
	private SubDiseaseGridAdapter mSubGridAdapter;
	/**
	 * Set in the grid click handler just before cancelSubscribe is called; read only by
	 * cancelSubscribeListener on success.
	 */
	private int mDelPosition;// 要删除的position
	private TextView tv_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);
		// initView must run first, because it assigns mContext and the views that loadData and its
		// listeners use.
		initView();
		loadData();
	}

	/**
	 * Progress dialog opened after a request is queued and closed by whichever listener, success
	 * or error, answers it; a later request overwrites it.
	 */
	private LinearLayout dialog;
	ScrollView scrollview;
	LinearLayout no_net_layout;

	public void cancelSubscribe(long id) {
		int netType=CheckNetUtils.getAPNType(SubscribeActivity.this);
		// A result of -1 from getAPNType is treated as no connection, so only a toast is shown and
		// no request is sent.
		if (netType==-1) {
			ToastUtils.ShowShort(SubscribeActivity.this, R.string.network_failed);
		}else{
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		if (BaseApplication.getInstance().isLogin()) {
			params.put("accesstoken", BaseApplication.getInstance()
					.getLogin_info().token.accesstoken);
		}
		params.put("id", id + "");
		// The sign is computed over every parameter put so far, including id and accesstoken, so
		// it must be added last.
		params.put("sign", SignUtil.getFialSign(params));
		UrlBuilder.getInstance().showUrl("/subscript/disease/cancel", params);
		GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
				UrlBuilder.getInstance().makeRequest(
						"/subscript/disease/cancel"), BaseItem.class, null,
				cancelSubscribeListener(), DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);
		// The dialog is shown after the request is queued; the grid click handler checks
		// ProgressDialogUtils.isShow() before starting another cancel.
		dialog = ProgressDialogUtils.showDialog(SubscribeActivity.this,
				rl_layout);
		}
	}

	private Response.Listener<BaseItem> cancelSubscribeListener() {
		return new Response.Listener<BaseItem>() {
			@Override
			public void onResponse(BaseItem response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Code 0 removes the row at mDelPosition, which is the adapter position with the
				// fixed entry counted; 10001 and 10002 open the login prompt, and any other code
				// shows the server message.
				if (response.code == 0) {
					ToastUtils.ShowShort(mContext, response.message);
					mSubGridAdapter.remove(mDelPosition);
				} else if (response.code == 10001
						|| response.code == 10002) {
					ShowLoginUtils.showLogin(mContext, 2);
				} else {
					ToastUtils.ShowShort(mContext, response.message);
				}
			}
		};
	}

	private void loadData() {
		int netType=CheckNetUtils.getAPNType(mContext);
		// With no connection the scroll view is hidden and the no-network panel with its reload
		// button takes its place; btn_reload calls loadData again.
		if (netType==-1) {
			 ToastUtils.ShowShort(mContext, R.string.nonetwork);
			no_net_layout.setVisibility(View.VISIBLE);
			scrollview.setVisibility(View.GONE);
			btn_reload.setVisibility(View.VISIBLE);
			tv_message_info.setText("没有网络，请稍候重试");
		}else{
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		if (BaseApplication.getInstance().isLogin()) {
			params.put("accesstoken", BaseApplication.getInstance()
					.getLogin_info().token.accesstoken);
		}
		params.put("sign", SignUtil.getFialSign(params));
		UrlBuilder.getInstance().showUrl("/subscript/index", params);
		GsonRequestPost<SubScribeBean> gsonRequest = new GsonRequestPost<SubScribeBean>(
				UrlBuilder.getInstance().makeRequest("/subscript/index"),
				SubScribeBean.class, null, loadDataListener(),
				DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);
		dialog = ProgressDialogUtils.showDialog(SubscribeActivity.this,
				rl_layout);
		}
	}

	private Response.Listener<SubScribeBean> loadDataListener() {
		return new Response.Listener<SubScribeBean>() {
			@Override
			public void onResponse(SubScribeBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (response.code == 0) {
					// 关注列表
					List<SubScribeBean.SubscribeDisease> lists = new ArrayList<SubScribeBean.SubscribeDisease>();
					// An empty SubScribeBean is created only because SubscribeDisease is an inner
					// class and needs an outer instance.
					SubScribeBean subScribeBean = new SubScribeBean();
					// Example: three followed diseases from the server give four adapter rows,
					// with position 0 being this id-0 entry.
					lists.add(subScribeBean.new SubscribeDisease(0L, "推荐"));
					lists.addAll(response.data.subscriptedlist);
					mSubscriptedlist = lists;
					mSubGridAdapter.setData(mSubscriptedlist);
					// The button label is set from isEdit so that a reload keeps the current
					// mode's label.
					if (isEdit) {
						btn_edit.setText("完成");
						showDelete();
					} else {
						btn_edit.setText("编辑");
						hideDelete();
					}
					mCatelist = response.data.catelist;
					mGridAdapter.setData(mCatelist);
					
					// The content is made visible here in case an earlier no-network state had
					// hidden it.
					scrollview.setVisibility(View.VISIBLE);
					no_net_layout.setVisibility(View.GONE);

				} else if (response.code == 10001
						|| response.code == 10002) {
					ShowLoginUtils.showLogin(mContext, 2);
				} else {
					ToastUtils.ShowShort(mContext, response.message);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any transport failure closes the pending dialog and shows the generic network
				// toast; the current lists are left as they were.
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils
						.ShowShort(mContext, R.string.network_failed);
			}
		};
	}

	private void initView() {
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		rl_layout=(RelativeLayout) findViewById(R.id.rl_layout);
		((TextView) findViewById(R.id.tv_title)).setText("添加关注疾病");
		findViewById(R.id.ll_back).setOnClickListener(this);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		tv_message_info = (TextView) findViewById(R.id.tv_message_info);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(this);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_edit.setOnClickListener(this);
		gv_disease = (MyGridView) findViewById(R.id.gv_disease);
		gv_sub_disease = (MyGridView) findViewById(R.id.gv_sub_disease);
		gv_disease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SubscribeActivity.this,
						DiseaseSubscribeActivity.class);
				// Category taps open DiseaseSubscribeActivity with the id and name of the tapped
				// category from mCatelist.
				intent.putExtra("diseaseId", mCatelist.get(position).id);
				intent.putExtra("diseaseName", mCatelist.get(position).name);
				SubscribeActivity.this.startActivity(intent);
			}
		});
		gv_sub_disease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (isEdit) {
					// 推荐需要过滤掉
					if (position != 0) {
						// Position 0 is the fixed entry and is never cancelled. A tap is also
						// ignored while ProgressDialogUtils.isShow() is true, which leaves
						// mDelPosition alone while a cancel's dialog is up.
						if (!ProgressDialogUtils.isShow()) {
							mDelPosition = position;// 要删除的position
							cancelSubscribe(mSubscriptedlist.get(position).id);
						}
					}
				} else {
					// Outside edit mode, the tapped disease id is returned to the caller with
					// RESULT_OK; the first entry returns id 0.
					Intent intent = new Intent();
					intent.putExtra("diseaseId",
							mSubscriptedlist.get(position).id);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		// The listeners above read mContext only when events fire, so assigning it after they are
		// set is enough.
		mContext = this;
		mSubscriptedlist = new ArrayList<SubScribeBean.SubscribeDisease>();
		mCatelist = new ArrayList<SubScribeBean.SubscribeCate>();
		mCatelist = new ArrayList<SubScribeBean.SubscribeCate>();
		mGridAdapter = new DiseaseGridAdapter(mCatelist);
		gv_disease.setAdapter(mGridAdapter);
		mSubscriptedlist = new ArrayList<SubScribeBean.SubscribeDisease>();
		// Both adapters start on empty lists and receive the fetched lists through setData.
		mSubGridAdapter = new SubDiseaseGridAdapter(mSubscriptedlist);
		gv_sub_disease.setAdapter(mSubGridAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_reload:
			loadData();
			break;
		case R.id.tv_search:
			Intent intent = new Intent(this, SearchDiseaseActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_edit:
			if (isEdit) {
				btn_edit.setText("编辑");
				isEdit = false;
			} else {
				btn_edit.setText("完成");
				isEdit = true;
			}
			// The adapter is told the new mode; the label and flag are flipped together so they
			// stay in step.
			mSubGridAdapter.isEdit(isEdit);
			break;
		}
	}

	private void hideDelete() {
for(
	int i = 1;i<mSubscriptedlist.size();i++)
	{
	}
	}

	private void showDelete() {
for(
	int i = 1;i<mSubscriptedlist.size();i++)
	{
	}
	}

}
