/*
 * Shared row logic for the relative-profile lists that use item_disease_leftdelete. Subclasses
 * only say how to read a name and a remark from an item, and this class inflates, caches and fills
 * the row. Tapping the delete icon only shows a toast; no removal happens here. The list from the
 * constructor or setData is used as given, and setData does not refresh.
 */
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

import java.util.List;

/**
 * 亲属资料里一行一条、左滑删除的列表（item_disease_leftdelete）：名称和备注；点删除图标提示左滑。
 * 过敏原 AddAlleryAdapter、治疗或手术 AddTreatmentAdapter、遗传病史 RelativeDiseaseAdapter、疫苗和保险 RelativeDiseaseAdapter_two。
 */
public abstract class LeftDeleteAdapter<T> extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<T> mData;

	/**
	 * Package-private, so only classes in this package can call it; data must be non-null because
	 * getCount calls size on it.
	 */
	LeftDeleteAdapter(Context context, List<T> data) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
	}

	public void setData(List<T> data) {
		this.mData = data;
	}

	/** 一条的名称 */
	protected abstract String name(T item);

	/** 一条的备注，可为 null */
	protected abstract String remarks(T item);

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
			// The listener is attached only when the view is created; it does not depend on the
			// position, so recycled views keep it without rebinding.
			viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "请左滑删除", Toast.LENGTH_SHORT).show();
				}
			});
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		T item = mData.get(position);
		String remarks = remarks(item);
		// A null remark becomes an empty string, so a recycled row never keeps an earlier remark.
		viewHolder.tv_personinfo.setText(remarks == null ? "" : remarks);
		viewHolder.tv_vaccine.setText(name(item));
		return convertView;
	}

	/**
	 * Caches the row's three views; it is stored as the view's tag and read back when the view is
	 * reused.
	 */
	private class ViewHolder {
		public TextView tv_personinfo;
		public TextView tv_vaccine;
		public ImageView iv_delete;
	}
}
