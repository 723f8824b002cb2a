/*
 * Shows and edits one family member's profile inside RelativeDetailActivity. When the view is
 * created it loads the member's base info through the "fm.getbaseinfo" action and fills the
 * labels. The activity's save button then sends the displayed values back through
 * "fm.updatebaseinfo" and reloads them on success; sex, height, weight, address and birthday are
 * read back by parsing label text. Picker screens started with startActivityForResult return their
 * values to onActivityResult, which writes them into labels and fields. Family disease rows go to
 * the server: an add runs disease.edit, then updataInfo, then getInfo, and a swipe-delete runs
 * disease.delete. Vaccine, insurance, habit and women's-health values change only on screen, and
 * all requests share one Volley queue and one error listener.
 */
package com.welvano.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welvano.adapter.RelativeDiseaseAdapter;
import com.welvano.adapter.RelativeDiseaseAdapter_two;
import com.welvano.android.R;
import com.welvano.android.activity.AddInsuranceActivity;
import com.welvano.android.activity.AddVaccineActivity;
import com.welvano.android.activity.AdddiseaseActivity;
import com.welvano.android.activity.ChooseAddressActivity;
import com.welvano.android.activity.ChooseDateActivity;
import com.welvano.android.activity.ChooseDietActivity;
import com.welvano.android.activity.ChooseDrinkActivity;
import com.welvano.android.activity.ChooseDrugActivity;
import com.welvano.android.activity.ChooseFigureActivity;
import com.welvano.android.activity.ChooseJobActivity;
import com.welvano.android.activity.ChooseSexActivity;
import com.welvano.android.activity.ChooseSexlifeActivity;
import com.welvano.android.activity.ChooseSmokeActivity;
import com.welvano.android.activity.ChosseSportActivity;
import com.welvano.android.activity.EditWomanInfoActivity;
import com.welvano.android.activity.RelativeDetailActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.DeseaseAddData;
import com.welvano.data.DiseaseData;
import com.welvano.data.MyInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Handles the profile of the family member whose id the hosting RelativeDetailActivity reports. It
 * is the click listener for every picker row and add button wired in initView, and onClick routes
 * those taps by view id.
 */
@SuppressLint("ValidFragment") public class FamilyRelativeDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * One Volley queue per created view. Every request in this class is added to it, and onDestroy
     * stops it.
     */
    private RequestQueue mRequestQueue;
    private long destorytime;
    private ScrollView sc_doctor;
    private RelativeLayout rl_name;
    private RelativeLayout rl_sex;
    private RelativeLayout rl_job;
    private RelativeLayout rl_birthday;
    private TextView tv_birthday;
    private TextView tv_birthday_count;
    private TextView tv_job;
    private LinearLayout ll_woman;
    private TextView tv_adddefinedisease;
    private TextView tv_addvaccine;
    private TextView tv_addinsurance;
    private ImageView iv_addquestion_three;
    private ImageView iv_addwomanquestion;
    private ImageView iv_diet;
    private ImageView iv_sport;
    private ImageView iv_drink;
    private ImageView iv_smoke;
    private ImageView iv_sexlife;
    private ImageView iv_drug;
    private SwipeMenuListView lv_definedisease;
    private SwipeMenuListView lv_vaccine;
    private SwipeMenuListView lv_insurance;
    private RelativeDiseaseAdapter relativeDiseaseAdapter_definedisease;
    private RelativeDiseaseAdapter_two relativeDiseaseAdapter_vaccine;
    private RelativeDiseaseAdapter_two relativeDiseaseAdapter_insurance;
    /**
     * Family disease rows shown in lv_definedisease. LoadDataListener replaces this reference with
     * the server's list, and delDeseaseListener removes the row whose index is held in position.
     */
    private ArrayList<MyInfo.NowList> definedisease_data;
    /**
     * Vaccine names shown in lv_vaccine. The list starts with three fixed entries and changes only
     * on screen, through swipe-delete and results from AddVaccineActivity; no request here carries
     * it.
     */
    private ArrayList<String> vaccine_data;
    /**
     * Insurance names shown in lv_insurance. The list starts with three fixed entries and changes
     * only through swipe-delete and results from AddInsuranceActivity, and no request here sends
     * it.
     */
    private ArrayList<String> insurance_data;
    private TextView tv_hasdefinedisease;
    private TextView tv_hasvaccine;
    private TextView tv_hasinsurance;
    private TextView tv_sex;
    private TextView tv_menstruation;
    private RadioButton rb_Pregnancy;
    private RadioButton rb_unPregnancy;
    private TextView tv_pregnancy_count;//怀孕次数
    private TextView tv_induced_abortion;//引产数
    private TextView tv_prematurebirth;//早产数
    private TextView tv_birth;//生产数
    private TextView tv_abortion;//流产数
    private TextView tv_alive;//存活人数
    private TextView tv_diet;//饮食习惯
    private TextView tv_sport;//运动习惯
    private TextView tv_drink;//饮酒习惯
    private TextView tv_smoke;//吸烟习惯
    private TextView tv_sexlife;//性生活
    private TextView tv_drug;//用药
    private boolean isPregnancy;//是否怀孕
    /**
     * Filled from EditWomanInfoActivity's result in onActivityResult case 300 and copied into the
     * matching labels. updataInfo does not send any of these values.
     */
    private String menstruation_day;//末次月经
    private String pregnancy_count;//怀孕次数
    private String delivery_count;//生产数
    private String prematurebirth_count;//早产数
    private String induced_abortion_count;//引产数
    private String abortion_count;//流产数
    private String alive_count;//存活个数
    /**
     * Age in whole years, computed as the current calendar year minus the birth year. It is
     * recomputed both on load and when a new birth date is picked.
     */
    private int age;
    /**
     * Progress dialog opened by updataInfo. UpDataListener, LoadDataListener and the shared error
     * listener close it, so it may still be null when they run.
     */
    private ProgressDialog dialog;
    /**
     * Index of the disease row waiting for the server to confirm its deletion. The swipe handler
     * sets it and delDeseaseListener reads it, so a second swipe before the reply arrives
     * overwrites it.
     */
    private int position;
    /**
     * Family member id from the hosting activity. It is sent as "fmid" with every request.
     */
    private int fmid;
    private EditText et_name;
    /**
     * Sex code: 0 is 保密, 1 is 男, any other value shows 女. It is set on load and by the sex picker,
     * but updataInfo derives the sent value from tv_sex's text instead.
     */
    private int sexType;
    private static final int CHOOSE_JOB = 123;
    /**
     * Career id sent as "careerid". It becomes -1 when ChooseJobActivity returns no "jobId" extra.
     */
    private int jobId;
    private TextView tv_height;
    private TextView tv_weight;
    private TextView tv_bmi;
    /**
     * BMI last loaded or returned by ChooseFigureActivity. updataInfo sends this value as it is,
     * without recomputing it from height and weight.
     */
    private float bmi;
    private RelativeLayout rl_height;
    private RelativeLayout rl_weight;
    private RelativeLayout rl_bmi;
    private TextView tv_address;
    private TextView tv_no_disease;
    private TextView tv_fouse;

    /**
     * The order matters here. The queue and fmid must exist before loadData runs, because getInfo
     * uses both, and initView must run first because LoadDataListener writes into the views and
     * adapters it creates.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.relativedetailfragment, container, false);
        destorytime = System.currentTimeMillis();
        mRequestQueue = Volley.newRequestQueue(getActivity());
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        RelativeDetailActivity relativeDetailActivity = (RelativeDetailActivity)getActivity();
        fmid = relativeDetailActivity.getId();
        initView(content);
        loadData();
        return content;
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Stopping the queue halts its dispatchers, so requests still waiting are not delivered to
     * listeners of a fragment that is gone.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    private void initView(View content) {
        // The save button belongs to the activity. Calling setOnClickListener here replaces any
        // listener that view already had.
        final RelativeDetailActivity activity = (RelativeDetailActivity)getActivity();
        final TextView tvSave = activity.getTvSave();
        tvSave.setOnClickListener(new View.OnClickListener(){
            @Override public void onClick(View v) {
                // The button is disabled for 500 ms so that a quick double tap sends a single
                // update.
                tvSave.setClickable(false);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        tvSave.setClickable(true);
                    }
                }, 500);
                updataInfo();
            }
        });
        sc_doctor = (ScrollView)content.findViewById(R.id.sc_doctor);
        // The hidden text view takes focus at start so that et_name does not open focused.
        tv_fouse = (TextView)content.findViewById(R.id.tv_fouse);
        tv_fouse.setFocusable(true);
        tv_fouse.setFocusableInTouchMode(true);
        tv_fouse.requestFocus();
        et_name = (EditText)content.findViewById(R.id.et_name);
        tv_no_disease = (TextView)content.findViewById(R.id.tv_no_disease);
        tv_no_disease.setOnClickListener(this);
        tv_adddefinedisease = (TextView)content.findViewById(R.id.tv_adddefinedisease);
        tv_adddefinedisease.setOnClickListener(this);
        tv_address = (TextView)content.findViewById(R.id.tv_address);
        iv_addquestion_three = (ImageView)content.findViewById(R.id.iv_addquestion_three);
        iv_addquestion_three.setOnClickListener(this);
        tv_alive = (TextView)content.findViewById(R.id.tv_alive);
        tv_abortion = (TextView)content.findViewById(R.id.tv_abortion);
        tv_induced_abortion = (TextView)content.findViewById(R.id.tv_induced_abortion);
        tv_prematurebirth = (TextView)content.findViewById(R.id.tv_prematurebirth);
        tv_birth = (TextView)content.findViewById(R.id.tv_birth);
        tv_pregnancy_count = (TextView)content.findViewById(R.id.tv_pregnancy_count);
        tv_menstruation = (TextView)content.findViewById(R.id.tv_menstruation);
        rb_Pregnancy = (RadioButton)content.findViewById(R.id.rb_Pregnancy);
        rb_unPregnancy = (RadioButton)content.findViewById(R.id.rb_unPregnancy);
        rl_height = (RelativeLayout)content.findViewById(R.id.rl_height);
        rl_height.setOnClickListener(this);
        rl_weight = (RelativeLayout)content.findViewById(R.id.rl_weight);
        rl_weight.setOnClickListener(this);
        rl_bmi = (RelativeLayout)content.findViewById(R.id.rl_bmi);
        rl_bmi.setOnClickListener(this);
        tv_height = (TextView)content.findViewById(R.id.tv_height);
        tv_weight = (TextView)content.findViewById(R.id.tv_weight);
        tv_bmi = (TextView)content.findViewById(R.id.tv_bmi);
        rl_name = (RelativeLayout)content.findViewById(R.id.rl_name);
        rl_sex = (RelativeLayout)content.findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(this);
        rl_job = (RelativeLayout)content.findViewById(R.id.rl_job);
        rl_job.setOnClickListener(this);
        // The birthday row is found by the id rl_content, and onClick matches that same id to open
        // the date picker.
        rl_birthday = (RelativeLayout)content.findViewById(R.id.rl_content);
        rl_birthday.setOnClickListener(this);
        tv_birthday = (TextView)content.findViewById(R.id.tv_birthday);
        tv_birthday_count = (TextView)content.findViewById(R.id.tv_birthday_count);
        tv_sex = (TextView)content.findViewById(R.id.tv_sex);
        tv_job = (TextView)content.findViewById(R.id.tv_job);
        ll_woman = (LinearLayout)content.findViewById(R.id.ll_woman);
        iv_addwomanquestion = (ImageView)content.findViewById(R.id.iv_addwomanquestion);
        iv_addwomanquestion.setOnClickListener(this);
        tv_addvaccine = (TextView)content.findViewById(R.id.tv_addvaccine);
        tv_addvaccine.setOnClickListener(this);
        tv_addinsurance = (TextView)content.findViewById(R.id.tv_addinsurance);
        tv_addinsurance.setOnClickListener(this);
        iv_diet = (ImageView)content.findViewById(R.id.iv_diet);
        iv_diet.setOnClickListener(this);
        tv_diet = (TextView)content.findViewById(R.id.tv_diet);
        iv_sport = (ImageView)content.findViewById(R.id.iv_sport);
        iv_sport.setOnClickListener(this);
        tv_sport = (TextView)content.findViewById(R.id.tv_sport);
        iv_drink = (ImageView)content.findViewById(R.id.iv_drink);
        iv_drink.setOnClickListener(this);
        tv_drink = (TextView)content.findViewById(R.id.tv_drink);
        iv_smoke = (ImageView)content.findViewById(R.id.iv_smoke);
        iv_smoke.setOnClickListener(this);
        tv_smoke = (TextView)content.findViewById(R.id.tv_smoke);
        iv_sexlife = (ImageView)content.findViewById(R.id.iv_sexlife);
        iv_sexlife.setOnClickListener(this);
        tv_sexlife = (TextView)content.findViewById(R.id.tv_sexlife);
        iv_drug = (ImageView)content.findViewById(R.id.iv_drug);
        iv_drug.setOnClickListener(this);
        tv_drug = (TextView)content.findViewById(R.id.tv_drug);
        // initDelete creates the three lists and their adapters, which the load callback fills
        // later.
        initDelete(content);
    }

    /**
     * Builds the swipe-to-delete menus for the disease, vaccine and insurance lists and sets the
     * initial visibility of their "none" labels. Only disease deletions reach the server.
     */
    @SuppressLint("ClickableViewAccessibility") private void initDelete(View content) {
        // One creator is shared by all three lists. Each row gets a single red delete item, so the
        // only menu index a click can report is 0.
        SwipeMenuCreator creator = new SwipeMenuCreator(){
            @Override public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // 90 dp converted for the screen, for example 180 px at density 2.0.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        tv_hasdefinedisease = (TextView)content.findViewById(R.id.tv_hasdefinedisease);
        lv_definedisease = (SwipeMenuListView)content.findViewById(R.id.lv_definedisease);
        relativeDiseaseAdapter_definedisease = new RelativeDiseaseAdapter(getActivity());
        // The list starts empty, so the "none" label for diseases stays visible until the load
        // callback fills it.
        definedisease_data = new ArrayList<MyInfo.NowList>();
        relativeDiseaseAdapter_definedisease.setData(definedisease_data);
        lv_definedisease.setAdapter(relativeDiseaseAdapter_definedisease);
        lv_definedisease.setMenuCreator(creator);
        lv_definedisease.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener(){
            @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // The index is stored on the fragment rather than used here because the
                        // row is removed only in delDeseaseListener, after the server confirms.
                        FamilyRelativeDetailFragment.this.position = position;
                        delDesease(definedisease_data.get(position).id);
                        break;
                }
                return false;
            }
        });

        tv_hasvaccine = (TextView)content.findViewById(R.id.tv_hasvaccine);
        lv_vaccine = (SwipeMenuListView)content.findViewById(R.id.lv_vaccine);
        relativeDiseaseAdapter_vaccine = new RelativeDiseaseAdapter_two(getActivity());
        vaccine_data = new ArrayList<String>();
        vaccine_data.add("甲肝疫苗1");
        vaccine_data.add("甲肝疫苗2");
        vaccine_data.add("甲肝疫苗3");
        relativeDiseaseAdapter_vaccine.setData(vaccine_data);
        lv_vaccine.setAdapter(relativeDiseaseAdapter_vaccine);
        lv_vaccine.setMenuCreator(creator);
        lv_vaccine.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener(){
            @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Vaccine rows are removed locally at once. The "none" label is shown
                        // again when the last row goes.
                        String vaccineDesease = vaccine_data.get(position);
                        vaccine_data.remove(position);
                        relativeDiseaseAdapter_vaccine.notifyDataSetChanged();
                        if (vaccine_data.size() != 0) {
                            tv_hasvaccine.setVisibility(View.GONE);
                        } else {
                            tv_hasvaccine.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return false;
            }
        });
        tv_hasinsurance = (TextView)content.findViewById(R.id.tv_hasinsurance);
        lv_insurance = (SwipeMenuListView)content.findViewById(R.id.lv_insurance);
        relativeDiseaseAdapter_insurance = new RelativeDiseaseAdapter_two(getActivity());
        insurance_data = new ArrayList<String>();
        insurance_data.add("保险1");
        insurance_data.add("保险2");
        insurance_data.add("保险3");
        relativeDiseaseAdapter_insurance.setData(insurance_data);
        lv_insurance.setAdapter(relativeDiseaseAdapter_insurance);
        lv_insurance.setMenuCreator(creator);
        lv_insurance.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener(){
            @Override public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Insurance rows are deleted the same way as vaccine rows, locally and
                        // without a request.
                        String insurance = insurance_data.get(position);
                        insurance_data.remove(position);
                        relativeDiseaseAdapter_insurance.notifyDataSetChanged();
                        if (insurance_data.size() != 0) {
                            tv_hasinsurance.setVisibility(View.GONE);
                        } else {
                            tv_hasinsurance.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                return false;
            }
        });
        // At this point the disease list is empty, so its label shows, while the other two lists
        // hold three entries each, so theirs are hidden.
        if (definedisease_data.size() != 0) {
            tv_hasdefinedisease.setVisibility(View.GONE);
        } else {
            tv_hasdefinedisease.setVisibility(View.VISIBLE);
        }
        if (vaccine_data.size() != 0) {
            tv_hasvaccine.setVisibility(View.GONE);
        } else {
            tv_hasvaccine.setVisibility(View.VISIBLE);
        }
        if (insurance_data.size() != 0) {
            tv_hasinsurance.setVisibility(View.GONE);
        } else {
            tv_hasinsurance.setVisibility(View.VISIBLE);
        }
    }

    private void loadData() {
        getInfo();
    }

    /**
     * Requests the member's base info and disease history. The reply goes to LoadDataListener, and
     * failures go to DataErrorListener.
     */
    private void getInfo() {
        AppContext app = (AppContext)getActivity().getApplication();
        // When the user is not logged in, nothing is sent and the labels keep their layout
        // defaults.
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "fm.getbaseinfo");
            params.put("fmid", fmid + "");
            // The access token is URL-encoded before UrlBuilder turns the parameter map into the
            // request URL.
            params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
            String url = UrlBuilder.getInstance().makeRequestV2(params);
            GsonRequest<MyInfo> gsonRequest =
                new GsonRequest<MyInfo>(url, MyInfo.class, null, LoadDataListener(), DataErrorListener());
            mRequestQueue.add(gsonRequest);
        }
    }

    /**
     * Saves the profile from what the labels currently show. On success UpDataListener calls
     * getInfo, so the screen is redrawn from the server's copy.
     */
    private void updataInfo() {
        AppContext app = (AppContext)getActivity().getApplication();
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "fm.updatebaseinfo");
            params.put("fmid", fmid + "");
            params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
            params.put("name", URLEncoderUtils.encoder(et_name.getText().toString()));
            // This is the reverse of the mapping in LoadDataListener: 保密 gives 0, 男 gives 1, and
            // any other text gives 2.
            if (tv_sex.getText().toString().equals("保密")) {
                params.put("sex", 0 + "");
            } else if (tv_sex.getText().toString().equals("男")) {
                params.put("sex", 1 + "");
            } else {
                params.put("sex", 2 + "");
            }
            params.put("careerid", jobId + "");
            params.put("address", URLEncoderUtils.encoder(tv_address.getText().toString()));
            // The birth date is converted from the label's text by DataFormatUtils.dataToTime. The
            // label holds whatever the load or the date picker last wrote.
            params.put("birth",
                DataFormatUtils.dataToTime(tv_birthday.getText().toString()) + "");
            // Everything before the first "m" is kept, so "1.75m" gives "1.75". An empty label
            // gives an empty string.
            String height = tv_height.getText().toString().split("m")[0];
            Utils.logErro("kktest", height);
            params.put("height", height);
            // Everything before "kg" is kept, so "65.0kg" gives "65.0".
            String weight = tv_weight.getText().toString().split("kg")[0];
            Utils.logErro("kktest", weight);
            params.put("weight", weight);
            params.put("bmi", bmi + "");
            String url = UrlBuilder.getInstance().makeRequestV2(params);
            GsonRequest<MyInfo> gsonRequest =
                new GsonRequest<MyInfo>(url, MyInfo.class, null, UpDataListener(), DataErrorListener());
            mRequestQueue.add(gsonRequest);
            // The dialog opens after the request is queued. The success or error listener closes
            // it.
            dialog = ProgressDialogUtils.showDialog(getActivity(), "正在加载信息,请稍等...");
        }
    }

    /**
     * Asks the server to delete one disease record of this member. The row itself is removed in
     * delDeseaseListener, using position.
     */
    private void delDesease(long id) {
        AppContext app = (AppContext)getActivity().getApplication();
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "disease.delete");
            params.put("id", id + "");
            params.put("fmid", fmid + "");
            params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
            String url = UrlBuilder.getInstance().makeRequestV2(params);
            GsonRequest<DeseaseAddData> gsonRequest =
                new GsonRequest<DeseaseAddData>(url, DeseaseAddData.class, null, delDeseaseListener(),
                    DataErrorListener());
            mRequestQueue.add(gsonRequest);
        }
    }

    /**
     * Shared by every request in this class. It closes the dialog, even for requests that did not
     * open one, and shows the network failure toast.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener(){
            @Override public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog);
                ToastUtils.ShowShort(getActivity().getApplicationContext(), R.string.network_failed);
            }
        };
    }

    /**
     * Fills the screen from a "fm.getbaseinfo" reply. Code 1 means success and code 4 sends the
     * user to log in; any other code changes nothing.
     */
    private Response.Listener<MyInfo> LoadDataListener() {
        return new Response.Listener<MyInfo>(){
            @Override public void onResponse(MyInfo response) {
                ProgressDialogUtils.Close(dialog);
                if (response.code == 1) {
                    if (response.data != null) {
                        MyInfo.Userinfo userinfo = response.data.userinfo;
                        if (userinfo != null) {
                            et_name.setText(userinfo.name);
                            // The sex code is kept in sexType and also shown as text. 0 shows 保密,
                            // 1 shows 男, and every other value shows 女.
                            sexType = userinfo.sex;
                            if (userinfo.sex == 0) {
                                tv_sex.setText("保密");
                            } else if (userinfo.sex == 1) {
                                tv_sex.setText("男");
                            } else {
                                tv_sex.setText("女");
                            }
                            jobId = userinfo.careerid;
                            tv_job.setText(userinfo.career);
                            tv_address.setText(userinfo.address);
                            // DataFormatUtils.timeToData turns the server timestamp into a date
                            // string. The part before the first "-" is taken as the year.
                            String birthday = DataFormatUtils.timeToData(userinfo.birthday);
                            int year = Calendar.getInstance().get(Calendar.YEAR);
                            tv_birthday.setText(birthday);
                            String string = birthday.split("-")[0];
                            // Only the years are subtracted, so someone whose birthday is later
                            // this year is counted one year older. Integer.parseInt throws if the
                            // year part is not a number.
                            age = year - Integer.parseInt(string);
                            tv_birthday_count.setText("(" + age + ")岁");
                            // Float values print with a decimal point, so a height of 1.75 shows
                            // "1.75m" and a weight of 65 shows "65.0kg".
                            tv_height.setText(userinfo.height + "m");
                            tv_weight.setText(userinfo.weight + "kg");
                            bmi = userinfo.bmi;
                            // The bands are <16, 16–18.5, 18.5–24, 24–27, 27–30 and 30 or more,
                            // with each lower bound inclusive. For example, 22.5 shows "22.5(正常)",
                            // and exactly 24 falls into 超重.
                            if (bmi < 16) {
                                tv_bmi.setText(bmi + "(体重严重不足)");
                            } else if (bmi >= 16 && bmi < 18.5) {
                                tv_bmi.setText(bmi + "(体重过轻)");
                            } else if (bmi >= 18.5 && bmi < 24) {
                                tv_bmi.setText(bmi + "(正常)");
                            } else if (bmi >= 24 && bmi < 27) {
                                tv_bmi.setText(bmi + "(超重)");
                            } else if (bmi >= 27 && bmi < 30) {
                                tv_bmi.setText(bmi + "(肥胖)");
                            } else {
                                tv_bmi.setText(bmi + "(严重肥胖)");
                            }
                        }
                        // The disease rows come from genetichistory.nowlist, which must be
                        // non-null, because size() is called on it next.
                        definedisease_data = response.data.genetichistory.nowlist;
                        if (definedisease_data.size() > 0) {
                            // The adapter is given the same list object, so a later removal in
                            // delDeseaseListener changes what the adapter shows.
                            relativeDiseaseAdapter_definedisease.setData(definedisease_data);
                            relativeDiseaseAdapter_definedisease.notifyDataSetChanged();
                            tv_hasdefinedisease.setVisibility(View.GONE);
                            tv_no_disease.setVisibility(View.GONE);
                            // The add button reads 继续添加 when rows exist and 添加 when none do.
                            tv_adddefinedisease.setText("继续添加");
                        } else {
                            tv_hasdefinedisease.setVisibility(View.VISIBLE);
                            tv_adddefinedisease.setText("添加");
                        }
                    }
                } else if (response.code == 4) {
                    Utils.showGoLoginDialog(getActivity());
                    ShowLoginUtils.showLogin(getActivity(), sc_doctor);
                }
            }
        };
    }

    /**
     * Handles the disease.edit reply sent from onActivityResult case 400. On success it saves the
     * profile, whose own success reloads everything, including the new disease row.
     */
    private Response.Listener<DeseaseAddData> UpFamilyDiseaseDataListener() {
        return new Response.Listener<DeseaseAddData>(){
            @Override public void onResponse(DeseaseAddData response) {
                if (response.code == 1) {
                    Toast.makeText(getActivity(), "添加家族病史成功", Toast.LENGTH_SHORT).show();
                    updataInfo();
                } else if (response.code == 4) {
                    Utils.showGoLoginDialog(getActivity());
                    ShowLoginUtils.showLogin(getActivity(), sc_doctor);
                }
            }
        };
    }

    /**
     * Handles the disease.delete reply. On code 1 it drops the row at the index stored in position
     * and refreshes the adapter.
     */
    private Response.Listener<DeseaseAddData> delDeseaseListener() {
        return new Response.Listener<DeseaseAddData>(){
            @Override public void onResponse(DeseaseAddData response) {
                if (response.code == 1) {
                    Toast.makeText(getActivity(), "删除家族病史成功", Toast.LENGTH_SHORT).show();
                    definedisease_data.remove(position);
                    relativeDiseaseAdapter_definedisease.notifyDataSetChanged();
                    // When the last row is gone, the "no disease" label comes back and the add
                    // button returns to 添加.
                    if (definedisease_data.size() != 0) {
                        tv_hasdefinedisease.setVisibility(View.GONE);
                    } else {
                        tv_no_disease.setVisibility(View.VISIBLE);
                        tv_adddefinedisease.setText("添加");
                    }
                } else if (response.code == 4) {
                    Utils.showGoLoginDialog(getActivity());
                    ShowLoginUtils.showLogin(getActivity(), sc_doctor);
                }
            }
        };
    }

    private Response.Listener<DiseaseData> LoadFamilyDiseaseListener() {
        return new Response.Listener<DiseaseData>(){
            @Override public void onResponse(DiseaseData response) {

            }
        };
    }

    /**
     * Handles the "fm.updatebaseinfo" reply. The server's message is toasted for every code, and
     * only code 1 triggers a reload through getInfo.
     */
    private Response.Listener<MyInfo> UpDataListener() {
        return new Response.Listener<MyInfo>(){
            @Override public void onResponse(MyInfo response) {
                ProgressDialogUtils.Close(dialog);
                ToastUtils.ShowShort(getActivity(), response.msg);
                if (response.code == 1) {
                    getInfo();
                }
            }
        };
    }

    /**
     * Sizes a ListView tall enough to show every row, so it does not scroll inside a ScrollView.
     * It does nothing when the list has no adapter.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
            // whatever the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For example, three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Opens the picker that matches the tapped view. Request codes: 0 date, 100 height/weight/BMI,
     * 123 job, 200 sex, 300 women's info, 400 disease, 600 vaccine, 700 insurance, 801–806 habits,
     * 807 address.
     */
    @Override public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_diet:
                intent = new Intent(getActivity(), ChooseDietActivity.class);
                startActivityForResult(intent, 801);
                break;
            case R.id.rl_content:
                // Each row is disabled for 500 ms so a double tap does not start the picker twice.
                rl_birthday.setClickable(false);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        rl_birthday.setClickable(true);
                    }
                }, 500);
                intent = new Intent(getActivity(), ChooseDateActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.rl_sex:
                rl_sex.setClickable(false);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        rl_sex.setClickable(true);
                    }
                }, 500);
                intent = new Intent(getActivity(), ChooseSexActivity.class);
                // The current label text is passed under "sex".
                intent.putExtra("sex", tv_sex.getText().toString());
                startActivityForResult(intent, 200);
                break;
            case R.id.rl_job:
                rl_job.setClickable(false);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        rl_job.setClickable(true);
                    }
                }, 500);
                intent = new Intent(getActivity(), ChooseJobActivity.class);
                // CHOOSE_JOB is the only request code that onActivityResult checks inside its
                // RESULT_OK branch.
                startActivityForResult(intent, CHOOSE_JOB);
                break;
            case R.id.iv_addquestion_three:
                iv_addquestion_three.setClickable(false);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        iv_addquestion_three.setClickable(true);
                    }
                }, 500);
                intent = new Intent(getActivity(), ChooseAddressActivity.class);
                // The current address label is passed trimmed under "address".
                intent.putExtra("address", tv_address.getText().toString().trim());
                startActivityForResult(intent, 807);
                break;

            // The height, weight and BMI rows all start the same picker with the same extras and
            // request code 100.
            case R.id.rl_height:
                rl_height.setClickable(false);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        rl_height.setClickable(true);
                    }
                }, 500);
                intent = new Intent(getActivity(), ChooseFigureActivity.class);
                String weight = tv_weight.getText().toString().trim();
                String height = tv_height.getText().toString().trim();
                // The unit suffix is cut by length: 2 characters for "kg" and 1 for "m", so
                // "65.0kg" gives 65.0 and "1.75m" gives 1.75. If the text lacks that suffix or
                // holds no number, for example before the profile has loaded, 0 is passed.
                intent.putExtra("weight", parseFigure(weight, 2));
                intent.putExtra("height", parseFigure(height, 1));
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_weight:
                rl_weight.setClickable(false);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        rl_weight.setClickable(true);
                    }
                }, 500);
                intent = new Intent(getActivity(), ChooseFigureActivity.class);
                String weight2 = tv_weight.getText().toString().trim();
                String height2 = tv_height.getText().toString().trim();
                intent.putExtra("weight", parseFigure(weight2, 2));
                intent.putExtra("height", parseFigure(height2, 1));
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_bmi:
                rl_bmi.setClickable(false);
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        rl_bmi.setClickable(true);
                    }
                }, 500);
                intent = new Intent(getActivity(), ChooseFigureActivity.class);
                String weight3 = tv_weight.getText().toString().trim();
                String height3 = tv_height.getText().toString().trim();
                intent.putExtra("weight", parseFigure(weight3, 2));
                intent.putExtra("height", parseFigure(height3, 1));
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_no_disease:
                // The tap only shows the "none" label, and only while the disease list is empty.
                if (definedisease_data.size() == 0) {
                    tv_hasdefinedisease.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_adddefinedisease:
                intent = new Intent(getActivity(), AdddiseaseActivity.class);
                startActivityForResult(intent, 400);
                break;
            case R.id.iv_addwomanquestion:
                intent = new Intent(getActivity(), EditWomanInfoActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.tv_addvaccine:
                intent = new Intent(getActivity(), AddVaccineActivity.class);
                startActivityForResult(intent, 600);
                break;
            case R.id.iv_sport:
                intent = new Intent(getActivity(), ChosseSportActivity.class);
                startActivityForResult(intent, 802);
                break;
            case R.id.iv_drink:
                intent = new Intent(getActivity(), ChooseDrinkActivity.class);
                startActivityForResult(intent, 803);
                break;
            case R.id.iv_smoke:
                intent = new Intent(getActivity(), ChooseSmokeActivity.class);
                startActivityForResult(intent, 804);
                break;
            case R.id.iv_sexlife:
                intent = new Intent(getActivity(), ChooseSexlifeActivity.class);
                startActivityForResult(intent, 805);
                break;
            case R.id.iv_drug:
                intent = new Intent(getActivity(), ChooseDrugActivity.class);
                startActivityForResult(intent, 806);
                break;
            case R.id.tv_addinsurance:
                intent = new Intent(getActivity(), AddInsuranceActivity.class);
                startActivityForResult(intent, 700);
                break;

        }
    }

    /**
     * Writes a picker's returned values into the fields and labels. The outer switch is on the
     * result code, and only the RESULT_OK branch also checks the request code.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When no data comes back, nothing is changed and super is not called.
        if (data != null) {
            // the picker screens report which field they edited through the result code
            switch (resultCode) {
                case Activity.RESULT_OK:
                    switch (requestCode) {
                        case CHOOSE_JOB:
                            String job = data.getStringExtra("selectJob");
                            jobId = data.getIntExtra("jobId", -1);
                            tv_job.setText(job);
                            break;
                        // Every RESULT_OK reply except the job picker's lands here and is read as
                        // height, weight and BMI. A zero value leaves its label unchanged.
                        default:
                            float height = data.getExtras().getFloat("height");
                            if (height != 0) {
                                // For example, a returned height of 1.75 and weight of 65 set
                                // "1.75m" and "65.0kg".
                                tv_height.setText(height + "m");
                            }
                            float weight = data.getExtras().getFloat("weight");
                            if (weight != 0) {
                                tv_weight.setText(weight + "kg");
                            }
                            // The bmi field takes the returned value even when it is 0, while the
                            // label changes only for a non-zero value.
                            bmi = data.getExtras().getFloat("bmi");
                            String range = data.getExtras().getString("range");
                            if (bmi != 0) {
                                tv_bmi.setText(bmi + "(" + range + ")");
                            }
                            break;
                    }
                    break;
                case 0:
                    // The date arrives under "date". The literal 出生时间 leaves the birthday and age
                    // as they were.
                    String birthday = data.getExtras().getString("date");
                    if (!birthday.equals("出生时间")) {
                        int year = Calendar.getInstance().get(Calendar.YEAR);
                        tv_birthday.setText(birthday);
                        String string = birthday.split("-")[0];
                        // The age uses the same year-only subtraction as the load callback.
                        this.age = year - Integer.parseInt(string);
                        tv_birthday_count.setText("(" + this.age + ")岁");
                    }
                    break;
                case 200:
                    // The sex id is mapped as 1 to 男, 2 to 女 and anything else to 保密. Every branch
                    // hides ll_woman.
                    sexType = data.getExtras().getInt("sexId");
                    if (sexType == 1) {
                        tv_sex.setText("男");
                        ll_woman.setVisibility(View.GONE);
                    } else if (sexType == 2) {
                        tv_sex.setText("女");
                        ll_woman.setVisibility(View.GONE);
                    } else {
                        tv_sex.setText("保密");
                        ll_woman.setVisibility(View.GONE);
                    }
                    break;
                case 300:
                    isPregnancy = data.getExtras().getBoolean("isPregnancy");
                    // The two radio buttons mirror isPregnancy.
                    if (isPregnancy) {
                        rb_Pregnancy.setChecked(true);
                    } else {
                        rb_unPregnancy.setChecked(true);
                    }
                    String confinement_date = data.getExtras().getString("confinement_date");
                    menstruation_day = data.getExtras().getString("menstruation_day");
                    // The literal 年/月/日 leaves the menstruation label unchanged, while the value
                    // is still stored in the field.
                    if (!menstruation_day.equals("年/月/日")) {
                        tv_menstruation.setText(menstruation_day);
                    }
                    pregnancy_count = data.getExtras().getString("pregnancy_count");
                    tv_pregnancy_count.setText(pregnancy_count);
                    delivery_count = data.getExtras().getString("delivery_count");
                    tv_birth.setText(delivery_count);
                    prematurebirth_count = data.getExtras().getString("prematurebirth_count");
                    tv_prematurebirth.setText(prematurebirth_count);
                    induced_abortion_count = data.getExtras().getString("induced_abortion_count");
                    tv_induced_abortion.setText(induced_abortion_count);
                    abortion_count = data.getExtras().getString("abortion_count");
                    tv_abortion.setText(abortion_count);
                    alive_count = data.getExtras().getString("alive_count");
                    tv_alive.setText(alive_count);
                    break;
                // Builds a disease.edit request for this member from the picker's values. A reply
                // with code 1 saves and then reloads the profile.
                case 400:
                    int diseaseId = data.getExtras().getInt("diseaseId");
                    String name = data.getExtras().getString("name");
                    int age = data.getExtras().getInt("age");
                    String diseaseName = data.getExtras().getString("diseaseName");
                    int id = data.getExtras().getInt("id");
                    Utils.logErro("kktest", age + "..." + id + "..." + diseaseName + "..." + name + "..." + diseaseId);
                    AppContext app = (AppContext)getActivity().getApplication();
                    if (app.isLogin()) {
                        Map<String, String> params = new HashMap<>();
                        params.put("action", "disease.edit");
                        params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
                        params.put("diseaseid", "" + diseaseId);
                        // The server's "name" parameter gets diseaseName. The "name" extra is only
                        // logged.
                        params.put("name", URLEncoderUtils.encoder(diseaseName));
                        params.put("text", "");
                        params.put("type", "1");
                        params.put("fmid", fmid + "");
                        // The "id" extra is sent as "ftype", and the age is sent as a whole
                        // number.
                        params.put("ftype", id + "");
                        params.put("age", age + "");
                        String url = UrlBuilder.getInstance().makeRequestV2(params);
                        GsonRequest<DeseaseAddData> gsonRequest = new GsonRequest<DeseaseAddData>(url,
                            DeseaseAddData.class, null, UpFamilyDiseaseDataListener(), DataErrorListener());
                        mRequestQueue.add(gsonRequest);
                    }
                    break;
                case 600:
                    String vaccineName = data.getExtras().getString("name");
                    String vaccinetime = data.getExtras().getString("year");
                    // The new vaccine name is appended to the list and the adapter refreshed.
                    // Nothing is sent to the server.
                    vaccine_data.add(vaccineName);
                    relativeDiseaseAdapter_vaccine.notifyDataSetChanged();
                    break;
                case 700:
                    String insuranceName = data.getExtras().getString("insuranceName");
                    String insurancePlan = data.getExtras().getString("insurancePlan");
                    String insuranceNum = data.getExtras().getString("insuranceNum");
                    String insuranceId = data.getExtras().getString("insuranceId");
                    // Only the insurance name is appended and shown. Nothing is sent to the
                    // server.
                    insurance_data.add(insuranceName);
                    relativeDiseaseAdapter_insurance.notifyDataSetChanged();
                    break;
                case 801:
                    HashSet<String> dietSet = (HashSet<String>)data.getExtras().getSerializable("diet");
                    // Any non-null set, even an empty one, shows 有, and a missing extra shows 没有.
                    if (dietSet != null) {
                        tv_diet.setText("有");
                    } else {
                        tv_diet.setText("没有");
                    }
                    break;
                case 802:
                    HashSet<String> sportSet = (HashSet<String>)data.getExtras().getSerializable("sport");
                    if (sportSet != null) {
                        // Each element overwrites the label in turn, so it ends on the last
                        // element in HashSet iteration order; a one-element set shows that
                        // element.
                        for (String sport : sportSet) {
                            tv_sport.setText(sport);
                        }
                    } else {
                        tv_sport.setText("没有");
                    }

                    break;
                case 803:
                    HashSet<String> drinkSet = (HashSet<String>)data.getExtras().getSerializable("drink");
                    if (drinkSet != null) {
                        for (String drink : drinkSet) {
                            // An empty string shows 0杯, and any other entry is shown as it is.
                            if ("".equals(drink)) {
                                tv_drink.setText("0杯");
                            } else {
                                tv_drink.setText(drink);
                            }
                        }
                    } else {
                        tv_drink.setText("没有");
                    }
                    break;
                case 804:
                    HashSet<String> smokeSet = (HashSet<String>)data.getExtras().getSerializable("smoke");
                    if (smokeSet != null) {
                        for (String smoke : smokeSet) {
                            // An empty string shows 不抽烟, a single space shows 雪茄, and other
                            // entries are shown as they are.
                            if ("".equals(smoke)) {
                                tv_smoke.setText("不抽烟");
                            } else if (" ".equals(smoke)) {
                                tv_smoke.setText("雪茄");
                            } else {
                                tv_smoke.setText(smoke);
                            }
                        }
                    } else {
                        tv_smoke.setText("没有");
                    }
                    break;
                case 805:
                    HashSet<String> sexlifeSet = (HashSet<String>)data.getExtras().getSerializable("sexlife");
                    if (sexlifeSet != null) {
                        for (String sexlife : sexlifeSet) {
                            tv_sexlife.setText(sexlife);
                        }
                    } else {
                        tv_sexlife.setText("没有");
                    }
                    break;
                case 806:
                    HashSet<String> druglifeSet = (HashSet<String>)data.getExtras().getSerializable("drug");
                    if (druglifeSet != null) {
                        for (String druglife : druglifeSet) {
                            // The label ends on the last drug in iteration order, followed by
                            // "...".
                            tv_drug.setText(druglife + "...");
                        }
                    } else {
                        tv_drug.setText("没有");
                    }
                    break;
                case 807:
                    String address = data.getExtras().getString("address");
                    tv_address.setText(address);
                    break;
            }
            // super is reached only when data is non-null.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Converts dp to pixels for the current screen, truncating the float result. For example, 90
     * dp at density 1.5 gives 135 px.
     */
    private int dp2px(int dp) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Drops the last unitLength characters and parses the rest as a float. Text shorter than the
     * suffix makes substring throw, and a non-numeric remainder makes parseFloat throw; both cases
     * return 0.
     */
    private float parseFigure(String text, int unitLength) {
        try {
            return Float.parseFloat(text.substring(0, text.length() - unitLength));
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            return 0;
        }
    }
}
