package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.CartoonSingleSubjectBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * 漫画人气榜：小图行（缩略图、标题、关键词、阅读数、点赞数）。点击由人气榜页处理。
 */
public class CartoonPopularListAdapter extends BaseAdapter {

    Context context;
    ArrayList<CartoonSingleSubjectBean.DataBean.DatalistBean> list = new ArrayList<>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public CartoonPopularListAdapter(Context context, ArrayList<CartoonSingleSubjectBean.DataBean.DatalistBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<CartoonSingleSubjectBean.DataBean.DatalistBean> list) {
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
            convertView = View.inflate(context, R.layout.item_cartoon_change_show, null);
            holder = new ViewHolder();
            holder.rlSmall = (RelativeLayout) convertView.findViewById(R.id.rl_small);
            holder.llBig = (LinearLayout) convertView.findViewById(R.id.ll_big);
            holder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvSort = (TextView) convertView.findViewById(R.id.tv_sort);
            holder.tvReadNum = (TextView) convertView.findViewById(R.id.tv_read_num);
            holder.tvZanNum = (TextView) convertView.findViewById(R.id.tv_zan_num);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CartoonSingleSubjectBean.DataBean.DatalistBean data = list.get(position);
        holder.llBig.setVisibility(View.GONE);
        holder.rlSmall.setVisibility(View.VISIBLE);
        imageLoader.displayImage(data.minimageurl, holder.ivImg, DisplayOptions.squareOption());
        holder.tvTitle.setText(data.title);
        holder.tvSort.setText(StringUtils.SubString(data.keywords, 9));
        holder.tvReadNum.setText(data.viewcount + "");
        holder.tvZanNum.setText(data.favoritecount + "");
        holder.line.setVisibility(position == list.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rlSmall;
        LinearLayout llBig;
        ImageView ivImg;
        TextView tvTitle;
        TextView tvSort;
        TextView tvReadNum;
        TextView tvZanNum;
        View line;
    }
}
