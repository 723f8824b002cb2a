/*
 * Shows the user's past medical cases as a paged list that loads the next page when the user
 * scrolls to the end. Each onStart clears the list and requests page index 0. The scroll listener
 * records the last visible position, and when scrolling stops at the last loaded row while fewer
 * than total rows are loaded, it advances pageIndex and loads again. A tap opens a detail screen
 * chosen by the case type, and a long press offers a delete action that removes the row once the
 * server confirms. pageIndex, lastItem and total are shared between these callbacks.
 */
package com.welvano.android.activity.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.MedicalcaseHandler;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.biz.chat.medicalcase.MedicalcaseListAdapter;
import com.welvano.android.dao.chat.MedicalcaseEntity;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;
import com.welvano.android.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class HistoryListActivity extends BaseActivity {
	String TAG ="HistoryListActivity";
	private ListView listview;
	private MedicalcaseListAdapter adapter;
	private List<MedicalcaseEntity> dataSourceList = new ArrayList<MedicalcaseEntity>();
	/**
	 * These are the long-press menu entries; the index of each entry is the value of which in the
	 * dialog's click handler.
	 */
	private String[] items = { "删除" };
	
	private ProgressDialog progressDialog;
	
	/**
	 * reloadData in onStart sets this to 0 before the first request, so the first page requested
	 * is index 0.
	 */
	private int pageIndex = 1;
	private int lastItem = 0;
	private int pageSize = 20;
	/**
	 * total stays 0 until the first response arrives, and while it is 0 the check lastItem < total
	 * - 1 can never pass, so no further pages load.
	 */
	private int total = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_list);
       	bindBackButton();
		listview = (ListView) findViewById(R.id.listview);
		adapter = new MedicalcaseListAdapter(this);
		adapter.setData(dataSourceList);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(onItemClickListener);
		listview.setOnItemLongClickListener(onItemLongClickListener);
		
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override              
			public void onScroll(AbsListView view, int firstVisibleItem,  
					int visibleItemCount, int totalItemCount) {  
				
					// For example, with firstVisibleItem 10 and 8 rows visible, lastItem is 17.
					HistoryListActivity.this.lastItem = firstVisibleItem  + visibleItemCount - 1;  
			}

			@Override  
			public void onScrollStateChanged(AbsListView view, int scrollState) {  
				// Example: with total 45, 20 rows loaded and the last visible row at index 19, 19
				// < 44 and 19 equals the last adapter index, so when scrolling goes idle the next
				// page loads; once all 45 rows are loaded, the first check stops further loads.
				if (lastItem < total - 1 && lastItem == adapter.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					pageIndex++;
					loadData();
				}
			}  
		});  
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The list is rebuilt every time the activity becomes visible again, for example after
		// returning from a detail screen.
		reloadData();
	}
	
	private void reloadData() {
		// Clearing and notifying before the request makes the old rows disappear while the first
		// page is loading.
		dataSourceList.clear();
		adapter.notifyDataSetChanged();
		pageIndex = 0;
		loadData();
	}

	private void loadData() {
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getUserModule()
				.oldquestion(pageIndex, pageSize, this, new MedicalcaseHandler() {

					@Override
					public void onGotMedicalcaseList(List<MedicalcaseEntity> data,
							boolean isFromCache) {
						// total is taken from the handler's getTotal() on every response and
						// drives the paging check in onScrollStateChanged.
						total =  getTotal();
						ProgressDialogUtils.Close(progressDialog);
						// Pages are appended in the order their responses arrive.
						dataSourceList.addAll(data);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onGotDataFailed(YaltaError error) {
						ProgressDialogUtils.Close(progressDialog);
					}
					
				});
	}
	AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
			new AlertDialog.Builder(HistoryListActivity.this)
					.setTitle("选择操作")
					.setItems(HistoryListActivity.this.items, new DialogInterface.OnClickListener() {		
						public void onClick(DialogInterface dialog,int which) {
							switch (which) {
							//删除
							case 0:
								deleteMedicalcase(position);
								break;
							}
						}
					}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					}).show();
			// Returning true consumes the long press, so the item click listener does not also
			// fire for it.
			return true;
		}
	};
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
 
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			//图文
			if (dataSourceList.get(position).getType() == 2) {
				//转到病历专用的图文聊天界面
				Intent intent =new Intent(HistoryListActivity.this, MedicalcasePicturedDetailActivity.class);
				// Type 2 opens the picture detail screen and type 1 opens the text detail screen;
				// both receive the case id under the "message" key, and any other type is ignored.
				intent.putExtra("message", dataSourceList.get(position).getMedicalcaseId());
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.remain_original_location);
		        overridePendingTransition(R.anim.slide_in_from_right, R.anim.remain_original_location);
			}
			else if (dataSourceList.get(position).getType() == 1) {
				//转到病历专用的文字聊天界面
				Intent intent =new Intent(HistoryListActivity.this, MedicalcaseNormalDetailActivity.class);
				intent.putExtra("message",dataSourceList.get(position).getMedicalcaseId());
				String medicalcaseId =  dataSourceList.get(position).getMedicalcaseId();
				startActivity(intent);				
			}
		}
	};

	private void deleteMedicalcase(final int location) {
		progressDialog = KKHelper.showProgreeDialog(this);
		// position is captured as final, so the row removed on success is the row at that index in
		// the current list.
		BizLayer.getInstance().getMedicalcaseModule().deleteMedicalcaseHistroy(dataSourceList.get(location).getMedicalcaseId(), this, new SimpleHttpResponseHandler() {

            @Override
            public void onSuccess() {
                progressDialog.dismiss();
                KKHelper.showToast("删除成功");
                // The row is removed locally instead of reloading the list; total is not changed.
                dataSourceList.remove(location);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(YaltaError error) {
                // On failure the dialog closes, the row stays and no message is shown.
                progressDialog.dismiss();
            }
        });
    }
}
