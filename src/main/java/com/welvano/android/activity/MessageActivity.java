/*
 * Shows one of two fragments declared in the layout and keeps two tab labels styled to match the
 * one shown. initFragment collects the fragments into an array, setFragmentIndicator hides both
 * and shows the chosen index in one transaction, and onClick picks the index and swaps the labels'
 * colours. Index 0 pairs with the tv_tome label and index 1 with tv_fromme. initFragment must run
 * before any call to setFragmentIndicator, because the array is only filled there.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;

public class MessageActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView mToMe, mFromMe;
	private int greenText,grayText;
	private ImageView ivLoginImageView;
	private Fragment[] mFragments;
	private ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_activity);
		initView();
		initFragment();
		// Index 1 is the fragment_from fragment. It is shown at start to match the initial label
		// colours set in initView, which highlight tv_fromme.
		setFragmentIndicator(1);
	}

	private void initView() {
		mFromMe = (TextView) findViewById(R.id.tv_fromme);
		mFromMe.setOnClickListener(this);
		mToMe = (TextView) findViewById(R.id.tv_tome);
		mToMe.setOnClickListener(this);

		// The highlighted label is blue text on white and the other is black on light gray (235,
		// 235, 235); onClick swaps the same pair of styles.
		mFromMe.setTextColor(Color.BLUE);
		mFromMe.setBackgroundColor(Color.rgb(255, 255, 255));
		mToMe.setTextColor(Color.BLACK);
		mToMe.setBackgroundColor(Color.rgb(235, 235, 235));

		greenText = getResources().getColor(R.color.kk_green);
		grayText = getResources().getColor(R.color.gray);
		ivLoginImageView = (ImageView) findViewById(R.id.iv_small_bell);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * The fragments come from the layout by id rather than being created here, and the array order
	 * fixes what each index means.
	 */
	private void initFragment() {
		mFragments = new Fragment[2];
		mFragments[0] = getSupportFragmentManager()
				.findFragmentById(R.id.fragment_to);
		mFragments[1] = getSupportFragmentManager()
				.findFragmentById(R.id.fragment_from);

	}

	/**
	 * which must be 0 or 1, or the array access throws. Hiding both fragments first means
	 * whichever was visible before is hidden, without tracking the current one.
	 */
	public void setFragmentIndicator(int which) {
		getSupportFragmentManager().beginTransaction()
				.hide(mFragments[0]).hide(mFragments[1])
				.show(mFragments[which]).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_small_bell:
			Intent inten = new Intent(MessageActivity.this,UserActivity.class);
			startActivity(inten);
			break;
		// Each label case changes the fragment and then moves the highlight, so the styling always
		// follows the fragment shown.
		case R.id.tv_fromme:
			setFragmentIndicator(1);
			mFromMe.setTextColor(Color.BLUE);
			mFromMe.setBackgroundColor(Color.rgb(255, 255, 255));
			mToMe.setTextColor(Color.BLACK);
			mToMe.setBackgroundColor(Color.rgb(235, 235, 235));

			break;

		case R.id.tv_tome:
			setFragmentIndicator(0);
			mToMe.setTextColor(Color.BLUE);
			mToMe.setBackgroundColor(Color.rgb(255, 255, 255));
			mFromMe.setTextColor(Color.BLACK);
			mFromMe.setBackgroundColor(Color.rgb(235, 235, 235));
			break;
		}

	}

}
