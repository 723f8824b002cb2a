/*
 * Binds a list of DBDatalist article records to item_newslist rows for a list widget. setData
 * swaps the backing list but does not call notifyDataSetChanged, so the caller has to notify
 * afterwards before the list redraws. getView reuses a recycled row through a ViewHolder kept in
 * the view's tag. It then fills the author, date, title and counter texts and loads the author
 * icon through the shared ImageLoader. Last, it uses articletype to choose which picture and text
 * views are visible and which picture URL is loaded.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DBDatalist;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount returns 0 until setData is called. setData stores the caller's
     * list reference instead of a copy, so later changes to that list show on the next redraw.
     */
    private List<DBDatalist> mData = new ArrayList<DBDatalist>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Comes from the library's singleton loader. The avatar and the article pictures both load
     * through it with the options from DisplayOptions.getOption().
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public AttentionAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<DBDatalist> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DBDatalist getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        // position comes from the widget and must be below mData.size(); a larger index makes
        // List.get throw IndexOutOfBoundsException.
        DBDatalist newsListBean = mData.get(groupPosition);
        ViewHolder viewHolder;

        // A row is created for the first time: inflate it, look up each child once and cache them
        // in the tag, so recycled rows skip the findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_newslist, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_discrip = (TextView) convertView.findViewById(R.id.tv_discrip);
            viewHolder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHolder.tv_praise = (TextView) convertView.findViewById(R.id.tv_praise);
            viewHolder.tv_forward = (TextView) convertView.findViewById(R.id.tv_forward);
            viewHolder.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.iv_haspic = (ImageView) convertView.findViewById(R.id.iv_haspic);
            viewHolder.iv_pic_manhua = (ImageView) convertView.findViewById(R.id.iv_pic_manhua);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still holds the texts and visibilities of its previous position, so
            // every view below must be set on each call or old content shows through.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        /*****************************数据填充*******************************************/
        viewHolder.tv_name.setText(newsListBean.mpname);
        // The department and title are joined with one space; string concatenation turns a null
        // field into the text "null".
        viewHolder.tv_discrip.setText(newsListBean.mpdeptname + " " + newsListBean.mptitle);
        viewHolder.tv_hospital.setText(newsListBean.mphospitalname);
        viewHolder.tv_time.setText(DataFormatUtils.timeToData(newsListBean.createtime));
        viewHolder.tv_title.setText(newsListBean.title);
        viewHolder.tv_content.setText(newsListBean.description);
        // Concatenating with "" passes a String, so setText(CharSequence) is called; an int
        // argument would select the overload that looks up a string resource id.
        viewHolder.tv_praise.setText(newsListBean.diggcount + "");
        viewHolder.tv_forward.setText(newsListBean.readcount + "");
        viewHolder.tv_comment.setText(newsListBean.commentcount + "");
        // The loader fetches the image asynchronously, so the icon can appear after getView has
        // returned.
        imageLoader.displayImage(newsListBean.mpimageurl, viewHolder.iv_icon, DisplayOptions.getOption());

        // Type 4 shows the large picture and hides the text. It also hides iv_pic_manhua, so a
        // recycled type-3 row does not keep its comic image.
        if (newsListBean.articletype == 4) {
            viewHolder.iv_pic.setVisibility(View.VISIBLE);
            viewHolder.iv_pic_manhua.setVisibility(View.GONE);
            viewHolder.tv_content.setVisibility(View.GONE);
            viewHolder.iv_haspic.setVisibility(View.GONE);
            imageLoader.displayImage(newsListBean.imageurl, viewHolder.iv_pic, DisplayOptions.getOption());
        } else if (newsListBean.articletype == 3) {
            // Type 3 mirrors type 4 but puts the picture in iv_pic_manhua and hides iv_pic, so a
            // recycled type-4 row does not keep its large picture.
            viewHolder.iv_pic_manhua.setVisibility(View.VISIBLE);
            viewHolder.iv_pic.setVisibility(View.GONE);
            viewHolder.tv_content.setVisibility(View.GONE);
            viewHolder.iv_haspic.setVisibility(View.GONE);
            imageLoader.displayImage(newsListBean.imageurl, viewHolder.iv_pic_manhua, DisplayOptions.getOption());
        } else if (newsListBean.articletype == 1) {
            // Type 1 is text only: both picture views and the iv_haspic marker are hidden, and the
            // content is shown.
            viewHolder.iv_pic.setVisibility(View.GONE);
            viewHolder.iv_haspic.setVisibility(View.GONE);
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.iv_pic_manhua.setVisibility(View.GONE);
        } else {
            // Any other type, 0 or unknown values included, shows the content with the iv_haspic
            // marker. No article image is loaded for these rows.
            viewHolder.iv_pic.setVisibility(View.GONE);
            viewHolder.iv_haspic.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setVisibility(View.VISIBLE);
            viewHolder.iv_pic_manhua.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Non-static inner class holding one row's child views; each instance is stored as that row's
     * tag.
     */
    private class ViewHolder {
        public TextView tv_name;
        public TextView tv_discrip;
        public TextView tv_hospital;
        public TextView tv_time;
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_praise;
        public TextView tv_forward;
        public TextView tv_comment;
        public ImageView iv_icon;
        public ImageView iv_pic;
        public ImageView iv_haspic;
        public ImageView iv_pic_manhua;
    }

}
