/*
 * Searches treatments by keyword for a logged-in user, pages through the results, and returns the
 * chosen one to the calling screen. The search button and the keyboard search key reset paging and
 * call serach. serach builds a URL from the keyword and the paging fields, then queues a
 * Gson-parsed Volley request. The success listener appends each page to Data, the same list the
 * adapter shows, and updates the paging fields. Scrolling to the end of a full page asks for the
 * next page, at most once a second. Tapping a row, or the add icon after an empty search, sends a
 * ListBean back with result code 200 and finishes.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.SearchTreatmentBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks itself for the delete icon, the search button and the add icon, all dispatched by
 * view id in onClick.
 */
public class SearchdetailTreatmentActivity extends BaseActivity
		implements View.OnClickListener {

	private ImageView ivDelete;
	private EditText etSearchText;

	private ProgressDialog dialog;
	private TextView about_info;
	private LinearLayout id_no_data_view;

	private ListView lv_favorite;
	private MyAdapter myAdapter;
	private Button tv_search;
	private TextView tv_no_search_name;
	private ImageView add_info;

	/**
	 * Created once in onCreate; every search request goes through this queue.
	 */
	private RequestQueue mRequestQueue;
	// 编码后的搜索关键字
	private String encodeName;
	// 是否还有未查询的结果
	private boolean iscontinue;
	// querytype：0表示开始，1表示继续
	int startId = 0;
	/**
	 * Used both as the page size sent to the server and as the divisor the scroll listener uses to
	 * tell whether the last page came back full.
	 */
	int querycount = 15;
	int querytype = 0;
	/**
	 * The one list the adapter holds after setData, so clearing or appending here changes what the
	 * ListView shows on the next notifyDataSetChanged.
	 */
	private ArrayList<SearchTreatmentBean.ListBean> Data;
	private LinearLayout ll_layout;
	private String values;
	// listview最后一个可见的position
	private int lastItem;
	private long currenttime;
	/**
	 * Starts at 0, so the first throttle check always passes because the current time in
	 * milliseconds is far above 1000.
	 */
	private long oldTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editdiseasename);
		mRequestQueue = Volley.newRequestQueue(this);
		// Must exist before initView, which hands this same list to the adapter.
		Data = new ArrayList<>();
		initView();
	}

	private void initView() {
		tv_no_search_name = (TextView) findViewById(R.id.tv_no_search_name);
		about_info = (TextView) findViewById(R.id.about_info);
		// Fills the argument of the no-results string resource with a fixed label.
		about_info.setText(getResources().getString(R.string.no_search_info, "手术"));
		add_info = (ImageView) findViewById(R.id.add_info);
		add_info.setOnClickListener(this);
		id_no_data_view = (LinearLayout) findViewById(R.id.id_no_data_view);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);

		tv_search = (Button) findViewById(R.id.btn_search);
		tv_search.setOnClickListener(this);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		ivDelete.setOnClickListener(this);
		etSearchText = (EditText) findViewById(R.id.et_search);
		etSearchText.addTextChangedListener(textWatcher);
		etSearchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				//虚拟键盘的回车键或搜索键触发搜索
				if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
					// With the search action, event is null for soft-keyboard presses, so a null
					// event or a hardware key down starts a search here. Returning false lets the
					// editor carry on with its default handling.
					if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
						// Clearing the list and zeroing querytype and startId makes serach ask for
						// the first page again.
						Data.clear();
						myAdapter.notifyDataSetChanged();
						querytype = 0;
						startId = 0;
						serach();
					}
				}
				return false;
			}
		});
		lv_favorite = (ListView) findViewById(R.id.lv_favorite);
		lv_favorite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Position indexes Data directly; putExtra with a ListBean requires the bean to be
				// Serializable or Parcelable.
				intent.putExtra("diseaseName", Data.get(position));
				// The caller reads the result under code 200 and the key "diseaseName"; the add
				// icon uses the same pair.
				setResult(200, intent);
				finish();
			}
		});
		//listview滚动加载
		lv_favorite.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when the server said more results remain, the last
				// visible row is the last loaded item and
				// the item count is a whole multiple of querycount (15). With 30 items loaded it
				// requests more, but with 23 the last page came back short, so no request is made.
				// An empty list (0 % 15 == 0) also passes this check when lastItem is 0.
				if (iscontinue && lastItem == Data.size() && Data.size() % querycount == 0) {
					if (isDoubleConnect()) {
						serach();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Counts the rows up to and including the last visible one. For example,
				// firstVisibleItem 10 and visibleItemCount 5 give 15, which matches a one-page
				// Data.size() of 15.
				lastItem = firstVisibleItem + visibleItemCount;
			}

		});
		myAdapter = new MyAdapter(this);
		myAdapter.setData(Data);
		lv_favorite.setAdapter(myAdapter);
		ivDelete.setOnClickListener(this);
	}

	// 两次请求间隔需超过1秒
	private boolean isDoubleConnect(){
		boolean b;
		long newTime =System.currentTimeMillis();
		// Example: with oldTime 5000, a call at 5800 gives 800, so no request is made; a call at
		// 6200 passes and moves oldTime to about 6200.
		if (newTime - oldTime > 1000){
			oldTime = System.currentTimeMillis();
			b=true;
		}else{
			b=false;
		}
		return b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivDelete:
				// Emptying the text also runs textWatcher on the now-empty text.
				etSearchText.setText("");
				if (Data != null) {
					Data.clear();
					// Passing Data again keeps the adapter bound to the same list object.
					myAdapter.setData(Data);
					myAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.btn_search:
				// A button search always starts from the first page, so the earlier results and
				// paging state are dropped.
				Data.clear();
				myAdapter.notifyDataSetChanged();
				querytype = 0;
				startId = 0;
				serach();
				break;
			case R.id.add_info:
				Intent intent = new Intent();
				SearchTreatmentBean bean = new SearchTreatmentBean();
				// ListBean is an inner class, so it needs an enclosing SearchTreatmentBean
				// instance to be created.
				SearchTreatmentBean.ListBean listBean = bean.new ListBean();
				// The entry gets id 0 and the keyword that the no-results view showed after the
				// last empty search.
				listBean.id = 0;
				listBean.name = tv_no_search_name.getText().toString().trim();
				intent.putExtra("diseaseName", listBean);
				setResult(200, intent);
				finish();
				break;
			default:
				break;
		}
	}
	private void serach() {
		AppContext app = (AppContext) getApplication();
		// When not logged in, no request is sent and no dialog appears.
		if (app.isLogin()) {
			Map<String, String> params = new HashMap();
			params.put("action", "treatment.search");
			// After a page that said more results remain, these carry querytype 1 and the id of
			// the last loaded item.
			params.put("querytype", querytype + "");
			params.put("type", "1");
			params.put("querycount", querycount + "");
			params.put("startid", startId + "");
			try {
				// The keyword is trimmed and UTF-8 encoded, and the access token is encoded the
				// same way before both go into params.
				encodeName = URLEncoder.encode(etSearchText.getText().toString().trim(), "UTF-8");
				params.put("accesstoken", URLEncoder.encode(app.getLoginInfo().accesstoken, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("key", encodeName);
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			// The response is parsed into SearchTreatmentBean and sent to one of the two listeners
			// built below.
			GsonRequest<SearchTreatmentBean> gsonRequest = new GsonRequest(url, SearchTreatmentBean.class, null, LoadDataListener(), DataErrorListener());
			mRequestQueue.add(gsonRequest);
			// The dialog opens after queueing; the success listener, the error listener and
			// onDestroy each close it.
			dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
		}

	}

	/**
	 * 请求失败的监听
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				// Closing first keeps a failed request from leaving the dialog open.
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(
						getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;//监听前的文本  
		private int editStart;//光标开始位置  
		private int editEnd;//光标结束位置  

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
			// When emoji are found, the text is replaced with the emoji-free version and the
			// cursor moves to its end. The setText call runs this watcher again on the new text.
			if (StringUtils.isContainEmoji(SearchdetailTreatmentActivity.this, temp.toString())) {//判断是否是表情  
				etSearchText.setText(StringUtils.replaceEmoji(temp.toString()));
				etSearchText.setSelection(temp.toString().length());
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = etSearchText.getSelectionStart();
			editEnd = etSearchText.getSelectionEnd();
			// Allows at most 20 characters. Typing a 21st character at the end gives editStart 21,
			// so range 20 to 21 is deleted and the cursor goes back to 20.
			if (temp.length() > 20) {
				Toast.makeText(SearchdetailTreatmentActivity.this,
						"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
						.show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				etSearchText.setText(s);
				etSearchText.setSelection(tempSelection);
			}
		}
	};

	/**
	 * 数据加载成功的监听
	 */
	private Response.Listener<SearchTreatmentBean> LoadDataListener() {

		return new Response.Listener<SearchTreatmentBean>() {
			public void onResponse(SearchTreatmentBean response) {

				ProgressDialogUtils.Close(dialog);
				//请求成功
				if (response.code == 1) {
					if (response.data != null) {
						// Appends rather than replaces, so earlier pages stay on screen while new
						// ones load.
						Data.addAll(response.data.list);
						iscontinue = response.data.iscontinue;
						if (response.data.iscontinue) {
							querytype = 1;
							// The next request with querytype 1 starts from the id of the last
							// item loaded so far.
							startId = Data.get(Data.size() - 1).id;
						}
						myAdapter.setData(Data);
						myAdapter.notifyDataSetChanged();
						// An empty result shows the no-results view with the typed keyword, which
						// the add icon later reads back.
						if (Data.size()==0) {
							id_no_data_view.setVisibility(View.VISIBLE);
							tv_no_search_name.setText(etSearchText.getText().toString());
							lv_favorite.setVisibility(View.GONE);
						} else {
							id_no_data_view.setVisibility(View.GONE);
							lv_favorite.setVisibility(View.VISIBLE);
						}

					}

				} else if (response.code == 4) {
					Utils.showGoLoginDialog(SearchdetailTreatmentActivity.this);
					ShowLoginUtils.showLogin(SearchdetailTreatmentActivity.this, ll_layout);
				}

			}
		};
	}

	/**
	 * 销毁时关闭加载框
	 */
	@Override
	protected void onDestroy() {
		// Closes the dialog if a request is still pending when the activity is destroyed.
		ProgressDialogUtils.Close(dialog);
		super.onDestroy();

	}

	/**
	 * Holds whatever list setData was given, not a copy, so addData and clearData act on the
	 * activity's Data after setData.
	 */
	class MyAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<SearchTreatmentBean.ListBean> mData = new ArrayList<SearchTreatmentBean.ListBean>();

		public MyAdapter(Context mContext) {
			this.mContext = mContext;
			mInflater = LayoutInflater.from(mContext);
		}

		public void setData(ArrayList<SearchTreatmentBean.ListBean> list) {
			// A null list is ignored and the previous list is kept.
			if (list != null) {
				mData = list;
			}
		}

		public void addData(ArrayList<SearchTreatmentBean.ListBean> list) {
			if (list != null) {
				mData.addAll(list);
			}
		}

		public void clearData() {
			mData.clear();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; row taps read Data by position instead.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			SearchTreatmentBean.ListBean listBean = mData.get(position);
			ViewHolder viewHolder;

			// Inflates a row and caches its TextView in a ViewHolder tag only for new views;
			// recycled views reuse the cached holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.editdisease_item, null);
				viewHolder.tv_diseasename = (TextView) convertView
						.findViewById(R.id.tv_diseasename);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}
			if (listBean != null) {
				viewHolder.tv_diseasename.setText(listBean.name);
			}

			return convertView;
		}
	}

	private class ViewHolder {
		public TextView tv_diseasename;
	}

}
