/*
 * Hosts two picture-source tabs, history and temporary, by swapping one frame between two
 * fragments that are created once in onCreate. The selected tab gets green text on the subscript
 * background, and the other gets white text on the unsubscript background. A result that arrives
 * with code 300 has its picture list and description passed up to this screen's caller, and then
 * this screen closes.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.Utils;
import com.welvano.data.GetFolderPictureBean;
import com.welvano.fragment.HistoryPictureFragment;
import com.welvano.fragment.TemporarilyPictureFragment;

import java.util.ArrayList;

public class ChoosePictureFromFolderActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private TextView tv_history;
	private TextView tv_temporarily;
	private HistoryPictureFragment historyFragment;
	private TemporarilyPictureFragment temporarilyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosepicturefromfolder);
		// The same two fragment instances are reused on every tab switch, so replace swaps between
		// them instead of building new ones.
		historyFragment = new HistoryPictureFragment();
		temporarilyFragment = new TemporarilyPictureFragment();
		initView();

	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		tv_history = (TextView) findViewById(R.id.tv_history);
		tv_temporarily = (TextView) findViewById(R.id.tv_temporarily);

		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// History is the tab shown when the screen opens.
		transaction.replace(R.id.fl_layout, historyFragment);
		transaction.commit();

		tv_history.setOnClickListener(this);
		tv_temporarily.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_history:
			tv_history.setTextColor(getResources().getColor(R.color.kk_green));
			tv_history.setBackgroundResource(R.drawable.subscript);
			tv_temporarily.setTextColor(getResources().getColor(R.color.white));
			tv_temporarily.setBackgroundResource(R.drawable.unsubscript);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.fl_layout, historyFragment);
			transaction.commit();
			break;
		case R.id.tv_temporarily:
			tv_history.setTextColor(getResources().getColor(R.color.white));
			tv_history.setBackgroundResource(R.drawable.unsubscript);
			tv_temporarily.setTextColor(getResources()
					.getColor(R.color.kk_green));
			tv_temporarily.setBackgroundResource(R.drawable.subscript);
			transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.fl_layout, temporarilyFragment);
			transaction.commit();
			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch tests resultCode, not requestCode, so a 300 from any request is forwarded.
		switch (resultCode) {
			case 300:
				if (data != null) {
					// The list is read from the extras bundle and cast to an ArrayList of folder
					// picture items.
					ArrayList<GetFolderPictureBean.GetFolderPictureItem> mData = (ArrayList<GetFolderPictureBean.GetFolderPictureItem>) data.getExtras().getSerializable("mData");
					String discript =data.getExtras().getString("discript") ;

					Utils.logErro("kktest", mData.toString());
					
					Intent intent = new Intent();
					intent.putExtra("mData", mData);
					intent.putExtra("discript", discript);
					// The result goes back with the same code 300 that this screen listened for,
					// carrying the same "mData" and "discript" keys.
					setResult(300, intent);
					finish();

				}
				break;
		}
	}

}
