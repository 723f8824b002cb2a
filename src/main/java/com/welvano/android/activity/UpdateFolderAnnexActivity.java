/*
 * Shows how many folder pictures arrived in "mData" and takes a description for them. On 完成 it
 * returns result 300 carrying the same "mData" list and the typed text under "discript". The list
 * is not edited here, and no network call is made.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;
import com.welvano.data.GetFolderPictureBean;

import java.util.ArrayList;

/**
 * 从病历夹选好的图片 "mData" 加一段描述，"完成"以结果码 300 带回 "mData" 和 "discript"。
 * 没有对应的布局，界面在代码里建。
 */
public class UpdateFolderAnnexActivity extends BaseActivity {

	private ArrayList<GetFolderPictureBean.GetFolderPictureItem> mData;
	private EditText et_descrtion;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mData = (ArrayList<GetFolderPictureBean.GetFolderPictureItem>) getIntent().getSerializableExtra("mData");
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView count = new TextView(this);
		// A missing "mData" extra shows 0 instead of failing; in that case the result Intent
		// carries null under "mData".
		count.setText("已选择" + (mData == null ? 0 : mData.size()) + "张图片");
		root.addView(count);
		et_descrtion = new EditText(this);
		et_descrtion.setHint("描述一下这些图片");
		root.addView(et_descrtion);
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("mData", mData);
				intent.putExtra("discript", et_descrtion.getText().toString());
				// Result code 300, so the caller has to check for this value rather than
				// RESULT_OK.
				setResult(300, intent);
				finish();
			}
		});
		root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}
