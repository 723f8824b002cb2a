/*
 * Lists the device's photo albums from the shared static ImageManager.bucketList, loading it here
 * only if nothing has filled it yet. Each row shows an album with its image count. Tapping a row
 * sends that Bucket to BucketDetailActivity inside a Bundle and closes this list.
 */
package com.welvano.android.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.welvano.android.models.Bucket;
import com.welvano.android.utils.ImageManager;
import com.welvano.android.view.BucketListViews;

/**
 * 选病例照片：本机相册列表（CameraFromSettingActivity 读好的 ImageManager.bucketList），
 * 点一个相册进入 BucketDetailActivity 选图。没有对应的布局，界面在代码里建。
 */
public class BucketListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded only when null, so a list filled earlier is reused as it is.
		if (ImageManager.bucketList == null) {
			ImageManager.bucketList = ImageManager.loadAllBucketList(this);
		}
		setContentView(buildView());
	}

	private View buildView() {
		LinearLayout root = BucketListViews.root(this);
		BucketListViews.addList(root, ImageManager.bucketList, new BucketListViews.Label() {
			@Override
			public String of(Bucket bucket) {
				// The row label is the album's image count; for example, 12 images give "12张".
				return bucket.getImages().size() + "张";
			}
		}, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				// The position indexes the same static list the rows were built from. The bucket
				// is wrapped in a Bundle under "bundle" rather than put directly on the Intent.
				bundle.putSerializable("bucket", ImageManager.bucketList.get(position));
				Intent intent = new Intent(BucketListActivity.this, BucketDetailActivity.class);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				// Finishing here means that backing out of the detail page skips this list.
				finish();
			}
		});
		return root;
	}
}
