/*
 * Shows a folder's contents as grid cells built by newCell. A file shows its thumbnail and title,
 * a subfolder shows a placeholder picture and its name, and a trailing "新建" cell shows the add
 * picture. The count is always the number of children plus one. setData ignores null and does not
 * refresh.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.FolderBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 病历夹展开后的网格：子病历夹和图片（有缩略图的显示缩略图），最后多一格"新建"
 * （位置等于子项个数）。没有对应的布局，格子在代码里建。
 */
public class MyHistoryGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<FolderBean.ChildFolder> mData = new ArrayList<FolderBean.ChildFolder>();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public MyHistoryGridViewAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(ArrayList<FolderBean.ChildFolder> data) {
		if (data != null) {
			this.mData = data;
		}
	}

	@Override
	public int getCount() {
		return mData.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The trailing create cell has no item, so it returns null and callers must check for it.
		return position < mData.size() ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			cell = newCell(mContext);
		}
		// These child indexes follow the order in newCell, image first and name second; changing
		// that order breaks this lookup.
		ImageView image = (ImageView) cell.getChildAt(0);
		TextView name = (TextView) cell.getChildAt(1);
		if (position < mData.size()) {
			FolderBean.ChildFolder child = mData.get(position);
			// isfile chooses between the thumbnail with title and the placeholder with name.
			if (child.isfile) {
				imageLoader.displayImage(child.smallimg, image, DisplayOptions.getOption());
				name.setText(child.title);
			} else {
				image.setImageResource(R.drawable.none_pic_square);
				name.setText(child.name);
			}
		} else {
			// With 3 children, position 3 lands here as the create cell.
			image.setImageResource(R.drawable.add_picture_selector);
			name.setText("新建");
		}
		return cell;
	}

	/**
	 * 一格：64dp 的方图在上，单行名称在下（historyPictureAdapter 的子病历夹格子也用它）
	 */
	static LinearLayout newCell(Context context) {
		// 64dp in pixels, truncated by the int cast; a density of 3.0 gives 192 px for both width
		// and height.
		int size = (int) (64 * context.getResources().getDisplayMetrics().density);
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cell.addView(image, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setSingleLine(true);
		cell.addView(name);
		return cell;
	}
}
