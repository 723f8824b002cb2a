/*
 * Collects three lists of entries on one screen, one per radio group (medicine, food, jibing),
 * plus a date. Choosing a group's "yes" button, or its add button once that is shown, starts
 * SearchMedicineActivity with type 10, 20 or 30 and the same request code. Tapping the date row
 * starts ChooseDateActivity with request code 0. onActivityResult appends the returned "name" to
 * the matching list, swaps that group's radio buttons for its add button and calls
 * notifyDataSetChanged on that list's adapter.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvano.adapter.SearchMedicineAdapter;
import com.welvano.android.R;

import java.util.ArrayList;
import java.util.List;

public class ComplishInfoActivity extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	TextView tv_born_time, help_info;
	RadioGroup rg_medicine, rg_food, rg_jibing;
	
	/**
	 * Lists for the three adapters built in initView, filled by result codes 10, 20 and 30
	 * respectively; they start empty.
	 */
	List<String> first_list = new ArrayList<String>();
	List<String> second_list = new ArrayList<String>();
	List<String> third_list = new ArrayList<String>();
	
	SearchMedicineAdapter sm_adapter1, sm_adapter2, sm_adapter3;
	
	ListView lv_first_view, lv_second_view, lv_third_view;
	
	
	/**
	 * Add buttons for the three sections; each becomes visible only once its list has its first
	 * entry.
	 */
	LinearLayout btn_commit, bt_commit_guoming, bt_commit_jibing;
	
	int type = 0;
	public static int no_add_data_tag = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complish_info);
		initView();
	}

	public void initView() {
		tv_born_time = (TextView) findViewById(R.id.tv_confinement_date);
		help_info = (TextView) findViewById(R.id.ti_shi_info);
		rg_medicine = (RadioGroup) findViewById(R.id.rg_medicine);
		rg_food = (RadioGroup) findViewById(R.id.rg_food);
		rg_jibing = (RadioGroup) findViewById(R.id.rg_jibing);
		findViewById(R.id.bt_cancer).setOnClickListener(this);
		findViewById(R.id.bt_done).setOnClickListener(this);
		findViewById(R.id.rl_confinement_choose).setOnClickListener(this);
		
		btn_commit = (LinearLayout) findViewById(R.id.bt_commit);
		bt_commit_guoming = (LinearLayout) findViewById(R.id.bt_commit_guoming);
		bt_commit_jibing = (LinearLayout) findViewById(R.id.bt_commit_jibing);
		btn_commit.setOnClickListener(this);
		bt_commit_guoming.setOnClickListener(this);
		bt_commit_jibing.setOnClickListener(this);
		
		// All three add buttons start hidden, so until a result arrives the only way to add an
		// entry is the group's "yes" radio button.
		btn_commit.setVisibility(View.GONE);
		bt_commit_guoming.setVisibility(View.GONE);
		bt_commit_jibing.setVisibility(View.GONE);
		
		
		rg_medicine.setOnCheckedChangeListener(this);
		rg_food.setOnCheckedChangeListener(this);
		rg_jibing.setOnCheckedChangeListener(this);
		
		// Each adapter is given its list once here; later additions in onActivityResult are pushed
		// to the screen through notifyDataSetChanged on that adapter.
		sm_adapter1 = new SearchMedicineAdapter(this, first_list);
		sm_adapter2 = new SearchMedicineAdapter(this, second_list);
		sm_adapter3 = new SearchMedicineAdapter(this, third_list);
		
		lv_first_view = (ListView) findViewById(R.id.lv_first_view);
		lv_second_view = (ListView) findViewById(R.id.lv_second_view);
		lv_third_view = (ListView) findViewById(R.id.lv_third_view);
		
		lv_first_view.setAdapter(sm_adapter1);
		lv_second_view.setAdapter(sm_adapter2);
		lv_third_view.setAdapter(sm_adapter3);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Opens PlusBookingActivity without finishing this screen.
		case R.id.bt_cancer:
			Intent intent_cancer = new Intent(ComplishInfoActivity.this, PlusBookingActivity.class);
			startActivity(intent_cancer);
			break;
		case R.id.rl_confinement_choose:
			 intent = new Intent(ComplishInfoActivity.this, ChooseDateActivity.class);
			// Request code 0 here; the chosen date is picked up in onActivityResult by a result
			// code of 0.
			this.startActivityForResult(intent, 0);
			break;
		// The add buttons launch the same search screen as the matching "yes" radio button, with
		// the same type and request code.
		case R.id.bt_commit:
			Intent intents = new Intent(ComplishInfoActivity.this, SearchMedicineActivity.class);
			intents.putExtra("type", 10);
			startActivityForResult(intents, 10);
			break;
		case R.id.bt_commit_guoming:
			Intent intent2 = new Intent(ComplishInfoActivity.this, SearchMedicineActivity.class);
			intent2.putExtra("type", 20);
			startActivityForResult(intent2, 20);
			break;
		case R.id.bt_commit_jibing:
			Intent intent3 = new Intent(ComplishInfoActivity.this, SearchMedicineActivity.class);
			intent3.putExtra("type", 30);
			startActivityForResult(intent3, 30);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the three "yes" ids react; checking any other button in the groups falls to default
		// and does nothing.
		switch (checkedId) {
		case R.id.rg_medicine_yes:
			Intent intent = new Intent(ComplishInfoActivity.this, SearchMedicineActivity.class);
			intent.putExtra("type", 10);
			startActivityForResult(intent, 10);
			break;
		case R.id.rg_food_yes:
			Intent intent2 = new Intent(ComplishInfoActivity.this, SearchMedicineActivity.class);
			intent2.putExtra("type", 20);
			startActivityForResult(intent2, 20);
			break;
		case R.id.rg_jibing_yes:
			Intent intent3 = new Intent(ComplishInfoActivity.this, SearchMedicineActivity.class);
			intent3.putExtra("type", 30);
			startActivityForResult(intent3, 30);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent are ignored entirely, including the super call. Dispatch is on
		// resultCode, not requestCode, so the launched screens must return 0 for a date or 10, 20
		// or 30 for a section entry; other codes are dropped.
		if (data != null) {
			// Read for every result, though only the 10, 20 and 30 branches use it; the date
			// branch reads "date" instead.
			String medicine_info = data.getExtras().getString("name");
			switch (resultCode) {
			case 0:
				String date = data.getExtras().getString("date");
				tv_born_time.setText(date);
				break;
			case 10:
				//先添加内容，然后显示正确的界面
				first_list.add(medicine_info);
				// The add just happened, so this check passes: e.g. after the first medicine
				// result the size is 1, the medicine radio group is hidden and its add button and
				// the help text are shown.
				if (first_list != null && first_list.size() > 0) {
					rg_medicine.setVisibility(View.GONE);
					btn_commit.setVisibility(View.VISIBLE);
					help_info.setVisibility(View.VISIBLE);
				}
				sm_adapter1.notifyDataSetChanged();
				break;
			case 20:
				// Same flow as the 10 branch, for the food section.
				second_list.add(medicine_info);
				if (second_list != null && second_list.size() > 0) {
					rg_food.setVisibility(View.GONE);
					bt_commit_guoming.setVisibility(View.VISIBLE);
					help_info.setVisibility(View.VISIBLE);
				}
				sm_adapter2.notifyDataSetChanged();
				break;
			case 30:
				// Same flow as the 10 branch, for the jibing section.
				third_list.add(medicine_info);
				if (third_list != null && third_list.size() > 0) {
					rg_jibing.setVisibility(View.GONE);
					bt_commit_jibing.setVisibility(View.VISIBLE);
					help_info.setVisibility(View.VISIBLE);
				}
				sm_adapter3.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
