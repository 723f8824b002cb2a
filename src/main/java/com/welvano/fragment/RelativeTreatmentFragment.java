/*
 * Shows the logged-in user's treatments or surgeries in one swipeable list. Each onResume calls
 * getList, and LoadDataListener puts the server's list into groupManList_data and the adapter,
 * then switches between the list and the empty-state views. Swiping a row sends treatment.delete
 * with that row's id. LoadDeleteDataListener saves the item at deleteId when the request is built
 * and removes it from the list on success. This class creates its queue in onCreateView and shows
 * no progress dialog.
 */
package com.welvano.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welvano.adapter.AddTreatmentAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.AddDetailTreatmentActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.TreatmentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RelativeTreatmentFragment extends Fragment implements View.OnClickListener{

	private TextView tv_addDisease, tv_none, tv_istreat;
	private LinearLayout hasnodisease, ll_treatment;
	private SwipeMenuListView groupManList;
	private ArrayList<TreatmentBean.TreatmentItem> groupManList_data;
	private AddTreatmentAdapter adddiseaseAdapter;
	private RequestQueue mRequestQueue;
	/**
	 * Set by the swipe handler right before LoadDeleteDataListener is built.
	 */
	private int deleteId;
	private ScrollView sc_layout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.relativetreatmentfragment, container, false);
		mRequestQueue = Volley.newRequestQueue(getActivity());
		initView(content);
		return content;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume makes items added in AddDetailTreatmentActivity appear when
		// the user returns.
		getList();
	}

	private void initView(View content) {
		sc_layout = (ScrollView)content.findViewById(R.id.sc_layout);
		ll_treatment = (LinearLayout)content.findViewById(R.id.ll_treatment);
		tv_istreat = (TextView)content.findViewById(R.id.tv_istreat);
		tv_none = (TextView)content.findViewById(R.id.tv_none);
		tv_addDisease = (TextView)content.findViewById(R.id.tv_addDisease);
		tv_addDisease.setOnClickListener(this);
		hasnodisease = (LinearLayout)content.findViewById(R.id.hasnodisease);
		groupManList = (SwipeMenuListView)content.findViewById(R.id.lv_illness);
		adddiseaseAdapter = new AddTreatmentAdapter(getActivity());
		// Starts empty so LoadDataListener can check the size even when the first response carries
		// null data.
		groupManList_data = new ArrayList<TreatmentBean.TreatmentItem>();
		groupManList.setAdapter(adddiseaseAdapter);
		
		// 创建删除菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		// 设置创建的菜单
		groupManList.setMenuCreator(creator);
		
		// 监听那个菜单选项被点击
		groupManList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// deleteId holds the list position, not the server id. The delete listener
					// reads the item at this index from groupManList_data when it is created.
					deleteId = position;
					AppContext app = (AppContext) getActivity().getApplication();
					// If the user is not logged in, the swipe sends nothing and the row stays.
					if(app.isLogin()){
						Map<String,String> params = new HashMap<String,String>();
						params.put("action", "treatment.delete");
						params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
						params.put("id", groupManList_data.get(position).id + "");
						String url = UrlBuilder.getInstance().makeRequestV2(params);
						GsonRequest<TreatmentBean> gsonRequest = new GsonRequest<TreatmentBean>(url, TreatmentBean.class, null,
								LoadDeleteDataListener(), DataErrorListener());
						mRequestQueue.add(gsonRequest);
					}
					break;
				}
				return false;
			}
		});
		
	}
	
	/** 获取治疗或手术列表 **/
	private void getList(){
		AppContext app = (AppContext) getActivity().getApplication();
		if(app.isLogin()){
			Map<String,String> params = new HashMap<String,String>();
			params.put("action", "treatment.getlist");
			params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<TreatmentBean> gsonRequest = new GsonRequest<TreatmentBean>(url, TreatmentBean.class, null,
					LoadDataListener(), DataErrorListener());
			mRequestQueue.add(gsonRequest);
		}
	}

	/** 错误监听 **/
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Once the fragment is detached there is nothing to show a toast on; this fragment
				// has no dialog to close.
				if (getActivity() == null) {
					return;
				}
				ToastUtils.ShowShort(getActivity().getApplicationContext(), R.string.network_failed);
			}
		};
	}

	/** 返回初始列表监听 **/
	private Response.Listener<TreatmentBean> LoadDataListener() {
		return new Response.Listener<TreatmentBean>() {
			@Override
			public void onResponse(TreatmentBean response) {
				// For code 1 with null data, the previous list is kept and only redrawn. Code 4
				// opens the login prompts. Other codes change nothing.
				if(response.code == 1){
					if(response.data!=null){
						groupManList_data = response.data;
						adddiseaseAdapter.setData(groupManList_data);
						adddiseaseAdapter.notifyDataSetChanged();
					}else{
						adddiseaseAdapter.notifyDataSetChanged();
					}
					// Visibility follows the list size. For example, 3 items hide both empty-state
					// views and show the list; 0 items do the reverse and set the label for adding
					// a treatment or surgery.
					if(groupManList_data.size() != 0){
						tv_none.setVisibility(View.GONE);
						tv_istreat.setVisibility(View.GONE);
						ll_treatment.setVisibility(View.VISIBLE);
						tv_addDisease.setText("继续添加");
					}else{
						tv_none.setVisibility(View.VISIBLE);
						tv_istreat.setVisibility(View.VISIBLE);
						tv_addDisease.setText("添加治疗或手术");
						ll_treatment.setVisibility(View.GONE);
					}
				}else  if(response.code == 4){
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(), sc_layout);
				}
			}
		};
	}
	
	/** 删除返回监听 **/
	private Response.Listener<TreatmentBean> LoadDeleteDataListener() {
		// Evaluated when the request is built, so later swipes that change deleteId do not change
		// which item this listener removes.
		final TreatmentBean.TreatmentItem deleteItem = groupManList_data.get(deleteId);
		return new Response.Listener<TreatmentBean>() {
			@Override
			public void onResponse(TreatmentBean response) {
				ToastUtils.ShowShort(getActivity(), "删除手术成功");
				Log.e("kktest", "11111111111");
				if(response.code == 1){
					// Removes the item saved at swipe time. If a reload replaced the list in the
					// meantime, nothing is removed.
					groupManList_data.remove(deleteItem);
					adddiseaseAdapter.notifyDataSetChanged();
					// Same visibility rule as LoadDataListener, applied to the list after removal.
					if(groupManList_data.size() != 0){
						tv_none.setVisibility(View.GONE);
						tv_istreat.setVisibility(View.GONE);
						ll_treatment.setVisibility(View.VISIBLE);
						tv_addDisease.setText("继续添加");
					}else{
						tv_none.setVisibility(View.VISIBLE);
						tv_istreat.setVisibility(View.VISIBLE);
						tv_addDisease.setText("添加治疗或手术");
						ll_treatment.setVisibility(View.GONE);
					}
				}else  if(response.code == 4){ // 未登录
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(), sc_layout);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addDisease:
			Intent intent = new Intent(getActivity(), AddDetailTreatmentActivity.class);
			startActivity(intent);
			break;
		}

	}
	
	/**
	 * Converts using screen density. For example, 90dp at density 3.0 gives 270px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

}
