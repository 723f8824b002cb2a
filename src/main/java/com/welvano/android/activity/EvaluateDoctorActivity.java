/*
 * Lets a logged-in user rate a doctor. onCreate reads the case id, doctor id, name and photo URL
 * from the launching Intent, then loadData fetches the rating tags, which MyAdapter shows as a
 * checkbox list. Ticking a box appends its 1-based number to the shared options string, and
 * textWatcher caps the thanks text at 200 characters. The submit button then sends options and the
 * text through suggestData. Both requests use one Volley queue and share the dialog field, which
 * each listener closes when its reply or error arrives.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.MyListView;
import com.welvano.data.SuggestData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.facebook.controller.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EvaluateDoctorActivity extends BaseActivity implements
		View.OnClickListener {
	private String caseId;
	private long doctorId;
	private String doctorName;
	/**
	 * Comma-terminated list of 1-based tag numbers built by the checkbox listeners, for example
	 * "1,3," after ticking the first and third rows. It starts empty, so onClick refuses to submit
	 * until a tag is ticked.
	 */
	private String options = "";
	/**
	 * Holds the most recently shown progress dialog. loadData and suggestData both overwrite it,
	 * and the listeners and onDestroy close whatever it refers to at that moment.
	 */
	private ProgressDialog dialog;
	private ImageView iv_back, iv_head;
	private TextView tv_doctor_name, tv_doctor_rank, tv_doctor_name1,
			tv_et_count;
	private EditText et_thanks;
	private MyListView lv_evaluate_doctor;
	private Button btn_submit;
	private MyAdapter mAdapter;
	private ArrayList<SuggestData.Suggest> datas;
	private RequestQueue mRequestQueue;
	private AppContext app;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private String doctorImgUrl;
	private RelativeLayout rl_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Makes the window pan rather than resize when the keyboard opens over the text box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_doctor);
		// initView must run first, because the text views and image view filled in below are
		// looked up there.
		initView();
		Intent intent = getIntent();
		caseId = intent.getStringExtra("caseId");
		// A missing doctorId extra reads as 0.
		doctorId = intent.getLongExtra("doctorId", 0);
		tv_doctor_name.setText(intent.getStringExtra("doctorName"));
		tv_doctor_name1.setText(intent.getStringExtra("doctorName"));
		imageLoader.displayImage(intent.getStringExtra("doctorImgUrl"),
				iv_head, DisplayOptions.getOption());
		// The queue has to exist before loadData, which adds the tag request to it.
		mRequestQueue = Volley.newRequestQueue(this);
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProgressDialogUtils.Close(dialog);
	}

	private void initView() {
		rl_layout = findViewById(R.id.rl_layout);
		iv_back = findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_head = findViewById(R.id.iv_doctor);
		tv_doctor_name = findViewById(R.id.tv_doctor_name);
		tv_doctor_rank = findViewById(R.id.tv_doctor_rank);
		tv_doctor_name1 = findViewById(R.id.tv_doctor_name1);
		et_thanks = findViewById(R.id.et_thanks);
		tv_et_count = findViewById(R.id.tv_et_count);
		btn_submit = findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		lv_evaluate_doctor = findViewById(R.id.lv_evaluate_doctor);
		datas = new ArrayList<SuggestData.Suggest>();
		mAdapter = new MyAdapter();
		lv_evaluate_doctor.setAdapter(mAdapter);
		
		et_thanks.addTextChangedListener(textWatcher);
	}

	/**
	 * 提交数据
	 * 
	 * @param description
	 */
	private void suggestData(String description) {
		// Posts the rating only for a logged-in user and otherwise just shows a toast. The access
		// token and the free text are URL-encoded before going into the map, while doctor id, case
		// id and options go in as they are. UrlBuilder turns the map into the URL, so GsonRequest
		// gets null as its own params.
		app = (AppContext) getApplication();
		if (app.isLogin()) {

			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "doctor.adddoctorthanks");

			String accesstoken = URLEncoderUtils.encoder(app.getLoginInfo().accesstoken);
			params.put("accesstoken", accesstoken);
			params.put("doctoruserid", "" + doctorId);
			params.put("askid", "" + caseId);
			params.put("options", options);
			params.put("description", URLEncoderUtils.encoder(description));
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<SuggestData> gsonRequest = new GsonRequest<SuggestData>(
					url, SuggestData.class, null, getSuggestListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
			// Volley delivers replies on the main thread, so the dialog is stored here before the
			// listener that closes it can run.
			dialog = ProgressDialogUtils.showDialog(this, "正在请求数据，请稍等....");
		} else {
			ToastUtil.showToast(this, "你还没有登录，请登录后再评价医生");
		}

	}

	private Response.Listener<SuggestData> getSuggestListener() {

		return new Response.Listener<SuggestData>() {

			@Override
			public void onResponse(SuggestData response) {
				Toast.makeText(
						EvaluateDoctorActivity.this,
						new StringBuilder().append(response.msg).toString(),
						Toast.LENGTH_SHORT).show();
				// The dialog is closed on success, on any server code and on a network error;
				// onDestroy closes whatever dialog is held then.
				ProgressDialogUtils.Close(dialog);
				// Code 1 closes the screen and code 4 opens the login prompts anchored on
				// rl_layout. Any other code leaves the screen open after the server message is
				// shown.
				if (response.code == 1) {
					// 成功接口
					finish();
				} else if (response.code == 4) {
					// 新增用户验证未通过
					Utils.showGoLoginDialog(EvaluateDoctorActivity.this);
					ShowLoginUtils.showLogin(EvaluateDoctorActivity.this, rl_layout);
				}
			}
		};
	}

	/**
	 * 获取评价标签
	 */
	private void loadData() {

		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "doctor.getpatientadvicetype");
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<SuggestData> gsonRequest = new GsonRequest<SuggestData>(
				url, SuggestData.class, null, getSuggestListListener(),
				DataErrorListener());
		mRequestQueue.add(gsonRequest);
		dialog = ProgressDialogUtils.showDialog(this, "正在请求数据，请稍等....");
	}

	private Response.Listener<SuggestData> getSuggestListListener() {

		return new Response.Listener<SuggestData>() {

			@Override
			public void onResponse(SuggestData response) {
				Log.d("SolutionsCaseActivity", ".......................");
				if (response.code == 1) {
					// The field is replaced rather than filled, which works because MyAdapter
					// reads datas on every call. notifyDataSetChanged then redraws the list with
					// the new tags.
					datas = response.data;
					mAdapter.notifyDataSetChanged();

				} else {
					Toast.makeText(
							EvaluateDoctorActivity.this,
							new StringBuilder().append(response.msg).toString(),
							Toast.LENGTH_SHORT).show();
				}
				ProgressDialogUtils.Close(dialog);
			}
		};
	}

	/**
	 * Shared by both requests: any Volley error shows the generic network toast and closes the
	 * current dialog.
	 */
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

	// 单击事件集合
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:// 关闭当前页面
			finish();
			break;
		case R.id.btn_submit:// 提交评价
			// 评价内容
			String advice = et_thanks.getText().toString().trim();
			// Submission needs at least one ticked tag, but the text itself may be empty after
			// trimming.
			if (options == null || options.equals("")) {
				ToastUtils.ShowShort(this, "请选择评价");
				return;
			}
			suggestData(advice);
			break;
		default:
			break;
		}
	}

	// 文本内容输入监听
	TextWatcher textWatcher = new TextWatcher() {
		// The full text captured in onTextChanged, read again in afterTextChanged to check its
		// length.
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_thanks.getSelectionStart();
			editEnd = et_thanks.getSelectionEnd();
			// Above 200 characters, this removes the one character just before the cursor and
			// writes the shorter text back. For example, typing a 201st character at the end
			// deletes index 200 to 201.
			if (temp.length() > 200) {
				Toast.makeText(EvaluateDoctorActivity.this, "你输入的字数已经超过了限制！",
						Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				// setText makes this watcher fire again on the shortened text, and the cursor is
				// restored to where the deleted character was afterwards.
				et_thanks.setText(s);
				et_thanks.setSelection(tempSelection);
			} else {
				// Within the limit, the counter shows the current length, e.g. 57/200.
				tv_et_count.setText(temp.length() + "/200");
			}
		}
	};

	/**
	 * 适配器
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count follows whatever list datas points to now, which stays empty until the
			// tag request succeeds.
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(EvaluateDoctorActivity.this)
						.inflate(R.layout.item_list_evaluate_doctor, null);
				holder.tv =  convertView
						.findViewById(R.id.tv_item_list_agree_suggestion);
				holder.cb =  convertView
						.findViewById(R.id.rb_item_list_agree_suggestion);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv.setText(datas.get(position).name);
			// A new listener is set on every bind, so a recycled row edits options for its current
			// position. The stored number is position + 1, so the first row adds "1,".
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						options = options + (position + 1) + ",";
					}else{
						// Unticking removes that number and its comma, e.g. "1,3," becomes "3,"
						// when the first row is cleared.
						options = options.replace((position + 1) + ",", "");
					}
					
				}
			});

			return convertView;
		}

		/**
		 * Keeps the row's label and checkbox in the view tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView tv;
			CheckBox cb;
		}
	}
}
