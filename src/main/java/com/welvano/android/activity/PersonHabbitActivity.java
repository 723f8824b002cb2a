/*
 * Loads habit options from "uc/habits/details", shows them in a grid where taps toggle selection,
 * and posts the choice to "uc/habits/edit". The load response mixes selectable habits with one id
 * -1 entry whose name fills the remark field. On save the remark becomes a new id -1 entry placed
 * first, followed by the selected habits, all serialized with Gson into the "items" parameter.
 * Both requests share DataErrorListener and the dialog field, and a successful save finishes the
 * activity.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.adapter.PersonHabbitAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.PersonHabbit;
import com.welvano.android.bean.PersonHabbitBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.listener.MyClickListener;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人习惯
 */

public class PersonHabbitActivity extends BaseActivity implements View.OnClickListener, MyClickListener {
    PersonHabbitAdapter adapter;
    GridView gv_view;
    /**
     * Selectable habits shared with the adapter. isselected is flipped between 0 and 1 by
     * clickItem, and only entries with 1 are saved.
     */
    List<PersonHabbit> ph_list = new ArrayList<>();
    EditText et_content;
    TextView tv_view;
    /**
     * Progress view from whichever request is running, closed by that request's listener.
     */
    private LinearLayout dialog;
    RelativeLayout rl_layout;
    /**
     * Content area, hidden until a load succeeds with data. DataErrorListener reads its visibility
     * to decide whether to show the retry view.
     */
    LinearLayout ll_layout;
    LinearLayout no_net_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_habbit);
        initView();
        loadData();
    }

    public void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        // Starts hidden, so only LoadDataListener can reveal the content area.
        ll_layout.setVisibility(View.GONE);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人习惯");
        tv_view = (TextView) findViewById(R.id.btn_confirm);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);

        adapter = new PersonHabbitAdapter(this, ph_list);
        gv_view = (GridView) findViewById(R.id.has_add_gridview);
        gv_view.setAdapter(adapter);
        // Grid taps reach clickItem through this listener.
        adapter.setListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    public void loadData() {
        int netState = CheckNetUtils.getAPNType(this);
        // Without network this shows no_net_layout rather than a toast. The btn_reload button
        // calls loadData again.
        if (netState == -1) {
            no_net_layout.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.GONE);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The sign covers the default params and the token put so far, and it is added last.
            String sign = SignUtil.getFialSign(params);
            params.put("sign", sign);
            // only the endpoint is logged, the parameters carry the access token
            LogUtils.logErro("=======url=====", UrlBuilder.getInstance().makeRequest("uc/habits/details"));
            GsonRequestPost<PersonHabbitBean> gsonRequest = new GsonRequestPost<PersonHabbitBean>(UrlBuilder.getInstance().makeRequest("uc/habits/details"), PersonHabbitBean.class, null, LoadDataListener(), DataErrorListener(), params
            );
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }

    }

    private Response.Listener<PersonHabbitBean> LoadDataListener() {
        return new Response.Listener<PersonHabbitBean>() {
            @Override
            public void onResponse(PersonHabbitBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {

                    // A code-0 response with null data leaves every layout as it was.
                    if (response.data != null) {
                        tv_view.setVisibility(View.VISIBLE);
                        ll_layout.setVisibility(View.VISIBLE);
                        no_net_layout.setVisibility(View.GONE);
                        // the entry with id -1 holds the free-text remark
                        for (PersonHabbit bean : response.data) {
                            if (bean.id == -1) {
                                et_content.setText(bean.name);
                            } else
                                ph_list.add(bean);
                        }
                        // Non-remark entries were added to ph_list in response order, and setData
                        // passes the whole list to the adapter.
                        adapter.setData(ph_list);

                    }
                } else {
                    // Codes 10001 and 10002 open the login prompt. Other non-zero codes show the
                    // server message.
                    if (response.code == 10001 || response.code == 10002) {
                        ShowLoginUtils.showLogin(PersonHabbitActivity.this, 2);
                    } else {
                        ToastUtils.ShowShort(PersonHabbitActivity.this, response.message);
                    }
                }

            }
        };
    }

    /**
     * Shared by the load and the save request. The retry view appears only when content is not yet
     * visible, so a failed save keeps the form and selections on screen.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (ll_layout.getVisibility() != View.VISIBLE) {
                    no_net_layout.setVisibility(View.VISIBLE);
                }
                ToastUtils.ShowShort(PersonHabbitActivity.this, R.string.network_failed);
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                String info = et_content.getText().toString();
                // Remarks over 50 characters stop the save with a toast. A remark of exactly 50 is
                // accepted.
                if (info.length() > 50) {
                    showToast("备注的长度最多为50字");
                    return;
                }
                // Payload order is the remark first, as an id -1 entry marked selected, then the
                // selected habits in list order. For habits A (1), B (0), C (1) and remark "r",
                // the JSON list holds r, A, C.
                List<PersonHabbit> new_ph_list = new ArrayList<>();
                PersonHabbit item=new PersonHabbit();
                item.id=-1;
                item.name=et_content.getText().toString();
                item.isselected=1;
                new_ph_list.add(item);
                for (PersonHabbit bean : ph_list) {
                    if (bean.isselected == 1) {
                        new_ph_list.add(bean);
                    }
                }
                Gson gson = new Gson();
                // Gson turns the list into a JSON array string, which saveData sends as the items
                // parameter.
                String select_info = gson.toJson(new_ph_list);
                saveData(select_info);
                break;
            case R.id.btn_reload:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Follows the same signing steps as loadData, but puts items before the sign so the signature
     * covers the JSON. Without network only a toast is shown.
     */
    public void saveData(String items) {
        int netState = CheckNetUtils.getAPNType(this);
        if (netState == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("items", items);
            String sign = SignUtil.getFialSign(params);
            params.put("sign", sign);
            // only the endpoint is printed, the parameters carry the access token
            System.out.println("==========url==========" + UrlBuilder.getInstance().makeRequest("uc/habits/edit"));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("uc/habits/edit"), BaseItem.class, null, LoadDataListener1(), DataErrorListener(), params
            );
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }

    }

    /**
     * Handles the save reply. The server message is shown for every code, and only code 0 finishes
     * the activity, so on failure the selections remain for another try.
     */
    private Response.Listener<BaseItem> LoadDataListener1() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(response.message);
                if (response.code == 0) {
                    finish();
                }
            }
        };
    }

    /**
     * Flips isselected only at the index equal to position, so a position outside the list changes
     * nothing. setData then refreshes the grid with the same list.
     */
    @Override
    public void clickItem(int position) {
        for (int i = 0; i < ph_list.size(); i++) {
            if (i == position) {
                if (ph_list.get(position).isselected == 0) {
                    ph_list.get(position).isselected = 1;
                } else {
                    ph_list.get(position).isselected = 0;
                }
            }
        }
        adapter.setData(ph_list);

    }
}
