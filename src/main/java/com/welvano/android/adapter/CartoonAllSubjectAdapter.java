/*
 * Shows cartoon series three to a row from one flat list, marks each with a pay-state icon, and
 * opens either a series screen or a web column when one is tapped. getCount turns the entry count
 * into a row count. getView fills the first slot on every row and fills the rest according to what
 * remains in the last row. The showXItem helpers map row position p to indices 3p, 3p+1 and 3p+2.
 * setPayTag and goActivity both read the needpay and ispaid flags, but apply different rules to
 * them.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvano.android.R;
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.activity.SeriseCartoonActivity;
import com.welvano.android.bean.CartoonAllSubjectBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CartoonAllSubjectAdapter extends BaseAdapter {
    Context context;
    /**
     * Holds the caller's list by reference; the constructor's argument overwrites this initial
     * empty list, and setData replaces it again.
     */
    List<CartoonAllSubjectBean.DataBean.ListBean> list = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public CartoonAllSubjectAdapter(Context context, ArrayList<CartoonAllSubjectBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(List<CartoonAllSubjectBean.DataBean.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    // each row shows up to three items
    @Override
    public int getCount() {
        // Rounds up: 7 entries give (7 + 2) / 3 = 3 rows, and 6 give 2.
        return (list.size() + 2) / 3;
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * One row's three slots, each with a cover, a pay icon, a title, a description and a clickable
     * container, plus the divider under the row.
     */
    static class ViewHolder {
        @BindView(R.id.iv_first_image)
        ImageView ivFirstImage;
        @BindView(R.id.iv_first_icon)
        ImageView ivFirstIcon;
        @BindView(R.id.tv_first_title)
        TextView tvFirstTitle;
        @BindView(R.id.tv_first_description)
        TextView tvFirstDescription;
        @BindView(R.id.ll_first)
        LinearLayout llFirst;
        @BindView(R.id.iv_second_image)
        ImageView ivSecondImage;
        @BindView(R.id.iv_second_icon)
        ImageView ivSecondIcon;
        @BindView(R.id.tv_second_title)
        TextView tvSecondTitle;
        @BindView(R.id.tv_second_description)
        TextView tvSecondDescription;
        @BindView(R.id.ll_second)
        LinearLayout llSecond;
        @BindView(R.id.iv_third_image)
        ImageView ivThirdImage;
        @BindView(R.id.iv_third_icon)
        ImageView ivThirdIcon;
        @BindView(R.id.tv_third_title)
        TextView tvThirdTitle;
        @BindView(R.id.tv_third_description)
        TextView tvThirdDescription;
        @BindView(R.id.ll_third)
        LinearLayout llThird;
        @BindView(R.id.line)
        View line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // The holder is created only for a freshly inflated view and is kept in its tag for reuse.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cartoon_all_subject, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showFirstItem(holder, position);
        // With 7 entries the last row is row 2 and 7 % 3 = 1, so only its first slot shows and the
        // other two are made invisible.
        if (position == (list.size() + 2) / 3 - 1) {
            // The last row has no divider under it.
            holder.line.setVisibility(View.INVISIBLE);
            switch (list.size() % 3) {
                // A remainder of 0 means a full last row; for example, 6 entries put indices 3 to
                // 5 in row 1.
                case 0:
                    showSecondItem(holder, position);
                    showThirdItem(holder, position);
                    break;
                case 1:
                    // INVISIBLE keeps the empty slots taking up their space, unlike GONE.
                    holder.llSecond.setVisibility(View.INVISIBLE);
                    holder.llThird.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    showSecondItem(holder, position);
                    holder.llThird.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            // Restores the divider, which a recycled last-row view may have hidden.
            holder.line.setVisibility(View.VISIBLE);
            showSecondItem(holder, position);
            showThirdItem(holder, position);
        }

        // Rebound on every getView so the handler matches this row's position and not a recycled
        // row's.
        holder.llFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goActivity(list.get(position * 3));
                EventBus.getDefault().post("CtnTopicItems");
            }
        });
        holder.llSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation is skipped for slots past the end of the list, while the event below
                // is still posted.
                if (position * 3 + 1 < list.size()) {
                    goActivity(list.get(position * 3 + 1));
                }
                EventBus.getDefault().post("CtnTopicItems");
            }
        });
        holder.llThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position * 3 + 2 < list.size()) {
                    goActivity(list.get(position * 3 + 2));
                }
                EventBus.getDefault().post("CtnTopicItems");
            }
        });
        return convertView;
    }

    /**
     * Index 3p is valid for every row below getCount, so the first slot needs no bounds check.
     */
    public void showFirstItem(ViewHolder holder, int position) {
        holder.llFirst.setVisibility(View.VISIBLE);
        setPayTag(holder.ivFirstIcon, position * 3);
        imageLoader.displayImage(list.get(position * 3).imageurl, holder.ivFirstImage, DisplayOptions.getOption());
        holder.tvFirstTitle.setText(list.get(position * 3).seriestitle);
        // The set number is wrapped in a fixed caption to form the description line.
        holder.tvFirstDescription.setText("更新至" + list.get(position * 3).set + "话");
    }

    public void showSecondItem(ViewHolder holder, int position) {
        holder.llSecond.setVisibility(View.VISIBLE);
        setPayTag(holder.ivSecondIcon, position * 3 + 1);
        imageLoader.displayImage(list.get(position * 3 + 1).imageurl, holder.ivSecondImage, DisplayOptions.getOption());
        holder.tvSecondTitle.setText(list.get(position * 3 + 1).seriestitle);
        holder.tvSecondDescription.setText("更新至" + list.get(position * 3 + 1).set + "话");
    }

    public void showThirdItem(ViewHolder holder, int position) {
        holder.llThird.setVisibility(View.VISIBLE);
        setPayTag(holder.ivThirdIcon, position * 3 + 2);
        imageLoader.displayImage(list.get(position * 3 + 2).imageurl, holder.ivThirdImage, DisplayOptions.getOption());
        holder.tvThirdTitle.setText(list.get(position * 3 + 2).seriestitle);
        holder.tvThirdDescription.setText("更新至" + list.get(position * 3 + 2).set + "话");
    }


    /**
     * Chooses the icon from the two flags: 0/0 hides it, 1/0 shows the need-pay badge, and 1/1
     * shows the bought badge. Any other pair, such as needpay 0 with ispaid 1, changes nothing, so
     * the icon keeps whatever state a recycled row left.
     */
    public void setPayTag(ImageView ivIcon, int position) {
        if (list.get(position).needpay == 0 && list.get(position).ispaid == 0) {
            ivIcon.setVisibility(View.GONE);
        } else if (list.get(position).needpay == 1 && list.get(position).ispaid == 0) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.need_pay);
        } else if (list.get(position).needpay == 1 && list.get(position).ispaid == 1) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.drawable.already_buy);
        }
    }

    /**
     * Only a fully free entry (both flags 0) opens the series screen. Every other combination goes
     * to the web column, and both paths carry the subject id.
     */
    public void goActivity(CartoonAllSubjectBean.DataBean.ListBean subject) {
        if (subject.needpay == 0 && subject.ispaid == 0) {
            Intent i = new Intent(context, SeriseCartoonActivity.class);
            i.putExtra("id", subject.id);
            context.startActivity(i);
        } else {
            Intent i = new Intent(context, ColumnWebActivity.class);
            i.putExtra("id", subject.id);
            context.startActivity(i);
        }
    }
}
