/*
 * Edits the user's family disease history. On start it posts to "uc/familialdisease/details" and
 * fills the grid adapter with the returned items. An item with id -1 is not shown in the grid; it
 * carries the free-text note into et_content. Taps reach clickItem through the adapter listener
 * and toggle isselected in ph_list. Confirm sends the note plus the selected items as JSON to
 * "uc/familialdisease/edit" and closes on success. Both requests share the progress overlay field
 * and the error listener.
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
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家族病史
 */
public class FamilyDiseaseHistoryActivity extends BaseActivity implements View.OnClickListener, MyClickListener {

    GridView gv_view;
    LinearLayout ll_layout;
    LinearLayout no_net_layout;
    /**
     * Shared with the adapter; holds only server items whose id is not -1, and selection flags are
     * changed here in place.
     */
    List<PersonHabbit> ph_list = new ArrayList<>();
    PersonHabbitAdapter adapter;
    TextView tv_view;
    EditText et_content;
    private RelativeLayout rl_layout;
    /**
     * Holds the overlay from the most recent request; the success and error listeners both close
     * it.
     */
    private LinearLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ill_history);
        initView();
        // initView must run first, because loadData uses the panels and the adapter it sets up.
        loadData();
    }

    public void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("家族病史");

        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        // The content stays hidden until a response with at least one item arrives.
        ll_layout.setVisibility(View.GONE);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        tv_view = (TextView) findViewById(R.id.btn_confirm);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);

        adapter = new PersonHabbitAdapter(this, ph_list);
        gv_view = (GridView) findViewById(R.id.has_add_gridview);
        gv_view.setAdapter(adapter);
        adapter.setListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    public void loadData() {
        // When getAPNType returns -1, the no-network panel is shown and no request is sent.
        if (CheckNetUtils.getAPNType(this) == -1) {
            no_net_layout.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.GONE);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The sign is put last so the map passed to getFialSign already holds the defaults and
            // the token.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<PersonHabbitBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("uc/familialdisease/details"),
                    PersonHabbitBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<PersonHabbitBean> LoadDataListener() {
        return new Response.Listener<PersonHabbitBean>() {
            @Override
            public void onResponse(PersonHabbitBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Code 0 fills the list, 10001 or 10002 opens the login prompt, and any other code
                // shows the server message.
                if (response.code == 0) {
                    if (response.data != null) {
                        // The panels are switched inside the loop, so an empty data list leaves
                        // the content hidden.
                        for (PersonHabbit item : response.data) {
                            tv_view.setVisibility(View.VISIBLE);
                            ll_layout.setVisibility(View.VISIBLE);
                            no_net_layout.setVisibility(View.GONE);
                            if (item.id == -1) {
                                et_content.setText(item.name);
                            } else {
                                ph_list.add(item);
                            }
                        }
                        // The adapter is refreshed once, after every item has been sorted into the
                        // note or the list.
                        adapter.setData(ph_list);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(FamilyDiseaseHistoryActivity.this, 2);
                } else {
                    ToastUtils.ShowShort(FamilyDiseaseHistoryActivity.this, response.message);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Used for both the load and the save request, so it only closes the overlay and
                // shows a generic network error.
                ToastUtils.ShowShort(FamilyDiseaseHistoryActivity.this, R.string.network_failed);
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
                String info = et_content.getText().toString();
                // A note longer than 50 characters shows a toast and stops; nothing is sent.
                if (info.length() > 50) {
                    showToast("备注的长度最多为50字");
                    break;
                }
                List<PersonHabbit> new_ph_list = new ArrayList<>();
                // The note is always sent first, with id -1 and isselected 1, even when it is
                // empty. This is the same form the load listener recognises.
                PersonHabbit item = new PersonHabbit();
                item.id = -1;
                item.name = et_content.getText().toString();
                item.isselected = 1;
                new_ph_list.add(item);

                // Only selected items are added. For example, note "abc" with A selected and B not
                // gives [note, A].
                for (PersonHabbit bean : ph_list) {
                    if (bean.isselected == 1) {
                        new_ph_list.add(bean);
                    }
                }
                String select_info = new Gson().toJson(new_ph_list);
                // The list is sent as one JSON string in the "items" parameter.
                saveData(select_info);
                break;
            case R.id.btn_reload:
                loadData();
                break;
        }
    }

    public void saveData(String items) {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // "items" is added before the sign is computed, so the sign covers it.
            params.put("items", items);
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("uc/familialdisease/edit"),
                    BaseItem.class, null, LoadDataListener1(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<BaseItem> LoadDataListener1() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // The server message is shown on every response, but the screen closes only on
                // code 0.
                showToast(response.message);
                if (response.code == 0) {
                    finish();
                }
            }
        };
    }

    @Override
    public void clickItem(int position) {
        // Only the entry at position changes, flipping 0 to 1 and any other value to 0. A position
        // outside the list changes nothing.
        for (int i = 0; i < ph_list.size(); i++) {
            if (i == position) {
                if (ph_list.get(position).isselected == 0) {
                    ph_list.get(position).isselected = 1;
                } else {
                    ph_list.get(position).isselected = 0;
                }
            }
        }
        // The adapter is given the same list again so the grid redraws the new selection state.
        adapter.setData(ph_list);
    }

}
