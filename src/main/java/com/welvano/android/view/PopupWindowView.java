/*
 * Wraps a PopupWindow that holds a ListView of PopupBean rows and is shown as a drop-down anchored
 * to a view. The constructor inflates the layout, binds the inner adapter to the shared mArrayList
 * and builds the window once. Callers then fill the list with addItems or addItem, mark one row
 * with setSelect, show the window with showAsDropDown or showAsDown, and later call dismiss. The
 * adapter reads mArrayList on every getView call, so list changes appear whenever the rows are
 * redrawn.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.PopupBean;

import java.util.ArrayList;

public class PopupWindowView {

	private ListView mListView;
	/**
	 * Shared with PopupAdapter: the list order is the row order, and a row's index is its
	 * position.
	 */
	private ArrayList<PopupBean> mArrayList;
	private Context context;
	
	private PopupWindow popupWindow;
	private PopupAdapter adapter;

	public PopupWindowView(Context context){
		this.context = context;
		mArrayList = new ArrayList<PopupBean>();
		View view = LayoutInflater.from(context).inflate(R.layout.view_popwindow, null);
		mListView = (ListView) view.findViewById(R.id.listView);
		adapter = new PopupAdapter();
		mListView.setAdapter(adapter);
		mListView.setFocusableInTouchMode(true);
		mListView.setFocusable(true);

		// WRAP_CONTENT on both axes sizes the window to the inflated layout.
		popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Gives the window a background, which PopupWindow uses for outside-touch and back-key
		// dismissal.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		mListView.setOnItemClickListener(listener);
	}

	/**
	 * Marks only the row at position and clears every other row; for example, position 2 with four
	 * items sets only index 2, and a position outside the range clears all rows.
	 */
	public void setSelect(int position){
		for(int i =0;i<mArrayList.size();i++){
			if(position==i){
				mArrayList.get(i).isSeclect =true;
			}else{
				mArrayList.get(i).isSeclect =false;
			}
		}
		// Redraws the rows so getView picks up the new flags.
		adapter.notifyDataSetChanged();
	}

	public void addItems(PopupBean[] item){
		for(PopupBean s:item){
			mArrayList.add(s);
		}
	}
	public void addItems(ArrayList<PopupBean> item){
		for(PopupBean s:item){
			mArrayList.add(s);
		}
	}
	public void cleanItems (){
		mArrayList.clear();
	}

	public void addItem(String item){
		mArrayList.add(new PopupBean(item, false));
	}

	public void showAsDropDown(View parent) {
		// Shifts the window 10 px right and down by the popmenu_yoff dimension, which is converted
		// to pixels for the screen density.
		popupWindow.showAsDropDown(parent, 10,context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Focus and outside-touch are set after the window is shown, so update() applies them to
		// the live window.
		popupWindow.update();
	}
	
	public void showAsDown(View parent) {
		// Uses a fixed 20 px vertical offset that is not scaled for density.
		popupWindow.showAsDropDown(parent, 0,20);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
	}

	public void dismiss(){
		popupWindow.dismiss();
	}

	private final class PopupAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they are not stable across list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when there is no recycled view, and caches its TextView in a tag
			// so reused rows skip findViewById.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow, null);
				ViewHolder holder = new ViewHolder();
				holder.itemTxt = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
			}

			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.itemTxt.setText(mArrayList.get(position).name);
			boolean isClisk = mArrayList.get(position).isSeclect;
			// A selected row gets setSelected(true) and the first colour; any other row is
			// deselected and gets the second colour.
			if(isClisk){
				holder.itemTxt.setSelected(true);
				holder.itemTxt.setTextColor(Color.parseColor("#09B907"));
			}else{
				holder.itemTxt.setSelected(false);
				holder.itemTxt.setTextColor(Color.parseColor("#808080"));
			}
			return convertView;
		}
		
		private final class ViewHolder {
			TextView itemTxt;
		}
	}
}
