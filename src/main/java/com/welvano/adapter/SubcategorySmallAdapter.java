/*
 * Lists catalog entries with an icon, a name and a checkbox. Toggling a box records the choice in
 * isSelected and sends a subscribe request for that entry's id, with "1" when checked and "0" when
 * unchecked. A logged-in user's id and access token go with the request; otherwise empty strings
 * are sent. getView restores each box from isSelected with the listener detached, so binding alone
 * sends no request.
 */
package com.welvano.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.RequestUitls;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.Catalog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class SubcategorySmallAdapter extends BaseAdapter {

	private ArrayList<Catalog> mArrayList;
	private Context mContext;
	private AppContext appcontext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Public and keyed by row position; getView unboxes each lookup, so an entry has to exist for
	 * every position shown before its row is bound.
	 */
	public HashMap<Integer, Boolean> isSelected;// 用来控制CheckBox的选中状况

	public SubcategorySmallAdapter(Context context) {
		mArrayList = new ArrayList<Catalog>();
		mContext = context;
		isSelected = new HashMap<Integer, Boolean>();
		// The context must be an Activity whose application is an AppContext, or these casts throw
		// ClassCastException.
		appcontext = (AppContext) ((Activity) mContext).getApplication();
	}

	public void setData(ArrayList<Catalog> arrayList) {
		// When a different list is passed, the old one is cleared in place, which also empties it
		// for anyone else holding it. Passing the same instance skips the clear so its contents
		// survive.
		if (mArrayList != arrayList) {
			mArrayList.clear();
		}
		mArrayList = arrayList;
		notifyDataSetChanged();
	}

	/**
	 * Empties the current list in place; since setData keeps the caller's reference, the caller's
	 * list is emptied too.
	 */
	public void clear() {
		mArrayList.clear();
		notifyDataSetChanged();
	}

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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_subcategorysmall, null);
			holder.cb = (CheckBox) convertView.findViewById(R.id.cb_sub);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_sub_icon);
			holder.tv = (TextView) convertView.findViewById(R.id.tv_sub_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(mArrayList.get(position).icon, holder.iv,
				DisplayOptions.getOption());
		holder.tv.setText(mArrayList.get(position).name);
		// The listener is removed before the saved state is restored, so restoring does not
		// trigger a subscribe request.
		holder.cb.setOnCheckedChangeListener(null);
		holder.cb.setChecked(isSelected.get(position));
		holder.cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Updates the stored state first, so a recycled row rebinds to the new
						// value even if the request fails.
						if (isChecked) {
							isSelected.put(position, true);
							// With a login, the request carries the user id and token from the app
							// context; without one, both are empty strings.
							if (appcontext.isLogin()) {
								RequestUitls
										.Subscribe(
												mContext,
												String.valueOf(appcontext
														.getLoginInfo().data.userid),
												appcontext.getLoginInfo().accesstoken,
												mArrayList.get(position).id
														+ "",
												"1", null);// 订阅接口,增加订阅
							} else {
								RequestUitls.Subscribe(mContext, "", "",
										mArrayList.get(position).id + "", "1",
										null);// 订阅接口,增加订阅
							}
						} else {
							isSelected.put(position, false);
							if (appcontext.isLogin()) {
								RequestUitls.Subscribe(mContext, String
										.valueOf(appcontext.getLoginInfo().data.userid),
										appcontext.getLoginInfo().accesstoken,
										mArrayList.get(position).id + "", "0",
										null);// 订阅接口,减少订阅
							} else {
								RequestUitls.Subscribe(mContext, "", "",
										mArrayList.get(position).id + "", "0",
										null);// 订阅接口,减少订阅
							}
						}

					}
				});
		// The box already holds the saved state from before the listener was set, so this does
		// not fire the request. With no entry for this position, get returns null and unboxing it
		// throws.
		holder.cb.setChecked(isSelected.get(position));
		return convertView;
	}

	private class ViewHolder {
		private CheckBox cb;
		private ImageView iv;
		private TextView tv;
	}
}
