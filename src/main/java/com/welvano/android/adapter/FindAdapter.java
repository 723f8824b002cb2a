/*
 * Builds a mixed feed from one list holding beans of three kinds: section titles, content cards
 * and grids. getItemViewType maps each element's class to a row type, and getViewTypeCount reports
 * three, so the list view recycles rows only within the same type. getView inflates the layout for
 * the row's type on first use, stores its holder in the view tag, and then fills it from the bean.
 * A title row with more items opens a ranking list screen. A grid row hands its sub-list to one of
 * two nested grid adapters, chosen by the bean's style.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.RankingListActivity;
import com.welvano.android.bean.FindContentBean;
import com.welvano.android.bean.FindGridBean;
import com.welvano.android.bean.FindTitleBean;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindAdapter extends BaseAdapter {

    Context context;
    List<Object> list = new ArrayList<Object>();
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Type ids must stay between 0 and TYPE_COUNT-1, because the list view uses them to index its
     * recycled views.
     */
    private static final int TYPE_COUNT = 3;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;
    private static final int TYPE_GRID = 2;


    public FindAdapter(Context mcontext, List<Object> mlist) {

        this.context = mcontext;
        this.list = mlist;
    }

    /**
     * Swaps the list by reference and redraws every row from it.
     */
    public void setData(List<Object> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Checks the element's class in the order title, content, grid. The result starts as
     * TYPE_TITLE, which is also what any other class gets.
     */
    @Override
    public int getItemViewType(int position) {
        int result = TYPE_TITLE;

        if (list.get(position) instanceof FindTitleBean) {
            result = TYPE_TITLE;
        } else if (list.get(position) instanceof FindContentBean) {
            result = TYPE_CONTENT;

        } else if (list.get(position) instanceof FindGridBean) {
            result = TYPE_GRID;

        }
        return result;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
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
        ViewholderFind holder_content = null;
        ViewHolderGrid holder_grid = null;

        // The type is computed once and drives the inflate, the tag read and the fill steps, so
        // all three agree for this row.
        int type = getItemViewType(position);

        // A fresh view is inflated for each type. Because recycling stays within a type, a reused
        // view's tag holds the holder class that is read for that type below.
        if (convertView == null) {
            holder_title = new ViewHolderTypeTitle();
            holder_content = new ViewholderFind();
            holder_grid = new ViewHolderGrid();

            switch (type) {
                case TYPE_TITLE:

                    convertView = View.inflate(context, R.layout.find_type_title, null);
                    holder_title.iv_more = (ImageView) convertView.findViewById(R.id.iv_more);
                    holder_title.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
                    holder_title.tv_type_title = (TextView) convertView.findViewById(R.id.tv_type_title);

                    holder_title.ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
                    convertView.setTag(holder_title);
                    break;

                case TYPE_CONTENT:

                    convertView = View.inflate(context, R.layout.find_item, null);

                    holder_content.iv_hospital_image = (ImageView) convertView.findViewById(R.id.iv_hospital_image);
                    holder_content.iv_health_mall = (ImageView) convertView.findViewById(R.id.iv_health_mall);//健康商品

                    holder_content.tool_background = (ImageView) convertView.findViewById(R.id.tool_background);

                    holder_content.rl_hospital_top = (LinearLayout) convertView.findViewById(R.id.rl_hospital_top);
                    holder_content.ll_test_tool = (RelativeLayout) convertView.findViewById(R.id.ll_test_tool);
                    holder_content.ll_healthy_mall = (LinearLayout) convertView.findViewById(R.id.ll_healthy_mall);

                    holder_content.hospital_name = (TextView) convertView.findViewById(R.id.hospital_name);
                    holder_content.hospital_description = (TextView) convertView.findViewById(R.id.hospital_description);
                    holder_content.tv_tool_name = (TextView) convertView.findViewById(R.id.tv_tool_name);
                    holder_content.tv_tool_description = (TextView) convertView.findViewById(R.id.tv_tool_description);

                    convertView.setTag(holder_content);

                    break;
                case TYPE_GRID:
                    convertView = View.inflate(context, R.layout.find_grid_item_info, null);
                    holder_grid.gv_view = (MyGridView) convertView.findViewById(R.id.gv_disease_topic);
                    convertView.setTag(holder_grid);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_TITLE:
                    holder_title = (ViewHolderTypeTitle) convertView.getTag();
                    break;
                case TYPE_CONTENT:
                    holder_content = (ViewholderFind) convertView.getTag();
                    break;
                case TYPE_GRID:
                    holder_grid = (ViewHolderGrid) convertView.getTag();
                    break;
            }
        }

        // The bean is cast to the class that getItemViewType matched for this position, so the
        // cast and the holder agree.
        Object o = list.get(position);
        switch (type) {
            case TYPE_TITLE:

                final FindTitleBean firsttype = (FindTitleBean) o;

                // A hasmore of 0 hides the more text and arrow and turns off clicks; any other
                // value shows them and opens the list on a tap.
                if (firsttype.hasmore == 0) {
                    holder_title.tv_more.setVisibility(View.GONE);
                    holder_title.iv_more.setVisibility(View.GONE);
                    // A recycled title row may keep a listener from another section, so turning
                    // off clickability stops that listener from firing.
                    holder_title.ll_layout.setClickable(false);
                } else {
                    holder_title.tv_more.setVisibility(View.VISIBLE);
                    holder_title.iv_more.setVisibility(View.VISIBLE);
                    holder_title.ll_layout.setClickable(true);
                    // A new listener is set on each bind so that it captures this row's bean. The
                    // screen gets the bean's title and list url as the "title" and "href" extras.
                    holder_title.ll_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, RankingListActivity.class);
                            intent.putExtra("title", firsttype.title);
                            intent.putExtra("href", firsttype.listurl);
                            context.startActivity(intent);
                        }
                    });

                }
                holder_title.tv_type_title.setText(firsttype.title);
                break;
            case TYPE_CONTENT:

                FindContentBean bean = (FindContentBean) o;

                // Styles 2 and 6 share the hospital section, 3 uses the tool section and 4 the
                // mall section; each branch shows one section and hides the other two.
                if (bean.style == 2 || bean.style == 6) {//就医攻略

                    holder_content.rl_hospital_top.setVisibility(View.VISIBLE);
                    holder_content.ll_test_tool.setVisibility(View.GONE);
                    holder_content.ll_healthy_mall.setVisibility(View.GONE);

                    holder_content.hospital_name.setText(bean.title);
                    holder_content.hospital_description.setText(bean.description);
                    imageLoader.displayImage(bean.imageurl, holder_content.iv_hospital_image, DisplayOptions.getOption());
                } else if (bean.style == 3) {
                    holder_content.rl_hospital_top.setVisibility(View.GONE);
                    holder_content.ll_test_tool.setVisibility(View.VISIBLE);
                    holder_content.ll_healthy_mall.setVisibility(View.GONE);
                    holder_content.tv_tool_name.setText(bean.title);
                    holder_content.tv_tool_description.setText(bean.description);
                    imageLoader.displayImage(bean.imageurl, holder_content.tool_background, DisplayOptions.getOption());
                } else if (bean.style == 4) {
                    holder_content.rl_hospital_top.setVisibility(View.GONE);
                    holder_content.ll_test_tool.setVisibility(View.GONE);
                    holder_content.ll_healthy_mall.setVisibility(View.VISIBLE);
                    // Mall cards show only the image; the title and description are not set.
                    imageLoader.displayImage(bean.imageurl, holder_content.iv_health_mall, DisplayOptions.getOption());
                }
                break;

            case TYPE_GRID:
                FindGridBean fg_bean = (FindGridBean) o;
                // Style 1 uses FindGridAdapter and any other style uses FindOtherGridAdapter. A
                // new adapter is made on every bind, over the bean's own list.
                if (fg_bean.style == 1) {
                    FindGridAdapter fo_adapter = new FindGridAdapter(context, fg_bean.list);
                    holder_grid.gv_view.setAdapter(fo_adapter);
                } else {
                    FindOtherGridAdapter fo_adapter = new FindOtherGridAdapter(context, fg_bean.list);
                    holder_grid.gv_view.setAdapter(fo_adapter);
                }

                break;
        }
        return convertView;
    }


    /**
     * Holder for a section title row: the title text, the more text and arrow, and the layout that
     * takes the click.
     */
    class ViewHolderTypeTitle {
        ImageView iv_more;
        TextView tv_more;
        TextView tv_type_title;
        LinearLayout ll_layout;
        View view_height;
    }


    /**
     * Holder for a content card: three sections sit in one layout, and the bean's style decides
     * which one is visible.
     */
    class ViewholderFind {
        // 就医攻略
        ImageView iv_hospital_image; //就医攻略图片
        TextView hospital_name;//就医攻略名字
        TextView hospital_description;// 摘要
        LinearLayout rl_hospital_top;

        //检测工具
        RelativeLayout ll_test_tool;
        ImageView tool_background;
        TextView tv_tool_name;
        TextView tv_tool_description;

        //健康商品
        ImageView iv_health_mall;
        LinearLayout ll_healthy_mall;
    }

    /**
     * Holder for a grid row, wrapping the nested grid that receives its own adapter.
     */
    class ViewHolderGrid {
        MyGridView gv_view;
    }
}
