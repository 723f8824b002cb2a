/*
 * Shows a picture-source menu where a tap outside the content panel closes the screen. Its choices
 * are the in-app camera (CameraActivity), the album (BucketListActivity) and the folder picker
 * (ChoosePictureFromFolderActivity), and each is started for a result. The TAG, list, temp,
 * childFolder and FROMBLOOD extras it received are re-sent to the camera and album screens only
 * for the specific values checked. onActivityResult turns result code 200 into a 200 result with
 * urlBuilder and an empty mData list. It turns result code 300 into a 200 result carrying the
 * picked mData and discript, with urlBuilder set to "CameraFromSettingActivity". When external
 * storage is not mounted, only an error dialog is shown and no buttons are wired.
 */
package com.welvano.android.activity;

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
import android.widget.RelativeLayout;

import com.welvano.android.R;
import com.welvano.android.utils.ImageManager;
import com.welvano.data.FolderBean;
import com.welvano.data.GetFolderPictureBean;
import com.welvano.uploadphoto.activity.BucketListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 从个人设置拍照和从相册拍照以及用户文件夹
 * 
 */
public class CameraFromSettingActivity extends Activity {
	private RelativeLayout rl_layout;
	private LinearLayout layout;
	private static int RESULT_LOAD_IMAGE = 1;
	private File sdcardTempFile;
	private int crop = 300;
	/**
	 * Named when the activity object is constructed, using "IMG_" plus the date and time to the
	 * second and ".jpg". It is the file cropped when request 101 returns.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	private int fromBlood;
	private int tag;
	private ArrayList<FolderBean.FolderItem> mData;
	private int temp;
	private FolderBean.ChildFolder childFolder;
	private String isHide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog_from_settings);
		// 整个布局
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		rl_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击退出
				finish();
			}
		});
		fromBlood = getIntent().getIntExtra("FROMBLOOD", 0);
		tag = getIntent().getIntExtra("TAG", 0);
		mData = (ArrayList<FolderBean.FolderItem>) getIntent().getSerializableExtra("list");
		temp = getIntent().getIntExtra("temp", 0);
		isHide = getIntent().getStringExtra("Hide");
		childFolder = (FolderBean.ChildFolder) getIntent().getSerializableExtra("childFolder");
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final Dialog noSDDialog = new Dialog(this);
			noSDDialog.setTitle("SD Card Error!");
			noSDDialog.setContentView(R.layout.no_sd_alert_layout);
			noSDDialog.show();
		} else {

			// The album bucket list is loaded into ImageManager's static field before any button
			// can be pressed.
			ImageManager.bucketList = ImageManager.loadAllBucketList(this);
			this.sdcardTempFile = new File(Environment
					.getExternalStorageDirectory().getAbsoluteFile()
					+ "KK/IMG", "tmp_pic.jpg");
			// 拦截内容区域的点击，不退出
			layout = (LinearLayout) findViewById(R.id.exit_layout2);
			// This empty listener consumes clicks on the content panel so that they never reach
			// rl_layout, whose click closes the screen.
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			// 拍照
			Button btn_take_photos = (Button) findViewById(R.id.btn_take_photos);
			btn_take_photos.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent it = new Intent(CameraFromSettingActivity.this,
							CameraActivity.class);
					// Tags 1 and 11 are re-sent through fields holding those same numbers, so they
					// pass through unchanged. Any other tag, and a temp other than 2 or a
					// FROMBLOOD other than 10, is not forwarded at all.
					if (tag==1) {
						it.putExtra("TAG", ADDPICTURETOFOLDERACTIVITY);
						it.putExtra("list", mData);
					}
					if (temp == 2) {
						it.putExtra("temp", TEMPNUM);
					}
					if (tag==11) {
						it.putExtra("TAG", ADDPICTURETOFOLDERACTIVITY_ITEM);
						it.putExtra("childFolder", childFolder);
					}
					if (fromBlood == 10) {
						it.putExtra("FROMBLOOD", 10);
					}
					startActivityForResult(it, 200);
				}
			});

			// 从相册相片
			Button btn_photo_album = (Button) findViewById(R.id.btn_photo_album);
			btn_photo_album.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent it = new Intent(CameraFromSettingActivity.this,BucketListActivity.class);
					if (tag==1) {
						it.putExtra("TAG", ADDPICTURETOFOLDERACTIVITY);
						it.putExtra("list", mData);
					}
					if (temp == 2) {
						it.putExtra("temp", TEMPNUM);
					}
					if (tag==11) {
						it.putExtra("TAG", ADDPICTURETOFOLDERACTIVITY_ITEM);
						it.putExtra("childFolder", childFolder);
					}
					if (fromBlood == 10) {
						it.putExtra("FROMBLOOD", 10);
					}
					startActivityForResult(it, 200);
				}
			});
			// 从档案
			Button btn_photo_dossier = (Button) findViewById(R.id.btn_photo_dossier);
			// The folder button is hidden only when the "Hide" extra equals "Hide"; a missing
			// extra leaves it visible.
			if (isHide != null && isHide.equals("Hide")) {
				btn_photo_dossier.setVisibility(View.GONE);
			}
			btn_photo_dossier.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(CameraFromSettingActivity.this,ChoosePictureFromFolderActivity.class);
					startActivityForResult(intent, 300);
				}
			});

			// 取消拍照
			Button btn_photo_cancel = (Button) findViewById(R.id.btn_photo_cancel);
			btn_photo_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 **/
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Asks the system crop action for a square 1:1 crop, crop by crop pixels (300 by 300). The
	 * bitmap comes back inline in the "data" extra, and the result arrives as request 102, which
	 * sentPicToNext handles.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 102);
	}
	private static final int PHOTO_REQUEST_CUT = 3;

	
	  @Override 
	  protected void onActivityResult(int requestCode, int resultCode, Intent	  data) 
	  {
	  // Request codes 100 to 102 are handled first, whatever the result code. The result-code
	  // branches below then run for every request, including 200 and 300.
	  if (requestCode == 100) 
	  {
		  // 本地拍照调取系统照相机
		  BitmapFactory.decodeFile(sdcardTempFile.getAbsolutePath());
	  } else if(requestCode==101){
	      //系统拍照剪图
	      startPhotoZoom(Uri.fromFile(tempFile));
	  } else if (requestCode == 102){
		  //剪图结果
		  if (data != null) {
			  sentPicToNext(data);
		  }  
	  }
	  // Code 200 comes back from the camera or album screen. The screen finishes even when data is
	  // null, in which case no result is set.
	  if(resultCode==200){
			if(data!=null){
				ArrayList<GetFolderPictureBean.GetFolderPictureItem> mData = new ArrayList<GetFolderPictureBean.GetFolderPictureItem>();
				String urlString= data.getStringExtra("urlBuilder");
				Intent intent=new Intent();
				intent.putExtra("mData", mData);
				intent.putExtra("urlBuilder", urlString);
				intent.putExtra("discript", "");
				setResult(200, intent);
			}
				finish();
		}
	  // Code 300 comes from the folder picker. Here the screen finishes only when data is present.
	  if (resultCode==300) {
			if (data!=null) {
				ArrayList<GetFolderPictureBean.GetFolderPictureItem> mData = (ArrayList<GetFolderPictureBean.GetFolderPictureItem>) data.getExtras().getSerializable("mData");
				String discript = data.getExtras().getString("discript");
				Intent intent=new Intent();
				intent.putExtra("urlBuilder", "CameraFromSettingActivity");
				intent.putExtra("mData", mData);
				intent.putExtra("discript", discript);
				setResult(200, intent);
				finish();
			}
		}
	  }
	  

	private void sentPicToNext(Intent picdata) 
	{
		// Compresses the cropped bitmap to a JPEG at quality 100 in memory, prints the array, and
		// closes the screen without setting a result.
		Bundle bundle = picdata.getExtras();
		if (bundle != null)
		{
			Bitmap photo = bundle.getParcelable("data");
			ByteArrayOutputStream baos = null;
			int quality = 100;
			try 
			{
				baos = new ByteArrayOutputStream();
				//把位图的压缩信息写入到一个指定的输出流中
				/**
				 * 参数quality为图像的质量,范围是0-100,100表示最佳
				 * 对于PNG等无损格式的图像忽略该值
				 */
				photo.compress(Bitmap.CompressFormat.JPEG, quality, baos);
				byte[] photodata = baos.toByteArray();
				System.out.println(photodata.toString());
				// 销毁当前页面
				finish();
			} catch (Exception e) {
				e.getStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}


	/**
	 * These hold the same tag and temp values that CameraActivity uses for its forwarding.
	 */
	private int ADDPICTURETOFOLDERACTIVITY=1;
	private int ADDPICTURETOFOLDERACTIVITY_ITEM=11;
	private int TEMPNUM = 2;
}
