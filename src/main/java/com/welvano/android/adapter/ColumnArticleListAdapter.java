/*
 * Renders a column's articles in one recycled row layout that holds several alternative sections,
 * showing only the one that fits each article. Rows with articletype 2 use the cartoon section and
 * articletype 9 the video frame. Other rows choose by type: type 1 picks a text, one-picture or
 * three-picture layout from the number of image URLs, and any other type uses the zhuanti section.
 * For the cartoon, video and zhuanti images, a load listener resizes the view to the adapter's
 * width at the bitmap's aspect ratio, while ViewHolder4 caches child views between recycled rows.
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
import com.welvano.android.bean.ColumnArticle;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ColumnArticleListAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor and by setData with the caller's list, which is used directly,
     * so changes to that list appear after notifyDataSetChanged.
     */
    List<ColumnArticle> list = new ArrayList<ColumnArticle>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    Context context;
    /**
     * Target width in pixels for the width-scaled images; each height is derived from it per
     * bitmap in the load listeners.
     */
    private int width;

    public ColumnArticleListAdapter(Context context, List<ColumnArticle> list, int width) {
        this.context = context;
        this.list = list;
        this.width = width;
    }

    /**
     * Swaps in a new list and asks the attached list view to rebind every visible row.
     */
    public void setData(List<ColumnArticle> list) {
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
        // A null convertView means there is no row to recycle, so the layout is inflated once and
        // its children are cached in the tag; later calls reuse that holder instead of calling
        // findViewById again.
        if (convertView == null) {
            holder = new ViewHolder4();
            convertView = View.inflate(context, R.layout.column_article_item, null);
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
            holder.iv_zhuanti_image = (ImageView) convertView.findViewById(R.id.iv_zhuanti_image);
            holder.iv_cartoon_image = (ImageView) convertView.findViewById(R.id.iv_cartoon_image);
            holder.video_pic = (ImageView) convertView.findViewById(R.id.video_pic);
            holder.tv_first_title = (TextView) convertView.findViewById(R.id.tv_first_title);
            holder.tv_discription = (TextView) convertView.findViewById(R.id.tv_discription);
            holder.zhuanti_third_title = (TextView) convertView.findViewById(R.id.zhuanti_third_title);
            holder.cartoon_fourth_title = (TextView) convertView.findViewById(R.id.cartoon_fourth_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder4) convertView.getTag();
        }
        ColumnArticle bean = list.get(position);
        // A recycled row may have shown any other kind of article, so each branch sets the
        // visibility of the sections it relies on before filling them.
        if (bean.articletype == 2) {
            holder.complex_layout.setVisibility(View.GONE);
            holder.zhuanti_type_layout.setVisibility(View.GONE);
            holder.cartoon_type_layout.setVisibility(View.VISIBLE);
            holder.cartoon_fourth_title.setText(bean.title);
            // The placeholder is set before loading so a recycled row does not show the previous
            // article's picture while the new one downloads; with no URL it stays as the final
            // image.
            holder.iv_cartoon_image.setImageResource(R.drawable.none_pic);
            if (bean.imageurl.size() != 0) {
                // Only the first URL is shown for a cartoon.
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
                            // Height keeps the bitmap's aspect ratio at the adapter width, using
                            // integer division: a 400 by 300 bitmap with width 1080 gives 300 *
                            // 1080 / 400 = 810.
                            int height = loadedImage.getHeight() * width / loadedImage.getWidth();
                            // The view's existing layout params are edited in place and set back,
                            // so the view is laid out again at the new size.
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
        } else if (bean.articletype == 9) {
            //视频
            holder.complex_layout.setVisibility(View.VISIBLE);
            // The video frame is shown while the other sections and both picture views are hidden;
            // the title still goes into tv_first_title below.
            holder.fl_layout.setVisibility(View.VISIBLE);
            holder.first_type_layout.setVisibility(View.GONE);
            holder.zhuanti_type_layout.setVisibility(View.GONE);
            holder.cartoon_type_layout.setVisibility(View.GONE);
            holder.has_three_picture_layout.setVisibility(View.GONE);
            holder.has_one_picture.setVisibility(View.GONE);
            // Follows the same placeholder-then-load pattern as the cartoon row, with the same
            // width-based resize once the bitmap arrives.
            holder.video_pic.setImageResource(R.drawable.none_pic);
            if (bean.imageurl.size() != 0) {
                imageLoader.displayImage(bean.imageurl.get(0), holder.video_pic, DisplayOptions.getOption(), new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            int height = loadedImage.getHeight() * width / loadedImage.getWidth();
                            ViewGroup.LayoutParams lp = holder.video_pic.getLayoutParams();
                            lp.width = width;
                            lp.height = height;
                            holder.video_pic.setLayoutParams(lp);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            holder.tv_first_title.setText(bean.title);

        } else {
            // For every articletype other than 2 and 9, the section is chosen by type and, within
            // type 1, by how many image URLs the article carries.
            int type_info = bean.type;
            if (type_info == 1) {
                int count = bean.imageurl.size();
                // With no images, only the title and description text section shows.
                if (count == 0) {
                    holder.complex_layout.setVisibility(View.VISIBLE);
                    holder.first_type_layout.setVisibility(View.VISIBLE);
                    holder.zhuanti_type_layout.setVisibility(View.GONE);
                    holder.cartoon_type_layout.setVisibility(View.GONE);
                    holder.fl_layout.setVisibility(View.GONE);
                    holder.has_three_picture_layout.setVisibility(View.GONE);
                    holder.has_one_picture.setVisibility(View.GONE);
                    holder.tv_first_title.setText(bean.title);
                    holder.tv_discription.setText(bean.description);
                } else if (count == 1) {
                    holder.first_type_layout.setVisibility(View.VISIBLE);
                    holder.complex_layout.setVisibility(View.VISIBLE);
                    holder.zhuanti_type_layout.setVisibility(View.GONE);
                    holder.cartoon_type_layout.setVisibility(View.GONE);
                    holder.fl_layout.setVisibility(View.GONE);
                    holder.has_three_picture_layout.setVisibility(View.GONE);
                    holder.has_one_picture.setVisibility(View.VISIBLE);
                    holder.has_one_picture.setImageResource(R.drawable.none_pic);
                    imageLoader.displayImage(bean.imageurl.get(0), holder.has_one_picture, DisplayOptions.getOption());
                    holder.tv_first_title.setText(bean.title);
                    holder.tv_discription.setText(bean.description);
                } else {
                    holder.complex_layout.setVisibility(View.VISIBLE);
                    holder.first_type_layout.setVisibility(View.GONE);
                    holder.zhuanti_type_layout.setVisibility(View.GONE);
                    holder.cartoon_type_layout.setVisibility(View.GONE);
                    holder.fl_layout.setVisibility(View.GONE);
                    holder.has_three_picture_layout.setVisibility(View.VISIBLE);
                    holder.iv_first_pic.setImageResource(R.drawable.none_pic);
                    holder.iv_second_pic.setImageResource(R.drawable.none_pic);
                    holder.iv_third_pic.setImageResource(R.drawable.none_pic);
                    imageLoader.displayImage(bean.imageurl.get(0), holder.iv_first_pic, DisplayOptions.getOption());
                    imageLoader.displayImage(bean.imageurl.get(1), holder.iv_second_pic, DisplayOptions.getOption());
                    // With exactly two URLs the third slot keeps the placeholder; URLs beyond the
                    // third are not shown.
                    if (count > 2) {
                        imageLoader.displayImage(bean.imageurl.get(2), holder.iv_third_pic, DisplayOptions.getOption());
                    }
                    holder.tv_first_title.setText(bean.title);
                    holder.tv_discription.setText(bean.description);
                }
            } else {
                // Any type other than 1 uses the zhuanti section with a single width-scaled image.
                holder.complex_layout.setVisibility(View.GONE);
                holder.zhuanti_type_layout.setVisibility(View.VISIBLE);
                holder.cartoon_type_layout.setVisibility(View.GONE);
                holder.fl_layout.setVisibility(View.GONE);
                holder.zhuanti_third_title.setText(bean.title);
                holder.iv_zhuanti_image.setImageResource(R.drawable.none_pic);
                // A final alias of the holder so that the anonymous listener below can capture it.
                final ViewHolder4 mviewHolder = holder;
                if (bean.imageurl.size() != 0) {
                    imageLoader.displayImage(bean.imageurl.get(0), holder.iv_zhuanti_image, DisplayOptions.getOption(), new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                int height = loadedImage.getHeight() * width / loadedImage.getWidth();
                                ViewGroup.LayoutParams lp = mviewHolder.iv_zhuanti_image.getLayoutParams();
                                lp.width = width;
                                lp.height = height;
                                mviewHolder.iv_zhuanti_image.setLayoutParams(lp);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
        }
        return convertView;
    }

    /**
     * Caches one row's child views as that row's tag; being static, it holds no reference to the
     * adapter.
     */
    private static class ViewHolder4 {

        LinearLayout first_type_layout;
        LinearLayout complex_layout;
        LinearLayout has_three_picture_layout;
        LinearLayout zhuanti_type_layout;
        LinearLayout cartoon_type_layout;
        FrameLayout fl_layout;
        ImageView has_one_picture;
        ImageView iv_first_pic;
        ImageView iv_second_pic;
        ImageView iv_third_pic;
        ImageView iv_zhuanti_image;
        ImageView iv_cartoon_image;
        ImageView video_pic;
        TextView tv_first_title;
        TextView tv_discription;
        TextView zhuanti_third_title;
        TextView cartoon_fourth_title;
    }
}
