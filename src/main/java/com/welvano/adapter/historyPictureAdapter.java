/*
 * Lists medical-record folders, one row each with an icon, name, bracketed description, nickname,
 * formatted time and a collapsed grid of child folders. Tapping a child opens
 * AddAskPictureToFolderActivity with request code 300, started from mContext as an Activity. The
 * TAG passed to the constructor picks the row layout and the ishistory flag. changeImageVisable
 * toggles one row's grid and records its position, view and resulting visibility. getView reads
 * that record back, so only the last toggled row keeps its state when rows are rebound and all
 * others stay collapsed.
 */
package com.welvano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.AddAskPictureToFolderActivity;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.MyGridView;
import com.welvano.data.FolderBean.ChildFolder;
import com.welvano.data.FolderBean.FolderItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 从病历夹选图片：一行一个病历夹，点开后是它的子病历夹网格；点一个子病历夹进入
 * AddAskPictureToFolderActivity 选图（请求码 300，结果交给宿主页面）。
 * TAG 为 "HistoryPictureFragment" 时是历史病历夹，否则是临时病历夹。
 * 同一时间只有最后点开的一行展开（changeImageVisable）。
 */
public class historyPictureAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<FolderItem> mData = new ArrayList<FolderItem>();
	/**
	 * One shared ImageLoader instance serves both the row icons and the child thumbnails.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String TAG;

	/**
	 * Visibility the last toggled row ended with; it is applied only to the row whose position
	 * equals mLastPosition.
	 */
	private int mLastVisibility;
	/**
	 * Starts at -1 so no position matches before the first toggle, which makes every row bind
	 * collapsed.
	 */
	private int mLastPosition = -1;
	/**
	 * Row view last passed to changeImageVisable; it is kept so that row's grid can be collapsed
	 * when a different row is toggled.
	 */
	private View mLastView;

	public historyPictureAdapter(Context mContext, String TAG) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.TAG = TAG;
	}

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
		return position;
	}

	/**
	 * History mode holds only when TAG is exactly "HistoryPictureFragment"; calling equals on the
	 * literal means a null TAG just selects temporary mode.
	 */
	private boolean isHistory() {
		return "HistoryPictureFragment".equals(TAG);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		FolderItem folderItem = mData.get(position);
		// A null child list becomes an empty one, so the grid shows no cells and the click handler
		// always has a list to index.
		final ArrayList<ChildFolder> list = folderItem.childlist == null
				? new ArrayList<ChildFolder>() : folderItem.childlist;
		if (convertView == null) {
			mHolder = new ViewHolder();
			// The layout is chosen only on inflation; recycled rows keep theirs, which matches
			// because TAG is fixed for the adapter's life.
			if (isHistory()) {
				convertView = mInflater.inflate(R.layout.history_list_item, null);
			} else {
				convertView = mInflater.inflate(R.layout.history_list_item_temp, null);
			}
			mHolder.listview_item_gridview = (MyGridView) convertView.findViewById(R.id.listview_item_gridview);
			mHolder.iv_doctor_icon = (ImageView) convertView.findViewById(R.id.iv_doctor_icon);
			mHolder.tv_doctorname = (TextView) convertView.findViewById(R.id.tv_doctorname);
			mHolder.tv_discrip = (TextView) convertView.findViewById(R.id.tv_discrip);
			mHolder.tv_forname = (TextView) convertView.findViewById(R.id.tv_forname);
			mHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(folderItem.imageurl, mHolder.iv_doctor_icon, DisplayOptions.getOption());
		mHolder.tv_doctorname.setText(folderItem.name);
		// String concatenation turns a null description into "[null]".
		mHolder.tv_discrip.setText("[" + folderItem.description + "]");
		mHolder.tv_forname.setText(folderItem.nickname);
		mHolder.tv_data.setText(DataFormatUtils.timeToReverseData(folderItem.time));
		// A fresh ChildAdapter and listener are set on every bind because a recycled row still
		// holds the previous folder's grid; the listener captures this row's final list.
		mHolder.listview_item_gridview.setAdapter(new ChildAdapter(list));
		mHolder.listview_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChildFolder childFolder = list.get(position);
				// 0 为历史病历夹，1 为临时病历夹
				childFolder.ishistory = isHistory() ? 0 : 1;
				Intent intent = new Intent(mContext, AddAskPictureToFolderActivity.class);
				// The ChildFolder travels as an Intent extra, so it has to be Serializable or
				// Parcelable.
				intent.putExtra("childFolder", childFolder);
				((Activity) mContext).startActivityForResult(intent, 300);
			}
		});
		// Only the last toggled position gets its saved visibility back; e.g. after expanding
		// position 2, rebinding restores row 2 as VISIBLE and forces rows 0, 1 and 3 to GONE.
		if (mLastPosition == position) {
			mHolder.listview_item_gridview.setVisibility(mLastVisibility);
		} else {
			mHolder.listview_item_gridview.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 展开或收起点中的一行；点的是另一行时先收起之前展开的那行
	 */
	public void changeImageVisable(View v, int position) {
		// The earlier row is collapsed only when another position is toggled; toggling the same
		// row again falls through to the flip below.
		if (mLastView != null && mLastPosition != position) {
			ViewHolder last = (ViewHolder) mLastView.getTag();
			last.listview_item_gridview.setVisibility(View.GONE);
		}
		mLastPosition = position;
		mLastView = v;
		ViewHolder mHolder = (ViewHolder) v.getTag();
		// The flip reads the grid's current visibility on this view, and mLastVisibility records
		// the outcome for getView to reapply.
		if (mHolder.listview_item_gridview.getVisibility() == View.VISIBLE) {
			mHolder.listview_item_gridview.setVisibility(View.GONE);
			mLastVisibility = View.GONE;
		} else {
			mHolder.listview_item_gridview.setVisibility(View.VISIBLE);
			mLastVisibility = View.VISIBLE;
		}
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
	 * 子病历夹的格子：图标和名称
	 */
	private class ChildAdapter extends BaseAdapter {
		private ArrayList<ChildFolder> list;

		ChildAdapter(ArrayList<ChildFolder> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells come from MyHistoryGridViewAdapter.newCell and are read by child index, with
			// the image at 0 and the name at 1, as the casts below assume.
			LinearLayout cell = (LinearLayout) convertView;
			if (cell == null) {
				cell = MyHistoryGridViewAdapter.newCell(mContext);
			}
			ChildFolder child = list.get(position);
			ImageView image = (ImageView) cell.getChildAt(0);
			TextView name = (TextView) cell.getChildAt(1);
			// Files load their smallimg thumbnail, and anything else gets the fixed placeholder.
			// The image is set on every bind, so a recycled cell never keeps the previous child's
			// picture.
			if (child.isfile) {
				imageLoader.displayImage(child.smallimg, image, DisplayOptions.getOption());
			} else {
				image.setImageResource(R.drawable.none_pic_square);
			}
			name.setText(child.name);
			return cell;
		}
	}
}
