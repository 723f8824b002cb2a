/*
 * Composes a medical consultation from question text (limited to 200 characters), a chosen
 * department, an optional family member as patient, an optional doctor token and, for the photo
 * type, up to five photos. The MEDICIALCASE_TYPE extra sets status: 1 hides the photo layout and
 * submits text only, while 2, the default, fills five photo slots from the shared UpLoadPhotoPaths
 * list on every resume. Submitting validates the input and stores the chosen family member per
 * login name in shared preferences. When status is 2 it uploads the photos first and then composes
 * the case with the returned attachment ids. On success it opens the matching detail screen and
 * finishes.
 */
package com.welvano.android.activity.chat;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.UpLoadPhotoPaths;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.biz.chat.medicalcase.UploadMedicalcaseHandler;
import com.welvano.android.dao.chat.FamilyMememberEntity;
import com.welvano.android.models.chat.OnMassUploadTaskDoneListener;
import com.welvano.android.utils.chat.DBLayer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ComposeActivity extends BaseActivity implements View.OnClickListener{
	private final static String LOGIN_SP = null;
	private EditText edt_askdoctor;
	private List<ImageView> ivs;// 将ImageView们装入list
	private ImageView iv1, iv2, iv3, iv4, iv5;
	private LinearLayout layout;
	private Button btnSubmit;
	private KKHelper progressDialog;
	private FamilyMememberEntity familyMememberEntity;
	private RelativeLayout selectFamily;
	private TextView selectName;
	private ImageView ivListener;
	private int status;
	private static final int MAX_CONTENT_SIZE = 200;// 文本框最大输入数量
	private ViewGroup layout_select_department;
	private TextView select_department;
	/**
	 * Request code for the department picker; the family picker uses the literal 21 instead.
	 */
	private int REQUEST_CODE_SELECT_DEPARTMENT = 0;
	private String tag = ComposeActivity.class.getSimpleName();
	int maxLength = MAX_CONTENT_SIZE-11;
	/**
	 * 选择的科室id
	 */
	private String departmentId = null;
	
	private TextView tvStatics;
	/**
	 * Characters left before the limit, recomputed by mTextWatcher on each edit; it goes negative
	 * when the text is too long, and submit is refused then.
	 */
	private int remainCount = MAX_CONTENT_SIZE; 
	
	private EditText tvSelectDoctor;
    private ProgressDialog pd;
    private boolean isOnlyOneClick = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicalcase_compose);
		bindBackButton();
		// Sends the header back button through the same confirmation dialog as the hardware back
		// key.
		btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirmBack();
			}
		});
		
		setupView();
		addListener();
		// Any value other than 1 or 2 shows the photo layout but skips the image refresh in
		// onResume, and it submits as type "1".
		status = getIntent().getIntExtra("MEDICIALCASE_TYPE", 2);
		if(status== 1){
			layout.setVisibility(View.GONE);
		}
		
        SharedPreferences sp = getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE);
        // Keys are prefixed with the current login name, so each account restores its own last
        // patient; the empty default means nothing is restored.
        String savedFamilyMemberId = sp.getString(BizLayer.getInstance().getUserModule().getCurrentAccount().getLoginName() + "_saved_family_id", "");
        String savedFamilyMemberName = sp.getString(BizLayer.getInstance().getUserModule().getCurrentAccount().getLoginName() + "_saved_family_name", "");
		if (savedFamilyMemberId!=null && savedFamilyMemberId.length()>0) {
			familyMememberEntity = BizLayer.getInstance().getUserModule().loadFamilyMememberEntityFromId(savedFamilyMemberId);
			if (familyMememberEntity!=null) {
				selectName.setText(familyMememberEntity.getNickname());
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handledFinally;
		// Only the back key is consumed; other keys return false without calling super.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			confirmBack();
			handledFinally = true;
		} else {
			handledFinally = false;
		}

		return handledFinally;
	}
	
	private void confirmBack() {
		new AlertDialog.Builder(ComposeActivity.this)
				.setTitle("提示")
				.setMessage("是否放弃咨询?")
				.setIcon(R.drawable.ic_menu_block)
				.setPositiveButton(R.string.Ensure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the positive button leaves the screen; the negative button
								// just closes the dialog.
								finish();
							}
						}).setNegativeButton(R.string.Cancel, null).show();
	}

	// 给ImageView设置图片并设置其监听器
	private void initImageViews() {
		// Clears all five slots first so a photo removed from the shared list does not stay on
		// screen.
		for (int i = 0; i < ivs.size(); i++) {
			ivs.get(i).setImageBitmap(null);
		}
		// Path i is shown in slot i, in the order of the shared path list.
		for (int i = 0; i < UpLoadPhotoPaths.getInstance().getPaths().size(); i++) {
			String photoPath = UpLoadPhotoPaths.getInstance().getPaths().get(i);
			ImageView iv = ivs.get(i);
			if (photoPath != null) {
				ImageLoader.getInstance().displayImage(photoPath, iv);
			}
		}
		// 当ImageView中的图片数量不够5张的时候
		if (UpLoadPhotoPaths.getInstance().getPaths().size() < 5) {
			ImageView iv = ivs.get(UpLoadPhotoPaths.getInstance().getPaths()
					.size());
			iv.setImageResource(R.drawable.btn_addone);
			setAddImageListener(iv);
		}

	}

	// 为添加图片按钮设置监听器
	private void setAddImageListener(ImageView iv) {
		ivListener = iv;
		ivListener.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ComposeActivity.this,
						CameraFromSettingActivity.class);
				// Started without expecting a result; new photos arrive through UpLoadPhotoPaths
				// and appear when onResume rebuilds the slots.
				startActivity(intent);

			}
		});
	}

	private void addListener() {
		edt_askdoctor.addTextChangedListener(mTextWatcher );
		btnSubmit.setOnClickListener(this);
		selectFamily.setOnClickListener(this);
	}

	private void setupView() {
		edt_askdoctor = (EditText) findViewById(R.id.edt_askdoctor);

		// The order of this list is the slot order used by initImageViews.
		ivs = new ArrayList<ImageView>(5);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		iv4 = (ImageView) findViewById(R.id.iv4);
		iv5 = (ImageView) findViewById(R.id.iv5);
		ivs.add(iv1);
		ivs.add(iv2);
		ivs.add(iv3);
		ivs.add(iv4);
		ivs.add(iv5);

		layout = (LinearLayout) findViewById(R.id.layout);
		selectFamily = (RelativeLayout) findViewById(R.id.layout_select_family);
		selectName = (TextView) findViewById(R.id.select_name);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		
		layout_select_department = (ViewGroup) findViewById(R.id.layout_select_department);
		layout_select_department.setOnClickListener(this);
		
		select_department = (TextView)findViewById(R.id.select_department);
		tvStatics = (TextView) findViewById(R.id.tvStatics);
		tvSelectDoctor = (EditText) findViewById(R.id.tvSelectDoctor);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, including after the camera screen, so the thumbnails
		// match the current path list.
		if (status == 2) {
			initImageViews();
		}else if(status == 1){
			layout.setVisibility(View.GONE);
		}	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnSubmit:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
			// Toggles the soft keyboard before validation so a toast is not hidden behind it.
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			// Checks run in order, over length, then under 5 characters of untrimmed text, then
			// missing department, e.g. 201 characters gives remainCount -1 and the length toast.
			if(remainCount < 0){
				KKHelper.showToast("字数超出限制");
			}else if(edt_askdoctor.getText().toString().length() < 5){
				KKHelper.showToast("请至少输入5个字符");
			}
			else if(departmentId == null){
				KKHelper.showToast("请选择科室");
			}else{
				// 缓存所选病人
				try {
					if (familyMememberEntity!=null) {
				        SharedPreferences sp = getSharedPreferences(LOGIN_SP, Context.MODE_PRIVATE);
				        SharedPreferences.Editor editor = sp.edit();
				        editor.putString(BizLayer.getInstance().getUserModule().getCurrentAccount().getLoginName() + "_saved_family_id", familyMememberEntity.getFamilyMemberId());
				        editor.commit();
					}
				} catch (Exception e) {
				}
				
				// Status 2 uploads photos first; any other status composes straight away with no
				// attachments.
				if(status == 2){
					uploadPicturesThenSubmitMedicalcase();
				}
				else{
					doComposeMedicialCase(null);
				}
			}
			break;
		case R.id.layout_select_family:
			Intent intent = new Intent(ComposeActivity.this,
					FamilyActivity.class);
			// The picker is expected to answer request 21 with result code 37 and a "family" row
			// id, as checked in onActivityResult.
			intent.putExtra("STATE_TYPE", 3);
			startActivityForResult(intent, 21);
			break;
		case R.id.layout_select_department:
			Intent intentSelectDepartment = new Intent(ComposeActivity.this, ChooseDepartmentActivity.class);
			startActivityForResult(intentSelectDepartment, REQUEST_CODE_SELECT_DEPARTMENT);
			break;
		}
	}

	
	TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Uses the full current text length, e.g. 195 characters leave 5 (gray), 203 leave
                // -3 (red).
                remainCount = MAX_CONTENT_SIZE - edt_askdoctor.getText().toString().length();
                tvStatics.setText(remainCount + "");
                if (remainCount < 0) {
                    tvStatics.setTextColor(Color.RED);
                }else {
                    tvStatics.setTextColor(Color.GRAY);
                }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            
        }
};
	
	private void showCustomDialog() {
		progressDialog = new KKHelper();
	}

	public void uploadPicturesThenSubmitMedicalcase() {
		// Disables submit to block a second tap while uploading; it is re-enabled on upload
		// failure or when there are no usable photos.
		btnSubmit.setClickable(false);
		List<String> paths = setPathWithoutFile();
		// Only paths that had the "file:/" prefix survive setPathWithoutFile, so a list with no
		// such paths counts as no photos.
		if (paths != null && paths.size()>0) {
            pd = KKHelper.showProgreeDialog(ComposeActivity.this);
				BizLayer.getInstance().getMedicalcaseModule()
						.uploadFiles(this, paths, new OnMassUploadTaskDoneListener() {

							@Override
							public void onMassUploadTaskDone(
									String uploadedAttachmentIds) {
								pd.dismiss();
									// The button stays disabled here because doComposeMedicialCase
									// takes over and re-enables it only on failure.
									doComposeMedicialCase(uploadedAttachmentIds);
							}

							@Override
							public void onMassUploadTaskFailure() {
								pd.dismiss();
									btnSubmit.setClickable(true);
							}

						});
		} else {
			btnSubmit.setClickable(true);
			KKHelper.showToast("请至少提供一张照片");
		}
	}

	protected void doComposeMedicialCase(String paths) {
		// Also disables the button on the text-only path, which does not pass through
		// uploadPicturesThenSubmitMedicalcase.
		btnSubmit.setClickable(false);
		String type = "1";// 1代表常规，2代表拍照
		if (status == 2) {
			type = "2";
		}
		// "0" is sent when no patient was chosen or restored.
		String familyMemberId = "0";
		if (familyMememberEntity!=null) {
			familyMemberId = familyMememberEntity.getFamilyMemberId();
		}
		String doctorToken = null;
		// A blank doctor field is sent as null rather than an empty string.
		if(tvSelectDoctor.getText().toString().trim().length() >0){
			doctorToken = tvSelectDoctor.getText().toString().trim();
		}
		BizLayer.getInstance().getMedicalcaseModule()
				.composeMedicialCase(this,edt_askdoctor.getText().toString(),
						paths ,type,departmentId,familyMemberId,doctorToken, new UploadMedicalcaseHandler() {

							@Override
							public void onUploadMeadicalcaseSuccess(String medicalcaseId) {
								finishCaseHistory(medicalcaseId);
							}

							@Override
							public void onUploadMeadicalcaseFailure() {
								// Lets the user retry after a failed compose; on success the
								// activity finishes instead.
								btnSubmit.setClickable(true);
							}

						});
	}

	/**
	 * 去掉file:/这样的前缀
	 */
	private List<String> setPathWithoutFile() {
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < UpLoadPhotoPaths.getInstance().getPaths().size(); i++) {
			String filePath = UpLoadPhotoPaths.getInstance().getPaths().get(i);
			if(filePath.contains("file:/")){
				filePath = filePath.substring(6, filePath.length());
				paths.add(filePath);
			}
		}
		return paths;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 21 && resultCode == 37
				&& data != null) {
			// The picker returns a database row id; with the default 0, the loaded entity may be
			// null, and then the label is left unchanged.
			long pos = data.getLongExtra("family", 0);
			familyMememberEntity = DBLayer.getInstance().getDaoSession()
					.getFamilyMememberEntityDao().load(pos);
			if (familyMememberEntity != null) {
				KKHelper.showToast("添加病人成功");
				selectName.setText(familyMememberEntity.getNickname());
	}
		}
        // Setting departmentId here is what lets the submit check get past the department
        // requirement.
        if (requestCode == REQUEST_CODE_SELECT_DEPARTMENT && resultCode == ChooseDepartmentActivity.RESULT_CODE_SELECT_DEPARTMENT_OK && data != null ) {
        	departmentId = data.getStringExtra(ChooseDepartmentActivity.EXTRA_KEY_DEPARTMENT_ID);
        	String departmentName = data.getStringExtra(ChooseDepartmentActivity.EXTRA_KEY_DEPARTMENT_NAME);
        	select_department.setText(departmentName);
        }
	}

	private void finishCaseHistory(final String medicalcaseId) {
		// Status 1 opens the normal detail screen, any other status the pictured one. Both pass
		// the new case id under "message", the same key CommentsActivity reads.
		if(status == 1){
			Intent intent = new Intent(ComposeActivity.this,MedicalcaseNormalDetailActivity.class);	
			intent.putExtra("message", medicalcaseId);
			startActivity(intent);
			finish();
			KKHelper.showToast("上传问题成功");
		}else{
			Intent intent = new Intent(ComposeActivity.this,MedicalcasePicturedDetailActivity.class);	
			intent.putExtra("message", medicalcaseId);
			startActivity(intent);
			finish();
			KKHelper.showToast("上传病历成功");
		}
	}

}
