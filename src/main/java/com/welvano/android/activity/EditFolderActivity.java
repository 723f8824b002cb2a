/*
 * Shows one medical record, fetched by its id, and lets each of its fields be edited in a separate
 * screen. onCreate reads the id, binds the views and calls loadData. loadData posts a signed
 * request, and the response fills the text fields and picks either an icon or a plain View for
 * each of the four file lists. Each row click starts a child activity with the current text and
 * the id. onActivityResult then writes the returned text straight into a field, reloads the whole
 * record after a file-list edit, or sends a new visiting date through updataTime. The dialog field
 * and the isfromEdit flag are shared between the methods that start requests and their listeners.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.EditFolderBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 病历详情编辑页面
 */
public class EditFolderActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_jianyanreport;
    private ImageView iv_jianchareport;
    private ImageView iv_prescriptions;
    private ImageView iv_doctor_told;
    private TextView tv_diagnosis;
    private TextView tv_time;
    private TextView tv_hospital;
    private TextView tv_department;
    private TextView tv_doctor_name;
    private TextView tv_discrip;
    private TextView tv_jianyanreport;
    private TextView tv_jianchareport;
    private TextView tv_prescriptions;
    private TextView tv_doctor_told;
    /**
     * Starts as an empty Data in onCreate and is replaced by each successful load. The file-list
     * rows read their lists from it when clicked.
     */
    private EditFolderBean.Data data;
    private RelativeLayout rl_layout;
    /**
     * Progress view returned by the last showDialog call. Both success listeners and the error
     * listener close it, and it is assigned right after each request is queued.
     */
    private LinearLayout dialog;
    /**
     * Record id from the launching intent, 0 if absent. It is sent with every request and passed
     * to each edit screen except the date picker.
     */
    private int id;
    private LinearLayout ll_time;
    private LinearLayout ll_diagnosis;
    private LinearLayout ll_jianyanreport;
    private LinearLayout ll_jianchareport;
    private LinearLayout ll_prescriptions;
    private LinearLayout ll_doctor_told;
    private LinearLayout ll_doctor_name;
    private LinearLayout ll_department;
    private LinearLayout ll_hospital;
    private LinearLayout ll_discrip;
    private View view_jianyanreport;
    private View view_jianchareport;
    private View view_prescriptions;
    private View view_doctor_told;
    /**
     * Set just before a reload triggered by a returning file-list screen. The next successful load
     * consumes it to skip its toast, then clears it.
     */
    private boolean isfromEdit;
    /**
     * Holds the chosen date with its dashes removed. It is cleared before each new date so digits
     * from an earlier pick don't remain.
     */
    private StringBuilder sb;
    /**
     * Chosen date as returned by the picker, still with dashes. It is shown in tv_time only once
     * the server accepts the change.
     */
    private String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfolder);
        // Placeholder so that data is not null if a row is clicked before the first response
        // arrives.
        data = new EditFolderBean().new Data();
        id = getIntent().getIntExtra("id", 0);
        sb = new StringBuilder();
        initView();
        // initView must run first, because the response listener writes into the views it binds
        // and loadData needs rl_layout for the progress view.
        loadData();
    }

    /**
     * 从网络加载
     */
    private void loadData() {
        // Without a connection only a toast is shown: no request is queued and no progress view
        // appears.
        if (CheckNetUtils.getAPNType(EditFolderActivity.this) == -1) {
            ToastUtils.ShowShort(EditFolderActivity.this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Default parameters go in first, so the record-specific entries below replace any
            // keys of the same name.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            } else {
                ShowLoginUtils.goLogin(EditFolderActivity.this);
            }
            params.put("id", id + "");
            // The signature is computed from the map once every other entry is in it, so new
            // parameters must be added above this line.
            params.put("sign", SignUtil.getFialSign(params));
            // The response is parsed into EditFolderBean and delivered to LoadDataListener;
            // failures go to DataErrorListener.
            GsonRequestPost<EditFolderBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("uc/dossier/details"), EditFolderBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The progress view is shown after queueing, and its handle is kept in dialog for the
            // listener to close.
            dialog = ProgressDialogUtils.showDialog(EditFolderActivity.this, rl_layout);
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // rl_layout is handed to ProgressDialogUtils both when showing and when closing the
        // progress view.
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        // Each of the four report rows has an icon and a separate View, and the response listener
        // makes exactly one of the pair visible.
        view_jianyanreport = findViewById(R.id.view_jianyanreport);
        view_jianchareport = findViewById(R.id.view_jianchareport);
        view_prescriptions = findViewById(R.id.view_prescriptions);
        view_doctor_told = findViewById(R.id.view_doctor_told);
        iv_jianyanreport = (ImageView) findViewById(R.id.iv_jianyanreport);
        iv_jianchareport = (ImageView) findViewById(R.id.iv_jianchareport);
        iv_prescriptions = (ImageView) findViewById(R.id.iv_prescriptions);
        iv_doctor_told = (ImageView) findViewById(R.id.iv_doctor_told);
        // Every editable row and the back button route to onClick, which dispatches on the view
        // id.
        ll_doctor_told = (LinearLayout) findViewById(R.id.ll_doctor_told);
        ll_doctor_told.setOnClickListener(this);
        ll_prescriptions = (LinearLayout) findViewById(R.id.ll_prescriptions);
        ll_prescriptions.setOnClickListener(this);
        ll_jianchareport = (LinearLayout) findViewById(R.id.ll_jianchareport);
        ll_jianchareport.setOnClickListener(this);
        ll_jianyanreport = (LinearLayout) findViewById(R.id.ll_jianyanreport);
        ll_jianyanreport.setOnClickListener(this);
        ll_discrip = (LinearLayout) findViewById(R.id.ll_discrip);
        ll_discrip.setOnClickListener(this);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_time.setOnClickListener(this);
        ll_doctor_name = (LinearLayout) findViewById(R.id.ll_doctor_name);
        ll_doctor_name.setOnClickListener(this);
        ll_department = (LinearLayout) findViewById(R.id.ll_department);
        ll_department.setOnClickListener(this);
        ll_hospital = (LinearLayout) findViewById(R.id.ll_hospital);
        ll_hospital.setOnClickListener(this);
        ll_diagnosis = (LinearLayout) findViewById(R.id.ll_diagnosis);
        ll_diagnosis.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("病历详情");
        findViewById(R.id.ll_back).setOnClickListener(this);
        tv_diagnosis = (TextView) findViewById(R.id.tv_diagnosis);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_department = (TextView) findViewById(R.id.tv_department);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_discrip = (TextView) findViewById(R.id.tv_discrip);
        tv_jianyanreport = (TextView) findViewById(R.id.tv_jianyanreport);
        tv_jianchareport = (TextView) findViewById(R.id.tv_jianchareport);
        tv_prescriptions = (TextView) findViewById(R.id.tv_prescriptions);
        tv_doctor_told = (TextView) findViewById(R.id.tv_doctor_told);
    }

    /**
     * 返回数据成功时
     */
    private Response.Listener<EditFolderBean> LoadDataListener() {
        return new Response.Listener<EditFolderBean>() {
            @Override
            public void onResponse(EditFolderBean response) {
                // The progress view is closed before any branch, so it disappears whatever code
                // the server returns.
                ProgressDialogUtils.Close(dialog, rl_layout);
                // A reload started from onActivityResult stays silent once: the flag is cleared
                // here and the server message is not toasted. Ordinary loads toast it.
                if (isfromEdit) {
                    isfromEdit = false;
                } else {
                    ToastUtils.ShowShort(getApplicationContext(), response.message);
                }
                // Only code 0 touches the views, so other codes leave the previous values on
                // screen.
                if (response.code == 0) {
                    // data is replaced by the response, so later row clicks pass the freshly
                    // loaded file lists.
                    data = response.data;
                    tv_diagnosis.setText(data.doctordiagnosis);
                    // visitingtime passes through dataToTimeNoSymbol and then timeToData before it
                    // is displayed.
                    tv_time.setText(DataFormatUtils.timeToData(DataFormatUtils.dataToTimeNoSymbol(data.visitingtime)));
                    tv_hospital.setText(data.hospitalname);
                    tv_department.setText(data.deptname);
                    tv_doctor_name.setText(data.doctorname);
                    tv_discrip.setText(data.symptomdescription);
                    tv_jianyanreport.setText(data.testreport);
                    tv_jianchareport.setText(data.inspectionreport);
                    tv_prescriptions.setText(data.prescription);
                    tv_doctor_told.setText(data.doctoradvice);
                    // For each file list, a non-empty list shows the icon and hides its paired
                    // View, and an empty list does the reverse, so exactly one of the two is
                    // visible per row.
                    if (data.trfiles.size() != 0) {
                        iv_jianyanreport.setVisibility(View.VISIBLE);
                        view_jianyanreport.setVisibility(View.GONE);
                    } else {
                        iv_jianyanreport.setVisibility(View.GONE);
                        view_jianyanreport.setVisibility(View.VISIBLE);
                    }
                    if (data.irfiles.size() != 0) {
                        iv_jianchareport.setVisibility(View.VISIBLE);
                        view_jianchareport.setVisibility(View.GONE);
                    } else {
                        iv_jianchareport.setVisibility(View.GONE);
                        view_jianchareport.setVisibility(View.VISIBLE);
                    }
                    if (data.pfiles.size() != 0) {
                        iv_prescriptions.setVisibility(View.VISIBLE);
                        view_prescriptions.setVisibility(View.GONE);
                    } else {
                        iv_prescriptions.setVisibility(View.GONE);
                        view_prescriptions.setVisibility(View.VISIBLE);
                    }
                    if (data.dafiles.size() != 0) {
                        iv_doctor_told.setVisibility(View.VISIBLE);
                        view_doctor_told.setVisibility(View.GONE);
                    } else {
                        iv_doctor_told.setVisibility(View.GONE);
                        view_doctor_told.setVisibility(View.VISIBLE);
                    }

                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(EditFolderActivity.this, 2);
                }
            }
        };
    }

    /**
     * 请求数据错误
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shared by both requests: it closes the progress view and shows a network-failure
                // toast without touching the fields. isfromEdit is not cleared here, so after a
                // failed reload the next successful load is still silent.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Each editable row launches an editor whose request code equals the TAG extra it sends:
        // 1–4 in EditdiseaseNameActivity, 5–9 in EditFolderPicActivity, and 100 for the date
        // picker.
        switch (v.getId()) {
            case R.id.ll_diagnosis:
                // The current text is trimmed before it is passed as the editor's starting value,
                // along with the record id and the Edit flag.
                Intent intent = new Intent(EditFolderActivity.this, EditdiseaseNameActivity.class);
                intent.putExtra("name", tv_diagnosis.getText().toString().trim());
                intent.putExtra("id", id);
                intent.putExtra("TAG", 1);
                intent.putExtra("Edit", true);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_time:
                Intent intent2 = new Intent(EditFolderActivity.this, ChooseDateActivity.class);
                // The current date text is passed only when non-empty, so an unset date opens the
                // picker with no preset.
                if (tv_time.getText().toString().length() != 0) {
                    intent2.putExtra("data", tv_time.getText().toString());
                }
                startActivityForResult(intent2, 100);
                break;
            case R.id.ll_hospital:
                Intent intent3 = new Intent(EditFolderActivity.this, EditdiseaseNameActivity.class);
                intent3.putExtra("name", tv_hospital.getText().toString().trim());
                intent3.putExtra("id", id);
                intent3.putExtra("TAG", 2);
                intent3.putExtra("Edit", true);
                startActivityForResult(intent3, 2);
                break;
            case R.id.ll_department:
                Intent intent4 = new Intent(EditFolderActivity.this, EditdiseaseNameActivity.class);
                intent4.putExtra("name", tv_department.getText().toString().trim());
                intent4.putExtra("id", id);
                intent4.putExtra("TAG", 3);
                intent4.putExtra("Edit", true);
                startActivityForResult(intent4, 3);
                break;
            case R.id.ll_doctor_name:
                Intent intent5 = new Intent(EditFolderActivity.this, EditdiseaseNameActivity.class);
                intent5.putExtra("name", tv_doctor_name.getText().toString().trim());
                intent5.putExtra("id", id);
                intent5.putExtra("TAG", 4);
                intent5.putExtra("Edit", true);
                startActivityForResult(intent5, 4);
                break;
            case R.id.ll_discrip:
                Intent intent6 = new Intent(EditFolderActivity.this, EditFolderPicActivity.class);
                intent6.putExtra("name", tv_discrip.getText().toString().trim());
                intent6.putExtra("TAG", 5);
                intent6.putExtra("Edit", true);
                intent6.putExtra("id", id);
                startActivityForResult(intent6, 5);
                break;
            case R.id.ll_jianyanreport:
                Intent jianyan = new Intent(EditFolderActivity.this, EditFolderPicActivity.class);
                jianyan.putExtra("name", tv_jianyanreport.getText().toString().trim());
                jianyan.putExtra("TAG", 6);
                jianyan.putExtra("Edit", true);
                jianyan.putExtra("id", id);
                // The report rows also pass their file list from data, as it stood after the last
                // successful load.
                jianyan.putExtra("list", data.trfiles);
                startActivityForResult(jianyan, 6);
                break;
            case R.id.ll_jianchareport:
                Intent jiancha = new Intent(EditFolderActivity.this, EditFolderPicActivity.class);
                jiancha.putExtra("name", tv_jianchareport.getText().toString().trim());
                jiancha.putExtra("TAG", 7);
                jiancha.putExtra("Edit", true);
                jiancha.putExtra("id", id);
                jiancha.putExtra("list", data.irfiles);
                startActivityForResult(jiancha, 7);
                break;
            case R.id.ll_prescriptions:
                Intent prescriptions = new Intent(EditFolderActivity.this, EditFolderPicActivity.class);
                prescriptions.putExtra("name", tv_prescriptions.getText().toString().trim());
                prescriptions.putExtra("TAG", 8);
                prescriptions.putExtra("Edit", true);
                prescriptions.putExtra("id", id);
                prescriptions.putExtra("list", data.pfiles);
                startActivityForResult(prescriptions, 8);
                break;
            case R.id.ll_doctor_told:
                Intent doctor_told = new Intent(EditFolderActivity.this, EditFolderPicActivity.class);
                doctor_told.putExtra("name", tv_doctor_told.getText().toString().trim());
                doctor_told.putExtra("TAG", 9);
                doctor_told.putExtra("Edit", true);
                doctor_told.putExtra("id", id);
                doctor_told.putExtra("list", data.dafiles);
                startActivityForResult(doctor_told, 9);
                break;
            case R.id.ll_back:
                // Result code 2 is reported to the caller when leaving through the back button.
                setResult(2);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens when a child returns no intent. The switch reads the result code the
        // child sets; codes 1–5 put the returned text straight into one field without a reload.
        if (data != null) {
            switch (resultCode) {
                case 1:
                    String diagnosis = data.getExtras().getString("name");
                    tv_diagnosis.setText(diagnosis);
                    break;
                case 2:
                    String hospital = data.getExtras().getString("name");
                    tv_hospital.setText(hospital);
                    break;
                case 3:
                    String department = data.getExtras().getString("name");
                    tv_department.setText(department);
                    break;
                case 4:
                    String doctor_name = data.getExtras().getString("name");
                    tv_doctor_name.setText(doctor_name);
                    break;
                case 5:
                    String discrip = data.getExtras().getString("content");
                    tv_discrip.setText(discrip);
                    break;
                // Results 6–9 come from the file-list editors. The record is reloaded so both text
                // and file icons refresh, with isfromEdit muting that load's toast.
                case 6:
                    isfromEdit = true;
                    loadData();
                    break;
                case 7:
                    isfromEdit = true;
                    loadData();
                    break;
                case 8:
                    isfromEdit = true;
                    loadData();
                    break;
                case 9:
                    isfromEdit = true;
                    loadData();
                    break;
                case 100:
                    // The returned date is split on dashes and rejoined, so a yyyy-MM-dd value
                    // becomes yyyyMMdd, which is what updataTime sends.
                    sb.setLength(0);
                    date = data.getExtras().getString("date");
                    String[] split = date.split("\\-");
                    for (int i = 0; i < split.length; i++) {
                        sb.append(split[i]);
                    }
                    updataTime();
                    break;

            }
        }
    }

    /**
     * 更换就诊时间
     */
    private void updataTime() {
        // Same network check and parameter assembly as loadData, but against the edit endpoint,
        // with field set to visitingtime and the dashless date taken from sb.
        if (CheckNetUtils.getAPNType(EditFolderActivity.this) == -1) {
            ToastUtils.ShowShort(EditFolderActivity.this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            } else {
                ShowLoginUtils.goLogin(EditFolderActivity.this);
            }
            params.put("id", id + "");
            params.put("field", "visitingtime");
            params.put("visitingtime", sb.toString());
            // Signed last, after the field and value entries are in the map.
            params.put("sign", SignUtil.getFialSign(params));
            // Errors go to the same DataErrorListener as the detail load.
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("uc/dossier/edit"), BaseItem.class, null, LoadTimeDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(EditFolderActivity.this, rl_layout);
        }

    }

    /**
     * 返回数据成功时，更换就诊时间
     */
    private Response.Listener<BaseItem> LoadTimeDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                // Always closes the progress view and toasts the server message, whatever the
                // code.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), response.message);
                LogUtils.logErro("kktest", response.message);
                LogUtils.logErro("kktest", response.code + "");
                // tv_time receives the dashed date only on code 0, so a rejected change leaves the
                // old date visible. Other non-login codes toast the message a second time.
                if (response.code == 0) {
                    tv_time.setText(date);
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(EditFolderActivity.this, 2);
                } else {
                    ToastUtils.ShowShort(getApplicationContext(), response.message);
                }
            }
        };
    }
}
