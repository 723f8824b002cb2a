/*
 * Fetches a list of disease-knowledge entries from "feature/knowledge/list" when the screen opens
 * and when reload is tapped, and shows them in a list under a title taken from the Intent. The
 * success listener hands the entries and the list's measured width to DiseaseKonwledgeAdapter and
 * marks the first item as shown; tapping an item clears that flag and asks the adapter to change
 * that row's image visibility. The width comes from a layout listener added in onResume, so it
 * holds 0 until the first layout pass.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.DiseaseKonwledgeAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DiseaseKnowledgeBean;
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

public class DiseaseKonwledgeActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_layout;
	private LinearLayout showDialog;
	private ArrayList<DiseaseKnowledgeBean.Data> data;
	private LinearLayout no_net_layout;
	private Button btn_reload;
	private ListView lv_view;
	private DiseaseKonwledgeAdapter konwledgeAdapter;
	/**
	 * Filled in by the layout listener and passed to the adapter with each successful load.
	 */
	protected int viewWidth;//获取ListView的view宽  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diseasekonwledge);
		data = new ArrayList<>();
		initView();
		loadData();
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new listener is added on every resume; each one stores the list's current measured
		// width.
		ViewTreeObserver viewTreeObserver = lv_view.getViewTreeObserver();  
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {  
		    @Override  
		    public void onGlobalLayout() {  
		       viewWidth = lv_view.getMeasuredWidth();  
		    }  
		});  
	}

	private void loadData() {
		// -1 from getAPNType means no connection; the reload button calls loadData again.
		if (CheckNetUtils.getAPNType(this) == -1) {
			no_net_layout.setVisibility(View.VISIBLE);
			lv_view.setVisibility(View.GONE);
		} else {
			Map<String, String> params = new HashMap<>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			// The sign covers the default parameters and the optional token, so it is added last.
			params.put("sign", SignUtil.getFialSign(params));
			// 日志中不输出accesstoken
			Map<String, String> logParams = new HashMap<>(params);
			logParams.remove("accesstoken");
			LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("feature/knowledge/list", logParams));
			GsonRequestPost<DiseaseKnowledgeBean> gsonRequest = new GsonRequestPost<DiseaseKnowledgeBean>(
					UrlBuilder.getInstance().makeRequest("feature/knowledge/list"),
					DiseaseKnowledgeBean.class, null, LoadDataListener(),
					DataErrorListener(), params);

			BaseApplication.AddRequestToQueue(gsonRequest);
			// Unlike the comment screen, the dialog is built with the application context.
			showDialog = ProgressDialogUtils.showDialog(getApplicationContext(), rl_layout);
		}
	}

	private Response.Listener<DiseaseKnowledgeBean> LoadDataListener() {
		return new Response.Listener<DiseaseKnowledgeBean>() {

			@Override
			public void onResponse(DiseaseKnowledgeBean response) {
				LogUtils.logErro("kktest", response.message);
				ProgressDialogUtils.Close(showDialog, rl_layout);
				// The no-network view is hidden and the list shown on any response, even one with
				// an error code.
				no_net_layout.setVisibility(View.GONE);
				lv_view.setVisibility(View.VISIBLE);
				if (response.code == 0) {
					// The field is replaced with the server's list and handed to the adapter,
					// instead of being appended to.
					data = response.data;
					konwledgeAdapter.setData(data);
					konwledgeAdapter.setWidth(viewWidth);
					// Marks the first item as shown after each load, until an item tap turns the
					// flag off.
					konwledgeAdapter.setShowFirstItem(true); 
					konwledgeAdapter.notifyDataSetChanged();
				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(DiseaseKonwledgeActivity.this, 2);
				} else {
					ToastUtils.ShowShort(getApplicationContext(),response.message);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(DiseaseKonwledgeActivity.this, R.string.network_failed);
				// On a failed request the list and no-network view are left as they were.
				ProgressDialogUtils.Close(showDialog, rl_layout);
			}

		};
	}


	private void initView() {
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		no_net_layout = (LinearLayout)findViewById(R.id.no_net_layout);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				loadData();
			}
		});
		findViewById(R.id.ll_back).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		String title = getIntent().getStringExtra("title");
		tv_title.setText(title);
		lv_view = (ListView) findViewById(R.id.ll_view);
		konwledgeAdapter = new DiseaseKonwledgeAdapter(this);
		lv_view.setAdapter(konwledgeAdapter);
		lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The first-item flag is turned off before the tapped row's image is toggled, so
				// only the tapped row's state applies after the refresh.
				konwledgeAdapter.setShowFirstItem(false);
				konwledgeAdapter.changeImageVisable(view, position);
				konwledgeAdapter.notifyDataSetChanged();
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}

}
