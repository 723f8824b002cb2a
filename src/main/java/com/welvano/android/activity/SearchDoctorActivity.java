/*
 * Searches doctors by keyword and shows them in a paged list, and offers an invite-by-share panel.
 * Each search builds a query from `key`, `pageIndex` and `count` and queues it on Volley. The
 * success listener appends results to `mArrayList`, which backs `MyAdapter`, and advances
 * `pageIndex`. A fresh search clears the list and resets the page to 1, while scrolling to the end
 * requests the next page. `showShare` fills the share controller, which `aboutShare` set up with
 * platform handlers, then dims the window and opens a popup panel whose clicks post to the chosen
 * platform.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.PopupUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.XCRoundRectImageView;
import com.welvano.data.SearchDoctorBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchDoctorActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private ImageView ivBack, ivDel;
	private EditText etSearch;
	private TextView tvSearch, tvInviteDoctor;
	private ListView lvDoctor;
	private ProgressDialog dialog;
	/**
	 * Raw search term, URL-encoded only when a request is built; it starts as "" so the first load
	 * in onCreate asks for an unfiltered first page.
	 */
	private String key;
	private ArrayList<SearchDoctorBean.SearchDoctor> mArrayList;
	private MyAdapter adapter;
	private RequestQueue mRequestQueue;
	/**
	 * Time of the last paging request let through by isDoubleConnect; it starts at 0, so the first
	 * check always passes.
	 */
	private long oldTime;
	/**
	 * Count of items up to and including the last visible row, updated on every scroll callback
	 * and read when the scroll state changes.
	 */
	private int lastItem;
	/**
	 * Read only by the share panel's click handler: while false, buttons dispatch to their
	 * platform; when true, every button except the mask shows a toast and closes the panel.
	 */
	private boolean isLoadComplete = false;
	/**
	 * Page size sent to the server, and the divisor that decides whether another page may exist.
	 */
	int count = 10;
	/**
	 * Page number, counted from 1, for the next request; it is advanced only by a response whose
	 * code is 1, so a failed page is asked for again.
	 */
	int pageIndex = 1;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private FrameLayout fl_add_doctor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.searchdoctor_activity);
		
		// initView must run before search because it sets `key` and creates `mArrayList`; the
		// request queue must exist before search adds to it.
		initView();
		aboutShare();
		mRequestQueue = Volley.newRequestQueue(this);
		search();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProgressDialogUtils.Close(dialog);
	}
	
	private void aboutShare() {
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();
        
        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        String appID = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
        wxHandler.addToSocialSDK();
        
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this,appID,appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
	}
	
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		ivDel = (ImageView) findViewById(R.id.iv_delete);
		etSearch = (EditText) findViewById(R.id.et_search);
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action starts a new search: clearing the list and resetting the page
				// keeps old results from mixing with the new term's pages. Returning true consumes
				// the action.
				mArrayList.clear();
				pageIndex = 1;
				key = etSearch.getText().toString().trim();
				search();
				return true;
				
			}
		});
		tvSearch = (TextView) findViewById(R.id.tv_search);
		tvInviteDoctor = (TextView) findViewById(R.id.tv_invite_doctor);
		lvDoctor = (ListView) findViewById(R.id.lv_doctor);
		fl_add_doctor = (FrameLayout) findViewById(R.id.fl_add_doctor);
		
		ivBack.setOnClickListener(this);
		ivDel.setOnClickListener(this);
		tvSearch.setOnClickListener(this);
		tvInviteDoctor.setOnClickListener(this);
		
		mContext = this;
		key = "";
		mArrayList = new ArrayList<SearchDoctorBean.SearchDoctor>();
		adapter = new MyAdapter();
		lvDoctor.setAdapter(adapter);
		
		lvDoctor.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Next page only when the last row is visible and the list length is a whole
				// number of pages. With 20 items and lastItem 20, 20 % 10 == 0, so page 3 is
				// requested; with 15 items the last page came back short and nothing is loaded.
				if (lastItem == mArrayList.size() && mArrayList.size() % count == 0 && isDoubleConnect()) {
					search();
				} 
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// `firstVisibleItem` + `visibleItemCount` equals the list size exactly when the
				// final row is on screen.
				lastItem = firstVisibleItem + visibleItemCount;
			}
		});
		
		lvDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list position maps directly into `mArrayList`, because the adapter shows
				// items in list order with no headers.
				startActivity(new Intent(mContext, DoctorActivity.class).putExtra("doctorId", mArrayList.get(position).id));
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			SearchDoctorActivity.this.finish();
			break;
			
		case R.id.iv_delete:
			etSearch.setText("");
			break;
			
		case R.id.tv_search:
			// Same reset as the editor action, so the search button and the keyboard action behave
			// alike.
			mArrayList.clear();
			pageIndex = 1;
			key = etSearch.getText().toString().trim();
			search();
			break;
			
		case R.id.tv_invite_doctor:
			showShare();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the `doctor.search` query for the current key and page, then queues a Gson request
	 * whose result goes to addDeseaseListener on success or to DataErrorListener on failure.
	 */
	private void search() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "doctor.search");
		params.put("key", URLEncoderUtils.encoder(key));
		params.put("pageindex", pageIndex+"");
		params.put("pagesize", count+"");
		
		String url = UrlBuilder.getInstance().makeRequestV2(params);

		GsonRequest<SearchDoctorBean> gsonRequest = new GsonRequest<SearchDoctorBean>(url,
				SearchDoctorBean.class, null, addDeseaseListener(), DataErrorListener());
		// 20-second timeout, one retry, backoff multiplier 1.0, so the retry keeps the same
		// timeout.
		gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20000,1,1.0f));
		mRequestQueue.add(gsonRequest);
		
		Utils.logErro("kktest", url);
		// Each call opens a new progress dialog and replaces the field, so the callbacks and
		// onDestroy close only the most recent one.
		dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
	}
	
	private Response.Listener<SearchDoctorBean> addDeseaseListener() {
		return new Response.Listener<SearchDoctorBean>() {
			@Override
			public void onResponse(final SearchDoctorBean response) {
				// The dialog is closed before the code is checked, so it goes away on server-side
				// errors too.
				ProgressDialogUtils.Close(dialog);
				
				if (response.code == 1) {
					pageIndex++;
					if (response != null) {
						// Results are appended rather than replacing the list, which is how later
						// pages extend earlier ones; only a new search clears it.
						mArrayList.addAll(response.data);
						adapter.notifyDataSetChanged();
						
						// The toast appears only if the whole list is still empty after appending,
						// not when a later page comes back empty.
						if (mArrayList.size() == 0) {
							ToastUtils.ShowShort(SearchDoctorActivity.this, "没有搜索到数据");
						}
					}
				} else {
					ToastUtils.ShowShort(SearchDoctorActivity.this, response.msg);
				}
			}
		};
	}
	
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}
	
	/**
	 * Acts as a throttle: returns true only if more than 1000 ms have passed since the last true
	 * result, and only then records the new time. Two calls 400 ms apart give true, then false.
	 */
	private boolean isDoubleConnect() {
		boolean bool = false;
		long newTime = System.currentTimeMillis();
		if (newTime - oldTime > 1000) {
			oldTime = System.currentTimeMillis();
			bool = true;
		}

		return bool;
	}
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, since the items carry no id the list uses.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse the holder and only rebind text and image.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SearchDoctorActivity.this).inflate(R.layout.item_listview_find_doctor, null);
				
				holder.tvName = (TextView) convertView.findViewById(R.id.iv_item_find_doctor_name);
				holder.tvDept = (TextView) convertView.findViewById(R.id.iv_item_find_doctor_dept);
				holder.ivHead = (XCRoundRectImageView) convertView.findViewById(R.id.iv_item_find_doctor);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tvName.setText(mArrayList.get(position).name);
			holder.tvDept.setText(mArrayList.get(position).deptname);
			imageLoader.displayImage(mArrayList.get(position).imageurl, holder.ivHead, DisplayOptions.getOption());

			return convertView;
		}
		
		class ViewHolder {
			TextView tvName, tvDept;
			XCRoundRectImageView ivHead;
		}
	}
	
	private PopupWindow _popupWindow;
	/**
	 * Shared share controller, filled with content in showShare and used for every post.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Registered in showShare; reports success when the status code is 200, and otherwise shows
	 * the code.
	 */
	SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
				SocializeEntity entity) {
			if (stCode == 200) {
				Toast.makeText(SearchDoctorActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(SearchDoctorActivity.this, "分享失败 : error code : " + stCode,
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * Sets default, WeChat and WeChat-circle content, then shows the panel. Each button click is
	 * routed through one listener, `ls`.
	 */
	public void showShare() {

		// 设置分享内容
		mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，微信");
		weixinContent.setTitle("友盟社会化分享组件-微信");
		weixinContent.setTargetUrl("http://www.umeng.com/social");
		mController.setShareMedia(weixinContent);

		// 设置朋友圈分享的内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent("来自友盟社会化组件（SDK）让移动应用快速整合社交分享功能，朋友圈");
		circleMedia.setTitle("友盟社会化分享组件-朋友圈");
		circleMedia.setTargetUrl("http://www.umeng.com/social");
		mController.setShareMedia(circleMedia);

		mController.registerListener(mSnsPostListener);
		// 设置分享界面的样式
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.panel_share_box, null);
		View.OnClickListener ls = new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// A click on the mask area only closes the panel.
				if (v.getId() == R.id.panel_mask) {
					_popupWindow.dismiss();
				} else if (isLoadComplete) {
					ToastUtils.ShowTime(SearchDoctorActivity.this, "信息未加载成功，暂时无法分享~", 200);
					_popupWindow.dismiss();
					_popupWindow = null;
				} else {
					switch (v.getId()) {
					case R.id.share_btn_weixin:
						mController.postShare(SearchDoctorActivity.this, SHARE_MEDIA.WEIXIN,
								new SocializeListeners.SnsPostListener() {
									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(SHARE_MEDIA platform, int eCode,
											SocializeEntity entity) {
									}
								});
						break;
					case R.id.share_btn_pengyou:
						mController.postShare(SearchDoctorActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE,
								new SocializeListeners.SnsPostListener() {
									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(SHARE_MEDIA platform, int eCode,
											SocializeEntity entity) {
									}
								});
						break;

					case R.id.share_btn_sina:
						postShare(SHARE_MEDIA.SINA);
						break;
					case R.id.share_btn_QQ:
						postShare(SHARE_MEDIA.QQ);
						break;
					case R.id.share_btn_message:
						// 添加短信
						SmsHandler smsHandler = new SmsHandler();
						// SMS and email handlers are added to the SDK at click time, just before
						// posting, instead of in aboutShare.
						smsHandler.addToSocialSDK();
						postShare(SHARE_MEDIA.SMS);
						break;
					case R.id.share_btn_email:
						// 添加email
						EmailHandler emailHandler = new EmailHandler();
						emailHandler.addToSocialSDK();
						postShare(SHARE_MEDIA.EMAIL);
						break;

					case R.id.share_btn_copy_url:
						ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");
						Toast.makeText(getApplicationContext(), "复制到剪贴板成功",
								Toast.LENGTH_SHORT).show();
						break;

					// Cancel returns early so the shared dismiss after the switch does not run on
					// a window that is already closed.
					case R.id.pop_msg_cancel:
						_popupWindow.dismiss();
						return;
					default:
						break;
					}
					// Every platform button, and any id without a case such as
					// share_btn_kk_health, ends by closing the panel.
					_popupWindow.dismiss();
				}
			}
		};
		// 点击外部区域关闭对话框
		layout.setOnClickListener(ls);
		// 背景变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window while the panel is open; the dismiss listener restores
		// alpha 1.
		lp.alpha = (float) 0.4;
		getWindow().setAttributes(lp);

		layout.findViewById(R.id.share_btn_weixin).setOnClickListener(ls);
		layout.findViewById(R.id.share_btn_pengyou).setOnClickListener(ls);
		layout.findViewById(R.id.share_btn_sina).setOnClickListener(ls);
		layout.findViewById(R.id.share_btn_QQ).setOnClickListener(ls);
		layout.findViewById(R.id.share_btn_message).setOnClickListener(ls);
		layout.findViewById(R.id.share_btn_email).setOnClickListener(ls);
		layout.findViewById(R.id.share_btn_copy_url).setOnClickListener(ls);
		layout.findViewById(R.id.share_btn_kk_health).setOnClickListener(ls);
		layout.findViewById(R.id.pop_msg_cancel).setOnClickListener(ls);

		// The popup is placed at the bottom of the screen using `fl_add_doctor` as the anchor.
		_popupWindow = PopupUtils.showViewForButtom(this, layout, fl_add_doctor);
		_popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				// Clearing the field after any dismissal, whatever caused it, means it is non-null
				// only while a panel is open.
				_popupWindow = null;
			}
		});
	}
	
	/**
	 * Posts the current controller content to one platform; its result callbacks do nothing.
	 */
	public void postShare(SHARE_MEDIA name) {
		mController.postShare(this, name, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
			}
		});
	}

}
