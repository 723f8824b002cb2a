/*
 * Collects one blood pressure reading on a form and submits it, optionally with photos. Three seek
 * bars hold systolic pressure, diastolic pressure and heart rate, each with minus and plus buttons
 * that step the bar by one. Two radio groups set the medicine and discomfort flags, and a text box
 * holds a remark. Photos picked in CameraFromSettingActivity come back through onActivityResult
 * into showData and are drawn by showPic. On submit, updataImage uploads each local photo and
 * gathers the returned URLs in UrlPath; once their count reaches total, commitData posts the form
 * with Volley and, on success, opens MessureResultActivity.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ChangPxTodp;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.UpLoadPhotoPaths;
import com.welvano.data.BloodPresureCollectBean;
import com.welvano.data.GetFolderPictureBean;
import com.welvano.data.UpLoadPicBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for every button it registers, so a single onClick dispatches on the
 * view id.
 */
public class BloodPressureCollectActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The red, green and blue bars hold systolic pressure, diastolic pressure and heart rate in
     * that order. commitData reads their progress directly as sp, dp and hr.
     */
    SeekBar  red_seekbar,green_seekbar,blue_seekbar;
    /**
     * Scratch values used only inside onClick while stepping a bar by one; the bar itself holds
     * the real value.
     */
    int red_seekbar_current_progres,green_seekbar_current_progres,blue_seekbar_current_progres;
    private AppContext app;
    private RequestQueue mRequestQueue;
    private ProgressDialog dialog;
    /**
     * Comma-joined list of uploaded photo URLs, rebuilt on each commitData call.
     */
    private StringBuilder sb;

    private RadioButton no_medicine;
    private RadioButton no_comfortable;

    ImageView iv_red_minus,iv_red_plus,iv_green_minus,iv_green_plus,iv_blue_minus,iv_blue_plus;

    EditText remark_content;
    //收缩压
    TextView shousuo_ya;
    //舒张压
    TextView shuzhan_ya;
    //心率
    TextView xin_lv;

    /**
     * Flags sent as takemedicine and uncomfortable. Each is 0 when the "no" radio button is
     * checked and 1 for the "yes" button, set by the radio group listeners.
     */
    int medicine=0;
    int comfortable=0;
    private TextView tv_save;

    RadioGroup rg_first,rg_second;
    /**
     * Server-side URLs of the photos to attach. updataImage adds one per successful upload and
     * commitData joins them. The list is cleared when an upload or the save request fails.
     */
    private ArrayList<String> UrlPath;
    /**
     * Photos chosen for this reading, kept in the same order as the thumbnails in ll_case, so a
     * thumbnail's child index is also its index here.
     */
    private ArrayList<GetFolderPictureBean.GetFolderPictureItem> showData;
    private ImageView iv_addpicture;

    //添加上传照片
    private LinearLayout ll_case;
    //实现对添加某一个图片的删除 如果添加几个 总会依次删除
    private int delete;
    /**
     * Number of local photos sent for upload in the current submit. updataImage compares UrlPath's
     * size with it to decide when to save the form.
     */
    private int total;
    /**
     * Set to each index while showPic loops, so it ends at the last thumbnail's index.
     */
    private int currentIndex;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_presure_collect);
        showData = new ArrayList<GetFolderPictureBean.GetFolderPictureItem>();
        UrlPath = new ArrayList<String>();
        instance=this;
        // One Volley queue per activity, used only for the save request in commitData; photo
        // uploads go through AsyncHttpClient instead.
        mRequestQueue = Volley.newRequestQueue(BloodPressureCollectActivity.this);
        // initView must run after setContentView because it looks up every widget in that layout.
        initView();
    }

    /**
     * Looks up the widgets and wires the click, seek bar, radio and text listeners. It then checks
     * the two "no" buttons, matching the flags' default of 0.
     */
    public void initView(){
        iv_addpicture= (ImageView) findViewById(R.id.iv_addpicture);
        iv_addpicture.setOnClickListener(this);
        ll_case= (LinearLayout) findViewById(R.id.ll_case);


        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("血压采集");

        shousuo_ya= (TextView) findViewById(R.id.shousuo_ya);
        shuzhan_ya= (TextView) findViewById(R.id.shuzhan_ya);
        xin_lv= (TextView) findViewById(R.id.xin_lv);
        remark_content= (EditText) findViewById(R.id.remark_content);
        findViewById(R.id.bt_fininsh).setOnClickListener(this);
        //设置点击EditText之外的区域 将不可编辑模式
        Utils.focusView(findViewById(R.id.tv_title));
        //提交数据
        findViewById(R.id.btn_select_history_data).setOnClickListener(this);
        //历史血压
        tv_save= (TextView) findViewById(R.id.tv_save);
        // The title bar's save slot is reused as a visible history button that opens
        // SelectBloodPressureActivity.
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setText("历史");
        tv_save.setOnClickListener(this);


        iv_red_minus= (ImageView) findViewById(R.id.red_minus);
        iv_red_plus= (ImageView) findViewById(R.id.red_add);
        iv_red_minus.setOnClickListener(this);
        iv_red_plus.setOnClickListener(this);

        iv_green_minus= (ImageView) findViewById(R.id.green_minus);
        iv_green_plus= (ImageView)findViewById(R.id.green_add);
        iv_green_minus.setOnClickListener(this);
        iv_green_plus.setOnClickListener(this);

        iv_blue_minus= (ImageView) findViewById(R.id.blue_minus);
        iv_blue_plus= (ImageView) findViewById(R.id.blue_add);
        iv_blue_minus.setOnClickListener(this);
        iv_blue_plus.setOnClickListener(this);

        //下拉条
        red_seekbar = (SeekBar) findViewById(R.id.red_seekbar);
        green_seekbar= (SeekBar) findViewById(R.id.green_seekbar);
        blue_seekbar= (SeekBar) findViewById(R.id.blue_seekbar);

        //有无用药
         rg_first= (RadioGroup) findViewById(R.id.rg_first);
        rg_second= (RadioGroup) findViewById(R.id.rg_second);
        no_medicine= (RadioButton) findViewById(R.id.no_medicine);
        no_comfortable= (RadioButton) findViewById(R.id.no_comfortable);



        // The three seek bar listeners share one pattern: show the value with its unit, clamp the
        // low end and grey out minus there, and grey out plus at the high end. By these checks,
        // systolic stops at 40 and 240, diastolic at 40 and 160, and heart rate at 20 and 200.
        red_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The text is set before clamping. For a value under 40, setProgress(40) below
                // fires this listener again with 40, which overwrites the label. Example: dragging
                // to 25 briefly shows 25mmHg, then the callback with 40 leaves 40mmHg.
                shousuo_ya.setText(progress+"mmHg");
                if (progress <= 40){
                    iv_red_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
                    iv_red_minus.setClickable(false);
                    red_seekbar.setProgress(40);

                }else {
                    iv_red_minus.setImageResource(R.drawable.edit_product_num_des_normal);
                    iv_red_minus.setClickable(true);
                    // Setting the bar to the value it already has does not change it.
                    red_seekbar.setProgress(progress);
                }
                // At 240 or more the plus button is disabled, so taps stop reaching onClick's
                // red_add branch, which also rechecks the bound.
                if (progress >= 240){
                    iv_red_plus.setImageResource(R.drawable.edit_product_num_add_no_enable);
                    iv_red_plus.setClickable(false);

                }else {
                    iv_red_plus.setImageResource(R.drawable.edit_product_num_add_normal);
                    iv_red_plus.setClickable(true);
                }

            }
        });

        green_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same pattern as the systolic bar, with a floor of 40 and a ceiling of 160 mmHg.
                shuzhan_ya.setText(progress+"mmHg");
                if (progress <= 40){
                    iv_green_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
                    iv_green_minus.setClickable(false);
                    green_seekbar.setProgress(40);

                }else {
                    iv_green_minus.setImageResource(R.drawable.edit_product_num_des_normal);
                    iv_green_minus.setClickable(true);
                    green_seekbar.setProgress(progress);
                }

                if (progress >= 160){
                    iv_green_plus.setImageResource(R.drawable.edit_product_num_add_no_enable);
                    iv_green_plus.setClickable(false);
                }else {
                    iv_green_plus.setImageResource(R.drawable.edit_product_num_add_normal);
                    iv_green_plus.setClickable(true);
                }
            }
        });

        blue_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Heart rate uses a floor of 20 instead of 40 and a ceiling of 200, labelled
                    // in beats per minute.
                    xin_lv.setText(progress+"次/分");
                if (progress <= 20){
                    iv_blue_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
                    iv_blue_minus.setClickable(false);
                    blue_seekbar.setProgress(20);

                }else {
                    iv_blue_minus.setImageResource(R.drawable.edit_product_num_des_normal);
                    iv_blue_minus.setClickable(true);
                    blue_seekbar.setProgress(progress);
                }

                if (progress >= 200){
                    iv_blue_plus.setImageResource(R.drawable.edit_product_num_add_no_enable);
                    iv_blue_plus.setClickable(false);
                }else {
                    iv_blue_plus.setImageResource(R.drawable.edit_product_num_add_normal);
                    iv_blue_plus.setClickable(true);
                }
            }
        });
        // Maps the checked button of each group to a 0/1 flag; any other id leaves the previous
        // value.
        rg_first.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.no_medicine:
                        medicine = 0;
                        break;
                    case R.id.is_medicine:
                        medicine = 1;
                        break;
                    default:
                        break;
                }
            }
        });

        rg_second.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.no_comfortable:
                        comfortable = 0;
                        break;
                    case R.id.is_comfortable:
                        comfortable = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        remark_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Caps the remark: once the text exceeds 50 characters it is replaced by its first
                // 49. Example: pasting 60 characters leaves 49. setText re-enters
                // afterTextChanged, but 49 is under the limit, so it stops there.
                if (s.toString().length() > 50) {

                    remark_content.setText(s.toString().substring(0,49));
                    Toast.makeText(BloodPressureCollectActivity.this, "最多只能输入50个汉字", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Checked after the listeners are attached, so a change of check passes through them and
        // sets both flags to 0.
        no_medicine.setChecked(true);
        no_comfortable.setChecked(true);
    }



    /**
     * Dispatches on view id. The six step buttons move a bar by one, iv_addpicture opens the photo
     * picker, btn_select_history_data submits, tv_save opens the history and bt_fininsh closes the
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.red_minus:
                // Steps down by one from the bar's current value. Reaching exactly 40 greys out
                // minus, and setProgress then fires the seek bar listener, which repeats the same
                // checks and text.
                red_seekbar_current_progres = red_seekbar.getProgress();
                red_seekbar_current_progres--;
                if(red_seekbar_current_progres==40){
                    iv_red_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
                    iv_red_minus.setClickable(false);
                }
                red_seekbar.setProgress(red_seekbar_current_progres);
                shousuo_ya.setText(red_seekbar_current_progres+"mmHg");
                break;
            case R.id.red_add:
                red_seekbar_current_progres = red_seekbar.getProgress();
                // Plus is checked before stepping, so a tap at 240 only greys the button out and
                // leaves the value. Example: at 239 the value becomes 240, and the listener then
                // disables plus for the next tap.
                if (red_seekbar_current_progres >= 240){
                    iv_red_plus.setImageResource(R.drawable.edit_product_num_add_no_enable);
                    iv_red_plus.setClickable(false);
                }else {
                    iv_red_plus.setImageResource(R.drawable.edit_product_num_add_normal);
                    iv_red_plus.setClickable(true);
                    red_seekbar_current_progres++;
                    // Any value stepped up to or above the floor re-enables minus.
                    if (red_seekbar_current_progres >= 40){
                        iv_red_minus.setImageResource(R.drawable.edit_product_num_des_normal);
                        iv_red_minus.setClickable(true);
                    }
                    red_seekbar.setProgress(red_seekbar_current_progres);
                    shousuo_ya.setText(red_seekbar_current_progres+"mmHg");
                }
                break;
            // The diastolic and heart rate branches repeat the systolic logic with their own
            // bounds: 40 to 160 and 20 to 200.
            case R.id.green_minus:
                green_seekbar_current_progres = green_seekbar.getProgress();
                green_seekbar_current_progres--;
                if(green_seekbar_current_progres==40){
                    iv_green_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
                    iv_green_minus.setClickable(false);
                }
                green_seekbar.setProgress(green_seekbar_current_progres);
                shuzhan_ya.setText(green_seekbar_current_progres+"mmHg");
                break;
            case R.id.green_add:
                green_seekbar_current_progres = green_seekbar.getProgress();
                if(green_seekbar_current_progres>=160){
                    iv_green_plus.setImageResource(R.drawable.edit_product_num_add_no_enable);
                    iv_green_plus.setClickable(false);
                }else {
                    iv_green_plus.setImageResource(R.drawable.edit_product_num_add_normal);
                    iv_green_plus.setClickable(true);
                    green_seekbar_current_progres++;
                    if (green_seekbar_current_progres >= 40){
                        iv_green_minus.setImageResource(R.drawable.edit_product_num_des_normal);
                        iv_green_minus.setClickable(true);
                    }
                    green_seekbar.setProgress(green_seekbar_current_progres);
                    shuzhan_ya.setText(green_seekbar_current_progres+"mmHg");
                }
                break;
            case R.id.blue_minus:
                blue_seekbar_current_progres = blue_seekbar.getProgress();
                blue_seekbar_current_progres--;
                if(blue_seekbar_current_progres==20){
                    iv_blue_minus.setImageResource(R.drawable.edit_product_num_des_no_enable);
                    iv_blue_minus.setClickable(false);
                }
                blue_seekbar.setProgress(blue_seekbar_current_progres);
                xin_lv.setText(blue_seekbar_current_progres+"次/分");
                break;
            case R.id.blue_add:
                blue_seekbar_current_progres = blue_seekbar.getProgress();
                if(blue_seekbar_current_progres>=200){
                    iv_blue_plus.setImageResource(R.drawable.edit_product_num_add_no_enable);
                    iv_blue_plus.setClickable(false);
                }else {
                    iv_blue_plus.setImageResource(R.drawable.edit_product_num_add_normal);
                    iv_blue_plus.setClickable(true);
                    blue_seekbar_current_progres++;
                    if (blue_seekbar_current_progres >= 20){
                        iv_blue_minus.setImageResource(R.drawable.edit_product_num_des_normal);
                        iv_blue_minus.setClickable(true);
                    }
                    blue_seekbar.setProgress(blue_seekbar_current_progres);
                    xin_lv.setText(blue_seekbar_current_progres+"次/分");
                }
                break;
            // Opens the photo picker with request code 200. The chosen paths come back through
            // onActivityResult, which keys on result code 200.
            case R.id.iv_addpicture:
                Intent intent1=new Intent();
                intent1.putExtra("Hide", "Hide");
                intent1.putExtra("FROMBLOOD", 10);
                intent1.setClass(BloodPressureCollectActivity.this, CameraFromSettingActivity.class);
                startActivityForResult(intent1,200);
                break;
            case R.id.btn_select_history_data:
                // Blocks the history button for two seconds after a submit tap; a delayed runnable
                // on a main-thread handler re-enables it.
                tv_save.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tv_save.setClickable(true);
                    }
                }, 2000);

                // More than five photos is refused, and with none the form is saved at once.
                // Otherwise the photos are uploaded first and commitData runs from an upload
                // callback.
                if (showData.size()>5) {
                    ToastUtils.ShowShort(BloodPressureCollectActivity.this, "一次上传图片不能超过5张");
                }else if (showData.size()==0) {
                    commitData();
                }else {
                    // total is reset and counted up only for photos that need uploading; entries
                    // that already carry a name go straight into UrlPath.
                    total = 0;
                    for (int i=0;i<showData.size();i++){
                        if (showData.get(i).name != null) {
                            UrlPath.add(showData.get(i).name);
                        }else {
                            String[] split = showData.get(i).smallimg.split("//");
                            File f=new File(split[1]);
                            // updataImage only starts an asynchronous post. With
                            // android-async-http the result is delivered through the main thread's
                            // looper after this click handler returns, so total already holds the
                            // final count when UrlPath is compared with it.
                            updataImage(f);
                            total++;
                        }
                    }
                    // The wait dialog is shown only when logged in; updataImage makes the same
                    // check and sends nothing otherwise.
                    AppContext loginApp = (AppContext) getApplication();
                    if (loginApp.isLogin()) {
                        dialog = ProgressDialogUtils.showDialog(this, "正在上传图片,请稍等...");
                    } else {
                        Toast.makeText(BloodPressureCollectActivity.this,"请先登录",Toast.LENGTH_LONG).show();
                    }
                }
            break;
            case R.id.tv_save:
                Intent intent=new Intent(BloodPressureCollectActivity.this,SelectBloodPressureActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_fininsh:
                finish();
                break;
        }
    }

    /**
     * Builds the photo list and, if logged in, posts the reading with Volley; LoadDataListener or
     * DataErrorListener handles the answer. It reads the widgets, so it belongs on the main
     * thread.
     */
    public void commitData() {
        //图片构建
        sb = new StringBuilder();
        // Joins UrlPath with commas and no trailing comma. Example: ["a.jpg", "b.jpg"] gives
        // "a.jpg,b.jpg"; an empty list gives an empty string.
        for (int i = 0; i < UrlPath.size(); i++) {
            if (i != UrlPath.size() - 1) {
                sb.append(UrlPath.get(i) + ",");
            } else {
                sb.append(UrlPath.get(i));
            }
        }
        Utils.logErro("kktest", sb.toString() + "..................");
        Utils.logErro("kktest", sb.toString().length() + "..................");

        app = (AppContext) getApplication();
        if (app.isLogin()){
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "bpdata.save");
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            params.put("accesstoken", app.getLoginInfo().accesstoken);
            // The three values are the bars' raw progress, so the clamping in the seek bar
            // listeners is what keeps them at or above their floors.
            params.put("sp", red_seekbar.getProgress()+"");
            params.put("dp", green_seekbar.getProgress()+"");
            params.put("hr", blue_seekbar.getProgress()+"");
            params.put("takemedicine", medicine+"");
            params.put("uncomfortable", comfortable+"");
            params.put("description",remark_content.getText().toString().trim()+"");
            // The files parameter is left out entirely when there are no photos.
            if (sb.toString().length() != 0) {
                params.put("files", sb.toString());
            }
            UrlBuilder.getInstance();
            String url = "https://api.health.example/v2";
            Utils.logErro("kktest", url);
            // The response is parsed into BloodPresureCollectBean and handed to one of the two
            // listeners built below.
            GsonRequestPost<BloodPresureCollectBean> gsonRequest = new GsonRequestPost<BloodPresureCollectBean>(
                    url,
                    BloodPresureCollectBean.class,
                    null,
                    LoadDataListener(),
                    DataErrorListener(),
                    params);
            mRequestQueue.add(gsonRequest);
            // The dialog field is overwritten here, and the listeners close whatever dialog it
            // holds when the response arrives.
            dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
        }else {
            Toast.makeText(BloodPressureCollectActivity.this,"请先登录",Toast.LENGTH_LONG).show();
        }


    }
    /**
     * On any response the server message is shown and the dialog closed. Code 1 with data opens
     * the result screen with the returned tips and ends this activity. Code 4 prompts for login,
     * and other codes leave the form as it is.
     */
    private Response.Listener<BloodPresureCollectBean> LoadDataListener() {
        return new Response.Listener<BloodPresureCollectBean>() {
            @Override
            public void onResponse(BloodPresureCollectBean response) {
                ToastUtils.ShowShort(getApplicationContext(), response.msg);
                ProgressDialogUtils.Close(dialog);
                if (response.code == 1) {
                     if (response.data!=null){
                        Intent intents = new Intent(BloodPressureCollectActivity.this, MessureResultActivity.class);
                         intents.putExtra("tips",response.data.tips);
                         Utils.logErro("kktest",response.data.tips);
                         startActivity(intents);
                         finish();
                    }
                } else if (response.code == 4) {
                    Utils.showGoLoginDialog(BloodPressureCollectActivity.this);
                }
            }
        };
    }

    /**
     * On a network or parse failure, UrlPath is emptied so the next submit builds it again. The
     * dialog is then closed and a network error is shown.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                UrlPath.clear();
                ProgressDialogUtils.Close(dialog);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }
    /**
     * Handles the picker's answer, keyed on result code 200 rather than the request code. New
     * paths are appended to showData, so earlier picks stay, and the strip is then redrawn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            switch (resultCode) {
                case 200:
                    delete=0;
                    if (data != null) {
                         String imagePaths = data.getStringExtra("urlBuilder");
                         String discript = data.getStringExtra("discript");
                         ArrayList serializable = (ArrayList) data.getExtras().getSerializable("mData");
                         // Each comma-separated path becomes one item with only smallimg set.
                         // Example: "p1,p2" adds two items, while an empty string yields one item
                         // with an empty path.
                         String[] split = imagePaths.split(",");
                        for (int i=0;i<split.length;i++){
                            GetFolderPictureBean getFolderPictureBean=new GetFolderPictureBean();
                            GetFolderPictureBean.GetFolderPictureItem getFolderPictureItem= getFolderPictureBean.new GetFolderPictureItem();
                            getFolderPictureItem.smallimg=split[i];
                            showData.add(getFolderPictureItem);
                        }
                        showPic();
                    }
                    break;
            }
        }
            super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Rebuilds the thumbnail strip from showData. It clears ll_case and adds one container per
     * item, each holding a 75dp image and a delete icon, so child index i matches showData index
     * i.
     */
    private void showPic() {
        if (showData != null) {
            ll_case.removeAllViews();
            int iv_num = showData.size();
            for (int i = 0; i < iv_num; i++) {
                   currentIndex = i;
                final RelativeLayout relativeLayout=new RelativeLayout(getApplication());
                    final ImageView imageView = new ImageView(getApplicationContext());
                    // Every thumbnail gets the same fixed id. Ids are not used to find thumbnails;
                    // the delete handler locates its container by index.
                    imageView.setId(54321);
                    int dip2px = ChangPxTodp.dip2px(BloodPressureCollectActivity.this, 75);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dip2px,dip2px);
                    // These margins are raw pixels, unlike the dp-converted size.
                    lp.setMargins(30, 20, 0, 20);
                    imageView.setLayoutParams(lp);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    String path = showData.get(i).smallimg;
                    // ImageLoader fetches and sets the image asynchronously from the smallimg
                    // path.
                    ImageLoader.getInstance().displayImage(path, imageView);
                ImageView delete_imageView = new ImageView(getApplicationContext());
                // The left margin equal to the thumbnail width puts the icon at the thumbnail's
                // right edge.
                RelativeLayout.LayoutParams delete_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                delete_lp.setMargins(dip2px,0,0,0);
                delete_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                delete_imageView.setImageResource(R.drawable.delete_pic);
                relativeLayout.addView(imageView);
                relativeLayout.addView(delete_imageView,delete_lp);

                ll_case.addView(relativeLayout);
                  delete_imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = ll_case.indexOfChild(relativeLayout);
                            ll_case.removeView(relativeLayout);
                            // Removes the entry behind the tapped thumbnail. Its position is read
                            // from the strip when the tap happens, so it still matches showData
                            // after earlier removals. delete counts removals since the last rebuild.
                            showData.remove(position);
                            delete++;
                            // When the last photo is removed, the "question" preferences are
                            // wiped, as onDestroy also does.
                            if (showData.size()==0){
                                SharedPreferences sp=getSharedPreferences("question", MODE_PRIVATE);
                                SharedPreferences.Editor edit=sp.edit();
                                edit.clear().commit();
                            }
                        }
                    });
            }
        }
    }

    /**
     * Uploads one photo as multipart form data with the login token and device fields, and only
     * when logged in. Each successful response adds a URL to UrlPath, and when the count equals
     * total, commitData saves the form. Any failure resets UrlPath and total, so the whole submit
     * has to be repeated.
     */
    private void updataImage(File f) {
        AppContext app = (AppContext) getApplication();
        if (app.isLogin()) {
            RequestParams params = new RequestParams();
            params.put("action", "ask.uploaddescimage");
            params.put("accesstoken", app.getLoginInfo().accesstoken);
            // If the file is missing, the exception is only printed and the request is still sent
            // without filedata.
            try {
                params.put("filedata", f);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            params.put("devicetype",DeviceManagerUtils.type);
            params.put("devicename", DeviceManagerUtils.name);
            params.put("deviceid", DeviceManagerUtils.id);
            params.put("appversion", DeviceManagerUtils.version);

            AsyncHttpClient client = new AsyncHttpClient();
            UrlBuilder.getInstance();
            client.post("https://api.health.example/v2", params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Utils.logErro("kktest", content);
                    Gson gson = new Gson();
                    UpLoadPicBean upLoadPicBean = gson.fromJson(content, UpLoadPicBean.class);
                    // Code 1 means the server kept the photo and returned its saveurl. Example:
                    // with total 3, the first two successes only close the dialog and the third
                    // calls commitData.
                    if (upLoadPicBean.code == 1) {
                        Utils.logErro("kktest", content);
                        UrlPath.add(upLoadPicBean.data.saveurl);
                        if(UrlPath.size()==total){
                            ProgressDialogUtils.Close(dialog);
                            commitData();
                        }else {
                            ProgressDialogUtils.Close(dialog);
                        }
                    } else {
                        ProgressDialogUtils.Close(dialog);
                        ToastUtils.ShowShort(getApplicationContext(), "图片上传失败!");
                        UrlPath.clear();
                        total =0;
                    }
                }
                @Override
                public void onFailure(Throwable e, String data) {
                    ProgressDialogUtils.Close(dialog);
                    ToastUtils.ShowShort(getApplicationContext(), "图片上传失败!");
                    UrlPath.clear();
                    total =0;
                }

            });
        }
    }

    /**
     * The shared path list in UpLoadPhotoPaths is emptied whenever this screen leaves the
     * foreground, including when the photo picker opens on top of it.
     */
    @Override
    protected void onPause() {
        UpLoadPhotoPaths.getInstance().getPaths().clear();
        super.onPause();
    }
    /**
     * Wipes the "question" preferences with a synchronous commit before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        SharedPreferences sp=getSharedPreferences("question", MODE_PRIVATE);
        SharedPreferences.Editor edit=sp.edit();
        edit.clear().commit();
        super.onDestroy();
    }
}
