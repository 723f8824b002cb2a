/*
 * List of knowledge entries, each row a title followed by the entry count in full-width
 * parentheses when the count is positive. A tap goes to the OnclickInfo listener if one was set
 * through setListener. Otherwise the tapped KnowledgeBean itself is posted on the default EventBus
 * for whatever subscriber handles it. The listener is checked at tap time, so setting it after the
 * rows are drawn still takes effect.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.KnowledgeBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 疾病知识条目列表（疾病专题页、综合搜索结果里的知识行）：标题 + 条目数。
 * 点击时有监听者（疾病专题页）就交给 OnclickInfo，否则把条目作为事件发出（综合搜索页接收）。
 */
public class KnowledgeAdapter extends BaseAdapter {

    Context context;
    List<KnowledgeBean> list = new ArrayList<KnowledgeBean>();
    /**
     * Null until setListener is called; while it is null, taps go through EventBus.
     */
    OnclickInfo listener;

    public KnowledgeAdapter(Context context, List<KnowledgeBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The list must not be null, because getCount calls size() on it.
     */
    public void setData(List<KnowledgeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setListener(OnclickInfo listener) {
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
            convertView = View.inflate(context, R.layout.item_leftdepartment, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final KnowledgeBean bean = list.get(position);
        // Example: title "X" with count 5 shows "X（5）"; a count of 0 or below shows the title
        // alone.
        holder.tv_name.setText(bean.count > 0 ? bean.title + "（" + bean.count + "）" : bean.title);
        // Set again on every bind so a recycled row reports its own position and bean.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(position);
                } else {
                    // The bean object itself is posted, so subscribers receive it by the
                    // KnowledgeBean event type.
                    EventBus.getDefault().post(bean);
                }
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView tv_name;
    }

    /**
     * 疾病专题页实现：点了第 position 条知识。
     */
    public interface OnclickInfo {
        void onClickItem(int position);
    }
}
