/*
 * Lets the user set a medicine quantity between 0 and 99 and returns it to the calling screen.
 * initView reads the starting "position" and "num" extras, shows the number, and wires the plus
 * and minus buttons and a text watcher. Both the buttons and the watcher keep totalNum and the
 * buttons' enabled look in step with the shown value. Confirm returns the quantity and position
 * with result code 10, and cancel closes without setting a result.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvano.android.R;
import com.welvano.android.utils.Utils;

public class UpdateMedicineNumActivity extends BaseActivity implements View.OnClickListener{
	ImageView add_medicine, minus_medicine;
	EditText num_text;
	/**
	 * totalNum mirrors the shown quantity; position is only passed back so the caller can tell
	 * which entry the result belongs to.
	 */
	int totalNum,position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_medicine_num);
		initView();
	}
	public void initView(){
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_ensure).setOnClickListener(this);
		minus_medicine=(ImageView) findViewById(R.id.minus_medicine);
		minus_medicine.setOnClickListener(this);
		add_medicine=(ImageView) findViewById(R.id.add_medicine);
		add_medicine.setOnClickListener(this);
		num_text=(EditText) findViewById(R.id.medicine_num);
		position=getIntent().getExtras().getInt("position");
		totalNum=getIntent().getExtras().getInt("num");
		num_text.setText(totalNum+"");
		// Puts the cursor after the last digit, so for "12" it sits at index 2.
		num_text.setSelection((totalNum+"").length()); 
		num_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		num_text.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
							
				String aString=s.toString();
				String stFilter=Utils.StringFilter(aString);
				// Replacing the text fires this watcher again, so the filtered value is handled by
				// the else branch on that second pass.
				if(!aString.equals(stFilter)){
					num_text.setText(stFilter);
					num_text.setSelection(stFilter.length());
				}else{
					int a=s.toString().length();
					// Empty text leaves totalNum and both buttons unchanged; confirm later treats
					// empty input as 1.
					if( a==0){
						
					}else{
					num_text.setSelection(s.toString().length());
					// The filtered text holds only digits, so valueOf fails only when there are
					// too many digits for an int.
					int pNum;
					try {
						pNum = Integer.valueOf(s.toString());
					} catch (NumberFormatException e) {
						// Too many digits for an int, so it is above 99 and gets clamped.
						pNum = 100;
					}
					// Typing 150 sets the text to "99". That re-enters the watcher and lands in
					// the pNum==99 branch, so only this branch shows the limit toast.
					if(pNum>99){
						num_text.setText("99");
						totalNum=99;
						add_medicine
								.setImageResource(R.drawable.edit_product_num_add_no_enable);
						add_medicine.setClickable(false);	                
						Toast.makeText(UpdateMedicineNumActivity.this,
								"最大量最多只能是99", Toast.LENGTH_LONG).show();
						
					}else if(pNum==99){
						totalNum=99;
						
							add_medicine
									.setImageResource(R.drawable.edit_product_num_add_no_enable);
							add_medicine.setClickable(false);
							
						
					}else if(pNum==0){
						totalNum=0;						
						minus_medicine.setImageResource(R.drawable.edit_product_num_des_no_enable);
						minus_medicine.setClickable(false);
					}
					else{
						totalNum = pNum;
						add_medicine.setImageResource(R.drawable.edit_product_num_add_normal);
						add_medicine.setClickable(true);
						minus_medicine.setImageResource(R.drawable.edit_product_num_des_normal);
						minus_medicine.setClickable(true);
					} 
					}
				}
			}


		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ensure:
			int num;
			// Empty input falls back to a quantity of 1 rather than being parsed.
			if("".equals(num_text.getText().toString())){
				num=1;
			}else{
				num = Integer.valueOf(num_text.getText().toString());
			}
			Intent intent = new Intent();
			intent.putExtra("num", num);
			intent.putExtra("position", position);
			setResult(10, intent);
			finish();
			break;
		case R.id.minus_medicine:
			// From 1, one press gives 0 and disables minus. The setText below also runs the
			// watcher, which repeats the matching button updates for the new value.
			totalNum--;
			if (totalNum == 0) {
				minus_medicine.setImageResource(R.drawable.edit_product_num_des_no_enable);
				minus_medicine.setClickable(false);
				

			}if (totalNum < 99) {
				add_medicine.setImageResource(R.drawable.edit_product_num_add_normal);
				add_medicine.setClickable(true);
			}
			num_text.setText(totalNum + "");
			break;
		case R.id.add_medicine:
			// Mirrors minus: from 98, one press gives 99 and disables add, and any value above 0
			// makes minus clickable again.
			totalNum++;
			if (totalNum > 0) {
				minus_medicine.setImageResource(R.drawable.edit_product_num_des_normal);
				minus_medicine.setClickable(true);
				
			}
			if (totalNum == 99) {
				add_medicine.setImageResource(R.drawable.edit_product_num_add_no_enable);
				add_medicine.setClickable(false);
				
			}
			num_text.setText(totalNum + "");
			break;
		}
	}

}
