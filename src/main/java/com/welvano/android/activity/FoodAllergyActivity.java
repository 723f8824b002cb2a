/*
 * Loads the user's food and contact-allergy options from "uc/contactantallergy/details" into a
 * grid. The user can toggle each option and edit a free-text note, then the selection is posted to
 * "uc/contactantallergy/edit". The note travels as an entry with id -1: on load it fills
 * et_content instead of joining the grid, and on save it is rebuilt and placed first in the JSON
 * array, ahead of the selected options. ph_list is shared with the adapter and holds each option's
 * isselected flag (0 or 1), which clickItem toggles. A successful save closes the screen.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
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
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 食物和接触物过敏
 */
public class FoodAllergyActivity extends BaseActivity implements OnClickListener,MyClickListener{
	/**
	 * Grid options only; the id -1 note entry is kept out of this list.
	 */
	List<PersonHabbit>ph_list = new ArrayList<PersonHabbit>();
	PersonHabbitAdapter adapter;
	TextView tv_view;
	GridView gv_view;
	LinearLayout ll_layout,no_net_layout;
	EditText et_content;
	private LinearLayout dialog;
	private RelativeLayout rl_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_food_allergy);
		initView();
		loadData();
	}
	public void initView(){
		rl_layout=(RelativeLayout) findViewById(R.id.rl_layout);
		((TextView)findViewById(R.id.tv_title)).setText("食物和接触物过敏");;
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		// Content stays hidden until a successful response arrives.
		ll_layout.setVisibility(View.GONE);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		// The confirm button is shown only after data has loaded.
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
	
	/**
	 * 获取数据
	 */
	public void loadData() {
		/** 检查网络 */
		if (CheckNetUtils.getAPNType(this) == -1) // APNType是否为-1，则网络是否不可用
		{
			no_net_layout.setVisibility(View.VISIBLE);
			ll_layout.setVisibility(View.GONE);
		} else {
			Map<String, String> params = new HashMap<String, String>();			
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// The token is added only when logged in, but the request is still sent either way.
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			params.put("sign", SignUtil.getFialSign(params));

			// 日志中不输出 accesstoken
			Map<String, String> logParams = new HashMap<String, String>(params);
			logParams.remove("accesstoken");
			String url = UrlBuilder.getInstance().showUrl(
					"uc/contactantallergy/details", logParams);
			LogUtils.logErro("=======url=====", url);
			/** 发送请求 */
			GsonRequestPost<PersonHabbitBean> gsonRequest = new GsonRequestPost<PersonHabbitBean>(
					UrlBuilder.getInstance().makeRequest(
							"uc/contactantallergy/details"), PersonHabbitBean.class, null,
					LoadDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// Closed by either listener, on success or on error.
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}
	
	/** 设置数据 */
	private Listener<PersonHabbitBean> LoadDataListener() {

		return new Listener<PersonHabbitBean>() {

			@Override
			public void onResponse(PersonHabbitBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (response.code == 0) {
					if(response.data != null){
						tv_view.setVisibility(View.VISIBLE);
						ll_layout.setVisibility(View.VISIBLE);
						no_net_layout.setVisibility(View.GONE);
						// The entry with id -1 holds the saved note text. Every other entry is
						// appended to ph_list as a grid option.
						for(PersonHabbit item : response.data){
							if(item.id == -1){
								et_content.setText(item.name);
							}else{
								ph_list.add(item);
							}
						}
						
						adapter.setData(ph_list);
					}

				} else if(response.code == 10001 || response.code == 10002){
					// 10001 and 10002 make the login prompt appear rather than the server message.
					ShowLoginUtils.showLogin(FoodAllergyActivity.this,2);
				}else {
					ToastUtils.ShowShort(FoodAllergyActivity.this,response.message);
				}
			}
		};
	}

	/** 请求失败 */
	private Response.ErrorListener DataErrorListener() {
		// Shared by both the load and the save requests.
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(FoodAllergyActivity.this,R.string.network_failed);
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
			// Up to 50 characters is accepted; 51 or more shows the limit message and nothing is
			// sent.
			if(info.length()>50){
				showToast("备注的长度最多为50字");
			}else{
				List<PersonHabbit> new_ph_list = new ArrayList<PersonHabbit>();
				// The note is always sent, even when empty, as a selected entry with id -1, ahead
				// of the chosen options.
				PersonHabbit item = new PersonHabbit();
				item.id=-1;
				item.name = et_content.getText().toString();
				item.isselected =1;
				new_ph_list.add(item);
				// Options with isselected 0 are left out of the payload.
				for(PersonHabbit bean : ph_list){
					if(bean.isselected == 1){
						new_ph_list.add(bean);
					}
				}
				// Gson turns the list into a JSON array, which is sent as the "items" form
				// parameter.
				String select_info = new Gson().toJson(new_ph_list);
				saveData(select_info);
			}
			
			break;
		case R.id.btn_reload:
			loadData();
			break;
		default:
			break;
		}

	}
	
	public void saveData(String items){
		if (CheckNetUtils.getAPNType(this) == -1) // APNType是否为-1，则网络是否不可用
		{
			ToastUtils.ShowShort(FoodAllergyActivity.this, R.string.nonetwork);
		} else {
			/** 参数 */
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			params.put("items", items);
			params.put("sign", SignUtil.getFialSign(params));
			// 日志中不输出 accesstoken
			Map<String, String> logParams = new HashMap<String, String>(params);
			logParams.remove("accesstoken");
			String url = UrlBuilder.getInstance().showUrl(
					"uc/contactantallergy/edit", logParams);
			System.out.println("=========="+"url"+"=========="+url);
			
			/** 发送请求 */
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest(
							"uc/contactantallergy/edit"), BaseItem.class, null, LoadDataListener1(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}

	}
	
	/** 设置数据 */
	private Listener<BaseItem> LoadDataListener1() {

		return new Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				showToast(response.message);
				if (response.code == 0) {
					// The screen stays open when the code is non-zero, so the user can retry after
					// reading the toast.
					finish();
				} 
			}
		};
	}
	@Override
	public void clickItem(int position) {
		// Only the entry at the given position is flipped between 0 and 1; the loop leaves every
		// other entry untouched.
		for(int i=0;i<ph_list.size();i++){
			if(i == position){
				if(ph_list.get(position).isselected == 0){		
					ph_list.get(position).isselected = 1;
				}else{
					ph_list.get(position).isselected = 0;
					
				}
			}
		}
		// Passes the same list back so the adapter redraws the changed selection state.
		adapter.setData(ph_list);
	}

}
