/*
 * Shows a family member's treatments and surgeries in a swipe-to-delete list. The list is reloaded
 * from the server each time the fragment resumes, and a button opens the screen for adding more.
 * The host activity supplies the member id (fmid) that every request and the add screen carry.
 * Requests go through a Volley queue the fragment builds in onCreateView and stops in onDestroy.
 * The list and delete responses share one progress-dialog field and one error listener, and each
 * load switches the empty-state texts and the button label depending on whether any item came
 * back.
 */
package com.welvano.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.welvano.android.activity.RelativeDetailActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.TreatmentBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Must be hosted by RelativeDetailActivity, because onCreateView casts getActivity() to it to read
 * the member id.
 */
@SuppressLint("ValidFragment") public class FamilyRelativeTreatmentFragment extends  Fragment implements View.OnClickListener{
	
	/**
	 * Items currently shown. The list response replaces this list, and the swipe-delete handler
	 * uses it to look up a row's server id by position.
	 */
	private ArrayList<TreatmentBean.TreatmentItem> groupManList_data;
	private SwipeMenuListView groupManList;
	private TextView tv_addDisease,tv_none,tv_istreat;
	private LinearLayout hasnodisease,ll_treatment;
	private AddTreatmentAdapter adddiseaseAdapter;
	/**
	 * One progress dialog shared by list and delete requests; each response or error closes
	 * whichever dialog was shown last.
	 */
	private ProgressDialog dialog;
	private Context mContext;
	/**
	 * Position of the row being deleted, kept so the delete response knows which entry to drop.
	 */
	private int deleteId;
	private RequestQueue mRequestQueue;
	/**
	 * Family member id read from the host activity, sent as fmid in every request and passed to
	 * the add screen.
	 */
	private int fmid;
	private ScrollView sc_layout;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.relativetreatmentfragment, container, false);
		RelativeDetailActivity rda = (RelativeDetailActivity)getActivity();
		fmid = rda.getId();
		// This fragment owns its own Volley queue, and onDestroy stops it.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		mContext = getActivity();
		initView(view);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Loading on every resume refreshes the list when the user comes back from the
		// add-treatment screen.
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}
	
	private void initView(View view) {
		sc_layout = (ScrollView) view.findViewById(R.id.sc_layout);
		ll_treatment = (LinearLayout) view.findViewById(R.id.ll_treatment);
		tv_istreat = (TextView) view.findViewById(R.id.tv_istreat);
		tv_none = (TextView) view.findViewById(R.id.tv_none);
		tv_addDisease = (TextView) view.findViewById(R.id.tv_addDisease);
		tv_addDisease.setOnClickListener(this);
		hasnodisease = (LinearLayout) view.findViewById(R.id.hasnodisease);
		groupManList = (SwipeMenuListView) view.findViewById(R.id.lv_illness);
		// The adapter starts without data and only receives items through setData in
		// LoadDataListener.
		adddiseaseAdapter = new AddTreatmentAdapter(getActivity());
		groupManList_data = new ArrayList<TreatmentBean.TreatmentItem>();
		groupManList.setAdapter(adddiseaseAdapter);
	    // Every row gets exactly one red delete item 90dp wide, so the click listener below only
	    // has to handle menu index 0.
	    SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set a icon
                openItem.setIcon(R.drawable.ic_delete);
                // add to menu
                menu.addMenuItem(openItem);
            }
        };
        // set creator
        groupManList.setMenuCreator(creator);

        // set MenuItemClickListener
        groupManList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                    	// Remembered for LoadDeleteDataListener, which removes this position once
                    	// the server confirms the delete.
                    	deleteId = position;
                		AppContext app = (AppContext) getActivity()
        						.getApplication();
        				if (app.isLogin()) {
        					Map<String, String> params = new HashMap<String, String>();
        					params.put("action", "treatment.delete");
        					try {
        						// UTF-8 is always available in Java, so the catch is not expected
        						// to run; if it did, the request would go out without an access
        						// token.
        						params.put("accesstoken", URLEncoder.encode(
        								app.getLoginInfo().accesstoken, "UTF-8"));
        					} catch (UnsupportedEncodingException e) {
        						e.printStackTrace();
        					}
        					// The server id comes from the list item at the swiped position, so
        					// the rows the adapter shows must be in the same order as
        					// groupManList_data.
        					params.put("id", ""+groupManList_data.get(position).id);
        					params.put("fmid", ""+fmid);
        					String url = UrlBuilder.getInstance().makeRequestV2(
        							params);
        					GsonRequest<TreatmentBean> gsonRequest = new GsonRequest<TreatmentBean>(
        							url, TreatmentBean.class, null,
        							LoadDeleteDataListener(), DataErrorListener());
        					mRequestQueue.add(gsonRequest);
        					dialog = ProgressDialogUtils.showDialog(getActivity(),
        							"正在加载信息,请稍等...");

        				}
        				// These views are set from the list size as it stands before the delete
        				// response arrives; a logged-out user still reaches this block.
        				if (groupManList_data.size() != 0) {
    						tv_none.setVisibility(View.GONE);
    						tv_istreat.setVisibility(View.GONE);
    						ll_treatment.setVisibility(View.VISIBLE);
    						tv_addDisease.setText("继续添加");
    					} else {
    						tv_none.setVisibility(View.VISIBLE);
    						tv_istreat.setVisibility(View.VISIBLE);
    						tv_addDisease.setText("添加治疗或手术");
    						ll_treatment.setVisibility(View.GONE);
    					}
                        break;


                }
                // In SwipeMenuListView, returning false lets the menu close after the click.
                return false;
            }
        });

	}
	
	/**
	 * Fetches the member's list with action treatment.getlist, with ftype and type both 0, and
	 * only when a user is logged in; otherwise nothing is requested and the current list stays.
	 */
	private void loadData() {
		AppContext app = (AppContext) getActivity()
				.getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "treatment.getlist");
			params.put("fmid", ""+fmid);
			params.put("ftype", "0");
			params.put("type", "0");
			try {
				params.put("accesstoken", URLEncoder.encode(
						app.getLoginInfo().accesstoken, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<TreatmentBean> gsonRequest = new GsonRequest<TreatmentBean>(
					url, TreatmentBean.class, null, LoadDataListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(getActivity(),
					"正在加载信息,请稍等...");

		}
	}
	
	/**
	 * Used by both requests: closes the progress dialog and shows a network-failure toast, leaving
	 * the list as it was.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(mContext
						.getApplicationContext(), R.string.network_failed);
			}
		};

	}
	
	/**
	 * Code 1 is success and code 4 means the login has expired; any other code only closes the
	 * dialog.
	 */
	private Response.Listener<TreatmentBean> LoadDataListener() {
		return new Response.Listener<TreatmentBean>() {
			@Override
			public void onResponse(TreatmentBean tdb) {
				ProgressDialogUtils.Close(dialog);
				if (tdb.code == 1) {
					if (tdb.data != null) {
						// The response list replaces the field before the adapter receives it.
						groupManList_data = tdb.data;
						adddiseaseAdapter.setData(groupManList_data);
						adddiseaseAdapter.notifyDataSetChanged();
					} else {
						adddiseaseAdapter.notifyDataSetChanged();
					}
					// Example: three items hide both empty-state texts, show the treatment block
					// and relabel the button 继续添加; zero items do the reverse.
					if (groupManList_data.size() != 0) {
						tv_none.setVisibility(View.GONE);
						tv_istreat.setVisibility(View.GONE);
						ll_treatment.setVisibility(View.VISIBLE);
						tv_addDisease.setText("继续添加");
					} else {
						tv_none.setVisibility(View.VISIBLE);
						tv_istreat.setVisibility(View.VISIBLE);
						tv_addDisease.setText("添加治疗或手术");
						ll_treatment.setVisibility(View.GONE);
					}

				} else if (tdb.code == 4) {// 登录信息失效
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(),sc_layout);
				}
			}
		};

	}
	
	/**
	 * On code 1, drops the row locally and redraws without reloading from the server.
	 */
	private Response.Listener<TreatmentBean> LoadDeleteDataListener() {
		return new Response.Listener<TreatmentBean>() {
			@Override
			public void onResponse(TreatmentBean tdb) {
				ProgressDialogUtils.Close(dialog);
				Log.e("kktest","11111111111");
				if (tdb.code == 1) {
					ToastUtils.ShowShort(mContext, "删除手术成功");
					// remove(int) works by index, so deleteId must still point at the same row as
					// when the delete was sent.
					groupManList_data.remove(deleteId);
					adddiseaseAdapter.notifyDataSetChanged();
				} else if (tdb.code == 4) {// 登录信息失效
					Utils.showGoLoginDialog(getActivity());
					ShowLoginUtils.showLogin(getActivity(),sc_layout);
				}
			}
		};

	}
	
	/**
	 * Opens the add screen for this member; when the user returns, onResume reloads the list.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		
		case R.id.tv_addDisease://添加手术or治疗
			intent = new Intent(getActivity(),
					AddDetailTreatmentActivity.class);
			intent.putExtra("fmid", fmid);
			startActivity(intent);
			break;
		
		}
	}
	/**
	 * Converts density-independent pixels to pixels for the current screen and truncates the
	 * result; for example, 90dp at density 2.0 gives 180.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, getResources().getDisplayMetrics());
	}
}
