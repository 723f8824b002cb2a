/*
 * Base list adapter for topic rows built from one layout that holds several styles. getView
 * inflates or reuses a row, hides its mixed-content section, and hands the row and item to the
 * subclass's bind. Subclasses call showSubject, which shows the topic section, sets the title and
 * starts loadImage. loadImage puts a placeholder in first, then resizes the image view once the
 * bitmap arrives, so its height follows the picture's aspect ratio at the fixed width.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 专题列表（column_article_item 里的专题样式）：每行是一张按屏宽等比缩放的专题大图加标题。点击由使用方处理。
 * 疾病专题 DiseaseSubjectAdapter、专题 SubjectAdapter、文章/漫画专题 ArticleSubjectAdapter。
 */
public abstract class SubjectImageAdapter<T> extends BaseAdapter {

    Context context;
    /**
     * Empty until setData, so a fresh adapter shows no rows.
     */
    ArrayList<T> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * 图片显示宽度（像素），高度按图片比例算出。
     */
    private int width;

    /**
     * Package-private, so only adapters in this package can create or extend it.
     */
    SubjectImageAdapter(Context context, int width) {
        this.context = context;
        this.width = width;
    }

    public void setData(ArrayList<T> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.column_article_item, null);
            holder = new ViewHolder();
            holder.complex_layout = (LinearLayout) convertView.findViewById(R.id.complex_layout);
            holder.zhuanti_type_layout = (LinearLayout) convertView.findViewById(R.id.zhuanti_type_layout);
            holder.cartoon_type_layout = (LinearLayout) convertView.findViewById(R.id.cartoon_type_layout);
            holder.iv_zhuanti_image = (ImageView) convertView.findViewById(R.id.iv_zhuanti_image);
            holder.zhuanti_third_title = (TextView) convertView.findViewById(R.id.zhuanti_third_title);
            // 漫画样式（ArticleSubjectAdapter 的漫画专题）
            holder.iv_cartoon_image = (ImageView) convertView.findViewById(R.id.iv_cartoon_image);
            holder.cartoon_fourth_title = (TextView) convertView.findViewById(R.id.cartoon_fourth_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind; no style set up here uses the mixed-content section.
        holder.complex_layout.setVisibility(View.GONE);
        bind(holder, list.get(position));
        return convertView;
    }

    /** 一行的内容 */
    protected abstract void bind(ViewHolder holder, T bean);

    /** 专题样式：专题大图和标题 */
    protected void showSubject(ViewHolder holder, String title, String imageurl) {
        // Hides the cartoon section in case this recycled row showed it for an earlier item.
        holder.cartoon_type_layout.setVisibility(View.GONE);
        holder.zhuanti_type_layout.setVisibility(View.VISIBLE);
        holder.zhuanti_third_title.setText(title);
        loadImage(holder.iv_zhuanti_image, imageurl);
    }

    /**
     * 先放占位图；图片载入后按宽度等比缩放
     */
    protected void loadImage(ImageView image, String imageurl) {
        // The placeholder replaces any picture left from the row's previous item while the new one
        // loads.
        image.setImageResource(R.drawable.none_pic);
        final ImageView target = image;
        imageLoader.displayImage(imageurl, target, DisplayOptions.getOption(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // When the width is 0 or the bitmap is null, the view keeps whatever layout size
                // it already has.
                if (loadedImage != null && width > 0) {
                    // 按宽度等比缩放：高 = 图高 * 显示宽 / 图宽
                    ViewGroup.LayoutParams lp = target.getLayoutParams();
                    // The width is set as well as the height, so the stored ratio matches the
                    // computed height.
                    lp.width = width;
                    // Multiplying before dividing keeps integer precision. An 800x400 bitmap at
                    // width 1080 gives 400*1080/800 = 540 px, while 400/800*1080 would give 0.
                    lp.height = loadedImage.getHeight() * width / loadedImage.getWidth();
                    target.setLayoutParams(lp);
                }
            }
        });
    }

    /**
     * Holds every section of the shared layout, so subclasses can switch between styles on one
     * recycled row.
     */
    static class ViewHolder {
        LinearLayout complex_layout;
        LinearLayout zhuanti_type_layout;
        LinearLayout cartoon_type_layout;
        ImageView iv_zhuanti_image;
        TextView zhuanti_third_title;
        ImageView iv_cartoon_image;
        TextView cartoon_fourth_title;
    }
}
