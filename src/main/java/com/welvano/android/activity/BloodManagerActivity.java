/*
 * Shows one record identified by the "id" intent extra: the doctor's details, a date, remarks and
 * a list of examination items. loadData posts a bpdata.detail request when the user is logged in.
 * A reply with code 1 fills the views and list and reveals ll_layout, which stays hidden until
 * then. The evaluate button opens AssessDocActivity with request code 101, and any return with
 * that code calls loadData again so the button reflects the new evaluated state. One Volley queue
 * is kept for these loads and stopped in onDestroy.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.BloodManagerAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CircularImage;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.BloodManagerBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodManagerActivity extends BaseActivity {
	private ListView lv_review_suggest;
	private TextView tv_title, doc_name, doc_level, hos_name, tv_data_time, tv_add_explain;
	private CircularImage iv_doc_head;
	private ImageView iv_back;
	private Button btn_assess;
	private BloodManagerAdapter mAdapter;
	private AppContext app;
	/**
	 * Holds the examination items of the latest successful response and is handed to the adapter.
	 */
	private List<BloodManagerBean.Data.ItemData> mList = new ArrayList<BloodManagerBean.Data.ItemData>();
	private int id;
	private int doc_id;
	/**
	 * Rebuilt as a new map on each loadData call, so parameters from an earlier load do not carry
	 * over.
	 */
	private  Map<String, String> params;
	private GsonRequestPost<BloodManagerBean> gsonRequestPost;
	private RequestQueue requestQueue;
	private ProgressDialog dialog;
	private LinearLayout ll_layout,ll_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blood_manager);
		// The record id, or 0 when the extra is absent. It is sent as the request's id and also
		// passed on to AssessDocActivity.
		id = getIntent().getIntExtra("id", 0);
		initWidget();
		// loadData runs before addListener, but Volley delivers its reply on the main thread only
		// after onCreate returns. So the click listener on btn_assess is already set when a reply
		// can make the button unclickable.
		loadData();
		addListener();
		
	}

	private void loadData() {
		 params = new HashMap<String, String>();

		app = (AppContext) getApplicationContext();
		// Without a login nothing is requested, and ll_layout stays hidden.
		if (app.isLogin()) {
			String accesstoken = app.getLoginInfo().accesstoken;
			params.put("accesstoken", accesstoken);
			// The defaults are added after accesstoken but before action and id. A default key
			// could therefore replace the token but not those two.
			params.putAll(UrlBuilder.getInstance().getDefaultParams());

			params.put("action", "bpdata.detail");
			params.put("id", id + "");

			// The URL is only printed and logged; the request receives the map itself.
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			System.out.println("---血压管理---URL---：" + url);
			 Utils.logErro("kktest", url);
			UrlBuilder.getInstance();
			Class<BloodManagerBean> entity = BloodManagerBean.class;
			Response.Listener<BloodManagerBean> loadListener = loadListener();
			Response.ErrorListener errorListener = errorListener();
			gsonRequestPost = new GsonRequestPost<BloodManagerBean>(
					"https://api.example/v2", entity, null, loadListener,
					errorListener, params);
			// The Volley queue is created on the first call and reused by later calls.
			if (requestQueue == null) {
				requestQueue = Volley
						.newRequestQueue(getApplicationContext());
			}
			requestQueue.add(gsonRequestPost);
			// The dialog opens after the request is queued, and both listeners close it.
			dialog = ProgressDialogUtils.showDialog(this, "正在请求数据，请稍等....");
		} else {
			ToastUtils.ShowShort(this, "你当前未登录");
		}
		
	}

	/**
	 * errorListener
	 */
	public Response.ErrorListener errorListener() {
		Response.ErrorListener errorListener = new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Closes the dialog, then shows a fixed message followed by the error's own text.
				// ll_layout stays hidden.
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getBaseContext()
						.getApplicationContext(), "哎呀！怎么没有走成功的回调了");
				ToastUtils.ShowShort(getBaseContext()
						.getApplicationContext(), error.toString());
			}
		}; // end of errorListener
		return errorListener;
	}

	/**
	 * responseListener
	 */
	public Response.Listener<BloodManagerBean> loadListener() {
		
		Response.Listener<BloodManagerBean> listener = new Response.Listener<BloodManagerBean>() {
			
			@Override
			public void onResponse(BloodManagerBean response) {
				ProgressDialogUtils.Close(dialog);
				int code = response.code;
				if (code == 1) {
					// Views are filled only when data is present. With code 1 and null data,
					// earlier values remain, yet ll_layout is still shown below.
					if (response.data!=null) {
						mList.clear();
						// Clearing first means a reload after an evaluation replaces the rows
						// instead of appending duplicates.
						mList.addAll(response.data.examination);
						doc_name.setText(response.data.doctorname);
						doc_level.setText(response.data.doctortitle);
						hos_name.setText(response.data.hospitalname);
						tv_data_time.setText(response.data.datetime);
						tv_add_explain.setText(response.data.additionalremarks);
						ImageLoader imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(response.data.doctoravatar, iv_doc_head);
						doc_id = response.data.doctorid;
						
						}
					// 如果数据不为空，刷新列表
					if (mList.size() > 0) {
						mAdapter.setData(mList);
						mAdapter.notifyDataSetChanged();
					}
					// A nonzero isevaluated disables the button. For example, after an evaluation
					// is submitted and loadData runs again, a reply with isevaluated 1 gives the
					// cancer_button background and the evaluated label, and further clicks are
					// ignored.
					if (response.data != null && response.data.isevaluated!=0) {
						btn_assess.setBackgroundResource(R.drawable.cancer_button);
						btn_assess.setText("已评价");
						btn_assess.setClickable(false);
					}else{
						btn_assess.setBackgroundResource(R.drawable.commit);
						btn_assess.setText("评价医生");
					}
					// Only code 1 reveals the content; any other code keeps it hidden.
					ll_layout.setVisibility(View.VISIBLE);
				}else if (code == 4) {
					// Code 4 shows the login dialog and the login view anchored on ll_view.
					Utils.showGoLoginDialog(BloodManagerActivity.this);
					ShowLoginUtils.showLogin(BloodManagerActivity.this, ll_view);
				}	
			}
		};
		return listener;
	}

	private void addListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_assess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The extra named "doc_id" carries this screen's record id, and AssessDocActivity
				// sends it as its id parameter.
				Intent intent = new Intent(getApplicationContext(),AssessDocActivity.class);
				intent.putExtra("doc_id", id);
				// onActivityResult matches request code 101 to reload.
				startActivityForResult(intent, 101);
			}
		});
	}

	private void initWidget() {
		ll_view = (LinearLayout) findViewById(R.id.ll_view);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		// Hidden until a reply with code 1 arrives.
		ll_layout.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("血压管理");
		iv_back = (ImageView) findViewById(R.id.iv_back);

		doc_name = (TextView) findViewById(R.id.doc_name);
		doc_level = (TextView) findViewById(R.id.doc_level);
		hos_name = (TextView) findViewById(R.id.hos_name);
		tv_data_time = (TextView) findViewById(R.id.tv_data_time);
		tv_add_explain = (TextView) findViewById(R.id.tv_add_explain);
		// Lets long remarks scroll inside the text view.
		tv_add_explain.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		iv_doc_head = (CircularImage) findViewById(R.id.iv_doc_head);
		btn_assess = (Button) findViewById(R.id.btn_assess);

		lv_review_suggest = (ListView) findViewById(R.id.lv_review_suggest);
		// The adapter starts empty and is filled through setData when a reply arrives.
		mAdapter = new BloodManagerAdapter(getApplicationContext());
		lv_review_suggest.setAdapter(mAdapter);
	}
	@Override
        protected void onDestroy() {
            ProgressDialogUtils.Close(dialog);
            if (requestQueue != null) {
                // The queue exists only after a logged-in load. Stopping it halts its dispatch
                // once the screen is gone.
                requestQueue.stop();
            }
            super.onDestroy();
        }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from request 101 reloads, whatever the result code. So the state is refreshed
		// even when the evaluation screen was closed without submitting.
		switch (requestCode) {
		case 101:
			loadData();
			break;

		default:
			break;
		}
	}
	
}
