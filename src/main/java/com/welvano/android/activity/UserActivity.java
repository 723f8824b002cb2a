/*
 * Shows the user's profile hub with the logged-in nickname and avatar, or a default picture and a
 * login prompt, plus entries that open favorites, messages, support, settings and the profile
 * screen. initData, run from onCreate, fixes the avatar file under external storage and fills the
 * header once. onStart refills the header each time the screen returns, because the login can
 * change while other screens are open. onStart reads tempFile, which initData sets, so initData
 * has to run before it.
 */
package com.welvano.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.data.LoginInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

/**
 * 
 * @描述：个人信息界面
 */
public class UserActivity extends android.app.Activity implements
		android.view.View.OnClickListener {
	private View mFavorite;
	private View mMessage;
	private View mSetting;
	private TextView mTvNickName;
	private LinearLayout mSupport;
	private ImageView mImgAvatar;
	private LoginInfo loginInfo;
	private ImageView iv_back;
	private File tempFile;
	private Button selectImageBtn;
	private ImageView imageView;
	private AlertDialog dialog;
	AppContext app;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private String pathFile = "";
	private int crop = 180;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity);
		initView();
		// Failures in initData are only printed, so the screen still opens with whatever views
		// were filled before the exception.
		try {
			initData();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStart() {
		AppContext app = (AppContext) getApplication();
		loginInfo = app.getLoginInfo();
		if (loginInfo != null) {
			mTvNickName.setText(loginInfo.data.nickname);
			// decodeFile returns null when the file is absent or can't be decoded, so in that case
			// the view keeps whatever image it already shows.
			Bitmap bmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
			if (bmp != null) {
				mImgAvatar.setImageBitmap(bmp);
			}
		} else {
			mImgAvatar.setImageResource(R.drawable.default_use);
			mTvNickName.setText("请登录");
		}
		super.onStart();
	}

	@SuppressLint("NewApi")
	private void initData() throws InterruptedException, IOException {
		// The directory lies under the external storage root, and mkdirs also creates any missing
		// parent directories.
		pathFile = Environment.getExternalStorageDirectory()
				+ "/jiankang20/images";
		File fileDir = new File(pathFile);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The file name is fixed, so every avatar read in this class uses the same path.
		tempFile = new File(pathFile, "tmp_pic_logo.jpg");
		AppContext app = (AppContext) this.getApplication();
		loginInfo = app.getLoginInfo();
		// A login without a saved avatar shows the logged-in drawable; no login shows the default
		// picture and the login prompt.
		if (loginInfo != null) {
			Bitmap bmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
			if (bmp != null) {
				mImgAvatar.setImageBitmap(bmp);
				mTvNickName.setText(loginInfo.data.nickname);
				Log.e("test", loginInfo.data.nickname);
			} else {
				mImgAvatar.setImageResource(R.drawable.logined);
				mTvNickName.setText(loginInfo.data.nickname);
			}
		} else {
			mImgAvatar.setImageResource(R.drawable.default_use);
			mTvNickName.setText("请登录");
		}
	}

	private void initView() {
		mSupport = (LinearLayout) findViewById(R.id.ll_word_support);
		mSupport.setOnClickListener(this);
		mImgAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mImgAvatar.setOnClickListener(this);
		mTvNickName = (TextView) findViewById(R.id.tv_nickname);
		mFavorite = findViewById(R.id.ll_my_favorite);
		mFavorite.setOnClickListener(this);
		mMessage = findViewById(R.id.ll_message);
		mMessage.setOnClickListener(this);
		mSetting = findViewById(R.id.ll_setting);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSetting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_my_favorite:
			// 我的收藏
			Intent in = new Intent(this, FavoriteActivity.class);
			startActivity(in);
			break;
		case R.id.iv_avatar:
			// 个人信息
			app = (AppContext) getApplication();
			// Without a login, the user is sent to the login screen and this hub closes, so a
			// later visit creates it anew through onCreate.
			if (app.isLogin()) {
				Intent inten = new Intent(this, PersonInfoActivity.class);
				startActivity(inten);
			} else {
				Intent in2 = new Intent(this, LoginActivity.class);
				startActivity(in2);
				finish();
			}
			break;
		case R.id.ll_word_support:
			Intent supIntent = new Intent(this, PraiseActivity.class);
			startActivity(supIntent);
			break;
		case R.id.ll_message:
			// 消息
			Intent msgIntent = new Intent(this, MessageActivity.class);
			startActivity(msgIntent);
			break;
		case R.id.ll_setting:
			// 设置
			Intent i = new Intent(this, SettingActvity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result that carries extras reloads the avatar, and the image is
		// decoded from tempFile rather than taken from the extras.
		if (resultCode == Activity.RESULT_OK) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				Bitmap bmp = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
				mImgAvatar.setImageBitmap(bmp);
			}
		}

	}
}
