/*
 * Shows one doctor's profile: onCreate looks up the views, registers this activity as click
 * listener for three table rows, reads the doctor id from the intent and asks the BizLayer doctor
 * module for details behind a progress dialog. The success callback stores the entity in
 * doctorEntity and configUI copies its fields into the views. onClick relies on that same field to
 * open the QR code screen, so the QR row does nothing until details have arrived.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.biz.chat.DoctorDetailHandler;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.DoctorEntity;
import com.welvano.android.utils.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener
{
	public static String EXTRA_KEY_DOCTOR_ID = "doctorId";
	private TextView tvCareer, tvTitle, tvHosptal, tvUsefull, tvSpecial, tvSolvednum, tvRank, tvDoctorName, tvDepartment, tvDoctorTeamName, tvDoctorToken;
	private ImageView ivAvatar;
	private String doctorId;
	private ProgressDialog progressDialog;
	private TableRow trResolved, trReviews, trQRCode;
	private TextView tvIsLeader;
	private DoctorEntity doctorEntity;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_detail);
		// setupView must run before addListener, which dereferences the table rows it finds.
		bindBackButton();
		setupView();
		addListener();

		// The activity must be started with extras, since getExtras() returns null when none were
		// put and the bundle is used directly; a missing doctorId key yields a null id.
		Bundle extra = getIntent().getExtras();
		doctorId = extra.getString(EXTRA_KEY_DOCTOR_ID);

		loadDoctorDetail();
	}

	/**
	 * 设置监听
	 */
	private void addListener()
	{
		// 绑定成功医生案例列表点击事件
		trResolved.setOnClickListener(this);

		// 绑定用户点评列表点击事件
		trReviews.setOnClickListener(this);

		// 绑定医生二维码点击事件
		trQRCode.setOnClickListener(this);
	}


	private void setupView()
	{
		tvDoctorName = (TextView) findViewById(R.id.tvDoctorName);
		tvCareer = (TextView) findViewById(R.id.doctor_detail_career); // 等级
		tvTitle = (TextView) findViewById(R.id.doctor_detail_title); // 头衔
		tvHosptal = (TextView) findViewById(R.id.doctor_detail_hospital);
		tvDoctorTeamName = (TextView) findViewById(R.id.doctor_detail_teamName); // 成员组名称
		tvDepartment = (TextView) findViewById(R.id.doctor_detail_department); // 科室名字
		tvSpecial = (TextView) findViewById(R.id.doctor_detail_special); // 案例分类
		tvRank = (TextView) findViewById(R.id.tvBadge);
		ivAvatar = (ImageView) findViewById(R.id.doctor_detail_avatar);
		tvUsefull = (TextView) findViewById(R.id.doctor_detail_usefulnum);
		tvSolvednum = (TextView) findViewById(R.id.doctor_detail_solvednum);
		tvIsLeader = (TextView) findViewById(R.id.tvDoctorCapton);

		trResolved = (TableRow) findViewById(R.id.trResolved);
		trReviews = (TableRow) findViewById(R.id.trReviews);
		tvDoctorToken = (TextView) findViewById(R.id.tvDoctorToken); // 账号名
		trQRCode = (TableRow) findViewById(R.id.trQRCode); // 二维码
	}

	private void configUI()
	{
		// Nothing is filled while doctorEntity is null, so a failed load leaves the layout's
		// default texts.
		if (doctorEntity != null)
		{
			tvDoctorName.setText(doctorEntity.getName());
			// Concatenating with an empty string hands setText a String; an int passed directly
			// would be taken as a string resource id.
			tvCareer.setText("" + doctorEntity.getCareer());
			tvDepartment.setText(doctorEntity.getDepartmentName());

			// A hospital name equal to the literal text "null" is shown as empty instead of being
			// printed.
			if ("null".equals(doctorEntity.getHospitalName()))
			{
				tvHosptal.setText("");
			}
			else
			{
				tvHosptal.setText(doctorEntity.getHospitalName());
			}

			tvSolvednum.setText("" + doctorEntity.getSolvedNum());
			tvSpecial.setText(doctorEntity.getSpecial());
			tvTitle.setText(doctorEntity.getTitle());
			tvUsefull.setText("" + doctorEntity.getUsefulNum());
			ImageLoader.getInstance().displayImage(doctorEntity.getImg(), ivAvatar);
			tvDoctorTeamName.setText(doctorEntity.getTeamName());
			tvRank.setText("" + doctorEntity.getRank()); // 排名

			// The leader label is explicitly hidden for non-leaders rather than left in its layout
			// state.
			if (doctorEntity.getIsLeader() == true)
			{
				tvIsLeader.setVisibility(View.VISIBLE); // 组长
			}
			else
			{
				tvIsLeader.setVisibility(View.GONE);
			}

			tvDoctorToken.setText("" + doctorEntity.getIdCode());
		}
	}

	private void loadDoctorDetail()
	{
		// The dialog is closed in both callbacks, so it does not stay up after either outcome.
		progressDialog = KKHelper.showProgreeDialog(this);
		BizLayer.getInstance().getDoctorModule().getDoctorDetail(doctorId, this, new DoctorDetailHandler()
		{
			@Override
			public void onGotDoctorDetail(DoctorEntity entity)
			{

				ProgressDialogUtils.Close(progressDialog);

				doctorEntity = entity;
				
				configUI();
			}

			@Override
			public void onGotDataFailed(YaltaError e)
			{
				ProgressDialogUtils.Close(progressDialog);
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		// Only the QR row has an action; clicks on trResolved and trReviews fall through to
		// default. The QR screen receives the doctor's QR code value as its navigate URL and a
		// fixed title.
		case R.id.trQRCode:
			if (doctorEntity != null)
			{
				Intent intentCode = new Intent(DoctorDetailActivity.this, DoctorQRCodeActivity.class);
				intentCode.putExtra(DoctorQRCodeActivity.EXTRA_CODE_NAVIGATE_URL, doctorEntity.getQrCode());
				intentCode.putExtra(DoctorQRCodeActivity.EXTRA_CODE_NAVIGATE_TITLE, "二维码");
				startActivity(intentCode);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}
}
