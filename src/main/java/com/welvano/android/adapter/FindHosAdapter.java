/*
 * Shows hospitals grouped by city in one list by flattening nested data. setData writes each city
 * and then that city's hospitals into a single rows list. getItemViewType tells the two kinds
 * apart by the row's class. City rows are plain headers, and hospital rows open
 * HospitalListActivity with the hospital's id, url and name. The list view hands back recycled
 * views only of the same type, which lets each branch of getView cast the tag straight to
 * TextView.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.HospitalListActivity;
import com.welvano.android.bean.FindHosBean;

import java.util.ArrayList;

/**
 * 找医院：按城市分组，每组一行城市名，下面一行一家医院；点医院打开它的网页。
 */
public class FindHosAdapter extends BaseAdapter {

    /**
     * The values must stay in the range 0 to getViewTypeCount() - 1, because the list view indexes
     * its recycle bins by them.
     */
    private static final int TYPE_CITY = 0;
    private static final int TYPE_HOSPITAL = 1;

    Context context;
    /**
     * 展开后的行：FindHosBean.Data 是城市行，FindHosBean.Datalist 是医院行。
     */
    private ArrayList<Object> rows = new ArrayList<Object>();

    public FindHosAdapter(Context context) {
        this.context = context;
    }

    /**
     * Example: cities A with hospitals h1, h2 and B with a null datalist give rows [A, h1, h2, B],
     * four rows with B as a header that has nothing under it. rows is cleared first, so each call
     * replaces the data and a null list leaves the adapter empty.
     */
    public void setData(ArrayList<FindHosBean.Data> list) {
        rows.clear();
        if (list != null) {
            for (FindHosBean.Data city : list) {
                rows.add(city);
                if (city.datalist != null) {
                    rows.addAll(city.datalist);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a Data counts as a hospital row.
        return rows.get(position) instanceof FindHosBean.Data ? TYPE_CITY : TYPE_HOSPITAL;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants above.
        return 2;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (getItemViewType(position) == TYPE_CITY) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.find_type_title, null);
                textView = (TextView) convertView.findViewById(R.id.tv_type_title);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            textView.setText(((FindHosBean.Data) rows.get(position)).city);
            // City headers open nothing, so no listener is left on the view.
            convertView.setOnClickListener(null);
        } else {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_rightdepartment, null);
                textView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }
            // Final so the click listener captures this row's hospital.
            final FindHosBean.Datalist hospital = (FindHosBean.Datalist) rows.get(position);
            textView.setText(hospital.name);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HospitalListActivity.class);
                    // The id is cast to int, so the receiving screen has to read it with
                    // getIntExtra.
                    intent.putExtra("id", (int) hospital.id);
                    intent.putExtra("href", hospital.url);
                    intent.putExtra("title", hospital.name);
                    context.startActivity(intent);
                }
            });
        }
        return convertView;
    }
}
