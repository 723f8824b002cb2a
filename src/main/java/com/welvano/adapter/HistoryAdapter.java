/*
 * Binds a list of folder entries to expandable rows, each showing an avatar loaded through
 * ImageLoader, a name, a bracketed description, a nickname, a formatted time and a nested grid of
 * the entry's child folders. The TAG given at construction picks the row layout and decides which
 * "from" and ishistory values go out when a grid cell is tapped. Only one row's grid is open at a
 * time. changeImageVisable toggles the tapped row, collapses the row opened before it and records
 * that row's position and visibility. getView uses that record so a recycled view shows the right
 * state.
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

import com.welvano.android.R;
import com.welvano.android.activity.AddPictureToFolderActivity;
import com.welvano.android.activity.CreatFolderActivity;
import com.welvano.android.activity.OriImageActivity;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.MyGridView;
import com.welvano.data.FolderBean.ChildFolder;
import com.welvano.data.FolderBean.FolderItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Starts empty so getCount is 0 before setData; setData then stores the caller's list
	 * reference itself.
	 */
	private ArrayList<FolderItem> mData = new ArrayList<FolderItem>();


	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Must not be null, because getView and the click handler call equals on it; any value other
	 * than "HistoryFragment" takes the temp layout and the "from" 1 / ishistory 1 path.
	 */
	private String TAG ;

	public HistoryAdapter(Context mContext,String TAG) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.TAG = TAG;
	}

	/**
	 * Nothing is notified here, so the caller must call notifyDataSetChanged after swapping the
	 * list.
	 */
	public void setData(ArrayList<FolderItem> mData) {
		this.mData = mData;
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
		final ViewHolder mHolder ;
		final FolderItem folderItem = mData.get(position);
		// Captured by the grid click listener below, so taps resolve against this entry's children
		// even if the row is later rebound.
		final ArrayList<ChildFolder> list = folderItem.childlist;
		if(null == convertView) {
			mHolder = new ViewHolder();
			// The layout is chosen only when inflating; a recycled view keeps its layout, which
			// matches because TAG never changes for one adapter.
			if (TAG.equals("HistoryFragment")) {
				convertView = mInflater.inflate(R.layout.history_list_item, null);
			}else {
				convertView = mInflater.inflate(R.layout.history_list_item_temp, null);
			}
			mHolder.listview_item_gridview = (MyGridView)convertView.findViewById(R.id.listview_item_gridview);
			mHolder.iv_doctor_icon = (ImageView)convertView.findViewById(R.id.iv_doctor_icon);
			mHolder.tv_doctorname = (TextView)convertView.findViewById(R.id.tv_doctorname);
			mHolder.tv_discrip = (TextView)convertView.findViewById(R.id.tv_discrip);
			mHolder.tv_forname = (TextView)convertView.findViewById(R.id.tv_forname);
			mHolder.tv_data = (TextView)convertView.findViewById(R.id.tv_data);
			convertView.setTag(mHolder);
		}else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		String imageUrl = folderItem.imageurl;
		String name = folderItem.name;
		String discrip = folderItem.description;
		String forname = folderItem.nickname;
		long data = folderItem.time;
		imageLoader.displayImage(imageUrl, mHolder.iv_doctor_icon, DisplayOptions.getOption());
		if (TAG.equals("HistoryFragment")) {
			mHolder.tv_doctorname.setText(name);
		}else {
			mHolder.tv_doctorname.setText(name);
		}
		mHolder.tv_discrip.setText("["+discrip+"]");
		mHolder.tv_forname.setText(forname);
		mHolder.tv_data.setText(DataFormatUtils.timeToReverseData(data));
		// A fresh grid adapter is built on every bind so a recycled row's grid shows this entry's
		// children rather than the previous entry's.
		MyHistoryGridViewAdapter myHistoryGridViewAdapter = new MyHistoryGridViewAdapter(mContext);
		myHistoryGridViewAdapter.setData(list);
		mHolder.listview_item_gridview.setAdapter(myHistoryGridViewAdapter);
		mHolder.listview_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position equal to list.size() is a cell after the last child, which the grid
				// adapter must supply for this branch to run; with 3 children, tapping position 3
				// opens CreatFolderActivity.
				if (position == list.size()) {
					Intent intent = new Intent(mContext, CreatFolderActivity.class);
					if (TAG.equals("HistoryFragment")) {
						intent.putExtra("from", 0);
					}else {
						intent.putExtra("from", 1);
					}
					// The parent entry's fmid and its id (sent as "pid") tell the create screen
					// where the new folder belongs.
					intent.putExtra("fmid", folderItem.fmid);
					intent.putExtra("pid", folderItem.id);
					mContext.startActivity(intent);
				}else {
					// Children flagged isfile open their original image URL; the others open the
					// folder screen.
					if (list.get(position).isfile) {
						Intent intent = new Intent(mContext, OriImageActivity.class);
						intent.putExtra("url", list.get(position).orgimmg);
						mContext.startActivity(intent);
					}else {
						Intent intent = new Intent(mContext, AddPictureToFolderActivity.class);
						ChildFolder childFolder = list.get(position);
						if (TAG.equals("HistoryFragment")) {
							// ishistory is written onto the ChildFolder held in the list before it
							// is put into the intent, so the list item itself is changed too.
							childFolder.ishistory = 0;
						}else{
							childFolder.ishistory = 1;
						}
						intent.putExtra("childFolder", childFolder);
						mContext.startActivity(intent);
					}
				}

			}
		});
		// Only the row at mLastPosition gets the stored visibility and every other row is forced
		// GONE. If row 2 is open and its view is recycled for row 9, row 9 binds collapsed, and
		// row 2 shows VISIBLE again when it is rebound.
		if(mLastPosition == position){
			mHolder.listview_item_gridview.setVisibility(mLastVisibility);
		}else {
			mHolder.listview_item_gridview.setVisibility(View.GONE);
		}
		return convertView ;
	}

	private class ViewHolder {

		public MyGridView listview_item_gridview;
		public TextView tv_data;
		public TextView tv_forname;
		public TextView tv_discrip;
		public TextView tv_doctorname;
		public ImageView iv_doctor_icon;
	}

	/**
	 * Starts at 0, which is View.VISIBLE, but it is only read once mLastPosition matches a real
	 * row.
	 */
	private int mLastVisibility ;
	/**
	 * -1 means no row has been toggled yet, so it matches no position in getView.
	 */
	private int mLastPosition = -1;
	/**
	 * The view toggled last; its ViewHolder tag is read to collapse it when another row is tapped.
	 */
	private View mLastView;
	public void changeImageVisable(View v,int position){
		// The earlier row is collapsed only when a different row is tapped; tapping the same row
		// again falls through to the toggle below.
		if(mLastView != null && mLastPosition != position){
			ViewHolder mHolder = (ViewHolder) mLastView.getTag();
			switch (mHolder.listview_item_gridview.getVisibility()) {
			case View.VISIBLE:
				mHolder.listview_item_gridview.setVisibility(View.GONE);
				mLastVisibility = View.GONE;
				break;
			case View.GONE:

				break;
			default:
				break;
			}
		}
		// v must be a row view returned by getView, because its tag is cast to ViewHolder. The
		// toggle flips GONE and VISIBLE and leaves INVISIBLE unchanged.
		mLastPosition = position;
		mLastView = v ;
		ViewHolder mHolder = (ViewHolder) v.getTag();
		switch (mHolder.listview_item_gridview.getVisibility()) {
		case View.GONE:
			mHolder.listview_item_gridview.setVisibility(View.VISIBLE);
			mLastVisibility = View.VISIBLE;
			break;
		case View.VISIBLE:
			mHolder.listview_item_gridview.setVisibility(View.GONE);
			mLastVisibility = View.GONE;
			break;
		default:
			break;
		}
	}



}
