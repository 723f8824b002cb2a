/*
 * Edits one of three health history records chosen by the "TAG" intent extra. A TAG of 1, 2 or 3
 * selects the title, the endpoint loaded from and, on save, the field name and its matching
 * parameter. Loaded entries fill list and the adapter, and taps flip an entry's check flag by
 * name. Confirm joins the checked names and the remark into one comma-separated string posted to
 * "healthrecords/addhealthrecords". Load and save share DataErrorListener and the dialog field,
 * and a successful save shows the server message and finishes.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.PersonHistoryAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.base.PersonHistoryBean;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.PersonHistory;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 病史相关
 */

public class PersonHistoryActivity extends BaseActivity implements View.OnClickListener, PersonHistoryAdapter.ClickItemListener {
    RelativeLayout rlLayout;
    LinearLayout ll_layout;
    TextView tv_name;
    TextView btn_confirm;
    PersonHistoryAdapter adapter;
    MyListView lv_person_history_view;
    EditText remark;
    /**
     * Read once from the intent, and 0 when the extra is absent. It chooses the load endpoint in
     * initView and the saved field in savePersonInfo.
     */
    int TAG;
    /**
     * Load endpoint path. It stays empty when TAG is not 1, 2 or 3.
     */
    String selectAction = "";
    /**
     * Entries shared with the adapter. check marks a selected entry and is flipped by
     * updateDataSource.
     */
    List<PersonHistory> list = new ArrayList<>();
    /**
     * Progress view of the running request, closed by that request's listener.
     */
    LinearLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_history);
        initView();
        loadData();
    }

    //初始化数据
    public void initView() {
        // Must be read before the TAG branches below, which set the title and selectAction. Any
        // other TAG leaves the title unchanged.
        TAG = getIntent().getIntExtra("TAG", 0);
        tv_name = (TextView) findViewById(R.id.tv_title);
        btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        viewfoot = View.inflate(this, R.layout.history_foot, null);
        remark = ((EditText) findViewById(R.id.et_descrtion));
        rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        lv_person_history_view = (MyListView) findViewById(R.id.lv_person_history_view);
        if (TAG == 1) {
            tv_name.setText("疾病史");
            selectAction = "HealthRecords/GetDiseaseHistory";
        } else if (TAG == 2) {
            tv_name.setText("过敏史");
            selectAction = "HealthRecords/GetAllergyHistory";
        } else if (TAG == 3) {
            tv_name.setText("家族史");
            selectAction = "HealthRecords/GetFamilyHistory";
        }
        adapter = new PersonHistoryAdapter(this, list);
        adapter.setListener(this);
        lv_person_history_view.setAdapter(adapter);

    }

    /**
     * 加载数据
     */
    public void loadData() {
        int netState = CheckNetUtils.getAPNType(this);
        // Without network only a toast is shown, using the same network_failed text as a failed
        // request.
        if (netState == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The sign covers the default params and the token, and it is put last.
            String sign = SignUtil.getFialSign(params);
            params.put("sign", sign);

            // only the endpoint is logged, the parameters carry the access token
            LogUtils.logErro("kktest", UrlBuilder.getInstance().makeRequest(selectAction));
            GsonRequestPost<PersonHistoryBean> gsonRequest = new GsonRequestPost<PersonHistoryBean>(UrlBuilder.getInstance().makeRequest(selectAction), PersonHistoryBean.class, null, LoadDataListener(), DataErrorListener(), params
            );
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rlLayout);
        }
    }

    private Response.Listener<PersonHistoryBean> LoadDataListener() {
        return new Response.Listener<PersonHistoryBean>() {

            @Override
            public void onResponse(PersonHistoryBean response) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                // Code 0 reveals the confirm button and content, appends data.datalist to list and
                // fills the remark field from the response.
                if (response.code == 0) {
                    btn_confirm.setVisibility(View.VISIBLE);
                    ll_layout.setVisibility(View.VISIBLE);
                    list.addAll(response.data.datalist);
                    adapter.setData(list);
                    remark.setText(response.data.remark);
                } else {
                    // Codes 10001 and 10002 open the login prompt. Other non-zero codes are
                    // dropped silently.
                    if (response.code == 10001 || response.code == 10002) {
                        ShowLoginUtils.showLogin(PersonHistoryActivity.this, 2);
                    }
                }

            }
        };
    }

    /**
     * Shared by load and save. It closes the dialog and shows a toast, leaving the content layout
     * as it was.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(PersonHistoryActivity.this, R.string.network_failed);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                // getSelectInfo runs at tap time, so the posted text reflects the current checks
                // and remark.
                savePersonInfo(getSelectInfo());
                break;
            default:
                break;
        }
    }

    public void savePersonInfo(String info) {
        int netState = CheckNetUtils.getAPNType(this);
        if (netState == -1) {
            ToastUtils.ShowShort(this, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The field parameter names which history is written, and the same key carries the
            // text. For TAG 2 this sends field=allergyhistory and allergyhistory=info. Both go in
            // before the sign so the signature covers them.
            if (TAG == 1) {
                params.put("field", "diseasehistory");
                params.put("diseasehistory", info);
            } else if (TAG == 2) {
                params.put("field", "allergyhistory");
                params.put("allergyhistory", info);
            } else if (TAG == 3) {
                params.put("field", "familyhistory");
                params.put("familyhistory", info);
            }
            String sign = SignUtil.getFialSign(params);
            params.put("sign", sign);

            // only the endpoint is logged, the parameters carry the access token
            LogUtils.logErro("kktest", UrlBuilder.getInstance().makeRequest("healthrecords/addhealthrecords"));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("healthrecords/addhealthrecords"), BaseItem.class, null, LoadSaveDataListener(), DataErrorListener(), params
            );
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rlLayout);
        }

    }

    private Response.Listener<BaseItem> LoadSaveDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                // On code 0 the server message is shown as a long toast and the activity finishes.
                // On other codes the screen stays open with the choices intact.
                if (response.code == 0) {
                    Toast.makeText(PersonHistoryActivity.this, response.message, Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    if (response.code == 10001 || response.code == 10002) {
                        ShowLoginUtils.showLogin(PersonHistoryActivity.this, 2);
                    }
                }
            }
        };
    }

    View viewfoot;

    @Override
    public void firstClickItem(String title) {
        updateDataSource(title);
    }

    @Override
    public void secondClickItem(String title) {
        updateDataSource(title);
    }

    /**
     * Matches by name, not position, so every entry whose name equals the title flips its check
     * flag. A title matching no entry changes nothing, and setData then redraws.
     */
    public void updateDataSource(String title) {
        for (PersonHistory item : list) {
            if (item.name.equals(title)) {
                if (item.check) {
                    item.check = false;
                } else {
                    item.check = true;
                }
            }
        }
        adapter.setData(list);

    }

    /**
     * Joins the checked names with commas and appends the remark. Checked A and B with remark "r"
     * give "A,B,r", and without a remark "A,B". Nothing checked with remark "r" gives "r", and
     * nothing at all gives "".
     */
    public String getSelectInfo() {
        StringBuilder infotemp = new StringBuilder();
        for (PersonHistory item : list) {
            if (item.check) {
                infotemp.append(item.name);
                infotemp.append(",");
            }
        }
        // the remark follows the last comma; without a remark the trailing comma is dropped
        if (!remark.getText().toString().equals("")) {
            infotemp.append(remark.getText().toString());
        } else {
            // The guard keeps deleteCharAt off an empty builder, where index -1 would throw
            // StringIndexOutOfBoundsException.
            if (infotemp.length() != 0) {
                infotemp.deleteCharAt(infotemp.length() - 1);
            }

        }
        return infotemp.toString();
    }
}
