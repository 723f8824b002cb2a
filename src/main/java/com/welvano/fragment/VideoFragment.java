/*
 * Lists catalog categories, each row with an icon, a name and a subscribe check box, and opens a
 * subject screen when a row is tapped. onCreateView sets up the queue and image loader, then the
 * adapter, and then requests the category list. The response fills items, which is used for taps,
 * and isSelected, which holds the check state for each row keyed by position. Toggling a box while
 * logged in sends a subscribe or unsubscribe request for that category. While logged out, a tap on
 * the box brings up a bottom popup offering login, register or cancel.
 */
package com.welvano.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.RegisterActivity;
import com.welvano.android.activity.SubjectActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.BitmapLruCache;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.RequestUitls;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ToastUtils;
import com.welvano.data.Catalog;
import com.welvano.data.CatalogData;
import com.welvano.data.Item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoFragment extends Fragment {
	private ListView lv_content_lib;
	private ContentlibAdapter mAdapter;
	private RequestQueue mRequestQueue;
	private ImageLoader imageLoader;
	/**
	 * Holds the check state for each row position, seeded from each category's issub and updated
	 * on every toggle; getView reads it back so that recycled rows show their own state.
	 */
	private HashMap<Integer, Boolean> isSelected ;
	/**
	 * Holds the same list the adapter shows, and stays null until the first successful response.
	 */
	private ArrayList<Catalog> items;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.video_fragment, container, false);
		isSelected = new HashMap<Integer, Boolean>();
		// initBaseView must run first, because it creates the queue that loadData adds to and
		// finds the list view that the adapter is set on.
		initBaseView(mView);
		setContlibAdapter(getActivity());
		loadData();
		return mView;
	}

	private void setContlibAdapter(Context mContext) {
		mAdapter = new ContentlibAdapter(mContext); 
		lv_content_lib.setAdapter(mAdapter);
		lv_content_lib.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows map straight onto items, since the adapter shows this same list in the same
				// order.
				Catalog item = items.get(position);
				Item params = new Item();
				params.id = item.id;
				params.title = item.name;
				params.issub = item.issub;
				Intent intent = new Intent(getActivity(),
						SubjectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("value", params);
				bundle.putBoolean("TAG", false);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
	}

	private void loadData() {
		AppContext appContext = (AppContext) getActivity().getApplication();
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "cate.getlist");
		// The list is requested whether or not the user is logged in; the token is added only when
		// a login exists.
		if (appContext.isLogin()) {
			params.put("accesstoken", appContext.getLoginInfo().accesstoken); 
		}
		String requestUrl = UrlBuilder.getInstance().makeRequest(params);
		GsonRequest<CatalogData> request = new GsonRequest<CatalogData>(
				requestUrl, CatalogData.class, null, CatalogDataListener(),
				CatalogDataErrorListener());
		mRequestQueue.add(request);
	}

	private void initBaseView(View view) {
		lv_content_lib = (ListView) view.findViewById(R.id.lv_content_lib);
		mRequestQueue = Volley.newRequestQueue(getActivity());
		imageLoader = new ImageLoader(mRequestQueue, BitmapLruCache.getInstance());

	}

	private Response.ErrorListener CatalogDataErrorListener() {

		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				// If the fragment was detached before the callback, getActivity() is null and the
				// toast cannot be built.
				if (getActivity() == null) {
					return;
				}
				ToastUtils.ShowShort(getActivity().getApplicationContext(),
						R.string.network_failed);

			}
		};
	}

	private Response.Listener<CatalogData> CatalogDataListener() {

		return new Response.Listener<CatalogData>() {

			@Override
			public void onResponse(CatalogData response) {

				// A response that lacks data or its list leaves the current rows and check states
				// as they are.
				if (response != null && response.data != null && response.data.list != null) {
					// For example, a list of three where only the second entry has issub true
					// gives {0:false, 1:true, 2:false}.
					for(int i =0 ;i <response.data.list.size();i++){
						boolean issub = response.data.list.get(i).issub;
						isSelected.put(i, issub);
					}
					items = response.data.list;
					// setData keeps the reference it is given, so items and the adapter share one
					// list.
					mAdapter.setData(response.data.list);
					mAdapter.notifyDataSetChanged();
				}
			}
		};
	}
	public class ContentlibAdapter extends BaseAdapter {

		/**
		 * Starts empty, so getCount returns 0 before the first response arrives.
		 */
		private ArrayList<Catalog> mData = new ArrayList<Catalog>();
		private LayoutInflater mLayoutInflater;
		private Context mContext;

		public ContentlibAdapter(Context context) {
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);
		}

		public void setData(ArrayList<Catalog> data) {
			mData = data;

		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int id) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// A new row is inflated and its children are looked up once, and the holder is stored
			// in the tag so recycled rows skip those lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.content_lib_list_item, null);
				holder.iv_left = (ImageView) convertView
						.findViewById(R.id.iv_left);
				holder.tv_mid = (TextView) convertView.findViewById(R.id.tv_mid);

				holder.iv_right = (CheckBox) convertView.findViewById(R.id.iv_right);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String iconUrl = mData.get(position).icon;
			// The placeholder image shows while the icon loads and also when loading fails.
			ImageLoader.ImageListener listener = ImageLoader.getImageListener(holder.iv_left, R.drawable.none_pic, R.drawable.none_pic);
			imageLoader.get(iconUrl, listener);
			String name = mData.get(position).name;
			holder.tv_mid.setText(name);
			//点击订阅
			final Catalog dep = mData.get(position);
			AppContext appContext = (AppContext) ((Activity) mContext).getApplication();
			final ViewHolder clickHolder =holder;
			// The click listener is attached only while the user is logged out.
			if(!appContext.isLogin()){
				holder.iv_right.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						AppContext appContext = (AppContext) ((Activity) mContext)
								.getApplication();
						// CompoundButton flips its state before it calls this listener, so
						// flipping it again restores the previous state, and only the login popup
						// remains as the effect of the tap.
						if (!appContext.isLogin()) {
							showLogin();
							if(!clickHolder.iv_right.isChecked()){
								Log.e("test", "选中");
								clickHolder.iv_right.setChecked(true);
							}else{
								Log.e("test", "未选中");
								clickHolder.iv_right.setChecked(false);
							}
						}

					}
				});
			}
			// This listener is set on every bind, so it captures this row's position and category
			// and replaces the listener left from the row's earlier use.
			holder.iv_right.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					AppContext appContext = (AppContext) ((Activity) mContext)
							.getApplication();
					// isSelected follows the box even when the user is logged out, while the
					// subscribe request, with "1" to subscribe or "0" to unsubscribe, is sent only
					// when a login exists.
					if (isChecked) {
						isSelected.put(position, true);
						if (appContext.isLogin()) {
							RequestUitls.Subscribe(mContext, String
									.valueOf(appContext.getLoginInfo().data.userid),
									appContext.getLoginInfo().accesstoken, String
											.valueOf(dep.id), "1",
									null);
						}
				
					} else {
						isSelected.put(position, false);
						if (appContext.isLogin()) {
							RequestUitls.Subscribe(mContext, String
									.valueOf(appContext.getLoginInfo().data.userid),
									appContext.getLoginInfo().accesstoken, String
											.valueOf(dep.id), "0",
									null);
						}
					}
					
				}
			});
			// This call comes after the listener is attached, so restoring the state also runs
			// onCheckedChanged.
			holder.iv_right.setChecked(isSelected.get(position));
			return convertView;
		}

		private class ViewHolder {
			private ImageView iv_left;
			private TextView tv_mid;
			private CheckBox iv_right;
		}
	}
	private void showLogin() {
			View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.login_dialog,
					null);
			TextView mLogin = (TextView) contentView.findViewById(R.id.tv_login);
			TextView mRegister = (TextView) contentView
					.findViewById(R.id.tv_register);
			TextView mCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
			// The popup is created non-focusable and then made focusable below, and the background
			// drawable is set so that touches outside it can dismiss it.
			final PopupWindow window = new PopupWindow(contentView,
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			window.setBackgroundDrawable(new BitmapDrawable());
			// 设置点击外面可以取消显示
			window.setOutsideTouchable(true);
			// 设置焦点事件
			window.setFocusable(true);
			LoginBtnListener listener = new LoginBtnListener(window);
			mLogin.setOnClickListener(listener);
			mRegister.setOnClickListener(listener);
			mCancel.setOnClickListener(listener);
			// The popup spans the full width and is anchored at the bottom-left of the window that
			// holds the list view.
			window.showAtLocation(lv_content_lib, Gravity.BOTTOM
					| Gravity.LEFT, 0, 0);
		
	}
	/**
	 * One listener instance serves all three popup buttons and tells them apart by view id; every
	 * choice closes the popup.
	 */
	private final class LoginBtnListener implements View.OnClickListener {
		private PopupWindow window;

		public LoginBtnListener(PopupWindow window) {
			this.window = window;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_login:// 登录
				Intent loginIntent = new Intent(getActivity(),
						LoginActivity.class);

				startActivity(loginIntent);
				window.dismiss();
				break;
			case R.id.tv_register://注册
			 	Intent	registerIntent = new Intent(getActivity(),
						RegisterActivity.class);

				startActivity(registerIntent);
				window.dismiss();
				break;
			case R.id.tv_cancel://取消
				window.dismiss();
				break;
			default:
				break;
			}

		}
	}

}
