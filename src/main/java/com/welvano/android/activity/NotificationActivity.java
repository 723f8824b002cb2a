package com.welvano.android.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.ListFragmentPagerAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.fragment.CommentFragment;
import com.welvano.android.fragment.NotificationFragment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_back;
	private Context mContext;
	private ViewPager mViewPager;
	private RelativeLayout rl_comment, rl_notification;
	private TextView tv_comment, tv_notification,btn_read;
	private ListFragmentPagerAdapter mPagerAdapter;
	private ArrayList<Fragment> mFragments;
	private final int FIRST_FRAGMENT = 0;
	private final int SECOND_FRAGMENT = 1;
	private final int THIRD_FRAGMENT = 2;
	private ImageView iv_dot_comment;
	private ImageView iv_dot_noti;

	public int comment;
	public int notice;
	public int pmessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification);

		initView();

	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);
		rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
		rl_comment.setOnClickListener(this);
		rl_notification = (RelativeLayout) findViewById(R.id.rl_notification);
		rl_notification.setOnClickListener(this);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_notification = (TextView) findViewById(R.id.tv_notification);
		iv_dot_comment = (ImageView) findViewById(R.id.iv_comment_red_dot);
		iv_dot_noti = (ImageView) findViewById(R.id.iv_noti_red_dot);
		btn_read=(TextView) findViewById(R.id.btn_confirm);
		btn_read.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setOffscreenPageLimit(2);
		mFragments = new ArrayList<Fragment>();
		mFragments.add(new CommentFragment());
		mFragments.add(new NotificationFragment());
		mPagerAdapter = new ListFragmentPagerAdapter(getFragmentManager(), mFragments);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(onPageChangeListener);

		Intent intent=getIntent();
		comment=intent.getIntExtra("comment", 0);
		notice=intent.getIntExtra("notice", 0);

		if(comment>0){
			iv_dot_comment.setVisibility(View.VISIBLE);
		}else {
			iv_dot_comment.setVisibility(View.GONE);
		}
		if(notice>0){
			iv_dot_noti.setVisibility(View.VISIBLE);
		}else {
			iv_dot_noti.setVisibility(View.GONE);
		}

		mContext = this;
		tv_comment.setSelected(true);
		goFragment(FIRST_FRAGMENT);
		mViewPager.setCurrentItem(FIRST_FRAGMENT);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.rl_comment:
				goFragment(FIRST_FRAGMENT);
				mViewPager.setCurrentItem(FIRST_FRAGMENT);
				break;
			case R.id.rl_notification:
				goFragment(SECOND_FRAGMENT);
				mViewPager.setCurrentItem(SECOND_FRAGMENT);
				break;
			case R.id.btn_confirm:
				if (CheckNetUtils.getAPNType(mContext) == -1) {
					ToastUtils.ShowShort(mContext, R.string.network_failed);
				} else {
					if(comment!=0||notice!=0){
						setRead();
					}
				}
				break;

			default:
				break;
		}

	}

	/**
	 * 设置全部成读
	 */
	private void setRead(){
		if (CheckNetUtils.getAPNType(mContext) == -1) {
			ToastUtils.ShowShort(mContext, R.string.network_failed);
		} else {
			if (!BaseApplication.getInstance().isLogin()) {
				ShowLoginUtils.goLogin(mContext);
			}
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			params.put("type", "0");
			params.put("sign", SignUtil.getFialSign(params));
			UrlBuilder.getInstance().showUrl("uc/message/setreaded", params);
			GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
					UrlBuilder.getInstance().makeRequest("uc/message/setreaded"),
					BaseItem.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
		}
	}

	private Response.Listener<BaseItem> LoadDataListener() {
		return new Response.Listener<BaseItem>() {

			@Override
			public void onResponse(BaseItem response) {
				if (response.code==0){
					ToastUtils.ShowShort(mContext,response.message);
					setCommentReduce(comment,2);
					setNoti(notice,2);
					setInfoReduce(pmessage);
					sendBroadcast(new Intent("com.welvano.android.action.notification_setread"));
					//通知消息中心刷新
				}else if(response.code==10001||response.code==10002){
					ShowLoginUtils.showLogin(mContext, 2);
				} else {
					ToastUtils.ShowShort(mContext,response.message);
				}

			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(mContext, R.string.network_failed);
			}
		};
	}

	// 设置选项卡选中状态
	private void goFragment(int pastTpye) {
		switch (pastTpye) {
			case FIRST_FRAGMENT:
				tv_comment.setTextColor(Color.parseColor("#09BB07"));
				tv_notification.setTextColor(Color.parseColor("#CBCBCB"));
				tv_comment.setSelected(true);
				tv_notification.setSelected(false);
				break;
			case SECOND_FRAGMENT:
				tv_notification.setTextColor(Color.parseColor("#09BB07"));
				tv_comment.setTextColor(Color.parseColor("#CBCBCB"));
				tv_notification.setSelected(true);
				tv_comment.setSelected(false);
			default:
				break;
		}
	}

	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			goFragment(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};

	public void setCommentReduce(int count,int type){
		if(type==2){
			comment=comment-count;
		}else {
			comment=comment+count;
		}


		if(comment<=0){
			iv_dot_comment.setVisibility(View.GONE);
		}else {
			iv_dot_comment.setVisibility(View.VISIBLE);
		}
	}

	public int getComment(){
		return  comment;
	}

	public void setNoti(int count,int type)
	{
		LogUtils.logErro("kktest","count:"+count+".......type:"+type+"notice:"+notice);
		if(type==2){
			notice=notice-count;
		}else {
			notice=notice+count;
		}
		if(notice<=0){
			iv_dot_noti.setVisibility(View.GONE);
		}else {
			iv_dot_noti.setVisibility(View.VISIBLE);
		}
	}

	public int getNoti(){
		return  notice;
	}

	public void setInfoReduce(int count)
	{
		pmessage=pmessage-count;
		if(pmessage<=0){

		}
	}

	public int getPmessage(){
		return  pmessage;
	}
}
