/*
 * Binds a home-feed list of HomePageBean rows into one shared row layout (new_homepage_item) and
 * shows one section per row while hiding the others. getView first reads isrefreshshow, then
 * articletype (2 and 9 have their own layouts), and then for other articles reads type (1 for
 * articles with a layout that depends on image count, 97 for topics, anything else for a banner).
 * Images load through the shared ImageLoader, and some of them are resized after loading to the
 * adapter's content width. Taps on the follow button go to the host's callbackListener, or to a
 * confirmation dialog when the author is already followed.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.HomePageBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class NewHomePageAdapter extends BaseAdapter {
	/**
	 * Backing list; the constructor and both setters replace this reference rather than copying
	 * the items.
	 */
	List<HomePageBean> list = new ArrayList<HomePageBean>();
	Context context;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Receives follow and unfollow actions; it must be set through setListener before a follow
	 * button is tapped, because the click handlers call it without a null check.
	 */
	callbackListener listener;
	/**
	 * Pixel width that full-width images are scaled to, computed once in the constructor.
	 */
	private int width;

	public NewHomePageAdapter(Context context, List<HomePageBean> list, int width) {
		this.context = context;
		this.list = list;
		// Subtracts Utils.dip2px(context, 20) from the width passed in, e.g. 1080 minus 60 gives
		// 1020 when that call returns 60.
		this.width = width - Utils.dip2px(context, 20);
	}
	public void setListener(callbackListener listener){
		this.listener =listener;
	}
	public void setData(List<HomePageBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	/**
	 * Swaps the data without refreshing; the caller must call notifyDataSetChanged itself before
	 * the list next lays out, or getCount and the rows can disagree.
	 */
	public void setDataNoNotify(List<HomePageBean> list) {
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

		// Ids are just positions, so they shift when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The bean is read once here and captured by the image and click callbacks below.
		final HomePageBean bean = list.get(position);
		int articletype = bean.articletype;
		// Inflates and looks up every view only for a new row; recycled rows reuse the cached
		// ViewHolder from the tag, so every branch below must reset the visibility of everything
		// it depends on.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.new_homepage_item,
					null);
			holder.cilck_refresh=(LinearLayout) convertView.findViewById(R.id.cilck_refresh);
			holder.first_type_layout=(LinearLayout) convertView.findViewById(R.id.first_type_layout);
			holder.complex_layout=(LinearLayout) convertView.findViewById(R.id.complex_layout);
			holder.has_three_picture_layout=(LinearLayout) convertView.findViewById(R.id.has_three_picture_layout);
			holder.zhuanti_type_layout=(LinearLayout) convertView.findViewById(R.id.zhuanti_type_layout);
			holder.cartoon_type_layout=(LinearLayout) convertView.findViewById(R.id.cartoon_type_layout);
			holder.huati_layout=(LinearLayout) convertView.findViewById(R.id.huati_layout);

			holder.doctor_photo=(CircularImage) convertView.findViewById(R.id.iv_img);
			holder.fl_layout=(FrameLayout) convertView.findViewById(R.id.fl_layout);
			holder.has_one_picture=(ImageView) convertView.findViewById(R.id.has_one_picture);
			holder.iv_first_pic=(ImageView) convertView.findViewById(R.id.iv_first_pic);
			holder.iv_second_pic=(ImageView) convertView.findViewById(R.id.iv_second_pic);
			holder.iv_third_pic=(ImageView) convertView.findViewById(R.id.iv_third_pic);
			holder.iv_zhuanti_image=(ImageView) convertView.findViewById(R.id.iv_zhuanti_image);
			holder.iv_cartoon_image=(ImageView) convertView.findViewById(R.id.iv_cartoon_image);
			holder.video_pic=(ImageView) convertView.findViewById(R.id.video_pic);

			holder.btn_add_attontion=(Button) convertView.findViewById(R.id.btn_add_attention);


			holder.num_reply=(TextView) convertView.findViewById(R.id.num_reply);
			holder.num_agree=(TextView) convertView.findViewById(R.id.num_agree);
			holder.huati_discription=(TextView) convertView.findViewById(R.id.huati_discription);
			holder.doctor_name=(TextView) convertView.findViewById(R.id.doctor_name);
			holder.tv_first_title=(TextView) convertView.findViewById(R.id.tv_first_title);
			holder.tv_discription=(TextView) convertView.findViewById(R.id.tv_discription);
			holder.doctor_hospital=(TextView) convertView.findViewById(R.id.doctor_hospital);
			holder.zhuanti_third_title=(TextView) convertView.findViewById(R.id.zhuanti_third_title);
			holder.cartoon_fourth_title=(TextView) convertView.findViewById(R.id.cartoon_fourth_title);

			holder.view_line=convertView.findViewById(R.id.view_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A refresh row shows only the click-to-refresh strip and hides all content sections and
		// the divider.
		if(list.get(position).isrefreshshow){
			holder.cilck_refresh.setVisibility(View.VISIBLE);
			holder.huati_layout.setVisibility(View.GONE);
			holder.complex_layout.setVisibility(View.GONE);
			holder.zhuanti_type_layout.setVisibility(View.GONE);
			holder.cartoon_type_layout.setVisibility(View.GONE);
			holder.view_line.setVisibility(View.GONE);
		}else{
			// Undoes the refresh-row state first, because a recycled view may have last shown a
			// refresh row; the branches below then hide what they don't use.
			holder.cilck_refresh.setVisibility(View.GONE);
			holder.huati_layout.setVisibility(View.VISIBLE);
			holder.complex_layout.setVisibility(View.VISIBLE);
			holder.zhuanti_type_layout.setVisibility(View.VISIBLE);
			holder.cartoon_type_layout.setVisibility(View.VISIBLE);
			holder.view_line.setVisibility(View.VISIBLE);

			// Cartoon row: title plus one image at full width; bean.imageurl must hold at least
			// one URL because get(0) is called directly.
			if(articletype==2){
				holder.huati_layout.setVisibility(View.GONE);
				holder.complex_layout.setVisibility(View.GONE);
				holder.zhuanti_type_layout.setVisibility(View.GONE);
				holder.cartoon_type_layout.setVisibility(View.VISIBLE);
				holder.cartoon_fourth_title.setText(bean.title);
				// Puts the placeholder in before loading so a recycled view never briefly shows
				// the previous row's picture.
				holder.iv_cartoon_image.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(bean.imageurl.get(0),holder.iv_cartoon_image,DisplayOptions.getOption(),new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if(loadedImage!=null){
							// Keeps the image's aspect ratio at the fixed width; multiplying
							// before dividing keeps integer precision, e.g. width 1020 with an
							// 800x600 bitmap gives 1020*600/800 = 765.
							int height=width*loadedImage.getHeight()/loadedImage.getWidth();
							ViewGroup.LayoutParams lp=holder.iv_cartoon_image.getLayoutParams();
							lp.width=width;
							lp.height=height;
							holder.iv_cartoon_image.setLayoutParams(lp);
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {}

				});
			}else if(articletype==9){
				holder.huati_layout.setVisibility(View.GONE);
				holder.complex_layout.setVisibility(View.VISIBLE);
				holder.fl_layout.setVisibility(View.VISIBLE);
				holder.first_type_layout.setVisibility(View.GONE);
				holder.zhuanti_type_layout.setVisibility(View.GONE);
				holder.cartoon_type_layout.setVisibility(View.GONE);
				holder.has_three_picture_layout.setVisibility(View.GONE);
				holder.has_one_picture.setVisibility(View.GONE);
				holder.video_pic.setImageResource(R.drawable.none_pic);
				if(bean.imageurl.size()!=0){
					imageLoader.displayImage(bean.imageurl.get(0),holder.video_pic,DisplayOptions.getOption(),new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if(loadedImage!=null){
								int height=width*loadedImage.getHeight()/loadedImage.getWidth();
								// The resize targets video_pic, which is the view this image is
								// loaded into.
								ViewGroup.LayoutParams lp=holder.video_pic.getLayoutParams();
								lp.width=width;
								lp.height=height;
								holder.video_pic.setLayoutParams(lp);
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {}

					});

				}
				// Follow button is always hidden for this row type, though its click listener is
				// still attached below.
				holder.btn_add_attontion.setVisibility(View.GONE);

				holder.doctor_photo.setImageResource(R.drawable.none_pic);
				imageLoader.displayImage(bean.mpheadimageurl, holder.doctor_photo, DisplayOptions.getOption());
				holder.doctor_name.setText(bean.mpname);

				holder.doctor_hospital.setText(bean.mporgname);

				holder.tv_first_title.setText(bean.title);
			}else{
				// type is only checked for rows whose articletype is neither 2 nor 9.
				int type=bean.type;
				// Regular article: the follow button depends on the author, and the layout depends
				// on how many image URLs there are.
				if(type==1){
					int count = list.get(position).imageurl.size();
					// mpid 0 means no author to follow, so the button is hidden.
					if(bean.mpid==0){
						holder.btn_add_attontion.setVisibility(View.GONE);
					}else{
						// mpfollow 0 gets the green "+ 关注" style; any other value gets the grey
						// "已关注" style.
						if(bean.mpfollow==0){
							holder.btn_add_attontion.setText("+ 关注");
							holder.btn_add_attontion.setTextColor(context.getResources().getColor(R.color.gre_color));
							holder.btn_add_attontion.setBackgroundResource(R.drawable.pay_attention_to);
							holder.btn_add_attontion.setVisibility(View.VISIBLE);
						}else{
							holder.btn_add_attontion.setText("已关注");
							holder.btn_add_attontion.setVisibility(View.VISIBLE);
							holder.btn_add_attontion.setTextColor(context.getResources().getColor(R.color.hui_color));
							holder.btn_add_attontion.setBackgroundResource(R.drawable.already_attention);
						}
					}
					// No images: author header, title and description only.
					if (count==0){
						holder.huati_layout.setVisibility(View.GONE);
						holder.complex_layout.setVisibility(View.VISIBLE);
						holder.first_type_layout.setVisibility(View.VISIBLE);
						holder.zhuanti_type_layout.setVisibility(View.GONE);
						holder.cartoon_type_layout.setVisibility(View.GONE);
						holder.has_three_picture_layout.setVisibility(View.GONE);
						holder.has_one_picture.setVisibility(View.GONE);
						holder.fl_layout.setVisibility(View.GONE);
						holder.tv_discription.setText(bean.description);

						holder.doctor_photo.setImageResource(R.drawable.none_pic);
						imageLoader.displayImage(bean.mpheadimageurl, holder.doctor_photo, DisplayOptions.getOption());
						holder.doctor_name.setText(bean.mpname);

						holder.doctor_hospital.setText(bean.mporgname);

						holder.tv_first_title.setText(bean.title);
						holder.tv_discription.setText(bean.description);

					}else if(count==1){
						holder.huati_layout.setVisibility(View.GONE);
						holder.first_type_layout.setVisibility(View.VISIBLE);
						holder.complex_layout.setVisibility(View.VISIBLE);
						holder.zhuanti_type_layout.setVisibility(View.GONE);
						holder.cartoon_type_layout.setVisibility(View.GONE);
						holder.has_three_picture_layout.setVisibility(View.GONE);
						holder.has_one_picture.setVisibility(View.VISIBLE);
						holder.fl_layout.setVisibility(View.GONE);
						holder.doctor_photo.setImageResource(R.drawable.none_pic);
						holder.has_one_picture.setImageResource(R.drawable.none_pic);
						imageLoader.displayImage(bean.mpheadimageurl, holder.doctor_photo, DisplayOptions.getOption());
						imageLoader.displayImage(bean.imageurl.get(0), holder.has_one_picture, DisplayOptions.getOption());
						holder.doctor_name.setText(bean.mpname);

						holder.doctor_hospital.setText(bean.mporgname);

						holder.tv_first_title.setText(bean.title);
						holder.tv_discription.setText(bean.description);
					}else{
						holder.huati_layout.setVisibility(View.GONE);
						holder.complex_layout.setVisibility(View.VISIBLE);
						holder.first_type_layout.setVisibility(View.GONE);
						holder.zhuanti_type_layout.setVisibility(View.GONE);
						holder.cartoon_type_layout.setVisibility(View.GONE);
						holder.has_three_picture_layout.setVisibility(View.VISIBLE);
						holder.fl_layout.setVisibility(View.GONE);
						holder.doctor_photo.setImageResource(R.drawable.none_pic);
						holder.iv_first_pic.setImageResource(R.drawable.none_pic);
						holder.iv_second_pic.setImageResource(R.drawable.none_pic);
						holder.iv_third_pic.setImageResource(R.drawable.none_pic);
						imageLoader.displayImage(bean.mpheadimageurl, holder.doctor_photo, DisplayOptions.getOption());
						imageLoader.displayImage(bean.imageurl.get(0), holder.iv_first_pic, DisplayOptions.getOption());
						imageLoader.displayImage(bean.imageurl.get(1), holder.iv_second_pic, DisplayOptions.getOption());
						if(count>2){
							imageLoader.displayImage(bean.imageurl.get(2), holder.iv_third_pic, DisplayOptions.getOption());
						}
						holder.doctor_name.setText(bean.mpname);

						holder.doctor_hospital.setText(bean.mporgname);

						holder.tv_first_title.setText(bean.title);
						holder.tv_discription.setText(bean.description);

					}
				}else if(type==97){
					holder.num_reply.setText(bean.commentcount+"个回复");
					holder.num_agree.setText(bean.diggcount+"个赞同");
					holder.huati_discription.setText(bean.title);
					holder.huati_layout.setVisibility(View.VISIBLE);
					holder.complex_layout.setVisibility(View.GONE);
					holder.zhuanti_type_layout.setVisibility(View.GONE);
					holder.cartoon_type_layout.setVisibility(View.GONE);
				}else{
					holder.huati_layout.setVisibility(View.GONE);
					holder.complex_layout.setVisibility(View.GONE);
					holder.zhuanti_type_layout.setVisibility(View.VISIBLE);
					holder.cartoon_type_layout.setVisibility(View.GONE);
					holder.zhuanti_third_title.setText(bean.title);
					holder.iv_zhuanti_image.setImageResource(R.drawable.none_pic);
					imageLoader.displayImage(bean.imageurl.get(0), holder.iv_zhuanti_image, DisplayOptions.getOption(),new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							if(loadedImage!=null){
								int height=width*loadedImage.getHeight()/loadedImage.getWidth();
								ViewGroup.LayoutParams lp=holder.iv_zhuanti_image.getLayoutParams();
								lp.width=width;
								lp.height=height;
								holder.iv_zhuanti_image.setLayoutParams(lp);
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
				}
			}
		}
		// Same holder as above; the anonymous listener below uses this reference.
		final ViewHolder finalHolder = holder;
		// The listener is replaced on every bind so a recycled button reports this row's position
		// and bean, not an earlier one's.
		holder.btn_add_attontion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// mpfollow is read from the list when the tap happens, not when the row was bound.
				// Since this adapter never changes mpfollow itself, the host must update the bean
				// and refresh for the button to switch state.
				if(list.get(position).mpfollow ==1){
					showDialog(bean.mpid);
				}else {
					// Passes the author avatar view, likely for an animation, along with author
					// id, article id, avatar URL and row position.
					listener.clickAddAttention(finalHolder.doctor_photo,bean.mpid,bean.id,bean.mpheadimageurl,position);
				}

			}
		});

		return convertView;
	}
	/*
	 * 弹出dialog
	 */
	public void showDialog(final long doctorId) {
		new AlertDialog(context)
				.builder()
				.setMsg("\n确认取消关注?\n")
				.setCancelable(false)
				.setPositiveButton(
						"确定",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								listener.clickCancelAttention(doctorId);
							}
						})
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				}).show();
	}

	/**
	 * Holds the lookups from the first inflate; it is stored as the row view's tag and fetched
	 * again on recycling.
	 */
	public class ViewHolder {
		LinearLayout cilck_refresh,first_type_layout,complex_layout,has_three_picture_layout,zhuanti_type_layout,cartoon_type_layout,huati_layout;
		CircularImage doctor_photo;
		ImageView has_one_picture,iv_first_pic,iv_second_pic,iv_third_pic,iv_zhuanti_image,iv_cartoon_image,video_pic;
		Button btn_add_attontion;
		TextView num_reply,num_agree,huati_discription,doctor_name,tv_first_title,tv_discription,
				doctor_hospital,zhuanti_third_title,cartoon_fourth_title;
		View view_line;
		FrameLayout fl_layout;
	}

	/**
	 * Implemented by the host screen to do the follow and unfollow work; clickCancelAttention
	 * receives the author id given to showDialog.
	 */
	public interface callbackListener{
		void clickAddAttention(View animView,int mpid,long id,String mpheadimageurl,int position);
		void clickCancelAttention(long id);
	}
}
