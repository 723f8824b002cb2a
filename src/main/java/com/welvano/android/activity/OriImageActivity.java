/*
 * Shows one image, given by the "url" intent extra, full screen in a zoomable GestureImageView
 * that is created in code and added to the R.id.layout container. MyTask loads the bitmap off the
 * main thread with the imageLoader inherited from BaseActivity and sets it on the view when done;
 * tapping the image closes the activity.
 */
package com.welvano.android.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.utils.LogUtils;
import com.polites.android.GestureImageView;

public class OriImageActivity extends BaseActivity {

    private GestureImageView view;
    private String url;
    public Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        url = getIntent().getStringExtra("url");
        // The null check guards only the log call; the task below still runs with whatever value
        // was passed.
        if (url != null)
            LogUtils.logErro("kktest", url);
        //布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        //实例化自定义控件
        view = new GestureImageView(this);
        view.setLayoutParams(params);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
        layout.addView(view);
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        new MyTask().execute(url);


    }

    class MyTask extends AsyncTask<String, Integer, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... params) {

            Bitmap bitmap = null;
            // loadImageSync blocks until the image is ready, which is why it runs in
            // doInBackground rather than in onCreate.
            bitmap = imageLoader.loadImageSync(params[0]);

            return bitmap;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // onPostExecute runs on the main thread, so touching the view here is allowed.
            view.setImageBitmap(result);
        }

    }
}
