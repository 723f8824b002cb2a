/*
 * Runs a two-pane screen with categories on the left and the diseases of the selected category on
 * the right; each disease can be subscribed or cancelled alone, or a whole category at once.
 * loadData sends a signed POST. The first response, seen while mCateId is still 0, fills the left
 * list, selects its first entry and adopts that entry's id. transformData then caches the
 * right-side list for each category in diseaseMap, and isAllSubMap keeps a 0/1 all-subscribed flag
 * per category. Left clicks go through setItemSelected, which reuses the cache or fetches.
 * Subscribe requests share one success callback that edits the cached items in place, steered by
 * isAllSub, mSingleId and isSingleubSripted, which are set just before each request.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.DiseasesEncyclopediaListLeftAdapter;
import com.welvano.android.adapter.DiseasesSubScribeAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.DiseasesEncyclopedCate;
import com.welvano.android.bean.DiseasesEncyclopedDisease;
import com.welvano.android.bean.DiseasesSubscribeBean;
import com.welvano.android.fragment.DiseaseAttentionFragment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 疾病订阅 用于疾病左右联动 订阅疾病时使用，
 * 可以单独添加，也可以订阅某项所有疾病。
 */
public class DiseaseSubscribeActivity extends BaseActivity implements View.OnClickListener,DiseasesSubScribeAdapter.OnSubScribeListener {
	
	/**
	 * Shared with the left adapter. It is replaced by the category list of the first successful
	 * load, and setItemSelected reads it by position.
	 */
	List<DiseasesEncyclopedCate> left_list=new ArrayList<>();
	List<DiseasesEncyclopedDisease> deb_list=new ArrayList<>();
	private ListView lv_view;
	private ListView lv_right_view;
	DiseasesEncyclopediaListLeftAdapter adapter;
	DiseasesSubScribeAdapter de_adapter;
	private LinearLayout dialog;
	private RelativeLayout rl_layout;
	private TextView tv_all_subscribe;
	private TextView tv_no_data;
	/**
	 * Cache keyed by category id. The subscribe callback changes these lists in place, so going
	 * back to a category shows the local state without a new request.
	 */
	private Map<Integer,List<DiseasesEncyclopedDisease>> diseaseMap=new HashMap<>();
	/**
	 * Per-category flag, 0 or 1. It picks the label of the category-wide button and also tells
	 * subscribeDisease whether a category-wide request adds or cancels.
	 */
	private Map<Integer,Integer > isAllSubMap =new HashMap<>();
	Button btn_reload;
	LinearLayout no_net_layout;
	TextView tv_message_info;
	/**
	 * False while a category load started by a left click is in flight. It turns true again when a
	 * load returns data or any request fails, and it gates both left clicks and single
	 * subscriptions.
	 */
	private boolean canAttention;
	/**
	 * 0 means no category has been loaded yet. LoadDataListener uses this to treat a response as
	 * the first load.
	 */
	private int mCateId;
	/**
	 * Tells the shared success callback whether the last request covered a whole category (true)
	 * or a single disease (false).
	 */
	private boolean isAllSub;
	private long mSingleId;
	/**
	 * Subscription state of mSingleId before the request: 0 means it was being added, anything
	 * else means it was being cancelled.
	 */
	private int isSingleubSripted;
	/**
	 * Cleared on every left click and set back by resetRightRunnable 900 ms after the last one.
	 */
	private boolean canChooseRight=true;//控制点击左边应该不能点击右边所以控制此次变量
	
	private long mDiseaseId;
	private String mDiseaseName;
	ImageView iv_imageview;
	LinearLayout ll_layout;
	private RelativeLayout rl_right;
	private Context mContext;
	
	
	private Runnable resetRightRunnable;
	//订阅、取消订阅接口
	public static final String ADD_SUB = "/subscript/disease/add";
	public static final String DEL_SUB = "/subscript/disease/cancel";
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diseases_subscribe);
		// Kept in a field so the same instance can be removed before it is posted again.
		resetRightRunnable=new Runnable() {
			
			@Override
			public void run() {
				canChooseRight=true;
			}
		}; 
		// Defaults to 0 when the extra is absent. It is sent as pid with every list request.
		mDiseaseId = getIntent().getLongExtra("diseaseId", 0);
		mDiseaseName = getIntent().getStringExtra("diseaseName");
		initView();
		// Needs initView to have run first, because loadData and its callback use the views found
		// there.
		loadData(0);
	}
	
	
	/**
	 * 订阅疾病
	 * @param id : 疾病id或种类id
	 * @param issubsripted : 0未订阅 1已经订阅
	 */ 
	public void subscribeDisease(long id,int issubsripted){
		// An APN type of -1 is treated as no network. The request is not sent; the no-network
		// panel and reload button are shown instead.
		if(CheckNetUtils.getAPNType(DiseaseSubscribeActivity.this)==-1){
			no_net_layout.setVisibility(View.VISIBLE);
			ll_layout.setVisibility(View.GONE);
			btn_reload.setVisibility(View.VISIBLE);
			tv_message_info.setText("没有网络，请稍候重试");
		}else{
			Map<String, String> params = new HashMap<>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// accesstoken 用户身份凭证 用户登录后，才需要此参数
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			// Holds a disease id for single requests and a category id for category-wide ones;
			// both use the same parameter.
			params.put("id", id+""); //疾病id
			// The signature is computed over the map as it stands, so every other parameter must
			// be added before this line.
			params.put("sign", SignUtil.getFialSign(params));// 签名 加密用
			String action = "";
			// 0 (not subscribed) selects the add endpoint. Any other value selects cancel.
			if(issubsripted==0){
				action =ADD_SUB;
			}else {
				action =DEL_SUB;
			}
			String url=UrlBuilder.getInstance().showUrl(action,params);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest(action),
					BaseItem.class, 
					null,
					addSubscribeListener(),
					DataErrorListener(), 
					params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			// Shown after queueing. Click handlers check ProgressDialogUtils.isShow() so a second
			// request is not sent while this one is pending.
			dialog = ProgressDialogUtils.showDialog(DiseaseSubscribeActivity.this,rl_layout);
		}
	}
	/**
	 * 订阅 成功回调
	 */
	private Response.Listener<BaseItem> addSubscribeListener() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				// Closed first, whatever code the server returns.
				ProgressDialogUtils.Close(dialog,rl_layout);
				if(response.code==0){
					// Marks the attention fragment for reload and posts a string event for the
					// home page, before any local state changes.
					DiseaseAttentionFragment.isLoad=true;
					EventBus.getDefault().post("homepagefragment_refresh");
					ToastUtils.ShowShort(mContext,  response.message);
					if(isAllSub){//全部订阅
						// The flag still holds the state from before the request, so 0 means the
						// whole category was just subscribed: every cached item is set to 1 and
						// the button switches to its cancel look.
						if(isAllSubMap.get(mCateId)==0){//当前种类状态改为所有订阅
							tv_all_subscribe.setText("取消");
							tv_all_subscribe.setTextColor(0xffc5c5c5);
							tv_all_subscribe.setBackgroundResource(R.drawable.bg_btn_gray_circle);
							List<DiseasesEncyclopedDisease> newDatas = diseaseMap.get(mCateId);
							for (DiseasesEncyclopedDisease diseasesEncyclopedDisease : newDatas) {
								diseasesEncyclopedDisease.issubsripted=1;
							}
							diseaseMap.put(mCateId, newDatas);
							isAllSubMap.put(mCateId, 1);
							de_adapter.setData(newDatas);
						}else{//已经全部订阅，改为全部取消
							tv_all_subscribe.setText("订阅");
							tv_all_subscribe.setTextColor(getResources().getColor(R.color.kk_green));
							tv_all_subscribe.setBackgroundResource(R.drawable.bg_btn_green_hollow_circle);
							List<DiseasesEncyclopedDisease> newDatas = diseaseMap.get(mCateId);
							if (newDatas!=null) {
								for (DiseasesEncyclopedDisease diseasesEncyclopedDisease : newDatas) {
									diseasesEncyclopedDisease.issubsripted = 0;
								} 
								diseaseMap.put(mCateId, newDatas);
								isAllSubMap.put(mCateId, 0);
								de_adapter.setData(newDatas);
							}
						}
					}else{ //单个订阅或者取消订阅
						// Pre-request state. 0 means the disease with mSingleId was just added.
						if(isSingleubSripted==0){
							// Counts the items still unsubscribed after the update. For example,
							// with 3 items of which 2 were subscribed, adding the third leaves
							// noSubNum 0, so the category flag becomes 1 and the button shows
							// cancel.
							int noSubNum=0;
							List<DiseasesEncyclopedDisease> newDatas = diseaseMap.get(mCateId);
							if (newDatas!=null) {
								for (DiseasesEncyclopedDisease diseasesEncyclopedDisease : newDatas) {
									if(diseasesEncyclopedDisease.id==mSingleId){
										diseasesEncyclopedDisease.issubsripted=1;
									}	
									if(diseasesEncyclopedDisease.issubsripted==0){
										noSubNum++;
									}
								}
								if(noSubNum==0){
									isAllSubMap.put(mCateId, 1);
									tv_all_subscribe.setText("取消");
									tv_all_subscribe.setTextColor(0xffc5c5c5);
									tv_all_subscribe.setBackgroundResource(R.drawable.bg_btn_gray_circle);
								}
								diseaseMap.put(mCateId, newDatas);
								de_adapter.setData(newDatas);
							}
						}else{// 已经订阅，取消订阅
							// Mirror case: counts the items still subscribed. Cancelling the last
							// one gives subNum 0, which sets the flag to 0 and restores the
							// subscribe look.
							int subNum=0;
							List<DiseasesEncyclopedDisease> newDatas = diseaseMap.get(mCateId);
							for (DiseasesEncyclopedDisease diseasesEncyclopedDisease : newDatas) {
								if(diseasesEncyclopedDisease.id==mSingleId){
									diseasesEncyclopedDisease.issubsripted=0;
								}
								if(diseasesEncyclopedDisease.issubsripted==1){
									subNum++;
								}
							}
							if(subNum==0){
								isAllSubMap.put(mCateId, 0);
								tv_all_subscribe.setText("订阅");
								tv_all_subscribe.setTextColor(getResources().getColor(R.color.kk_green));
								tv_all_subscribe.setBackgroundResource(R.drawable.bg_btn_green_hollow_circle);
							}
							diseaseMap.put(mCateId, newDatas);
							de_adapter.setData(newDatas);
						}
					}
				}else{
					ToastUtils.ShowShort(mContext, response.message);
				}
			}
		};
	}
	
	
	/***********************************************************
	 * 加载数据  左侧一级标签 第一次获取  ，右侧默认先加载第一项数据列表
	 ***********************************************************/
	public void loadData(int cateId) {
		if(CheckNetUtils.getAPNType(DiseaseSubscribeActivity.this)==-1){
			no_net_layout.setVisibility(View.VISIBLE);
			ll_layout.setVisibility(View.GONE);
			btn_reload.setVisibility(View.VISIBLE);
			tv_message_info.setText("没有网络，请稍候重试");
		}else{
			Map<String, String> params = new HashMap<>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			// accesstoken 用户身份凭证 用户登录后，才需要此参数
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			params.put("pid", mDiseaseId+"");
			params.put("cateid", ""+cateId);
			params.put("sign", SignUtil.getFialSign(params));// 签名 加密用
			String url=UrlBuilder.getInstance().showUrl("/subscript/disease/list",params);
			LogUtils.logErro("=======url=====", url);
			GsonRequestPost<DiseasesSubscribeBean> gsonRequest = new GsonRequestPost<DiseasesSubscribeBean>(
					UrlBuilder.getInstance().makeRequest("/subscript/disease/list"),
					DiseasesSubscribeBean.class, 
					null,
					LoadDataListener(),
					DataErrorListener(), 
					params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(DiseaseSubscribeActivity.this,rl_layout);
		}
	}
	/**
	 * 加载数据回调:首次加载时获取所有种类并默认选中第一个
	 */
	private Response.Listener<DiseasesSubscribeBean> LoadDataListener() {
		return new Response.Listener<DiseasesSubscribeBean>() {

			@Override
			public void onResponse(DiseasesSubscribeBean response) {
				ProgressDialogUtils.Close(dialog,rl_layout);
				if (response.code == 0) {
					ll_layout.setVisibility(View.VISIBLE);
					no_net_layout.setVisibility(View.GONE);
					// An empty category list on the first load shows the no-data panel, with the
					// reload button and image hidden.
					if (response.data.catelist.size() == 0 && mCateId == 0) {
						no_net_layout.setVisibility(View.VISIBLE);
						ll_layout.setVisibility(View.GONE);
						tv_message_info.setText("暂无相关数据");
						btn_reload.setVisibility(View.GONE);
						iv_imageview.setVisibility(View.GONE);
					} else {
						if (mCateId == 0) {// 第一次加载数据 初始化左边信息,
							// Flags entry 0 as selected. Adopting its id means the cache and flag
							// are keyed by a real category id instead of 0.
							left_list = setFirstItemSelected(response.data.catelist);
							adapter.setData(left_list);
							if (response.data.catelist.size() > 0) {
								mCateId = response.data.catelist.get(0).id;// 第一次进入默认加载第一种类
							}
						}
						//根据是否全部订阅设置按钮状态
						int isSub = response.data.diseaselist.allsubscripted;
						isAllSubMap.put(mCateId, isSub);
						if (isSub == 0) {
							tv_all_subscribe.setText("订阅");
							tv_all_subscribe.setTextColor(getResources()
									.getColor(R.color.kk_green));
							tv_all_subscribe
									.setBackgroundResource(R.drawable.bg_btn_green_hollow_circle);
						} else {
							tv_all_subscribe.setText("取消");
							tv_all_subscribe.setTextColor(0xffc5c5c5);
							tv_all_subscribe
									.setBackgroundResource(R.drawable.bg_btn_gray_circle);
						}
						ll_layout.setVisibility(View.VISIBLE);
						transformData(response.data.diseaselist);
						// Re-enables left clicks and single subscriptions once data is shown.
						canAttention = true;
					}
				} else {
					ToastUtils.ShowShort(mContext,  response.message);
				}
			}
		};	
	}
	/***********************************************************
	 * 请求服务器 发生错误
	 ***********************************************************/
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {		
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog,rl_layout);
				// Reset so the screen is not left locked after a failure. No cache entry is
				// written, so clicking the same category again fetches it again.
				canAttention = true;
				ToastUtils.ShowShort(mContext,  R.string.network_failed);			}
		};
	}
	
		
	/***********************************************************
	 * 转换右侧列表数据 并按种类缓存
	 ***********************************************************/
	private void transformData(DiseasesSubscribeBean.DiseaseListBean diseaselist) {
		deb_list = diseaselist.list;
		// When the category is already cached, the cached list is kept and the newly received list
		// is only stored in deb_list.
		if (diseaseMap.containsKey(mCateId)) {
		} else {
			diseaseMap.put(mCateId, deb_list); // key为种类id
			isAllSubMap.put(mCateId, diseaselist.allsubscripted);// key为种类id  是否全部订阅 0 1
		}
		de_adapter.setData(diseaseMap.get(mCateId)); 
		// An empty category hides the right pane and shows the no-data text instead.
		if(diseaseMap.get(mCateId).size()==0){
			rl_right.setVisibility(View.GONE);
			tv_no_data.setVisibility(View.VISIBLE);
		}else {
			rl_right.setVisibility(View.VISIBLE);
			tv_no_data.setVisibility(View.GONE);
		}
	}

	
	/*****************************************************
	 *  设置左侧list第一个为默认选取
	 * @param list
	 * @return
	 *****************************************************/
	public List<DiseasesEncyclopedCate> setFirstItemSelected(List<DiseasesEncyclopedCate> list) {
		// Changes the given items in place and returns the same list, so exactly entry 0 ends up
		// flagged.
		for (int i = 0; i < list.size(); i++) {
			if (i == 0) {
				list.get(i).isClick = true;
			} else {
				list.get(i).isClick = false;
			}
		}
		return list;
	}

	/***********************************************************
	 * 设置左侧选取项，以及处理右侧数据  
	 ***********************************************************/ 
	public void setItemSelected(int position) {
		// Exactly one entry, the one at position, ends up flagged; the index must be within
		// left_list.
		for (int i = 0; i < left_list.size(); i++) {
			if (i == position) {
				left_list.get(i).isClick = true;
			} else {
				left_list.get(i).isClick = false;
			}
		}
		mCateId = left_list.get(position).id;
		adapter.setData(left_list);
		// A cached category is rendered locally from diseaseMap and isAllSubMap. Otherwise
		// canAttention stays false until the fetch answers, which blocks further left clicks.
		if(diseaseMap.containsKey(mCateId)){//已经选择过该标签
			de_adapter.setData(diseaseMap.get(mCateId));  //两个操作 ，刷新左侧，刷新右侧
			if(isAllSubMap.get(mCateId)==0){
				tv_all_subscribe.setText("订阅");
				tv_all_subscribe.setTextColor(getResources().getColor(R.color.kk_green));
				tv_all_subscribe.setBackgroundResource(R.drawable.bg_btn_green_hollow_circle);
			}else {//已经订阅
				tv_all_subscribe.setText("取消");
				tv_all_subscribe.setTextColor(0xffc5c5c5);
				tv_all_subscribe.setBackgroundResource(R.drawable.bg_btn_gray_circle);
			}
			if(diseaseMap.get(mCateId).size()==0){
				rl_right.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
			}else {
				rl_right.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.GONE);
			}	
		}else{//重新发起请求
			canAttention=false;
			loadData(mCateId);
		}
	}


	/***********************************************************  
	 * 初始化view  
	 ***********************************************************/  
	private void initView() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(mDiseaseName);
		
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		tv_message_info = (TextView) findViewById(R.id.tv_message_info);
		btn_reload = (Button) findViewById(R.id.btn_reload);
		iv_imageview = (ImageView) findViewById(R.id.iv_imageview);
		//按钮事件
		findViewById(R.id.btn_reload).setOnClickListener(this);
		tv_all_subscribe = (TextView) findViewById(R.id.tv_all_subscribe);
		tv_all_subscribe.setOnClickListener(this);
		
		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		
		//列表adapter
		adapter = new DiseasesEncyclopediaListLeftAdapter(this,left_list);
		lv_view = (ListView) findViewById(R.id.lv_view);
		lv_view.setAdapter(adapter);

		de_adapter =new DiseasesSubScribeAdapter(this,deb_list);
		de_adapter.setOnSubScribeListener(this);
		lv_right_view = (ListView) findViewById(R.id.lv_right_view);
		lv_right_view.setAdapter(de_adapter);
		
		//事件
		lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				//点击左侧后 延时一段时间内不能点击右侧
				lv_view.removeCallbacks(resetRightRunnable);
				canChooseRight=false;
				lv_view.postDelayed(resetRightRunnable, 900);
				// The right-side lock is applied even when the selection itself is ignored because
				// of loading or an open dialog.
				if(canAttention&&!ProgressDialogUtils.isShow()){
					setItemSelected(position);
					
				}
			}
		});
		mContext = this;
	} 

	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.ll_back:
			finish();
			break;
		case R.id.tv_all_subscribe:
			// Runs only once the current category's flag is known. The category id and its current
			// flag are passed, so the flag decides add or cancel.
			if(!ProgressDialogUtils.isShow()&&isAllSubMap.containsKey(mCateId)){
				isAllSub=true;
				subscribeDisease(mCateId,isAllSubMap.get(mCateId));
			}
			break;
			//reload
		case R.id.btn_reload:
			// Resetting to 0 makes the next response count as a first load, which rebuilds the
			// left list.
			mCateId=0;
			loadData(0);
			break;
		default:
			break;
		}

	}
	
	/*****************************************************
	 * 单个疾病订阅或者取消订阅
	 * @param id  疾病id
	 * @param issubsripted  订阅或者取消订阅 
	 *****************************************************/
	@Override
	public void addOrCancleSub(long id, int issubsripted) {
		// Blocked while a category is loading and for 900 ms after a left click; the dialog check
		// below stops duplicate requests.
		if(canAttention&&canChooseRight){
			if(!ProgressDialogUtils.isShow()){//加载中时不重复请求
				isAllSub=false;//单个  类型
				mSingleId=id;
				isSingleubSripted = issubsripted;
				subscribeDisease(id,issubsripted);
			}
		}
	}
}
