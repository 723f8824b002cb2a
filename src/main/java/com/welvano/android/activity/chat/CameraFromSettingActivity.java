/*
 * Presents a choice panel for adding a photo: take one with CameraActivity, pick from the album
 * via BucketListActivity, or cancel, and each choice finishes this activity. Setup stops after an
 * error dialog when external storage is not mounted; otherwise the image bucket list is loaded
 * into ImageManager before any button is wired. A crop path also exists: onActivityResult sends
 * request 101 to a square crop of tempFile, and the bitmap returned for request 102 goes as JPEG
 * bytes to ComposeActivity. Any touch that reaches the activity itself closes it.
 */
package com.welvano.android.activity.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welvano.android.R;
import com.welvano.android.utils.ImageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraFromSettingActivity extends Activity {
	private static int RESULT_LOAD_IMAGE = 1;

	private LinearLayout layout;
	/**
	 * The name is fixed once when the activity object is built, so every use during its life
	 * points at the same file.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	private static final int PHOTO_REQUEST_CUT = 3;
	private int crop = 300;// 裁剪尺寸
	private File sdcardTempFile;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_from_settings);
		// 判断内存卡
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Dialog sdcardError = new Dialog(this);
			sdcardError.setTitle("SD Card Error!");
			sdcardError.setContentView(R.layout.no_sd_alert_layout);
			sdcardError.show();
			// Returning here leaves the buttons without listeners, so only the dialog and
			// touch-to-close remain.
			return;
		}
		// Loaded into a static field, so the result outlives this activity.
		ImageManager.bucketList = ImageManager.loadAllBucketList(this);

		// 保存图片到SD卡上
		sdcardTempFile = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "KK/IMG", "tmp_pic.jpg");
		layout = (LinearLayout) findViewById(R.id.exit_layout2);

		// A tap inside the panel only shows a hint toast; the click is consumed, so it never
		// reaches onTouchEvent and does not close the activity.
		layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Toast.makeText(getApplicationContext(),
						"提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT)
						.show();
			}
		});

		Button btn_take_photos = (Button) findViewById(R.id.btn_take_photos);
		btn_take_photos.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 拍照
				Intent intent = new Intent(CameraFromSettingActivity.this,
						CameraActivity.class);
				startActivity(intent);
				finish();
			}
		});

		Button btn_photo_album = (Button) findViewById(R.id.btn_photo_album);
		btn_photo_album.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Intent intent = new Intent(CameraFromSettingActivity.this,
						BucketListActivity.class);
				startActivity(intent);
				finish();
			}
		});

		Button btn_photo_cancel = (Button) findViewById(R.id.btn_photo_cancel);
		btn_photo_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
	}

	/* 拍照时自定义名称 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());

		// Quoted 'IMG' is literal text, so names come out as IMG_, eight date digits, an
		// underscore, six time digits and .jpg.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * 裁剪图片方法实现
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks an external crop activity for a 1:1 crop scaled to crop by crop pixels (300 by 300
		// with the default), returned as a bitmap in the result; the answer arrives as request
		// 102.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX",crop);
		intent.putExtra("outputY", crop);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 102);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100) {
			Bitmap bitmapimg = BitmapFactory.decodeFile(sdcardTempFile
					.getAbsolutePath());

		} else if (requestCode == 101) {
			startPhotoZoom(Uri.fromFile(tempFile));
		} else if (requestCode == 102) {
			// 裁剪完成并且data不为空
			if (data != null)
				sentPicToNext(data);
		}
	}

	/**
	 * 将裁剪之后的图片数据发送到下一个页面
	 * 
	 * @param picdata
	 */
	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {

			// The bitmap sits under "data" because return-data was requested in startPhotoZoom.
			Bitmap photo = bundle.getParcelable("data");
			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				// Quality 100 is the highest JPEG setting; the bytes travel to ComposeActivity in
				// the "photo" extra.
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] photodata = baos.toByteArray();
				System.out.println(photodata.toString());
				Intent intent = new Intent();
				intent.setClass(CameraFromSettingActivity.this,
						ComposeActivity.class);
				intent.putExtra("photo", photodata);
				startActivity(intent);
				finish();

			} catch (Exception e) {
				e.getStackTrace();
			} finally {
				// Closed in finally so the stream is released whether or not sending succeeded.
				if (baos != null) {
					try {
						baos.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Called only for touches no view consumed, such as those outside the panel's controls;
		// returning true marks the event handled.
		finish();
		return true;
	}

}
