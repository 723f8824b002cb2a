/*
 * Shows a relative's allergies in two swipe-to-delete lists and keeps them in step with the
 * server. Each onResume sends an allergy.getlist request for the fmid read from the host
 * RelativeDetailActivity. The reply is split by group type into the current list (type 1) and the
 * past list (type 2), and setViewInfo then picks which sections and which empty-state layout are
 * visible. Swiping a row and tapping its delete button stores the row in new_position and sends
 * allergy.delete; on success that row is removed locally without a reload. The add button opens
 * AddRelativeDetailAllergyActivity with the same fmid.
 */
package com.welvano.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welvano.adapter.AddAlleryAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.AddRelativeDetailAllergyActivity;
import com.welvano.android.activity.RelativeDetailActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.AllergyBean;
import com.welvano.data.DeseaseAddData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyRelativeAllergyFragment extends Fragment implements View.OnClickListener{

	private TextView tv_addDisease;
	/**
	 * The one progress dialog for all requests: each request replaces it, and every listener and
	 * onDestroy close it.
	 */
	private ProgressDialog dialog;
	private RequestQueue mRequestQueue;
	private AppContext app;
	private SwipeMenuListView groupManList;
	private AddAlleryAdapter current_Adapter;
	private List<AllergyBean.ChildBean> groupManList_data = new ArrayList<AllergyBean.ChildBean>();
	/**
	 * Index of the last swiped row, shared by both lists. The delete success listeners read it to
	 * find the row to drop, so it must still hold that index when the reply arrives; a second
	 * swipe before then overwrites it.
	 */
	int new_position;
	LinearLayout hasnodisease;
	LinearLayout total_layout;
	private ScrollView sc_layout;
	/**
	 * Taken from the host activity in onCreateView and sent with every request and with the add
	 * intent.
	 */
	private int fmid;
	LinearLayout ll_current_layout;
	LinearLayout ll_has_gone_layout;
	private SwipeMenuListView has_gone_list;
	private AddAlleryAdapter has_gone_Adapter;
	private List<AllergyBean.ChildBean> has_goneList_data = new ArrayList<AllergyBean.ChildBean>();
	List<AllergyBean.Data> all_list = new ArrayList<AllergyBean.Data>();
	List<AllergyBean.Data> data_list = new ArrayList<AllergyBean.Data>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.relativeallergyfragment, container, false);
		// The cast means only RelativeDetailActivity can host this fragment; any other host throws
		// ClassCastException here.
		RelativeDetailActivity activity = (RelativeDetailActivity) getActivity();
		fmid = activity.getId();
		initView(content);
		// Requests are only sent from onResume and from swipe clicks, both of which come after
		// this queue is created.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		return content;
	}
	private void initView(View content) {
		sc_layout = (ScrollView) content.findViewById(R.id.sc_layout);
		tv_addDisease = (TextView) content.findViewById(R.id.tv_addDisease);
		tv_addDisease.setOnClickListener(this);
		hasnodisease = (LinearLayout) content.findViewById(R.id.hasnodisease);
		
		total_layout = (LinearLayout) content.findViewById(R.id.total_layout);
		ll_current_layout = (LinearLayout) content.findViewById(R.id.ll_current_layout);
		ll_has_gone_layout = (LinearLayout) content.findViewById(R.id.ll_has_gone_layout);
		
		groupManList = (SwipeMenuListView) content.findViewById(R.id.GroupManList);
		has_gone_list = (SwipeMenuListView) content.findViewById(R.id.has_gone_list);
		
		current_Adapter = new AddAlleryAdapter(getActivity(),groupManList_data);
		groupManList.setAdapter(current_Adapter);
		
		// Each row gets one red delete button 90dp wide, at menu index 0, which is the only index
		// the click listener acts on.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
				
			}
		};
		
		groupManList.setMenuCreator(creator);
		groupManList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					new_position = position;
					deleteInfo(groupManList_data.get(position).id);
					break;
				}
				// Returning false lets the swipe menu close after the button is tapped.
				return false;
			}
		});
		
		// The past list is built the same way but sends its deletes to deletePastInfo, so the
		// success reply removes the row from the right list.
		has_gone_Adapter = new AddAlleryAdapter(getActivity(),has_goneList_data);
		has_gone_list.setAdapter(has_gone_Adapter);
		SwipeMenuCreator creators = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
				
			}
		};
		has_gone_list.setMenuCreator(creators);
		has_gone_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					new_position = position;
					deletePastInfo(has_goneList_data.get(position).id);
					break;
				}
				return false;
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreateView makes the lists refresh each time the user
		// comes back from the add screen.
		loadData();
	}
	private void loadData() {
		// When the user is not logged in, only a toast is shown and no request is sent, so the
		// lists keep what they already held.
		app = (AppContext) getActivity().getApplication();
		if(app.isLogin()){
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "allergy.getlist");
		try {
			// The token is URL-encoded as UTF-8 before UrlBuilder builds the query; Java always
			// supports UTF-8, so the catch is not reached in practice.
			params.put("accesstoken", URLEncoder.encode(app.getLoginInfo().accesstoken, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("type", "0");
		params.put("fmid", fmid + "");
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<AllergyBean> gsonRequest = new GsonRequest<AllergyBean>(
				url, AllergyBean.class, null, 
				LoadDataListener(), DataErrorListener());
		mRequestQueue.add(gsonRequest);
		// The dialog is shown after the request is queued; Volley delivers the reply on the main
		// thread later, so the listener closes it after it appears.
		dialog = ProgressDialogUtils.showDialog(getActivity(),
				"正在加载信息,请稍等...");
		}else{
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
		}
	}
	private Response.Listener<AllergyBean> LoadDataListener() {
		return new Response.Listener<AllergyBean>() {

			@Override
			public void onResponse(AllergyBean response) {
				ProgressDialogUtils.Close(dialog);
				// Only code 1 with non-null data changes the lists; code 4 opens the login dialog
				// and login view; any other code leaves both lists unchanged.
				if(response.code==1){
				if (response.data != null) {
					List<AllergyBean.Data> data_list = response.data;
					for (AllergyBean.Data data_info : data_list) {
						// Each group replaces its list by reference and hands the new list to its
						// adapter, while a type missing from the reply leaves its list as before.
						// For example, a reply holding only a type 1 group refreshes the current
						// list and keeps the earlier past list.
						if(data_info.type==1){
							groupManList_data.clear();
							groupManList_data = data_info.list;
							current_Adapter.setData(groupManList_data);
							current_Adapter.notifyDataSetChanged();
						}else
						if(data_info.type==2){
							has_goneList_data.clear();
							has_goneList_data = data_info.list;
							has_gone_Adapter.setData(has_goneList_data);
							has_gone_Adapter.notifyDataSetChanged();
							}else 
							if(response.code==4){
								ToastUtils.ShowShort(getActivity(),
										"用户未登录");
							}
					}
					
				}
				}
				else if(response.code==4){
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(), sc_layout);
				}
				
				// Runs on every reply, whatever the code, so the layout always matches the current
				// list sizes.
				setViewInfo();
			}

		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				// The dialog is closed before this check so it does not stay open even when the
				// fragment is no longer attached.
				if (getActivity() == null) {
					return;
				}
				ToastUtils.ShowShort(getActivity().getApplicationContext(),
						R.string.network_failed);
			}

		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addDisease:
			Intent intent = new Intent(getActivity(),AddRelativeDetailAllergyActivity.class);
			intent.putExtra("fmid", fmid);
			// No result is read back for request code 100; the lists refresh through onResume when
			// this screen returns.
			startActivityForResult(intent, 100);
			break;

		default:
			break;
		}
	}
	/**
	 * Converts dp to pixels using the display density; for example, 90dp at density 2.0 gives
	 * 180px, and any fraction is cut off by the int cast.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
	// 删除家庭成员当前过敏
	public void deleteInfo(int arrgyId) {
		// Same request as deletePastInfo except for its reply listener, which removes the row from
		// the current list. arrgyId is the server id of the swiped row, and new_position is
		// already set to its index.
		app = (AppContext) getActivity().getApplication();
		if(app.isLogin()){
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "allergy.delete");
		try {
			params.put("accesstoken", URLEncoder.encode(app.getLoginInfo().accesstoken, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("fmid", fmid + "");
		params.put("id",arrgyId+"");
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(
				url, DeseaseAddData.class, null, 
				LoadArrgyDataListener(), ArrgyDataErrorListener());
		mRequestQueue.add(gsonRequest);
		dialog = ProgressDialogUtils.showDialog(getActivity(),
				"正在加载信息,请稍等...");
		}else{
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
		}
	}
	private Response.Listener<DeseaseAddData> LoadArrgyDataListener() {
		return new Response.Listener<DeseaseAddData>() {

			@Override
			public void onResponse(DeseaseAddData response) {
				ProgressDialogUtils.Close(dialog);
				if(response.code==1){
					// The row is removed only after the server reports code 1; code 3 (entry
					// missing or already deleted) leaves the local row in place.
					AllergyBean.ChildBean bean = groupManList_data.get(new_position);
					groupManList_data.remove(new_position);
					current_Adapter.setData(groupManList_data);
					current_Adapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "删除过敏成功", Toast.LENGTH_LONG).show();
				}else if(response.code==3){
					Toast.makeText(getActivity(), "不存在或已删除!", Toast.LENGTH_LONG).show();
				}
				else if(response.code==4){
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(), sc_layout);
				}
				setViewInfo();
			}

		};
	}

	private Response.ErrorListener ArrgyDataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				// Shared by both delete requests; nothing is removed locally, so the swiped row
				// stays visible.
				Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
				
			}
		};
	}
	// 删除家庭成员过去过敏
	public void deletePastInfo(int arrgyId) {
		app = (AppContext) getActivity().getApplication();
		if(app.isLogin()){
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "allergy.delete");
		try {
			params.put("accesstoken", URLEncoder.encode(app.getLoginInfo().accesstoken, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		params.put("fmid", fmid + "");
		params.put("id",arrgyId+"");
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(
				url, DeseaseAddData.class, null, 
				LoadPastDataListener(), ArrgyDataErrorListener());
		mRequestQueue.add(gsonRequest);
		dialog = ProgressDialogUtils.showDialog(getActivity(),
				"正在加载信息,请稍等...");
		}else{
			Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Unlike the current-list listener, this one has no code 4 branch, so such a reply only shows
	 * no message and refreshes the layout.
	 */
	private Response.Listener<DeseaseAddData> LoadPastDataListener() {
		return new Response.Listener<DeseaseAddData>() {

			@Override
			public void onResponse(DeseaseAddData response) {
				ProgressDialogUtils.Close(dialog);
				if(response.code==1){
					AllergyBean.ChildBean bean = has_goneList_data.get(new_position);
					has_goneList_data.remove(new_position);
					has_gone_Adapter.setData(has_goneList_data);
					has_gone_Adapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
				}else if(response.code==3){
					Toast.makeText(getActivity(), "不存在或已删除!", Toast.LENGTH_LONG).show();
				}
				setViewInfo();
			}

		};
	}
	/**
	 * Sets visibility from the two list sizes. When both are empty the empty layout shows and the
	 * button keeps the first-add label; otherwise total_layout shows, each section appears only if
	 * its list has rows, and the button is relabelled to add more. For example, 2 current and 0
	 * past rows show only the current section.
	 */
	public void setViewInfo() {
		if (groupManList_data.size() == 0 && has_goneList_data.size() == 0) {
			hasnodisease.setVisibility(View.VISIBLE);
			total_layout.setVisibility(View.GONE);
			tv_addDisease.setText("添加过敏");
		} else {
			hasnodisease.setVisibility(View.GONE);
			total_layout.setVisibility(View.VISIBLE);
		}
		 // The three checks below are mutually exclusive and together cover every case where at
		 // least one list has rows.
		 if (groupManList_data.size() > 0&&has_goneList_data.size()>0) {
			 ll_current_layout.setVisibility(View.VISIBLE);
			 ll_has_gone_layout.setVisibility(View.VISIBLE);
			 total_layout.setVisibility(View.VISIBLE);
			 tv_addDisease.setText("继续添加");
		}
		 if (groupManList_data.size() > 0&&has_goneList_data.size()==0) {
			 ll_current_layout.setVisibility(View.VISIBLE);
			 ll_has_gone_layout.setVisibility(View.GONE);
			 hasnodisease.setVisibility(View.GONE);
			 tv_addDisease.setText("继续添加");
		}
		 if (groupManList_data.size() == 0&&has_goneList_data.size()>0) {
			 ll_current_layout.setVisibility(View.GONE);
			 ll_has_gone_layout.setVisibility(View.VISIBLE);
			 hasnodisease.setVisibility(View.GONE);
			 tv_addDisease.setText("继续添加");
		}
	}
	@Override
	public void onDestroy() {
		// Stops the queue's dispatchers so queued requests are not processed after the fragment is
		// destroyed, and closes any dialog still open.
		ProgressDialogUtils.Close(dialog);
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
}
