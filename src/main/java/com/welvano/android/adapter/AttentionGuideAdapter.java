/*
 * Lays out groups of choices as two list rows each: a title row, then a row holding a grid whose
 * GuideGridAdapter shows that group's options. Tapping an option posts its Guide object on the
 * default EventBus. This adapter never changes selection itself, so icons and selected states
 * update only after setData is called. Both row kinds keep their one rebound child in the view's
 * tag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.bean.AttentionGuide;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.MyGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注引导页：每组先是一行标题，再是一行可选项网格。点某个选项把它作为事件发出，
 * 引导页收到后切换选中状态并重新 setData。
 */
public class AttentionGuideAdapter extends BaseAdapter {

    /**
     * Row types for the two-rows-per-group layout. getViewTypeCount returns 2, so a recycled row
     * only comes back to a row of the same kind.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_GRID = 1;

    Context context;
    List<AttentionGuide> list = new ArrayList<AttentionGuide>();

    public AttentionGuideAdapter(Context context, List<AttentionGuide> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the list reference and redraws. Every grid gets a new adapter on rebind, so changed
     * ischecked flags show up.
     */
    public void setData(List<AttentionGuide> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // 每组占两行：偶数行是标题，奇数行是网格
        return position % 2 == 0 ? TYPE_TITLE : TYPE_GRID;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // Two rows per group, so 3 groups give 6 rows.
        return list.size() * 2;
    }

    @Override
    public Object getItem(int position) {
        // Both rows of a group map to the same group; for example, rows 4 and 5 both give group 2.
        return list.get(position / 2);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttentionGuide group = list.get(position / 2);
        if (getItemViewType(position) == TYPE_TITLE) {
            TextView tv_type_title;
            if (convertView == null) {
                // A title row is inflated only once per recycled view, so the "more" views are
                // hidden here and stay hidden on reuse.
                convertView = View.inflate(context, R.layout.find_type_title, null);
                // 引导页的标题行没有“更多”可去
                convertView.findViewById(R.id.tv_more).setVisibility(View.GONE);
                convertView.findViewById(R.id.iv_more).setVisibility(View.GONE);
                tv_type_title = (TextView) convertView.findViewById(R.id.tv_type_title);
                convertView.setTag(tv_type_title);
            } else {
                tv_type_title = (TextView) convertView.getTag();
            }
            tv_type_title.setText(group.title);
        } else {
            MyGridView gv_view;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.find_grid_item_info, null);
                gv_view = (MyGridView) convertView.findViewById(R.id.gv_disease_topic);
                convertView.setTag(gv_view);
            } else {
                gv_view = (MyGridView) convertView.getTag();
            }
            // A new grid adapter is made on every bind, so the grid always reflects the group's
            // current list.
            gv_view.setAdapter(new GuideGridAdapter(context, group.list));
        }
        return convertView;
    }

    /**
     * 一组里的可选项：图标 + 说明，选中的用选中图。
     */
    static class GuideGridAdapter extends BaseAdapter {

        Context context;
        List<AttentionGuide.Guide> list = new ArrayList<AttentionGuide.Guide>();

        GuideGridAdapter(Context context, List<AttentionGuide.Guide> list) {
            this.context = context;
            // A null option list keeps the empty list, so the grid shows no items.
            if (list != null) {
                this.list = list;
            }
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
            GuideHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.new_find_grid_item, null);
                holder = new GuideHolder();
                holder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
                holder.iv_grid_icon = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
                convertView.setTag(holder);
            } else {
                holder = (GuideHolder) convertView.getTag();
            }
            final AttentionGuide.Guide guide = list.get(position);
            holder.tv_title.setText(guide.title);
            // The description is hidden on every bind, so only the icon and title show.
            holder.tv_description.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(imageOf(guide), holder.iv_grid_icon, DisplayOptions.getOption());
            // Sets the container's selected state from ischecked on every bind, so a recycled cell
            // doesn't keep the previous option's state.
            holder.rl_layout.setSelected(guide.ischecked);
            holder.rl_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posts the Guide instance itself, not a copy, so a subscriber receives the
                    // same object this list holds.
                    EventBus.getDefault().post(guide);
                }
            });
            return convertView;
        }

        /**
         * imagepath 里依次是未选中、选中的图片路径（逗号分隔）；只有一个路径时两种状态共用。
         */
        private static String imageOf(AttentionGuide.Guide guide) {
            // With no path the method returns null, which is handed to the image loader as is.
            if (guide.imagepath == null) {
                return null;
            }
            String[] paths = guide.imagepath.split(",");
            if (paths.length > 1) {
                // For example, with "a.png, b.png" an unchecked option gives "a.png" and a checked
                // one gives "b.png" after the trim.
                return (guide.ischecked ? paths[1] : paths[0]).trim();
            }
            // A single path is returned untouched, without a trim, for both states.
            return guide.imagepath;
        }
    }

    /**
     * Cell views for GuideGridAdapter, kept in each cell's tag.
     */
    static class GuideHolder {
        RelativeLayout rl_layout;
        ImageView iv_grid_icon;
        TextView tv_title;
        TextView tv_description;
    }
}
