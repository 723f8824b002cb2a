package com.welvano.uploadphoto.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.models.Images;
import com.welvano.android.utils.DisplayOptions;

import java.util.List;

/**
 * 选择照片：一个相册里的图片网格，已选的打勾（旧版 models.Images；新版是 android.adapter.GridViewAdapter）。
 * 选中/取消由选图页在点击时处理后刷新。
 */
public class GridViewAdapter extends BaseAdapter {

	private Context context;
	private List<Images> list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public GridViewAdapter(Context context, List<Images> list) {
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_pictureforfolder, null);
			holder = new ViewHolder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.box = (CheckBox) convertView.findViewById(R.id.iv_check_doctor);
			// 勾选框只显示状态，点击交给网格
			holder.box.setClickable(false);
			holder.box.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Images image = list.get(position);
		// 有缩略图用缩略图，没有用原图
		String path = image.getThumbnails() != null ? image.getThumbnails().get_data() : image.get_data();
		imageLoader.displayImage("file:/" + path, holder.iv_image, DisplayOptions.squareOption());
		holder.box.setChecked(image.isSelected());
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_image;
		CheckBox box;
	}
}
