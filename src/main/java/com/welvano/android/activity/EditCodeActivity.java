/*
 * A pop-up menu for a QR code with four buttons: scan opens CaptureActivity, save and share each
 * send a broadcast action and close the pop-up, and cancel just closes it. The pop-up does no
 * saving or sharing itself; whatever receives these broadcasts does that work. QR_CODE_DIR is a
 * public path under external storage.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.welvano.android.R;

import java.io.File;

/*******************************************************************************
 * 弹出框
 ******************************************************************************/
public class EditCodeActivity extends BaseActivity implements View.OnClickListener {
	// 二维码保存路经
	public static final String QR_CODE_DIR = Environment
			.getExternalStorageDirectory() + File.separator + "KK/qrcode";
	private Button btn_share_code; // 分享给好友
	private Button btn_scan_qrcode; // 扫描二维码
	private Button btn_save_photo; // 保存图片
	private Button btn_photo_cancel; // 取消

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editcode);
		initView();
	}

	private void initView() {

		// 取消
		this.btn_photo_cancel = (Button) findViewById(R.id.btn_photo_cancel);
		this.btn_photo_cancel.setOnClickListener(this);
		// 扫描二维码
		this.btn_scan_qrcode = (Button) findViewById(R.id.btn_photo_album);
		this.btn_scan_qrcode.setOnClickListener(this);
		// 保存到手机
		this.btn_save_photo = (Button) findViewById(R.id.btn_photo_dossier);
		this.btn_save_photo.setOnClickListener(this);
		// 分享给好友
		this.btn_share_code = (Button) findViewById(R.id.btn_share_code);
		this.btn_share_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_photo_album:
			// 跳转到扫描界面
			Intent intent = new Intent(EditCodeActivity.this,
					CaptureActivity.class);
			// The scan case does not finish, so the pop-up stays behind CaptureActivity.
			startActivity(intent);
			break;
		case R.id.btn_photo_dossier:
			// 发广播保存图片到本地，然后关闭
			Intent intent1 = new Intent("com.welvano.android.action.isSaveMyCode");
			sendBroadcast(intent1);
		// Also reached from the save case above, which has no break, so saving sends its broadcast
		// and then finishes through this case.
		case R.id.btn_photo_cancel:// 取消
			finish();
			break;
		case R.id.btn_share_code: {
			Intent intent2 = new Intent("com.welvano.android.action.share");
			sendBroadcast(intent2);
			finish();
			break;
		}
		default:
			break;
		}
	}

}
