/*
 * Shows a live camera preview, saves each shot as a JPEG on external storage and collects the
 * saved paths for a compose screen. openCamera places a fresh CameraView in the preview container,
 * and that view's surface callbacks open, start and release the camera held in the shared camera
 * field. The shutter button calls takePicture, whose callback writes the file, rebuilds the
 * preview, appends the path to listPath and refreshes the thumbnail strip and its viewer intent.
 * The OK button copies listPath into the shared UpLoadPhotoPaths list only when the combined count
 * stays at five or fewer, then opens ComposeActivity.
 */
package com.welvano.android.activity.chat;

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
import com.welvano.android.utils.UpLoadPhotoPaths;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.activity.ImagePagerActivity;
import com.welvano.android.models.FinePhotoLinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CameraActivity extends Activity {
	/**
	 * Set and cleared only by CameraView's surface callbacks; it is null whenever no surface
	 * exists or attaching the preview display failed.
	 */
	private Camera camera;
	private CameraView cv = null;
	private FinePhotoLinearLayout addLayout;
	private Button cameraExit;
	private Button cameraOk;
	private Button cameraPhoto;
	private LinearLayout linearLayoutCamera;
	private String cameraPath;
	private Button cameraFolder;
	/**
	 * Paths of photos taken in this session, each stored with a "file:/" prefix, in the order they
	 * were taken.
	 */
	private ArrayList<String> listPath = new ArrayList<String>();
	int i = 0;
	boolean onclicks = false;

	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);

		addLayout = (FinePhotoLinearLayout) findViewById(R.id.finephoto);
		linearLayoutCamera = (LinearLayout) findViewById(R.id.preciew);
		cameraFolder = (Button) findViewById(R.id.camera_folder);
		cameraPhoto = (Button) findViewById(R.id.camera_photo);
		cameraOk = (Button) findViewById(R.id.camera_ok);
		cameraOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Example: with 3 paths already uploaded and 2 taken here, 5 passes; a third photo
				// here makes 6, which only shows the toast and leaves both lists unchanged.
				if (UpLoadPhotoPaths.getInstance().getPaths().size()
						+ listPath.size() <= 5) {
					Intent intent = new Intent();
					intent.setClass(CameraActivity.this, ComposeActivity.class);
					intent.putExtra("MEDICIALCASE_TYPE", 2);
					// Paths join the shared list only after the limit check, so a rejected tap
					// adds nothing.
					for (int i = 0; i < listPath.size(); i++) {
						UpLoadPhotoPaths.getInstance().getPaths()
								.add(listPath.get(i));
					}

					startActivity(intent);
					finish();
				} else {
					KKHelper.showToast("请选择图片不要超过5张");
				}
			}
		});
		
		cameraPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// A null camera, for example before the surface exists, throws here; the catch
					// keeps the tap from crashing the activity.
					camera.takePicture(null, null, picture);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		cameraFolder.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		openCamera();
	}

	private void openCamera() {
		// Removing the old view detaches its surface, which runs surfaceDestroyed and releases the
		// camera; the new view's surfaceCreated then reopens it, so this restarts the preview
		// without holding two camera handles.
		linearLayoutCamera.removeAllViews();
		cv = new CameraView(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		linearLayoutCamera.addView(cv, params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 18
				&& resultCode == ImagePagerActivity.RESULT_DELETE) {
			// -1 is the fallback when the extra is absent, and the range check then skips the
			// removal.
			int deleteIndex = data.getIntExtra("delete_index", -1);
			if (deleteIndex >= 0 && deleteIndex < 5) {
				listPath.remove(deleteIndex);
				// Redraws thumbnails from the shortened list and rebuilds the viewer intent so its
				// array matches.
				addLayout.addBitmap(listPath, 18);
				initIntent();
			}
		}
	}

	private Camera.PictureCallback picture = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			File picture = new File(Environment.getExternalStorageDirectory(),
					System.currentTimeMillis() + ".jpg");
			try {
				cameraPath = picture.getPath();
				FileOutputStream fos = new FileOutputStream(cameraPath);
				fos.write(data);
				fos.close();
				// takePicture stops the preview, so a fresh view is needed before the next shot.
				openCamera();
				// Added only after the write succeeds; any exception above skips this, leaving the
				// list and thumbnails as they were.
				listPath.add("file:/" + cameraPath);
				addLayout.addBitmap(listPath, 18);
				initIntent();
			} catch (Exception e) {
			}
		}
	};
	
	/**
	 * The array is a snapshot of listPath, so this must run again after every change to the list.
	 */
	private void initIntent(){
		Intent intent = new Intent(CameraActivity.this, ImagePagerActivity.class);
		String[] paths = new String[listPath.size()];
		for (int k = 0; k < paths.length; k++) {
			paths[k] = listPath.get(k);
		}
		intent.putExtra("image_urls", paths);
		addLayout.setIntent(intent);
	}

	@SuppressWarnings("deprecation")
	class CameraView extends SurfaceView {

		private SurfaceHolder holder = null;

		public CameraView(Context context) {
			super(context);
			holder = getHolder();
			// Push-buffer type is what older platforms need for a camera preview surface, which is
			// why the deprecation warning is suppressed.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			holder.addCallback(new SurfaceHolder.Callback() {
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
					if (camera == null) {
						return;
					}
					// Reapplies the current parameters unchanged, then starts the preview on the
					// now-sized surface.
					Camera.Parameters parameters = camera.getParameters();
					camera.setParameters(parameters);
					camera.startPreview();
				}

				@SuppressLint("NewApi")
				public void surfaceCreated(SurfaceHolder holder) {
					// Opens the first back-facing camera; rotating the preview by 90 degrees suits
					// a portrait screen.
					camera = Camera.open();
					try {
						camera.setDisplayOrientation(90);// 设置预览旋转90度
						camera.setPreviewDisplay(holder);
					} catch (IOException e) {
						// Releasing and nulling on failure makes surfaceChanged and
						// surfaceDestroyed return early instead of using a half-set camera.
						camera.release();
						camera = null;
						e.printStackTrace();
					}
				}

				public void surfaceDestroyed(SurfaceHolder holder) {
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

}
