package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvano.android.R;

import java.util.ArrayList;

/**
 * 亲属基本信息页里的疫苗、保险，一行一个名称，左滑删除。
 */
public class RelativeDiseaseAdapter_two extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mData = new ArrayList<String>();

	public RelativeDiseaseAdapter_two(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<String> data) {
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_disease_leftdelete, null);
			viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			viewHolder.tv_personinfo = (TextView) convertView.findViewById(R.id.tv_personinfo);
			viewHolder.tv_vaccine = (TextView) convertView.findViewById(R.id.tv_vaccine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "请左滑删除", Toast.LENGTH_SHORT).show();
			}
		});
		viewHolder.tv_personinfo.setText("");
		viewHolder.tv_vaccine.setText(mData.get(position));
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_personinfo;
		public TextView tv_vaccine;
		public ImageView iv_delete;
	}
}
