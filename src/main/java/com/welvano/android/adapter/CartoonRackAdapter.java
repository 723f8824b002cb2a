/*
 * Builds one ImageView per comic page. Each view is first sized as a square of the row width and
 * shows a placeholder. Once Universal Image Loader delivers the bitmap, the view is resized to the
 * image's aspect ratio. The row width comes from the stored width or height, depending on
 * orientation, so setOrientation must be called on rotation for the rows to rebind at the new
 * width.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welvano.android.R;
import com.welvano.android.bean.CartoonReadBean;
import com.welvano.android.utils.DisplayOptions;

import java.util.ArrayList;

/**
 * 漫画阅读页：一行一张漫画图，铺满屏宽，高度按图片比例算。
 * 竖屏（orientation 0）时屏宽是 width，横屏（1）时屏宽是竖屏时的 height。
 */
public class CartoonRackAdapter extends BaseAdapter {

    Context context;
    ArrayList<CartoonReadBean> list = new ArrayList<CartoonReadBean>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private int width;
    private int height;
    private int orientation;

    public CartoonRackAdapter(Context context, ArrayList<CartoonReadBean> list, int width, int height, int orientation) {
        this.context = context;
        this.list = list;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    public void setData(ArrayList<CartoonReadBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 屏幕方向变了：0 竖屏，1 横屏。
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        notifyDataSetChanged();
    }

    /**
     * Landscape (1) uses the portrait height as the row width. Any other value, including
     * unexpected ones, falls back to width.
     */
    private int rowWidth() {
        return orientation == 1 ? height : width;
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
        // Declared final because the loading listener below captures it to resize this exact view.
        final ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView = (ImageView) convertView;
        }
        // 图片没下来之前先按屏宽占一个正方形的位置
        final int w = rowWidth();
        // Layout params are reset on every bind because a recycled view still carries the height
        // of the page it showed before.
        imageView.setLayoutParams(new AbsListView.LayoutParams(w, w));
        imageView.setImageResource(R.drawable.none_pic);
        imageLoader.displayImage(list.get(position).imageurl, imageView, DisplayOptions.getOption(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null bitmap or a zero width leaves the square size in place, which also keeps
                // the division below from dividing by zero.
                if (loadedImage != null && loadedImage.getWidth() > 0) {
                    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                    lp.width = w;
                    // For example, w 1080 and an 800x1200 bitmap give 1200 * 1080 / 800 = 1620;
                    // integer division truncates any fraction.
                    lp.height = loadedImage.getHeight() * w / loadedImage.getWidth();
                    imageView.setLayoutParams(lp);
                }
            }
        });
        return imageView;
    }
}
