/*
 * Lists recommended doctors and diseases that the user can follow, and passes follow and unfollow
 * taps on to a callbackListener. Each row holds two layouts. Type 1 fills the doctor layout with
 * photo, name, department, title and description; any other type fills the disease layout with a
 * name and its article title. The follow button is styled from isfollow. Tapping an unfollowed
 * entry calls clickAddAttention at once, while tapping a followed one first asks for confirmation
 * in showDialog and calls clickCancelAttention only on confirm. setListener must be called before
 * any button can be tapped.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DoctorAndDisease;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ReconmandAttentionAdapter extends BaseAdapter {
    List<DoctorAndDisease> rb_list = new ArrayList<DoctorAndDisease>();
    Context context;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Receives the follow and unfollow requests. The adapter only reports taps and never changes
     * isfollow itself, so the listener's owner must update the data and call setData to show the
     * new state.
     */
    callbackListener listener;
    public String TAG = "ReconmandAttentionAdapter";

    public ReconmandAttentionAdapter(Context context, List<DoctorAndDisease> rb_list) {
        this.context = context;
        this.rb_list = rb_list;
    }

    public void setData(List<DoctorAndDisease> rb_list) {
        this.rb_list = rb_list;
        this.notifyDataSetChanged();
    }

    public void setListener(callbackListener listener) {
        this.listener = listener;
    }

    /**
     * Both methods receive the row's type (1 for a doctor, otherwise a disease) and its id, so the
     * receiver can tell which kind of entry to follow or unfollow.
     */
    public interface callbackListener {
        void clickAddAttention(int type, long id);

        void clickCancelAttention(int type, long id);
    }

    @Override
    public int getCount() {
        return rb_list.size();
    }

    @Override
    public Object getItem(int position) {
        return rb_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type is read before the view is inflated or recycled, and it is final so the click
        // handlers below capture this row's type.
        final int type = rb_list.get(position).type;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.recommand_attention_item, null);
            viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.doctor_name = (TextView) convertView.findViewById(R.id.doctor_name);
            viewHolder.doctor_keshi = (TextView) convertView.findViewById(R.id.doctor_keshi);
            viewHolder.doctor_jibie = (TextView) convertView.findViewById(R.id.doctor_jibie);
            viewHolder.hopital_name = (TextView) convertView.findViewById(R.id.hopital_name);
            viewHolder.disease_name = (TextView) convertView.findViewById(R.id.disease_name);
            viewHolder.disease_discription = (TextView) convertView.findViewById(R.id.disease_discription);
            viewHolder.ll_first_layout = (RelativeLayout) convertView.findViewById(R.id.ll_first_layout);
            viewHolder.ll_second_layout = (LinearLayout) convertView.findViewById(R.id.ll_second_layout);
            viewHolder.btn_add_attention_first = (Button) convertView.findViewById(R.id.btn_add_attention_first);
            viewHolder.btn_add_attention_second = (Button) convertView.findViewById(R.id.btn_add_attention_second);
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both layouts' visibility is set on every bind, so a recycled view that last showed a
        // doctor can show a disease, and the other way round.
        if (type == 1) {
            viewHolder.ll_first_layout.setVisibility(View.VISIBLE);
            viewHolder.ll_second_layout.setVisibility(View.GONE);
            viewHolder.iv_image.setImageResource(R.drawable.none_pic);
            imageLoader.displayImage(rb_list.get(position).mpheadimageurl, viewHolder.iv_image, DisplayOptions.getOption());
            viewHolder.doctor_name.setText(rb_list.get(position).name);
            viewHolder.doctor_keshi.setText(rb_list.get(position).mpdeptname);
            viewHolder.doctor_jibie.setText(rb_list.get(position).mptitle);
            viewHolder.hopital_name.setText(rb_list.get(position).mpdesc);
            // An isfollow of 1 marks a followed entry; any other value is treated as not followed.
            if (rb_list.get(position).isfollow == 1) {
                viewHolder.btn_add_attention_first.setText("已关注");
                viewHolder.btn_add_attention_first.setTextColor(context.getResources().getColor(R.color.hui_color));
                viewHolder.btn_add_attention_first.setBackgroundResource(R.drawable.already_attention);
            } else {
                viewHolder.btn_add_attention_first.setText("加关注");
                viewHolder.btn_add_attention_first.setTextColor(context.getResources().getColor(R.color.gre_color));
                viewHolder.btn_add_attention_first.setBackgroundResource(R.drawable.pay_attention_to);
            }
        } else {
            viewHolder.ll_first_layout.setVisibility(View.GONE);
            viewHolder.ll_second_layout.setVisibility(View.VISIBLE);
            viewHolder.disease_name.setText(rb_list.get(position).name);
            // Disease rows need article to be non-null, since its title is read here without a
            // check.
            viewHolder.disease_discription.setText(rb_list.get(position).article.title);
            if (rb_list.get(position).isfollow == 1) {
                viewHolder.btn_add_attention_second.setText("已关注");
                viewHolder.btn_add_attention_second.setTextColor(context.getResources().getColor(R.color.hui_color));
                viewHolder.btn_add_attention_second.setBackgroundResource(R.drawable.already_attention);
            } else {
                viewHolder.btn_add_attention_second.setText("加关注");
                viewHolder.btn_add_attention_second.setTextColor(context.getResources().getColor(R.color.gre_color));
                viewHolder.btn_add_attention_second.setBackgroundResource(R.drawable.pay_attention_to);
            }
        }
        // The listeners are replaced on every bind so a recycled button acts on the current
        // position, not the one it was first built for. Both buttons share the same logic, and a
        // GONE layout's button cannot receive taps.
        viewHolder.btn_add_attention_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isfollow is read again at tap time from the current list. The state at the
                // moment of the tap decides between asking to unfollow and following straight
                // away.
                if (rb_list.get(position).isfollow == 1) {
                    showDialog(type, rb_list.get(position).id);
                } else {
                    listener.clickAddAttention(type, rb_list.get(position).id);
                }
            }
        });

        viewHolder.btn_add_attention_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rb_list.get(position).isfollow == 1) {
                    showDialog(type, rb_list.get(position).id);
                } else {
                    listener.clickAddAttention(type, rb_list.get(position).id);
                }
            }
        });

        // The bottom view is shown only on the last row; with 5 entries, only position 4 shows it.
        if (rb_list != null) {
            if (position == rb_list.size() - 1) {
                viewHolder.view.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Only the positive button forwards clickCancelAttention, with the type and id captured from
     * the tapped row. The negative button's handler does nothing itself.
     */
    public void showDialog(final int type,final long id) {
        new AlertDialog(context).builder().setMsg("\n确认取消关注?\n").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.clickCancelAttention(type, id);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    class ViewHolder {
        ImageView iv_image;
        TextView doctor_name;
        TextView doctor_keshi;
        TextView doctor_jibie;
        TextView hopital_name;
        TextView disease_name;
        TextView disease_discription;
        Button btn_add_attention_first;
        Button btn_add_attention_second;
        RelativeLayout ll_first_layout;
        LinearLayout ll_second_layout;
        View view, view_line;
    }
}
