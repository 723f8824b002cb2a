/*
 * Lets the user pick their relationship to a family member from a wheel and saves the choice for
 * another screen to read. onCreate fetches the relationship types from the server. The success
 * listener copies their names into mData and only then builds the wheel, so the wheel never shows
 * an empty list. relative and relative_id hold the current choice: they start at the fourth type
 * and change as the wheel moves. Done writes them to the "relative" preferences file and closes;
 * cancel closes without writing.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.WheelView;
import com.welvano.data.MyFamily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChooseActivity extends BaseActivity implements OnClickListener{
	
	// 与家庭成员中和用户的关系
	private TextView tv_cancer;
	
	private TextView tv_done;
	
	private WheelView wheelview;
	
	private RequestQueue mRequestQueue;
	
	/**
	 * Wheel labels, kept in the same order as data, so a label matches the entry at the same index
	 * in data.
	 */
	private ArrayList<String> mData;
	
	private ArrayList<MyFamily.Data> data;
	
	private String relative;
	
	private int relative_id;
	
	private RelativeLayout rl_layout_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		tv_cancer = (TextView) findViewById(R.id.tv_cancer);
		tv_cancer.setOnClickListener(this);
		tv_done = (TextView) findViewById(R.id.tv_done);
		tv_done.setOnClickListener(this);
		rl_layout_title=(RelativeLayout) findViewById(R.id.rl_layout_title);
		mRequestQueue = Volley.newRequestQueue(this);
	    mData=new ArrayList<String>();
		LoadData();
	}
	/**
	 * 获取家庭成员的信息
	 */
	private void LoadData() {
		  Map<String, String> params = new HashMap<String, String>();
		  params.put("action", "dict.getfamilymembertype");
		  String url = UrlBuilder.getInstance().makeRequestV2(params);
		  GsonRequest<MyFamily> gsonRequest = new GsonRequest<MyFamily>(url, MyFamily.class, null, LoadDataListener(), DataErrorListener());
		  Utils.logErro("kktest", url);
		  mRequestQueue.add(gsonRequest);
	}
	/**
	 * 解析json
	 */
	private Response.Listener<MyFamily> LoadDataListener() {
			return new Response.Listener<MyFamily>() {
				public void onResponse(MyFamily response) {
					if (response.code == 1) {
						data=response.data;
						for (int i = 0; i < data.size(); i++) {
							mData.add(data.get(i).name);
						}
						// The fourth entry is the default choice, matching setSeletion(3) in
						// initview, so the reply must hold at least four types.
						relative=data.get(3).name;
						relative_id=data.get(3).id;
						initview();
					} else if (response.code == 4) {
						Utils.showGoLoginDialog(ChooseActivity.this);
						// Code 4 shows the login dialog and also passes the title bar to
						// ShowLoginUtils.showLogin.
						ShowLoginUtils.showLogin(ChooseActivity.this, rl_layout_title);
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
					ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
				}
			};
		}
	
	private void initview() {
		wheelview = (WheelView) findViewById(R.id.wheelview);
		wheelview.setOffset(2);
		wheelview.setItems(mData);
		wheelview.setSeletion(3);
		wheelview.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				relative=item;
				// Finds the id by name and keeps the first match. If two types shared a name, the
				// later one's id could never be chosen.
				for (int i = 0; i < data.size(); i++) {
					if (item.equals(data.get(i).name)) {
					relative_id =data.get(i).id;
					break;
					}
				}
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_done:
			// If done is pressed before the reply arrives, relative is still null and relative_id
			// 0, and those are the values saved.
			SharedPreferences sp=getSharedPreferences("relative",MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString("relative_name", relative);
			edit.putInt("relative_id", relative_id);
			// commit writes to disk at once, before finish, so the next screen reads the new
			// values.
			edit.commit();
			finish();
			break;
		case R.id.tv_cancer:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatcher threads so no further queued requests are processed once
		// the screen is gone.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}
}
