/*
 * Collects the fields of a new record on one form and posts them to the "uc/dossier/add" endpoint.
 * Tapping a row opens an editor screen with startActivityForResult and passes it the row's current
 * value. onActivityResult, which switches on the result code, writes the returned text, attachment
 * URL string and file list back into the views and fields. Submitting checks four required fields,
 * then addFolder builds a signed parameter map and queues a Volley request. Its listeners close
 * the progress overlay and then either finish with result 1 or prompt for login. The visiting date
 * is kept twice: tv_time shows it with dashes, and sb holds it without them and is what gets sent.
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
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddFolderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Views for the form rows. btn_confirm is a TextView used as the submit button, and addFolder
     * reads each tv_ value straight into a request parameter.
     */
    private TextView tv_title, tv_diagnosis, tv_hospital, tv_department, tv_doctor_name, tv_time, tv_discrip, tv_jianyanreport, tv_jianchareport, tv_prescriptions, tv_doctor_told, btn_confirm;
    /**
     * Per-attachment indicators. An ImageView is shown when its row holds a non-empty URL string,
     * and the matching view_ View below is shown in its place otherwise.
     */
    private ImageView iv_jianyanreport, iv_jianchareport, iv_prescriptions, iv_doctor_told;
    private View view_jianyanreport, view_jianchareport, view_prescriptions, view_doctor_told;
    /**
     * Visiting date with its dashes removed, sent as visitingtime. Only a date result (code 100)
     * fills it, so it stays empty until a date is picked.
     */
    private StringBuilder sb;
    /**
     * Attachment URL strings from the picture screens, sent as trfiles, irfiles, pfiles and
     * dafiles. They start empty so these parameters have a value even when no picture row was
     * edited.
     */
    private String trfiles = "", irfiles = "", pfiles = "", dafiles = "";
    private RelativeLayout rl_layout;
    /**
     * Progress overlay returned by ProgressDialogUtils.showDialog; both Volley listeners close it
     * against rl_layout.
     */
    private LinearLayout dialog;
    /**
     * File lists returned under "fileurl" and handed back to the matching picture screen as the
     * "file" extra on the next visit. Each is null until its row first returns, so the first visit
     * passes null.
     */
    private ArrayList<String> trfilesfileurl;
    private ArrayList<String> irfilesfileurl;
    private ArrayList<String> pfilesfileurl;
    private ArrayList<String> dafilesfileurl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addfolder);
        // Created before any result can arrive, because the date branch of onActivityResult clears
        // it and appends to it.
        sb = new StringBuilder();
        initView();
    }


    /**
     * Binds the views and registers this activity as the click listener for the submit button, the
     * back row and each editable row. onClick tells them apart by view id.
     */
    private void initView() {
        rl_layout=(RelativeLayout) findViewById(R.id.rl_layout);

        view_jianyanreport = findViewById(R.id.view_jianyanreport);
        view_jianchareport = findViewById(R.id.view_jianchareport);
        view_prescriptions = findViewById(R.id.view_prescriptions);
        view_doctor_told = findViewById(R.id.view_doctor_told);

        iv_jianyanreport = (ImageView) findViewById(R.id.iv_jianyanreport);
        iv_jianchareport = (ImageView) findViewById(R.id.iv_jianchareport);
        iv_prescriptions = (ImageView) findViewById(R.id.iv_prescriptions);
        iv_doctor_told = (ImageView) findViewById(R.id.iv_doctor_told);

        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        // This title-bar element is made visible and turned into the submit button for this
        // screen.
        btn_confirm.setText("提交");
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("新增病历");
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_diagnosis).setOnClickListener(this);
        tv_diagnosis = (TextView) findViewById(R.id.tv_diagnosis);

        findViewById(R.id.ll_hospital).setOnClickListener(this);
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);

        findViewById(R.id.ll_department).setOnClickListener(this);
        tv_department = (TextView) findViewById(R.id.tv_department);

        findViewById(R.id.ll_doctor_name).setOnClickListener(this);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);

        findViewById(R.id.ll_time).setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);

        findViewById(R.id.ll_discrip).setOnClickListener(this);
        tv_discrip = (TextView) findViewById(R.id.tv_discrip);

        findViewById(R.id.ll_jianyanreport).setOnClickListener(this);
        tv_jianyanreport = (TextView) findViewById(R.id.tv_jianyanreport);

        findViewById(R.id.ll_jianchareport).setOnClickListener(this);
        tv_jianchareport = (TextView) findViewById(R.id.tv_jianchareport);

        findViewById(R.id.ll_prescriptions).setOnClickListener(this);
        tv_prescriptions = (TextView) findViewById(R.id.tv_prescriptions);

        findViewById(R.id.ll_doctor_told).setOnClickListener(this);
        tv_doctor_told = (TextView) findViewById(R.id.tv_doctor_told);

    }

    /**
     * Each editable row opens an editor with its current trimmed value as "name" and a TAG from 1
     * to 9 that equals its request code. The date row uses request code 100. Results are routed
     * later by result code, not by these request codes.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Ignores rapid repeat taps so one press cannot queue two add requests. Required
                // fields are checked in the order diagnosis, time, hospital, department, and only
                // the first empty one is reported. Doctor name, description and the report rows
                // may stay empty.
                if (!Utils.isFastDoubleClick()) {
                    if (tv_diagnosis.getText().toString().trim().length() == 0) {
                        ToastUtils.ShowShort(getApplicationContext(), "请输入医生诊断");
                    } else if (tv_time.getText().toString().trim().length() == 0) {
                        ToastUtils.ShowShort(getApplicationContext(), "请输入就诊时间");
                    } else if (tv_hospital.getText().toString().trim().length() == 0) {
                        ToastUtils.ShowShort(getApplicationContext(), "请输入就诊医院");
                    } else if (tv_department.getText().toString().trim().length() == 0) {
                        ToastUtils.ShowShort(getApplicationContext(), "请输入就诊科室");
                    } else {
                        addFolder();
                    }
                }
                break;
            // Rows 1 to 4 share EditdiseaseNameActivity and differ only by TAG and by which
            // TextView supplies the starting value.
            case R.id.ll_diagnosis:
                intent = new Intent(AddFolderActivity.this, EditdiseaseNameActivity.class);
                String name1 = tv_diagnosis.getText().toString().trim();
                intent.putExtra("name", name1);
                intent.putExtra("TAG", 1);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_hospital:
                intent = new Intent(AddFolderActivity.this, EditdiseaseNameActivity.class);
                String name2 = tv_hospital.getText().toString().trim();
                intent.putExtra("name", name2);
                intent.putExtra("TAG", 2);
                startActivityForResult(intent, 2);
                break;
            case R.id.ll_department:
                intent = new Intent(AddFolderActivity.this, EditdiseaseNameActivity.class);
                String name3 = tv_department.getText().toString().trim();
                intent.putExtra("name", name3);
                intent.putExtra("TAG", 3);
                startActivityForResult(intent, 3);
                break;
            case R.id.ll_doctor_name:
                intent = new Intent(AddFolderActivity.this, EditdiseaseNameActivity.class);
                String name4 = tv_doctor_name.getText().toString().trim();
                intent.putExtra("name", name4);
                intent.putExtra("TAG", 4);
                startActivityForResult(intent, 4);
                break;
            // The description row uses EditFolderPicActivity instead, and its result comes back
            // under "content" rather than "name".
            case R.id.ll_discrip:
                intent = new Intent(AddFolderActivity.this, EditFolderPicActivity.class);
                String content1 = tv_discrip.getText().toString().trim();
                intent.putExtra("name", content1);
                intent.putExtra("TAG", 5);
                startActivityForResult(intent, 5);
                break;
            // The four report rows open AddFolderPicActivity. Each also passes the file list kept
            // from that row's last result, so previously chosen files can be shown again.
            case R.id.ll_jianyanreport:
                intent = new Intent(AddFolderActivity.this, AddFolderPicActivity.class);
                String content2 = tv_jianyanreport.getText().toString().trim();
                intent.putExtra("name", content2);
                intent.putExtra("TAG", 6);
                intent.putExtra("file",trfilesfileurl);
                startActivityForResult(intent, 6);
                break;
            case R.id.ll_jianchareport:
                intent = new Intent(AddFolderActivity.this, AddFolderPicActivity.class);
                String content3 = tv_jianchareport.getText().toString().trim();
                intent.putExtra("name", content3);
                intent.putExtra("TAG", 7);
                intent.putExtra("file",irfilesfileurl);
                startActivityForResult(intent, 7);
                break;
            case R.id.ll_prescriptions:
                intent = new Intent(AddFolderActivity.this, AddFolderPicActivity.class);
                String content4 = tv_prescriptions.getText().toString().trim();
                intent.putExtra("name", content4);
                intent.putExtra("TAG", 8);
                intent.putExtra("file",pfilesfileurl);
                startActivityForResult(intent, 8);
                break;
            case R.id.ll_doctor_told:
                intent = new Intent(AddFolderActivity.this, AddFolderPicActivity.class);
                String content5 = tv_doctor_told.getText().toString().trim();
                intent.putExtra("name", content5);
                intent.putExtra("TAG", 9);
                intent.putExtra("file",dafilesfileurl);
                startActivityForResult(intent, 9);
                break;
            // With no date shown yet, the picker is seeded with the current time as formatted by
            // DataFormatUtils.timeToData; otherwise it gets the displayed dashed date.
            case R.id.ll_time:
                intent = new Intent(AddFolderActivity.this, ChooseDateActivity.class);
                if (tv_time.getText().toString().equals("")) {
                    intent.putExtra("data", DataFormatUtils.timeToData(System.currentTimeMillis()));
                } else {
                    intent.putExtra("data", tv_time.getText().toString());
                }
                startActivityForResult(intent, 100);
                break;
            case R.id.ll_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Runs only when CheckNetUtils reports a network type other than -1. Otherwise it shows the
     * no-network toast and sends nothing.
     */
    private void addFolder() {
        if (CheckNetUtils.getAPNType(this) != -1) {
            Map<String, String> params = new HashMap<>();
            // Starts from the shared default parameters so the request carries them alongside the
            // form fields.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // Without a login, the login screen is opened and the map simply gets no accesstoken.
            // The method still goes on to build and queue the request.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            } else {
                ShowLoginUtils.goLogin(this);
            }

            params.put("doctordiagnodis", tv_diagnosis.getText().toString());
            // Sends the dash-free date from sb, not tv_time's text. For example, a picked value
            // shaped YYYY-MM-DD goes out as YYYYMMDD.
            params.put("visitingtime", sb.toString());
            params.put("hospitalname", tv_hospital.getText().toString());
            params.put("deptname", tv_department.getText().toString());
            params.put("doctorname", tv_doctor_name.getText().toString());
            params.put("symptomdescription", tv_discrip.getText().toString());
            // Each report row sends its text and its URL string as separate parameters. For
            // example, tv_jianyanreport's text goes out as testreport and the trfiles string as
            // trfiles.
            params.put("testreport", tv_jianyanreport.getText().toString());
            params.put("trfiles", trfiles);
            params.put("inspectionreport", tv_jianchareport.getText().toString());
            params.put("irfiles", irfiles);
            params.put("prescription", tv_prescriptions.getText().toString());
            params.put("pfiles", pfiles);
            params.put("doctoradvice", tv_doctor_told.getText().toString());
            params.put("dafiles", dafiles);


            // The signature is computed from the map as it stands, so it must be the last entry
            // added. Any parameter put after this line would not be covered by sign.
            params.put("sign", SignUtil.getFialSign(params));

            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(
                    UrlBuilder.getInstance().makeRequest("uc/dossier/add"),
                    BaseItem.class, null, LoadDataListener(), DataErrorListener(),
                    params);
            // The overlay is shown right after the request is queued, and either listener removes
            // it when Volley reports back.
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        } else {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        }
    }

    /**
     * Builds the success listener. The server message is toasted and logged for every response.
     * Code 0 returns result 1 to the caller and closes the form, and codes 10001 and 10002 open
     * the login prompt with argument 2. Any other code leaves the form open for another attempt.
     */
    private Response.Listener<BaseItem> LoadDataListener() {
        Response.Listener<BaseItem> listener = new Response.Listener<BaseItem>() {

            @Override
            public void onResponse(BaseItem response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), response.message);
                LogUtils.logErro("kktest", response.message);
                LogUtils.logErro("kktest", response.code + "");

                if (response.code == 0) {
                    setResult(1);
                    finish();
                } else if (response.code == 10001||response.code == 10002) {
                    ShowLoginUtils.showLogin(AddFolderActivity.this, 2);
                } else {
                    ToastUtils.ShowShort(getApplicationContext(), response.message);
                }
                
            }
        };
        return listener;
    }

    /**
     * A Volley failure, such as a timeout or an HTTP error status, only closes the overlay and
     * shows the network-failed toast. The form keeps its values so the user can submit again.
     */
    private Response.ErrorListener DataErrorListener() {
        Response.ErrorListener listener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
        return listener;
    }

    /**
     * Switches on resultCode, not requestCode, so a field is updated only when the returning
     * screen sets a result code equal to that field's number. A null data Intent, as when a screen
     * closes without setting one, changes nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            switch (resultCode) {
                // Codes 1 to 4 carry the edited text under "name"; code 5 and the report codes
                // carry it under "content".
                case 1:
                    String name1 = data.getExtras().getString("name");
                    tv_diagnosis.setText(name1);
                    break;
                case 2:
                    String name2 = data.getExtras().getString("name");
                    tv_hospital.setText(name2);
                    break;
                case 3:
                    String name3 = data.getExtras().getString("name");
                    tv_department.setText(name3);
                    break;
                case 4:
                    String name4 = data.getExtras().getString("name");
                    tv_doctor_name.setText(name4);
                    break;
                case 5:
                    String content1 = data.getExtras().getString("content");
                    tv_discrip.setText(content1);
                    break;
                // A report result carries the row text, the URL string under "imgUrl" and the
                // "fileurl" list kept for the next visit to the picker. The URL string decides
                // whether the image indicator or the plain view is shown. An empty string hides
                // the indicator again, so clearing every picture resets the row.
                case 6:
                    String content2 = data.getExtras().getString("content");
                    trfiles = data.getExtras().getString("imgUrl");
                    tv_jianyanreport.setText(content2);
                    if (trfiles.length()!=0) {
                        iv_jianyanreport.setVisibility(View.VISIBLE);
                        view_jianyanreport.setVisibility(View.GONE);
                    }else {
                        iv_jianyanreport.setVisibility(View.GONE);
                        view_jianyanreport.setVisibility(View.VISIBLE);
                    }
                    // Stored even when null, which replaces any earlier list; the null check
                    // guards only the log call.
                    trfilesfileurl =data.getExtras().getStringArrayList("fileurl");
                    if(trfilesfileurl!=null){
                    	LogUtils.logErro("kktest",trfilesfileurl.toString());	
                    }
                    
                    break;
                // Same handling as code 6, for the row whose text is sent as inspectionreport,
                // feeding irfiles and irfilesfileurl.
                case 7:
                    String content3 = data.getExtras().getString("content");
                    irfiles = data.getExtras().getString("imgUrl");
                    tv_jianchareport.setText(content3);
                    if (irfiles.length()!=0) {
                        iv_jianchareport.setVisibility(View.VISIBLE);
                        view_jianchareport.setVisibility(View.GONE);
                    }else {
                        iv_jianchareport.setVisibility(View.GONE);
                        view_jianchareport.setVisibility(View.VISIBLE);
                    }
                    
                    irfilesfileurl =data.getExtras().getStringArrayList("fileurl");
                    if(irfilesfileurl!=null){
                    	LogUtils.logErro("kktest",irfilesfileurl.toString());	
                    }
                    
                    break;
                // Same handling, for the prescriptions row, feeding pfiles and pfilesfileurl.
                case 8:
                    String content4 = data.getExtras().getString("content");
                    pfiles = data.getExtras().getString("imgUrl");
                    tv_prescriptions.setText(content4);
                    if (pfiles.length()!=0) {
                        iv_prescriptions.setVisibility(View.VISIBLE);
                        view_prescriptions.setVisibility(View.GONE);
                    }else {
                        iv_prescriptions.setVisibility(View.GONE);
                        view_prescriptions.setVisibility(View.VISIBLE);
                    }
                    pfilesfileurl =data.getExtras().getStringArrayList("fileurl");
                    if(pfilesfileurl!=null){
                    	LogUtils.logErro("kktest",pfilesfileurl.toString());	
                    }
                    
                    break;
                // Same handling, for the row whose text is sent as doctoradvice, feeding dafiles
                // and dafilesfileurl.
                case 9:
                    String content5 = data.getExtras().getString("content");
                    dafiles = data.getExtras().getString("imgUrl");
                    tv_doctor_told.setText(content5);
                    if (dafiles.length()!=0) {
                        iv_doctor_told.setVisibility(View.VISIBLE);
                        view_doctor_told.setVisibility(View.GONE);
                    }else {
                        iv_doctor_told.setVisibility(View.GONE);
                        view_doctor_told.setVisibility(View.VISIBLE);
                    }
                    dafilesfileurl =data.getExtras().getStringArrayList("fileurl");
                    if(dafilesfileurl!=null){
                    	LogUtils.logErro("kktest",dafilesfileurl.toString());	
                    }
                    
                    break;
                case 100:
                    // The request takes the visiting date without separators
                    sb.setLength(0);
                    // Clearing sb first keeps a second pick from appending to the first. Splitting
                    // on '-' and concatenating the parts removes every dash, so YYYY-MM-DD becomes
                    // YYYYMMDD. tv_time keeps the dashed form, both for display and for seeding
                    // the picker next time.
                    String date = data.getExtras().getString("date");
                    String[] split = date.split("\\-");
                    for (int i = 0; i < split.length; i++) {
                        sb.append(split[i]);
                    }
                    tv_time.setText(date);
                default:
                    break;
            }
        }
    }
}
