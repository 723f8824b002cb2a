/*
 * Shows the logged-in user's avatar and name, and lets the user replace the avatar with a camera
 * shot or a gallery pick, or open a name-editing screen. The storage permission check in onCreate
 * sets canPhoto, which gates the avatar picker. A chosen image travels as a file path:
 * onActivityResult resolves it, hands it to ClipActivity, and on IMAGE_COMPLETE passes the
 * returned path through setPicToView and saveBitmap to updataImage. updataImage posts the file as
 * a signed multipart request and, on a zero result code, shows the returned URL and stores it in
 * memory and in the saved "logininfo" JSON.
 */
package com.welvano.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.ActionSheetDialog;
import com.welvano.android.view.CircularImage;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Locale;

public class PersonInfoDetailActivity extends BaseActivity implements View.OnClickListener{
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private TextView iv_save;
	/**
	 * path holds the image path last sent to ClipActivity; temppath holds the clipped image path
	 * that ClipActivity returns.
	 */
	private String path, temppath;

	/**
	 * Index of the media DATA column in the gallery query result, written only when a gallery pick
	 * is resolved.
	 */
	private int column_index;

	// 拍照
	public static final int PHOTOTAKE = 1;
	// 相册
	public static final int PHOTOZOOM = 0;
	/**
	 * Request code for ClipActivity; its result leads to the upload.
	 */
	public static final int IMAGE_COMPLETE = 2;
	public static final int CROPREQCODE = 3;

	private RelativeLayout rl_icon;
	private RelativeLayout rl_name;
	private CircularImage cover_user_myself;
	private Bitmap photo;
	/**
	 * The camera output file is photoSavePath + photoSaveName, and onActivityResult rebuilds that
	 * same path, so neither field may change between launching the camera and getting its result.
	 */
	private String photoSaveName;
	private String photoSavePath;
	private TextView tv_title,tv_name;
	/**
	 * Progress view returned by ProgressDialogUtils.showDialog; it is handed back to Close
	 * together with rl_layout.
	 */
	private LinearLayout dialog;
	RelativeLayout rl_layout;
	private String name;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personinfodetail);
		// Initial name only; the camera option sets a fresh one before each capture.
		photoSaveName = System.currentTimeMillis() + ".png";
		photoSavePath = Environment.getExternalStorageDirectory() + "/";
		// Without read permission the request is made and canPhoto stays false until
		// onRequestPermissionsResult reports a grant, so until then a tap on the avatar row only
		// shows a toast.
		if (ContextCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
		{//没有权限
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
		}else{//有权限
			canPhoto = true;
		}
		initView();
	}

	/**
	 * Side length in pixels that startPhotoZoom passes as outputX and outputY.
	 */
	private int crop = 180;

	/**
	 * 初始化控件和监听
	 *
	 */
	private void initView() {
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("个人信息");
		findViewById(R.id.ll_back).setOnClickListener(this);
		rl_icon  = (RelativeLayout) findViewById(R.id.rl_icon);
		rl_icon.setOnClickListener(this);
		cover_user_myself  = (CircularImage) findViewById(R.id.cover_user_myself);
		// Placeholder shown until onResume loads the stored avatar URL.
		cover_user_myself.setImageResource(R.drawable.default_avatar);
		rl_name  = (RelativeLayout) findViewById(R.id.rl_name);
		rl_name.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so a name or avatar changed while another screen was on top
		// shows when the user returns.
		if(BaseApplication.getInstance().isLogin()) {
			ImageLoader.getInstance().displayImage(BaseApplication.getInstance().getLogin_info().userinfo.avatar, cover_user_myself, DisplayOptions.getOption());
			tv_name.setText(BaseApplication.getInstance().getLogin_info().userinfo.username);
		}
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ll_back://返回
				finish();
				break;
			case R.id.rl_icon://头像
				if (canPhoto) {
					new ActionSheetDialog(this).builder().setTitle("选择头像")
							.setCancelable(false).setCanceledOnTouchOutside(true)
							.addSheetItem("相机", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// A new millisecond-based name per capture makes each photo go
									// to a new file.
									photoSaveName = String.valueOf(System
											.currentTimeMillis())
											+ ".png";
									Intent openCameraIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// EXTRA_OUTPUT makes the camera write the full image to this
									// file; the result intent is not needed to find it.
									Uri imageUri = Uri.fromFile(new File(
											photoSavePath, photoSaveName));
									openCameraIntent.putExtra(
											MediaStore.Images.Media.ORIENTATION,
											0);
									openCameraIntent.putExtra(
											MediaStore.EXTRA_OUTPUT, imageUri);
									startActivityForResult(openCameraIntent,
											PHOTOTAKE);
								}
							})
							.addSheetItem("相册", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									// The gallery returns the picked image as a Uri in the
									// result's data, under request code PHOTOZOOM.
									Intent openAlbumIntent = new Intent(
											Intent.ACTION_PICK,
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									openAlbumIntent
											.setDataAndType(
													MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
													"image/*");
									startActivityForResult(openAlbumIntent,
											PHOTOZOOM);
								}
							}).show();
				}else {
					ToastUtils.ShowShort(getApplicationContext(),"请在设置中打开储存权限");
				}

				break;
			case R.id.rl_name://用户名
				// The shown name is trimmed and sent as the "name" extra.
				Intent intent = new Intent(this,EditNameActivity.class);
				intent.putExtra("name",tv_name.getText().toString().trim());
				startActivityForResult(intent, 1);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; cancelled picks, captures and clips are ignored, and super is
		// reached only for OK results with other request codes.
		if(resultCode == Activity.RESULT_OK)
		{
			if(requestCode == PHOTOTAKE && resultCode == Activity.RESULT_OK)
			{
				// The camera result carries no path, so it is rebuilt from the two fields set
				// before launch.
				path = photoSavePath + photoSaveName;
				Uri uri = Uri.fromFile(new File(path));
				Intent intent = new Intent(PersonInfoDetailActivity.this, ClipActivity.class);
				intent.putExtra("path", path);
				startActivityForResult(intent,IMAGE_COMPLETE);
			}
			else if (requestCode == PHOTOZOOM && resultCode == Activity.RESULT_OK) {
				if (data != null) {
					Uri uri = data.getData();
					String[] proj = {MediaStore.Images.Media.DATA};
					// MediaStore is asked for the picked Uri's DATA column; if the query gives no
					// cursor, getRealFilePath falls back to the Uri's own path or a content
					// resolver query.
					android.database.Cursor cursor = managedQuery(uri, proj, null, null, null);
					if(cursor!=null){
						column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						// 取出图片路径
						path = cursor.getString(column_index);
					}else{
						path = getRealFilePath(this,uri);
					}
					Intent intent = new Intent(PersonInfoDetailActivity.this, ClipActivity.class);
					intent.putExtra("path", path);
					LogUtils.logErro("kktest", path);
					startActivityForResult(intent,IMAGE_COMPLETE);
				}
			}else if (requestCode == IMAGE_COMPLETE) {
				// ClipActivity returns its output file path in the "path" extra, and that file is
				// what gets uploaded.
				temppath = data.getStringExtra("path");
				setPicToView(temppath);
				LogUtils.logErro("kktest","上传头像");
			}
			else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Builds a system crop intent with a 1:1 aspect ratio and a crop-by-crop output, asks for the
	 * bitmap in the result, and starts it with request code 102, which onActivityResult hands to
	 * super.
	 */
	private void startPhotoZoom(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "false");
		// aspectX,aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", crop);
		intent.putExtra("outputY", crop);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 102);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * @param picdata
	 */
	private void setPicToView(String picdata) {

			saveBitmap(picdata);
	}

	public void saveBitmap(String picName)
	{
		// Wraps the path in a File; the upload reads the file from this path.
		updataImage(new File(picName));
	}
	private void updataImage(File f) {
		// A getAPNType result of -1 means no network, which gives a toast and no request.
		if (CheckNetUtils.getAPNType(this) == -1) {
			ToastUtils.ShowShort(this,R.string.nonetwork);
		} else {
			RequestParams params = new RequestParams();
			// Login info must be present, since its token is read without a check.
			params.put("accesstoken",BaseApplication.getInstance().getLogin_info().token.accesstoken);
			params.put("apiversion","26");
			params.put("appversion",DeviceManagerUtils.version);
			params.put("deviceid",DeviceManagerUtils.id);
			// Spaces and "%20" are removed from the device name and type that are sent; for
			// example "Pixel 4" is sent as "Pixel4" and enters the signature as "pixel4".
			params.put("devicename",DeviceManagerUtils.name.replace("%20","").replace(" ",""));
			params.put("devicetype",DeviceManagerUtils.type.replace("%20","").replace(" ",""));
			params.put("field","avatar");
			String time = (new Date().getTime())+"";
			params.put("timestamp", time);

			// The signature input is each key followed by its value, in alphabetical key order,
			// then the fixed key string; it must list the same fields and values as the params
			// above, or the signature will not match the request.
			String fialParams = "accesstoken"+
								BaseApplication.getInstance().getLogin_info().token.accesstoken+
								"apiversion"+
								"26"+
								"appversion"+
								DeviceManagerUtils.version+
								"deviceid"+
								DeviceManagerUtils.id+
								"devicename"+
								DeviceManagerUtils.name+
								"devicetype"+
								DeviceManagerUtils.type+
								"field"+
								"avatar"+
								"timestamp"+
								time+
								"YOUR_SIGN_KEY";
			// Lowercasing applies to every part, token and timestamp included, before the same
			// space and "%20" stripping as the sent values.
			fialParams = fialParams.toLowerCase(Locale.CHINA).replace(" ","").replace("%20","");
			String fialSign = "";
			try {
				// The lowercased string is URL-encoded as UTF-8 and then MD5-hashed; UTF-8 is
				// always supported, so the catch only logs.
				fialSign = SignUtil.getMd5String(URLEncoder.encode(fialParams, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params.put("sign",fialSign);
			String url = UrlBuilder.getInstance().makeRequest("uc/profile/edit");
			try {
				// If the file is missing, the exception is only logged and the request is still
				// sent.
				params.put("avatar", f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			AsyncHttpClient client  = new AsyncHttpClient();
			// The progress view is shown before posting, and both callbacks close it.
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
			client.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int i, String s) {
					ProgressDialogUtils.Close(dialog, rl_layout);
					LogUtils.logErro("kktest", s.toString());
					// The reply's data carries the new avatar URL when code is 0; its message is
					// toasted whatever the code.
					BaseStringBean base = new Gson().fromJson(s,BaseStringBean.class);
					String imgUrl  = base.data;
					if(base.code == 0){
						imageLoader.displayImage(imgUrl, cover_user_myself, DisplayOptions.getOption());
					}
					ToastUtils.ShowShort(PersonInfoDetailActivity.this,base.message);
					// A rejected upload (code non-zero) only shows the message; the cached and saved avatar stay.
					if(base.code != 0){
						return;
					}
					// The URL goes into the in-memory login info first; then the saved "logininfo"
					// JSON is parsed as RegisterItem.UserData, its avatar is replaced and it is
					// written back, so the new avatar is kept after a restart.
					BaseApplication.getInstance().getLogin_info().userinfo.avatar=imgUrl;
					String logininfo = (String) SPUtils.getData(PersonInfoDetailActivity.this, "logininfo", "");
					RegisterItem.UserData bean = new Gson().fromJson(logininfo,RegisterItem.UserData.class);
					bean.userinfo.avatar=imgUrl;
					String user_json = new Gson().toJson(bean);
					SPUtils.saveData(PersonInfoDetailActivity.this, "logininfo", user_json);
				}

				@Override
				public void onFailure(Throwable throwable, String s) {
					// On transport failure the dialog closes and a toast shows; the shown avatar
					// is left as it was.
					ProgressDialogUtils.Close(dialog, rl_layout);
					PersonInfoDetailActivity.this.showToast("头像上传失败!");
					LogUtils.logErro("kktest", "失败原因：" + throwable.toString());
				}
			});

		}
	}

	/**
	 * Request code that onRequestPermissionsResult uses to recognise the storage permission
	 * answer.
	 */
	private static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 11;
	private boolean canPhoto;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE){
			// Only a granted first result enables photos; an empty result array, as from an
			// interrupted request, leaves canPhoto false.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				canPhoto = true;
			} else {
				ToastUtils.ShowShort(getApplicationContext(),"请在设置中打开储存权限");
			}
		}else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * 通过uri获取文件的绝对路径
	 *
	 * @param uri
	 * @return
	 */
	public static String getRealFilePath(final Context context, final Uri uri) {
		// A null Uri gives null; no scheme or a file scheme gives the Uri path; a content scheme
		// gives the DATA column of the first row, or null if there is no row or no such column;
		// any other scheme gives null.
		if (null == uri)
			return null;
		final String scheme = uri.getScheme();
		String data = null;
		if (scheme == null)
			data = uri.getPath();
		else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
			data = uri.getPath();
		} else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA },
					null, null, null);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
				cursor.close();
			}
		}
		return data;
	}
}
