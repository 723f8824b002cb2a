/*
 * Shows a live camera preview, saves each shot as a JPEG on external storage and collects the
 * saved paths in listPath, which are shown as thumbnails in addLayout. Tapping a thumbnail uses an
 * intent that opens the image pager, and a delete from that pager removes the matching shot. The
 * confirm button merges the shots into the shared UpLoadPhotoPaths list when the total is 1 to 5.
 * For FROMBLOOD 10 it returns them as one comma-joined string under result code 200; otherwise it
 * starts UpdateAnnexActivity and passes that screen's 200 result back up. The camera field is
 * opened in surfaceCreated and released and nulled in surfaceDestroyed, so it is null whenever no
 * preview surface exists.
 */
package com.welvano.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvano.android.R;
import com.welvano.android.models.FinePhotoLinearLayout;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.UpLoadPhotoPaths;
import com.welvano.data.FolderBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends Activity {
	private LinearLayout linearLayoutCamera;
	private CameraView cv = null;
	private Button cameraExit;
	private Button cameraPhoto;
	private Camera camera;
	private Button cameraFolder;
	private Button cameraOk;
	private String cameraPath;
	private ArrayList<String> listPath = new ArrayList<String>();
	private FinePhotoLinearLayout addLayout; 
	private ArrayList<FolderBean.FolderItem> mData;
	private int fromBlood;
	private int tag;
	private int temp;
	private FolderBean.ChildFolder childFolder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		fromBlood = getIntent().getIntExtra("FROMBLOOD", 0);
		tag = getIntent().getIntExtra("TAG", 0);
		mData= (ArrayList<FolderBean.FolderItem>) getIntent().getSerializableExtra("list");
		temp = getIntent().getIntExtra("temp", 0);
		childFolder = (FolderBean.ChildFolder) getIntent().getSerializableExtra("childFolder");
		addLayout = (FinePhotoLinearLayout) findViewById(R.id.finephoto);
		linearLayoutCamera = (LinearLayout) findViewById(R.id.preciew);
		cameraFolder = (Button) findViewById(R.id.camera_folder);
		cameraPhoto = (Button) findViewById(R.id.camera_photo);
		cameraOk = (Button) findViewById(R.id.camera_ok);
		
		cameraOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The total counts paths already held in UpLoadPhotoPaths plus this session's
				// shots. For example, 3 stored and 3 new gives 6, which shows the limit toast and
				// merges nothing.
				if (UpLoadPhotoPaths.getInstance().getPaths().size()+listPath.size()==0) {
					ToastUtils.ShowShort(CameraActivity.this, "请拍照");
				}else if (UpLoadPhotoPaths.getInstance().getPaths().size()+listPath.size()<=5) {
					Intent intent = new Intent();
					if (tag==1) {
						intent.putExtra("TAG", ADDPICTURETOFOLDERACTIVITY);
						intent.putExtra("list", mData);
					}
					if (temp == 2) {
						intent.putExtra("temp", TEMPNUM);
					}
					if (tag==11) {
						intent.putExtra("TAG", ADDPICTURETOFOLDERACTIVITY_ITEM);
						intent.putExtra("childFolder", childFolder);
					}
					intent.setClass(CameraActivity.this,UpdateAnnexActivity.class);
					// New shots are appended only after the count check passes, so a rejected
					// press leaves the shared list untouched.
					for (int i = 0; i < listPath.size(); i++) {
						UpLoadPhotoPaths.getInstance().getPaths().add(listPath.get(i));
					}
					//血压特殊处理
					if (fromBlood == 10) {
						// Joins every shared path with commas but adds none after the last one, so
						// [a, b, c] becomes "a,b,c".
						StringBuilder urlBuilder =new StringBuilder();
						for (int i = 0; i < UpLoadPhotoPaths.getInstance().getPaths().size(); i++) {
							if (i!=UpLoadPhotoPaths.getInstance().getPaths().size()-1) {
							 urlBuilder.append(UpLoadPhotoPaths.getInstance().getPaths().get(i)+",");
							} else {
								urlBuilder.append(UpLoadPhotoPaths.getInstance().getPaths().get(i));
							}
						}
						String urlString = urlBuilder.toString();
						Intent intent2 = new Intent();
						intent2.putExtra("urlBuilder", urlString);
						setResult(200,intent2);
						finish();
						return;
					}
					startActivityForResult(intent, 200);
				} else {
					ToastUtils.ShowShort(CameraActivity.this, "请选择图片不要超过5张");
				}
				
				
			}
		});
		
		//拍照
		cameraPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The picture callback receives the JPEG bytes. If no surface has been created
					// yet, camera is null, and the resulting exception is caught and printed here.
					camera.takePicture(null, null, picture);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}) ;
		
		
	       cameraFolder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		}) ;
		
		openCamera();
	}
	
	/**
	 * Builds a fresh CameraView in place of the old one. Removing the old view destroys its
	 * surface, which releases the camera, and the new surface opens it again. This also restarts
	 * the preview that takePicture leaves stopped.
	 */
	private void openCamera() {
		linearLayoutCamera.removeAllViews();
		cv = new CameraView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		linearLayoutCamera.addView(cv, params);
	}
	
	private Camera.PictureCallback picture = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// The file name is the current time in milliseconds, so shots taken in separate
			// milliseconds get distinct files.
			File picture = new File(Environment.getExternalStorageDirectory(),System.currentTimeMillis()+".jpg");
			try {
				cameraPath = picture.getPath();
				FileOutputStream fos = new FileOutputStream(cameraPath);
				fos.write(data);
				fos.close();
				openCamera(); // 重新打开相机
				// Paths are stored with a "file:/" prefix, and the pager intent receives the same
				// strings.
				listPath.add("file:/"+cameraPath);
				addLayout.addBitmap(listPath,18);
				// Rebuilds the pager intent after every change so that its URL array stays in step
				// with listPath.
				initIntent();
			}catch(Exception e){
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The pager's delete result for request 18 removes one shot by its index. The index must
		// lie in 0..4 to match the 5-photo limit, and it must also be below listPath.size().
		if(requestCode==18 && resultCode==ImagePagerActivity.RESULT_DELETE){
			// The default of -1 fails the range check, so a result without the extra removes
			// nothing.
			int index=data.getIntExtra("delete_index", -1);
			if (index>=0 && index< 5) {
				listPath.remove(index);
				addLayout.addBitmap(listPath,17);
				initIntent();
			}
			
		}
		// Any result code 200 forwards the urlBuilder string, when present, under code 200 and
		// closes this screen, so a whole chain of screens unwinds back to the caller.
		if(resultCode==200){
			Intent intent=new Intent();
			if(data!=null){
				String urlString= data.getStringExtra("urlBuilder");
				intent.putExtra("urlBuilder", urlString);
				setResult(200, intent);
			}else{
				setResult(200, intent);
			}
			finish();
		}
	}
	
	int i = 0;
	
	/**
	 * Each instance registers surface callbacks that open, start and release the activity-wide
	 * camera field.
	 */
	class CameraView extends SurfaceView {
		private SurfaceHolder holder = null;
		public CameraView(Context context) {
			super(context);
			//获取SurfaceHolder
			holder = this.getHolder();
			//摄像头预览使用推送缓冲区类型
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.addCallback(new SurfaceHolder.Callback() {
				//当Surface的格式或大小发生改变时调用

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
					// The camera stays null when opening failed, so this callback returns early
					// instead of starting a preview.
					if (camera == null) {
						return;
					}
					// The parameters are written back unchanged before the preview starts.
					Camera.Parameters parameters = camera.getParameters();
					camera.setParameters(parameters);
					camera.startPreview();
				}
				@SuppressLint("NewApi")
				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					// Camera.open() with no argument opens the first back-facing camera. The
					// 90-degree display orientation rotates the preview for a portrait screen.
					camera = Camera.open();
					try {
						//设置摄像机参数
						camera.setDisplayOrientation(90);
						camera.setPreviewDisplay(holder);
					} catch (IOException e) {
						// On failure the camera is released and nulled so that the other callbacks
						// skip it.
						camera.release();
						camera = null;
						e.printStackTrace();
					}
				}
				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
					//停止摄像机，并释放占用的资源
					if (camera == null) {
						return;
					}
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			});
		}
	}
	private int ADDPICTURETOFOLDERACTIVITY=1;
	private int ADDPICTURETOFOLDERACTIVITY_ITEM=11;
	private int TEMPNUM = 2;
	/**
	 * The array keeps listPath's order, so a pager position is the same index that a delete_index
	 * result removes.
	 */
	private void initIntent(){
		Intent intent = new Intent(this,ImagePagerActivity.class);
		String []urls=new String[listPath.size()];
		for (int j = 0; j < urls.length; j++) {
			urls[j]=listPath.get(j);
		}
		intent.putExtra("image_urls", urls);
		addLayout.setIntent(intent);
	}
	boolean onclicks = false;
}
