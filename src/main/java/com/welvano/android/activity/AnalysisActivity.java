/*
 * Loads one report by the id passed in the Intent and shows it as four lists (diseases, medicines,
 * checks and operations), plus an optional remark and a time. initView creates the request queue,
 * the four backing lists and their adapters. loadData then sends an authenticated request only
 * when the user is logged in, and shows a progress dialog. The success listener walks the returned
 * datalist and routes each entry by its type to one adapter, hiding the matching placeholder text
 * when that entry has rows. Both listeners close the dialog; onDestroy closes it again and stops
 * the queue.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.CheckSuggestAdapter;
import com.welvano.adapter.MedicineSuggestAdapter;
import com.welvano.adapter.OperationSuggestAdapter;
import com.welvano.adapter.SolutionCaseDiseaseAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.view.MyListView;
import com.welvano.data.AnalysisData;
import com.welvano.data.SolutionDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnalysisActivity extends BaseActivity implements View.OnClickListener{

	private MyListView lvCheck,lvOperation,lvMedicine,lvDisease;
	private SolutionCaseDiseaseAdapter diseaseAdapter;
	private CheckSuggestAdapter checkAdapter;
	private OperationSuggestAdapter operationAdapter;
	private MedicineSuggestAdapter medicineAdapter;
	private ArrayList<SolutionDetail.Disease> diseaseDatas,checkDatas,operationDatas,medicineDatas;
	private RequestQueue mRequestQueue;
	private TextView tv_operation,tv_check,tv_disease,tv_medicine,tv_addtext,tv_addtexttitle,tv_time,tv_disease_des;
	private String id;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_analysis);
		// id is null if the extra is missing; it is sent as the request's id parameter.
		id=getIntent().getStringExtra("id");
		initView();
		loadData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing here covers leaving the screen before any response arrives; the queue was
		// created in initView, so this relies on onCreate having run.
		ProgressDialogUtils.Close(dialog);
		mRequestQueue.stop();
	}
	private void loadData() {
		AppContext app=(AppContext) getApplication();
		// When not logged in, no request is made, and the lists stay empty with their placeholders
		// showing.
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "ask.getreportinfo");
			params.put("id", id);
			// The access token is URL-encoded before makeRequestV2 builds the URL from these
			// parameters.
			String accesstoken = URLEncoderUtils.encoder(app.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			// 创建Json请求对象
			GsonRequest<AnalysisData> gsonRequest = new GsonRequest<AnalysisData>(url, AnalysisData.class, null, loadDataListener(), DataErrorListener());
			mRequestQueue.add(gsonRequest);
			// The policy is a 20 000 ms timeout, one retry, and backoff multiplier 1.0.
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
			
			dialog = ProgressDialogUtils.showDialog(this, "正在请求数据，请稍等....");
		}
	}
	private Response.Listener<AnalysisData> loadDataListener() {
		return new Response.Listener<AnalysisData>() {

			@Override
			public void onResponse(AnalysisData response) {
				Log.d("SolutionsCaseActivity", ".......................");
				// Any code other than 1 only closes the dialog; nothing is shown to the user.
				if (response.code == 1) {
					
					ArrayList<SolutionDetail.Data.IsHasDiease> lists=response.data.datalist;
					String addmarks=response.data.addremarks;
					tv_addtext.setText(addmarks);
					tv_time.setText(response.data.time);
					// The remark text and its title are hidden together when the remark is null or
					// empty, and shown otherwise.
					if (addmarks==null||addmarks.equals("")) {
						tv_addtext.setVisibility(View.GONE);
						tv_addtexttitle.setVisibility(View.GONE);
					}else {
						tv_addtext.setVisibility(View.VISIBLE);
						tv_addtexttitle.setVisibility(View.VISIBLE);
					}
					for (SolutionDetail.Data.IsHasDiease isHasDiease : lists) {
						// Types 1, 2 and 4 hand the server list to their adapter as is, while type
						// 3 is expanded first; any other type is skipped.
						switch (isHasDiease.type) {
						case 1:
							diseaseDatas=isHasDiease.list;
							// The placeholder is only ever hidden here, when rows arrive; an empty
							// list leaves it as it was.
							if (diseaseDatas.size()>0) {
								tv_disease.setVisibility(View.GONE);
							}
							diseaseAdapter.setData(diseaseDatas);;
							break;
                        case 2:
                        	medicineDatas=isHasDiease.list;
                        	if (medicineDatas.size()>0) {
								tv_medicine.setVisibility(View.GONE);
							}
                        	medicineAdapter.setData(medicineDatas);
							
                        	
                        	break;
                        case 3:
                        	// checkDatas is the list checkAdapter was built with, so it is
                        	// refilled in place and notifyDataSetChanged is enough; replacing the
                        	// reference would leave the adapter on the old list.
                        	checkDatas.clear();
        					for (int i = 0; i < isHasDiease.list.size(); i++) {
        						SolutionDetail.Disease checkTemp = isHasDiease.list.get(i);
        						// One check entry can hold several comma-joined names and ids,
        						// paired by index. For example, name "A,B" with id "7,9" becomes
        						// two rows, (7, A) and (9, B), each copying examin, attention and
        						// remark. The id string needs at least as many parts as the name
        						// string.
        						String[] name = checkTemp.name.split(",");
        						String[] id = checkTemp.id.split(",");
        						for (int j = 0; j < name.length; j++) {
        	
        							SolutionDetail.Disease check = new SolutionDetail().new Disease();
        							check.id = id[j];
        							check.name = name[j];
        							check.examin=checkTemp.examin;
        							check.attention=checkTemp.attention;
        							check.remark=checkTemp.remark;
        							checkDatas.add(check);
        						}
        					}
        					if (checkDatas.size()>0) {
								tv_check.setVisibility(View.GONE);
							}
                        	checkAdapter.notifyDataSetChanged();
							break;
                        case 4: 
                        	operationDatas=isHasDiease.list;
                        	if (operationDatas.size()>0) {
								tv_operation.setVisibility(View.GONE);
							}
                        	operationAdapter.setDatas(operationDatas);
                        	
                        	break;

						default:
							break;
						}
					}
				}
				// Closed for every response, whatever its code.
				ProgressDialogUtils.Close(dialog);
			}
		};
	}
	
private Response.ErrorListener DataErrorListener() {
		
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
				ProgressDialogUtils.Close(dialog);

			}
		};
	}
	
	private void initView() {
		findViewById(R.id.iv_back).setOnClickListener(this);
		lvCheck=(MyListView) findViewById(R.id.lv_check);
		lvOperation=(MyListView) findViewById(R.id.lv_operation);
		lvMedicine=(MyListView) findViewById(R.id.lv_medicine);
		lvDisease=(MyListView) findViewById(R.id.lv_disease);
		tv_disease=(TextView) findViewById(R.id.tv_disease);
		tv_check=(TextView) findViewById(R.id.tv_check);
		tv_operation=(TextView) findViewById(R.id.tv_operation);
		tv_medicine=(TextView) findViewById(R.id.tv_medicine);
		tv_addtexttitle=(TextView) findViewById(R.id.tv_addtexttitle);
		tv_addtext=(TextView) findViewById(R.id.tv_addtext);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_disease_des=(TextView) findViewById(R.id.tv_disease_des);
		mRequestQueue = Volley.newRequestQueue(this);
		diseaseDatas=new ArrayList<SolutionDetail.Disease>();
		diseaseAdapter=new SolutionCaseDiseaseAdapter();
		lvDisease.setAdapter(diseaseAdapter);
		
		checkDatas=new ArrayList<SolutionDetail.Disease>();
		checkAdapter=new CheckSuggestAdapter(this, checkDatas);
		lvCheck.setAdapter(checkAdapter);
		
		operationDatas=new ArrayList<SolutionDetail.Disease>();
		operationAdapter=new OperationSuggestAdapter(this, operationDatas);
		lvOperation.setAdapter(operationAdapter);
		
		medicineDatas=new ArrayList<SolutionDetail.Disease>();
		medicineAdapter=new MedicineSuggestAdapter(this, medicineDatas);
		lvMedicine.setAdapter(medicineAdapter);
		
		// Requesting focus on tv_disease_des makes it the focused view when the screen opens,
		// instead of one of the lists.
		tv_disease_des.setFocusable(true);
	    tv_disease_des.setFocusableInTouchMode(true);
	    tv_disease_des.requestFocus();
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		default:
			break;
		}
		
	}

	
	
}
