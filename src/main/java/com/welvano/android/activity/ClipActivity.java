/*
 * Crops an image file and hands a saved copy of the crop back to the caller. onCreate reads the
 * path extra, decodes it through ImageTools.convertToBitmap with 600 and 600, and gives the bitmap
 * to the ClipImageLayout. The clip button runs clip and the PNG save on a worker thread and closes
 * the progress overlay on the UI thread. It then returns the saved file's path under path with
 * RESULT_OK.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.ImageTools;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.view.ClipImageLayout;

import java.io.File;

public class ClipActivity extends BaseActivity {
    private ClipImageLayout mClipImageLayout;
    private LinearLayout dialog;
    private String path;
    private RelativeLayout rl_layout;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clipimage);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        path = getIntent().getStringExtra("path");

        // Returning early leaves the clip and back buttons without listeners, so only system back
        // leaves the screen.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            showToast("图片加载失败");
            return;
        }
        Bitmap bitmap = ImageTools.convertToBitmap(path, 600, 600);
        if (bitmap == null) {
            showToast("图片加载失败");
            return;
        }

        mClipImageLayout = (ClipImageLayout) findViewById(R.id.id_clipImageLayout);
        mClipImageLayout.setBitmap(bitmap);
        Button mClipBtn = (Button) findViewById(R.id.id_action_clip);

        mClipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = ProgressDialogUtils.showDialog(ClipActivity.this, rl_layout);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = mClipImageLayout.clip();
                        // Each save writes a new file at the external storage root, named from
                        // System.currentTimeMillis() with a .png suffix.
                        String savePath = Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".png";
                        ImageTools.savePhotoToSDCard(bitmap, savePath);
                        ClipActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgressDialogUtils.Close(dialog, rl_layout);
                            }
                        });
                        // The result is set and the activity finished from the worker thread right
                        // after posting the close, without waiting for that close to run.
                        Intent intent = new Intent();
                        intent.putExtra("path", savePath);
                        ClipActivity.this.setResult(Activity.RESULT_OK, intent);
                        ClipActivity.this.finish();
                    }
                }).start();

            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
