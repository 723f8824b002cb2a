/*
 * Two-tab screen that switches the ll_content area between a message fragment and a comment
 * fragment. The selected header's label turns green and the header becomes focusable, while the
 * other tab is reset to white and not focusable. The message tab is the starting state.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.fragment.CommentFragment;
import com.welvano.fragment.MessageFragment;

public class MessAndCommActivity extends FragmentActivity implements
		OnClickListener {
	LinearLayout message_layout, commment_layout;
	TextView message_view, comment_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mess_and_comment);
		initView();
		// On recreation the fragment manager restores the fragment that was showing, so adding one
		// here again would stack a second fragment in ll_content.
		if (savedInstanceState == null) {
			initFragmentContent();
		}
	}

	/**
	 * Sets the initial selected look to the message tab, matching the MessageFragment that
	 * initFragmentContent adds.
	 */
	public void initView() {
		message_layout = (LinearLayout) findViewById(R.id.tv_title_message);
		commment_layout = (LinearLayout) findViewById(R.id.tv_title_comment);
		message_view = (TextView) findViewById(R.id.tv_message);
		comment_view = (TextView) findViewById(R.id.tv_comment);
		message_layout.setOnClickListener(this);
		commment_layout.setOnClickListener(this);
		message_layout.setFocusable(true);
		message_layout.setFocusableInTouchMode(true);
		message_view.setTextColor(getResources().getColor(R.color.green_text));
		findViewById(R.id.bt_fininsh).setOnClickListener(this);
	}

	public void initFragmentContent() {
		MessageFragment messfragment = new MessageFragment();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.add(R.id.ll_content, messfragment);
		transaction.commit();
	}

	/**
	 * replace removes whatever ll_content holds, so only one fragment is shown. The change is not
	 * put on the back stack, so back leaves the activity instead of returning to the previous tab.
	 */
	private void changeContent(Fragment fragment) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.ll_content, fragment);
		transaction.commit();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_fininsh:
			finish();
			break;
		// Each tab click builds a new fragment instance, even when that tab is already selected,
		// so its content is reloaded from scratch.
		case R.id.tv_title_message:
			comment_view.setTextColor(getResources().getColor(R.color.white));
			commment_layout.setFocusable(false);
			commment_layout.setFocusableInTouchMode(false);
			message_layout.setFocusable(true);
			message_layout.setFocusableInTouchMode(true);
			message_view
					.setTextColor(getResources().getColor(R.color.green_text));
			MessageFragment messfragment = new MessageFragment();
			changeContent(messfragment);
			break;

		case R.id.tv_title_comment:
			message_view.setTextColor(getResources().getColor(R.color.white));
			message_layout.setFocusable(false);
			message_layout.setFocusableInTouchMode(false);
			commment_layout.setFocusable(true);
			commment_layout.setFocusableInTouchMode(true);
			comment_view.setTextColor(getResources()
					.getColor(R.color.green_text));
			CommentFragment comfragment = new CommentFragment();
			changeContent(comfragment);
			break;
		}
	}
}
