/*
 * Binds MusicItem audio entries to sound_quality_medical rows and routes download-button taps to
 * an optional DownLoaderListener. Each bind loads the doctor's head image with the square options,
 * sets the title, doctor name, a hospital-plus-department line and the formatted duration, then
 * picks the download icon from downloadstatus. A changed downloadstatus shows only once the list
 * is refreshed, for example through setData, which swaps the list and calls notifyDataSetChanged.
 */
package com.welvano.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.download.downmusic.DownloadTask;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.view.RoundImageView;

import java.util.ArrayList;

/**
 * 优质医疗声音列表：医生头像、标题、医生名、医院科室、时长、下载按钮。
 * 点下载按钮交给 DownLoaderListener.download(position)，点行由页面处理（播放）。
 * downloadstatus 为 DownloadTask.DOWNLOAD_STATUS_COMPLETED 表示已下载。
 */
public class QualityMedicalAdapter extends BaseAdapter {

    ArrayList<MusicItem> list = new ArrayList<MusicItem>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DownLoaderListener listener;

    public QualityMedicalAdapter(ArrayList<MusicItem> list) {
        this.list = list;
    }

    public void setData(ArrayList<MusicItem> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(DownLoaderListener listener) {
        this.listener = listener;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.sound_quality_medical, null);
            holder = new ViewHolder();
            holder.doctor_photo = (RoundImageView) convertView.findViewById(R.id.doctor_photo);
            holder.tv_info_name = (TextView) convertView.findViewById(R.id.tv_info_name);
            holder.tv_doctor_name = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            holder.tv_doctor_department = (TextView) convertView.findViewById(R.id.tv_doctor_department);
            holder.tv_doctor_time = (TextView) convertView.findViewById(R.id.tv_doctor_time);
            holder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MusicItem item = list.get(position);
        imageLoader.displayImage(item.mpheadimageurl, holder.doctor_photo, DisplayOptions.squareOption());
        holder.tv_info_name.setText(item.title);
        holder.tv_doctor_name.setText(item.mpname);
        // A null hospital or department becomes an empty string, so hospital H with no department
        // gives "H " rather than "H null".
        holder.tv_doctor_department.setText((item.mphospitalname == null ? "" : item.mphospitalname) + " "
                + (item.mpdeptname == null ? "" : item.mpdeptname));
        holder.tv_doctor_time.setText(StringUtils.formatAudioDuration(item.filetime));
        // Only the completed status gets the already-downloaded icon; any other downloadstatus
        // value gets the download icon.
        holder.iv_down.setImageResource(item.downloadstatus == DownloadTask.DOWNLOAD_STATUS_COMPLETED
                ? R.drawable.audio_load_already : R.drawable.down_image);
        // A fresh listener is set on every bind, so a recycled button reports this row's position
        // and not the one it was first built for.
        holder.iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing.
                if (listener != null) {
                    listener.download(position);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        RoundImageView doctor_photo;
        TextView tv_info_name;
        TextView tv_doctor_name;
        TextView tv_doctor_department;
        TextView tv_doctor_time;
        ImageView iv_down;
    }

    /**
     * 优质医疗声音页实现：点了第 position 条的下载按钮。
     */
    public interface DownLoaderListener {
        void download(int position);
    }
}
