/*
 * Shows a list of image path strings as thumbnails. Each row loads a preview URL through the
 * shared ImageLoader. Tapping any thumbnail opens ImagePagerActivity with the whole list turned
 * into large-image URLs and the tapped position as the starting index.
 */
package com.welvano.android.biz.chat.medicalcase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvano.adapter.chat.ArrayListAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.ImagePagerActivity;
import com.welvano.android.utils.ImageUtil;
import com.welvano.android.utils.chat.BangkokResourceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageListAdapter extends ArrayListAdapter<String> {
	private static final String tag = "ImageListAdapter";

	public ImageListAdapter(Activity context) {
		super(context);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// New rows are inflated and their ImageView is cached in a ViewHolder held in the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			convertView = mContext.getLayoutInflater().inflate(R.layout.case_image_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ivIamge = (ImageView) convertView.findViewById(R.id.ivImage);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		String imagePathLow = mList.get(position);
		// A null path, or a null preview URL, skips the load call for this row.
		if (imagePathLow != null) {
			String imageUrl = BangkokResourceUtils.imageWithPathForPreview(imagePathLow);
			if (imageUrl != null) {
				Log.d(tag, "ImageListAdapter url" + imageUrl);
				ImageLoader.getInstance().displayImage(imageUrl, viewHolder.ivIamge);
			}
		}

		// The listener is set again on each bind, so the captured position always belongs to the
		// row currently shown.
		viewHolder.ivIamge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
				// The URLs are built when the tap happens, from the list contents at that moment.
				// For example, with three paths and a tap on the second, urls has length 3 and
				// image_index is 1.
				String[] urls = new String[mList.size()];
				for (int i = 0; i < urls.length; i++) {
					urls[i] = ImageUtil.getBigImageURL(mList.get(i));
				}
				intent.putExtra("STATE_TYPE", 7);
				intent.putExtra("image_urls", urls);
				intent.putExtra("image_index", position);
				getActivity().startActivity(intent);
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView ivIamge;
	}
}
