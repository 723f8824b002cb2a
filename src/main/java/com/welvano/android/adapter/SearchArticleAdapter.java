/*
 * Renders article search results, each row from one inflated third_article_column_item layout that
 * holds several alternative sub-layouts; getView shows the one that fits the item and hides the
 * rest. articletype 2 selects the cartoon layout and 9 the video layout; otherwise type 1 selects
 * the complex layout with no, one or several pictures, and any other type selects the zhuanti
 * layout. Cartoon and zhuanti images are resized after loading to fill the target width while
 * keeping their aspect ratio. Image loads go through the shared ImageLoader, with none_pic set on
 * the view first.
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
import com.welvano.android.bean.SearchArticleItem;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SearchArticleAdapter extends BaseAdapter {
	Context context;
	callbackListener listener;
	List<SearchArticleItem> article_list = new ArrayList<SearchArticleItem>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Target pixel width for resized images, fixed at construction as the screen width minus 20dp;
	 * for example a 1080 px screen where 20dp comes to 60 px gives 1020.
	 */
	private int width;
	public SearchArticleAdapter(Context context,List<SearchArticleItem> article_list,int screenwidth) {
		this.context = context;
		this.article_list = article_list;
		this.width = screenwidth - Utils.dip2px(context, 20);
	}


	public void setListener(callbackListener listener) {
		this.listener = listener;
	}

	public void setData(List<SearchArticleItem> article_list) {
		this.article_list = article_list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return article_list.size();
	}

	@Override
	public Object getItem(int position) {
		return article_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder4 holder4;
		// Only a new row is inflated and has its children looked up; a recycled row reuses the
		// ViewHolder4 in its tag.
		if (convertView == null) {
			holder4 = new ViewHolder4();
			convertView = View.inflate(context,R.layout.third_article_column_item, null);
			holder4.first_type_layout = (LinearLayout) convertView.findViewById(R.id.first_type_layout);
			holder4.complex_layout = (LinearLayout) convertView.findViewById(R.id.complex_layout);
			holder4.has_three_picture_layout = (LinearLayout) convertView.findViewById(R.id.has_three_picture_layout);
			holder4.zhuanti_type_layout = (LinearLayout) convertView.findViewById(R.id.zhuanti_type_layout);
			holder4.cartoon_type_layout = (LinearLayout) convertView.findViewById(R.id.cartoon_type_layout);
			holder4.fl_layout = (FrameLayout) convertView.findViewById(R.id.fl_layout);
			
			holder4.doctor_photo = (CircularImage) convertView.findViewById(R.id.iv_img);
			holder4.has_one_picture = (ImageView) convertView.findViewById(R.id.has_one_picture);
			holder4.iv_first_pic = (ImageView) convertView.findViewById(R.id.iv_first_pic);
			holder4.iv_second_pic = (ImageView) convertView.findViewById(R.id.iv_second_pic);
			holder4.iv_third_pic = (ImageView) convertView.findViewById(R.id.iv_third_pic);
			holder4.iv_zhuanti_image = (ImageView) convertView.findViewById(R.id.iv_zhuanti_image);
			holder4.iv_cartoon_image = (ImageView) convertView.findViewById(R.id.iv_cartoon_image);
			holder4.video_pic = (ImageView) convertView.findViewById(R.id.video_pic);
			
			holder4.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
			holder4.tv_first_title = (TextView) convertView.findViewById(R.id.tv_first_title);
			holder4.tv_discription = (TextView) convertView.findViewById(R.id.tv_discription);
			holder4.doctor_hospital = (TextView) convertView.findViewById(R.id.doctor_hospital);
			holder4.zhuanti_third_title = (TextView) convertView.findViewById(R.id.zhuanti_third_title);
			holder4.cartoon_fourth_title = (TextView) convertView.findViewById(R.id.cartoon_fourth_title);
			
			convertView.setTag(holder4);
		} else {
			holder4 = (ViewHolder4) convertView.getTag();
		}

		final SearchArticleItem bean = article_list.get(position);
		// articletype is checked before type, so articletype 2 or 9 decides the layout whatever
		// type holds. Each branch sets the top layouts' visibility again, because a recycled row
		// keeps the layout chosen for its previous item.
		if(bean.articletype == 2){//漫画
			holder4.complex_layout.setVisibility(View.GONE);
			holder4.zhuanti_type_layout.setVisibility(View.GONE);
			holder4.cartoon_type_layout.setVisibility(View.VISIBLE);
			holder4.cartoon_fourth_title.setText(bean.title);
			
			// The placeholder is set before the load starts so a recycled row does not keep
			// showing its previous item's picture while loading.
			holder4.iv_cartoon_image.setImageResource(R.drawable.none_pic);
			// holder4 is assigned in two places and so is not effectively final; this final copy
			// lets the anonymous listener reach the view.
			final ViewHolder4 holder = holder4;
			// Reads the first url of the item; the other urls are not used for this layout.
			imageLoader.displayImage(bean.imageurl.get(0),holder4.iv_cartoon_image,DisplayOptions.getOption(), new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,Bitmap loadedImage) {
					if (loadedImage != null) {
						// Height keeps the bitmap's aspect ratio at the target width, multiplying
						// before dividing so integer math loses little: a 600 x 400 bitmap with
						// width 1020 gets 400 * 1020 / 600 = 680.
						int height = loadedImage.getHeight()*width/loadedImage.getWidth();
						// The changed params are set back so the view is laid out again at the new
						// size.
						ViewGroup.LayoutParams lp = holder.iv_cartoon_image.getLayoutParams();
						lp.width = width;
						lp.height = height;
						holder.iv_cartoon_image.setLayoutParams(lp);
					}
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
				}

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
			});
		}else if(bean.articletype == 9){//视频
			// The video layout reuses complex_layout with fl_layout shown and every picture area
			// hidden.
			holder4.complex_layout.setVisibility(View.VISIBLE);
			holder4.fl_layout.setVisibility(View.VISIBLE);
			holder4.first_type_layout.setVisibility(View.GONE);
			holder4.zhuanti_type_layout.setVisibility(View.GONE);
			holder4.cartoon_type_layout.setVisibility(View.GONE);
			holder4.has_three_picture_layout.setVisibility(View.GONE);
			holder4.has_one_picture.setVisibility(View.GONE);
			
			holder4.video_pic.setImageResource(R.drawable.none_pic);
			// Without any url only the placeholder stays; the listener passed here has no code in
			// any callback.
			if (bean.imageurl.size()!=0) {
				imageLoader.displayImage(bean.imageurl.get(0), holder4.video_pic, DisplayOptions.getOption(), new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						
					}
					
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
				});
			}
			// Author photo, name and organization are filled the same way here and in the type 1
			// branches.
			holder4.doctor_photo.setImageResource(R.drawable.none_pic);
			imageLoader.displayImage(
					bean.mpheadimageurl,
					holder4.doctor_photo,
					DisplayOptions.getOption());
			holder4.doctor_name.setText(bean.mpname);
			holder4.doctor_hospital.setText(bean.mporgname);
			holder4.tv_first_title.setText(bean.title);
			
		}else{
		// type is read only when articletype is neither 2 nor 9.
		int type = bean.type;
		if(type == 1){//普通帖子
			// The number of urls picks the layout: 0 shows text only, 1 shows has_one_picture, 2
			// or more show the three-picture row.
			int count = bean.imageurl.size();
			if(count == 0){//没有图片
				holder4.complex_layout.setVisibility(View.VISIBLE);
				holder4.first_type_layout.setVisibility(View.VISIBLE);
				holder4.zhuanti_type_layout.setVisibility(View.GONE);
				holder4.cartoon_type_layout.setVisibility(View.GONE);
				holder4.has_three_picture_layout.setVisibility(View.GONE);
				holder4.fl_layout.setVisibility(View.GONE);
				holder4.has_one_picture.setVisibility(View.GONE);
				
				holder4.tv_discription.setText(bean.description);
				holder4.doctor_photo.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(
						bean.mpheadimageurl,
						holder4.doctor_photo,
						DisplayOptions.getOption());
				holder4.doctor_name.setText(bean.mpname);
				holder4.doctor_hospital.setText(bean.mporgname);
				holder4.tv_first_title.setText(bean.title);
				holder4.tv_discription.setText(bean.description);
			}else if(count == 1){//一张图片
				holder4.first_type_layout.setVisibility(View.VISIBLE);
				holder4.complex_layout.setVisibility(View.VISIBLE);
				holder4.zhuanti_type_layout.setVisibility(View.GONE);
				holder4.cartoon_type_layout.setVisibility(View.GONE);
				holder4.has_three_picture_layout.setVisibility(View.GONE);
				holder4.fl_layout.setVisibility(View.GONE);
				holder4.has_one_picture.setVisibility(View.VISIBLE);
				
				// Both images get the placeholder first, then the author photo and the single
				// picture load separately.
				holder4.doctor_photo.setImageResource(R.drawable.none_pic);
				holder4.has_one_picture.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(
						bean.mpheadimageurl,
						holder4.doctor_photo,
						DisplayOptions.getOption());
				imageLoader.displayImage(bean.imageurl.get(0),holder4.has_one_picture,DisplayOptions.getOption());
				holder4.doctor_name.setText(bean.mpname);
				holder4.doctor_hospital.setText(bean.mporgname);
				holder4.tv_first_title.setText(bean.title);
				holder4.tv_discription.setText(bean.description);
			}else{//三张图片
				holder4.complex_layout.setVisibility(View.VISIBLE);
				holder4.first_type_layout.setVisibility(View.GONE);
				holder4.zhuanti_type_layout.setVisibility(View.GONE);
				holder4.cartoon_type_layout.setVisibility(View.GONE);
				holder4.fl_layout.setVisibility(View.GONE);
				holder4.has_three_picture_layout.setVisibility(View.VISIBLE);
				holder4.doctor_photo.setImageResource(R.drawable.none_pic);
				holder4.iv_first_pic.setImageResource(R.drawable.none_pic);
				holder4.iv_second_pic.setImageResource(R.drawable.none_pic);
				holder4.iv_third_pic.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(
						bean.mpheadimageurl,
						holder4.doctor_photo,
						DisplayOptions.getOption());
				imageLoader.displayImage(bean.imageurl.get(0),holder4.iv_first_pic,DisplayOptions.getOption());
				imageLoader.displayImage(bean.imageurl.get(1),holder4.iv_second_pic,DisplayOptions.getOption());
				// The third picture loads only when a third url exists; with exactly two urls the
				// third slot keeps none_pic.
				if (count > 2) {
					imageLoader.displayImage(bean.imageurl.get(2),holder4.iv_third_pic,DisplayOptions.getOption());
				}
				holder4.doctor_name.setText(bean.mpname);
				holder4.doctor_hospital.setText(bean.mporgname);
				holder4.tv_first_title.setText(bean.title);
				holder4.tv_discription.setText(bean.description);

			}
		}else{//专题
			// Any type other than 1 uses the zhuanti layout.
			holder4.complex_layout.setVisibility(View.GONE);
			holder4.zhuanti_type_layout.setVisibility(View.VISIBLE);
			holder4.cartoon_type_layout.setVisibility(View.GONE);
			
			holder4.zhuanti_third_title.setText(bean.title);
			holder4.iv_zhuanti_image.setImageResource(R.drawable.none_pic);
			final ViewHolder4 holder = holder4;
			// Same first-url load and width scaling as the cartoon branch, applied to
			// iv_zhuanti_image.
			imageLoader.displayImage(bean.imageurl.get(0),holder4.iv_zhuanti_image,DisplayOptions.getOption(), new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,Bitmap loadedImage) {
					if (loadedImage != null) {
						int height = loadedImage.getHeight()*width/loadedImage.getWidth();
						ViewGroup.LayoutParams lp = holder.iv_zhuanti_image.getLayoutParams();
						lp.width = width;
						lp.height = height;
						holder.iv_zhuanti_image.setLayoutParams(lp);
					}
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,FailReason arg2) {
				}

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}
			});
		}
		}
		return convertView;
	}

	/**
	 * Static so a holder keeps no reference to the adapter; it stores every view that any branch
	 * of getView may touch.
	 */
	private static class ViewHolder4 {
		LinearLayout first_type_layout;
		LinearLayout complex_layout;
		LinearLayout has_three_picture_layout;
		LinearLayout zhuanti_type_layout;
		LinearLayout cartoon_type_layout;
		FrameLayout fl_layout;
		
		CircularImage doctor_photo;
		ImageView has_one_picture;
		ImageView iv_first_pic;
		ImageView iv_second_pic;
		ImageView iv_third_pic;
		ImageView iv_zhuanti_image;
		ImageView iv_cartoon_image;
		ImageView video_pic;
		
		TextView doctor_name;
		TextView tv_first_title;
		TextView tv_discription;
		TextView doctor_hospital;
		TextView zhuanti_third_title;
		TextView cartoon_fourth_title;
	}

	/**
	 * Two callbacks, each taking an int; setListener stores the implementation in listener.
	 */
	public interface callbackListener {
		void clickAddAttention(int p);
		void clickCancelAttention(int p);
	}
	
}
