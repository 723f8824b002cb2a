/*
 * Lets the user set a height and a weight with two seek bars and minus/plus buttons, recomputes
 * the BMI on every change and returns the values to the calling activity. The starting height and
 * weight come in as float extras. They are written into the labels and, when both are non-zero,
 * into the seek bars by initData. Every change path writes its new value into its label first and
 * then re-reads both labels, so the label text (a number followed by "m" or "kg") is the state the
 * BMI is computed from. judgeRange maps the rounded BMI to a category label. The update button
 * puts height, weight, BMI and category into the result intent.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvano.android.R;
import com.welvano.android.utils.Utils;

public class ChooseFigureActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView iv_delete;
	private TextView tv_update;
	private SeekBar skbar_height;
	private SeekBar skbar_weight;
	/**
	 * Last height in metres set by the height bar or the red buttons; the result intent uses the
	 * label text, not this field.
	 */
	private float height;
	/**
	 * Last weight in kilograms set by the weight bar or the green buttons.
	 */
	private float weight;
	/**
	 * Starting values from the intent, 0 when the extra is absent.
	 */
	private float read_height;
	private float mWeight;
	private TextView tv_height;
	private TextView tv_weight;
	private TextView tv_bmi;
	private TextView tv_range_add;
	private TextView tv_range;
	private float bmi;
	ImageView iv_red_minus;
	ImageView iv_red_plus;
	/**
	 * Working copy of the height bar progress, in centimetres, used by the red buttons.
	 */
	int red_seekbar_current_progres;
	ImageView iv_green_minus;
	ImageView iv_green_plus;
	/**
	 * Working copy of the weight bar progress, in tenths of a kilogram, used by the green buttons.
	 */
	int green_seekbar_current_progres;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosefigure);
		
		Intent intent = getIntent();
		mWeight = intent.getFloatExtra("weight", 0);
		read_height = intent.getFloatExtra("height", 0);
				
		// initview must run first, because initData reads the bars, buttons and labels that
		// initview looks up.
		initview();
		initData();
	}

	private void initview() {
		iv_red_minus = (ImageView) findViewById(R.id.red_minus);
		iv_red_plus = (ImageView) findViewById(R.id.red_add);
		iv_red_minus.setOnClickListener(this);
		iv_red_plus.setOnClickListener(this);
		
		iv_green_minus = (ImageView) findViewById(R.id.green_minus);
		iv_green_plus = (ImageView) findViewById(R.id.green_add);
		iv_green_minus.setOnClickListener(this);
		iv_green_plus.setOnClickListener(this);
		
		
		iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(this);
		tv_update = (TextView) findViewById(R.id.tv_update);
		tv_update.setOnClickListener(this);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_weight = (TextView) findViewById(R.id.tv_weight);
		tv_bmi = (TextView) findViewById(R.id.tv_bmi);
		tv_range = (TextView) findViewById(R.id.tv_range);
		
		skbar_height = (SeekBar) findViewById(R.id.skbar_height);
		tv_range_add = (TextView) findViewById(R.id.tv_range_add);
		tv_height.setText(read_height+"m");

	
		skbar_height.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
		
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				// Progress 0 means a height of 0 m, so the BMI is reset to 0, and the update
				// button then refuses its "0.0" text.
				if (progress==0) {
					bmi = 0;
					tv_bmi.setText(bmi+"");	
					iv_red_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
					iv_red_minus.setClickable(false);
				} else {
					iv_red_minus.setImageResource(R.drawable.edit_product_num_des_normal);
					iv_red_minus.setClickable(true);
					
					// Progress is in centimetres: 175 becomes 1.75 m.
					height = progress/100f;
					tv_height.setText(height+"m");
					
					if (progress != 0) {
						
						// Both values are re-read from the labels, and the unit is cut off:
						// "1.75m".split("m")[0] gives "1.75", and splitting "70.5kg" at "k" gives
						// "70.5".
						float  float_height = Float.parseFloat(tv_height.getText().toString().split("m")[0]);
						float  float_weight = Float.parseFloat(tv_weight.getText().toString().split("k")[0]);
						
						bmi = float_weight/(float_height*float_height);
						// Rounds to two decimals: 70 / (1.75 * 1.75) = 22.857..., times 100 rounds
						// to 2286, and dividing gives 22.86.
						bmi = Math.round(bmi*100)/100f;
						tv_bmi.setText(bmi+"");
							
						judgeRange(bmi);
					}

					// 300 (3.00 m) is the upper limit, so the plus button is disabled there.
					if (progress>=300) {
						iv_red_plus.setImageResource(R.drawable.edit_product_num_add_no_enable);
						iv_red_plus.setClickable(false);
					} else {
						iv_red_plus.setImageResource(R.drawable.edit_product_num_add_normal);
						iv_red_plus.setClickable(true);
					}
					
				}
			}
		});
		
		skbar_weight = (SeekBar) findViewById(R.id.skbar_weight);
		skbar_weight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
					
				if (progress==0) {
					bmi = 0;
					tv_bmi.setText(bmi+"");	
					iv_green_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
					iv_green_minus.setClickable(false);
				} else {
					iv_green_minus.setImageResource(R.drawable.edit_product_num_des_normal);
					iv_green_minus.setClickable(true);
					
					// Progress is in tenths of a kilogram: 705 becomes 70.5 kg.
					weight = progress/10f;
					tv_weight.setText(weight+"kg");
					if (progress != 0) {
						
						float  float_height = Float.parseFloat(tv_height.getText().toString().split("m")[0]);
						float  float_weight = Float.parseFloat(tv_weight.getText().toString().split("k")[0]);
						

						//bmi = 体重/身高(m)的平方
						bmi = float_weight/(float_height*float_height);	
						bmi = Math.round(bmi*100)/100f;
						
						// With a height label of 0.0 the float division gives Infinity instead of
						// throwing. The BMI label then keeps its old text, but judgeRange still
						// runs on the huge rounded value, which lands in the last category.
						if (float_height != 0) {
							tv_bmi.setText(bmi+"");
						}
					
						judgeRange(bmi);
					}
						
					// 3000 (300.0 kg) is the upper limit for weight.
					if (progress>=3000) {
						iv_green_plus.setImageResource(R.drawable.edit_product_num_add_no_enable);
						iv_green_plus.setClickable(false);
					} else {
						iv_green_plus.setImageResource(R.drawable.edit_product_num_add_normal);
						iv_green_plus.setClickable(true);
					}
					
				}
			}
		});
	}

	public void initData() {
	   
		// Minus buttons start disabled at zero progress. setProgress below fires the bar
		// listeners, which enable them again and refresh the labels.
		if (skbar_height.getProgress()==0) {
			iv_red_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
			iv_red_minus.setClickable(false);
		} 
		if (skbar_weight.getProgress()==0) {
			iv_green_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
			iv_green_minus.setClickable(false);
		}
	
		
		tv_height.setText(read_height+"m");
		tv_weight.setText(mWeight+"kg");

		// Both starting values are needed; otherwise the bars keep their layout progress and the
		// BMI label is not set.
		if (read_height != 0 && mWeight != 0) {
			// The int cast truncates toward zero, so metres times 100 gives whole centimetres and
			// kilograms times 10 gives whole tenths.
			skbar_height.setProgress((int) (read_height*100));
			skbar_weight.setProgress((int) (mWeight*10));
		
			//bmi =  体重/身高(m)的平方
			
			bmi =  mWeight/(read_height*read_height);
			// The same two-decimal rounding as the listeners, applied to the intent values
			// directly.
			bmi = (float)Math.round(bmi*100)/100f;
			tv_bmi.setText(bmi+"");
			judgeRange(bmi);
		}
		
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_delete:					
			finish();
			break;
			
		case R.id.tv_update:
			// Compares against "0.0", which is what bmi+"" prints for zero. This blocks a result
			// after either bar was set to 0.
			if (tv_bmi.getText().equals("0.0")) {
				Toast.makeText(getApplicationContext(), "身高或体重不能为零", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				// The result values are parsed from the label text, in the same way the BMI code
				// reads them.
				intent.putExtra("height", Float.parseFloat(tv_height.getText().toString().split("m")[0]));
				intent.putExtra("weight", Float.parseFloat(tv_weight.getText().toString().split("k")[0]));
				intent.putExtra("bmi", bmi);
				intent.putExtra("range", tv_range.getText().toString());
				
				Utils.logErro("kktest", "height"+height+ 
										"weight"+weight+
										"bmi"+bmi);
				Utils.logErro("kktest", tv_height.getText().toString().split("m")[0]+"::"
										+ tv_weight.getText().toString().split("k")[0]);
			
				setResult(RESULT_OK, intent);
				finish();
			}	
			break;
		case R.id.red_minus:
			// Reads the bar, then steps down one centimetre. At 0 the button is disabled, so
			// further clicks stop there.
			red_seekbar_current_progres = skbar_height.getProgress();
			red_seekbar_current_progres--;
			if (red_seekbar_current_progres == 0) {
				iv_red_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
				iv_red_minus.setClickable(false);
			}
			// setProgress also fires the bar listener, which repeats the label and BMI update.
			skbar_height.setProgress(red_seekbar_current_progres);
			height = red_seekbar_current_progres/100f;
			tv_height.setText(height+"m");
			if (red_seekbar_current_progres != 0) {
				
				float  float_height = Float.parseFloat(tv_height.getText().toString().split("m")[0]);
				float  float_weight = Float.parseFloat(tv_weight.getText().toString().split("k")[0]);
				
				bmi = float_weight/(float_height*float_height);
				bmi = Math.round(bmi*100)/100f;
				tv_bmi.setText(bmi+"");
					
				judgeRange(bmi);
			}
			
			break;
		case R.id.red_add:
			red_seekbar_current_progres = skbar_height.getProgress();
			// The limit is checked before the increment: 299 steps to 300, and the bar listener
			// then disables plus at 300.
			if (red_seekbar_current_progres >=300) {
				iv_red_plus.setImageResource(R.drawable.edit_product_num_add_no_enable);
				iv_red_plus.setClickable(false);
			} else{
				iv_red_plus.setImageResource(R.drawable.edit_product_num_add_normal);
				iv_red_plus.setClickable(true);
				red_seekbar_current_progres++;
				skbar_height.setProgress(red_seekbar_current_progres);
				height = red_seekbar_current_progres/100f;
				tv_height.setText(height+"m");
				if (red_seekbar_current_progres != 0) {
					
					float  float_height = Float.parseFloat(tv_height.getText().toString().split("m")[0]);
					float  float_weight = Float.parseFloat(tv_weight.getText().toString().split("k")[0]);
					
					bmi = float_weight/(float_height*float_height);
					bmi = Math.round(bmi*100)/100f;
					tv_bmi.setText(bmi+"");
						
					judgeRange(bmi);
				}
			}
			break;
			case R.id.green_minus:
				green_seekbar_current_progres = skbar_weight.getProgress();
				// Steps the weight down by 0.1 kg; reaching 0 disables the minus button.
				green_seekbar_current_progres--;
				if (green_seekbar_current_progres == 0) {
					iv_green_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
					iv_green_minus.setClickable(false);
				}
				skbar_weight.setProgress(green_seekbar_current_progres);
				weight = green_seekbar_current_progres/10f;
				tv_weight.setText(weight+"kg");
				if (green_seekbar_current_progres != 0) {
					
					float  float_height = Float.parseFloat(tv_height.getText().toString().split("m")[0]);
					float  float_weight = Float.parseFloat(tv_weight.getText().toString().split("k")[0]);
					
					bmi = float_weight/(float_height*float_height);
					bmi = Math.round(bmi*100)/100f;
					if (float_height != 0) {
						tv_bmi.setText(bmi+"");
					}
						
					judgeRange(bmi);
				}
				break;
			case R.id.green_add:
				green_seekbar_current_progres = skbar_weight.getProgress();
				// Same check-then-increment as the height plus button, with the limit at 3000.
				if (green_seekbar_current_progres >=3000) {
					iv_green_plus.setImageResource(R.drawable.edit_product_num_add_no_enable);
					iv_green_plus.setClickable(false);
				} else{
					iv_green_plus.setImageResource(R.drawable.edit_product_num_add_normal);
					iv_green_plus.setClickable(true);
					green_seekbar_current_progres++;
					skbar_weight.setProgress(green_seekbar_current_progres);
					weight = green_seekbar_current_progres/10f;
					tv_weight.setText(weight+"kg");
					if (green_seekbar_current_progres != 0) {
						
						float  float_height = Float.parseFloat(tv_height.getText().toString().split("m")[0]);
						float  float_weight = Float.parseFloat(tv_weight.getText().toString().split("k")[0]);
						
						bmi = float_weight/(float_height*float_height);
						bmi = Math.round(bmi*100)/100f;
						if (float_height != 0) {
							tv_bmi.setText(bmi+"");
						}
						judgeRange(bmi);
					}			
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Bands are below 16, 16 to 18.5, 18.5 to 24, 24 to 27, 27 to 30, and 30 or more, each upper
	 * bound excluded. tv_range_add is shown only for the top three. Example: 22.86 falls in the
	 * third band.
	 */
	private void judgeRange(float bmi) {
		if (bmi <  16) {
			tv_range.setText("体重严重不足");
			tv_range_add.setVisibility(View.INVISIBLE);
			
		} else if (bmi >=  16 && bmi < 18.5) {
			tv_range.setText("体重过轻");
			tv_range_add.setVisibility(View.INVISIBLE);
			
		}else if (bmi >=  18.5 && bmi < 24) {
			tv_range.setText("正常");
			tv_range_add.setVisibility(View.INVISIBLE);
			
		}else if (bmi >=  24 && bmi < 27) {
			tv_range.setText("超重");
			tv_range_add.setVisibility(View.VISIBLE);
			tv_range_add.setText("肥胖前期");
			
		}else if (bmi >=  27 && bmi < 30) {
			tv_range.setText("肥胖");
			tv_range_add.setVisibility(View.VISIBLE);
			tv_range_add.setText("肥胖1级");
			
		}else  {
			tv_range.setText("严重肥胖");
			tv_range_add.setVisibility(View.VISIBLE);
			tv_range_add.setText("肥胖2级");
			
		} 
	}
	

}
