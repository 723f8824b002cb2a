/*
 * Builds the rows of a mixed feed in which each item's type string (article, cartoon,
 * articletopic, diseasetopic, video, audio) picks which sections of one shared row layout are
 * visible and filled. Every row inflates the same layout and holder, so each branch switches
 * sections on and off itself instead of relying on the recycled view's earlier state. Images come
 * from the shared ImageLoader. For cartoon, topic and video items, a load listener resizes the
 * image view to the precomputed width while keeping the bitmap's aspect ratio. The list is held by
 * reference and swapped through setData.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DatalistBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class AttentionDynamicAdapter extends BaseAdapter {

	Context context;
	List<DatalistBean> list = new ArrayList<DatalistBean>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Target pixel width for resized images; fixed at construction and shared by every load
	 * listener.
	 */
	private int width;

	public AttentionDynamicAdapter(Context context,List<DatalistBean> list,int screenWidth) {
		super();
		this.context = context;
		this.list = list;
		// The screen width passed in, less the value Utils.dip2px returns for 20.
		this.width = screenWidth - Utils.dip2px(context, 20);
	}

	public void setData(List<DatalistBean> sclist) {
		this.list = sclist;
		// Stores the new list itself and redraws; without the notify call the view would keep the
		// old row count.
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
		// Ids are plain positions and shift when items before them change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Every view of the shared layout is looked up once per inflated row, whatever the current
		// item's type, since the recycled row may later show any type.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_attention_dynamic, null);
			holder.first_type_layout = (LinearLayout) convertView.findViewById(R.id.first_type_layout);
			holder.complex_layout = (LinearLayout) convertView.findViewById(R.id.complex_layout);
			holder.has_three_picture_layout = (LinearLayout) convertView.findViewById(R.id.has_three_picture_layout);
			holder.zhuanti_type_layout = (LinearLayout) convertView.findViewById(R.id.zhuanti_type_layout);
			holder.cartoon_type_layout = (LinearLayout) convertView.findViewById(R.id.cartoon_type_layout);
			holder.fl_layout = (FrameLayout) convertView.findViewById(R.id.fl_layout);

			holder.has_one_picture = (ImageView) convertView.findViewById(R.id.has_one_picture);
			holder.iv_first_pic = (ImageView) convertView.findViewById(R.id.iv_first_pic);
			holder.iv_second_pic = (ImageView) convertView.findViewById(R.id.iv_second_pic);
			holder.iv_third_pic = (ImageView) convertView.findViewById(R.id.iv_third_pic);
			holder.iv_zhuanti_image = (ImageView) convertView.findViewById(R.id.iv_zhuanti_image);// type=articletopic/diseasetopic
			holder.iv_cartoon_image = (ImageView) convertView.findViewById(R.id.iv_cartoon_image);
			holder.video_pic = (ImageView) convertView.findViewById(R.id.video_pic);
			holder.tv_first_title = (TextView) convertView.findViewById(R.id.tv_first_title);
			holder.tv_discription = (TextView) convertView.findViewById(R.id.tv_discription);
			holder.zhuanti_third_title = (TextView) convertView.findViewById(R.id.zhuanti_third_title);
			holder.cartoon_fourth_title = (TextView) convertView.findViewById(R.id.cartoon_fourth_title);
			holder.view_line = convertView.findViewById(R.id.view_line);

			holder.ll_audio = (LinearLayout) convertView.findViewById(R.id.ll_audio);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_fufei = (ImageView) convertView.findViewById(R.id.iv_fufei);
			holder.iv_img = (CircularImage) convertView.findViewById(R.id.iv_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DatalistBean bean = list.get(position);
		// A copy that is never reassigned, so the anonymous listeners below may capture it; holder
		// is assigned in two places and so is not effectively final.
		final ViewHolder holder1 = holder;
		// A switch on a String throws NullPointerException when type is null.
		switch (bean.type) {
		case "article":
			// Counts 0 and 3 have their own layouts; any other count shows the first image alone.
			int k = bean.details.imagearray.size();
			switch (k) {
			// Text-only form: the single-image view and the three-image strip are both hidden, and
			// only title and summary are filled.
			case 0:
				holder.ll_audio.setVisibility(View.GONE);
				holder.complex_layout.setVisibility(View.VISIBLE);
				holder.first_type_layout.setVisibility(View.VISIBLE);
				holder.zhuanti_type_layout.setVisibility(View.GONE);
				holder.cartoon_type_layout.setVisibility(View.GONE);
				holder.has_three_picture_layout.setVisibility(View.GONE);
				holder.has_one_picture.setVisibility(View.GONE);
				holder.fl_layout.setVisibility(View.GONE);
				holder.tv_discription.setText(bean.details.summary);
				holder.tv_first_title.setText(bean.details.title);
				break;
			// get(0) cannot go out of range here because a count of 0 took the case above; with 5
			// images, entries 1 to 4 are not shown.
			case 1:
			default:
				holder.ll_audio.setVisibility(View.GONE);
				holder.first_type_layout.setVisibility(View.VISIBLE);
				holder.complex_layout.setVisibility(View.VISIBLE);
				holder.zhuanti_type_layout.setVisibility(View.GONE);
				holder.cartoon_type_layout.setVisibility(View.GONE);
				holder.has_three_picture_layout.setVisibility(View.GONE);
				holder.has_one_picture.setVisibility(View.VISIBLE);
				holder.fl_layout.setVisibility(View.GONE);
				// Resets to the placeholder so a recycled row does not show the previous item's
				// picture before the loader sets the new one.
				holder.has_one_picture.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(bean.details.imagearray.get(0), holder.has_one_picture,
						DisplayOptions.getOption());
				holder.tv_discription.setText(bean.details.summary);
				holder.tv_first_title.setText(bean.details.title);
				break;
			// Hides first_type_layout and shows the three-image strip; this branch reads entries
			// 0, 1 and 2, each reset to the placeholder before its URL is loaded.
			case 3:
				holder.ll_audio.setVisibility(View.GONE);
				holder.complex_layout.setVisibility(View.VISIBLE);
				holder.first_type_layout.setVisibility(View.GONE);
				holder.zhuanti_type_layout.setVisibility(View.GONE);
				holder.cartoon_type_layout.setVisibility(View.GONE);
				holder.has_three_picture_layout.setVisibility(View.VISIBLE);
				holder.fl_layout.setVisibility(View.GONE);
				holder.iv_first_pic.setImageResource(R.drawable.none_pic);
				holder.iv_second_pic.setImageResource(R.drawable.none_pic);
				holder.iv_third_pic.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(bean.details.imagearray.get(0), holder.iv_first_pic, DisplayOptions.getOption());
				imageLoader.displayImage(bean.details.imagearray.get(1), holder.iv_second_pic, DisplayOptions.getOption());
				imageLoader.displayImage(bean.details.imagearray.get(2), holder.iv_third_pic, DisplayOptions.getOption());
				holder.tv_discription.setText(bean.details.summary);
				holder.tv_first_title.setText(bean.details.title);
				break;
			}
			break;
		case "cartoon":// 漫画
			holder.ll_audio.setVisibility(View.GONE);
			holder.complex_layout.setVisibility(View.GONE);
			holder.zhuanti_type_layout.setVisibility(View.GONE);
			holder.cartoon_type_layout.setVisibility(View.VISIBLE);
			// The flags map to badges as in AllCartoonAdapter: 0/0 none, 0/1 try_look, 1/0
			// new_fufei, 1/1 had_buy; other values leave iv_fufei as the recycled row had it.
			if (bean.details.needpay == 0 && bean.details.ispaid == 0) {
				holder.iv_fufei.setVisibility(View.GONE);
			} else if (bean.details.needpay == 0 && bean.details.ispaid == 1) {
				holder.iv_fufei.setVisibility(View.VISIBLE);
				holder.iv_fufei.setImageResource(R.drawable.try_look);
			} else if (bean.details.needpay == 1 && bean.details.ispaid == 0) {
				holder.iv_fufei.setVisibility(View.VISIBLE);
				holder.iv_fufei.setImageResource(R.drawable.new_fufei);
			} else if (bean.details.needpay == 1 && bean.details.ispaid == 1) {
				holder.iv_fufei.setVisibility(View.VISIBLE);
				holder.iv_fufei.setImageResource(R.drawable.had_buy);
			}
			holder.cartoon_fourth_title.setText(bean.details.title);
			holder.iv_cartoon_image.setImageResource(R.drawable.none_pic);
			// Loaded with a listener because the view can only be sized once the bitmap's
			// dimensions are known.
			imageLoader.displayImage(bean.details.imageurl, holder.iv_cartoon_image, DisplayOptions.getOption(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// With no bitmap, the view keeps its current size.
					if(loadedImage!=null){
						// Scales the height to keep the aspect ratio at the target width;
						// multiplying before dividing keeps integer precision. For example, a
						// 500x300 bitmap at width 1000 gives 300*1000/500 = 600.
						int imageHeight = loadedImage.getHeight() * width/ loadedImage.getWidth();
						// Edits the view's existing LayoutParams and sets them back, which makes
						// the view request a new layout at the new size.
						ViewGroup.LayoutParams lp = holder1.iv_cartoon_image.getLayoutParams();
						lp.width = width;
						lp.height = imageHeight ;
						holder1.iv_cartoon_image.setLayoutParams(lp);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			break;
		// Topic items show only the zhuanti section, with a banner image resized to the full
		// target width.
		case "articletopic":// 专题
			holder.ll_audio.setVisibility(View.GONE);
			holder.complex_layout.setVisibility(View.GONE);
			holder.zhuanti_type_layout.setVisibility(View.VISIBLE);
			holder.cartoon_type_layout.setVisibility(View.GONE);
			holder.zhuanti_third_title.setText(bean.details.title);
			holder.iv_zhuanti_image.setImageResource(R.drawable.none_pic);
			imageLoader.displayImage(bean.details.imageurl, holder.iv_zhuanti_image, DisplayOptions.getOption(),new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(loadedImage!=null){
						int imageHeight = loadedImage.getHeight() * width/ loadedImage.getWidth();
						ViewGroup.LayoutParams lp = holder1.iv_zhuanti_image.getLayoutParams();
						lp.width = width;
						lp.height = imageHeight ;
						holder1.iv_zhuanti_image.setLayoutParams(lp);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			break;
		// Handled the same way as articletopic: the same section, the same views and the same
		// resizing.
		case "diseasetopic":// 专题
			holder.ll_audio.setVisibility(View.GONE);
			holder.complex_layout.setVisibility(View.GONE);
			holder.zhuanti_type_layout.setVisibility(View.VISIBLE);
			holder.cartoon_type_layout.setVisibility(View.GONE);
			holder.zhuanti_third_title.setText(bean.details.title);
			holder.iv_zhuanti_image.setImageResource(R.drawable.none_pic);
			imageLoader.displayImage(bean.details.imageurl, holder.iv_zhuanti_image, DisplayOptions.getOption(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(loadedImage!=null){
						int imageHeight = loadedImage.getHeight() * width/ loadedImage.getWidth();
						ViewGroup.LayoutParams lp = holder1.iv_zhuanti_image.getLayoutParams();
						lp.width = width;
						lp.height = imageHeight ;
						holder1.iv_zhuanti_image.setLayoutParams(lp);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			break;
		// Shows complex_layout and fl_layout and hides the title and picture layouts; the cover
		// goes into video_pic and is resized like the other images.
		case "video":
			holder.ll_audio.setVisibility(View.GONE);
			holder.complex_layout.setVisibility(View.VISIBLE);
			holder.fl_layout.setVisibility(View.VISIBLE);
			holder.first_type_layout.setVisibility(View.GONE);
			holder.zhuanti_type_layout.setVisibility(View.GONE);
			holder.cartoon_type_layout.setVisibility(View.GONE);
			holder.has_three_picture_layout.setVisibility(View.GONE);
			holder.has_one_picture.setVisibility(View.GONE);
			holder.video_pic.setImageResource(R.drawable.none_pic);
			imageLoader.displayImage(bean.details.imageurl, holder.video_pic, DisplayOptions.getOption(), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if(loadedImage!=null){
						int imageHeight = loadedImage.getHeight() * width/ loadedImage.getWidth();
						// Resizes video_pic, which is the view the image was loaded into.
						ViewGroup.LayoutParams lp = holder1.video_pic.getLayoutParams();
						lp.width = width;
						lp.height = imageHeight ;
						holder1.video_pic.setLayoutParams(lp);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			holder.tv_first_title.setText(bean.details.title);
			break;
		// Audio rows show only the ll_audio block and hide every other section, including
		// fl_layout.
		case "audio":
			holder.ll_audio.setVisibility(View.VISIBLE);
			holder.complex_layout.setVisibility(View.GONE);
			holder.fl_layout.setVisibility(View.GONE);
			holder.first_type_layout.setVisibility(View.GONE);
			holder.zhuanti_type_layout.setVisibility(View.GONE);
			holder.cartoon_type_layout.setVisibility(View.GONE);
			holder.has_three_picture_layout.setVisibility(View.GONE);
			holder.has_one_picture.setVisibility(View.GONE);
			holder.tv_title.setText(bean.details.title);
			// The avatar is loaded with squareOption, as in AttentionDoctorAdapter.
			imageLoader.displayImage(bean.details.mpheadimageurl, holder.iv_img, DisplayOptions.squareOption());
			// Name and organisation are joined by two spaces; a null part appears as the text
			// "null" through string concatenation.
			holder.tv_info.setText(bean.details.mpname+"  "+bean.details.mporgname);
			// Puts a Chinese "duration:" label in front of the text
			// StringUtils.formatAudioDuration makes from filetime.
			String timeandsize = "时长："+StringUtils.formatAudioDuration(bean.details.filetime);
			holder.tv_time.setText(timeandsize);
			break;
		// Unknown types change nothing, so the row keeps whatever sections and content its
		// recycled view last had.
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holds every view of the shared layout, so each type branch can toggle its sections without
	 * new lookups.
	 */
	public class ViewHolder {
		LinearLayout first_type_layout, complex_layout, has_three_picture_layout,zhuanti_type_layout,cartoon_type_layout;
		ImageView has_one_picture, iv_first_pic, iv_second_pic, iv_third_pic, iv_zhuanti_image,iv_cartoon_image,video_pic;
		TextView tv_first_title, tv_discription,zhuanti_third_title,cartoon_fourth_title;
		View view_line;
		FrameLayout fl_layout;
		LinearLayout ll_audio;
		TextView tv_time,tv_info,tv_title;
		CircularImage iv_img;
		ImageView iv_fufei;
	}
}
