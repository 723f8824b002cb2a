/*
 * Collects a pregnancy and birth record: six counters, a last-menstruation date, a pregnancy flag
 * and, while pregnant, a confinement date. It returns them to the caller as text extras. initview
 * wires the views, and the radio group toggles the confinement row together with isPregnancy. The
 * two date rows open ChooseDateActivity with distinct request codes, which onActivityResult uses
 * to decide which label gets the date. Done packs all values with result code 300; cancel and a
 * tap on the scroll view just finish.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.view.MyNumberPikerEdit;

/**
 * 生育记录
 *
 */
public class EditWomanInfoActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rl_layout;
	private ScrollView sc_layout;
	private EditText pregnancy_count;
	private EditText delivery_count;
	private EditText prematurebirth_count;
	private EditText induced_abortion_count;
	private EditText abortion_count;
	private EditText alive_count;
	private Button bt_cancer;//取消
	private Button bt_done;//完成
	private TextView menstruation_day;
	private TextView tv_confinement_date;
	private RelativeLayout rl_confinement_choose;
	private RelativeLayout rl_menstruation_choose;
	private RelativeLayout rl_confinement;
	private TextView tv_line;
	private RadioGroup rg_isPregnancy;
	/**
	 * Starts true, so Done reports pregnant if the radio group is never changed.
	 */
	private boolean isPregnancy = true;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editwomaninfo);
		initview();
	}

	private void initview(){
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(this);
		sc_layout = (ScrollView) findViewById(R.id.sc_layout);
		sc_layout.setOnClickListener(this);
		
		// Each picker contains its own EditText with id et01. Searching within that picker rather
		// than the whole activity picks the right one, since an activity-wide lookup returns only
		// the first match of the six.
		MyNumberPikerEdit myedit_pregnancy_count = (MyNumberPikerEdit) findViewById(R.id.myedit_pregnancy_count);
		pregnancy_count = (EditText) myedit_pregnancy_count.findViewById(R.id.et01);
		
		MyNumberPikerEdit myedit_delivery = (MyNumberPikerEdit) findViewById(R.id.myedit_delivery);
		delivery_count = (EditText) myedit_delivery.findViewById(R.id.et01);
		
		MyNumberPikerEdit myedit_prematurebirth = (MyNumberPikerEdit) findViewById(R.id.myedit_prematurebirth);
		prematurebirth_count = (EditText) myedit_prematurebirth.findViewById(R.id.et01);
		
		MyNumberPikerEdit myedit_induced_abortion = (MyNumberPikerEdit) findViewById(R.id.myedit_induced_abortion);
		induced_abortion_count = (EditText) myedit_induced_abortion.findViewById(R.id.et01);
		
		MyNumberPikerEdit myedit_abortion = (MyNumberPikerEdit) findViewById(R.id.myedit_abortion);
		abortion_count = (EditText) myedit_abortion.findViewById(R.id.et01);
		
		MyNumberPikerEdit myedit_alive = (MyNumberPikerEdit) findViewById(R.id.myedit_alive);
		alive_count = (EditText) myedit_alive.findViewById(R.id.et01);
		
		
		bt_cancer = (Button) findViewById(R.id.bt_cancer);
		bt_cancer.setOnClickListener(this);
		bt_done = (Button) findViewById(R.id.bt_done);
		bt_done.setOnClickListener(this);
		menstruation_day = (TextView) findViewById(R.id.menstruation_day);
		tv_confinement_date = (TextView) findViewById(R.id.tv_confinement_date);
		rl_confinement_choose = (RelativeLayout) findViewById(R.id.rl_confinement_choose);
		rl_confinement_choose.setOnClickListener(this);
		rl_menstruation_choose = (RelativeLayout) findViewById(R.id.rl_menstruation_choose);
		rl_menstruation_choose.setOnClickListener(this);
		rl_confinement = (RelativeLayout) findViewById(R.id.rl_confinement);
		
		tv_line = (TextView) findViewById(R.id.tv_line);
		
		rg_isPregnancy = (RadioGroup) findViewById(R.id.rg_isPregnancy);
		rg_isPregnancy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Hiding with GONE rather than INVISIBLE frees the row's space. The confinement
				// date text keeps whatever was set and is still sent on Done.
				switch (checkedId) {
				case R.id.rb_Pregnancy:
					rl_confinement.setVisibility(View.VISIBLE);
					tv_line.setVisibility(View.VISIBLE);
					isPregnancy =true;
					break;
				case R.id.rb_unPregnancy:
					rl_confinement.setVisibility(View.GONE);
					tv_line.setVisibility(View.GONE);
					isPregnancy =false;
					break;

				default:
					break;
				}
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_cancer:
			finish();
			break;
		// All counts go back as trimmed strings, not numbers, so an empty field arrives as an
		// empty string and parsing is left to the caller.
		case R.id.bt_done:
			Intent intent = new Intent();
			intent.putExtra("isPregnancy", isPregnancy);
			intent.putExtra("confinement_date", tv_confinement_date.getText().toString().trim());
			intent.putExtra("menstruation_day", menstruation_day.getText().toString().trim());
			intent.putExtra("pregnancy_count", pregnancy_count.getText().toString().trim());
			intent.putExtra("delivery_count", delivery_count.getText().toString().trim());
			intent.putExtra("prematurebirth_count", prematurebirth_count.getText().toString().trim());
			intent.putExtra("induced_abortion_count", induced_abortion_count.getText().toString().trim());
			intent.putExtra("abortion_count", abortion_count.getText().toString().trim());
			intent.putExtra("alive_count", alive_count.getText().toString().trim());
			setResult(300, intent);
			finish();
			break;
		case R.id.sc_layout:
			finish();
			break;
		// Request code 0 marks the confinement date and 1 the menstruation date; onActivityResult
		// relies on this pairing to pick the label.
		case R.id.rl_confinement_choose:
			Intent intent2 = new Intent(getApplication(), ChooseDateActivity.class);
			startActivityForResult(intent2, 0);
			break;
		case R.id.rl_menstruation_choose:
			Intent intent3 = new Intent(getApplication(), ChooseDateActivity.class);
			startActivityForResult(intent3, 1);
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Routed by request code only; resultCode is not checked. Any reply with data replaces the
		// label with its "date" extra, whatever its result, and getExtras() must then be non-null.
		switch (requestCode) {
		case 0:
			if (data!=null) {
				String date = data.getExtras().getString("date");
				tv_confinement_date.setText(date);
			}
			break;
		case 1:
			if (data!=null) {
				String date = data.getExtras().getString("date");
				menstruation_day.setText(date);
			}
			break;
		default:
			break;
		}
	}

}
