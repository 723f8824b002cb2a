/*
 * Shows the logged-in user's booked medicine orders. On creation it builds the list adapter over
 * mData, then requests the first page of orders through Volley and fills the list when the reply
 * arrives. loadData sends a request only when AppContext reports a login; otherwise it only shows
 * a toast. The progress dialog field is shared: it is opened when the request is queued and closed
 * by whichever of the two listeners runs.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.MedicineMiddleAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.MiddleMedicineItemBean;
import com.welvano.data.SubScribleBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查看已经预约的购药订单
 * 
 */
public class CheckSubscribe4MedicineActivity extends BaseActivity implements OnClickListener {


	ListView lv_view;
	MedicineMiddleAdapter adapter;
	/**
	 * Backing list shared with the adapter. Replies are appended to it, so a second load adds rows
	 * to the ones already shown instead of replacing them.
	 */
	public List<MiddleMedicineItemBean> mData=new ArrayList<MiddleMedicineItemBean>();
	private RequestQueue mRequestQueue;
	private AppContext app;
	TextView tv_info;
	private ProgressDialog dialog;

	
	/**
	 * Paging values sent as strings; with these values the request asks for page 1 holding up to
	 * 10 orders.
	 */
	int pageindex=1;
	int pagesize=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checksubscribe_medicine);
		mRequestQueue = Volley.newRequestQueue(this);
		// initView must come before loadData, because the success listener writes to tv_info and
		// adapter.
		initView();
		loadData();
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("查看预约");
		tv_info=(TextView) findViewById(R.id.tv_ifo);
		lv_view = (ListView) findViewById(R.id.lv_view);
		adapter=new MedicineMiddleAdapter(this,mData);
		
		
		lv_view.setAdapter(adapter);
	}


	/**
	 * 加载订单列表
	 */
	public void loadData() {
		app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "drugorder.list");
			// The token is URL-encoded before UrlBuilder puts it into the query.
			params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
			params.put("pageindex", new StringBuilder(pageindex + "")
					.toString());
			params.put("pagesize", new StringBuilder(pagesize + "")
					.toString());
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			
			GsonRequest<SubScribleBean> gsonRequest = new GsonRequest<SubScribleBean>(
					url, SubScribleBean.class, null, LoadDataListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
			// The dialog is opened after the request is queued; only the response and error
			// listeners close it.
			dialog = ProgressDialogUtils.showDialog(
					this, "正在加载信息,请稍等...");
		} else {
			Toast.makeText(this, "请先登录",Toast.LENGTH_LONG).show();
		}

	}
	/**
	 * 解析json
	 */
	private Response.Listener<SubScribleBean> LoadDataListener() {
		return new Response.Listener<SubScribleBean>() {

			@Override
			public void onResponse(SubScribleBean response) {
				ProgressDialogUtils.Close(dialog);
				// Code 1 counts as success and code 4 asks the user to log in again. Any other
				// code just closes the dialog and leaves the list as it was.
				if (response.code == 1) {
					if (response.data!=null) {
						tv_info.setText(response.data.tips);
						mData.addAll(response.data.list.data);
						adapter.setData(mData);
						adapter.notifyDataSetChanged();
						
					}
				} 
				else if (response.code == 4) {
					Utils.showGoLoginDialog(CheckSubscribe4MedicineActivity.this);
				}
			}
		};
	}
	
	/**
	 * 请求数据错误捕获
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any network or parse failure closes the dialog and shows the shared
				// network-failure message.
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(
						getApplicationContext(),
						R.string.network_failed);
			}
		};
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
