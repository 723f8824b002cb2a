/*
 * Fetches the career list from the server with Volley, fills a wheel with it, and returns the
 * chosen job name and id to the caller. loadData builds the request and shows a progress dialog.
 * The success listener stores the list and calls initView, which makes the first job the default
 * choice. Turning the wheel updates selectJob and looks up jobId by name. Done returns both with
 * RESULT_OK, and Cancel finishes with no result.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.WheelView;
import com.welvano.data.JobBean;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseJobActivity extends Activity implements View.OnClickListener{

	
	private ArrayList<JobBean.Job> mData;
	private WheelView wheelview;
	private TextView tv_cancer;
	private TextView tv_done;
	private String selectJob;
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;
	private AppContext app;
	private String job_name;
	private int id;
	private int jobId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		job_name = getIntent().getStringExtra("job");
		mData = new ArrayList<JobBean.Job>();
		wheelview=(WheelView) findViewById(R.id.wheelview);
		tv_cancer=(TextView) findViewById(R.id.tv_cancer);
		tv_done=(TextView) findViewById(R.id.tv_done);
		tv_cancer.setOnClickListener(this);
		tv_done.setOnClickListener(this);
		// The queue belongs to this activity, and loadData adds the request to it.
		mRequestQueue = Volley.newRequestQueue(this);
		loadData();
	}

	private void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "user.getcareerlist");
		app = (AppContext) getApplication();
		// The user id is sent only when the user is logged in; otherwise the request carries just
		// the action.
		if (app.isLogin()) {
			long userId = app.getLoginInfo().data.userid;
			Utils.logErro("kktest", "" + userId);
			params.put("userid", userId + "");
		}

		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<JobBean> gsonRequest = new GsonRequest<JobBean>(url,
				JobBean.class, null, getSolutionCaseListener(),
				DataErrorListener());
		// The timeout is 20 000 ms with one retry. With a backoff multiplier of 1.0, Volley
		// doubles the timeout to 40 000 ms for the retry before the error listener runs.
		gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
		mRequestQueue.add(gsonRequest);
		Utils.logErro("kktest", url);
		// The dialog is shown after the request is queued, and both listeners close it.
		dialog = ProgressDialogUtils.showDialog(this, "正在请求数据，请稍等", true);
	}

	/**
	 * 分析VolleyRequest失败
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
				ProgressDialogUtils.Close(dialog);
				// On failure the wheel stays empty and focus moves to the cancel text.
				tv_cancer.setFocusable(true);
				tv_cancer.setFocusableInTouchMode(true);
				tv_cancer.requestFocus();
			}
		};
	}

	/**
	 * 分析VolleyRequest成功
	 */
	private Response.Listener<JobBean> getSolutionCaseListener() {
		return new Response.Listener<JobBean>() {

			@Override
			public void onResponse(JobBean response) {

				// Only code 1 loads the wheel. Any other code shows the server's msg and leaves
				// mData as the empty list from onCreate.
				if (response.code == 1) {
					mData = response.data;
					
						initView();

				}

		    else {
				ToastUtils.ShowShort(ChooseJobActivity.this,
						response.msg);
			}
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	private void initView() {
		wheelview.setOffset(2);
		wheelview.setItems(mData, ChooseJobActivity.class);
		wheelview.setSeletion(0);
		// With an empty list, selectJob stays null and jobId stays 0, and Done returns those
		// values.
		if (mData.size() != 0) {
			selectJob = mData.get(0).name;
			jobId = mData.get(0).id;
		}

		wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectJob = item;
				// jobId comes from a name match over the whole list; if two jobs share a name, the
				// last match wins.
				for (JobBean.Job job : mData) {
					Log.e("-----Job_id-----", job.id + "");
					if (job.name.equals(item)) {
						jobId = job.id;
					}
				}

				
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_cancer:
			finish();
		
			break;
		case R.id.tv_done:
			Intent intent=new Intent();
			intent.putExtra("selectJob", selectJob);
			intent.putExtra("jobId", jobId);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}

	}

	
}
