/*
 * Shows a list of folders received as the serializable "list" extra, and links to
 * AddNewFolderActivity for creating another folder. Each row tap hands the row view and its
 * position to CheckFolderAdapter.changeImageVisable.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welvano.adapter.CheckFolderAdapter;
import com.welvano.android.R;
import com.welvano.android.view.MyListView;
import com.welvano.data.FolderBean;

import java.util.ArrayList;

public class AddTempPorarilyActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_back;
	/**
	 * Static, public handle to the most recently created instance. It is set in onCreate and not
	 * cleared anywhere in this class, so it still refers to this screen after it finishes.
	 */
	public static Activity activity;
	private RelativeLayout rl_addnewfolder;
	private MyListView lv_resourse;
	private CheckFolderAdapter historyAdapter;
	private ArrayList<FolderBean.FolderItem> mData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addtempporarily);
		activity = this;
		initView();
	}

	private void initView() {
		rl_addnewfolder=(RelativeLayout) findViewById(R.id.rl_addnewfolder);
		rl_addnewfolder.setOnClickListener(this);
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		 // Unchecked cast: the extra must hold an ArrayList of FolderBean.FolderItem, or a
		 // ClassCastException is thrown here.
		 mData=(ArrayList<FolderBean.FolderItem>) getIntent().getSerializableExtra("list");
		iv_back=(ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		lv_resourse=(MyListView) findViewById(R.id.lv_resourse);
		historyAdapter=new CheckFolderAdapter(this, "", 2);
		historyAdapter.setData(mData);
		lv_resourse.setAdapter(historyAdapter);
		lv_resourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				historyAdapter.changeImageVisable(view, position);
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.rl_addnewfolder:
			Intent intent=new Intent(AddTempPorarilyActivity.this,AddNewFolderActivity.class);
			// Started without a request code, so nothing from the new-folder screen comes back
			// through onActivityResult here.
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
