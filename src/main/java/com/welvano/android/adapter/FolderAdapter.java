/*
 * Binds a list of folder records to rows, each showing a date split into a year line and a
 * month/day line, plus a department name and a hospital name. setData supplies the list, getCount
 * sizes the list view from it, and getView inflates or recycles a row through ViewHolder before
 * filling it. Taps and long presses on a row pass the row position to the MsgCenterListener, so
 * the host decides what each click does. Only the first row shows the extra marker view.
 */
package com.welvano.android.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.bean.DBDataItem;
import com.welvano.android.bean.DoctorListBean;
import com.welvano.android.bean.FolderBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before setData is called.
     */
    private ArrayList<FolderBean.FolderItem> mData = new ArrayList<FolderBean.FolderItem>();
    private Context mContext;
    private RequestQueue mRequestQueue;
    public MsgCenterListener mListener;
    private DBDataItem doctorListBean;
    private Dialog dialog;
    private LayoutInflater mInflater;
    private String action;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public FolderAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        mRequestQueue = Volley.newRequestQueue(mContext);
    }

    /**
     * Callback the host implements; both methods receive the row position in mData, not an id.
     */
    public interface MsgCenterListener {
        public void shortClick(int position);

        public void longClick(int position);
    }

    public void setListener(MsgCenterListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The list is kept by reference and no refresh is requested here, so the caller must call
     * notifyDataSetChanged for the list view to redraw.
     */
    public void setData(ArrayList<FolderBean.FolderItem> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DoctorListBean getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int groupPosition, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        final FolderBean.FolderItem doctorListBean = mData.get(groupPosition);
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its child views are cached in the tag; recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_folder, null);
            viewHolder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
            viewHolder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            viewHolder.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
            viewHolder.tv_timeformonth = (TextView) convertView.findViewById(R.id.tv_timeformonth);
            viewHolder.tv_timeforyear = (TextView) convertView.findViewById(R.id.tv_timeforyear);
            viewHolder.view = convertView.findViewById(R.id.view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The date must hold at least three dot-separated parts or the indexing below throws; for
        // "a.b.c" the year view shows "a" and the month view shows "b/c".
        String[] split = doctorListBean.date.split("\\.");
        viewHolder.tv_timeforyear.setText(split[0]);
        viewHolder.tv_timeformonth.setText(split[1]+"/"+split[2]);
        viewHolder.tv_department.setText(doctorListBean.deptname);
        viewHolder.tv_hospital.setText(doctorListBean.hospitalname);

        // Listeners are replaced on every bind so a recycled row reports its current position;
        // mListener has to be set before the first tap.
        viewHolder.ll_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.shortClick(groupPosition);
            }
        });
        viewHolder.ll_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.longClick(groupPosition);
                // Returning true consumes the long press so the short click does not also fire.
                return true;
            }
        });
        // Visibility is set on both branches because a recycled row keeps whatever state the
        // previous position left.
        if(groupPosition == 0){
            viewHolder.view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.view.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_timeformonth, tv_timeforyear,tv_department,tv_hospital;
        public LinearLayout ll_layout;
        public View view;

    }
}
