/*
 * Lays out cartoon categories as a list where each row holds four consecutive entries of one flat
 * list, and opens a category screen when an entry is tapped. getCount turns the entry count into a
 * row count. getView fills the first slot on every row and fills the other three according to how
 * many entries remain in the last row. The showXItem helpers map row position p to list indices 4p
 * through 4p+3. Click listeners capture the row position and read the list at tap time, so they
 * see any list swapped in by setData.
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
import com.welvano.android.activity.CartoonSingleSubjectActivity;
import com.welvano.android.bean.CartoonAllSortItem;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class CartoonAllSortListAdapter extends BaseAdapter {
    Context context;
    /**
     * Replaced wholesale by the constructor and setData; the adapter keeps the caller's list
     * reference instead of copying it.
     */
    ArrayList<CartoonAllSortItem.DataBean> list = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public CartoonAllSortListAdapter(Context context, ArrayList<CartoonAllSortItem.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setData(ArrayList<CartoonAllSortItem.DataBean> list) {
        this.list = list;
        // Refreshing after the swap makes the list recompute its rows from the new size.
        notifyDataSetChanged();
    }

    // each row shows up to four items
    @Override
    public int getCount() {
        // Rounds up: 9 entries give (9 + 3) / 4 = 3 rows, 8 give 2, and 0 give none.
        return (list.size() + 3) / 4;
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
     * Holds one row's four slots, each with an image, a name and a clickable container, plus the
     * divider under the row.
     */
    static class ViewHolder {
        @BindView(R.id.iv_image_1)
        ImageView ivImage1;
        @BindView(R.id.tv_name_1)
        TextView tvName1;
        @BindView(R.id.ll_first)
        LinearLayout llFirst;
        @BindView(R.id.iv_image_2)
        ImageView ivImage2;
        @BindView(R.id.tv_name_2)
        TextView tvName2;
        @BindView(R.id.ll_second)
        LinearLayout llSecond;
        @BindView(R.id.iv_image_3)
        ImageView ivImage3;
        @BindView(R.id.tv_name_3)
        TextView tvName3;
        @BindView(R.id.ll_third)
        LinearLayout llThird;
        @BindView(R.id.iv_image_4)
        ImageView ivImage4;
        @BindView(R.id.tv_name_4)
        TextView tvName4;
        @BindView(R.id.ll_fourth)
        LinearLayout llFourth;
        @BindView(R.id.line)
        View line;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so the view lookups happen only once
        // per inflated view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_cartoon_all_sort, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        showFirstItem(holder, position);
        // Only the last row can be short. With 9 entries it is row 2 and 9 % 4 = 1, so only its
        // first slot is filled and the other three are hidden.
        if (position == (list.size() + 3) / 4 - 1) {
            // Hides the divider without collapsing the space it takes.
            holder.line.setVisibility(View.INVISIBLE);
            switch (list.size() % 4) {
                // A remainder of 0 means the last row is full; for example, 8 entries leave row 1
                // with indices 4 to 7.
                case 0:
                    showSecondItem(holder, position);
                    showThirdItem(holder, position);
                    showFourthItem(holder, position);
                    break;
                case 1:

                    // INVISIBLE rather than GONE keeps empty slots taking up their width, so a
                    // short row stays aligned with the full rows above.
                    holder.llSecond.setVisibility(View.INVISIBLE);
                    holder.llThird.setVisibility(View.INVISIBLE);
                    holder.llFourth.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    showSecondItem(holder, position);
                    holder.llThird.setVisibility(View.INVISIBLE);
                    holder.llFourth.setVisibility(View.INVISIBLE);
                    break;
                case 3:
                    showSecondItem(holder, position);
                    showThirdItem(holder, position);
                    holder.llFourth.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            // Reset explicitly because a recycled view may come from the last row, where the
            // divider was hidden.
            holder.line.setVisibility(View.VISIBLE);
            showSecondItem(holder, position);
            showThirdItem(holder, position);
            showFourthItem(holder, position);
        }

        // Listeners are set on every bind, so a recycled row never keeps the previous position's
        // handler.
        holder.llFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goActivity(list.get(position * 4));
                EventBus.getDefault().post("CtnAllItems");
            }
        });
        holder.llSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index check skips navigation when the slot lies past the end of the list, as
                // on a short last row.
                if (position * 4 + 1 < list.size()) {
                    goActivity(list.get(position * 4 + 1));
                }
                EventBus.getDefault().post("CtnAllItems");
            }
        });
        holder.llThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position * 4 + 2 < list.size()) {
                    goActivity(list.get(position * 4 + 2));
                }
                EventBus.getDefault().post("CtnAllItems");
            }
        });
        holder.llFourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position * 4 + 3 < list.size()) {
                    goActivity(list.get(position * 4 + 3));
                }
                MobclickAgent.onEvent(context,"CtnAllItems");
            }
        });
        return convertView;
    }

    /**
     * Forces the slot visible because a recycled row may have hidden it. Index 4p is valid for
     * every p below getCount.
     */
    public void showFirstItem(ViewHolder holder, int position) {
        holder.llFirst.setVisibility(View.VISIBLE);
        imageLoader.displayImage(list.get(position * 4).icon, holder.ivImage1, DisplayOptions.getOption());
        holder.tvName1.setText(list.get(position * 4).name);
    }

    public void showSecondItem(ViewHolder holder, int position) {
        holder.llSecond.setVisibility(View.VISIBLE);
        imageLoader.displayImage(list.get(position * 4 + 1).icon, holder.ivImage2, DisplayOptions.getOption());
        holder.tvName2.setText(list.get(position * 4 + 1).name);
    }

    public void showThirdItem(ViewHolder holder, int position) {
        holder.llThird.setVisibility(View.VISIBLE);
        imageLoader.displayImage(list.get(position * 4 + 2).icon, holder.ivImage3, DisplayOptions.getOption());
        holder.tvName3.setText(list.get(position * 4 + 2).name);
    }

    public void showFourthItem(ViewHolder holder, int position) {
        holder.llFourth.setVisibility(View.VISIBLE);
        imageLoader.displayImage(list.get(position * 4 + 3).icon, holder.ivImage4, DisplayOptions.getOption());
        holder.tvName4.setText(list.get(position * 4 + 3).name);
    }


    public void goActivity(CartoonAllSortItem.DataBean dataBean) {
        Intent i = new Intent(context, CartoonSingleSubjectActivity.class);
        // The numeric id is turned into text before it goes in the extra, next to the category
        // name used as the title.
        i.putExtra("cartoontype", dataBean.id + "");
        i.putExtra("title", dataBean.name);
        context.startActivity(i);
    }

}
