/*
 * Lets the user search subcategories by keyword and open the one they pick. The keyboard action
 * and the search button both call searchSubject, which sends a query through the activity's Volley
 * queue and opens a progress dialog. On success, acceptListener replaces mArrayList and the
 * adapter data. A row tap turns the chosen Catalog into an Item and opens SubjectActivity. Each
 * response listener closes the dialog, and so does onDestroy.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.SubcategorySmallAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.Catalog;
import com.welvano.data.Item;
import com.welvano.data.SubcategorySmallBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchSubjectActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_search;
	private ListView lv_sub;
	/**
	 * Each successful reply replaces this list wholesale. Row clicks index into it, so it must
	 * stay the same list that was last handed to mAdapter.
	 */
	private ArrayList<Catalog> mArrayList;
	private SubcategorySmallAdapter mAdapter;
	private Button btn_search;
	private TextView tv_gone;
	private LinearLayout ll_layout;
	private ProgressDialog dialog;
	private ImageView ivDelete;
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editdiseasename);
		tv_gone = (TextView) findViewById(R.id.tv_gone);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		et_search = (EditText) findViewById(R.id.et_search);
		// The listener reacts to every editor action whatever the actionId, and returns true to
		// consume it. An empty keyword is still sent to the server.
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				searchSubject(et_search.getText().toString().trim());
				return true;
			}
		});
		btn_search = (Button) findViewById(R.id.btn_search);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		lv_sub = (ListView) findViewById(R.id.lv_favorite);

		// A single queue per activity instance carries every search request.
		mRequestQueue = Volley.newRequestQueue(this);

		mArrayList = new ArrayList<Catalog>();
		mAdapter = new SubcategorySmallAdapter(this);

		btn_search.setOnClickListener(this);
		ivDelete.setOnClickListener(this);
		lv_sub.setAdapter(mAdapter);
		lv_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes mArrayList, the same list given to mAdapter.setData, so the
				// tapped row and the Catalog line up.
				Catalog catalog = mArrayList.get(position);
				Item item = new Item();
				item.id = catalog.id;
				item.imgurl = catalog.icon;
				item.isleaf = catalog.isleaf;
				item.title = catalog.name;
				Intent intent = new Intent(SearchSubjectActivity.this, SubjectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("value", item);
				// The Item built above does not copy issub, so it travels separately under "TAG".
				bundle.putBoolean("TAG", catalog.issub);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void searchSubject(String string) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "cate.getsubcategorylist");
		// The keyword is URL-encoded before the URL is built. The accesstoken is added only for a
		// logged-in user, so anonymous searches omit it.
		params.put("key", URLEncoderUtils.encoder(string));
		final AppContext appContext = AppContext.getInstance_2();
		if (appContext.isLogin()) {
			String accesstoken = URLEncoderUtils.encoder(appContext.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);
		}
		String url = UrlBuilder.getInstance().makeRequestV2(params);

		GsonRequest<SubcategorySmallBean> gsonRequest = new GsonRequest<SubcategorySmallBean>(url, SubcategorySmallBean.class, null, acceptListener(), DataErrorListener());

		mRequestQueue.add(gsonRequest);
		// The dialog field keeps only the most recent dialog, and that is the one the listeners
		// and onDestroy close.
		dialog = ProgressDialogUtils.showDialog(this, "正在请求数据，请稍后");
	}

	private Response.Listener<SubcategorySmallBean> acceptListener() {
		return new Response.Listener<SubcategorySmallBean>() {
			@Override
			public void onResponse(SubcategorySmallBean response) {
				// Code 1 fills the list, code 4 prompts for login, and any other code toasts the
				// server message. The dialog is closed after each of these.
				if (response.getCode() == 1) {
					// isSelected is keyed by row index from each item's issub. For example, a
					// reply of three items with issub true, false, true sets positions 0, 1, 2 to
					// those values.
					for (int i = 0; i < response.getData().getList().size(); i++) {
						boolean flag = response.getData().getList().get(i).issub;
						mAdapter.isSelected.put(i, flag);
					}
					mArrayList = response.getData().getList();
					mAdapter.setData(mArrayList);

					// tv_gone is shown only when the reply list is empty.
					if (mArrayList.size() == 0) {
						tv_gone.setVisibility(View.VISIBLE);
					} else {
						tv_gone.setVisibility(View.GONE);
					}
				} else if (response.getCode() == 4) {

					Utils.showGoLoginDialog(SearchSubjectActivity.this);
					ShowLoginUtils.showLogin(SearchSubjectActivity.this, ll_layout);
				} else {
					ToastUtils.ShowShort(SearchSubjectActivity.this, response.getMsg());
				}
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On a request error the list is left as it was; only a toast appears and the
				// dialog closes.
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivDelete:
			// Clearing the text does not clear the current results.
			et_search.setText("");
			break;
		case R.id.btn_search:
			searchSubject(et_search.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is closed here so it does not outlive the activity when no response has
		// arrived.
		ProgressDialogUtils.Close(dialog);
		super.onDestroy();
	}
}
