/*
 * Lists disease entries in item_diseaseattention_cancancer rows, each with its latest article or
 * feedback title and a follow button. A row tap calls itemClick or itemfeedback on a
 * ChangeAttentionListener, depending on whether the entry's article id is non-zero. The follow
 * button calls changeAttention with a relative path for adding or cancelling; cancelling first
 * asks for confirmation in an AlertDialog. setData does not notify the widget, so the caller must
 * call notifyDataSetChanged after it.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.DiseaseAttentionBean;
import com.welvano.android.bean.DoctorListBean;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DiseaseCanCancerAttentionAdapter extends BaseAdapter {
    private ArrayList<DiseaseAttentionBean.Datalist> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Public, and set through setListener. All three callbacks are called on this field when a tap
     * happens, so it has to be set before the user can tap a row.
     */
    public ChangeAttentionListener mListener;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public void setListener(ChangeAttentionListener mListener) {
        this.mListener = mListener;
    }

    public DiseaseCanCancerAttentionAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<DiseaseAttentionBean.Datalist> data) {
        // Keeps the caller's list reference. The follow button's handler reads mData again by
        // position, so it sees whatever list is current at tap time.
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DoctorListBean getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int groupPosition, View convertView, ViewGroup parent) {
        // groupPosition is final so the handlers below can capture it; callbacks receive this
        // position, not the bean.
        DiseaseAttentionBean.Datalist datalist = mData.get(groupPosition);
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_diseaseattention_cancancer, null);
            viewHolder.bt_attention = (Button) convertView.findViewById(R.id.bt_attention);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_name.setText(datalist.name);
        // datalist.article must not be null. An article id of 0 means the entry is feedback, so
        // the title is shown without the prefix and a row tap goes to itemfeedback. Any non-zero
        // id adds the prefix and goes to itemClick.
        if (datalist.article.id != 0) {
            //true表示文章,false表示反馈
            viewHolder.tv_title.setText("最新文章：" + datalist.article.title);
            // The row listener is replaced on every bind, so a recycled row never keeps the
            // callback of its earlier position.
            viewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemClick(groupPosition);
                }
            });
        } else {
            viewHolder.tv_title.setText(datalist.article.title);
            viewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.itemfeedback(groupPosition);
                }
            });
        }

        // Both branches set the text, the text color and the background, so a recycled row does
        // not keep the previous row's follow style.
        if (datalist.isfollow) {
            viewHolder.bt_attention.setText("已关注");
            viewHolder.bt_attention.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
            viewHolder.bt_attention.setBackgroundResource(R.drawable.already_attention);
            //已关注
        } else {
            //未关注
            viewHolder.bt_attention.setText("加关注");
            viewHolder.bt_attention.setTextColor(ContextCompat.getColor(mContext, R.color.new_kk_green_choose));
            viewHolder.bt_attention.setBackgroundResource(R.drawable.pay_attention_to);
        }

        viewHolder.bt_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Utils.isFastDoubleClick returns true the tap is dropped, so a quick second
                // tap does not send a second request.
                if (!Utils.isFastDoubleClick()) {
                    // The follow flag is read from mData at tap time instead of from the bound
                    // datalist, so it reflects the bean held at that position now.
                    if (mData.get(groupPosition).isfollow) {
                        // Unfollowing needs confirmation: only the positive button calls
                        // changeAttention with the cancel path, and the negative button's handler
                        // is empty.
                        AlertDialog alertDialog = new AlertDialog(mContext).builder();
                        alertDialog.setMsg("\n确认取消关注?\n").setCancelable(false);
                        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mListener.changeAttention(groupPosition, "subscript/disease/cancel");
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }).show();

                    } else {
                        // Following needs no confirmation. Nothing here changes isfollow, so the
                        // button keeps its look until the data is updated and the list is redrawn.
                        mListener.changeAttention(groupPosition, "subscript/disease/add");
                    }

                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public TextView tv_name;
        public TextView tv_title;
        public Button bt_attention;
        public LinearLayout ll_layout;
    }

    /**
     * Every callback gets the row position. changeAttention also gets the relative path
     * "subscript/disease/add" or "subscript/disease/cancel", chosen from the follow state at tap
     * time.
     */
    public interface ChangeAttentionListener {
        void changeAttention(int groupPosition, String url);

        void itemClick(int groupPosition);

        void itemfeedback(int groupPosition);
    }
}
