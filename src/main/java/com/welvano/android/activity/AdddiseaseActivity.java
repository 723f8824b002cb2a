/*
 * Shows a list of family-member types fetched from the server, lets the user pick one, and passes
 * the choice back to the caller. onCreate builds the Volley queue, then initView wires the views
 * and the list adapter, and only then does loadData send the request. The success listener stores
 * the returned list in mData and hands that same list to MyAdapter. Tapping a row opens
 * SelectAgeActivity with that row's name and id. When that screen returns result code 400, its
 * extras are copied into a new Intent, returned to this screen's caller with the same code, and
 * this screen closes.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.MyFamily;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdddiseaseActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rl_layout;

	private ListView lv_relative;
	private MyAdapter mAdapter;
	private RequestQueue mRequestQueue;
	private ArrayList<MyFamily.Data> mData;
	private ImageView iv_back;
	private LinearLayout ll_layout;
	private int diseaseId;
	private String diseaseName;
	/**
	 * Set to this activity in onCreate so other code can reach the current screen through the
	 * static field; it is not cleared anywhere here.
	 */
	public static AdddiseaseActivity instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adddisease);
		// The queue must exist before loadData adds to it, and initView must run before the
		// response arrives because the success listener calls mAdapter.
		mRequestQueue = Volley.newRequestQueue(this);
		instance=this;
		initView();
		loadData();
	}

	private void loadData() {
		AppContext app = (AppContext) getApplication();
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "dict.getfamilymembertype");
		// Only the action name is sent; unlike the report and price requests, no access token is
		// added.
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		// 创建Json请求对象
		GsonRequest<MyFamily> gsonRequest = new GsonRequest<MyFamily>(url, MyFamily.class, null, LoadDataListener(),DataErrorListener());
		Utils.logErro("kktest", url);
		mRequestQueue.add(gsonRequest);

	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);

			}
		};
	}

	private Response.Listener<MyFamily> LoadDataListener() {
		return new Response.Listener<MyFamily>() {

			@Override
			public void onResponse(MyFamily response) {
				// Code 1 fills the list and code 4 asks the user to log in; any other code is
				// ignored without feedback.
				if (response.code == 1) {
					if (response.data != null && !response.data.isEmpty()) {
						Utils.logErro("kktest", response.data.get(0).name);
					}
					if (response != null) {
						// mData is shared with the item-click listener, which indexes it by row
						// position, so it must be the same list the adapter shows.
						mData = response.data;
						if (mData != null) {
							mAdapter.setData(mData);
							mAdapter.notifyDataSetChanged();
						}
					}
				} else if (response.code == 4) {
					// Code 4 shows both the go-to-login dialog and the login view anchored on
					// rl_layout.
					Utils.showGoLoginDialog(AdddiseaseActivity.this);

					ShowLoginUtils.showLogin(AdddiseaseActivity.this, rl_layout);
				}

			}
		};
	}
	private void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		ll_layout.setOnClickListener(this);
		rl_layout=(RelativeLayout) findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(this);
		lv_relative = (ListView) findViewById(R.id.lv_relative);

		mAdapter = new MyAdapter();
		lv_relative.setAdapter(mAdapter);
		lv_relative.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AdddiseaseActivity.this, SelectAgeActivity.class);
				// The row position indexes mData directly because the adapter was given this same
				// list; the result comes back through onActivityResult.
				intent.putExtra("name", mData.get(position).name);
				intent.putExtra("id", mData.get(position).id);
				startActivityForResult(intent, 400);
				
			}
		});
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch is chosen by the result code, not the request code: when a started screen
		// ends with 400, age, name, diseaseName, id and diseaseId are forwarded unchanged and this
		// screen closes, so the chain of screens returns to whoever opened this one.
		switch (resultCode) {
		case 400:
			Intent intent = new Intent();
			int age=data.getExtras().getInt("age");
			String name=data.getExtras().getString("name");
			String diseaseName=data.getExtras().getString("diseaseName");
			int id=data.getExtras().getInt("id");
			int diseaseId=data.getExtras().getInt("diseaseId");
			intent.putExtra("age", age);
			intent.putExtra("name", name);
			intent.putExtra("diseaseName", diseaseName);
			intent.putExtra("id", id);
			intent.putExtra("diseaseId", diseaseId);
			setResult(400, intent);
			finish();
			break;

		default:
			break;
		}
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the outer layout or the back arrow closes the screen without setting a result.
		case R.id.rl_layout:
			finish();
			break;
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
		
	}

	class MyAdapter extends BaseAdapter {

		private ArrayList<MyFamily.Data> mData;

		public void setData(ArrayList<MyFamily.Data> data) {
			mData = data;
		}

		@Override
		public int getCount() {
			// Before setData is called, mData is null and the list reports zero rows, so getView
			// is not asked for any row.
			return mData != null ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// A recycled row is reused as is; only its tv_name text is replaced for the new
				// position.
				convertView = View.inflate(getApplicationContext(), R.layout.adddisease_item, null);

			}
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_name.setText(mData.get(position).name);
			return convertView;
		}

	}
	

}
