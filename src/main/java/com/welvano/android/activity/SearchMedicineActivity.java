/*
 * Lists medicine names for the user to pick; the list is filled from two fixed entries before the
 * adapter is built. A pick opens AddMedicineActivity for a result, and its returned "name" is
 * passed back to this screen's caller with the incoming "type" extra as the result code. The
 * finish button also sets a static flag on ComplishInfoActivity before closing.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvano.adapter.SearchMedicineAdapter;
import com.welvano.android.R;

import java.util.ArrayList;
import java.util.List;

public class SearchMedicineActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	List<String> med_list;

	SearchMedicineAdapter sm_adapter;

	ListView lv_medicine;

	int type;

	public SearchMedicineActivity() {
		med_list = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_medicine);
		addTestData();
		initView();
	}

	public void initView() {
		findViewById(R.id.bt_fininsh).setOnClickListener(this);
		findViewById(R.id.bt_search).setOnClickListener(this);

		lv_medicine = (ListView) findViewById(R.id.lv_medicine);
		sm_adapter = new SearchMedicineAdapter(this, med_list);
		lv_medicine.setAdapter(sm_adapter);

		// The `ll_layout` view is shown instead of the list whenever the adapter has no items.
		lv_medicine.setEmptyView(findViewById(R.id.ll_layout));

		lv_medicine.setOnItemClickListener(this);

		// Result code used when replying to the caller; it defaults to 0 if no "type" extra was
		// sent.
		type = getIntent().getIntExtra("type", 0);

	}

	public void addTestData() {
		med_list.add("胃痛片");
		med_list.add("胃痛胶囊");
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_fininsh:
			// Marks on ComplishInfoActivity that this screen was closed with the finish button.
			ComplishInfoActivity.no_add_data_tag = 2;
			finish();
			break;
		case R.id.bt_search:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(this, AddMedicineActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("med_name", med_list.get(arg2));
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 0:
			// A reply is set only when AddMedicineActivity returned data. This screen finishes
			// either way, so backing out of the detail screen also closes the list.
			if (data != null) {
	
				Intent intent = new Intent();
				intent.putExtra("name",  data.getExtras().getString("name"));
				setResult(type, intent);
			}
			finish();
			break;

		default:
			break;
		}
	}
}
