package com.welvano.uploadphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.models.Bucket;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ImageManager;

/**
 * 从相册选图（旧版）：本机相册列表（CameraFromSettingActivity 读好的 ImageManager.bucketList），
 * 点一个相册进入本包的 BucketDetailActivity 选图；调用方给的 "TAG"、"list"、"temp"、"childFolder"、
 * "FROMBLOOD" 原样转过去，选图页以结果码 200 结束时把结果交回调用方。没有对应的布局，界面在代码里建。
 */
public class BucketListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ImageManager.bucketList == null) {
			ImageManager.bucketList = ImageManager.loadAllBucketList(this);
		}
		setContentView(buildView());
	}

	private View buildView() {
		final int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		TextView back = new TextView(this);
		back.setText("返回");
		back.setTextSize(16);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bar.addView(back);
		TextView title = new TextView(this);
		title.setText("选择相册");
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(bar);

		ListView listView = new ListView(this);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return ImageManager.bucketList.size();
			}

			@Override
			public Object getItem(int position) {
				return ImageManager.bucketList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = (LinearLayout) convertView;
				if (row == null) {
					row = new LinearLayout(BucketListActivity.this);
					row.setGravity(Gravity.CENTER_VERTICAL);
					row.setPadding(pad, pad / 2, pad, pad / 2);
					ImageView cover = new ImageView(BucketListActivity.this);
					cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
					row.addView(cover, new LinearLayout.LayoutParams(pad * 5, pad * 5));
					TextView name = new TextView(BucketListActivity.this);
					name.setTextSize(16);
					name.setPadding(pad, 0, 0, 0);
					row.addView(name);
				}
				Bucket bucket = ImageManager.bucketList.get(position);
				ImageView cover = (ImageView) row.getChildAt(0);
				TextView name = (TextView) row.getChildAt(1);
				name.setText(bucket.getBucketName() + "（" + bucket.getImages().size() + "）");
				ImageLoader.getInstance().displayImage("file://" + bucket.getImages().get(0).get_data(), cover,
						DisplayOptions.squareOption());
				return row;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("bucket", ImageManager.bucketList.get(position));
				Intent intent = new Intent(getIntent());
				intent.setClass(BucketListActivity.this, BucketDetailActivity.class);
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 200);
			}
		});
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		return root;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 200) {
			setResult(200, data);
			finish();
		}
	}
}
