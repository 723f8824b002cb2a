/*
 * Builds the album-picker screen in code. root() makes a vertical layout with a bar holding the
 * back button and the title. addList() then appends a ListView whose rows show each album's first
 * image and a line of text. A Label lets each caller choose the row text while the layout stays
 * shared.
 */
package com.welvano.android.view;

import android.app.Activity;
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

import java.util.List;

/**
 * 相册列表界面, 三个BucketListActivity(选照片、选病例照片、旧版选图)共用:
 * 顶部"返回"和"选择相册", 下面每个相册一行(封面和一行文字)。没有对应的布局, 界面在代码里建。
 */
public final class BucketListViews {

	/** 一个相册那一行的文字 */
	public interface Label {
		String of(Bucket bucket);
	}

	/** 相册名和张数, 如"相机（12）" */
	public static final Label NAME_AND_COUNT = new Label() {
		@Override
		public String of(Bucket bucket) {
			return bucket.getBucketName() + "（" + bucket.getImages().size() + "）";
		}
	};

	/**
	 * Static helpers only; the class is never instantiated.
	 */
	private BucketListViews() {
	}

	/**
	 * 竖直的根布局, 顶部一栏是"返回"(关闭activity)和标题"选择相册"
	 */
	public static LinearLayout root(Activity activity) {
		LinearLayout root = ScreenViews.column(activity);
		TextView back = ScreenViews.back(activity);
		back.setTextSize(16);
		ScreenViews.addTitle(ScreenViews.addBar(root, back), "选择相册");
		return root;
	}

	/**
	 * 把相册列表加到根布局下方: 每行是第一张图片做封面和label给出的文字, 点一行调用listener
	 */
	public static ListView addList(LinearLayout root, final List<Bucket> buckets, final Label label,
			AdapterView.OnItemClickListener listener) {
		// The root must have been created with an Activity context, as root(activity) does, or
		// this cast fails.
		final Activity activity = (Activity) root.getContext();
		final int pad = ScreenViews.pad(activity);
		ListView listView = new ListView(activity);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return buckets.size();
			}

			@Override
			public Object getItem(int position) {
				return buckets.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused as built below; getView relies on the cover being child
				// 0 and the text child 1.
				LinearLayout row = (LinearLayout) convertView;
				if (row == null) {
					row = new LinearLayout(activity);
					row.setGravity(Gravity.CENTER_VERTICAL);
					row.setPadding(pad, pad / 2, pad, pad / 2);
					ImageView cover = new ImageView(activity);
					cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// Square cover, five paddings on a side.
					row.addView(cover, new LinearLayout.LayoutParams(pad * 5, pad * 5));
					TextView text = new TextView(activity);
					text.setTextSize(16);
					text.setPadding(pad, 0, 0, 0);
					row.addView(text);
				}
				Bucket bucket = buckets.get(position);
				ImageView cover = (ImageView) row.getChildAt(0);
				TextView text = (TextView) row.getChildAt(1);
				text.setText(label.of(bucket));
				// Every bucket needs at least one image, since the first one is the cover; its
				// path is loaded as a local file URI.
				ImageLoader.getInstance().displayImage("file://" + bucket.getImages().get(0).get_data(), cover,
						DisplayOptions.squareOption());
				return row;
			}
		});
		listView.setOnItemClickListener(listener);
		root.addView(listView, ScreenViews.fill());
		return listView;
	}
}
