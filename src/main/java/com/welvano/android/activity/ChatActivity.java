/*
 * Shows one question's conversation and lets the logged-in user send text or an image into it.
 * onResume drops any old footer and calls loadData, which fetches the conversation over Volley.
 * Its success listener sets the title, the comment bar and a status-dependent footer, fills
 * ChatAdapter, and chooses whether the list stacks from the bottom. It then marks the chat read.
 * Text sends go through Volley and image uploads through AsyncHttpClient, and both reload the
 * conversation on success. The id extra, questionId and the measured list height (viewHeight) are
 * the state shared by these steps.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.ChatAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.ChatBean;
import com.welvano.data.MyAskBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class ChatActivity extends BaseActivity implements View.OnClickListener {
	/** region 变量声明 */
	private ImageView iv_back;
	/**
	 * Footer inflated for status 10 or 11; onResume removes it before each reload so that footers
	 * do not pile up.
	 */
	private ImageView iv_analysisreport;

	private EditText text_input;
	private Button text_send;
	private ListView lv_conversation;

	private RequestQueue mRequestQueue;

	private ChatAdapter chatAdapter;
	private ProgressDialog dialog;

	/**
	 * Parsed from the "id" extra; sent when loading and marking read, and passed to ChatAdapter
	 * and the referral screen.
	 */
	private int id;
	private String stringId;
	private TextView tv_talkname;

	private LinearLayout ll_comment;

	/**
	 * Question status from the last successful load. Above 9 hides the comment bar, below 3 means
	 * no doctor has replied yet, and 10 and 11 pick the footer.
	 */
	private int status;

	private View view;

	/**
	 * Set from response.data.id on each successful load and used as the target of text and image
	 * sends; it stays 0 until the first load succeeds.
	 */
	private int questionId; // 问题ID

	private ImageView add_msg_photo; // 显示扩展栏
	private LinearLayout ll_expand; // 隐藏扩展栏
	private LinearLayout ll_photo; // 拍照
	private LinearLayout ll_gallery; // 相册

	private boolean isExpand; // 扩展栏隐藏或者显示 (true 显示扩展栏;false 隐藏扩展栏)
	private int FROMREFERRAL = 1;

	private Uri imageUri;

	private LinearLayout ll_layout;

	/**
	 * Measured height of the conversation list, refreshed by the global layout listener and
	 * compared with the content height to choose stacking.
	 */
	private int viewHeight;

	/** endregion 变量声明 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		mRequestQueue = Volley.newRequestQueue(this);
		stringId = getIntent().getStringExtra("id");
		Utils.logErro("kktest", stringId);
		// The "id" extra must be a decimal integer string, because parseInt throws
		// NumberFormatException for null or non-numeric text.
		id = Integer.parseInt(stringId);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (view != null) {
			// The success callback adds a new footer for status 10 or 11 on every load, so the old
			// one is removed first.
			lv_conversation.removeFooterView(view);
		}
		loadData();

		// 动态计算removeView过后ListView显示的高度
		ViewTreeObserver viewTreeObserver = lv_conversation
				.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						int width = lv_conversation.getMeasuredWidth();
						int height = lv_conversation.getMeasuredHeight();
						// Each layout pass overwrites viewHeight, so the value reflects the list
						// after footer removal and any resize.
						viewHeight = height; // 记录长度
						Utils.logErro("kktest",viewHeight+"..................");
					}
				});
	}

	/**
	 * 加载数据信息
	 */
	private void loadData() {
		// Nothing is requested and no dialog is shown unless the user is logged in.
		AppContext app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "ask.getinfo");
			params.put("id", id + "");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			String url = "https://chat.service.example/v2";
			GsonRequestPost<ChatBean> gsonRequest = new GsonRequestPost<ChatBean>(
					url, ChatBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			// Allows 20000 ms per attempt, with Volley's default retry count and backoff
			// multiplier.
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
					20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mRequestQueue.add(gsonRequest);
			// Kept in the field so that both the success and the error listener can close it.
			dialog = ProgressDialogUtils
					.showDialog(this, "正在加载信息,请稍等...");
		}
	}

	/**
	 * volley Response加载错误回调
	 */
	private Response.ErrorListener DataErrorListener() {
		// Shared by every Volley request here, so a failed mark-read or send also closes the load
		// dialog and shows the network-failure toast.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	/**
	 * 聊天信息加载成功回调
	 */
	private Response.Listener<ChatBean> LoadDataListener() {
		return new Response.Listener<ChatBean>() {
			@Override
			public void onResponse(final ChatBean response) {
				ProgressDialogUtils.Close(dialog);
				int lineNumber = 0;
				if (response.code == 1) {
					if (response.data != null) {
						status = response.data.status;
						// For example, status 10 hides the comment bar and status 5 shows it.
						if (response.data.status > 9) {
							ll_comment.setVisibility(View.GONE);
						} else {
							ll_comment.setVisibility(View.VISIBLE);
						}
						if (response.data.status < 3) {
							tv_talkname.setText("我的提问");
						} else {
							tv_talkname.setText("与"
									+ response.data.doctorinfo.name
									+ "医生聊天");
						}
						questionId = response.data.id;
						//判断状态
						if (response.data.status == 10||response.data.status ==11) {
							Utils.logErro("kktest",response.data.status+"...............");
							if (response.data.status==10) {
								view = View.inflate(
										getApplicationContext(),
										R.layout.item_thxdoctor, null);
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Request code 10 reaches onActivityResult but has no
										// branch there. The conversation reloads through onResume
										// when this activity returns.
										startActivityForResult(new Intent(ChatActivity.this,EvaluateActivity.class).putExtra("doctorId", response.data.doctorinfo.id).putExtra("askId", response.data.id),10);
									}
								});
							}else {
								view = View.inflate(
										getApplicationContext(),
										R.layout.item_isthxdoctor, null);
								final View  rl_referral=view.findViewById(R.id.rl_referral);
								rl_referral.setVisibility(View.VISIBLE);
								rl_referral.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Disabled for 500 ms so that a quick double tap opens
										// only one referral screen.
										rl_referral.setClickable(false);
										new Handler().postDelayed(new Runnable() {
											@Override
											public void run() {
												rl_referral.setClickable(true);
											}
										}, 500);
										Intent intent = new Intent(ChatActivity.this,ApplyreferralActivity.class);
										intent.putExtra("id", id+"");
										intent.putExtra("doctorid", response.data.doctorinfo.id+"");
										startActivity(intent);
									}
								});
							}
							// Added before setAdapter, because older ListView versions accept
							// footers only before an adapter is set.
							lv_conversation.addFooterView(view);
						}
						lv_conversation.setAdapter(chatAdapter);
						chatAdapter.setData(response.data);
						chatAdapter.notifyDataSetChanged();
						// Measures all rows, including the footer, because getAdapter returns the
						// footer-wrapping adapter once a footer exists.
						lineNumber = getTotalHeightofListView(lv_conversation);
						// For example, 3 rows totalling 600 px in a 1200 px list stack from the
						// top. 20 rows totalling 3000 px stack from the bottom so that the newest
						// messages are visible.
						if (lineNumber<viewHeight) {
							lv_conversation.setStackFromBottom(false);//防止item过少时,显示在底部
						}else {
							lv_conversation.setStackFromBottom(true);//item过多时,显示在底部
						}
					
						// Marks the chat read only after a successful load that returned data.
						isRead(id);
					}
				} else if (response.code == 4) {
					// Code 4 means the login is no longer valid, so the user is prompted to log in
					// again.
					Utils.showGoLoginDialog(ChatActivity.this);
					ShowLoginUtils.showLogin(ChatActivity.this, ll_layout);
				}
			}
		};
	}

	/**
	 * Fire-and-forget request. Its response is only logged, and failures go to the shared error
	 * listener.
	 */
	protected void isRead(int id) {
		AppContext app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "ask.setchatinforead");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			params.put("id", id + "");
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			String url = "https://chat.service.example/v2";
			GsonRequestPost<MyAskBean> gsonRequest = new GsonRequestPost<MyAskBean>(
					url, MyAskBean.class, null, IsReadDataListener(),
					DataErrorListener(), params);
			mRequestQueue.add(gsonRequest);

		}
	}

	/**
	 * Listener for text sends. On success it reloads the whole conversation instead of appending
	 * the message locally.
	 */
	private Response.Listener<ChatBean> LoadSendDataListener() {
		return new Response.Listener<ChatBean>() {
			private View view;

			@Override
			public void onResponse(final ChatBean response) {

				Utils.logErro("kktest", response.msg);
				if (response.code == 1) {
					loadData();
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(ChatActivity.this);
					ShowLoginUtils.showLogin(ChatActivity.this, ll_layout);
				}
			}
		};
	}

	private Response.Listener<MyAskBean> IsReadDataListener() {
		return new Response.Listener<MyAskBean>() {
			@Override
			public void onResponse(MyAskBean response) {
				Utils.logErro("kktest", response.msg);
			}
		};
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		ll_expand = (LinearLayout) findViewById(R.id.ll_expand);
		ll_photo = (LinearLayout) findViewById(R.id.ll_photo);
		ll_photo.setOnClickListener(ChatActivity.this);
		ll_gallery = (LinearLayout) findViewById(R.id.ll_gallery);
		ll_gallery.setOnClickListener(this);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		tv_talkname = ((TextView) findViewById(R.id.tv_talkname));

		iv_analysisreport = ((ImageView) findViewById(R.id.iv_analysisreport));
		iv_analysisreport.setOnClickListener(this);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);

		text_input = (EditText) findViewById(R.id.text_input);
		text_send = (Button) findViewById(R.id.text_send);
		text_send.setOnClickListener(this);

		lv_conversation = (ListView) findViewById(R.id.lv_conversation);
		// The adapter is created once and is attached to the list on each successful load.
		chatAdapter = new ChatAdapter(ChatActivity.this, id);

		add_msg_photo = (ImageView) findViewById(R.id.add_msg_photo);
		add_msg_photo.setOnClickListener(this);

		lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 隐藏软件盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Tapping a message hides the keyboard and collapses the photo/gallery panel if it
				// is open.
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				// isExpand 扩展栏显示
				if (isExpand) {
					ll_expand.setVisibility(View.GONE);
					isExpand = false;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 返回
			finish();
			break;
		case R.id.add_msg_photo:// 显示扩展栏
			if (isExpand) {// 如果扩展栏显示，就隐藏扩展栏
				ll_expand.setVisibility(View.GONE);
				isExpand = false;
			} else {// 如果隐藏,显示扩展栏
				ll_expand.setVisibility(View.VISIBLE);
				isExpand = true;
			}
			break;
		case R.id.text_send:// 聊天框发送
			// The send button stays disabled for 1000 ms to absorb repeated taps.
			text_send.setClickable(false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					text_send.setClickable(true);
				}
			}, 1000);
			String content = text_input.getText().toString().trim();

			// trim() makes whitespace-only input count as empty, so it is rejected with a toast.
			if (content == null || content.length() == 0) {

				Toast.makeText(getApplicationContext(), "消息不能为空", Toast.LENGTH_SHORT).show();

			} else {
				AppContext app = (AppContext) getApplication();
				if (app.isLogin()) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("action", "ask.addchat");
					params.put("id", questionId + "");
					// Type "1" marks a text message; image uploads use type "2".
					params.put("type", "1");
					params.put("content", content);
					params.put("accesstoken", app.getLoginInfo().accesstoken);
					params.putAll(UrlBuilder.getInstance().getDefaultParams());
					String url = "https://chat.service.example/v2";
					GsonRequestPost<ChatBean> gsonRequest = new GsonRequestPost<ChatBean>(
							url, ChatBean.class, null, LoadSendDataListener(),
							DataErrorListener(), params);
					mRequestQueue.add(gsonRequest);
				}
			}
			// The input is cleared whether or not a request was sent.
			text_input.setText("");

			break;

		// 从相册选择图片
		case R.id.ll_gallery:

			// The gallery pick returns with request code 200.
			Intent picture = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(picture, 200);
			break;
		// 通过相机拍摄获取图片
		case R.id.ll_photo:

			// 创建File对象,用于存储拍照后的图片
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("android.intent.extra.videoQuality", 1);
			// The camera writes to a fixed file, aa.png, in external storage. imageUri is kept in
			// a field so that onActivityResult can find the file under code 201.
			imageUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "aa.png"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, 201);

			break;

		default:
			break;
		}
	}

	/**
	 * 从相册相机获取图片路径并上传
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 适用与获取相册图片
		if ((requestCode == 200) && (resultCode == RESULT_OK) && (data != null)) {
			// Resolves the picked content URI to a file path through the MediaStore DATA column.
			Uri selectedImage = data.getData();
			String[] filePathColumns = { MediaStore.Images.Media.DATA };
			// 通过选中图片的uri,获取保存图片的实际路径
			Cursor c = getContentResolver().query(selectedImage,
					filePathColumns, null, null, null);
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			String picturePath = c.getString(columnIndex);
			c.close();
			File f = new File(picturePath);
			updataImage(f);
		}
		// 获取相机拍到的图片
		if ((requestCode == 201) && (resultCode == RESULT_OK)) {
			Utils.logErro("kktest", imageUri.toString());
			String picturePath = imageUri.toString().split("//")[1];
			File f = new File(picturePath);
			updataImage(f);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上传聊天图片
	 * 
	 * @param f
	 *            图片文件
	 */
	private void updataImage(File f) {
		// Local dialog that hides the field; each upload closes its own dialog.
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this,
				"正在加载信息,请稍等...");
		AppContext app = (AppContext) getApplication();
		if (app.isLogin()) {
			// 包装请求参数
			RequestParams params = new RequestParams();
			params.put("action", "ask.addchat");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			try {
				// If the file is missing, the exception is only printed and the request is still
				// built without filedata.
				params.put("filedata", f);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
			params.put("id", questionId + "");
			params.put("type", "2");
			// Device fields are added by hand here, while the Volley requests take them from
			// UrlBuilder's default parameters.
			params.put("devicetype", DeviceManagerUtils.type);
			params.put("devicename", DeviceManagerUtils.name);
			params.put("deviceid", DeviceManagerUtils.id);
			params.put("appversion", DeviceManagerUtils.version);
			// 发送请求
			AsyncHttpClient client = new AsyncHttpClient();
			String url = "https://chat.service.example/v2";
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, String content) {
					Utils.logErro("kktest", content);
					ProgressDialogUtils.Close(dialog);
					// 刷新聊天记录
					loadData();
				}

				@Override
				public void onFailure(Throwable e, String data) {
					ProgressDialogUtils.Close(dialog);
					Toast.makeText(getApplicationContext(), "发送图片失败", Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	/**
	 * 逐项测量adapter中的item,计算ListView内容的总高度(含分割线)
	 * 
	 * @param listView
	 * @return 总高度,没有adapter时为0
	 */
	public static int getTotalHeightofListView(ListView listView) {
	    // Returns the total height of all rows plus dividers, and also writes that total into the
	    // list's layout params height.
	    ListAdapter mAdapter =   listView.getAdapter();
	    if (mAdapter == null) {    
	        return 0;
	    }
	    int totalHeight = 0;
	    for (int i = 0; i < mAdapter.getCount(); i++) {
	        // Each row is built fresh, with no recycled view, and measured UNSPECIFIED so that it
	        // reports its natural height.
	        View mView = mAdapter.getView(i, null, listView);
	        mView.measure(  
	               View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),  
	                View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));  
	          
	        totalHeight += mView.getMeasuredHeight();
	        Log.w("HEIGHT" + i, String.valueOf(totalHeight));
	    }  
	    ViewGroup.LayoutParams params = listView.getLayoutParams(); 
	    // Adds one divider between each pair of rows. For example, rows of 100, 120 and 80 px with
	    // a 2 px divider give 300 + 2×2 = 304.
	    params.height = totalHeight+ (listView.getDividerHeight() * (mAdapter.getCount() -1 ));
	    return params.height;
	}
	

}
