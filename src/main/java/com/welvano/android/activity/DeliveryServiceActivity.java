/*
 * Collects a patient's name, sex and phone plus a list of medicines, then submits them as one
 * delivery order. Medicines, the sex choice and edited quantities come back from other screens
 * through onActivityResult, keyed by request codes 10, 200 and 100. They are held in med_list,
 * which the adapter displays and whose size decides whether the placeholder or the list is
 * visible. The adapter calls back into changeMedicineNum and updateNum; a quantity that would
 * reach zero goes through currentItem and a confirm dialog that removes the item or resets it to
 * 1. Submitting validates the fields, converts the list to JSON and posts it with the login token.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welvano.adapter.MedicineInfoAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.welvano.data.CommitAskBean;
import com.welvano.data.MedicineInfoBean;
import com.welvano.data.MedicineInfoBeanForInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 送药服务页
 */
public class DeliveryServiceActivity extends BaseActivity implements
		View.OnClickListener, MedicineInfoAdapter.NumListener {

	private TextView et_drugs;
	private EditText et_phone;
	/**
	 * Set only from the sex-picker result (request 200); it stays 0 until a choice comes back.
	 */
	private int sexType;// 0表示保密，1表示男，2表示女。
	private EditText et_name;// 姓名
	private EditText et_sex;// 性别
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;
	private Button btn_commit;
	LinearLayout ll_layout, bt_commit_add;
	ListView lv_view;
	MedicineInfoAdapter adapter;
	/**
	 * Shared with the adapter as its data and read by setLayoutViseable to choose which views to
	 * show.
	 */
	List<MedicineInfoBean> med_list = new ArrayList<MedicineInfoBean>();
	/**
	 * Attached to et_name only; it strips emoji and caps the name at 50 characters.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the latest text so afterTextChanged can check its length.
			temp = s;
			if (StringUtils.isContainEmoji(DeliveryServiceActivity.this,
					temp.toString())) {
				// setText re-enters this watcher with the replaced text, and the cursor is moved
				// to the end because setText resets it.
				et_name.setText(StringUtils.replaceEmoji(temp.toString()));
				et_name.setSelection(temp.toString().length());
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = et_name.getSelectionStart();
			editEnd = et_name.getSelectionEnd();
			// Removes the character just before the cursor plus any selection. For example, typing
			// a 51st character at the end gives start = end = 51, so delete(50, 51) drops it and
			// the cursor returns to 50. The setText call re-runs the watcher, which then sees 50
			// characters and stops.
			if (temp.length() > 50) {
				Toast.makeText(DeliveryServiceActivity.this,
						"你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart - 1;
				et_name.setText(s);
				et_name.setSelection(tempSelection);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delivery_service);
		// 初始化请求队列
		mRequestQueue = Volley.newRequestQueue(this);
		initView();
	}

	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.addTextChangedListener(textWatcher);
		et_sex = (EditText) findViewById(R.id.et_sex);
		// A null key listener stops typing into the field; tapping it opens the sex picker
		// instead.
		et_sex.setKeyListener(null);
		et_sex.setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_phone);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("送药服务");
		Utils.focusView(tv_title);
		// The toolbar's confirm view is reused as the history button, so the btn_confirm case in
		// onClick handles it.
		TextView tv_history = (TextView) findViewById(R.id.btn_confirm);
		tv_history.setVisibility(View.VISIBLE);
		tv_history.setText("历史");
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		bt_commit_add = (LinearLayout) findViewById(R.id.bt_commit_add);
		bt_commit_add.setOnClickListener(this);
		tv_history.setOnClickListener(this);
		et_drugs = (TextView) findViewById(R.id.et_drugs);
		et_drugs.setOnClickListener(this);
		lv_view = (ListView) findViewById(R.id.lv_view);
		adapter = new MedicineInfoAdapter(this, med_list);
		adapter.setListener(this);
		lv_view.setAdapter(adapter);
		// Starts in the empty-list state: placeholder shown, list and add button hidden.
		setLayoutViseable();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_commit:
			// The checks run in this order, and the first one that fails shows its toast and
			// stops, so only one message appears per tap.
			if (et_name.getText().toString().trim().length() == 0) {
				ToastUtils.ShowShort(getApplicationContext(), "请输入姓名");
				return;
			}
			if (et_sex.getText().toString().trim().length() == 0) {
				ToastUtils.ShowShort(getApplicationContext(), "请选择性别");
				return;
			}
			if (et_phone.getText().toString().trim().length() == 0) {
				ToastUtils.ShowShort(getApplicationContext(), "请输入联系电话");
				return;
			}
			if (med_list.size() == 0) {
				ToastUtils.ShowShort(getApplicationContext(), "请选择需要购买的药品");
				return;
			}
			ArrayList<MedicineInfoBeanForInt> list = new ArrayList<MedicineInfoBeanForInt>();
			for (int i = 0; i < med_list.size(); i++) {
				MedicineInfoBean medicineInfoBean = med_list.get(i);
				MedicineInfoBeanForInt medicineInfoBeanForInt = new MedicineInfoBeanForInt();
				// The server receives numeric ids, so each string id is parsed; an id that isn't a
				// number makes parseInt throw NumberFormatException here.
				medicineInfoBeanForInt.id = Integer
						.parseInt(medicineInfoBean.id);
				medicineInfoBeanForInt.name = medicineInfoBean.name;
				medicineInfoBeanForInt.num = medicineInfoBean.num;
				medicineInfoBeanForInt.unit = medicineInfoBean.unit;
				medicineInfoBeanForInt.remark = medicineInfoBean.remark;
				list.add(medicineInfoBeanForInt);
			}
			Gson gson = new Gson();
			String json = gson.toJson(list);
			Utils.logErro("kktest", json);
			commit(json);
			break;
		case R.id.et_sex:
			Intent intent1 = new Intent(this, ChooseSexActivity.class);
			// Request codes: 200 for sex, 10 for choosing a medicine, 100 for editing a quantity;
			// onActivityResult branches on these values.
			startActivityForResult(intent1, 200);
			break;
		case R.id.et_drugs:
			Intent intent = new Intent(this, SelectMedicineActivity.class);
			startActivityForResult(intent, 10);
			break;
		case R.id.bt_commit_add:
			Intent intents = new Intent(this, SelectMedicineActivity.class);
			startActivityForResult(intents, 10);
			break;
		case R.id.btn_confirm:// 历史
			startActivity(new Intent(this, CheckSubscribe4MedicineActivity.class));
			break;
		default:
			break;
		}
	}

	private void commit(String json) {
		AppContext app = (AppContext) getApplication();
		// When not logged in, nothing is sent and the login prompt is shown.
		if (app.isLogin()) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.putAll(UrlBuilder.getInstance().getDefaultParams());
			maps.put("action", "drugorder.submit");
			maps.put("username", et_name.getText().toString().trim());
			maps.put("sextype", sexType + "");
			maps.put("telephone", et_phone.getText().toString().trim());
			maps.put("drugjson", json);
			maps.put("accesstoken", app.getLoginInfo().accesstoken);
			UrlBuilder.getInstance();
			String url = "https://service.example/v2";
			GsonRequestPost<CommitAskBean> gsonRequest = new GsonRequestPost<CommitAskBean>(
					url, CommitAskBean.class, null,
					LoadCommitDataListener(), DataErrorListener(), maps);
			mRequestQueue.add(gsonRequest);
			// Both listeners close this dialog, whichever way the request ends.
			dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
		} else {
			Utils.showGoLoginDialog(this);
			ShowLoginUtils.showLogin(this, ll_layout);
		}
	}

	private Response.Listener<CommitAskBean> LoadCommitDataListener() {
		return new Response.Listener<CommitAskBean>() {

			@Override
			public void onResponse(CommitAskBean response) {
				ProgressDialogUtils.Close(dialog);
				Utils.logErro("kktest", response.msg + "..........");
				// Code 1 clears every input and the medicine list, then switches back to the
				// empty-list layout; code 4 asks for sign-in again; any other code only closes the
				// dialog and logs the message.
				if (response.code == 1) {// 成功
					ToastUtils.ShowShort(getApplicationContext(), response.msg);
					et_name.setText("");
					et_sex.setText("");
					et_phone.setText("");
					med_list.clear();
					setLayoutViseable();
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(DeliveryServiceActivity.this);
					ShowLoginUtils.showLogin(DeliveryServiceActivity.this,
							ll_layout);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}

	/**
	 * Tag 0 lowers and tag 1 raises the quantity of the item at position; e.g. 3 with tag 0
	 * becomes 2. Lowering from 1 does not store 0 but asks whether to delete the item. Any other
	 * tag leaves num at 0, which is then stored.
	 */
	@Override
	public void changeMedicineNum(int tag, int position) {
		MedicineInfoBean bean = med_list.get(position);
		int num = 0;
		if (tag == 0) {// 减
			if (bean.num == 1) {
				currentItem = position;
				showDialog();
				return;
			} else {
				num = bean.num - 1;
			}
		} else if (tag == 1) {// 加
			num = bean.num + 1;
		}
		bean.num = num;
		adapter.setData(med_list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * A non-empty list shows the list and the add button and hides the placeholder; an empty one
	 * does the reverse. Call it after every change to the size of med_list.
	 */
	public void setLayoutViseable() {
		if (med_list.size() > 0) {
			et_drugs.setVisibility(View.GONE);
			ll_layout.setVisibility(View.VISIBLE);
			bt_commit_add.setVisibility(View.VISIBLE);
		} else {
			et_drugs.setVisibility(View.VISIBLE);
			ll_layout.setVisibility(View.GONE);
			bt_commit_add.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:// 选择药品
			Intent resultValue = new Intent();
			// A null intent changes nothing. Each returned pick is appended as a new row, even if
			// the same id is already listed.
			if (data != null) {
				MedicineInfoBean bean = new MedicineInfoBean();
				bean.id = data.getExtras().getString("id");
				bean.name = data.getExtras().getString("first_name");
				// The quantity arrives as a string under second_name and is parsed with
				// Integer.valueOf, which throws on non-numeric text.
				bean.num = Integer.valueOf(data.getExtras()
						.getString("second_name"));
				bean.unit = data.getExtras().getString("third_name");
				bean.remark = data.getExtras().getString("remark");
				med_list.add(bean);
				setLayoutViseable();
				adapter.setData(med_list);
				adapter.notifyDataSetChanged();
			}
			break;
		case 100:// 修改药品数量
			if (data != null) {
				int num = data.getExtras().getInt("num");
				int position = data.getExtras().getInt("position");
				currentItem = position;
				// A quantity of 0 from the edit screen is not stored; currentItem is set first so
				// the delete dialog acts on this row.
				if (num == 0) {
					showDialog();
					return;
				}
				MedicineInfoBean bean = med_list.get(position);
				bean.num = num;
				adapter.setData(med_list);
				adapter.notifyDataSetChanged();
			}
			break;
		case 200:
			if (data != null) {
				// 1 shows male, 2 shows female, and any other value, including 0, shows "保密".
				sexType = data.getExtras().getInt("sexId");
				if (sexType == 1) {
					et_sex.setText("男");
				} else if (sexType == 2) {
					et_sex.setText("女");
				} else {
					et_sex.setText("保密");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Row targeted by the delete dialog; it is set just before each showDialog call.
	 */
	int currentItem;

	/**
	 * Confirm removes the row at currentItem and refreshes the layout. Cancel sets its quantity to
	 * 1, the smallest kept value, whatever it was before.
	 */
	private void showDialog() {
		new AlertDialog(this).builder().setTitle("是否删除该药品？")
				.setCancelable(true)
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MedicineInfoBean bean = med_list.get(currentItem);
						med_list.remove(bean);
						setLayoutViseable();
						adapter.setData(med_list);
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						MedicineInfoBean bean = med_list.get(currentItem);
						bean.num = 1;
						adapter.setData(med_list);
						adapter.notifyDataSetChanged();
					}
				}).show();
	}

	/**
	 * Opens the quantity editor with the row's position and current count; the result returns
	 * under request code 100.
	 */
	@Override
	public void updateNum(int position) {
		Intent intent = new Intent(this, UpdateMedicineNumActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("num", med_list.get(position).num);
		startActivityForResult(intent, 100);
	}
}
