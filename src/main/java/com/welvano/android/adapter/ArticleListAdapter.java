/*
 * Binds SearchArticle items to rows of search_result_item, choosing a layout per item. Rows with
 * articletype 2 use the fourth layout with a full-width picture, resized to the image's aspect
 * ratio once it loads. All other rows use the first layout and show zero, one or two pictures
 * depending on how many image URLs the item has. Views are recycled through a ViewHolder kept in
 * the row's tag, so each branch sets the visibility of every layout it relies on. setData swaps
 * the backing list and redraws.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.SearchArticle;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends BaseAdapter {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	public List<SearchArticle> list = new ArrayList<SearchArticle>();
	Context context;
	/**
	 * Target picture width in pixels: the constructor's width less Utils.dip2px(context, 20), used
	 * to scale type-2 pictures.
	 */
	private int width;

	public ArticleListAdapter(Context context, List<SearchArticle> list,
			int width) {
		super();
		this.context = context;
		this.list = list;
		// Example: a width of 1080 and a dip2px result of 60 give 1020.
		this.width = width - Utils.dip2px(context, 20.0F);
	}

	public void setData(List<SearchArticle> list) {
		// The list reference is replaced, not copied, so later changes to it show up on the next
		// redraw.
		this.list = list;
		notifyDataSetChanged();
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

		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		SearchArticle bean = list.get(position);
		int articletype = bean.articletype;
		// A new row is inflated and all its views are looked up once and stored in the tag;
		// recycled rows reuse that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.search_result_item,
					null);
			holder.first_type_layout = (LinearLayout) convertView
					.findViewById(R.id.first_type_layout);
			holder.third_type_layout = (LinearLayout) convertView
					.findViewById(R.id.third_type_layout);
			holder.fourth_type_layout = (LinearLayout) convertView
					.findViewById(R.id.fourth_type_layout);
			holder.ll_iv_second_image = (LinearLayout) convertView
					.findViewById(R.id.ll_iv_second_image);
			holder.picture_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_picture_layout);
			holder.doctor_photo = (ImageView) convertView
					.findViewById(R.id.iv_img);
			holder.head_picture_one = (ImageView) convertView
					.findViewById(R.id.iv_first_image);
			holder.head_picture_two = (ImageView) convertView
					.findViewById(R.id.iv_second_image);
			holder.disease_picture = (ImageView) convertView
					.findViewById(R.id.iv_third_image);
			holder.cartoon_picture = (ImageView) convertView
					.findViewById(R.id.iv_fourth_image);
			holder.view_divider = convertView.findViewById(R.id.view_divider);
			holder.bottom_line = convertView.findViewById(R.id.bottom_line);
			holder.doctor_name = (TextView) convertView
					.findViewById(R.id.doctor_name);
			holder.docotor_jibie = (TextView) convertView
					.findViewById(R.id.doctor_keshi);
			holder.arctile_title = (TextView) convertView
					.findViewById(R.id.dynamic_first_title);
			holder.arctile_discription = (TextView) convertView
					.findViewById(R.id.dynamic_first_discription);
			holder.dynamic_third_title = (TextView) convertView
					.findViewById(R.id.dynamic_third_title);
			holder.dynamic_fourth_title = (TextView) convertView
					.findViewById(R.id.dynamic_fourth_title);
			holder.tv_read_num = (TextView) convertView
					.findViewById(R.id.tv_read_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Type 2 shows only the fourth layout and needs at least one entry in imageurl, since
		// index 0 is read.
		if (articletype == 2) { // 四、(4)类型
			holder.first_type_layout.setVisibility(View.GONE);
			holder.third_type_layout.setVisibility(View.GONE);
			holder.fourth_type_layout.setVisibility(View.VISIBLE);
			holder.dynamic_fourth_title.setText(bean.title);
			// The placeholder is set first so a recycled row does not show the previous item's
			// picture while the new one loads.
			holder.cartoon_picture.setImageResource(R.drawable.none_pic);
			holder.tv_read_num.setText(bean.readcount);
			imageLoader.displayImage(bean.mpheadimageurl,
					holder.doctor_photo, DisplayOptions.getOption());
			holder.doctor_name.setText(bean.mpname);
			holder.docotor_jibie.setText(bean.mporgname);
			// A final copy is needed so the anonymous listener can reach the holder.
			final ViewHolder imageHolder = holder;
			imageLoader.displayImage(bean.imageurl.get(0),
					holder.cartoon_picture, DisplayOptions.getOption(),
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (null != loadedImage) {
								// The height keeps the bitmap's aspect ratio at the target width,
								// multiplying before dividing to keep integer precision. For
								// example, a 600x400 bitmap at width 1020 gives 400*1020/600 =
								// 680.
								int h = loadedImage.getHeight() * width
										/ loadedImage.getWidth();
								ViewGroup.LayoutParams lp = imageHolder.cartoon_picture
										.getLayoutParams();
								lp.width = width;
								lp.height = h;
								imageHolder.cartoon_picture.setLayoutParams(lp);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		} else {
			// The picture count picks the layout: 0 hides the picture strip, 1 shows one picture,
			// and 2 or more show the first two URLs and ignore the rest.
			int pictureSum = list.get(position).imageurl.size();
			// 图片数量为0 只有文字
			if (pictureSum == 0) {
				holder.first_type_layout.setVisibility(View.VISIBLE);
				holder.picture_layout.setVisibility(View.GONE);
				holder.third_type_layout.setVisibility(View.GONE);
				holder.fourth_type_layout.setVisibility(View.GONE);
				holder.doctor_photo.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(bean.mpheadimageurl,
						holder.doctor_photo, DisplayOptions.getOption());
				holder.doctor_name.setText(bean.mpname);
				holder.docotor_jibie.setText(bean.mporgname);
				holder.arctile_title.setText(bean.title);
				holder.arctile_discription.setText(bean.description);
				holder.tv_read_num.setText(bean.readcount);
			} else if (pictureSum == 1) { // 图片数量为1个
				holder.first_type_layout.setVisibility(View.VISIBLE);
				holder.third_type_layout.setVisibility(View.GONE);
				holder.fourth_type_layout.setVisibility(View.GONE);
				holder.picture_layout.setVisibility(View.VISIBLE);
				holder.doctor_photo.setImageResource(R.drawable.none_pic);
				holder.head_picture_one.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(bean.mpheadimageurl,
						holder.doctor_photo, DisplayOptions.getOption());
				imageLoader.displayImage(bean.imageurl.get(0),
						holder.head_picture_one, DisplayOptions.getOption());
				// INVISIBLE rather than GONE keeps the second slot's space in the layout.
				holder.ll_iv_second_image.setVisibility(View.INVISIBLE);
				holder.doctor_name.setText(bean.mpname);
				holder.docotor_jibie.setText(bean.mporgname);
				holder.arctile_title.setText(bean.title);
				holder.arctile_discription.setText(bean.description);
				holder.tv_read_num.setText(bean.readcount);
			} else { // 图片数量 图片数量为>1个
				holder.first_type_layout.setVisibility(View.VISIBLE);
				holder.third_type_layout.setVisibility(View.GONE);
				holder.fourth_type_layout.setVisibility(View.GONE);
				holder.picture_layout.setVisibility(View.VISIBLE);
				holder.doctor_photo.setImageResource(R.drawable.none_pic);
				holder.head_picture_one.setImageResource(R.drawable.none_pic);
				holder.head_picture_two.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(bean.mpheadimageurl,
						holder.doctor_photo, DisplayOptions.getOption());
				imageLoader.displayImage(bean.imageurl.get(0),
						holder.head_picture_one, DisplayOptions.getOption());
				imageLoader.displayImage(bean.imageurl.get(1),
						holder.head_picture_two, DisplayOptions.getOption());
				holder.ll_iv_second_image.setVisibility(View.VISIBLE);
				holder.doctor_name.setText(bean.mpname);
				holder.docotor_jibie.setText(bean.mporgname);
				holder.arctile_title.setText(bean.title);
				holder.arctile_discription.setText(bean.description);
				holder.tv_read_num.setText(bean.readcount);
			}
		}
		// Every row but the last shows view_divider, and the last shows bottom_line instead. With
		// three items, positions 0 and 1 get the divider and position 2 gets the bottom line.
		if (position + 1 < list.size()) {
			holder.view_divider.setVisibility(View.VISIBLE);
			holder.bottom_line.setVisibility(View.GONE);
		} else {
			holder.view_divider.setVisibility(View.GONE);
			holder.bottom_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Caches the views of one inflated row so getView skips findViewById on recycled rows.
	 */
	public class ViewHolder {
		LinearLayout picture_layout;

		LinearLayout first_type_layout;
		LinearLayout third_type_layout;
		LinearLayout fourth_type_layout;
		LinearLayout ll_iv_second_image;
		ImageView doctor_photo;
		ImageView head_picture_one;
		ImageView head_picture_two;
		ImageView disease_picture;
		ImageView cartoon_picture;
		TextView doctor_name;
		TextView docotor_jibie;
		TextView arctile_title;
		TextView arctile_discription;
		TextView dynamic_third_title;
		TextView dynamic_fourth_title;
		TextView tv_read_num;
		View view_divider;
		View bottom_line;
	}
}
