/*
 * Renders common articles in a recycled row layout with several alternative sections, showing only
 * the one that matches each article. Rows with articletype 2 show the cartoon section, with its
 * first image resized to the adapter's width. Every other row picks a text-only, one-picture or
 * three-picture section from the number of image URLs. ViewHolder4 caches the row's child views as
 * the row's tag between binds.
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
import com.welvano.android.bean.CommonArticle;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class CommonArticleAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor and by setData with the caller's list, which is used directly
     * rather than copied.
     */
    List<CommonArticle> list = new ArrayList<CommonArticle>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;
    /**
     * Pixel width the cartoon image is scaled to; its height follows from each loaded bitmap.
     */
    private int width;

    public CommonArticleAdapter(Context context, List<CommonArticle> list, int width) {
        this.context = context;
        this.list = list;
        this.width = width;
    }

    /**
     * Replaces the list and has the attached view rebind every visible row.
     */
    public void setData(List<CommonArticle> list) {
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
        // The position doubles as the id, so ids shift whenever the list's contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder4 holder;
        // The row is inflated and its children looked up only when no recycled row is supplied;
        // otherwise the holder stored in the tag gives the same views without another
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder4();
            convertView = View.inflate(context, R.layout.common_article_item, null);
            holder.first_type_layout = (LinearLayout) convertView.findViewById(R.id.first_type_layout);
            holder.complex_layout = (LinearLayout) convertView.findViewById(R.id.complex_layout);
            holder.has_three_picture_layout = (LinearLayout) convertView.findViewById(R.id.has_three_picture_layout);
            holder.cartoon_type_layout = (LinearLayout) convertView.findViewById(R.id.cartoon_type_layout);
            holder.has_one_picture = (ImageView) convertView.findViewById(R.id.has_one_picture);
            holder.iv_first_pic = (ImageView) convertView.findViewById(R.id.iv_first_pic);
            holder.iv_second_pic = (ImageView) convertView.findViewById(R.id.iv_second_pic);
            holder.iv_third_pic = (ImageView) convertView.findViewById(R.id.iv_third_pic);
            holder.iv_cartoon_image = (ImageView) convertView.findViewById(R.id.iv_cartoon_image);
            holder.tv_first_title = (TextView) convertView.findViewById(R.id.tv_first_title);
            holder.tv_discription = (TextView) convertView.findViewById(R.id.tv_discription);
            holder.cartoon_fourth_title = (TextView) convertView.findViewById(R.id.cartoon_fourth_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder4) convertView.getTag();
        }
        CommonArticle bean = list.get(position);
        // Every branch sets these visibilities because a recycled row may come from another kind
        // of article; here the complex section is hidden and the cartoon section shown.
        if (bean.articletype == 2) {
            holder.complex_layout.setVisibility(View.GONE);
            holder.cartoon_type_layout.setVisibility(View.VISIBLE);
            holder.cartoon_fourth_title.setText(bean.title);
            // The placeholder is set first so a reused row never shows the previous article's
            // image while this one loads; it stays if the article has no URL.
            holder.iv_cartoon_image.setImageResource(R.drawable.none_pic);
            if (bean.imageurl.size() != 0) {
                imageLoader.displayImage(bean.imageurl.get(0), holder.iv_cartoon_image, DisplayOptions.getOption(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // Height is scaled by the same factor as width using integer math: a
                            // 600 by 900 bitmap with width 720 gives 900 * 720 / 600 = 1080.
                            int height = loadedImage.getHeight() * width / loadedImage.getWidth();
                            ViewGroup.LayoutParams lp = holder.iv_cartoon_image.getLayoutParams();
                            lp.width = width;
                            lp.height = height;
                            holder.iv_cartoon_image.setLayoutParams(lp);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        } else {
            // Every non-cartoon row chooses by image count: 0 shows text only, 1 adds a single
            // picture, and 2 or more switch to the three-picture strip.
            int count = bean.imageurl.size();
            if (count == 0) {
                holder.complex_layout.setVisibility(View.VISIBLE);
                holder.first_type_layout.setVisibility(View.VISIBLE);
                holder.cartoon_type_layout.setVisibility(View.GONE);
                holder.has_three_picture_layout.setVisibility(View.GONE);
                holder.has_one_picture.setVisibility(View.GONE);
                holder.tv_first_title.setText(bean.title);
                holder.tv_discription.setText(bean.description);
            } else if (count == 1) {
                holder.first_type_layout.setVisibility(View.VISIBLE);
                holder.complex_layout.setVisibility(View.VISIBLE);
                holder.cartoon_type_layout.setVisibility(View.GONE);
                holder.has_three_picture_layout.setVisibility(View.GONE);
                holder.has_one_picture.setVisibility(View.VISIBLE);
                // Reset before loading so the recycled view does not flash an older picture; no
                // resize listener is used, so the layout's size applies.
                holder.has_one_picture.setImageResource(R.drawable.none_pic);
                imageLoader.displayImage(bean.imageurl.get(0), holder.has_one_picture, DisplayOptions.getOption());
                holder.tv_first_title.setText(bean.title);
                holder.tv_discription.setText(bean.description);
            } else {
                holder.complex_layout.setVisibility(View.VISIBLE);
                holder.first_type_layout.setVisibility(View.GONE);
                holder.cartoon_type_layout.setVisibility(View.GONE);
                holder.has_three_picture_layout.setVisibility(View.VISIBLE);
                // All three slots are reset because a recycled row may still hold another
                // article's images.
                holder.iv_first_pic.setImageResource(R.drawable.none_pic);
                holder.iv_second_pic.setImageResource(R.drawable.none_pic);
                holder.iv_third_pic.setImageResource(R.drawable.none_pic);
                imageLoader.displayImage(bean.imageurl.get(0), holder.iv_first_pic, DisplayOptions.getOption());
                imageLoader.displayImage(bean.imageurl.get(1), holder.iv_second_pic, DisplayOptions.getOption());
                // With exactly two URLs the third slot keeps the placeholder; any URL past the
                // third is not shown.
                if (count > 2) {
                    imageLoader.displayImage(bean.imageurl.get(2), holder.iv_third_pic, DisplayOptions.getOption());
                }
                holder.tv_first_title.setText(bean.title);
                holder.tv_discription.setText(bean.description);
            }
        }
        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row; being static, it keeps no reference
     * to the adapter.
     */
    private static class ViewHolder4 {

        LinearLayout first_type_layout;
        LinearLayout complex_layout;
        LinearLayout has_three_picture_layout;
        LinearLayout cartoon_type_layout;
        ImageView has_one_picture;
        ImageView iv_first_pic;
        ImageView iv_second_pic;
        ImageView iv_third_pic;

        ImageView iv_cartoon_image;
        TextView tv_first_title;
        TextView tv_discription;
        TextView cartoon_fourth_title;
    }
}
