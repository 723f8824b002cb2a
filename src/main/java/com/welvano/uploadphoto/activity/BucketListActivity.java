/*
 * Shows the device's photo albums from the shared static ImageManager.bucketList, which is loaded
 * here only when no other screen has loaded it yet. Tapping a row re-sends the caller's own intent
 * to BucketDetailActivity with the chosen album added. A result code of 200 is handed back to the
 * caller and ends this screen.
 */
package com.welvano.uploadphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.welvano.android.utils.ImageManager;
import com.welvano.android.view.BucketListViews;

/**
 * 从相册选图（旧版）：本机相册列表（CameraFromSettingActivity 读好的 ImageManager.bucketList），
 * 点一个相册进入本包的 BucketDetailActivity 选图；调用方给的 "TAG"、"list"、"temp"、"childFolder"、
 * "FROMBLOOD" 原样转过去，选图页以结果码 200 结束时把结果交回调用方。没有对应的布局，界面在代码里建。
 */
public class BucketListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is loaded only while it is null, so a list loaded earlier, even an empty one,
		// is reused as it stands.
		if (ImageManager.bucketList == null) {
			ImageManager.bucketList = ImageManager.loadAllBucketList(this);
		}
		setContentView(buildView());
	}

	private View buildView() {
		LinearLayout root = BucketListViews.root(this);
		BucketListViews.addList(root, ImageManager.bucketList, BucketListViews.NAME_AND_COUNT, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// position indexes ImageManager.bucketList, the same list handed to addList above.
				bundle.putSerializable("bucket", ImageManager.bucketList.get(position));
				// Copying getIntent keeps every extra the caller sent; setClass then only changes
				// the target.
				Intent intent = new Intent(getIntent());
				intent.setClass(BucketListActivity.this, BucketDetailActivity.class);
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 200);
			}
		});
		return root;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode; any other code, such as a back press, keeps
		// this list open for another choice.
		if (resultCode == 200) {
			setResult(200, data);
			finish();
		}
	}
}
