/*
 * Shows the doctor list passed in the "list" extra as one inflated row per item in ll_case, and
 * lets the user show or hide a delete icon on every row and remove rows. A public static field
 * keeps the most recent instance. canDelate records whether the delete icons are showing, and the
 * remove icon flips it. The plus icon forwards the current list to ChooseDoctorByGroupActivity;
 * both text buttons just close the screen.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.data.MyDoctorItem;

import java.util.ArrayList;

public class ChooseGroupActivity extends BaseActivity implements View.OnClickListener{
	private ImageView iv_removedoctor;
	private TextView tv_deletegroup;
	private LinearLayout ll_case;
	private TextView tv_done;
	private ImageView iv_plus;
	private ArrayList<MyDoctorItem.DoctorItem> mData;
	public static Activity activity;
	private ImageView iv_delete_doctor;
	private boolean canDelate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosegroup);
		activity=this;
		canDelate=false;
		initView();
	}

	private void initView() {
		iv_removedoctor = (ImageView) findViewById(R.id.iv_removedoctor);
		iv_removedoctor.setOnClickListener(this);
		// The cast expects the extra to be an ArrayList of doctor items; if the extra is absent,
		// mData is null and showView adds no rows.
		mData = (ArrayList<MyDoctorItem.DoctorItem>) getIntent().getSerializableExtra("list");
		ll_case = (LinearLayout) findViewById(R.id.ll_case);
		
			showView(mData);
			
		tv_deletegroup = (TextView) findViewById(R.id.tv_deletegroup);
		tv_deletegroup.setOnClickListener(this);

		tv_done = (TextView) findViewById(R.id.tv_done);
		tv_done.setOnClickListener(this);

		iv_plus = (ImageView) findViewById(R.id.iv_plus);
		iv_plus.setOnClickListener(this);

	}
	private void  showView(final ArrayList<MyDoctorItem.DoctorItem> mData){
		if(mData!=null){

			for(int i=0;i<mData.size();i++){
				// position is captured for each row, so each delete listener removes the index the
				// row had when it was built.
				final int position =i;
				final View view=View.inflate(getApplicationContext(), R.layout.item_adddoctorforgroup, null);
				iv_delete_doctor = (ImageView) view.findViewById(R.id.iv_delete_doctor);
				// Rows are added in list order at index i, so child i of ll_case matches element i
				// of mData; the visibility loops in showDelete and onClick rely on this.
				ll_case.addView(view, i);
				
				iv_delete_doctor.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Clear all rows, drop the item and rebuild the list in delete mode
						ll_case.removeView(view);
						ll_case.removeViews(0, mData.size()-1);
						mData.remove(position);
						showView(mData);
						// After the rebuild every new row's icon is made visible again and
						// canDelate becomes true, so the next tap on the remove icon hides them.
						showDelete(mData);
					}
				});
			}
		}
	}
	protected void showDelete(ArrayList<MyDoctorItem.DoctorItem> mData2) {
		
			for(int i=0;i<mData2.size();i++){
				ll_case.getChildAt(i).findViewById(R.id.iv_delete_doctor).setVisibility(View.VISIBLE);
				canDelate=true;
			}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_deletegroup:
				finish();
				
				break;
			case R.id.tv_done:
				finish();
				
				break;
			case R.id.iv_plus:
				Intent intent=new Intent(this, ChooseDoctorByGroupActivity.class);
				intent.putExtra("list", mData);
				startActivity(intent);
				break;
	case R.id.iv_removedoctor:
				
				
				// Example: with three rows and canDelate false, all three icons become visible and
				// canDelate turns true; the next tap hides them. The flag is set inside the loops,
				// so an empty list leaves it unchanged.
				if(mData!=null){
					
					if(canDelate){
					for(int i=0;i<mData.size();i++){
						ll_case.getChildAt(i).findViewById(R.id.iv_delete_doctor).setVisibility(View.INVISIBLE);
						canDelate=false;
					}
				}
					else{
						for(int i=0;i<mData.size();i++){
							ll_case.getChildAt(i).findViewById(R.id.iv_delete_doctor).setVisibility(View.VISIBLE);	
							canDelate=true;
						}
					}
			}
				break;
		}
	}
}
