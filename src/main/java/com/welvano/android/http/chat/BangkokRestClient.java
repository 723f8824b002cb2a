/*
 * Builds and sends each server call of the app through one shared AsyncHttpClient. Each public
 * request method fills a RequestParams with an action name and its own fields, then passes it to
 * createAndSendRequest or createAndSendRequestWithPost. Those call initClient to add the logged-in
 * user's id and access token and the device fields. They then send the params by GET or POST to
 * the single /v2 address, wrap the returned handle in a BangkokRequest and append it to
 * requestList. The lookup and cancel methods scan that list by sender, account or response
 * handler, and the instance is obtained through getInstance.
 */
package com.welvano.android.http.chat;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.welvano.android.activity.chat.ChangePasswordActivity;
import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.HealthPlanDetailHanlder;
import com.welvano.android.biz.chat.SubmitRecordsHandler;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.biz.chat.medicalcase.MedicalcaseDetailHandler;
import com.welvano.android.biz.chat.medicalcase.SimilarDocumentListHandler;
import com.welvano.android.biz.chat.user.CheckNewVerionHandler;
import com.welvano.android.biz.chat.user.RegisterHandler;
import com.welvano.android.common.AppContext;
import com.welvano.android.utils.chat.BangkokConstants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BangkokRestClient {
	private static final String tag="BangkokRestClient";
	private static BangkokRestClient singleton;
    /**
     * Every request goes to BASE_URL plus "/v2"; the action parameter, not the path, picks the
     * server operation, for example "ask.getinfo" or "doctor.getranklist".
     */
    private static final String BASE_URL = BangkokConstants.HILTON_URL; //url
    /**
     * One client serves all requests made through this instance, so settings changed on it reach
     * every later send.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Each send appends an entry; inside this class entries leave the list only through
     * cancelAllRequestForSender, cancelAllRequestForAccountId and deleteRequestForHanlder, and
     * each of those also cancels the call it removes.
     */
    private List<BangkokRequest> requestList = new ArrayList<BangkokRequest>();
    private TelephonyManager tm ;
    private String devicetype ;
    private String devicename ;// 手机型号
    private String appversion ;//版本
    private String deviceid ;
    private String appname ;// bangkok
    
	/**
	 * Runs once, on the first getInstance call, so the device fields read here are reused by every
	 * later request. It needs AppContext.getInstance_2() to be ready and the telephony service to
	 * be returned, since tm is dereferenced directly.
	 */
	private BangkokRestClient() {
		tm = (TelephonyManager) AppContext.getInstance_2().getSystemService(Context.TELEPHONY_SERVICE);
	    devicetype = Build.VERSION.RELEASE;
	    devicename = Build.MODEL;// 手机型号
	    appversion = AppContext.getAppVersionName(AppContext.getInstance_2());//版本
	    deviceid = tm.getDeviceId();
	    appname = "bangkok";// bangkok

	}
	 /**
	  * Plain concatenation with no slash handling: "/v2" gives BASE_URL followed directly by
	  * "/v2".
	  */
	 private String getAbsoluteUrl(String relativeUrl) {
	        return BASE_URL + relativeUrl;
	    }
	 /**
     * 共通接口参数处理
     *
     * @param sender 发送者
     * @return account 登录用户昵称
     */
	private String initClient(Context sender, RequestParams params){
		// Writes the common fields into the caller's own params object, so after a send that
		// object also holds userid, accesstoken and the device fields.
		String account=null;
		if(BizLayer.getInstance().getUserModule().getCurrentAccount()!=null){
		 BizLayer.getInstance().getUserModule().getCurrentAccount().getUser().getName();
		 BizLayer.getInstance().getUserModule().getCurrentAccount().getUser().getUserId();
		}
		
		 // Login info and its data are read without checks, so if getLoginInfo() or its data is
		 // null this throws NullPointerException before anything is sent. The nickname returned
		 // here is the account that cancelAllRequestForAccountId later compares against.
		 account =AppContext.getInstance_2().getLoginInfo().data.nickname;
	        params.put("userid", Long.valueOf(AppContext.getInstance_2().getLoginInfo().data.userid));
	        params.put("accesstoken", AppContext.getInstance_2().getLoginInfo().accesstoken);
	        params.put("devicetype", devicetype);
	        params.put("devicename", devicename);// 手机型号
	        params.put("deviceid", deviceid);// 唯一标识，当前用imei
	        params.put("appversion", appversion);//版本
	        params.put("appname", appname);// bangkok
		return account;
	}
	/**
	 * Sends by GET; the four-argument overload below does the actual work.
	 */
	public BangkokRequest createAndSendRequest(BaseHttpResponseHandler responseHandler, Context sender,RequestParams params) {
	    return createAndSendRequest(responseHandler, sender, params, false);
	}
	public BangkokRequest createAndSendRequest(BaseHttpResponseHandler responseHandler, Context sender,RequestParams params, boolean forcePost) {
		// The common fields are added before sending so that they travel with every request made
		// through this method.
		String account = initClient(sender,params);
		RequestHandle handle;
	    // forcePost only selects the HTTP method; the URL, the common fields and the bookkeeping
	    // are the same in both branches. With POST the params go in the request body instead of
	    // the URL query.
	    if (forcePost) {
	        // 使用POST方式发送请求
	        handle = client.post(getAbsoluteUrl("/v2"), params, responseHandler);
	    } else {
	        // 使用默认的GET方式发送请求
	        handle = client.get(getAbsoluteUrl("/v2"), params, responseHandler);
	    }
		Log.d("BangkokRestClient", "url = " + getAbsoluteUrl("/v2"));
		String url = getAbsoluteUrl("/v2");
        System.out.println("===url ===" +url);
		BangkokRequest request = new BangkokRequest(
				handle, sender, account,
				responseHandler);
		// Recording the request is what lets the lookup and cancel methods find it later; the
		// object returned is the same one stored in the list.
		requestList.add(request);
		return request;
	}
	/*
	 * 获得BangkokRestClient的实例
	 */
	static public BangkokRestClient getInstance() {
		// Created on the first call; later calls return the same object, so requestList and the
		// device fields are shared by every caller, AppraiseClient included.
		if (singleton == null) {
			synchronized (BangkokRestClient.class) {
				singleton = new BangkokRestClient();
			}
		}
		return singleton;
	}

   /**
     * 根据返回处理器，获得sender
     *
     * @param baseHttpResponseHandler 返回处理器
     * @return sender 发送者。不一定存在，所以可能得到null
     */
    public Context senderForResponseHandler(BaseHttpResponseHandler baseHttpResponseHandler) {
        // The handler must not be null; the assert checks this only when assertions are enabled,
        // otherwise a null handler reaches equals and throws NullPointerException.
        assert baseHttpResponseHandler != null;
        Context sender = null;
        // Scans in send order and returns the sender of the first request whose handler equals the
        // given one. It returns null when nothing matches, for example after that request was
        // cancelled or deleted.
        for (BangkokRequest request : requestList) {
            if (baseHttpResponseHandler.equals(request.getResponseHandler())) {
                sender = request.getSender();
                break;
            }
        }
        return sender;
    }

/*
 * @describe:根据发送端取消请求
 * @param: sender请求发送端
 */
	public void cancelAllRequestForSender(Object sender) {
		// Every request whose sender equals the given one is cancelled, with interruption allowed,
		// and dropped from the list, so all pending calls of one sender stop together. sender must
		// not be null, because equals is called on it.
		for (Iterator<BangkokRequest> it = requestList.iterator(); it.hasNext();) {
			BangkokRequest request = it.next();
			if (sender.equals(request.getSender())) {
				request.getHandle().cancel(true);
				it.remove();
			}
		}
	}

	/*
	 * 根据用户取消请求
	 */
	public void cancelAllRequestForAccountId(String accountId) {
		assert accountId != null;
		for (Iterator<BangkokRequest> it = requestList.iterator(); it.hasNext();) {
			BangkokRequest request = it.next();
			// The stored account is the login nickname that initClient read at send time, so a
			// user id passed here instead of that nickname matches no request.
			if (accountId.equals(request.getAccount())) {
				request.getHandle().cancel(true);
				it.remove();
			}
		}
	}
    /**
     * 根据baseHttpResponseHandler删除bangkokRequest并取消此请求
     * 使用iterator的remove方法删除collection中的数据，着一种是唯一安全的方式。
     * @param baseHttpResponseHandler
     */
    public synchronized void deleteRequestForHanlder(BaseHttpResponseHandler baseHttpResponseHandler) {
        // Holds the instance lock, unlike the two cancel loops above; it cancels and removes every
        // entry whose handler is equal, not only the first one.
        assert baseHttpResponseHandler != null;

        for (Iterator<BangkokRequest> it = requestList.iterator(); it.hasNext();) {
            BangkokRequest request = it.next();
            if (baseHttpResponseHandler.equals(request.getResponseHandler())) {
                request.getHandle().cancel(true);
                it.remove();
            }
        }
    }
	
	/*
	 * 获得所有团队排行
	 */
	 public BangkokRequest getTeamRankList(BaseHttpResponseHandler responseHandler, Context sender) {
	        // Only the action is set here; the user and device fields come from initClient when
	        // the request is sent.
	        RequestParams params = new RequestParams();
	        params.put("action", "doctorteam.getranklist");
	        return createAndSendRequest(responseHandler, sender, params);
	    }
	//获得所有专家排行
	 public BangkokRequest getDoctorRankList(BaseHttpResponseHandler responseHandler, Context sender) {
	     RequestParams params = new RequestParams();
	     params.put("action", "doctor.getranklist");
         return createAndSendRequest(responseHandler, sender, params);
	 }
	
	/*
	 * 获取病例列表
	 */
	public BangkokRequest getMedicalcaseList(BaseHttpResponseHandler responseHandler, Context sender, Integer type, String keyword) {
	        // type and keyword are sent as given; SearchMySelf and searchSimilarDocument send
	        // their search text under key instead.
	        RequestParams params = new RequestParams();
	        params.put("action", "ask.getlist");
	        params.put("type", type);
	        params.put("keyword", keyword);
	     return createAndSendRequest(responseHandler, sender, params);
	    }
	//获得病例详情
	public BangkokRequest getMedicalcaseDetail(BaseHttpResponseHandler responseHandler,Context sender, String medicalcaseId) {
	         RequestParams params = new RequestParams();
		     // Uses action ask.getinfo, as getMedicalcaseInfo also does with its arguments in a
		     // different order; the overload taking a MedicalcaseDetailHandler uses ask.getdetail.
		     params.put("action", "ask.getinfo");
		     params.put("id", medicalcaseId);
		     return createAndSendRequest(responseHandler, sender, params);
		    }
	
	/*
	 * 获得专家详情
	 */
	public BangkokRequest getDoctorDetail(BaseHttpResponseHandler responseHandler,Context sender) {
		         // Sends doctor.getinfo with no id; the three-argument overload further down adds
		         // the doctor id.
		         RequestParams params = new RequestParams();
			     params.put("action", "doctor.getinfo");
			     return createAndSendRequest(responseHandler, sender, params);
			    }
	/*
	 * 获得我的签约专家
	 */
	public BangkokRequest getPatientList(Context sender, BaseHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams();
	    // Takes sender before handler, the reverse of the rank-list methods, so calls must follow
	    // this order.
	    params.put("action", "home.getpatientslist");		
	    return createAndSendRequest(responseHandler, sender, params);	    
		}
	/*
	 * 展示签约专家数
	 */
	public BangkokRequest getDcotorNumber(Context sender,BaseHttpResponseHandler responseHandler,String userid) {
			RequestParams params=new RequestParams();
			params.put("action", "ask.getuserindex");
			params.put("userid", userid);
			return createAndSendRequest(responseHandler, sender, params);
		
		}
	
	/*
	 * 注册账户
	 */
	public BangkokRequest register(Context sender, RegisterHandler registerHandler, String account, String password,
			String nickName,String code) {
		RequestParams params = new RequestParams();
		params.put("action", "base.register");
		params.put("account", account);
		params.put("password", password);
		params.put("nickname", nickName);	
		params.put("code", code);
	
		// Forced POST, so the account, password and code travel in the request body rather than
		// the URL query.
		return createAndSendRequest(registerHandler, sender, params, true);
	}
	/**
	 * 获取注册验证码
	 * @return
	 */
	public BangkokRequest getRegisterCode(Context sender,BaseHttpResponseHandler baseHttpResponseHandler,String mobile) {
		RequestParams params=new RequestParams();
		// Differs from getPasswordCode only in the action name; both send by GET.
		params.put("action", "base.getregcode");
		params.put("mobile", mobile);
		return createAndSendRequest(baseHttpResponseHandler, sender, params);
	}

	/**
	 * 获取验证码
	 * 
	 * @return
	 */
	public BangkokRequest getPasswordCode(Context sender,
			BaseHttpResponseHandler baseHttpResponseHandler, String mobile) {
		RequestParams params = new RequestParams();
		params.put("action", "base.getpwdcode");
		params.put("mobile", mobile);
		return createAndSendRequest(baseHttpResponseHandler, sender, params);
	}

	/**
	 * 修改密码
	 * 
	 * @return
	 */
	public BangkokRequest trypassword(ChangePasswordActivity sender, BaseHttpResponseHandler tryPasswordHandler,
			String oldPassword,String newpassword) {
		RequestParams params=new RequestParams();
		params.put("action", "base.modifypassword");
		// The new password goes under password and the old one under oldpassword, and the forced
		// POST keeps both out of the URL.
		params.put("password",newpassword);
		params.put("oldpassword", oldPassword);
		return createAndSendRequest(tryPasswordHandler, sender, params, true);
	}

	/**
	 * 设置新密码
	 * 
	 * @return
	 */
	public BangkokRequest setNewPassword(ChangePasswordActivity sender, BaseHttpResponseHandler handler,
			String token, String newpassword) {
		RequestParams params=new RequestParams();
		params.put("action", "base.setnewpassword");
		// The token argument is sent under the userid key.
		params.put("userid", token);  
		params.put("password", newpassword);
		return createAndSendRequest(handler, sender, params, true);
	}
	
	/**
     * 提交意见反馈
     */
    public BangkokRequest feedback(Context sender, BaseHttpResponseHandler feedBackHandler, String content, String contact) {
        RequestParams params = new RequestParams();
        params.put("action", "base.addfeedback");
        params.put("content", content);
        params.put("contact", contact);

        // Forced POST, so the feedback text and contact are sent in the body.
        return createAndSendRequest(feedBackHandler, sender, params, true);
    }
	
    /**
     * 查询家庭成员
     */
    public BangkokRequest findhome(Context sender, BaseHttpResponseHandler findhomeHandler, String userid) {
    	RequestParams params=new RequestParams();
    	params.put("action", "home.getfamilymemberlist");
		params.put("userid", userid);
    	return createAndSendRequest(findhomeHandler, sender, params);
	}
    /**
     * 删除家庭成员
     */
    public BangkokRequest deleteFamilyMember(Context sender, BaseHttpResponseHandler findhomeHandler, String id) {
    	RequestParams params=new RequestParams();
    	// Same shape as findhome, but it sends the member id under id and uses the delete action.
    	params.put("action", "home.deletefamilymember");
		params.put("id", id);
    	return createAndSendRequest(findhomeHandler, sender, params);
	}

    /**
     * 问病历的科室列表
     */
		public BangkokRequest getDeptList(BaseHttpResponseHandler handler, Context sender) {
			RequestParams params = new RequestParams();
			params.put("action", "ask.getdeptlist");
			return createAndSendRequest(handler, sender, params);
		}
    
     /**
      * 检测新版本
      * @param upVerionHandler
      * @param appversion
      */
		public BangkokRequest checkNewVersion(Context sender, CheckNewVerionHandler upVerionHandler,String appversion) {
			RequestParams params=new RequestParams();
			// Same action as the two-argument overload, with the caller's version added under
			// appversion.
			params.put("action", "base.upgrade");
			params.put("appversion", appversion);
			return createAndSendRequest(upVerionHandler, sender, params);
		}
		/**
		 * 不单独传入版本号时检测新版本
		 * @param sender
		 * @param upVerionHandler 
		 * @return
		 */
		public BangkokRequest checkNewVersion(Context sender, CheckNewVerionHandler upVerionHandler) {
			RequestParams params = new RequestParams();
			// With no explicit version, the server still receives appversion, which initClient
			// adds from the version name read in the constructor.
			params.put("action", "base.upgrade");
			return createAndSendRequest(upVerionHandler, sender, params);
		}

    /**
     * 获取健康计划正文已经点评
     * @param choiseHandler
     * @param planId //计划的id
     * @return
     */
	public BangkokRequest choisePlan(Context sender, HealthPlanDetailHanlder choiseHandler, String planId) {
		RequestParams params=new RequestParams();
		// Uses healthplan.getinfo with the plan id; AppraiseClient reaches the same endpoint with
		// healthplan.getcommentlist.
		params.put("action", "healthplan.getinfo");
		params.put("id", planId);
		return createAndSendRequest(choiseHandler, sender, params);
	}

	/**
     * 增加家庭成员
     */
    public BangkokRequest addFamilyMember(Context sender, BaseHttpResponseHandler addHomeHandler, String nickname, String sextype, String birthday, String accesstoken) {
    	RequestParams params=new RequestParams();
    	// editFamilyMember sends these same fields plus the member id, also by GET.
    	params.put("action", "home.addfamilymember");
		params.put("nickname", nickname);
		params.put("sextype", sextype);
		params.put("birthday", birthday);
		params.put("accesstoken", accesstoken);
    	return createAndSendRequest(addHomeHandler, sender, params);
	}

	/**
	 * 提交病例
	 */
	public BangkokRequest submitRecords(Context sender,SubmitRecordsHandler submitHandler, String accesstoken, String type, String content, String pics, String devicetype,
			String devicename, String appversion, String deviceid) {
		
		RequestParams params=new RequestParams();
		// Same ask.add action as composeMedicialCase, but sent by GET with the device fields
		// supplied by the caller.
		params.put("action", "ask.add");
		params.put("accesstoken", accesstoken);
		params.put("type", type);
		params.put("content",content);
		params.put("pics", pics);
		params.put("devicetype", devicetype);
		params.put("devicename", devicename);
		params.put("appversion", appversion);
		params.put("deviceid", deviceid);
		return createAndSendRequest(submitHandler, sender, params);
	}

	/**
	 * 对回复进行点评
	 */
	public BangkokRequest appraise(Context sender, String Id, String content, String useful, String xx,BaseHttpResponseHandler handler) {
		
		RequestParams params=new RequestParams();
		// Sent through createAndSendRequestWithPost; isuseful, content and from are passed as the
		// strings the caller gives.
		params.put("action", "ask.addevaluation"); 
		params.put("id", Id);
		params.put("isuseful", useful);
		params.put("content",content);
		params.put("from",xx);

		return createAndSendRequestWithPost(handler, sender, params);
	}

	/**
	 * 编辑家庭成员
	 */
	public BangkokRequest editFamilyMember(Context sender, BaseHttpResponseHandler handler, String nickname,
			String sextype, String birthday, String id, String accesstoken) {
		
		RequestParams params=new RequestParams();
		params.put("action", "home.editfamilymember");
		params.put("nickname", nickname);
		params.put("sextype", sextype);		
	    params.put("birthday", birthday);
	    params.put("accesstoken", accesstoken);
	    // ""+id turns a null id into the text "null", so the field is still sent in that case.
	    params.put("id", ""+id);
		return createAndSendRequest(handler, sender, params);
	}
	/**
	 * 将图片压缩件发送到服务器
	 * @param sender
	 * @param handler
	 * @param path 
	 * @return
	 * @throws FileNotFoundException 
	 */
	public BangkokRequest uploadFileToServer(Context sender, BaseHttpResponseHandler handler,String path) throws FileNotFoundException {
		RequestParams params=new RequestParams();
		params.put("action", "ask.uploaddescimage");
		// RequestParams.put with a File throws FileNotFoundException when the file does not exist.
		// The catch then returns null without calling the handler, so callers must check for null
		// and report the failure themselves.
		try {
			File file=new File(path);
			params.put("filedata",file);			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e("LGC","e="+e.getMessage().toString());
			return null;
		}
		// A File param makes the POST go out as multipart data under the field filedata.
		return createAndSendRequestWithPost(handler, sender, params);
	}
	
	 /**
	  * Same steps as createAndSendRequest with forcePost true, minus the console print; appraise,
	  * uploadFileToServer and addReply send through it.
	  */
	 public BangkokRequest createAndSendRequestWithPost(BaseHttpResponseHandler responseHandler, Context sender,RequestParams params) {
		 String account = initClient(sender,params);
			RequestHandle handle;
		    handle = client.post(getAbsoluteUrl("/v2"), params, responseHandler);
			Log.d(tag, "url = " + getAbsoluteUrl("/v2"));
			BangkokRequest request = new BangkokRequest(
					handle, sender, account,
					responseHandler);
			requestList.add(request);
			return request;
	 }
	 
	 
	 
	 /**
	  * 根据content,pics,type,deptid,fmid,doctortoken填写新建病例信息表单
	  * @param sender
	  * @param content
	  * @param paths
	  * @param type
	  * @param departmentId 科室id
	  * @param familyId 家庭成员id
	  * @param doctorToken 医生对应id
	  * @param handler
	  * @return
	  */
	 public BangkokRequest composeMedicialCase(Context sender,String content,String paths,String type, String departmentId,String familyId,
			String doctorToken,BaseHttpResponseHandler handler){
		 RequestParams params=new RequestParams();
		 params.put("action", "ask.add");
		 params.put("content",content);
		 // pics is added only when paths is non-null, so a case without pictures leaves the field
		 // out.
		 if(paths!=null){ 
		 params.put("pics",paths);
		 }
		 params.put("deptid",departmentId);
		 params.put("fmid",familyId);
		 params.put("doctortoken",doctorToken);
		 // type + "" turns a null type into the text "null".
		 params.put("type",type+"");
		 // Forced POST, so the case text goes in the request body.
		 return createAndSendRequest(handler, sender, params, true);
	 }
	 
	 /**
	  * 获得病例详情
	  * @param sender
	  * @param handler
	  * @return
	  */
	 public BangkokRequest getMedicalcaseInfo(String id,Context sender,BaseHttpResponseHandler handler){
		 RequestParams params=new RequestParams();
		 // Same ask.getinfo request as getMedicalcaseDetail(handler, sender, id), taking the id
		 // first.
		 params.put("action", "ask.getinfo");
		 params.put("id",id);
		 return createAndSendRequest(handler, sender, params);
	 }
	 
	 /**
	  * 补充回复
	  * @param responseHandler
	  * @param sender
	  * @param medicalcaseId
	  * @param type
	  * @param content
	  * @param seconds
	  * @param path
	  * @return
	  */
	public BangkokRequest addReply(BaseHttpResponseHandler responseHandler, Context sender, String medicalcaseId,
			int type, String content,String seconds, String path) {
		RequestParams params = new RequestParams();
		params.put("action", "ask.addchat");
		params.put("id", medicalcaseId);
		// The int type is sent as text, for example 1 becomes "1".
		params.put("type", type + "");
		// seconds is added only when given, so a reply without a duration leaves it out.
		if (seconds != null) {
			params.put("seconds", seconds);
		}
		// 如果上传内容是文字，则content参数
		if (type == 1) {
			params.put("content", content);
		} else {
			// 上传内容为音频或图片，则filedata参数
			File file;
			try {
				file = new File(path);
				params.put("filedata", file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				responseHandler.onFailure(new Throwable("文件信息读取失败"));
				return null;
			}
		}
		return createAndSendRequestWithPost(responseHandler, sender, params);
	}
	
    /**
     * 删除历史库中问病记录
     * @param id
     * @param sender
     * @param handler
     * @return
     */
	public BangkokRequest deleteMedicalcaseHistory(String id,Context sender,BaseHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		// Removes one entry from the user's history by id, using action home.deletemyask and GET.
		params.put("action", "home.deletemyask");
		params.put("id", id);
		return createAndSendRequest(handler, sender, params);
	}

	/**
	 * 再次提问
	 * @param type
	 * @param sender
	 * @param id
	 * @param content
	 * @param handler
	 * @return
	 */
	public BangkokRequest additionalAsk(String type, Context sender, String id,
			String content, BaseHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		// type is sent as caller-provided text here, while addReply takes an int and converts it.
		params.put("action", "ask.addaskservice");
		params.put("id", id);
		params.put("type", type);
		params.put("content", content);
		return createAndSendRequest(handler, sender, params);
	}
	
	/**
	 * 手动搜索窗口，搜索关键字，以及智能搜索
	 * @param keyword
	 * @param sender
	 * @param handler
	 * @return
	 */
	public BangkokRequest SearchMySelf(String keyword,Context sender,BaseHttpResponseHandler handler){
		RequestParams params=new RequestParams();
		// The keyword goes under key, not keyword as in getMedicalcaseList.
		params.put("action", "ask.similar");
		params.put("key", keyword);
		return createAndSendRequest(handler, sender, params);
	}
	

	/**
	 * 获得病例详情
	 */
	public BangkokRequest getMedicalcaseDetail(String id, Context sender, MedicalcaseDetailHandler handler) {
		RequestParams params = new RequestParams();
		// Uses ask.getdetail; the other getMedicalcaseDetail overload and getMedicalcaseInfo use
		// ask.getinfo.
		params.put("action", "ask.getdetail");
		params.put("id", id);
		return createAndSendRequest(handler, sender, params);
	}

	/**
	 * 收藏有用病例
	 * @param medicalcaseId
	 * @param sender
	 * @param handler
	 * @return
	 */
	public BangkokRequest setUsefulCase(String medicalcaseId,
			Context sender, BaseHttpResponseHandler handler) {
		RequestParams parmas=new RequestParams();
		// Paired with cancelUsefulCase: the same id field, with action addfavorite here and
		// cancelfavorite there, and both send by GET.
		parmas.put("action", "ask.addfavorite");
		parmas.put("id", medicalcaseId);
		return createAndSendRequest(handler, sender, parmas);
	}
	/**
	 * 取消收藏有用病例
	 * @param medicalcaseId
	 * @param sender
	 * @param handler
	 * @return
	 */
	public BangkokRequest cancelUsefulCase(String medicalcaseId,Context sender,BaseHttpResponseHandler handler){
		RequestParams parmas=new RequestParams();
		parmas.put("action", "ask.cancelfavorite");
		parmas.put("id", medicalcaseId);
		return createAndSendRequest(handler, sender, parmas);
	}
	/**
	 * 搜索相似病例，只按关键字搜索
	 * @param handler
	 * @param sender
	 * @param departmentId
	 * @param keyword
	 * @return
	 */
	public BangkokRequest searchSimilarDocument(SimilarDocumentListHandler handler,Context sender,String departmentId,String keyword,Integer type,String index){
		RequestParams params=new RequestParams();
		// Builds the same request as SearchMySelf: the action ask.similar and the keyword under
		// key.
		params.put("action", "ask.similar");
        params.put("key", keyword);
		return createAndSendRequest(handler, sender, params);
	}
	
	public BangkokRequest getMyfavoriteDocumentList(SimilarDocumentListHandler handler,Context sender){
		RequestParams params=new RequestParams();
		 // Sends no fields besides the action and the common ones that initClient adds.
		 params.put("action", "home.getmyfavoritelist");
		 return createAndSendRequest(handler, sender, params);
	}

	/**
	 * 获得专家详情
	 * @param responseHandler
	 * @param sender
	 * @param doctorId
	 * @return
	 */
	 public BangkokRequest getDoctorDetail(BaseHttpResponseHandler responseHandler, Context sender, String doctorId) {
         RequestParams params = new RequestParams();
	     params.put("action", "doctor.getinfo");
	     // Same action as the two-argument getDoctorDetail, with the doctor id added under id.
	     params.put("id", doctorId);
	     return createAndSendRequest(responseHandler, sender, params);
	    }
    
	 /**
	  * 获得团队详情
	  * @param responseHandler
	  * @param sender
	  * @param teamId
	  * @return
	  */
     public BangkokRequest getTeamDetail(BaseHttpResponseHandler responseHandler, Context sender, String teamId) {
         RequestParams params = new RequestParams();
	     // Detail counterpart of getTeamRankList, sending the team id under id.
	     params.put("action", "doctorteam.getinfo");
	     params.put("id", teamId);
	     return createAndSendRequest(responseHandler, sender, params);
	    }

    /**
     * Returns the shared client, so changes made to it, such as headers or timeouts, apply to
     * every later request.
     */
    public AsyncHttpClient getClient() {
        return client;
    }

    public void setClient(AsyncHttpClient client) {
        // Swaps the client for later sends only; requests already in requestList keep the handles
        // they got from the old client.
        this.client = client;
    }
}
