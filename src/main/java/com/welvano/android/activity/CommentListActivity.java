/*
 * Shows the comment list for the article whose id arrives in the launching Intent, and lets the
 * user post top-level comments, reply to a comment, and delete comments. Every server call builds
 * the shared default parameters, adds an accesstoken when logged in, signs the map, and queues a
 * Volley POST; the success listener closes the progress dialog, handles the code, and updates
 * comment_list and the adapter. Pages are fetched with the id of the last loaded comment as the
 * cursor. The shared field commentid picks between a new comment and a reply, and is reset to 0
 * when the keyboard hides or after a successful post.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.CommentAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddCommentBean;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.CommentBean;
import com.welvano.android.bean.TotalComment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.CommentListener;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentListActivity extends BaseActivity implements View.OnClickListener,CommentListener,LoadMoreListView.OnLoadMore{
	
	CommentAdapter adapter;
	LoadMoreListView lv_view;
	List<CommentBean> comment_list = new ArrayList<>();
	long id;
	Button btn_reload;
	TextView tv_message_info;
	private RelativeLayout activityRootView;
	
	private LinearLayout no_net_layout;
	private LinearLayout dialog;
	private RelativeLayout rl_layout;
	private EditText et_content;
	ImageView iv_imageview;
	
	/**
	 * Last value reported by the server; loadMore fetches another page only while this is true.
	 */
	private boolean iscontinue = true;
	/**
	 * Sent as querytype: 0 for the first page, 1 for a following page; loadData's no-network toast
	 * only fires for 1 or 2.
	 */
	private int querytype = 0;
	private int querycount = 10;
	/**
	 * Static so code outside this instance can ask for a full reload; onResume clears the list and
	 * reloads from page one when it is set.
	 */
	public static boolean isReload = false;
	/**
	 * Id chosen in the delete dialog, read by deleteRefreashData once the server confirms the
	 * delete.
	 */
	long deleteCommentId;
	/**
	 * 0 posts a top-level comment; any other value posts a reply to that comment id.
	 */
	long commentid= 0;
	private TextView tv_transparent;
	boolean isfrist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);
		initView();
		isReload = false;
		// Starts with cursor 0 and querytype 0, so the first page is fetched.
		loadData(0);
	}
	/**
	 * 初始化View
	 */
	public void initView(){
		
		rl_layout = (RelativeLayout)findViewById(R.id.rl_layout);
		et_content = (EditText) findViewById(R.id.et_content);
		iv_imageview = (ImageView) findViewById(R.id.iv_imageview);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(this);
		no_net_layout = (LinearLayout)findViewById(R.id.no_net_layout);
		tv_message_info = (TextView) findViewById(R.id.tv_message_info);
		((TextView)findViewById(R.id.tv_title)).setText("评论");
		ViewUtils.focusView(findViewById(R.id.tv_title));
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.tv_send).setOnClickListener(this);
		lv_view = (LoadMoreListView) findViewById(R.id.comment_list);
		// 文章 id 由打开本页的 Intent 给出（与文章页打开评论列表时一样用 "id"）
		id = getIntent().getLongExtra("id", 0);
		adapter = new CommentAdapter(CommentListActivity.this, comment_list);
		adapter.setListener(this);
		lv_view.setAdapter(adapter);
		lv_view.setLoadMoreListen(this);
		tv_transparent = (TextView) findViewById(R.id.tv_transparent);
		tv_transparent.setOnClickListener(this);
		
		activityRootView = (RelativeLayout)findViewById(R.id.rl_layout);
		
        // Keyboard detection: when the root view is taller than the layout by more than 100
        // pixels, the keyboard is assumed to be open.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// 比较Activity根布局与当前布局的大小
                int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                // Example: a 1920-pixel root and a 1100-pixel layout give a difference of 820, so
                // the overlay shows; tapping the overlay hides the keyboard through onClick.
                if (heightDiff > 100) {
                    // 大小超过100时，一般为显示虚拟键盘事件
                	tv_transparent.setVisibility(View.VISIBLE);            	
                } else {
                    // 大小小于100时，为不显示虚拟键盘或虚拟键盘隐藏
					tv_transparent.setVisibility(View.GONE);
					// Closing the keyboard ends any pending reply, so the next send is a top-level
					// comment.
					commentid = 0;
                }
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(isReload){
			// Cleared first because the success listener appends pages rather than replacing the
			// list.
			comment_list.clear();
			loadData(0);
			isReload = false;
		}
		
	}

	/**
	 * 加载评论数据
	 */
	public void loadData(long startid){
		// -1 from getAPNType means no connection; the empty-state view is only shown when nothing
		// is on screen yet.
		if (CheckNetUtils.getAPNType(this) == -1) {
			if (comment_list.size() == 0) {
				lv_view.setVisibility(View.GONE);
				no_net_layout.setVisibility(View.VISIBLE);
				iv_imageview.setVisibility(View.VISIBLE);
				btn_reload.setVisibility(View.VISIBLE);
				tv_message_info.setText("没有网络，请稍候重试");
			}
			
			if (querytype==1 || querytype==2) {
				ToastUtils.ShowShort(getApplicationContext(), R.string.nonetwork);
			}
			
		} else {
			Map<String, String> params = new HashMap<>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			params.put("id", id+"");
			params.put("querytype", querytype+"");
			params.put("querycount", querycount+"");
			params.put("startid", startid+"");
			
			// The sign covers every parameter put so far, so it must be computed after all the
			// others and before the request is built.
			params.put("sign", SignUtil.getFialSign(params));
			// 日志中不输出accesstoken
			Map<String, String> logParams = new HashMap<>(params);
			logParams.remove("accesstoken");
			String url = UrlBuilder.getInstance().showUrl("article/comment/list", logParams);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<TotalComment> gsonRequest = new GsonRequestPost<TotalComment>(
					UrlBuilder.getInstance().makeRequest("article/comment/list"),
					TotalComment.class, null, LoadDataListener1(),
					DataErrorListener(), params);

			BaseApplication.AddRequestToQueue(gsonRequest);
			// The dialog handle is kept in the field so whichever listener fires can close it.
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}
	private Response.Listener<TotalComment> LoadDataListener1() {
		return new Response.Listener<TotalComment>() {

			@Override
			public void onResponse(TotalComment response) {
				LogUtils.logErro("kktest", response.message);
				LogUtils.logErro("kktest", response.code+"");
				ProgressDialogUtils.Close(dialog, rl_layout);
				// The list footer is reset one second after the response, not right away.
				new Handler().postDelayed(new Runnable(){   
				    public void run() {   
				    	lv_view.onLoadComplete();
				  }   
				}, 1000); 
				if (response.code==0) {
					if (response.data!=null) {
						// Pages are appended; with querycount 10, two pages leave 20 items in
						// comment_list.
						comment_list.addAll(response.data.datalist);
						iscontinue = response.data.iscontinue;
						adapter.setData(comment_list);
						if (!iscontinue) {
							// Once the server reports no more data, the list footer stops asking
							// for further pages.
							lv_view.finishLoad();
						}
					}
					// An empty result shows the "no comments yet" message with the icon and reload
					// button hidden, unlike the no-network state.
					if (comment_list.size()==0) {
						lv_view.setVisibility(View.GONE);
						no_net_layout.setVisibility(View.VISIBLE);
						iv_imageview.setVisibility(View.GONE);
						btn_reload.setVisibility(View.GONE);
						tv_message_info.setText("暂时还没有评论~");
					}else {
						lv_view.setVisibility(View.VISIBLE);
						}
				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(CommentListActivity.this, 2);
				} else {
					ToastUtils.ShowShort(CommentListActivity.this,response.message);
				}
			}
		};
	}
	private Response.Listener<AddCommentBean> sendDataListener() {
		return new Response.Listener<AddCommentBean>() {

			@Override
			public void onResponse(AddCommentBean response) {
				// 发送评论
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (response.code == 0) {
					ToastUtils.ShowShort(CommentListActivity.this,
							response.message);
					// Tells other screens listening on EventBus that the article's comments
					// changed.
					EventBus.getDefault().post("articledetail_refresh");
					commentid=0;//在添加评论后必须置为0 不然在评论了之后在评论的话 就是回复的回复的内容 
					if (response.data!=null) {
						// A positive score opens the reward screen, passing the message and score
						// as Strings.
						if (response.data.score>0) {
							startActivity(new Intent(CommentListActivity.this, AddAttentionSuccessActivity.class)
									.putExtra("msg", response.message)
									.putExtra("integral", response.data.score+""));
						}
						comment_list.add(response.data.comment);
						// The returned comment is appended and the list is re-sorted by
						// CommentBean's natural ordering, so it lands where that ordering puts it,
						// not at the end.
						Collections.sort(comment_list);
						adapter.setData(comment_list);
					}
					// The keyboard is hidden and the input cleared only after a successful post;
					// on failure the typed text stays.
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
					inputmanger.hideSoftInputFromWindow(et_content.getWindowToken(), 0);  
					et_content.setText("");
					if (comment_list.size()==0) {
						lv_view.setVisibility(View.GONE);
						no_net_layout.setVisibility(View.VISIBLE);
						iv_imageview.setVisibility(View.GONE);
						btn_reload.setVisibility(View.GONE);
						tv_message_info.setText("暂时还没有评论~");
					}else {
						lv_view.setVisibility(View.VISIBLE);
						}
				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(CommentListActivity.this, 2);
				} else {
					ToastUtils.ShowShort(CommentListActivity.this,
							response.message);
				}
			}

		};
	}

	private Response.Listener<BaseItem> delCommentListener() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				// 删除评论
				ProgressDialogUtils.Close(dialog, rl_layout);
				if (response.code == 0) {
					ToastUtils.ShowShort(CommentListActivity.this,
							response.message);
					EventBus.getDefault().post("articledetail_refresh");
					// Removes the deleted item locally instead of reloading from the server.
					deleteRefreashData();
					if (comment_list.size()==0) {
						lv_view.setVisibility(View.GONE);
						no_net_layout.setVisibility(View.VISIBLE);
						iv_imageview.setVisibility(View.GONE);
						btn_reload.setVisibility(View.GONE);
						tv_message_info.setText("暂时还没有评论~");
					}else {
						lv_view.setVisibility(View.VISIBLE);
						}
				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(CommentListActivity.this, 2);
				} else {
					ToastUtils.ShowShort(CommentListActivity.this,
							response.message);
					
				}
			}
		};
	}
	
	
	/**
	 * Shared by the list, add and delete requests; it only closes the dialog, resets the footer
	 * and shows a toast, leaving the list unchanged.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				lv_view.onLoadComplete();
				LogUtils.logErro("kktest", error.toString());
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}

		};
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_send:
			// Taps are ignored while a request dialog is showing, and whitespace-only text is
			// refused, though the untrimmed text is what gets sent.
			if (!ProgressDialogUtils.isShow()) {
				String content = et_content.getText().toString();
				if ("".equals(content.trim())) {
					ToastUtils.ShowShort(CommentListActivity.this, "评论内容不能为空");
				}else {
					// Blocks repeated sends from taps close together in time.
					if (!Utils.isLongFastDoubleClick()) {
						sendComment(content);
					}
				}
			}
			break;
		case R.id.tv_transparent:
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
			inputmanger.hideSoftInputFromWindow(et_content.getWindowToken(), 0);  
			break;
		case R.id.btn_reload:
			loadData(0);
			break;
		default:
			break;
		}
	}
	/**
	 * 评论
	 */
	public void sendComment(String content) {
		Map<String, String> params = new HashMap<>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		// Logged-out users are sent to login and no request is made.
		if (BaseApplication.getInstance().isLogin()) {
			params.put("accesstoken", BaseApplication
					.getInstance().getLogin_info().token.accesstoken);
			params.put("id", id + "");
			// Whatever do_reply last stored decides whether this is a reply.
			params.put("commentid", commentid + "");
			params.put("content", content + "");
			params.put("sign", SignUtil.getFialSign(params));
			// 日志中不输出accesstoken
			Map<String, String> logParams = new HashMap<>(params);
			logParams.remove("accesstoken");
			String url = UrlBuilder.getInstance().showUrl("article/comment/add", logParams);
			System.out.println("=======url====="+url);
			LogUtils.logErro("kktest", url);
			GsonRequestPost<AddCommentBean> gsonRequest = new GsonRequestPost<AddCommentBean>(
					UrlBuilder.getInstance().makeRequest("article/comment/add"),
					AddCommentBean.class, null, sendDataListener(),
					DataErrorListener(), params);

			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		} else {
			ShowLoginUtils.goLogin(this);
		}
	}
	
	@Override
	public void do_delete(long id) {
		if (BaseApplication.getInstance().isLogin()) {
			// The request is only sent after the user confirms; cancelling does nothing.
			new AlertDialog(this).builder()
					.setMsg("\n确定删除此条评论？\n")
					.setCancelable(false)
					.setPositiveButton("确定",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									
									delComment(id);
									// Stored for deleteRefreashData, which runs when the delete
									// response reports success.
									deleteCommentId = id;
								}
							})
					.setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}).show();
		} else {
			ShowLoginUtils.goLogin(this);
		}
	}
	/**
	 * 删除一条评论
	 * @param mDelCommentId
	 */
	private void delComment(long mDelCommentId) {
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this, R.string.network_failed);
		} else {
			Map<String, String> params = new HashMap<>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			} else {
				ShowLoginUtils.goLogin(this);
			}
			// Here id is the comment id, not the article id used by the list and add calls.
			params.put("id", mDelCommentId + "");
			params.put("sign", SignUtil.getFialSign(params));
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("article/comment/delete"),
					BaseItem.class, null, delCommentListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
		
	}
	/**
	 * 数据发生变化
	 */
	public void deleteRefreashData() {
		// Scans the whole list, so the last item with a matching id is the one removed; with no
		// match bean stays null.
		CommentBean bean = null;
		for (int i = 0; i < comment_list.size(); i++) {
			//	判断删除的item在集合中的位置
			if (deleteCommentId == comment_list.get(i).id) {
				bean = comment_list.get(i);
			}
		}
		comment_list.remove(bean);
		adapter.setData(comment_list);
	}
	@Override
	public void do_reply(long id) {//二级评论
		// Set before the login check, so a logged-out tap still leaves the reply target in place.
		commentid = id;
		if (BaseApplication.getInstance().isLogin()) {			
			et_content.setFocusable(true);
			et_content.setFocusableInTouchMode(true);
			et_content.requestFocus();
			// Focus is forced onto the input and the keyboard is opened, and that in turn shows
			// the overlay through the layout listener.
			InputMethodManager inputManager =(InputMethodManager)  
					et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(et_content, 0);
		} else {
			ShowLoginUtils.goLogin(this);
		}
	}


	@Override
	public void loadMore() {// 加载更多
		if (iscontinue) {// 如果是true就加载更多
			// With an empty list the request is a first page again (querytype 0, cursor 0).
			querytype = comment_list.isEmpty() ? 0 : 1;
			lv_view.setText("正在努力加载中");
			// The id of the last loaded comment is the cursor for the next page. On an empty list
			// the first page is requested again.
			loadData(comment_list.isEmpty() ? 0 : comment_list.get(comment_list.size()-1).id);
			LogUtils.logErro("kktest", "加载更多");
		}
	}

}
