/*
 * Shows a doctor's page with three tabs swapped into one frame, and lets a logged-in user add or
 * remove the doctor as a favourite. onCreate reads the doctor id from the intent, shows the
 * about-doctor fragment first, and wires the radio group so that each tab puts one of three
 * fragments in the frame; each fragment is made once. Tapping the collect icon sends an add or
 * cancel request, chosen by the static isCollect flag. The response listener flips that flag and
 * the icon only when the server answers code 1. setCollect, the AboutDoctorFragment callback, sets
 * the starting flag, the icon and the header text.
 */
package com.welvano.android.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.Item;
import com.welvano.data.SolutionDetail;
import com.welvano.fragment.AboutDoctorFragment;
import com.welvano.fragment.MyrelativeFragment;
import com.welvano.fragment.SolutionFragment;

import java.util.HashMap;
import java.util.Map;

public class DoctorActivity extends FragmentActivity implements
		View.OnClickListener, AboutDoctorFragment.OnCollectListener {
	private ImageView iv_back;
	private ImageView iv_share;
	private ImageView iv_collect;
	private RadioGroup rg_doctor;
	private FrameLayout fl_doctor;
	private AboutDoctorFragment aboutDoctorFragment;
	private MyrelativeFragment myrelativeFragment;
	private SolutionFragment solutionFragment;
	// 判断是否收藏
	public static boolean isCollect = false;

	private Item item;
	private RequestQueue mRequestQueue;
	private AppContext appContext;
	private LinearLayout ll_layout;
	private ProgressDialog dialog;
	/**
	 * Read from the "doctorId" extra, or 0 when the extra is absent, and sent as the id parameter
	 * of the favourite request.
	 */
	private long doctorId;
	private PopupWindow _popupWindow;
	private boolean isLoadComplete = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor);
		doctorId = getIntent().getLongExtra("doctorId", 0);
		// 添加首次进入时显示的页面
		aboutDoctorFragment = new AboutDoctorFragment(); // 医生信息
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fl_doctor, aboutDoctorFragment);
		transaction.commit();
		// The queue must exist before any tap on the collect icon, since collectCase adds to it
		// without a check.
		mRequestQueue = Volley.newRequestQueue(this);
		// Both fragments are built once here and reused on every tab switch, so a tab keeps the
		// same fragment instance across replace calls.
		myrelativeFragment = new MyrelativeFragment(); // 相关病例
		solutionFragment = new SolutionFragment(); // 快康问题
		initView();
		loadData();
	}

	public long getDoctorId() {
		return doctorId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a progress dialog still open from a pending favourite request, so it is not left
		// attached to a destroyed window.
		ProgressDialogUtils.Close(dialog);
	}

	private void loadData() {
	}

	private void initView() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		item = new Item();
		item.id = 1;
		item.title = "1";
		item.summary = "1";
		item.imgurl = "1";

		// doc_name and doc_jibie must be found before setCollect runs, since that callback writes
		// to them without a null check.
		doc_name = (TextView) findViewById(R.id.doc_name);
		doc_jibie = (TextView) findViewById(R.id.doc_jibie);

		fl_doctor = (FrameLayout) findViewById(R.id.fl_doctor);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(this);
		iv_collect = (ImageView) findViewById(R.id.iv_collect);
		iv_collect.setOnClickListener(this);
		rg_doctor = (RadioGroup) findViewById(R.id.rg_doctor);
		rg_doctor.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case replaces the frame's content rather than adding to it, so only one of
				// the three fragments is attached at a time.
				switch (checkedId) {
				case R.id.rb_docotor1:
					FragmentTransaction transaction = getSupportFragmentManager()
							.beginTransaction();
					transaction.replace(R.id.fl_doctor, aboutDoctorFragment);
					transaction.commit();
					break;

				case R.id.rb_docotor2:
					FragmentTransaction transaction2 = getSupportFragmentManager()
							.beginTransaction();
					transaction2.replace(R.id.fl_doctor, myrelativeFragment);
					transaction2.commit();
					break;

				case R.id.rb_docotor3:
					FragmentTransaction transaction3 = getSupportFragmentManager()
							.beginTransaction();
					transaction3.replace(R.id.fl_doctor, solutionFragment);
					transaction3.commit();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_collect:
			// The action is picked from the current flag: if the doctor is already collected the
			// cancel action is sent, otherwise the add action.
			if (isCollect) {
				collectCase("ask.canceldoctorfavorite");
			} else {
				collectCase("ask.adddoctorfavorite");
			}
			break;

		default:
			break;
		}
	}

	TextView doc_name;
	TextView doc_jibie;

	/**
	 * Builds a signed-in request for the given favourite action; when the user is not logged in it
	 * only shows a toast and sends nothing. On a response collectListener updates the state, and
	 * on a network failure DataErrorListener closes the dialog.
	 */
	private void collectCase(String action) {
		appContext = (AppContext) getApplication();
		if (appContext.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", action);
			params.put("id", String.valueOf(doctorId));
			// The access token is URL-encoded before it goes into the params that makeRequestV2
			// turns into the request URL.
			String accesstoken = URLEncoderUtils.encoder(appContext
					.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);

			String url = UrlBuilder.getInstance().makeRequestV2(params);

			GsonRequest<SolutionDetail> gsonRequest = new GsonRequest<SolutionDetail>(
					url, SolutionDetail.class, null, collectListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
			// The dialog is shown after the request is queued; it is closed by whichever listener
			// fires, or by onDestroy.
			dialog = ProgressDialogUtils
					.showDialog(this, "正在请求数据，请稍等....");
		} else {
			ToastUtils.ShowShort(this, "请登录之后再进行收藏");
		}
	}

	private Response.Listener<SolutionDetail> collectListener() {
		return new Response.Listener<SolutionDetail>() {
			@Override
			public void onResponse(SolutionDetail response) {
				Log.d("SolutionsCaseActivity", ".......................");
				ProgressDialogUtils.Close(dialog);
				// Code 1 means the action took effect, so the flag and icon are toggled; for
				// example, a collected doctor becomes uncollected and gets the nocollect icon.
				// Code 4 opens the login prompts, and any other code leaves the state alone. The
				// server message is shown as a toast in every case.
				if (response.code == 1) {
					if (isCollect) {
						isCollect = false;
						iv_collect.setImageResource(R.drawable.icon_nocollect);
					} else {
						iv_collect.setImageResource(R.drawable.icon_collected);
						isCollect = true;
					}
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(DoctorActivity.this);
					ShowLoginUtils.showLogin(DoctorActivity.this, ll_layout);
				}
				ToastUtils.ShowShort(DoctorActivity.this, response.msg);
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	@Override
	public void setCollect(boolean isCollect, String docterName,
			String docterJibie) {
		// Writes the shared static flag, so the next tap on the collect icon chooses add or cancel
		// from this value.
		DoctorActivity.isCollect = isCollect;
		if (isCollect) {
			// 已收藏
			iv_collect.setImageResource(R.drawable.icon_collected);

		} else {
			// 未收藏
			iv_collect.setImageResource(R.drawable.icon_nocollect);
		}
		// 设置界面上的名字和级别
		doc_name.setText(docterName);
		doc_jibie.setText(docterJibie);
	}
}
