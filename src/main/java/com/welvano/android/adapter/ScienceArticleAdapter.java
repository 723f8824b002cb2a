/*
 * Shared base for article lists built on item_sciencearticle rows. getView inflates and caches
 * each row once, hides the avatar and category views on every bind, then passes the row and its
 * item to the subclass's bind, which can call showArticle to fill image, title, author and read
 * count. Subclasses only decide which item fields go where.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.CircularImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 科普文章列表（item_sciencearticle，不显示头像和分类）：配图、标题、作者、阅读数。点击由使用方处理。
 * 直播的科普 KepuAdapter、相关推荐 RecommendationAdapter、专题的文章 TopicIndexAdapter。
 */
public abstract class ScienceArticleAdapter<T> extends BaseAdapter {

    Context context;
    List<T> list = new ArrayList<T>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Package-private, so only subclasses in this package can create one; the list is kept by
     * reference.
     */
    ScienceArticleAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<T> list) {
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
            convertView = View.inflate(context, R.layout.item_sciencearticle, null);
            holder = new ViewHolder();
            holder.iv_avatar = (CircularImage) convertView.findViewById(R.id.iv_avatar);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
            holder.tv_read_num = (TextView) convertView.findViewById(R.id.tv_read_num);
            holder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, so a subclass that wants these views must make them visible again
        // inside bind.
        holder.iv_avatar.setVisibility(View.GONE);
        holder.tv_sort.setVisibility(View.GONE);
        // bind runs after the hiding so its own visibility choices win.
        bind(holder, list.get(position));
        return convertView;
    }

    /** 一行的内容 */
    protected abstract void bind(ViewHolder holder, T item);

    /**
     * 配图、标题、作者和阅读数，不显示点赞数
     */
    protected void showArticle(ViewHolder holder, String imageurl, String title, String mpname, String readNum) {
        holder.tv_zan_num.setVisibility(View.GONE);
        loadImage(holder, imageurl);
        holder.tv_content.setText(title);
        holder.tv_name.setText(mpname);
        holder.tv_read_num.setText(readNum);
    }

    /** 配图：先放占位图再加载 */
    protected void loadImage(ViewHolder holder, String imageurl) {
        // The placeholder goes in first so a recycled row does not keep showing the previous
        // article's picture while the new one loads.
        holder.iv_img.setImageResource(R.drawable.none_pic_square);
        imageLoader.displayImage(imageurl, holder.iv_img, DisplayOptions.getOption());
    }

    static class ViewHolder {
        CircularImage iv_avatar;
        ImageView iv_img;
        TextView tv_content;
        TextView tv_name;
        TextView tv_sort;
        TextView tv_read_num;
        TextView tv_zan_num;
    }
}
