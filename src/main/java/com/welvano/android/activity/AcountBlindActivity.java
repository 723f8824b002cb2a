/*
 * Shows which outside accounts are linked to the signed-in user, by type code 0 mobile, 1 WeChat,
 * 2 QQ and 3 Weibo, and lets the user link or unlink each one. On create it posts to account/list,
 * writes each returned nickname into the row label for its type, and remembers the type flagged as
 * original. A row click stores that type in BindTag. It then either starts linking or, after a
 * confirm sheet, posts to account/unbind. Linking goes through a phone screen, or through an OAuth
 * check and a profile fetch that fill openid, nickname and unionid before Bind posts to
 * account/bind. The response listeners read BindTag and nickname when the reply arrives, so the
 * label they update follows the last row clicked.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AccountSafeBean;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.ActionSheetDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AcountBlindActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The list content is shown only after a successful list reply, and the no-network panel only
	 * when loadData finds no connection; the two are always toggled together.
	 */
	LinearLayout no_net_layout;
	LinearLayout ll_layout;
	private RelativeLayout rl_layout;
	/**
	 * Progress view returned by ProgressDialogUtils.showDialog; each request replaces it, and the
	 * success and error listeners close it together with rl_layout.
	 */
	private LinearLayout dialog;
	
	/**
	 * Each label holds either the bound nickname or the unbound placeholder text, and onClick
	 * compares against that text, so the label itself records whether a row is linked.
	 */
	private TextView qq_blind,weixin_blind,weibo_blind,mobile_blind;
	
	private LinearLayout qq_account_blind;//QQ绑定
	private LinearLayout weixin_account_blind;//微信绑定
	private LinearLayout weibo_account_blind;//微博绑定
	private LinearLayout mobile_account_blind;//手机绑定
	
	/**
	 * Replaced wholesale by the list reply; it is not read again after the labels are filled.
	 */
	private	List<AccountSafeBean.AccountSafeItem> data = new ArrayList<>();
	
	  private UMShareAPI mShareAPI ;
	  
	  /**
	   * Type code of the row last clicked, 0 to 3, or -1 before any click; Unbind,
	   * UnBindForService and both the bind and unbind listeners read it, so it must be set before
	   * any of them run.
	   */
	  private int BindTag = -1;
	  
	  /**
	   * Filled by the profile callbacks and sent by Bind; nickname is also what the bind listener
	   * writes into the row on success.
	   */
	  protected String openid;
	  private String nickname;
	  
	  /**
	   * Type of the account flagged isoriginal in the list reply; it stays -1 if none is flagged,
	   * which never equals a clicked row's tag, so then every bound row can be unlinked.
	   */
	  private int originalType = -1;
	  /**
	   * Sent only with WeChat binds (type 1); it stays empty until the WeChat profile supplies a
	   * value.
	   */
	  private String unionid = "";
	  
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acount_blind);
		mShareAPI = UMShareAPI.get(this);
		
		// initView must run first, because loadData toggles ll_layout and anchors the progress
		// view on rl_layout.
		initView();
		loadData();
	}

	private void loadData() {
		// A return of -1 is taken as no connection: the content is hidden, the no-network panel
		// shown and no request sent; the reload button calls loadData again.
		if (CheckNetUtils.getAPNType(this) == -1) {
			ll_layout.setVisibility(View.GONE);
			no_net_layout.setVisibility(View.VISIBLE);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// The token goes in only when logged in, so a signed-out list request is sent without
			// it.
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken",
						BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			// The sign is computed from the parameters put so far, so it is added last.
			params.put("sign", SignUtil.getFialSign(params));
			// This URL is built only for the log line; the request itself posts params to
			// account/list.
			String url = UrlBuilder.getInstance().showUrl("account/list", params);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<AccountSafeBean> gsonRequest = new GsonRequestPost<AccountSafeBean>(
					UrlBuilder.getInstance().makeRequest("account/list"),
					AccountSafeBean.class,
					null,
					LoadDataListener1(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}
	
	private Response.Listener<AccountSafeBean> LoadDataListener1() {
		return new Response.Listener<AccountSafeBean>() {

			@Override
			public void onResponse(AccountSafeBean response) {
				LogUtils.logErro("kktest", response.message);
				LogUtils.logErro("kktest",response.code+"");
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Code 0 is success; 10001 and 10002 open the login screen through ShowLoginUtils,
				// and any other code only shows the server message.
				if(response.code == 0){
					data = response.data;
					ll_layout.setVisibility(View.VISIBLE);
					no_net_layout.setVisibility(View.GONE);
					// Each item writes its nickname into the label for its accounttype; types
					// outside 0 to 3 are skipped, and if two items share a type the later one
					// wins. For example, items {type 2, nickname A} and {type 3, nickname B} fill
					// the QQ and Weibo rows and leave the mobile and WeChat labels unchanged.
					for (int i = 0; i < data.size(); i++) {
						AccountSafeBean.AccountSafeItem item = data.get(i);
						if(item.accounttype == 0)
							mobile_blind.setText(item.nickname);
						
						if(item.accounttype == 1)
							weixin_blind.setText(item.nickname);

						if(item.accounttype == 2)
							qq_blind.setText(item.nickname);
						
						if(item.accounttype == 3)
							weibo_blind.setText(item.nickname);
						
						//记录注册时使用的账号类型，该账号不能解绑
						if(item.isoriginal == 1){
							originalType = item.accounttype;
						}
					}
				}else if(response.code == 10001 || response.code == 10002){
					ShowLoginUtils.showLogin(AcountBlindActivity.this,2);
				}else {
					ToastUtils.ShowShort(AcountBlindActivity.this, response.message);
				}
			}
		};
	}

	public void initView() {
		rl_layout=(RelativeLayout) findViewById(R.id.rl_layout);
		findViewById(R.id.ll_back).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("帐号绑定");
		
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		
		qq_blind = (TextView) findViewById(R.id.qq_blind);
		weixin_blind = (TextView) findViewById(R.id.weixin_blind);
		weibo_blind = (TextView) findViewById(R.id.weibo_blind);
		mobile_blind = (TextView) findViewById(R.id.mobile_blind);
		
		// Reload retries the list request after the no-network panel was shown.
		findViewById(R.id.btn_reload).setOnClickListener(this);
		
		qq_account_blind = (LinearLayout) findViewById(R.id.qq_account_blind);
		qq_account_blind.setOnClickListener(this);
		weixin_account_blind = (LinearLayout) findViewById(R.id.weixin_account_blind);
		weixin_account_blind.setOnClickListener(this);
		weibo_account_blind = (LinearLayout) findViewById(R.id.weibo_account_blind);
		weibo_account_blind.setOnClickListener(this);
		mobile_account_blind = (LinearLayout) findViewById(R.id.mobile_account_blind);
		mobile_account_blind.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		// Each bindable row first records its type in BindTag. For example, tapping the QQ row
		// while its label shows the unbound text sets BindTag to 2 and starts BindQQ; with a
		// nickname shown it goes to Unbind instead.
		switch (arg0.getId()) {
		case R.id.qq_account_blind:
			BindTag = 2;
			if(qq_blind.getText().toString().equals("未绑定"))
				BindQQ();
			else 
				Unbind();
			break;
		case R.id.weixin_account_blind:
			BindTag = 1;
			if(weixin_blind.getText().toString().equals("未绑定"))
				BindWeixin();
			else 
				Unbind();
			break;
		case R.id.weibo_account_blind:
			BindTag = 3;
			if(weibo_blind.getText().toString().equals("未绑定"))
				bindWeibo();
			else 
				Unbind();
			break;
		case R.id.mobile_account_blind:
			BindTag = 0;
			if(mobile_blind.getText().toString().equals("未绑定"))
				bindMobile();
			else 
				Unbind();
			break;
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_reload:
			loadData();
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * The phone screen returns its number through onActivityResult, which picks the mobile branch
	 * by result code 100.
	 */
	private void bindMobile() {
		Intent intent = new Intent(this, BindMobileActivity.class);
		startActivityForResult(intent, 100);
	}

	/**
	 * 微博授权
	 */
	private void bindWeibo() {
		SHARE_MEDIA platform = SHARE_MEDIA.SINA;
		// Two steps: doOauthVerify authorizes, then its onComplete asks getPlatformInfo for the
		// profile, whose callback calls Bind.
		mShareAPI.doOauthVerify(AcountBlindActivity.this, platform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> data) {
				// Here the success toast shows before the null check, so it also appears when no
				// auth data came back.
				showToast("授权成功");
				if (data != null) {
					mShareAPI.getPlatformInfo(AcountBlindActivity.this, platform,
							new UMAuthListener() {
								@Override
								public void onStart(SHARE_MEDIA share_media) {
								}

								@Override
								public void onComplete(SHARE_MEDIA arg0,
										int arg1, Map<String, String> data) {
									if(data!=null){
										Set<String> keys = data.keySet();
										for (String key : keys) {
											// Weibo delivers the profile as one JSON string under
											// the key result, from which id becomes openid and
											// screen_name becomes nickname; a parse error only
											// prints its trace, and Bind(3) still runs with
											// whatever the fields already hold.
											if(key.equals("result")){
										    	String result=data.get(key);
										    	try {
													JSONObject jsonObject=new JSONObject(result);
													
										    		openid=jsonObject.getString("id");
											    	nickname=jsonObject.getString("screen_name");
												} catch (JSONException e) {
													e.printStackTrace();
												}
										    }
										}
										//参数1：微信登录  2：QQ登录 3：微博登录
										Bind(3);
									}
									
								}

								@Override
								public void onError(SHARE_MEDIA arg0, int arg1,
										Throwable arg2) {
								}

								@Override
								public void onCancel(SHARE_MEDIA arg0, int arg1) {

								}
							});
				} else {
					LogUtils.logErro("kktest", "发生错误");
				}
			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {
				showToast("授权失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {
				showToast("授权取消");
			}
		});
	}
	
	/**
	 * 微信授权
	 */
	private void BindWeixin() {
	    SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
	    // Same two-step flow as Weibo, but the success toast waits until auth data is present.
	    mShareAPI.doOauthVerify(AcountBlindActivity.this, platform, new UMAuthListener() {
	        @Override
	        public void onStart(SHARE_MEDIA share_media) {

	        }

	        @Override
			public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> data) {
				if (data != null) {
					showToast("授权成功");
					mShareAPI.getPlatformInfo(AcountBlindActivity.this, platform,
							new UMAuthListener() {
								@Override
								public void onStart(SHARE_MEDIA share_media) {
								}

								@Override
								public void onComplete(SHARE_MEDIA arg0,
										int arg1, Map<String, String> data) {
								    StringBuilder sb = new StringBuilder();
									// A missing profile map is ignored. A null value is written
									// into the log text as "null".
									if (data == null) return;
									Set<String> keys = data.keySet();
									// Every key and value is appended to sb for the log; openid,
									// nickname and unionid are picked out by exact key name.
									for (String key : keys) {
										sb.append(key + "="
												+ data.get(key) + "\r\n");
										if (key.equals("openid")) {
											openid = (data.get(key));
										}
										if (key.equals("nickname")) {
											 nickname = (data.get(key));
										}
										if (key.equals("unionid")) {
											unionid = (data.get(key));
										}
									}
									//参数1：微信登录  2：QQ登录
									Bind(1);//绑定
									LogUtils.logErro("kktest", sb.toString());
								}

								@Override
								public void onError(SHARE_MEDIA arg0, int arg1,
										Throwable arg2) {

								}

								@Override
								public void onCancel(SHARE_MEDIA arg0, int arg1) {

								}
							});
				} else {
					LogUtils.logErro("kktest", "发生错误");
				}
			}

	        @Override
	        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
	            showToast("授权失败");
	        }

	        @Override
	        public void onCancel(SHARE_MEDIA platform, int action) {
	            showToast("授权取消");
	        }
	    });
	}
	
	/**
	 * 解绑
	 */
	private void Unbind(){
		// A row whose type matches the registration account is refused with a toast and no
		// request; for example, a user registered through QQ has originalType 2, so tapping the
		// bound QQ row (BindTag 2) never reaches the sheet.
		if(originalType == BindTag){
			ToastUtils.ShowShortCenter(getApplicationContext(),"\n注册账号，不能解绑\n");
		}else{
			// Back cannot dismiss the sheet but a touch outside can; only choosing its single item
			// sends the unlink request.
			new ActionSheetDialog(this)
			.builder()
			.setCancelable(false)
			.setCanceledOnTouchOutside(true)
			.addSheetItem("解除绑定",
					ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
						@Override
						public void onClick(int which) {
							UnBindForService();
						}
					}).show();
		}
	}
	/**
	 * 解绑请求接口
	 */
	protected void UnBindForService() {
		// Offline, the unlink is dropped with a toast and the label stays bound.
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);	
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// The type is read from BindTag at send time, which is the row that opened the sheet.
			params.put("type", ""+BindTag);//解绑的账号类型
			params.put("accesstoken",
					BaseApplication.getInstance().getLogin_info().token.accesstoken);
			params.put("sign",
					SignUtil.getFialSign(params));
			
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("account/unbind"),
					BaseItem.class,
					null,
					UnBindDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	/**
	 * QQ授权
	 */
	private void BindQQ() {
	    // Same two-step flow; QQ supplies openid and screen_name but no unionid, which Bind does
	    // not send for type 2 anyway.
	    SHARE_MEDIA platform = SHARE_MEDIA.QQ;
	    mShareAPI.doOauthVerify(AcountBlindActivity.this, platform, new UMAuthListener() {
	        @Override
	        public void onStart(SHARE_MEDIA share_media) {
	        }

	        @Override
	        public void onComplete(SHARE_MEDIA platform, int action,
					Map<String, String> data) {
	            // This toast shows on every completed authorization, before the null check.
	            showToast("授权完成");

	            if (data != null) {
	    			mShareAPI.getPlatformInfo(AcountBlindActivity.this, platform,
	    					new UMAuthListener() {
	    						@Override
	    						public void onStart(SHARE_MEDIA share_media) {
	    						}

	    						@Override
	    						public void onComplete(SHARE_MEDIA arg0, int arg1,
	    								Map<String, String> data) {
	    							StringBuilder sb = new StringBuilder();
	    							if (data == null) return;
	    							Set<String> keys = data.keySet();
	    							for (String key : keys) {
	    								sb.append(key + "="
	    										+ data.get(key) + "\r\n");
	    								if (key.equals("screen_name")) {
	    									 nickname = (data.get(key));
	    								}
	    								if (key.equals("openid")) {
	    									 openid = (data.get(key));
	    								}
	    							}
	    							//参数1：微信登录  2：QQ登录 3：微博登录
	    							Bind(2);
	    							LogUtils.logErro("kktest", sb.toString());
	    						}

	    						@Override
	    						public void onError(SHARE_MEDIA arg0, int arg1,
	    								Throwable arg2) {
	    							
	    						}

	    						@Override
	    						public void onCancel(SHARE_MEDIA arg0, int arg1) {
	    							
	    						}
	    					});
	    		} else {
	    			LogUtils.logErro("kktest", "发生错误");
	    		}
			}

	        @Override
	        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
	            showToast("授权失败");
	        }

	        @Override
	        public void onCancel(SHARE_MEDIA platform, int action) {
	            showToast("授权取消");
	        }
	    });
	}

	
	/**
	 * 绑定账号-网络请求
	 */
	private void Bind(int type){
		// Offline, the profile fetched through OAuth is dropped with a toast and nothing is sent.
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this, R.string.nonetwork);	
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			params.put("type", ""+type);//绑定
			params.put("openid", openid);
			params.put("nickname", nickname);
			// Only WeChat (type 1) carries unionid.
			if(type == 1)
				params.put("unionid", unionid);//微信绑定
			params.put("accesstoken",
					BaseApplication.getInstance().getLogin_info().token.accesstoken);
			params.put("sign",
					SignUtil.getFialSign(params));
			LogUtils.logErro("kktest", UrlBuilder.getInstance().makeRequest("account/bind"));
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("account/bind"),
					BaseItem.class,
					null,
					LoadDataListener(), DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}

	/**
	 * 绑定网络请求
	 */
	private Response.Listener<BaseItem> LoadDataListener() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				LogUtils.logErro("kktest", response.message+"~~~~~");
				LogUtils.logErro("kktest",response.code+"!!!!!");
				// The server message is shown for every reply, success or not.
				ToastUtils.ShowShort(getApplicationContext(), response.message);
				ProgressDialogUtils.Close(dialog, rl_layout);
				// On success the clicked row shows the nickname used for binding; BindTag 0 has no
				// case because phone linking updates its label in onActivityResult.
				if(response.code == 0){
					switch (BindTag) {
					case 1:
						weixin_blind.setText(nickname);
						break;
					case 2:
						qq_blind.setText(nickname);
						break;
					case 3:
						weibo_blind.setText(nickname);
						break;
					default:
						break;
					}
				}
			}
		};
	}
	
	/**
	 * 解绑网络请求
	 */
	private Response.Listener<BaseItem> UnBindDataListener() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				LogUtils.logErro("kktest", response.message+"~~~~~");
				LogUtils.logErro("kktest",response.code+"!!!!!");
				ToastUtils.ShowShort(getApplicationContext(), response.message);
				ProgressDialogUtils.Close(dialog, rl_layout);
				// Resetting the label to the unbound text makes the next tap on that row start
				// linking again.
				if(response.code == 0){
					switch (BindTag) {
					case 0:
						mobile_blind.setText("未绑定");
						break;
					case 1:
						weixin_blind.setText("未绑定");
						break;
					case 2:
						qq_blind.setText("未绑定");
						break;
					case 3:
						weibo_blind.setText("未绑定");
						break;
					default:
						break;
					}
				}else{
					// Codes 10001 and 10002 open the login screen; other failures leave only the
					// toast already shown.
					if(response.code == 10001 || response.code == 10002)
						ShowLoginUtils.showLogin(AcountBlindActivity.this,2);
				}
			}
		};
	}

	/**
	 * Shared by the list, bind and unbind requests: it closes the progress view and shows a
	 * generic failure toast, leaving labels and layouts as they were.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				LogUtils.logErro("kktest", error.toString());
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 comes from the phone screen, whose moblie extra becomes the mobile
		// label; every other result is handed to mShareAPI for the OAuth flows.
		if(resultCode==100){//绑定手机
			String moblie = data.getExtras().getString("moblie");
			mobile_blind.setText(moblie);
		}else{
			mShareAPI.onActivityResult(requestCode, resultCode, data);
		}
	}

}
