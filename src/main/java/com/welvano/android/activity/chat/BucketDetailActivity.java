/*
 * Image picker for one photo folder, which arrives as a serializable Bucket under the bundle
 * extra. The folder's images fill a grid, and each tap toggles an image in imageChose, up to
 * Constant.max. Every change rebuilds a preview strip in addLayout along with the intent it opens:
 * an image pager under request code 17, whose delete result removes the image here as well. The
 * confirm text appends the chosen paths to the shared UpLoadPhotoPaths list and opens
 * ComposeActivity, as long as the combined count stays at most 5.
 */
package com.welvano.android.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.Constant;
import com.welvano.android.utils.UpLoadPhotoPaths;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.activity.ImagePagerActivity;
import com.welvano.android.models.Bucket;
import com.welvano.android.models.FinePhotoLinearLayout;
import com.welvano.android.models.Images;
import com.welvano.uploadphoto.adapter.GridViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BucketDetailActivity extends Activity {
	private Button btn_back;
	private GridView gridview;
	private Bucket bucket;
	private GridViewAdapter gridViewAdapter;
	private TextView starts;
	/**
	 * Holds the selected images in tap order; the pager's urls and its delete_index use these same
	 * positions.
	 */
	private List<Images> imageChose = new ArrayList<Images>();
	private FinePhotoLinearLayout addLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bucketdetail);
		Intent intent = getIntent();
		if (intent.hasExtra("bundle")) {
			Bundle bundle = intent.getBundleExtra("bundle");
			bucket = (Bucket) bundle.getSerializable("bucket");
		}

		setupView();
		initListener();
	}

	public void setupView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		starts = (TextView) findViewById(R.id.starts);
		gridview = (GridView) findViewById(R.id.chose_picture_grid);

		// bucket must already be set from the intent extra before this line runs.
		gridViewAdapter = new GridViewAdapter(BucketDetailActivity.this,
				bucket.getImages());
		gridview.setAdapter(gridViewAdapter);
		initFinePhotoLayout();
	}

	private void initFinePhotoLayout() {
		addLayout = (FinePhotoLinearLayout) findViewById(R.id.finephoto);

	}

	public void initListener() {
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back by starting the folder list again and then closing this screen.
				Intent intent = new Intent(BucketDetailActivity.this,
						BucketListActivity.class);
				startActivity(intent);
				finish();

			}
		});
		starts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BucketDetailActivity.this,
						ComposeActivity.class);
				intent.putExtra("MEDICIALCASE_TYPE", 2);
				// Counts images already waiting in the shared upload list, so 3 there plus 2
				// chosen here makes 5 and passes, while 3 plus 3 shows the limit toast and adds
				// nothing.
				if (imageChose.size()
						+ UpLoadPhotoPaths.getInstance().getPaths().size() <= 5) {
					for (int i = 0; i < imageChose.size(); i++) {
						String path = imageChose.get(i).get_data();
						// A doubled slash is removed by joining the first two pieces, so
						// /sdcard//DCIM/a.jpg becomes /sdcard/DCIM/a.jpg; any pieces after a
						// second double slash are dropped.
						if (path.contains("//")) {
							String[] strs = path.split("//");
							path = strs[0] + File.separator + strs[1];
						}
						// Each path is stored as a file:/ string in the shared singleton list.
						String apath = "file:/" + path;
						UpLoadPhotoPaths.getInstance().getPaths().add(apath);

					}
					startActivity(intent);
					finish();
				} else {
					KKHelper.showToast("最多只能选5张图片！");
				}

			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Images p = bucket.getImages().get(position);
				// Tapping a selected image unselects it and rebuilds the preview from the images
				// that remain.
				if (p.isSelected()) {
					imageChose.remove(p);
					p.setSelected(false);
					resetAddLayout();
					gridViewAdapter.notifyDataSetChanged();
				} else {
					if (imageChose.size() < Constant.max) {
						p.setSelected(true);
						imageChose.add(p);
						// The preview uses each image's thumbnail file when there is one and the
						// full image otherwise; images with neither are skipped.
						List<String> paths = new ArrayList<String>();
						for (int i = 0; i < imageChose.size(); i++) {
							Images ip = imageChose.get(i);
							if (ip.getThumbnails() != null) {
								paths.add("file:/"
										+ imageChose.get(i).getThumbnails()
												.get_data());
							} else if (ip.getThumbnails() == null
									&& ip.get_data() != null) {
								paths.add("file:/"
										+ imageChose.get(i).get_data());
							}
						}
						// The pager intent is rebuilt before the strip, so a tap on the preview
						// opens the current selection.
						initIntent();
						// 17 is the request code that onActivityResult checks for deletions.
						addLayout.addBitmap(paths, 17);
						gridViewAdapter.notifyDataSetChanged();
					} else {
						KKHelper.showToast("最多只能选择5张");
					}
				}

			}
		});
	}

	protected void initIntent() {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		// The pager gets full-size paths in selection order, not thumbnails.
		String[] urls = new String[imageChose.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = "file:/" + imageChose.get(i).get_data();
		}
		intent.putExtra("image_urls", urls);
		addLayout.setIntent(intent);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 17 with the pager's delete result reports which preview image to remove through
		// "delete_index".
		if (requestCode == 17 && resultCode == ImagePagerActivity.RESULT_DELETE) {
			int index = data.getIntExtra("delete_index", -1);
			// The index must fall within the first five and within the current selection, so -1
			// from a missing extra is ignored.
			if (index >= 0 && index < 5 && imageChose.size() > index) {
				Images ip = imageChose.remove(index);
				ip.setSelected(false);
				resetAddLayout();
				gridViewAdapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * Builds paths the same way a new selection does, while an empty selection clears the strip
	 * instead.
	 */
	private void resetAddLayout() {
		List<String> paths = new ArrayList<String>();
		if (imageChose.size() > 0) {
			for (int i = 0; i < imageChose.size(); i++) {
				Images ip = imageChose.get(i);
				if (ip.getThumbnails() != null) {
					paths.add("file:/"
							+ ip.getThumbnails().get_data());
				} else if (ip.get_data() != null) {
					paths.add("file:/" + ip.get_data());
				}
			}
			initIntent();
			addLayout.addBitmap(paths, 17);
		} else if (imageChose.size() == 0) {
			addLayout.clearBitmap();
		}
	}

}
