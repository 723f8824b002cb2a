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
import com.welvano.data.MyInfo;

import java.util.ArrayList;

/**
 * 亲属基本信息页里的遗传病史，一行一种疾病，左滑删除。
 */
public class RelativeDiseaseAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MyInfo.NowList> mData = new ArrayList<MyInfo.NowList>();

	public RelativeDiseaseAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<MyInfo.NowList> data) {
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
		MyInfo.NowList disease = mData.get(position);
		viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "请左滑删除", Toast.LENGTH_SHORT).show();
			}
		});
		viewHolder.tv_personinfo.setText(disease.familymembername == null ? "" : disease.familymembername);
		viewHolder.tv_vaccine.setText(disease.diseasename);
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_personinfo;
		public TextView tv_vaccine;
		public ImageView iv_delete;
	}
}
