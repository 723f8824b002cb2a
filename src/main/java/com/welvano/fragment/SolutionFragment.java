/*
 * Lists a doctor's solution cases one page at a time, with an optional keyword search, and opens
 * SolutionsCaseActivity for a tapped case. The doctor id comes from the hosting DoctorActivity,
 * and each load sends pageIndex, pagesize and the current search text through UrlBuilder as a GET
 * request. The response handler appends each page to arrayList, advances pageIndex and shows the
 * footer image while the server reports more data. Clicking the footer fetches the next page.
 * onResume and a search both reset to page 1 and clear the list, and a code of 4 in the reply
 * leads to the login prompt.
 */
package com.welvano.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.SolutionAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.DoctorActivity;
import com.welvano.android.activity.SolutionsCaseActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.MyListView;
import com.welvano.data.SolutionData;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment") public class SolutionFragment extends Fragment implements View.OnClickListener {
	
	private long doctorId;
	private ArrayList<SolutionData.Data.Solution> arrayList;
	private MyListView lv_solution;
	private ImageView iv_footer;
	private EditText et_search;
	private TextView tv_search;
	private SolutionAdapter solutionAdapter;
	private Context mContext;
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;
	private LinearLayout ll_layout;


	/**
	 * pageIndex is the next page to request and starts at 1. Each successful reply adds one, so
	 * after two loads of five items it holds 3.
	 */
	int pageIndex=1;int pagesize=5;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.solution_fragment, container, false);
		DoctorActivity acitivity=(DoctorActivity)getActivity(); 
		// The cast requires the fragment to be hosted by DoctorActivity, and the id is read once
		// per view creation.
		doctorId = acitivity.getDoctorId();
		initView(content);
		return content;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Every return to the screen reloads from the first page, discarding pages loaded earlier,
		// so the list never holds duplicates of those pages.
		pageIndex = 1;
		arrayList.clear();
		loadData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//关闭等待框
		ProgressDialogUtils.Close(dialog);
	}
	
	private void initView(View content){
		ll_layout = (LinearLayout)content.findViewById(R.id.ll_layout);
		tv_search = (TextView) content.findViewById(R.id.tv_search);
		tv_search.setOnClickListener(this);
		iv_footer = (ImageView) content.findViewById(R.id.iv_footer);
		iv_footer.setOnClickListener(this);
		et_search = (EditText) content.findViewById(R.id.et_search);
		lv_solution = (MyListView) content.findViewById(R.id.lv_solution);
		solutionAdapter = new SolutionAdapter(getActivity());
		mContext = getActivity();
		mRequestQueue = Volley.newRequestQueue(mContext);  
		
		// The list must exist before onResume, which clears it before each reload.
		arrayList = new ArrayList<SolutionData.Data.Solution>();
		lv_solution.setAdapter(solutionAdapter);
		lv_solution.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				Intent intent = new Intent(getActivity(),SolutionsCaseActivity.class);
				// Positions index arrayList directly, which matches the adapter only because
				// setData is given this same list after each load.
				intent.putExtra("caseId", arrayList.get(position).id);
				startActivity(intent);
			}
		});
	}
	
	private void loadData() {
		Map<String, String> params =new HashMap<String,String>();
		params.put("action", "case.getlist");
		params.put("userid", ""+doctorId);
		params.put("pageindex", ""+pageIndex);
		params.put("pagesize", ""+pagesize);
		params.put("accesstoken", ""+pagesize);
		AppContext appCt = (AppContext)getActivity().getApplication();
		if(appCt.isLogin()){
			String accesstoken = URLEncoderUtils.encoder(appCt.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);
		}
		// The key is read from the box at request time, so footer paging uses whatever text is
		// there now, and an empty box sends an empty key.
		params.put("key", URLEncoderUtils.encoder(et_search.getText().toString().trim()));
		String url = UrlBuilder.getInstance().makeRequestV2(params);  
		GsonRequest<SolutionData> gsonRequest = new GsonRequest<SolutionData>(url, SolutionData.class , null, getSolutionCaseListener(), DataErrorListener());  
		mRequestQueue.add(gsonRequest);
		dialog = ProgressDialogUtils.showDialog(mContext, "正在请求数据，请稍等");
	}
	private Response.Listener<SolutionData> getSolutionCaseListener() {  
        return new Response.Listener<SolutionData>() {  
  
            @Override  
            public void onResponse(SolutionData response) { 
            	Log.d("SolutionFragment", ".......................");
            	//关闭等待框
            	ProgressDialogUtils.Close(dialog);

            	// Only code 1 is treated as data; 4 means login is required, and any other code
            	// shows the server's message.
            	if(response.code==1)
            	{
                	// Advanced only on success, so a failed or rejected request leaves the same
                	// page to be fetched again.
                	pageIndex++;
                	arrayList.addAll(response.data.list);
                	// An empty list at this point means the first page returned nothing, since
                	// later pages only append.
                	if(arrayList.size()==0)
                    {
                    	ToastUtil.showToast(mContext, "没有搜索到数据");
                    	iv_footer.setVisibility(View.GONE);
                    	lv_solution.setVisibility(View.GONE);
                    }
                	else{
                		lv_solution.setVisibility(View.VISIBLE);
                	}
                	
                	// iscontinue decides whether the footer image, which triggers the next page,
                	// stays visible.
                	if(response.data.iscontinue)
                		iv_footer.setVisibility(View.VISIBLE);
                	else
                		iv_footer.setVisibility(View.GONE);
                	solutionAdapter.setData(arrayList);
                	solutionAdapter.notifyDataSetChanged();
            	}
            	else if(response.code==4)
            	{
            		// Both a login dialog and an inline login view attached to ll_layout are
            		// shown.
            		Utils.showGoLoginDialog(getActivity());
            		ShowLoginUtils.showLogin(getActivity(), ll_layout);
            	}
            	else
            	{
            		ToastUtils.ShowShort(getActivity(), response.msg);
            	}
            }  
        };  
    }
	private Response.ErrorListener DataErrorListener() {  
        return new Response.ErrorListener() {  
            @Override  
            public void onErrorResponse(VolleyError error) {
            	ToastUtils.ShowShort(mContext.getApplicationContext(), R.string.network_failed);
            	//关闭等待框
            	ProgressDialogUtils.Close(dialog);
            }  
        };  
    }  	

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tv_search:
			// trim() never returns null, so only the empty-text check can stop the search.
			String search = et_search.getText().toString().trim();
			if(search==null || search.equals("")){
				ToastUtils.ShowShort(getActivity(), "请输入要搜索的内容");
				return;
			}
			// A new search starts over from the first page so that results from the earlier query
			// are not mixed in.
			pageIndex = 1;
			arrayList.clear();
			loadData();
			break;
		case R.id.iv_footer:
			// Fetches the page in pageIndex and appends it without clearing the list.
			loadData();
			break;
		default:
			break;
		}
	}

}
