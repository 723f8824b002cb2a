/*
 * Shows message-center items as rows with a text and a datetime, greys out type 2 and type 3 rows
 * by their isevaluate and isfinished flags, and passes row taps and long presses to a
 * MsgCenterListener by position. setData replaces the list without notifying, while addAll and
 * clear change the current list and refresh.
 */
package com.welvano.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.data.InformationBean.ItemData;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Once setData has run, addAll and clear change the caller's own list, because only the
	 * reference is stored.
	 */
	private List<ItemData> mData = new ArrayList<ItemData>();
	public InformationAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Must be set before the user can tap a row, since both row handlers call it directly.
	 */
	public MsgCenterListener mListener ;
	public void setListener(MsgCenterListener mListener){
		this.mListener = mListener;
	}

	public void setData(List<ItemData> mData) {
		this.mData = mData;
	}

	public void addAll(ArrayList<ItemData> item){
		mData.addAll(item);
		notifyDataSetChanged();
	}
	public void clear(){
		mData.clear();
		notifyDataSetChanged();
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
		// The row id is the item's own id field, not its position.
		return mData.get(position).id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ItemData item = mData.get(position);
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_information, null);
			mHolder = new ViewHolder(convertView);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// Types 1 to 3 set text and date the same way; any other type sets nothing, so the row
		// shows what its recycled view last held.
		if (item.type==1) {//未回复
			mHolder.tv_doc_name.setText(item.text);
			mHolder.tv_date.setText(item.datetime);
		}else if (item.type == 2) {//待评价
			mHolder.tv_doc_name.setText(item.text);
			mHolder.tv_date.setText(item.datetime);
		} else if (item.type == 3) {//半年未联系
			mHolder.tv_doc_name.setText(item.text);
			mHolder.tv_date.setText(item.datetime);
		}
		// Colour is set only for types 2 and 3; a type 1 row keeps whatever colour its recycled
		// view last had.
		if (item.type == 2) {
			if (item.isevaluate) {
				mHolder.tv_doc_name.setTextColor(mContext.getResources().getColor(R.color.gray));
				mHolder.tv_date.setTextColor(mContext.getResources().getColor(R.color.gray));
			}else {
				mHolder.tv_doc_name.setTextColor(mContext.getResources().getColor(R.color.black));
				mHolder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}
		if (item.type == 3) {
			if (item.isfinished) {
				mHolder.tv_doc_name.setTextColor(mContext.getResources().getColor(R.color.gray));
				mHolder.tv_date.setTextColor(mContext.getResources().getColor(R.color.gray));
			}else {
				mHolder.tv_doc_name.setTextColor(mContext.getResources().getColor(R.color.black));
				mHolder.tv_date.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}
		mHolder.ll_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is the value captured at this bind, so the listener gets the index into
				// mData at that time.
				mListener.shortClick(position);
			}
		});
		mHolder.ll_layout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mListener.longClick(position);
				// Returning true consumes the long press, so the short-click handler does not also
				// fire.
				return true ;
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_date ;
		private TextView tv_doc_name ;
		private LinearLayout ll_layout ;
		/**
		 * The constructor attaches itself as the view's tag, which is how getView finds it again
		 * on recycled views.
		 */
		public ViewHolder(View convertView) {
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			tv_doc_name = (TextView) convertView.findViewById(R.id.tv_doc_name);
			ll_layout = (LinearLayout) convertView.findViewById(R.id.ll_layout);
			convertView.setTag(this);
		}
	}

	public interface MsgCenterListener {
		void shortClick(int position);
		void longClick(int position);
	}
}
