/*
 * Presents department names as a single-choice list. checkStatusMap holds a selected flag for
 * every position: setData marks position 0 and clears the rest. Tapping a row's name marks that
 * row alone, redraws all rows and reports the position to the BtnClickListener. The flag reaches
 * the screen through setSelected on the name view.
 */
package com.welvano.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.ChooseAttentionBeam;
import com.welvano.android.bean.DepartmentBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class LeftDepartmentAdapter extends BaseAdapter {

	private List<ChooseAttentionBeam.Childlist> mData = new ArrayList<ChooseAttentionBeam.Childlist>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;
	private LayoutInflater mInflater;
	
	public LeftDepartmentAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public BtnClickListener mListener;
	public void setListener(BtnClickListener mListener){
		this.mListener = mListener;
	}
	
	/**
	 * Every position of the new list gets a flag, so getView's lookup never misses a key; three
	 * items give {0:true, 1:false, 2:false}. An empty list leaves the map empty.
	 */
	public void setData(ArrayList<ChooseAttentionBeam.Childlist> plist) {
		this.mData = plist;
		checkStatusMap.clear();
		for(int i=0;i<mData.size();i++){
			if(i==0){
				checkStatusMap.put(i, true);
			}else{
				checkStatusMap.put(i, false);
			}
		}
	}


	/**
	 * Keyed by row position, this map must have an entry for every position below getCount before
	 * getView runs, because the looked-up Boolean is unboxed.
	 */
	private Map<Integer, Boolean> checkStatusMap
            = new HashMap<Integer, Boolean>();


	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public DepartmentBean getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	

	@Override
	public View getView(final int groupPosition, View convertView, ViewGroup parent) {
		ChooseAttentionBeam.Childlist departmentBean = mData.get(groupPosition);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_leftdepartment, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Applying the flag on every bind keeps a recycled row from carrying another row's
		// highlight.
		viewHolder.tv_name.setSelected(checkStatusMap.get(groupPosition));
		viewHolder.tv_name.setText(departmentBean.name);
		viewHolder.tv_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The map is rebuilt for the full current size rather than having two entries
				// flipped, so it stays complete and holds exactly one true.
				checkStatusMap.clear();
				for(int i=0;i<mData.size();i++){
					if(i==groupPosition){
						checkStatusMap.put(i, true);
					}else{
						checkStatusMap.put(i, false);
					}
				}
				notifyDataSetChanged();
				
				// mListener must be set before any tap, because it is called after the redraw is
				// requested.
				mListener.choosedepartment(groupPosition);
			}
		});
		return convertView;
	}
	
	public interface BtnClickListener {
		public void  choosedepartment(int groupPosition);
	}

	private class ViewHolder {
		public TextView tv_name;
	}
}
