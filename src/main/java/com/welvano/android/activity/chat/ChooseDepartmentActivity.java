/*
 * Shows the department list from the health plan module and lets the user pick one, returning it
 * to the caller. The list is reloaded in onStart, so every return to the screen fetches it again,
 * replaces the shared list the adapter reads and clears the selection. Tapping a row makes it the
 * adapter's single selection, and Done writes the result and finishes.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.welvano.adapter.chat.DepartmentAdapter;
import com.welvano.android.R;
import com.welvano.android.biz.chat.DepartmentListHandler;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.biz.chat.vo.DepartmentVO;
import com.welvano.android.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseDepartmentActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String tag = "SelectDepartmentActivity";

	/**
	 * Used for both outcomes; a caller tells a pick from no pick by whether the department extras
	 * are present.
	 */
	public static int RESULT_CODE_SELECT_DEPARTMENT_OK = 0;
	public static String EXTRA_KEY_DEPARTMENT_ID = "departmentId";
	public static String EXTRA_KEY_DEPARTMENT_NAME = "departmentName";

	private DepartmentAdapter adapter;
	private ListView familyListview;
	private Button btnDone;
	private List<DepartmentVO> list;
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_department_list);
		bindBackButton();
		familyListview = (ListView) findViewById(R.id.listView);
		btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);

		// The same list object goes to the adapter, so loadData changes it in place and then
		// notifies the adapter.
		list = new ArrayList<DepartmentVO>();
		adapter = new DepartmentAdapter(this, list);
		familyListview.setAdapter(adapter);
		familyListview.setOnItemClickListener(this);

	}

	@Override
	protected void onStart() {
		super.onStart();

		loadData();
	}

	private void loadData() {
		// 发送请求前显示进度
		progressDialog = KKHelper.showProgreeDialog(ChooseDepartmentActivity.this);

		BizLayer.getInstance().getHealthPlanModule().getDeptList(this,
				new DepartmentListHandler() {

					@Override
					public void onGotHealthPlanList(List<DepartmentVO> data) {
						// 关闭进度
						ProgressDialogUtils.Close(progressDialog);
						// Cleared before the rows change so the selection never points at a
						// department from an earlier load.
						adapter.setSelectedDepartment(null);
						list.clear();
						list.addAll(data);
						adapter.notifyDataSetChanged();

					}

					@Override
					public void onGotDataFailed(YaltaError err) {
						// 关闭进度
						ProgressDialogUtils.Close(progressDialog);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnDone:
			updateResult();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/*
		 * 单选模式：将点击的这一项设为选中项
		 */
		if (list.get(position) != adapter.getSelectedDepartment()) {
			adapter.setSelectedDepartment(list.get(position));// 将这个数据作为选中数据
			adapter.notifyDataSetChanged();
		} else {
			adapter.setSelectedDepartment(list.get(position));// 将这个数据作为选中数据
			adapter.notifyDataSetChanged();

		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With nothing selected the intent carries no extras; this must run before finish so the
	 * caller receives the result.
	 */
	public void updateResult() {

		// 为空的也可以传过去，这样就可以实现不选就不管了的功能
		DepartmentVO departmentVO = adapter.getSelectedDepartment();
		if (departmentVO != null) {
			Intent intent = new Intent();
			intent.putExtra(EXTRA_KEY_DEPARTMENT_ID,
					departmentVO.getDeparmentId());
			intent.putExtra(EXTRA_KEY_DEPARTMENT_NAME, departmentVO.getName());

			setResult(RESULT_CODE_SELECT_DEPARTMENT_OK, intent);
		} else {
			Intent intent = new Intent();
			setResult(RESULT_CODE_SELECT_DEPARTMENT_OK, intent);
		}
	}

}
