/*
 * Books an appointment with a doctor on behalf of the user or one of their family members. On
 * create it binds the views and, if logged in, fetches the family-member list through one Volley
 * queue; the reply fills a row of selectable relatives and preselects the first. A doctor and then
 * a time are picked in child screens whose results return through onActivityResult and set
 * doctorId, mDate and mTimeInt; picking a new doctor clears the time. Submit requires a doctor and
 * a time, sends every field in one request, and on success opens the information screen. Whenever
 * the user is found not logged in, locally or by server code 4, it shows the login prompts and
 * closes.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CircularImage;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.DutyListBean;
import com.welvano.data.MyDoctorListBean;
import com.welvano.data.MyRelative;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约专家
 */
public class AppointmentExpertActivity extends Activity implements View.OnClickListener {
    private ImageView iv_plus;//加号
    private LinearLayout ll_case_relative;//亲属选项集合
    private ImageView iv_doctor;
    private TextView tv_add_doctor;
    private RelativeLayout rl_doctor_detail;//医生卡片
    private RelativeLayout rl_doctor;//添加医生
    private TextView tv_doctor_name;
    private TextView tv_doctor_jobtitle;
    private LinearLayout ll_time;//预约时间
    private TextView tv_time;
    private EditText et_contant;//内容
    private ImageView iv_time_right_arrow;//选择会诊时间


    /**
     * Created once in initView and shared by the relative-list request and the submit request.
     */
    private RequestQueue mRequestQueue;
    /**
     * Assigned only in loadData(), which onCreate runs before any click can reach onClick's login
     * checks.
     */
    private AppContext app;
    /**
     * Shared by both requests; each new request replaces it, and both listeners close whatever it
     * points to at reply time.
     */
    private ProgressDialog dialog;
    /**
     * showChecked indexes this list and the children of ll_case_relative by the same position, so
     * the two must be rebuilt together.
     */
    private ArrayList<MyRelative.RelativeItem> mRelativeData;
    private LinearLayout ll_layout;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String mDate;//会诊时间
    private boolean isupdate;//是否需要更新
    /**
     * Request codes that onActivityResult uses to tell the doctor picker's result from the time
     * picker's.
     */
    private static final int CHOOSE_DOCTOR = 457;//选择医生
    private static final int CHOOSE_TIME = 458;//选择时间
    private int index = 0;
    /**
     * Zero means no time is chosen; submit refuses to send while it is zero.
     */
    private int mTimeInt;//就诊时间
    private Button btn_commit;//提交
    private TextView tv_et_count;
    /**
     * Zero means no doctor is chosen; both the time picker and submit are gated on it.
     */
    private long doctorId;//医生ID
    /**
     * Sent as familymemberid; set from the first relative on load and changed by taps.
     */
    private int relativeId;//亲人ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there reads from it.
        setContentView(R.layout.activity_appointmentexpert);
        initView();
        // Runs after initView because it needs the request queue and ll_layout created there.
        loadData();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("预约专家");
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        iv_plus = (ImageView) findViewById(R.id.iv_plus);
        iv_plus.setOnClickListener(this);
        ll_case_relative = (LinearLayout) findViewById(R.id.ll_case_relative);
        iv_doctor = (ImageView) findViewById(R.id.iv_doctor);
        iv_doctor.setOnClickListener(this);
        tv_add_doctor = (TextView) findViewById(R.id.tv_add_doctor);
        rl_doctor_detail = (RelativeLayout) findViewById(R.id.rl_doctor_detail);
        rl_doctor = (RelativeLayout) findViewById(R.id.rl_doctor);
        rl_doctor.setOnClickListener(this);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_doctor_jobtitle = (TextView) findViewById(R.id.tv_doctor_jobtitle);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_time_right_arrow = (ImageView) findViewById(R.id.iv_time_right_arrow);
        et_contant = (EditText) findViewById(R.id.et_contant);
        et_contant.addTextChangedListener(textWatcher);
        tv_et_count = (TextView) findViewById(R.id.tv_et_count);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(this);
        mRequestQueue = Volley.newRequestQueue(this);
        mRelativeData = new ArrayList<MyRelative.RelativeItem>();

        isupdate = true;


    }


    private void loadData() {
        app = (AppContext) (getApplication());
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "familymember.getlist");
            // The token is URL-encoded before it goes into the query string.
            params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
            String url = UrlBuilder.getInstance().makeRequestV2(params);

            // Failures go to the same error listener as the submit request, which closes the
            // dialog and shows a network failure toast.
            GsonRequest<MyRelative> gsonRequest = new GsonRequest<MyRelative>(url, MyRelative.class, null, LoadDataListener(), DataErrorListener());
            mRequestQueue.add(gsonRequest);
            // The dialog opens after the request is queued and is closed by whichever listener
            // fires.
            dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        } else {
            Utils.showGoLoginDialog(this);
            ShowLoginUtils.showLogin(this, ll_layout);
            finish();
        }
    }

    /**
     * Code 1 with data rebuilds the relative row; code 4 sends the user to login; any other code
     * only closes the dialog and leaves the row as it was.
     */
    private Response.Listener<MyRelative> LoadDataListener() {
        return new Response.Listener<MyRelative>() {
            @Override
            public void onResponse(MyRelative response) {
                ProgressDialogUtils.Close(dialog);
                if (response.code == 1) {//请求成功
                    if (response.data != null) {
                        // The list is replaced, not merged, so showChecked works with the new
                        // positions.
                        mRelativeData = response.data.list;
                        showView(mRelativeData);
                    }
                } else if (response.code == 4) {//未登录
                    Utils.showGoLoginDialog(AppointmentExpertActivity.this);
                    ShowLoginUtils.showLogin(AppointmentExpertActivity.this, ll_layout);
                    finish();
                }
            }
        };
    }

    /**
     * 亲属选项填充View
     *
     * @param mData
     */
    private void showView(ArrayList<MyRelative.RelativeItem> mData) {
        // A null list leaves the existing row untouched; an empty list clears the row but keeps
        // the previous relativeId.
        if (mData != null) {
            ll_case_relative.removeAllViews();
            for (int i = 0; i < mData.size(); i++) {
                // A final copy of i is needed because the click listener below captures it.
                final int a = i;
                View view = View.inflate(getApplicationContext(), R.layout.item_addrelative, null);
                CircularImage cover_user_myself = (CircularImage) view.findViewById(R.id.cover_user_myself);
                imageLoader.displayImage(mData.get(i).imageurl, cover_user_myself, DisplayOptions.getOption());
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                final ImageView iv_ischecked = (ImageView) view.findViewById(R.id.iv_ischecked);
                // Added at position i so that getChildAt(i) in showChecked matches mData.get(i).
                ll_case_relative.addView(view, i);
                tv_name.setText(mData.get(i).name);

                // The first relative is preselected, e.g. for [A id 5, B id 9] relativeId is 5
                // until B is tapped.
                if (i == 0) {
                    iv_ischecked.setVisibility(View.VISIBLE);
                    relativeId = mData.get(i).id;
                }

                //亲属选择监听
                cover_user_myself.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showChecked(a, iv_ischecked);
                    }
                });

            }
        }
    }

    /**
     * 亲属选择
     *
     * @param a
     * @param iv
     */
    protected void showChecked(int a, ImageView iv) {
        // Hides every checkmark, then shows the tapped one, so exactly one relative looks
        // selected; tapping B above hides both, shows B's, sets index 1 and relativeId 9.
        for (int i = 0; i < mRelativeData.size(); i++) {
            ll_case_relative.getChildAt(i).findViewById(R.id.iv_ischecked).setVisibility(View.INVISIBLE);
        }
        iv.setVisibility(View.VISIBLE);
        index = a;
        // relativeId is set to the first item when the list loads, and updated here on a tap.
        relativeId = mRelativeData.get(index).id;
    }

    /**
     * 设置回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned null Intent is ignored whatever the codes are.
        if (data != null)
            switch (resultCode) {
                case RESULT_OK:
                    switch (requestCode) {
                        case CHOOSE_DOCTOR:
                            String doctorStr = data.getStringExtra("doctor");
                            // The picked doctor arrives as a JSON string and is parsed with Gson.
                            MyDoctorListBean.DoctorBean doctor = new Gson().fromJson(doctorStr, MyDoctorListBean.DoctorBean.class);
                            doctorId = doctor.id;
                            // Swaps the add-doctor placeholder for the doctor card.
                            tv_add_doctor.setVisibility(View.GONE);
                            rl_doctor_detail.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(doctor.imageurl, iv_doctor, DisplayOptions.getOption());
                            tv_doctor_name.setText(doctor.name);
                            tv_doctor_jobtitle.setText(doctor.deptname);
                            //现将时间清空
                            mDate = "";
                            // Times belong to the previous doctor's schedule, so zeroing mTimeInt
                            // forces a fresh pick before submit can pass.
                            mTimeInt = 0;
                            tv_time.setText("");
                            // The arrow is shown again to invite a time pick; it is hidden once a
                            // time is chosen.
                            iv_time_right_arrow.setVisibility(View.VISIBLE);
                            break;
                        case CHOOSE_TIME:
                            mDate = data.getStringExtra("date");
                            String time = data.getStringExtra("timeStr");
                            // A missing extra gives 0, which submit treats as no time chosen.
                            mTimeInt = data.getIntExtra("timeInt", 0);
                            // Shows the date and the time label joined by a full-width comma.
                            tv_time.setText(mDate + "，" + time);
                            iv_time_right_arrow.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                // Reloading rebuilds the row and moves the selection back to the first relative.
                case 10:
                    //添加家庭成员回调刷新
                    loadData();
                    break;
            }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_plus:
                //加号点击
                if (app.isLogin()) {
                    // Request code 10 here; the reload is matched on result code 10 in
                    // onActivityResult.
                    intent = new Intent(this, AddRelativeActivity.class);
                    startActivityForResult(intent, 10);
                    isupdate = true;
                } else {
                    Utils.showGoLoginDialog(AppointmentExpertActivity.this);
                    ShowLoginUtils.showLogin(AppointmentExpertActivity.this, ll_layout);
                    finish();
                    isupdate = true;
                }

                break;
            case R.id.rl_doctor:
                // The row opens the picker only while the doctor card is not GONE, whereas the
                // doctor image opens it unconditionally.
                if (rl_doctor_detail.getVisibility() != View.GONE) {
                    //选择医生
                    startActivityForResult(new Intent(this, MyDoctorListActivity.class), CHOOSE_DOCTOR);
                }
                break;
            case R.id.iv_doctor:
                //选择医生
                startActivityForResult(new Intent(this, MyDoctorListActivity.class), CHOOSE_DOCTOR);
                break;
            case R.id.ll_time:
                //选择就诊时间
                if (doctorId == 0) {
                    // The time picker needs a doctor, since doctorId is handed to it as an extra.
                    ToastUtils.ShowShort(this, "请选择一个医生");
                    return;
                }
                // doctorId is passed as a long extra so the picker can list that doctor's times.
                startActivityForResult(new Intent(this, ChooseTimeActivity.class).putExtra("doctorId", doctorId), CHOOSE_TIME);
                break;
            case R.id.btn_commit:
                //提交
                if (doctorId == 0) {
                    ToastUtils.ShowShort(this, "请选择一个医生");
                    return;
                }
                // The doctor check runs first, so with neither chosen the user sees the doctor
                // message.
                if (mTimeInt == 0) {
                    ToastUtils.ShowShort(this, "请选择医生的就诊时间");
                    return;
                }

                //提交
                String content = et_contant.getText().toString().trim();
                // Calls the one-argument overload, which submits, not the no-argument relative
                // loader.
                loadData(content);
                break;
        }
    }

    /**
     * 数据提交
     *
     * @param content 内容
     */
    private void loadData(String content) {
        // Login is checked again here because the session may have ended since the list loaded.
        if (app.isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "appointment.submit");
            // relativeId is 0 when the relative list is empty.
            params.put("familymemberid", relativeId + "");
            params.put("doctorid", doctorId + "");
            params.put("servicedate", mDate);
            params.put("servicetime", mTimeInt + "");
            params.put("description", URLEncoderUtils.encoder(content));
            params.put("accesstoken", URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
            String url = UrlBuilder.getInstance().makeRequestV2(params);

            GsonRequest<DutyListBean> gsonRequest = new GsonRequest<DutyListBean>(url, DutyListBean.class, null, loadDataListener(), DataErrorListener());
            // 20-second initial timeout and one retry; with multiplier 1.0 the retry's timeout
            // doubles to 40 seconds, so a slow submit can be sent twice.
            gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
            mRequestQueue.add(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        } else {
            Utils.showGoLoginDialog(AppointmentExpertActivity.this);
            ShowLoginUtils.showLogin(AppointmentExpertActivity.this, ll_layout);
            finish();
        }
    }

    /**
     * Code 1 opens the information screen and closes this one; code 4 sends the user to login; any
     * other code shows the server's msg as a toast.
     */
    private Response.Listener<DutyListBean> loadDataListener() {

        return new Response.Listener<DutyListBean>() {
            @Override
            public void onResponse(DutyListBean listBean) {
                ProgressDialogUtils.Close(dialog);
                if (listBean.code == 1) {
                    startActivity(new Intent(AppointmentExpertActivity.this, InformationActivity.class));
                    finish();
                } else if (listBean.code == 4) {
                    //没有登陆
                    Utils.showGoLoginDialog(AppointmentExpertActivity.this);
                    ShowLoginUtils.showLogin(AppointmentExpertActivity.this, ll_layout);
                    finish();
                } else {
                    ToastUtils.ShowShort(AppointmentExpertActivity.this, listBean.msg);
                }
            }
        };
    }

    /**
     * Shared by both requests; it closes the dialog even if another request replaced it.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }


    /**
     * 编辑框字数统计
     */
    TextWatcher textWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;
        // Holds the latest full text, which afterTextChanged measures.
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // s is the whole text after the change, not just the inserted part.
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            editStart = et_contant.getSelectionStart();
            editEnd = et_contant.getSelectionEnd();

            // temp is the whole text captured in onTextChanged, so the limit is 200 characters of
            // the full content. Going over deletes the excess characters before the cursor start
            // up to the cursor end, undoing the overflow, then puts the text back and restores
            // the cursor.
            if (temp.length() > 200) {
                Toast.makeText(AppointmentExpertActivity.this, "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT).show();
                // Example: pasting 5 characters into 198 leaves 203 with the cursor at 150, so
                // excess is 3, characters 147 to 150 are removed, and the cursor goes back to 147.
                int excess = temp.length() - 200;
                // If editStart is smaller than the excess, delete is handed a negative start.
                s.delete(editStart - excess, editEnd);
                int tempSelection = editStart - excess;
                // setText re-enters this watcher; that second pass sees 200 characters and updates
                // the counter to 200/200.
                et_contant.setText(s);
                // Places the cursor where the removed characters began.
                et_contant.setSelection(tempSelection);
            } else {
                // Shows the count against the limit, such as 57/200.
                tv_et_count.setText(temp.length() + "/" + 200);
            }
        }
    };


}
