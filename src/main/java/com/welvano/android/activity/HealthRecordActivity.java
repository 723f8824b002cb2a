/*
 * Shows the signed-in user's health record. On creation and on every restart it posts a signed
 * request for the record details and fills a scroll view of text rows from the parsed reply.
 * loadData builds the parameter map, signs it, queues a Volley request and shows a progress
 * dialog. LoadDataListener or DataErrorListener then closes that dialog and either fills the rows,
 * opens a login prompt or shows a toast. Each row opens the screen for that part of the record,
 * and coming back from it reloads the data.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.HealthrecordBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the click listener itself so one switch in onClick serves every row, the back button
 * and the reload button.
 */
public class HealthRecordActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext;
	private TextView tv_name, tv_sex_age, tv_height_weight, tv_habit,
			tv_obstetrical_history, tv_operation, tv_family_disease,
			tv_drug_allergy, tv_food_allergy;
	private LinearLayout dialog;
	private RelativeLayout rl_layout;
	private LinearLayout no_net_layout;
	ScrollView ll_layout;
	/**
	 * Profile from the last reply that carried data; it stays null until one arrives and is passed
	 * as JSON to the base-info screen.
	 */
	private HealthrecordBean.Profile mProfile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_record);
		initView();
		loadData();
	}

	/**
	 * Runs when the user comes back from a screen opened by onClick, so changes made there are
	 * fetched again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		loadData();
	}

	/**
	 * Finds the views and wires the clicks. It must run before loadData, which reads
	 * no_net_layout, ll_layout and mContext, all set here.
	 */
	private void initView() {
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("健康档案");
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.ll_baseinfo).setOnClickListener(this);
		findViewById(R.id.ll_habit).setOnClickListener(this);
		findViewById(R.id.ll_obstetrical_history).setOnClickListener(this);
		findViewById(R.id.ll_operation).setOnClickListener(this);
		findViewById(R.id.ll_family_disease).setOnClickListener(this);
		findViewById(R.id.ll_drug_allergy).setOnClickListener(this);
		findViewById(R.id.ll_food_allergy).setOnClickListener(this);
		findViewById(R.id.btn_reload).setOnClickListener(this);
		ll_layout = (ScrollView) findViewById(R.id.ll_layout);
		// The record stays hidden until a reply with data arrives, and the response listener then
		// makes it visible.
		ll_layout.setVisibility(View.GONE);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_sex_age = (TextView) findViewById(R.id.tv_sex_age);
		tv_height_weight = (TextView) findViewById(R.id.tv_height_weight);
		tv_habit = (TextView) findViewById(R.id.tv_habit);
		tv_obstetrical_history = (TextView) findViewById(R.id.tv_obstetrical_history);
		tv_operation = (TextView) findViewById(R.id.tv_operation);
		tv_family_disease = (TextView) findViewById(R.id.tv_family_disease);
		tv_drug_allergy = (TextView) findViewById(R.id.tv_drug_allergy);
		tv_food_allergy = (TextView) findViewById(R.id.tv_food_allergy);

		mContext = this;
	}

	private void loadData() {
		int net_work_type = CheckNetUtils.getAPNType(mContext);
		// A type of -1 shows the no-network layout and sends no request; btn_reload calls loadData
		// again to retry.
		if (net_work_type == -1) {
			no_net_layout.setVisibility(View.VISIBLE);
			ll_layout.setVisibility(View.GONE);
		} else {
			// Starts from the UrlBuilder default parameters and adds the access token only when
			// logged in, so a guest request carries no token.
			Map<String, String> map = new HashMap<String, String>();
			map.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				map.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}
			// The sign is computed before it is put in the map, so it covers the default
			// parameters and the token but not itself.
			String sign = SignUtil.getFialSign(map);
			map.put("sign", sign);
			UrlBuilder.getInstance().showUrl("uc/healthrecord/details", map);
			// Posts the map to the details endpoint and parses the body as HealthrecordBean; the
			// reply comes back through the two listeners built below.
			GsonRequestPost<HealthrecordBean> grq = new GsonRequestPost<HealthrecordBean>(
					UrlBuilder.getInstance().makeRequest(
							"uc/healthrecord/details"), HealthrecordBean.class,
					null, LoadDataListener(), DataErrorListener(), map);
			BaseApplication.AddRequestToQueue(grq);
			// Kept in a field because whichever listener runs must close it; each loadData call
			// replaces it.
			dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
		}
	}

	private Response.Listener<HealthrecordBean> LoadDataListener() {
		return new Response.Listener<HealthrecordBean>() {

			@Override
			public void onResponse(HealthrecordBean response) {
				// Closed first so the dialog goes away on every reply code, including the login
				// and toast branches.
				ProgressDialogUtils.Close(dialog, rl_layout);
				int code = response.code;
				// Code 0 with a null data field leaves the screen as it was, so on first load the
				// record stays hidden.
				if (code == 0) {
					if (null != response.data) {
						ll_layout.setVisibility(View.VISIBLE);
						no_net_layout.setVisibility(View.GONE);
						String name, sex, habit, obstetrical_history, operation, family_disesase, drugallergy, foodAllergy;
						mProfile = response.data.profile;
						name = mProfile.truename;
						tv_name.setText(name);
						sex = "";
						// Any gender other than 1 gets the second label, for example 0 or 2.
						if (mProfile.gender == 1) {
							sex = "男";
						} else {
							sex = "女";
						}
						tv_sex_age.setText("  " + sex + "  " + mProfile.age
								+ "岁");
						// A weight above 150 is shown as 0 kg; the reset writes into mProfile, so
						// the base-info screen receives the 0 as well.
						if (mProfile.weight > 150) {
							mProfile.weight = 0;
						}
						tv_height_weight.setText(mProfile.height + "cm  "
								+ mProfile.weight + "kg");

						// 生活习惯
						habit = "";
						// Joins the names with the separator after all but the last, so A, B, C
						// becomes A、B、C. An empty list leaves the string empty and the placeholder
						// text is shown. The five sections below repeat this pattern.
						for (int i = 0; i < response.data.habits.size(); i++) {
							if (response.data.habits.size() - 1 == i) {
								habit += response.data.habits.get(i).name;
							} else {
								habit += response.data.habits.get(i).name + "、";
							}
						}
						if (habit.equals("")) {
							tv_habit.setText("未填写");
						} else {
							tv_habit.setText(habit);
						}

						// 生育史
						obstetrical_history = "";
						for (int i = 0; i < response.data.obstericalhistory.size(); i++) {
							if (response.data.obstericalhistory.size() - 1 == i) {
								obstetrical_history += response.data.obstericalhistory
										.get(i).name;
							} else {
								obstetrical_history += response.data.obstericalhistory
										.get(i).name + "、";
							}
						}
						if (obstetrical_history.equals("")) {
							tv_obstetrical_history.setText("未填写");
						} else {
							tv_obstetrical_history
									.setText(obstetrical_history);
						}
						// 手术创伤史
						operation = "";
						for (int i = 0; i < response.data.ops.size(); i++) {
							if (response.data.ops.size() - 1 == i) {
								operation += response.data.ops.get(i).name;
							} else {
								operation += response.data.ops.get(i).name + "、";
							}
						}
						if (operation.equals("")) {
							tv_operation.setText("未填写");
						} else {
							tv_operation.setText(operation);
						}
						// 家族病史
						family_disesase = "";
						for (int i = 0; i < response.data.familialdisease.size(); i++) {
							if (response.data.familialdisease.size() - 1 == i) {
								family_disesase += response.data.familialdisease
										.get(i).name;
							} else {
								family_disesase += response.data.familialdisease
										.get(i).name + "、";
							}
						}
						if (family_disesase.equals("")) {
							tv_family_disease.setText("未填写");
						} else {
							tv_family_disease.setText(family_disesase);
						}
						// 药物过敏
						drugallergy = "";
						for (int i = 0; i < response.data.drugallergy.size(); i++) {
							if (response.data.drugallergy.size() - 1 == i) {
								drugallergy += response.data.drugallergy.get(i).name;
							} else {
								drugallergy += response.data.drugallergy.get(i).name
										+ "、";
							}
						}
						if (drugallergy.equals("")) {
							tv_drug_allergy.setText("未填写");
						} else {
							tv_drug_allergy.setText(drugallergy);
						}
						// 食物过敏
						foodAllergy = "";
						// The food allergy row is filled from the contactantallergy list of the
						// reply.
						for (int i = 0; i < response.data.contactantallergy.size(); i++) {
							if (response.data.contactantallergy.size() - 1 == i) {
								foodAllergy += response.data.contactantallergy
										.get(i).name;
							} else {
								foodAllergy += response.data.contactantallergy
										.get(i).name + "、";
							}
						}
						if (foodAllergy.equals("")) {
							tv_food_allergy.setText("未填写");
						} else {
							tv_food_allergy.setText(foodAllergy);
						}
					}
				} else {
					// Codes 10001 and 10002 open the login prompt instead of a toast; any other
					// nonzero code shows the server message.
					if (code == 10001 || code == 10002) {
						ShowLoginUtils.showLogin(mContext, 2);
					} else {
						ToastUtils.ShowShort(mContext, response.message);
					}
				}
			}
		};
	}

	/**
	 * On any Volley error only a toast is shown, and the visibility of the record and no-network
	 * layouts is left as it was.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(mContext, R.string.network_failed);
			}
		};
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_baseinfo:
			// Only the base-info screen receives data, the current profile as JSON under the
			// profile key; the other screens are started with no extras.
			startActivity(new Intent(HealthRecordActivity.this,
					BaseInfoActivity.class).putExtra("profile",
					new Gson().toJson(mProfile)));
			break;
		// 生活习惯
		case R.id.ll_habit:
			startActivity(new Intent(HealthRecordActivity.this,
					PersonHabbitActivity.class));
			break;
		// 生育史
		case R.id.ll_obstetrical_history:
			startActivity(new Intent(HealthRecordActivity.this,
					MarriedHistoryActivity.class));
			break;
		case R.id.ll_operation:
			startActivity(new Intent(HealthRecordActivity.this,
					SurgicalTraumaActivity.class));
			break;
		case R.id.ll_family_disease:
			startActivity(new Intent(HealthRecordActivity.this,
					FamilyDiseaseHistoryActivity.class));
			break;
		// 药物过敏
		case R.id.ll_drug_allergy:
			startActivity(new Intent(HealthRecordActivity.this,
					DrugAllergyActivity.class));
			break;
		// 食物过敏
		case R.id.ll_food_allergy:
			startActivity(new Intent(HealthRecordActivity.this,
					FoodAllergyActivity.class));
			break;
		// Retries after a failed check or request; loadData tests the network type again before
		// sending anything.
		case R.id.btn_reload:
			loadData();
			break;
		default:
			break;
		}
	}
}
