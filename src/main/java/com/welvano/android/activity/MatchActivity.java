/*
 * Displays the askfreeactivity_activity layout through BaseActivity, with no views bound and no
 * listeners set.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.os.Bundle;
import android.widget.TextView;

import com.welvano.android.R;

public class MatchActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tv = new TextView(this);
		setContentView(R.layout.askfreeactivity_activity);
	}
	
}
