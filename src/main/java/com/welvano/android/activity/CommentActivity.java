/*
 * Lists the comments of one item in a pull-to-refresh list and posts new comments or replies
 * through Volley. initData reads the item from the launching Intent, saves its id in the
 * "CommentActivityItem" preferences and requests a page of comments. LoadDataListener either
 * replaces the list or, after a pull-up, appends the new page to the rows already shown. Tapping a
 * row saves that comment as the reply target and focuses the input. addMessage reads those
 * preferences to send comment.add, then clears them, and a successful post calls initData to
 * reload. FinishRefresh ends the pull-to-refresh spinner after a load.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvano.adapter.CommendsAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.core.ISuccessTwoCallback;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.data.CommentItem;
import com.welvano.data.Item;
import com.welvano.data.JsonData;
import com.welvano.data.RecommendListData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends BaseActivity
{
	
    /**
     * Intent extra key under which a whole Item arrives when the "TAG" extra is 0 or missing.
     */
    public static final String VALUE = "value";
    

	private PullToRefreshListView mExpandableLv;
	private CommendsAdapter mAdapter;
	
	private Item item;
	private RequestQueue mRequestQueue;
	
	/**
	 * Page size, sent as querycount with every list request.
	 */
	private int count=10;
	/**
	 * Non-zero only while onPullUpToRefresh is calling initData; at every other time it is 0.
	 */
	private long startId = 0;
	private EditText commentEditText;
	private TextView commentTextView;
	private String encodeName;
	private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
		//进入时隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.comment_activity);

		
		
		initView();
		initData();
	}
	
    public void initData()
    {
    	// A new Item is used when the Intent carries no extras.
    	item =new Item();
    	Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
        	// This local count hides the page-size field. If TAG is 0 or missing, the whole Item
        	// is taken from VALUE. Otherwise only the id is read from the "id" extra and type is
        	// fixed to 2.
        	int count = getIntent().getIntExtra("TAG", 0);
        	if(count == 0){
        	  item = (Item) bundle.getSerializable(VALUE);
        	}else {
        	  item.id = getIntent().getLongExtra("id", 0);
        	  item.type = 2;
        	}
        }
        
        // Stores the item id as the default target for a new comment. addMessage reads it back,
        // and a row tap overwrites it.
        SharedPreferences mySharedPreferences= getSharedPreferences("CommentActivityItem",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("CommentActivityItemid",item.id+"");
		editor.commit();
		
		
		AppContext app = (AppContext)getApplication();
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "comment.getlist");
		params.put("id",String.valueOf(item.id));
		// startId is 0 (first page) except during pull-up, which sets it to the last shown
		// comment's id to ask for the page after it (querytype 1, as RequestUitls.GetCommentsList).
		params.put("startid",String.valueOf(startId));
		params.put("querytype",startId == 0 ? "0" : "1");
		params.put("querycount",String.valueOf(count));
		params.put("type",String.valueOf(item.type));
		if(app.isLogin()){
			try {
				// The access token is added only for a logged-in user, URL-encoded. If encoding
				// throws, the token is left out and the request is still sent.
				params.put("accesstoken", URLEncoder.encode(app.getLoginInfo().accesstoken,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		params.put("Content-Type", "application/x-www-form-urlencoded");
		String url = UrlBuilder.getInstance().makeRequest(params);
		GsonRequest<RecommendListData> gsonRequest = new GsonRequest<RecommendListData>(
				url, RecommendListData.class, null, LoadDataListener(),
				DataErrorListener());
		// The request is queued; Volley delivers its response to the listener on the main thread.
		mRequestQueue.add(gsonRequest);
    }
    
   
    
	private Response.Listener<RecommendListData> LoadDataListener()
	{
		// 加载更多（startId 不为 0）的这一页接在已显示的评论后面，其余的替换列表
		final boolean more = startId != 0;
		return new Response.Listener<RecommendListData>()
		{

			public void onResponse(RecommendListData response)
			{
				if(response == null || response.data == null  || response.data.list == null )
					return;

				ArrayList<CommentItem> tm = response.data.list;
				if (more) {
					// Walks the shown rows from last to first, inserting each at index 0, so the
					// old rows end up in front of the new page in their original order. Example:
					// shown [a, b] and page [c]: inserting b gives [b, c], then inserting a gives
					// [a, b, c].
					for (int i = mAdapter.getCount() - 1; i >= 0; i--) {
						tm.add(0, mAdapter.getItem(i));
					}
				}
				mAdapter.setData(tm);
				// The toast appears only when the combined list is empty, so it never shows for an
				// empty later page that follows shown rows.
				if(tm.size() == 0)
					ToastUtils.ShowShort(CommentActivity.this, "没有评论消息");
				mAdapter.notifyDataSetChanged();
				new FinishRefresh().execute();
			}
		};
	}
	private Response.ErrorListener DataErrorListener()
	{
		return new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
				// A failed load also ends the refresh spinner.
				new FinishRefresh().execute();
			}
		};
	}
	
	
	private void initView()
	{
		// The queue is created here because onCreate runs initView before initData, which adds its
		// request to this queue.
		mRequestQueue = Volley.newRequestQueue(this);
		
		commentEditText=(EditText) findViewById(R.id.edtTxt_comment);
		commentTextView=(TextView) findViewById(R.id.txt_comment);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() { 

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		commentTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// The comment is sent before the keyboard is hidden. The hint is cleared so an
				// "@name" hint from a row tap does not remain.
				addMessage();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				commentEditText.setHint("");
			}
		});
		
       mExpandableLv = (PullToRefreshListView) findViewById(R.id.pullToRefresh);
        // Both pull directions are enabled; the refresh listener below handles each one.
        mExpandableLv.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new CommendsAdapter(this,mExpandableLv);
        mExpandableLv.setAdapter(mAdapter);
       
         mExpandableLv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
						// The click position is shifted down by one before indexing the adapter,
						// so position 1 reads adapter item 0.
						CommentItem item = mAdapter.getItem(position-1);
						SharedPreferences mySharedPreferences= getSharedPreferences("CommentActivityItem",
								Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						// Makes the tapped comment the reply target: addMessage sends these two
						// values as id and parentid.
						editor.putString("CommentActivityItemid",item.id+"");
						editor.putString("CommentActivityItemparentid",item.commentid+"");
						editor.commit();
						// The field is made focusable and focused before showSoftInput so the
						// keyboard opens on it.
						commentEditText.setFocusable(true);
						commentEditText.setFocusableInTouchMode(true);
						commentEditText.requestFocus();
						commentEditText.setHint("@"+item.nickname);
						InputMethodManager inputManager =
					            (InputMethodManager)commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					            inputManager.showSoftInput(commentEditText, 0);
			}
			});
		
        mExpandableLv.setOnRefreshListener(new OnRefreshListener2<ListView>()
		{
		            @Override
		            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		            {
		                // Pull-down reloads the first page.
		                initData();
		            }
		
		            @Override
		            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		            {
		            	// Pull-up asks for the page after the last comment shown (none shown: the
		            	// first page); later reloads start from the first page again.
		            	startId = mAdapter.getCount() > 0 ? mAdapter.getItem(mAdapter.getCount() - 1).id : 0;
		            	initData();
		            	// initData reads startId synchronously while building its request and
		            	// listener, so resetting it here does not affect the request just queued.
		            	startId = 0;
		            } 
		  });
	}
	private Response.Listener<CommentItem> commentDataListener()
	{
		return new Response.Listener<CommentItem>()
		{
			@Override
			public void onResponse(CommentItem response)
			{
			}
		};
	}
	/**
	 * Replaces the adapter data with the given list without appending, prints each item's isdigged
	 * to standard output, redraws and ends the refresh.
	 */
	private ISuccessTwoCallback<ArrayList<CommentItem>,Boolean> callback = new ISuccessTwoCallback<ArrayList<CommentItem>,Boolean>()
	{
		
		@Override
		public void Success(ArrayList<CommentItem> tm, Boolean t1)
		{
			mAdapter.setData(tm);
			for(int i=0;i<tm.size();i++){
				System.out.println(tm.get(i).isdigged+"....");
			}
			mAdapter.notifyDataSetChanged();
			new FinishRefresh().execute();
		}
	};
	
	/**
	 * doInBackground does nothing. onPostExecute runs on the main thread afterwards, so
	 * onRefreshComplete is called in a later main-thread step rather than inside the current
	 * listener call.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
        	return null;
        }
        @Override
        protected void onPostExecute(Void result) {
			mExpandableLv.onRefreshComplete();
        }
	}
	///////Volley 评论
	private Response.Listener<JsonData> CommmentAddDataListener()
	{
		return new Response.Listener<JsonData>()
		{

			public void onResponse(JsonData response)
			{
				if(response != null)
				{
					// Code 1 counts as success. initData then reloads with startId 0, so the first
					// page replaces the list and the new comment can appear.
					if(response.code ==1)
					{
						initData();
					}
					else
					{
						// Any other code shows the server's msg text.
						ToastUtils.ShowLong(CommentActivity.this, "提交失败："+response.msg);
					}
				}else
				{
					ToastUtils.ShowLong(CommentActivity.this, "链接失败");
				}
			}
		};
	}
	private Response.ErrorListener CommmentDataErrorListener()
	{
		return new Response.ErrorListener()
		{

			@Override
			public void onErrorResponse(VolleyError error)
			{
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}
	//添加评论
	private void addMessage()
	{
		// Whitespace-only input shows a toast and returns before anything is sent or any
		// preference is cleared.
		if( "".equals(commentEditText.getText().toString().trim()))
		{
			ToastUtils.ShowLong(this, "亲，回复不能为空！");
			return;
		}
		AppContext app = (AppContext)getApplication();
		Map<String, String> params = new HashMap<String, String>();
		if(app.isLogin()){
			try {
				params.put("accesstoken", URLEncoder.encode(app.getLoginInfo().accesstoken,"UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		SharedPreferences sharedPreferencesRead = getSharedPreferences(
				"CommentActivityItem",Activity.MODE_PRIVATE);
		// The trimmed text is URL-encoded and kept in encodeName before it is put into params.
		encodeName = URLEncoderUtils.encoder(commentEditText.getText().toString().trim());
		params.put("action", "comment.add");
		params.put("content", encodeName);
		// When no value is stored, id falls back to an empty string and parentid to "0". This
		// happens when no row was tapped since the last clear.
		params.put("id", sharedPreferencesRead.getString("CommentActivityItemid", ""));
		params.put("parentid",sharedPreferencesRead.getString("CommentActivityItemparentid", "0"));
		params.put("type",String.valueOf(item.type));
		params.put("Content-Type", "application/x-www-form-urlencoded");

		String url = UrlBuilder.getInstance().makeRequest(params);
		// Unlike the list request, this one also passes the params map to GsonRequest.
		GsonRequest<JsonData> gsonRequest = new GsonRequest<JsonData>(
				url, JsonData.class, params, CommmentAddDataListener(),
				CommmentDataErrorListener());
		mRequestQueue.add(gsonRequest);
		// The input and the reply-target preferences are cleared as soon as the request is queued,
		// before any response. A reply target therefore covers one send, and the id key stays
		// empty until initData writes it again.
		commentEditText.setText("");
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"CommentActivityItem", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.clear();
		editor.commit();
		
	}
	
}
