/*
 * Adapts a doctor's article list to rows of the shared item_policy layout. Rows are reused through
 * a ViewHolder stored in each row's tag. Each bind forces the no-image variant and hides the
 * source, then fills in the title and creation time.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DoctorHomeInfoBean;

import java.util.ArrayList;

/**
 * 医生主页的文章列表：标题 + 发布时间。点击由医生主页处理。
 */
public class ArticleDoctorAdapter extends BaseAdapter {

    Context context;
    /**
     * The empty initial list is always replaced by the constructor's argument. The adapter holds
     * that same list, so changes to it appear after notifyDataSetChanged.
     */
    ArrayList<DoctorHomeInfoBean.DataBean.ArticlelistBean> list = new ArrayList<>();

    public ArticleDoctorAdapter(Context context, ArrayList<DoctorHomeInfoBean.DataBean.ArticlelistBean> list) {
        this.context = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when the ListView has none to recycle; a recycled row brings its
        // holder back through getTag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_policy, null);
            holder = new ViewHolder();
            holder.ll_img = (LinearLayout) convertView.findViewById(R.id.ll_img);
            holder.ll_no_img = (LinearLayout) convertView.findViewById(R.id.ll_no_img);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DoctorHomeInfoBean.DataBean.ArticlelistBean item = list.get(position);
        // 文章没有配图，只用无图的一行
        holder.ll_img.setVisibility(View.GONE);
        holder.ll_no_img.setVisibility(View.VISIBLE);
        // Visibility is set on every bind, not only at inflate time, because a recycled row keeps
        // whatever state it last had.
        holder.tv_source.setVisibility(View.GONE);
        holder.tv_title.setText(item.title);
        // createtime is shown exactly as the server sent it, with no formatting.
        holder.tv_time.setText(item.createtime);
        return convertView;
    }

    static class ViewHolder {
        LinearLayout ll_img;
        LinearLayout ll_no_img;
        TextView tv_title;
        TextView tv_time;
        TextView tv_source;
    }
}
