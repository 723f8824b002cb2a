/*
 * Shows a ranked list of doctors, one row per entry, with a rank number, avatar, name, details and
 * a follow button. Rows are recycled through a holder kept as the view tag, and ButterKnife fills
 * the holder's fields. A tap on the follow button passes its row position to the listener given to
 * setListener. setData swaps the list and redraws.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvano.android.R;
import com.welvano.android.bean.DoctorRankBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DoctorRankAdapter extends BaseAdapter {

    Context mContext;
    List<DoctorRankBean.DataBean> list;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Per-row scratch value: getView overwrites it for each row before it picks the follow icon.
     */
    private Boolean isfollow;
    FollowListener listener;

    public DoctorRankAdapter(Context context, ArrayList<DoctorRankBean.DataBean> list) {
        this.list = list;
        this.mContext = context;
    }

    /**
     * The list is kept by reference, and the redraw reads every row from it again.
     */
    public void setData(List<DoctorRankBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(FollowListener listener) {
        this.listener = listener;
    }

    public interface FollowListener {
        void follow(int pos);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        DoctorRankAdapter.ViewHolder holder = null;
        final DoctorRankBean.DataBean data = list.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_doctor_rank, null);
            holder = new DoctorRankAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (DoctorRankAdapter.ViewHolder) convertView.getTag();
        }

        // An isfollow of 1 shows the followed icon and any other value shows the add icon; a type
        // of 1 enables the badge image.
        isfollow = data.isfollow == 1;
        holder.iv_v.setEnabled(data.type == 1);
        holder.iv_follow.setImageResource(isfollow ? R.drawable.chat_attention_already_btn : R.drawable.chat_attention_add_btn);
        final int finalPosition = position;
        // The listener is set again on every bind so that a recycled row reports its current
        // position, not the one it first showed.
        holder.iv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.follow(finalPosition);
            }
        });
        // Rank is the zero-based position plus one, so position 0 shows "1". The empty string
        // turns the int into text, because setText with an int would look it up as a resource id.
        holder.tv_num.setText(position + 1 + "");

        imageLoader.displayImage(data.imageurl, holder.iv_img, DisplayOptions.getOption());
        // Type 1 rows show the hospital, plus the department and title. A null department or title
        // is replaced by "" on the bean itself, so the line never reads "null". Other types hide
        // the department line and show the description.
        if (data.type == 1) {
            if (data.deptname == null)
                data.deptname = "";
            if (data.positionaltitle == null)
                data.positionaltitle = "";
            holder.tv_Info.setText(data.hospitalname);
            holder.tv_depart.setVisibility(View.VISIBLE);

            holder.tv_depart.setText(data.deptname + " " + data.positionaltitle);

        } else {
            holder.tv_Info.setText(data.description);
            holder.tv_depart.setVisibility(View.GONE);

        }

        holder.tv_name.setText(data.name);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.iv_img)
        CircularImage iv_img;
        @BindView(R.id.iv_v)
        ImageView iv_v;
        @BindView(R.id.iv_follow)
        ImageView iv_follow;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_depart)
        TextView tv_depart;
        @BindView(R.id.tv_info)
        TextView tv_Info;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
