/*
 * Lets the user pick a photo album. It queries images from MediaStore's external store, newest
 * first, and groups their paths by album display name into Bucket objects in first-seen order. The
 * list comes from BucketListViews, or a "no photos" message is shown when nothing is found.
 * Choosing an album starts BucketDetailActivity with that bucket and the "num" count. A 202 or 200
 * result from it is handed back unchanged and this screen finishes, while other results keep it
 * open.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.base.BaseActivity;
import com.welvano.android.models.Bucket;
import com.welvano.android.models.Images;
import com.welvano.android.view.BucketListViews;
import com.welvano.android.view.ScreenViews;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择照片的第一步：手机里的相册（按图片所在的文件夹分组）列表，点一个相册进入 BucketDetailActivity 选图。
 * 调用方传入已有的张数 "num"（转给选图页）；选图页的结果（202 带 "path" 列表，或 200）原样返回给调用方。
 * 没有对应的布局，界面在代码里建。
 */
public class BucketListActivity extends BaseActivity {

    /**
     * Request code for BucketDetailActivity; onActivityResult checks it so other requests are
     * ignored.
     */
    private static final int REQUEST_DETAIL = 1;

    /**
     * Filled once in onCreate before the view is built; list positions match list rows, so
     * onItemClick can index it directly.
     */
    private final List<Bucket> buckets = new ArrayList<Bucket>();
    private int num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        num = getIntent().getIntExtra("num", 0);
        loadBuckets();
        setContentView(buildView());
    }

    /**
     * 按相册名把图片分组，新拍的在前
     */
    private void loadBuckets() {
        // LinkedHashMap keeps the order in which album names are first seen, so with newest-first
        // rows the album holding the newest photo comes first; e.g. rows A, B, A give A with 2
        // images, then B with 1.
        Map<String, List<Images>> groups = new LinkedHashMap<String, List<Images>>();
        // The column order here is what getString(0) for the path and getString(1) for the album
        // name rely on.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // A null cursor skips the loop, leaving buckets empty, and the screen then shows the empty
        // message.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String name = cursor.getString(1);
                    // Rows without a file path are skipped, and images with no album name are
                    // grouped under "".
                    if (path == null) {
                        continue;
                    }
                    if (name == null) {
                        name = "";
                    }
                    List<Images> list = groups.get(name);
                    if (list == null) {
                        list = new ArrayList<Images>();
                        groups.put(name, list);
                    }
                    Images image = new Images();
                    image.set_data(path);
                    list.add(image);
                }
            } finally {
                // Closing in finally releases the cursor even if reading a row throws.
                cursor.close();
            }
        }
        for (Map.Entry<String, List<Images>> e : groups.entrySet()) {
            Bucket bucket = new Bucket();
            bucket.setBucketName(e.getKey());
            bucket.setImages(e.getValue());
            buckets.add(bucket);
        }
    }

    private View buildView() {
        LinearLayout root = BucketListViews.root(this);
        // With no albums the list is never built, and the method returns just the message.
        if (buckets.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有找到照片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, ScreenViews.fill());
            return root;
        }
        BucketListViews.addList(root, buckets, BucketListViews.NAME_AND_COUNT, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The bucket is passed through putSerializable, so Bucket and the Images it holds
                // have to be Serializable.
                bundle.putSerializable("bucket", buckets.get(position));
                Intent intent = new Intent(BucketListActivity.this, BucketDetailActivity.class);
                intent.putExtra("bundle", bundle);
                intent.putExtra("num", num);
                startActivityForResult(intent, REQUEST_DETAIL);
            }
        });
        return root;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选好的照片（202）或上传后的结果（200）交回调用方
        if (requestCode == REQUEST_DETAIL && (resultCode == 202 || resultCode == 200)) {
            // data is forwarded as received, null or not, and finishing here returns the caller
            // straight to its own screen.
            setResult(resultCode, data);
            finish();
        }
    }
}
