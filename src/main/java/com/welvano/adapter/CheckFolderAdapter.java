/*
 * Lists folders, each row showing its owner details and an expandable nested list of its child
 * folders. From a row the user can file a set of images into a chosen child folder or start
 * creating a new one. The hosting context must be a ChooseFolderActivity, because a child click
 * casts it to read the login state and then sets result 200 and finishes it. The host calls
 * changeImageVisable on a row tap to toggle that row's nested list and collapse the previous one,
 * and getView reapplies the remembered state so recycled rows stay consistent. Filing posts an
 * askmaterial.add request through a Volley queue that this adapter creates.
 */
package com.welvano.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.activity.ChooseFolderActivity;
import com.welvano.android.activity.CreatFolderActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.MyListView;
import com.welvano.data.FolderBean;
import com.welvano.data.MyRelative;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckFolderAdapter extends BaseAdapter {
	private Context mContext;

	private ArrayList<FolderBean.FolderItem> mData = new ArrayList<FolderBean.FolderItem>();

	private LayoutInflater mInflater;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private int ADDPICTURETOFOLDERACTIVITY = 1;
	/**
	 * mLastView, mLastPosition and mLastVisibility remember the row last toggled by
	 * changeImageVisable and whether its nested list was left VISIBLE or GONE; -1 means no row has
	 * been toggled yet.
	 */
	private View mLastView;
	private int mLastPosition = -1;
	private int mLastVisibility;
	/**
	 * images is sent unchanged as the images parameter of every filing request. tEMPNUM equal to 2
	 * selects the alternate row layout and makes folder creation send from=1; any other value uses
	 * the default layout and from=0.
	 */
	private String images;
	private RequestQueue mRequestQueue;
	private int tEMPNUM;

	public CheckFolderAdapter(Context context, String images, int tEMPNUM) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.images = images;
		mRequestQueue = Volley.newRequestQueue(mContext);
		this.tEMPNUM = tEMPNUM;
	}

	public void setData(ArrayList<FolderBean.FolderItem> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final FolderBean.FolderItem folderItem = mData.get(position);

		final ArrayList<FolderBean.ChildFolder> list = folderItem.childlist;

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// tEMPNUM is fixed at construction, so every recycled convertView was inflated from
			// the same layout and its holder fields match it.
			if(tEMPNUM == 2){
				convertView = mInflater.inflate(R.layout.checkfolder_list_item_temp, null);
			}else{
				convertView = mInflater.inflate(R.layout.checkfolder_list_item, null);
			}
			viewHolder.listview_item_gridview = (MyListView) convertView
					.findViewById(R.id.listview_item_gridview);
			viewHolder.iv_doctor_icon = (ImageView) convertView
					.findViewById(R.id.iv_doctor_icon);
			viewHolder.tv_doctorname = (TextView) convertView
					.findViewById(R.id.tv_doctorname);
			viewHolder.tv_discrip = (TextView) convertView
					.findViewById(R.id.tv_discrip);
			viewHolder.tv_forname = (TextView) convertView
					.findViewById(R.id.tv_forname);
			viewHolder.tv_data = (TextView) convertView
					.findViewById(R.id.tv_data);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage(folderItem.imageurl,
				viewHolder.iv_doctor_icon, DisplayOptions.getOption());

		viewHolder.tv_doctorname.setText(folderItem.name);

		viewHolder.tv_discrip.setText("[" + folderItem.description + "]");

		viewHolder.tv_forname.setText(folderItem.nickname);

		viewHolder.tv_data.setText(DataFormatUtils
				.timeToReverseData(folderItem.time));

		// A new child adapter is built on every bind and given this row's child list, replacing
		// whatever the recycled row showed.
		MyCheckFolderListAdapter myHistoryGridViewAdapter = new MyCheckFolderListAdapter(
				mContext);

		myHistoryGridViewAdapter.setData(list);

		viewHolder.listview_item_gridview
				.setAdapter(myHistoryGridViewAdapter);
		viewHolder.listview_item_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// This position indexes the nested list and shadows the row position. An
						// index equal to the child count, one past the last child folder, is the
						// create entry; it passes the parent's fmid and id so the new folder is
						// placed under this parent.
						if (position == list.size()) {
							// 点击创建一个病历夹
							Intent intent = new Intent(
									mContext,
									CreatFolderActivity.class);
							// 获得大分类的id 就是分在哪里的大病历夹
							if(tEMPNUM == 2){
								intent.putExtra("from", 1);
							}else{
								intent.putExtra("from", 0);
							}
							intent.putExtra("fmid",
									folderItem.fmid);
							intent.putExtra("pid",
									folderItem.id);
							mContext.startActivity(intent);

						} else {

							// Any lower index picks that child folder. When the user is logged in,
							// the request carries the child's fmid, its id as pid and its
							// ishistory flag as temp. When not logged in nothing is sent, but the
							// activity still finishes with result 200.
							final ArrayList<FolderBean.ChildFolder> mlist = folderItem.childlist;
							final FolderBean.ChildFolder mChildFolder = mlist
									.get(position);

							AppContext appConfig = (AppContext) (
									(ChooseFolderActivity) mContext)
									.getApplication();

							if (appConfig.isLogin()) {
								Map<String, String> params = new HashMap<String, String>();
								params.putAll(UrlBuilder.getInstance()
										.getDefaultParams());
								params.put("action", "askmaterial.add");
								params.put("accesstoken", appConfig.getLoginInfo().accesstoken);
								params.put("fmid",
										mChildFolder.fmid + "");
								params.put("images", images.toString());
								params.put("pid", mChildFolder.id + "");
								params.put("temp",mChildFolder.ishistory+"");
								GsonRequestPost<MyRelative> gsonRequest = new GsonRequestPost<MyRelative>("https://api.health.example/v2", MyRelative.class,
										null, LoadDataListener(),DataErrorListener(),params);

								// The request is only queued here, and its listeners run later,
								// after the activity below has been told to finish.
								mRequestQueue.add(gsonRequest);
							}

							ChooseFolderActivity activity = (ChooseFolderActivity) mContext;
							
							Intent intent = new Intent();
							activity.setResult(200, intent);
							activity.finish();

						}
					}
				});

		// Only the last toggled row gets its remembered visibility back and every other row is
		// forced to GONE, so a recycled view that was expanded for another item shows as
		// collapsed.
		if (mLastPosition == position) {
			viewHolder.listview_item_gridview.setVisibility(mLastVisibility);
		} else {
			viewHolder.listview_item_gridview.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * On code 4 a login dialog is shown first. The server's msg is toasted for every response,
	 * including that one.
	 */
	private Response.Listener<MyRelative> LoadDataListener() {
		return new Response.Listener<MyRelative>() {
			@Override
			public void onResponse(MyRelative response) {
				if (response.code == 4) {
					// 未登录，提示去登录
					Utils.showGoLoginDialog(mContext);
				}
				Toast.makeText(mContext, response.msg,Toast.LENGTH_SHORT).show();
			}
		};
	}
	
	/**
	 * Any Volley failure shows the network_failed string in a short toast that uses the
	 * application context.
	 */
	private Response.ErrorListener DataErrorListener(){
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(
						mContext.getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	/**
	 * Trace: tap row 2 while it is collapsed and it turns VISIBLE, with mLastPosition set to 2.
	 * Tap row 5 and row 2's remembered view collapses while row 5 opens. Tap row 5 again and the
	 * previous-row step is skipped because the positions match, so row 5 collapses.
	 * mLastVisibility always ends as the tapped row's new state. view must carry this adapter's
	 * ViewHolder tag.
	 */
	public void changeImageVisable(View view, int position) {
		ViewHolder viewHolder;
		if (mLastView != null && mLastPosition != position) {

			viewHolder = (ViewHolder) mLastView.getTag();

			switch (viewHolder.listview_item_gridview.getVisibility()) {
			case View.VISIBLE:
				viewHolder.listview_item_gridview.setVisibility(View.GONE);
				mLastVisibility = View.GONE;
				break;

			default:
				break;
			}
		}

		mLastPosition = position;
		mLastView = view;

		viewHolder = (ViewHolder) view.getTag();

		switch (viewHolder.listview_item_gridview.getVisibility()) {
		case View.VISIBLE:
			viewHolder.listview_item_gridview.setVisibility(View.GONE);
			mLastVisibility = View.GONE;
			break;

		case View.GONE:
			viewHolder.listview_item_gridview.setVisibility(View.VISIBLE);
			mLastVisibility = View.VISIBLE;
			break;
		default:
			break;
		}

	}

	private class ViewHolder {
		private ImageView iv_doctor_icon;
		private MyListView listview_item_gridview;
		private TextView tv_doctorname;
		private TextView tv_discrip;
		private TextView tv_forname;
		private TextView tv_data;
	}

}
