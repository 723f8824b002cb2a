/*
 * Searches communities by keyword and returns the chosen name to the caller. Pressing Enter in the
 * search field calls search, which sends a community.search request and shows a progress dialog.
 * The response listener closes the dialog, replaces mData, which MyAdapter reads directly, and
 * shows tv_none when no match comes back. Tapping a row returns its name under "communityName"
 * with RESULT_OK. A TextWatcher on the field strips emoji and limits the input to 50 characters.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.CommunityBean;
import com.welvano.data.CommunityBean.Community;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommunitySearchActivity extends BaseActivity implements OnClickListener {

	private EditText et_search;
	private ListView lv_community;
	private MyAdapter mAdapter;
	/**
	 * The response listener replaces this list rather than filling it. The adapter reads the field
	 * on every call, so the new list shows after notifyDataSetChanged.
	 */
	private ArrayList<Community> mData = new ArrayList<Community>();
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;
	private TextView tv_none;
	private TextView tv_search;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);
		initView();
	}

	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText("小区");
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(textWatcher);
		lv_community = (ListView) findViewById(R.id.lv_community);
		tv_none = (TextView) findViewById(R.id.tv_none);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		mAdapter = new MyAdapter();
		mRequestQueue = Volley.newRequestQueue(this);
		lv_community.setAdapter(mAdapter);

		et_search.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event ) {
				// Only the key-down is handled, so one press searches once. Returning false
				// lets the key event continue normally.
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					String searchStr = et_search.getText().toString().trim();
					// The text is trimmed first, so whitespace-only input counts as empty and only
					// shows a toast.
					if (searchStr != null && !searchStr.equals("")) {
						search(searchStr);
					} else {
						ToastUtils.ShowShort(CommunitySearchActivity.this, "请输入要搜索的小区");
					}
				}
				return false;
			}

		});
		lv_community.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {
				Intent intent = new Intent();
				// position indexes mData directly, so each row maps to the entry it shows.
				intent.putExtra("communityName", mData.get(position).name);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void search( String key ) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "community.search");
		// The keyword is URL-encoded before makeRequestV2 puts it into the URL.
		params.put("key", URLEncoderUtils.encoder(key));
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<CommunityBean> gsonRequest = new GsonRequest<CommunityBean>(url,
				CommunityBean.class, null, addDeseaseListener(), DataErrorListener());
		// Timeout of 20000 ms with one retry. Volley adds timeout × multiplier before the retry,
		// so the second attempt gets 40000 ms.
		gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		mRequestQueue.add(gsonRequest);

		Utils.logErro("kktest", url);
		// The dialog is stored in a field so both the success and the error listener can close it.
		dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
	}

	private Response.Listener<CommunityBean> addDeseaseListener() {

		return new Response.Listener<CommunityBean>() {
			@Override
			public void onResponse( CommunityBean response ) {
				ProgressDialogUtils.Close(dialog);
				// The list changes only when code is 1 and data is present; any other response
				// only closes the dialog.
				if (response.code == 1 && response.data != null) {
					mData = response.data;
					if (mData.size() == 0) {
						tv_none.setVisibility(View.VISIBLE);
					} else {
						tv_none.setVisibility(View.GONE);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse( VolleyError error ) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem( int position ) {
			return mData.get(position);
		}

		@Override
		public long getItemId( int position ) {
			// Row ids are simply the positions.
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder holder;
			// A new row caches its TextView in a ViewHolder set as the view's tag, so a recycled
			// row skips findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(CommunitySearchActivity.this).inflate(R.layout.item_list_community,
						null);
				holder = new ViewHolder();
				holder.tv_community_name = (TextView) convertView.findViewById(R.id.tv_community_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Community community = mData.get(position);
			holder.tv_community_name.setText(community.name);
			return convertView;
		}

		class ViewHolder {
			private TextView tv_community_name;

		}
	}

	@Override
	public void onClick( View v ) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			// The search label finishes the screen, just as back does; a search runs only from the
			// Enter key.
			case R.id.tv_search:
				finish();
				break;
			default:
				break;
		}

	}

	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged( CharSequence s, int start, int before, int count ) {
			// temp keeps the latest text so afterTextChanged can check its length.
			temp = s;
			if (StringUtils.isContainEmoji(CommunitySearchActivity.this, temp.toString())) {
				// Replaces the field's text with a copy with emoji removed and moves the cursor.
				et_search.setText(StringUtils.replaceEmoji(temp.toString()));
				et_search.setSelection(temp.toString().length());
			}
		}

		@Override
		public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

		}

		@Override
		public void afterTextChanged( Editable s ) {
			editStart = et_search.getSelectionStart();
			editEnd = et_search.getSelectionEnd();
			// Over 50 characters, the character just before the cursor is deleted and the cursor
			// moves back one. Example: typing a 51st character at the end leaves the cursor at 51,
			// so delete(50, 51) restores 50 characters and the cursor goes to 50.
			if (temp.length() > 50) {
				Toast.makeText(CommunitySearchActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_search.setText(s);
				et_search.setSelection(tempSelection);
			}
		}
	};
}
