/*
 * Lists PolicyListBean items, each row showing its source plus a title and time. When the item has
 * an image URL, the row shows an image layout; otherwise it shows a text-only layout with its own
 * title and time views. Rows are recycled through a ViewHolder whose fields Butter Knife binds
 * once per inflated view. setData swaps the list and redraws.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvano.android.R;
import com.welvano.android.bean.PolicyListBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PolicyAdapter extends BaseAdapter {

    Context context;
    ArrayList<PolicyListBean> list = new ArrayList<>();

    public PolicyAdapter(Context context, ArrayList<PolicyListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<PolicyListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final PolicyListBean item = list.get(i);
        final ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.item_policy, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_source.setText(item.source);
        // imageurl must be non-null, since equals is called on it. Only an exact empty string
        // selects the text-only layout.
        if (item.imageurl.equals("")) {
            // Each branch sets the visibility of both layouts, so a recycled row never shows both
            // or neither.
            holder.ll_img.setVisibility(View.GONE);
            holder.ll_no_img.setVisibility(View.VISIBLE);

            holder.tv_title.setText(item.title);
            holder.tv_time.setText(item.publishtime);
        } else {
            holder.ll_img.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.imageurl, holder.iv_img, DisplayOptions.getOption());
            holder.ll_no_img.setVisibility(View.GONE);

            // Each layout has its own title and time views, so text is written only into the one
            // shown, and the hidden one keeps whatever it held before.
            holder.tv_title_img.setText(item.title);
            holder.tv_time_img.setText(item.publishtime);
        }
        return view;
    }

    class ViewHolder {
        @BindView(R.id.tv_source)
        TextView tv_source;

        @BindView(R.id.tv_title_img)
        TextView tv_title_img;

        @BindView(R.id.tv_time_img)
        TextView tv_time_img;

        @BindView(R.id.iv_img)
        ImageView iv_img;

        @BindView(R.id.ll_img)
        LinearLayout ll_img;

        @BindView(R.id.tv_title)
        TextView tv_title;

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.ll_no_img)
        LinearLayout ll_no_img;


        /**
         * Binding in the constructor ties the holder to the view once; the holder is then cached
         * in the view's tag and reused.
         */
        ViewHolder(View view) {
            // 先将ViewHolder与View绑定
            ButterKnife.bind(this, view);
        }
    }

}
