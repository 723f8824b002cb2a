/*
 * Backs a list view of doctors built from AddAttentionBean.Datalist items and lets the user follow
 * or unfollow each one. getView fills a recycled row and wires its follow button, which calls
 * changeAttention. changeAttention stores the tapped item and position in the fields
 * doctorListBean and index, sends a signed POST to "mp/follow/add" or "mp/follow/cancel", and
 * shows a progress view. The response listener reads those same fields to flip isfollow or drop
 * the row, so each new call replaces what the pending response will act on. When TAG is
 * "MyAttention", a successful unfollow removes the row instead of flipping its flag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.activity.AddAttentionSuccessActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddAttentionBean;
import com.welvano.android.bean.BaseIntBean;
import com.welvano.android.bean.DoctorListBean;
import com.welvano.android.fragment.DoctorAttentionFragment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RightDoctorListAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount returns 0 before setData. After setData it is the
	 * caller's own list, so removals made in the response listener also change that list.
	 */
	private List<AddAttentionBean.Datalist> mData = new ArrayList<AddAttentionBean.Datalist>();
	private Context mContext;
	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Endpoint path chosen by the last changeAttention call, either "mp/follow/add" or
	 * "mp/follow/cancel".
	 */
	private String action;
 	private RequestQueue mRequestQueue;
	/**
	 * Item of the last changeAttention call; the success listener flips its isfollow. getView
	 * declares a local with the same name, which hides this field there.
	 */
	private AddAttentionBean.Datalist doctorListBean;
	private boolean isHide; //是否显示科室名称
	/**
	 * Compared with "MyAttention" in getView and in the success listener, so it must not be null.
	 */
	private String TAG;
	/**
	 * Progress view returned by ProgressDialogUtils.showDialog; both the success and error
	 * listeners close it.
	 */
	private LinearLayout dialog;
	private RelativeLayout rl_layout;
	/**
	 * Position of the last changeAttention call; used to remove that row after a successful
	 * unfollow in "MyAttention" mode.
	 */
	private int index;
	/**
	 * Called without a null check when the only remaining row is unfollowed in "MyAttention" mode,
	 * so setListener must be called before that can happen.
	 */
	public NotifyListener mListener;

	public interface NotifyListener{
		void notifyChange();
	}
	/**
	 * isHide hides the department text on every row. Each adapter creates its own Volley request
	 * queue.
	 */
	public RightDoctorListAdapter(Context context,String TAG, RelativeLayout rl_layout,boolean isHide) {
		this.TAG = TAG;
		this.isHide = isHide;
 		mContext = context;
		this.rl_layout = rl_layout;
		mInflater = LayoutInflater.from(mContext);
		mRequestQueue = Volley.newRequestQueue(mContext);
	}

	/**
	 * Keeps the given list itself, not a copy, and redraws the rows.
	 */
	public void setData(List<AddAttentionBean.Datalist> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	public void setListener(NotifyListener listener){
		this.mListener = listener;
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public DoctorListBean getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int groupPosition, View convertView, ViewGroup parent) {
		final AddAttentionBean.Datalist doctorListBean = mData.get(groupPosition);
		final ViewHolder viewHolder;
		// Reuses a recycled row and its cached ViewHolder when one is passed in; otherwise it
		// inflates a new row and caches its views in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_rightdoctorlist, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.tv_hostipal = (TextView) convertView.findViewById(R.id.tv_hostipal);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_depart = (TextView) convertView.findViewById(R.id.tv_depart);
			viewHolder.ll_attention=(LinearLayout) convertView.findViewById(R.id.ll_attention);
			viewHolder.tv_positionaltitle = (TextView) convertView.findViewById(R.id.tv_positionaltitle);
			viewHolder.tv_expend = (TextView) convertView.findViewById(R.id.tv_expend);
			viewHolder.bt_attention = (Button) convertView.findViewById(R.id.bt_attention);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Both branches set the visibility because a recycled row keeps whatever state it had
		// before.
		if(isHide){
			viewHolder.tv_depart.setVisibility(View.GONE);
		}else{
			viewHolder.tv_depart.setVisibility(View.VISIBLE);
		}
		viewHolder.tv_name.setText(doctorListBean.name);
		viewHolder.tv_depart.setText(doctorListBean.deptname);
		viewHolder.tv_positionaltitle.setText(doctorListBean.positionaltitle);
		imageLoader.displayImage(doctorListBean.imageurl, viewHolder.iv_icon, DisplayOptions.getOption());
		viewHolder.tv_positionaltitle.setText(doctorListBean.positionaltitle);
		viewHolder.tv_hostipal.setText(doctorListBean.hospitalname);
		viewHolder.tv_num.setText(doctorListBean.specialty);

		// "MyAttention" rows limit the name width and never show the expand toggle.
		if(TAG.equals("MyAttention")){
			viewHolder.tv_name.setMaxEms(8);
			viewHolder.tv_expend.setVisibility(View.GONE);
		}else{
			// Specialty text longer than 20 characters is cut to one ellipsized line with the
			// toggle shown. For example, a 25-character specialty shows one line plus the toggle,
			// while a 12-character one shows no toggle.
			if(doctorListBean.specialty.length()>20){
				viewHolder.tv_expend.setVisibility(View.VISIBLE);
				viewHolder.tv_num.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.tv_num.setMaxLines(1);
			}else{
				viewHolder.tv_expend.setVisibility(View.GONE);
				viewHolder.tv_num.setEllipsize(null);
			}
			final ViewHolder holder=viewHolder;
			viewHolder.tv_expend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The toggle's own label holds the state: "展开" expands the text to 100 lines,
					// and any other label collapses it back to one ellipsized line.
					if(holder.tv_expend.getText().toString().equals("展开")){
						holder.tv_expend.setText("收起");
						holder.tv_num.setEllipsize(null);
						holder.tv_num.setMaxLines(100);
					}else{
						holder.tv_expend.setText("展开");
						holder.tv_num.setEllipsize(TextUtils.TruncateAt.END);
						holder.tv_num.setMaxLines(1);
					}
				}
			});
		}

		// A followed doctor needs a confirmation dialog before unfollowing. A follow goes straight
		// through unless Utils reports a rapid repeat tap.
		viewHolder.bt_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(doctorListBean.isfollow==1){
					new AlertDialog(mContext).builder()
							.setMsg("\n确定取消关注?\n")
							.setCancelable(false)
							.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									changeAttention(groupPosition);
								}
							})
							.setNegativeButton("取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {}
							}).show();
				}else{
					if(!Utils.isShortFastDoubleClick())
						changeAttention(groupPosition);
				}
			}
		});
		// Button text, colour and background come from isfollow, where 1 means followed and any
		// other value shows the follow style.
		if(doctorListBean.isfollow==1){
			viewHolder.bt_attention.setText("已关注");
 			viewHolder.bt_attention.setTextColor(mContext.getResources().getColor(R.color.text_gray));
			viewHolder.bt_attention.setBackgroundResource(R.drawable.already_attention);
		}else{
			viewHolder.bt_attention.setText("加关注");
 			viewHolder.bt_attention.setTextColor(mContext.getResources().getColor(R.color.new_kk_green_choose));
			viewHolder.bt_attention.setBackgroundResource(R.drawable.pay_attention_to);
		}
		return convertView;
	}
	/**
	 * Records the item and position before checking the network, so the fields change even when no
	 * request is sent.
	 */
	protected void changeAttention(int groupPosition) {
		doctorListBean = mData.get(groupPosition);
		index = groupPosition;
		// An APN type of -1 is treated as no connection; only a toast is shown and nothing is
		// sent.
		if(CheckNetUtils.getAPNType(mContext) == -1){
			ToastUtils.ShowShort(mContext, R.string.nonetwork);
		}else{ 
			Map<String, String> params = new HashMap<String, String>();
			// Starts from the default parameters, adds the access token only when logged in, then
			// the doctor's mpid as "id". The sign is computed last so that it covers every other
			// parameter.
			params.putAll(UrlBuilder.getInstance().getDefaultParams()); 
			if(BaseApplication.getInstance().isLogin()){
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			params.put("id", doctorListBean.mpid+"");
			params.put("sign", SignUtil.getFialSign(params));
			// isfollow 0 sends a follow request; any other value sends an unfollow.
			if(doctorListBean.isfollow==0)
				action = "mp/follow/add";
			else
				action = "mp/follow/cancel";
			// The URL returned here is discarded; the next line logs a second copy of it.
			UrlBuilder.getInstance().showUrl(action, params);
			LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl(action, params));
			// Passes null for the third constructor argument, with the success and error listeners
			// and the signed parameters.
			GsonRequestPost<BaseIntBean> gsonRequest =  new GsonRequestPost<BaseIntBean>(UrlBuilder.getInstance().makeRequest(action), BaseIntBean.class, null,LoadDataListener(), DataErrorListener(), params);
			mRequestQueue.add(gsonRequest);
 			// The progress view is shown after the request is queued and closed by whichever
 			// listener runs.
 			dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
		}
	}
	/**
	 * On code 0 it updates the list and either opens the success screen or shows a toast. Codes
	 * 10001 and 10002 open the login prompt. Any other code only closes the progress view.
	 */
	private Response.Listener<BaseIntBean> LoadDataListener() {
		return new Response.Listener<BaseIntBean>() {
			@Override
			public void onResponse(BaseIntBean response) {
				LogUtils.logErro("kktest", response.message+"~~~~~");
				LogUtils.logErro("kktest", response.code+"!!!!!");
				ProgressDialogUtils.Close(dialog, rl_layout);
				if(response.code ==0 ){
					// Sets a static reload flag on DoctorAttentionFragment and posts the string
					// event "homepagefragment_refresh" through EventBus before the row is updated.
					DoctorAttentionFragment.isLoad = true;
					EventBus.getDefault().post("homepagefragment_refresh");
					// A follow sets isfollow to 1. An unfollow sets it to 0 in normal mode, or
					// removes the row in "MyAttention" mode.
					if(doctorListBean.isfollow==0)
						doctorListBean.isfollow = 1;
					else{
						if(TAG.equals("MyAttention")){
							// The row is removed only when more than one remains. With a single
							// row, the list is left as is and mListener handles the change.
							if(mData.size()>1)
								mData.remove(index);
							else
								mListener.notifyChange();
						}
						else
							doctorListBean.isfollow = 0;
					}
					// setData already calls notifyDataSetChanged, so the list is redrawn twice
					// here.
					setData(mData);
					notifyDataSetChanged();
					// A positive data value opens AddAttentionSuccessActivity with the message and
					// the value as text. For example, data 5 passes integral "5"; 0 or less only
					// shows the message in a toast.
					if(response.data >0 )
						mContext.startActivity(new Intent(mContext, AddAttentionSuccessActivity.class)
							.putExtra("msg",response.message)
							.putExtra("integral", "" + response.data));
					else
						ToastUtils.ShowShort(mContext, response.message);
				}else if(response.code ==  10001 || response.code == 10002){
					ShowLoginUtils.showLogin(mContext, 2);
				}
 			}
		};
	}
	/**
	 * Any Volley failure closes the progress view and shows the network-failed toast; the row is
	 * left unchanged.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
 				ProgressDialogUtils.Close(dialog,rl_layout);
 				LogUtils.logErro("kktest", error.toString());
				ToastUtils.ShowShort(mContext, R.string.network_failed);
			}
		};
	} 
	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public TextView tv_name;
		public ImageView iv_icon;
		public TextView tv_depart; 
		public TextView tv_hostipal;
		public LinearLayout ll_attention;
		public TextView tv_num;
		public TextView tv_expend;
		public Button bt_attention;
		public TextView tv_positionaltitle;
	}
}
