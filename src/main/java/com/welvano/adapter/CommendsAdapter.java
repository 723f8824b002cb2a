/*
 * Binds a list of top-level comments into rows of a pull-to-refresh list. Each row shows the
 * author's avatar, nickname, text, support count and creation time, and below them every reply in
 * the comment's replylist, built inline. The constructor casts its Context to CommentActivity, so
 * the adapter can only be hosted there. Tapping the support icon sends a request through
 * UrlBuilder on one Volley queue shared by all rows, and a successful response makes the activity
 * reload through initData. setData only swaps the list reference, so the list redraws from the new
 * data after notifyDataSetChanged.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvano.android.R;
import com.welvano.android.activity.CommentActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CircularImage;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.CommentItem;
import com.welvano.data.SaveData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CommendsAdapter extends BaseAdapter{
	
	private Context mContext;
	private PullToRefreshListView mExpandableLv;
	/**
	 * Receives the reload call after a support request succeeds.
	 */
	private CommentActivity commentActivity;
	private LayoutInflater mInflater;
	private ArrayList<CommentItem> mData = new ArrayList<CommentItem>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Format string from the support_count resource, filled with each comment's diggcount in
	 * getView.
	 */
	private String mSupportCount;
	/**
	 * Holds the reply list of the row bound most recently and is overwritten on every getView
	 * call.
	 */
	private ArrayList<CommentItem> replylist;
	
	public CommendsAdapter(Context context,PullToRefreshListView expandablelv){
		this.mExpandableLv = expandablelv;
		this.mContext = context;
		// Throws ClassCastException unless the given context is a CommentActivity.
		commentActivity = (CommentActivity) mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mSupportCount = mContext.getResources().getString(R.string.support_count);
	}
	
	/**
	 * Keeps the caller's list by reference, so later edits to it appear on the next redraw;
	 * passing null makes getCount throw.
	 */
	public void setData(ArrayList<CommentItem> data){
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public CommentItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int groupPosition, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// View-holder reuse: child views are looked up once per inflated row, and the holder
		// stored as the tag serves every later recycle of that view.
		if (convertView == null) {
			viewHolder = new ViewHolder(); 
			convertView = mInflater.inflate(R.layout.comments_list_item, null);
			viewHolder.avatar = (CircularImage) convertView.findViewById(R.id.iv_avatar);
			viewHolder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
			viewHolder.createtime = (TextView) convertView.findViewById(R.id.tv_creattime);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			viewHolder.support = (TextView) convertView.findViewById(R.id.tv_supportcount);
			viewHolder.iv_support = (ImageView) convertView.findViewById(R.id.iv_support);
			viewHolder.ll_sub_comment = (LinearLayout) convertView.findViewById(R.id.ll_sub_comment);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag(); 
		}
		
		final CommentItem comment = getItem(groupPosition);
		// A null entry returns the view as it is, still showing whatever it held before.
		if (null == comment) {
			return convertView;
		}
		// A recycled row still carries the reply views of the comment it showed before, so those
		// are cleared before the current replies are added.
		viewHolder.ll_sub_comment.removeAllViews();
		// replylist must be non-null; an empty list adds no reply rows. Reply views are inflated
		// fresh on each bind rather than recycled.
		replylist = comment.replylist;
		for(int i = 0;i< replylist.size();i++){
			CommentItem childitem = replylist.get(i);
			View v = mInflater.inflate(R.layout.comments_sub_list_item, null);
			CircularImage iv_avatar = (CircularImage) v.findViewById(R.id.iv_avatar);
			TextView tv_nickname = (TextView) v.findViewById(R.id.tv_nickname);
			TextView tv_creattime = (TextView) v.findViewById(R.id.tv_creattime);
			TextView tv_comment = (TextView) v.findViewById(R.id.tv_comment);
			imageLoader.displayImage(childitem.avatar, iv_avatar, DisplayOptions.getOption());
			tv_nickname.setText(childitem.nickname);
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(childitem.createtime);
			// Calendar months are 0-based, hence the +1. Fields print without zero padding, so
			// hour 9, minute 7, second 4 appear as 9:7:4.
			String time = String.format("%s-%s-%s-%s:%s:%s", String.valueOf(cal.get(Calendar.YEAR)), String.valueOf(cal.get(Calendar.MONTH) + 1), String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), String.valueOf(cal.get(Calendar.HOUR_OF_DAY)), String.valueOf(cal.get(Calendar.MINUTE)), String.valueOf(cal.get(Calendar.SECOND)));
			tv_creattime.setText(time);
			// The reply is prefixed with the addressee's nickname; tonickname "a" and comment "ok"
			// give "@a:ok".
			tv_comment.setText("@"+childitem.tonickname+":"+childitem.comment);
			viewHolder.ll_sub_comment.addView(v);
		}
		
		imageLoader.displayImage(comment.avatar, viewHolder.avatar, DisplayOptions.getOption());
		viewHolder.nickname.setText(comment.nickname);
		viewHolder.comment.setText(comment.comment);
		// Inserts diggcount into the support_count resource format.
		String count = String.format(mSupportCount, comment.diggcount);
		viewHolder.support.setText(count);
		// Same unpadded year-month-day-hour:minute:second layout as the reply timestamps.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(comment.createtime);
		String time = String.format("%s-%s-%s-%s:%s:%s", String.valueOf(cal.get(Calendar.YEAR)), String.valueOf(cal.get(Calendar.MONTH) + 1), String.valueOf(cal.get(Calendar.DAY_OF_MONTH)), String.valueOf(cal.get(Calendar.HOUR_OF_DAY)), String.valueOf(cal.get(Calendar.MINUTE)), String.valueOf(cal.get(Calendar.SECOND)));
		viewHolder.createtime.setText(time);
		// Both branches set the icon, so a recycled row never keeps the previous comment's support
		// state.
		if(comment.isdigged){
			viewHolder.iv_support.setImageResource(R.drawable.support_pressed);
		}else{
			viewHolder.iv_support.setImageResource(R.drawable.support_selector);
		}
		// The type sent is 0 when already digged and 1 otherwise, so the request toggles the
		// current state. The queue is created on the first click and reused afterwards.
		viewHolder.iv_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppContext appContext = (AppContext) mContext.getApplicationContext();
				if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(AppContext.getInstance_2());
				Map<String,String> map = new HashMap<String,String>();
				map.put("action", "content.digg");
				map.put("id", String.valueOf(comment.commentid));
				if(comment.isdigged){
					map.put("type", String.valueOf(0));
				}else{
					map.put("type", String.valueOf(1));
				}
				map.put("contenttype", "2");
				// userid and accesstoken are added only for a logged-in user; otherwise the
				// request is sent without them.
				if(AppContext.getInstance_2().isLogin()){
					map.put("userid", String.valueOf(AppContext.getInstance_2().getLoginInfo().data.userid));
					map.put("accesstoken", AppContext.getInstance_2().getLoginInfo().accesstoken);
				}
				String url = UrlBuilder.getInstance().makeRequest(map);
				GsonRequest<SaveData> request = null;
				// The response is parsed into SaveData and passed to the listener from
				// LoadsupportDataListener.
				request = new GsonRequest<SaveData>(url, SaveData.class, null, LoadsupportDataListener(), DatasupportErrorListener());
				mRequestQueue.add(request);
			}
		});
		return convertView;
	}
	
	/**
	 * Shared by all rows' click handlers; it stays null until the first support click.
	 */
	private RequestQueue mRequestQueue;
	private Response.ErrorListener DatasupportErrorListener() {
		return null;
	}
	 /**
	  * Ignores the response body and has the CommentActivity reload, so support state and counts
	  * are refreshed from the reloaded data rather than updated in place here.
	  */
	 private Response.Listener<SaveData> LoadsupportDataListener() {
		return new Response.Listener<SaveData>() {
			@Override
			public void onResponse(SaveData response) {
				commentActivity.initData();
			}
		};
	}
	/**
	 * Caches the child views of one comments_list_item row.
	 */
	private class ViewHolder{
		public CircularImage avatar;
		public TextView nickname;
		public TextView comment;
		public TextView createtime;
		public TextView support;
		public ImageView iv_support;
		public LinearLayout ll_sub_comment;
	}
}
