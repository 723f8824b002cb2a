/*
 * Hosts the discover fragment that it looks up from its layout. The activity itself only wires the
 * back arrow, which closes the screen, and it ignores ControlBar selections.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.welvano.android.R;
import com.welvano.android.view.ControlBar;
import com.welvano.fragment.DiscoverFragment;

public class DiscoverFindActivity extends FragmentActivity implements
		ControlBar.SelectedListener, View.OnClickListener {
	private ImageView discoverbackImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discoverfind_main);
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back_find:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Selection events are accepted but have no effect here.
	 */
	@Override
	public void onSelected(int index) {

	}

	private void initView() {
		DiscoverFragment fragment = (DiscoverFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_discover);
		discoverbackImageView = (ImageView) findViewById(R.id.iv_back_find);
		discoverbackImageView.setOnClickListener(this);
	}
}
