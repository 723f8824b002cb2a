/*
 * Shows one family member's current and past diseases in two swipe-to-delete lists, loading them
 * from the server with Volley and deleting one entry per swipe. The member id, fmid, comes from
 * the host RelativeDetailActivity when the view is built, and both the list and delete requests
 * send it with the URL-encoded access token, only while the app reports a logged-in user. onResume
 * reloads both lists, so coming back from the add screen refreshes them. Each success listener
 * replaces or trims the lists, then isHaveDisease or noDisease decides which sections are visible.
 * A shared progress dialog opens with each request and is closed by the success or error listener,
 * or by onDestroy, which also cancels and stops the queue.
 */
package com.welvano.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.welvano.adapter.DiseaseListAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.AddDetailDiseaseActivity;
import com.welvano.android.activity.RelativeDetailActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.DeseaseAddData;
import com.welvano.data.DiseaseData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Lint's ValidFragment check is suppressed for this class, which depends on being attached to a
 * RelativeDetailActivity because onCreateView casts getActivity() to that type.
 */
@SuppressLint("ValidFragment")
public class FamilyRelativeDeseaseFragment extends Fragment implements
		OnClickListener {
	private static final String TAG = "RelativeDeseaseFragment";
	private SwipeMenuListView lv_disease;
	private DiseaseListAdapter nowAdapter;
	/**
	 * mIndex and isNowList record which row of which list the pending delete targets, and
	 * delDeseaseListener reads them to remove that row, so only the most recent swipe-delete is
	 * tracked at a time.
	 */
	private int mIndex;
	private boolean isNowList;
	private RequestQueue mRequestQueue;
	private Context mContext;
	private AppContext app;
	/**
	 * Family member id taken from the host activity and sent as fmid with the list, delete and add
	 * requests.
	 */
	private int fmid;
    /**
     * Holds the most recently shown progress dialog; each new request replaces it and the
     * listeners close whichever one is current.
     */
    private ProgressDialog dialog;
    private LinearLayout ll_hasnodisease,ll_now_list,ll_past_list;
    private SwipeMenuListView lv_past_disease;
    private DiseaseListAdapter pastAdapter;
    /**
     * Backing lists for the two adapters; the swipe menus index into them by row position, and
     * getDeseaseListListener points these fields at the lists from the server.
     */
    private ArrayList<DiseaseData.Disease> nowDiseaseLists,pastDiseaseLists;
    private TextView tv_addDisease,tv_none;
    private ScrollView sc_layout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.relativedeseasefragment,
				container, false);
        // The cast throws ClassCastException under any other host activity; fmid has to be set
        // here, before onResume sends the first list request.
        RelativeDetailActivity relativeDetailActivity = (RelativeDetailActivity) getActivity();
        fmid = relativeDetailActivity.getId();
        initView(content);
        // Made here unless a queue is open; onDestroy stops it. onResume runs after this, so the
        // queue already exists when getDeseaseList first adds to it.
        if (mRequestQueue == null) {
            mRequestQueue =  Volley.newRequestQueue(getActivity());
        }
		return content;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Runs on every resume, so a disease added through AddDetailDiseaseActivity shows up once
        // the user returns.
        getDeseaseList();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			// The filter accepts every request, so all queued and in-flight calls are cancelled
			// and Volley will not deliver their responses to this destroyed fragment.
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			mRequestQueue.stop();
			// Cleared so that a later onCreateView on this instance builds a fresh queue.
			mRequestQueue = null;
		}
		// Closes a dialog still on screen if the fragment is destroyed mid-request.
		ProgressDialogUtils.Close(dialog);
	}

	private void initView(View content) {
        sc_layout = (ScrollView) content.findViewById(R.id.sc_layout);
        ll_hasnodisease = (LinearLayout) content.findViewById(R.id.hasnodisease);
        ll_now_list = (LinearLayout) content.findViewById(R.id.ll_now_list);
        ll_past_list = (LinearLayout) content.findViewById(R.id.ll_past_list);
        tv_addDisease = (TextView) content.findViewById(R.id.tv_addDisease);
        tv_addDisease.setOnClickListener(this);
        tv_none = (TextView) content.findViewById(R.id.tv_none);
        lv_disease = (SwipeMenuListView) content.findViewById(R.id.lv_disease);
        nowAdapter = new DiseaseListAdapter(getActivity());
        lv_past_disease = (SwipeMenuListView) content.findViewById(R.id.lv_past_disease);
        pastAdapter = new DiseaseListAdapter(getActivity());
        // Set before any request is made; delDesease and getDeseaseList cast it back to Activity
        // to reach the AppContext application.
        mContext = getActivity();
        nowDiseaseLists = new ArrayList<DiseaseData.Disease>();
        pastDiseaseLists = new ArrayList<DiseaseData.Disease>();
        lv_disease.setAdapter(nowAdapter);
        lv_past_disease.setAdapter(pastAdapter);
		// One creator serves both lists, so every row gets a single red delete item, which sits at
		// menu index 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// The width is given in dp and converted, so 90 dp becomes 180 px on a screen of
				// density 2.0.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
        lv_disease.setMenuCreator(creator);
        lv_past_disease.setMenuCreator(creator);
        lv_disease.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, delete, and position selects the row in
                // nowDiseaseLists.
                switch (index) {
                    case 0:
                        delDesease(nowDiseaseLists.get(position).id);
                        // Set after the request is queued, which still works because Volley
                        // delivers the response later on the main thread, after this handler
                        // returns.
                        mIndex = position;
                        isNowList = true;
                        break;
                }
                // Returning false lets the swipe library close the opened menu.
                return false;
            }
        });
        lv_past_disease.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Same flow as the current list, but the row is read from and later
                        // removed from pastDiseaseLists.
                        delDesease(pastDiseaseLists.get(position).id);
                        mIndex = position;
                        isNowList = false;
                        break;
                }
                return false;
            }
        });
	}
	
	/**
	 * Sends a disease.delete request for one disease of this member; when no user is logged in
	 * nothing is sent, no dialog opens and the row stays.
	 */
	private void delDesease(int id) {
        app = (AppContext) ((Activity) mContext).getApplication();
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            String accesstoken = app.getLoginInfo().accesstoken;
            try {
                // UTF-8 support is required of every Java platform, so this catch does not run in
                // practice.
                accesstoken = URLEncoder.encode(accesstoken,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("action","disease.delete");
            params.put("id",id + "");
            params.put("fmid", fmid + "");
            params.put("accesstoken", accesstoken);
            String url = UrlBuilder.getInstance().makeRequestV2(params);
            GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(
                    url,
                    DeseaseAddData.class,
                    null,
                    delDeseaseListener(),
                    DataErrorListener());
            mRequestQueue.add(gsonRequest);
            // The dialog opens after the request is queued and stays until one of the listeners
            // closes it.
            dialog = ProgressDialogUtils
                    .showDialog(getActivity(), "正在加载信息,请稍等...");
        }
    }
	
	/**
	 * Delete success handler: code 1 removes the recorded row and refreshes the section
	 * visibility, and code 4 sends the user to log in.
	 */
	private Response.Listener<DeseaseAddData> delDeseaseListener() {
        return new Response.Listener<DeseaseAddData>() {
            @Override
            public void onResponse(DeseaseAddData response) {
                ProgressDialogUtils.Close(dialog);
                if (response.code == 1){
                    if (response != null) {
                        if (response.code == 1) {
                            ToastUtils.ShowShort(mContext, "删除疾病成功");
                            if (isNowList) {
                                // Example: swiping row 2 of the current list removes entry 2 of
                                // nowDiseaseLists and then notifies nowAdapter to redraw.
                                nowDiseaseLists.remove(mIndex);
                                nowAdapter.notifyDataSetChanged();
                            } else {
                                pastDiseaseLists.remove(mIndex);
                                pastAdapter.notifyDataSetChanged();
                            }
                           // Rechecked after each removal, so deleting the last row of both lists
                           // switches to the empty state.
                           isHaveDisease();
                        } else if (response.code == 4) {
                            ToastUtils.ShowShort(mContext, "用户未登录");
                        } else {
                            ToastUtils.ShowShort(mContext, "失败" + response.code);
                        }
                    }
                } else if (response.code == 4) {
                    // Code 4 is handled as not logged in: a go-to-login dialog is shown and
                    // ShowLoginUtils is given the scroll view to show the login view over.
                    Utils.showGoLoginDialog(getActivity());
                    ShowLoginUtils.showLogin(getActivity(), sc_layout);
                }
            }
        };
    }
	
	/**
	 * Requests both disease groups for fmid, with ftype and type both sent as 0; when logged out
	 * it sends nothing and the views keep what they last showed.
	 */
	private void getDeseaseList() {
        app = (AppContext) ((Activity) mContext).getApplication();
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            String accesstoken = app.getLoginInfo().accesstoken;
            try {
                accesstoken = URLEncoder.encode(accesstoken,"UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("action","disease.getlist");
            params.put("accesstoken", accesstoken);
            params.put("ftype", "0");
            params.put("type", "0");
            params.put("fmid", fmid + "");
            String url = UrlBuilder.getInstance().makeRequestV2(params);
            GsonRequest<DiseaseData> gsonRequest = new GsonRequest<DiseaseData>(
                    url,
                    DiseaseData.class,
                    null,
                    getDeseaseListListener(),
                    DataErrorListener());
            mRequestQueue.add(gsonRequest);
            dialog = ProgressDialogUtils
                    .showDialog(getActivity(), "正在加载信息,请稍等...");
        }
    }
	
	/**
	 * List success handler: each group in data is matched by type, 1 filling the current list and
	 * 2 the past list; a group absent from the response leaves that list unchanged, and other
	 * types are skipped.
	 */
	private Response.Listener<DiseaseData> getDeseaseListListener() {
        return new Response.Listener<DiseaseData>() {
            @Override
            public void onResponse(DiseaseData response) {
                ProgressDialogUtils.Close(dialog);
                if (response.code == 1){
                    if (response != null) {
                        if (response.code == 1) {
                        	ArrayList<DiseaseData.DiseaseList> diseaseLists = response.data;
                        	if (response.data !=null) {
                        		for (DiseaseData.DiseaseList diseaseList:diseaseLists) {
									if (diseaseList.type == 1) {
										nowDiseaseLists.clear();
										// The field now points at the server's list, so later
										// swipe deletes remove rows from this response's list.
										nowDiseaseLists = diseaseList.list;
										nowAdapter.setData(nowDiseaseLists);
									}else if (diseaseList.type == 2) {
										pastDiseaseLists.clear();
										pastDiseaseLists = diseaseList.list;
										pastAdapter.setData(pastDiseaseLists);
									}
								}
                        		// Runs once, after every group is applied, so the visibility
                        		// reflects both lists together.
                        		isHaveDisease();
							}else {
								// A null data field counts as no diseases; noDisease shows the
								// empty state but leaves the two list sections as they were.
								noDisease();
							}
                        } else if (response.code == 4) {
                            ToastUtils.ShowShort(mContext, "用户未登录");
                            noDisease();
                        } else {
                            ToastUtils.ShowShort(mContext, "失败" + response.code);
                            noDisease();
                        }
                    }
                } else if (response.code == 4) {
                    Utils.showGoLoginDialog(getActivity());
                    ShowLoginUtils.showLogin(getActivity(), sc_layout);
                }
            }
        };
    }
	
	/**
	 * Shared by the list and delete requests: it closes the current dialog and shows the
	 * network-failed message.
	 */
	private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog);
                // The application context is used for the toast rather than the fragment's
                // activity.
                ToastUtils
                        .ShowShort(getActivity().getApplicationContext(), R.string.network_failed);
            }
        };
    }

	/**
	 * The add button opens AddDetailDiseaseActivity with this member's fmid; the lists reload in
	 * onResume on return.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_addDisease:
			Intent intent = new Intent(getActivity(), AddDetailDiseaseActivity.class);
			intent.putExtra("fmid",fmid);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 判断是否有疾病
	 */
	private void isHaveDisease() {
		// Worked cases: both lists empty shows the empty state and hides both sections; only past
		// rows shows just the past section; current rows show that section plus the past one if it
		// has rows; whenever something is shown, the empty views hide and the add button gets its
		// continue-adding label.
		if (nowDiseaseLists.size() == 0) {
			ll_now_list.setVisibility(View.GONE);
			if (pastDiseaseLists.size() == 0) {
				noDisease();
				ll_past_list.setVisibility(View.GONE);
			}else {
				ll_past_list.setVisibility(View.VISIBLE);
	    		ll_hasnodisease.setVisibility(View.GONE);
	    		tv_none.setVisibility(View.GONE);
	    		tv_addDisease.setText("继续添加");
			}
		}else {
			ll_now_list.setVisibility(View.VISIBLE);
			if (pastDiseaseLists.size() == 0) {
				ll_past_list.setVisibility(View.GONE);
			}else {
				ll_past_list.setVisibility(View.VISIBLE);
			}
    		ll_hasnodisease.setVisibility(View.GONE);
    		tv_none.setVisibility(View.GONE);
    		tv_addDisease.setText("继续添加");
		}
	}
	
	/**
	 * Shows the empty-state views and sets the add button's first-time label, without hiding
	 * either list section.
	 */
	private void noDisease() {
		ll_hasnodisease.setVisibility(View.VISIBLE);
		tv_none.setVisibility(View.VISIBLE);
		tv_addDisease.setText("添加疾病或症状");
	}
	
	/**
	 * Multiplies dp by the screen density and truncates the result, so 90 dp gives 180 px at
	 * density 2.0 and 135 px at 1.5.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
