/*
 * Fills a grid with FindContentBean cells showing a title, a description and an icon that
 * ImageLoader loads. Tapping a cell first compares its title with a fixed set of titles and, on a
 * match, posts that title's event string on the default EventBus. Every tap then starts
 * RankingDetailActivity with the cell's id, title and details. The top divider is hidden for cells
 * from position 2 onward.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.RankingDetailActivity;
import com.welvano.android.bean.FindContentBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewFindFridAdapter extends BaseAdapter {

    Context context;
    /**
     * Supplied by the caller; NewFindAdapter passes the list of one FindGridBean.
     */
    List<FindContentBean> fc_list = new ArrayList<>();
    public NewFindFridAdapter(Context context, List<FindContentBean> fc_list) {
        this.context = context;
        this.fc_list = fc_list;
    }

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public int getCount() {
        return fc_list.size();
    }

    @Override
    public Object getItem(int position) {
        return fc_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        // Inflates and caches child views only for a new cell; a recycled cell reuses the holder
        // in its tag.
        if (convertView == null){
            mHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.new_find_grid_item,null);

            mHolder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            mHolder.iv_grid_icon = (ImageView) convertView.findViewById(R.id.iv_grid_icon);

            mHolder.view_top = convertView.findViewById(R.id.view_top);
            mHolder.view_right = convertView.findViewById(R.id.view_right);
            mHolder.view_bottom = convertView.findViewById(R.id.view_bottom);



            convertView.setTag(mHolder);

        }else {

            mHolder = (ViewHolder) convertView.getTag();

        }
        // Final so the click listener can capture the bean bound to this cell.
        final FindContentBean bean = fc_list.get(position);

        mHolder.tv_title.setText(bean.title);
        mHolder.tv_description.setText(bean.description);
        imageLoader.displayImage(bean.imageurl,mHolder.iv_grid_icon, DisplayOptions.getOption());

        mHolder.rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RankingDetailActivity.class);
                // bean.title must be non-null here, since equals is called on it. Matching is
                // exact, at most one branch posts, and a title outside the set posts nothing but
                // still opens the activity.
                if (bean.title.equals("总医院")){
                    EventBus.getDefault().post("find_ylsevice_zyy");
                }else if (bean.title.equals("在线问医生")){
                    EventBus.getDefault().post("find_sevice_zxwys");
                }else if (bean.title.equals("在线购药")){
                    EventBus.getDefault().post("find_sevice_zxgy");
                }else if (bean.title.equals("医生")){
                    EventBus.getDefault().post("find_sevice_ys");
                }else if (bean.title.equals("交通险")){
                    EventBus.getDefault().post("find_bxsevice_jtx");
                }else if (bean.title.equals("重大疾病")){
                    EventBus.getDefault().post("find_bxsevice_zdjb");
                }else if (bean.title.equals("成人重大疾病")){
                    EventBus.getDefault().post("find_bxsevice_crzdjb");
                }else if (bean.title.equals("女性特定疾病")){
                    EventBus.getDefault().post("find_bxsevice_nxtdjb");
                }else if (bean.title.equals("少儿白血病")){
                    EventBus.getDefault().post("find_bxsevice_sebxb");
                }else if (bean.title.equals("未成年人重大疾病")){
                    EventBus.getDefault().post("find_bxsevice_wcnrzdjb");
                }else if (bean.title.equals("尊享e生医疗保险")){
                    EventBus.getDefault().post("find_bxsevice_zxes");
                }else if (bean.title.equals("恶性肿瘤险")){
                    EventBus.getDefault().post("find_bxsevice_exzlx");
                }
                // Cast to long so the extra is stored as a long and must be read with
                // getLongExtra.
                intent.putExtra("id",(long)bean.id);
                intent.putExtra("title",bean.title);
                // The bean's details are passed under the key "href".
                intent.putExtra("href",bean.details);
                context.startActivity(intent);
            }
        });
        // For example, position 2 or later sets view_top to GONE, while positions 0 and 1 leave
        // its visibility as it already is.
        if (position>1){
            mHolder.view_top.setVisibility(View.GONE);
        }



        return convertView;
    }

    /**
     * Caches the cell's child views, including the three divider views, so they are looked up once
     * per inflated cell.
     */
    class ViewHolder {
        RelativeLayout rl_layout;
        TextView tv_title,tv_description;
        View view_top,view_right,view_bottom;
        ImageView iv_grid_icon;
    }
}
