/*
 * Shows a grid of images, one per content bean, such as the grids nested in the feed's grid rows.
 * A tap on an image posts a fixed string event on the default EventBus, then opens a ranking
 * detail screen for that bean with its id, title and details link.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvano.android.R;
import com.welvano.android.activity.RankingDetailActivity;
import com.welvano.android.bean.FindContentBean;
import com.welvano.android.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FindOtherGridAdapter extends BaseAdapter {

    List<FindContentBean> fc_list = new ArrayList<FindContentBean>();

    Context context;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public FindOtherGridAdapter(Context mcontext, List<FindContentBean> fc_list) {
        this.context = mcontext;
        this.fc_list = fc_list;
    }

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
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.grid_image_item, null);

            holder.iv_baoxian = (ImageView) convertView.findViewById(R.id.iv_baoxian);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        final FindContentBean bean = fc_list.get(position);
        // The image url is read from the list again; it comes from the same element as bean.
        imageLoader.displayImage(fc_list.get(position).imageurl, holder.iv_baoxian, DisplayOptions.getOption());

        // The listener is set on every bind so that a recycled cell opens the bean it now shows,
        // not the one it first held.
        holder.iv_baoxian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EventBus.getDefault().post("fxlbxfw");
                Intent intent = new Intent(context, RankingDetailActivity.class);
                // The id is cast to long so it is stored as a long extra, and the receiving screen
                // must read it with a long getter.
                intent.putExtra("id", (long) bean.id);
                intent.putExtra("title", bean.title);
                intent.putExtra("href", bean.details);
                context.startActivity(intent);
            }
        });

        return convertView;

    }

    class ViewHolder {
        ImageView iv_baoxian;
    }


}
