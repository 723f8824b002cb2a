/*
 * Builds a mixed list from a List of Objects, where FindTitleBean items become section title rows
 * and FindGridBean items become rows holding an embedded grid. getItemViewType picks the row kind
 * from each item's runtime class. getViewTypeCount returns 2, so ListView reuses a row view only
 * for an item of the same type, which lets getView cast the recycled tag to the matching holder.
 * Each grid row gets a fresh NewFindFridAdapter built over its bean's list.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.FindGridBean;
import com.welvano.android.bean.FindTitleBean;
import com.welvano.android.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewFindAdapter extends BaseAdapter {

    Context context;

    /**
     * Type values must stay within 0 to getViewTypeCount() - 1, which ListView requires for its
     * recycling pools.
     */
    private final static int TYPE_TITLE = 0;
    private final static int TYPE_GRID = 1;
    List<Object> list = new ArrayList<>();

    public NewFindAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;

    }

    public void setData(List<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();


    @Override
    public int getItemViewType(int position) {
        // Starts at TYPE_TITLE, so an item of any other class also yields 0 and getView would then
        // throw ClassCastException when casting it to FindTitleBean.
        int result = 0;
        if (list.get(position) instanceof FindTitleBean) {
            result = TYPE_TITLE;
        } else if (list.get(position) instanceof FindGridBean) {
            result = TYPE_GRID;
        }
        return result;
    }

    /**
     * @return 列表项的类型总数
     */
    @Override
    public int getViewTypeCount() {
        // Two types, matching TYPE_TITLE and TYPE_GRID.
        return 2;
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


        ViewHolderTypeTitle holder_title = null;
        ViewHolderGrid holder_grid = null;

        int type = getItemViewType(position);

        // Both holders are created, but only the one matching the type is filled and stored as the
        // tag.
        if (convertView == null) {

            holder_title = new ViewHolderTypeTitle();
            holder_grid = new ViewHolderGrid();

            switch (type) {
                case TYPE_TITLE:

                    convertView = View.inflate(context, R.layout.find_type_title, null);
                    holder_title.tv_type_title = (TextView) convertView.findViewById(R.id.tv_type_title);
                    holder_title.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
                    convertView.setTag(holder_title);
                    break;

                case TYPE_GRID:

                    convertView = View.inflate(context, R.layout.find_grid_item_info, null);
                    holder_grid.gv_view = (MyGridView) convertView.findViewById(R.id.gv_disease_topic);
                    convertView.setTag(holder_grid);
                    break;
                default:
                    break;
            }
        } else {
            // The tag's class matches type because ListView passes back a convertView only for the
            // same view type.
            switch (type) {
                case TYPE_TITLE:
                    holder_title = (ViewHolderTypeTitle) convertView.getTag();
                    break;
                case TYPE_GRID:
                    holder_grid = (ViewHolderGrid) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        Object o = list.get(position);
        switch (type) {
            case TYPE_TITLE:
                FindTitleBean firsttype = (FindTitleBean) o;
                holder_title.tv_type_title.setText(firsttype.title);
                break;
            case TYPE_GRID:
                FindGridBean fg_bean = (FindGridBean) o;
                // A new grid adapter is made on every bind, so the grid always shows fg_bean.list
                // as it is at that moment.
                NewFindFridAdapter adapter = new NewFindFridAdapter(context, fg_bean.list);
                holder_grid.gv_view.setAdapter(adapter);
                break;
            default:
                break;

        }
        return convertView;
    }

    class ViewHolderTypeTitle {

        TextView tv_type_title;
        LinearLayout ll_layout;
    }

    class ViewHolderGrid {

        MyGridView gv_view;
    }

}
