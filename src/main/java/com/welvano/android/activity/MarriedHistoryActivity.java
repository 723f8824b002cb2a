/*
 * Edits the marriage and birth history. It fetches two option lists, shows each in a grid where at
 * most one item can be selected, and posts the chosen items back. loadData requests the details,
 * and the response replaces ph_list and born_list and passes them to adapter1 and adapter2;
 * clickItem and clickItemInfo then change isselected in those lists. On confirm, the selected item
 * of each list is copied, serialized with Gson and sent by saveData, and the screen closes when
 * the server answers code 0. Both requests share one error listener and a progress dialog over
 * rl_layout.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.adapter.PersonHabbitAdapter;
import com.welvano.android.adapter.PersonMerryCopyAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.PersonHabbit;
import com.welvano.android.bean.PersonMarryBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.listener.MyClickListener;
import com.welvano.android.listener.MyOtherClickListener;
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
 * 描述:婚育史
 */

public class MarriedHistoryActivity extends BaseActivity implements View.OnClickListener, MyClickListener,MyOtherClickListener {
    PersonHabbitAdapter adapter1;
    PersonMerryCopyAdapter adapter2;
    GridView born_info, marry_info;
    TextView tv_view;
    LinearLayout no_net_layout,ll_layout;
    /**
     * Backing lists for the two grids. The server response replaces them, and the click handlers
     * change isselected in place before refreshing the adapters.
     */
    List<PersonHabbit> ph_list = new ArrayList<>();
    List<PersonHabbit> born_list = new ArrayList<>();
    private LinearLayout dialog;
    RelativeLayout rl_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_married_history);
        initView();
        loadData();
    }

    public void initView(){
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("婚育史");
        ll_layout=(LinearLayout)findViewById(R.id.ll_layout);
        // The content stays hidden until a successful response makes it visible.
        ll_layout.setVisibility(View.GONE);
        no_net_layout=(LinearLayout)findViewById(R.id.no_net_layout);
        tv_view = (TextView) findViewById(R.id.btn_confirm);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        adapter1 =new PersonHabbitAdapter(this,ph_list);
        marry_info = (GridView) findViewById(R.id.marry_info);
        marry_info.setAdapter(adapter1);
        adapter1.setListener(this);

        adapter2 =new PersonMerryCopyAdapter(this,born_list);
        // The second grid is found by R.id.born_info and is backed by born_list through adapter2.
        marry_info = (GridView) findViewById(R.id.born_info);
        marry_info.setAdapter(adapter2);
        adapter2.setListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                String marrystatus = "";
                String birthstatus = "";
                PersonHabbit item1 = null;
                // If several items are marked, the loop keeps the last one. The new object gets
                // only id, name and isselected = 1 before it is serialized.
                for (PersonHabbit item : ph_list) {
                    if (item.isselected == 1) {
                              item1 = new PersonHabbit();
                             item1.id = item.id;
                             item1.name = item.name;
                             item1.isselected = 1;
                    }
                }
                PersonHabbit item2 = null;
                for (PersonHabbit item : born_list) {
                    if (item.isselected == 1) {
                            item2 = new PersonHabbit();
                            item2.id = item.id;
                            item2.name = item.name;
                            item2.isselected = 1;
                    }
                }
                // With no selection, the field is sent as an empty string.
                if (item1 != null){
                    marrystatus = new Gson().toJson(item1);
                }
                if(item2 != null){
                    birthstatus = new Gson().toJson(item2);
                }
                saveData(marrystatus,birthstatus);
                break;
            case R.id.btn_reload:
                loadData();
                break;
        }
    }
    public void loadData() {
        // A type of -1 is treated as no connection: the no-network panel replaces the content and
        // no request is made.
        if (CheckNetUtils.getAPNType(this) == -1) {
            no_net_layout.setVisibility(View.VISIBLE);
            ll_layout.setVisibility(View.GONE);
        }  else {
            Map<String, String> params =new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // Signed last, so the signature covers the defaults and the token.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<PersonMarryBean> gsonRequest = new GsonRequestPost<PersonMarryBean>(UrlBuilder.getInstance().makeRequest("uc/obstericalhistory/details"),
                    PersonMarryBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The dialog is shown after queueing; both listeners close it, since Volley delivers
            // callbacks on the main thread after this method returns.
            dialog = ProgressDialogUtils.showDialog(this,rl_layout);
        }
    }

    private Response.Listener<PersonMarryBean> LoadDataListener() {
        return new Response.Listener<PersonMarryBean>() {
            @Override
            public void onResponse(PersonMarryBean response) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                // Code 0 without data leaves the content hidden; codes 10001 and 10002 open the
                // login prompt, and any other code shows the server message.
                if (response.code == 0) {
                    if (response.data != null){
                        tv_view.setVisibility(View.VISIBLE);
                        ll_layout.setVisibility(View.VISIBLE);
                        no_net_layout.setVisibility(View.GONE);
                        // ph_list and born_list now point at the response lists, which the click
                        // handlers edit before passing them to setData again.
                        ph_list = response.data.marrystatus;
                        adapter1.setData(ph_list);
                        born_list = response.data.birthstatus;
                        adapter2.setData(born_list);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    //提醒登录
                    ShowLoginUtils.showLogin(MarriedHistoryActivity.this, 2);
                } else {
                    ToastUtils.ShowShort(MarriedHistoryActivity.this, response.message);
                }
            }
        };
    }

    /**
     * Shared by the load and save requests: closes the dialog and shows a network failure toast.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                ToastUtils.ShowShort(MarriedHistoryActivity.this, R.string.network_failed);
            }
        };
    }
    /**
     * Single choice with deselect on the marriage list. Tapping the selected item clears it and
     * leaves none selected; tapping another item selects it and clears the rest. Example: [0,1,0]
     * tap 0 gives [1,0,0], while tap 1 on [0,1,0] gives [0,0,0].
     */
    @Override
    public void clickItem(int position) {
        int i = ph_list.get(position).isselected;
        if (i == 1) {
            ph_list.get(position).isselected = 0;
        } else {
            for (int j = 0; j < ph_list.size(); j++) {
                if (j == position) {
                    ph_list.get(j).isselected = 1;
                } else {
                    ph_list.get(j).isselected = 0;
                }
            }
        }
        adapter1.setData(ph_list);
    }

    /**
     * Same toggle rule as clickItem, applied to born_list and adapter2.
     */
    @Override
    public void clickItemInfo(int position) {
        int i = born_list.get(position).isselected;
        if (i == 1) {
            born_list.get(position).isselected = 0;
        } else {
            for (int j = 0; j < born_list.size(); j++) {
                if (j == position) {
                    born_list.get(j).isselected = 1;
                } else {
                    born_list.get(j).isselected = 0;
                }
            }
        }
        adapter2.setData(born_list);
    }
    /**
     * Without a connection, only a toast is shown and nothing is sent.
     */
    public void saveData(String marrystatus ,String birthstatus) {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        }  else {
            Map<String, String> params =new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("marrystatus",marrystatus);
            params.put("birthstatus", birthstatus);
            // The sign is computed after both statuses are added, so it covers them.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("uc/obstericalhistory/edit"),
                    BaseItem.class, null, LoadDataListener1(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this,rl_layout);
        }
    }
    private Response.Listener<BaseItem> LoadDataListener1() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                // The server message is shown for every reply. Only code 0 closes the screen; any
                // other code leaves the selections in place for another try.
                ProgressDialogUtils.Close(dialog,rl_layout);
                showToast(response.message);
                if (response.code==0) {
                    finish();
                }
            }
        };
    }
}
