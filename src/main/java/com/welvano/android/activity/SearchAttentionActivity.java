/*
 * Searches a paged list of doctors by the keyword typed in the search box and shows the results in
 * a list that loads more rows as it is scrolled. loadData posts a signed request to "mp/list"
 * through Volley, built from the current text, querytype and startid. The success listener either
 * replaces the rows (querytype 0) or appends to them (querytype 1), moves startid to the last
 * row's id and records whether more pages exist. A search starts from the search button, the
 * keyboard send or enter action, the reload button or a "homepagefragment_refresh" EventBus event,
 * and loadMore fetches the next page.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.RightDoctorListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddAttentionBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAttentionActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore {

    private EditText et_search;
    private Button bt_go;
    private LinearLayout ll_nodata, no_net_layout;
    private Button btn_reload;
    private int ATTENTION = -1;
    private String key;
    private LinearLayout showDialog;
    private LoadMoreListView lv_view;
    private RelativeLayout rl_layout;
    /**
     * Rows received so far; the adapter shows them and item clicks index into them, so they must
     * stay in the same order as the adapter's rows.
     */
    private ArrayList<AddAttentionBean.Datalist> mData;
    private RightDoctorListAdapter rightDoctorListAdapter;
    private int querytype; //请求类型,0 刷新,1 ， 加载
    /**
     * Last "iscontinue" flag the server returned; it starts true so the first loadMore still sends
     * a request.
     */
    private boolean iscontinue;
    /**
     * Id of the last row received, sent as the starting point of the next page; it stays 0 until a
     * response with rows arrives.
     */
    private long startid;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchattention);

        iscontinue = true;
        mData = new ArrayList<AddAttentionBean.Datalist>();
        querytype = 0;
        startid = 0;

        initView();

        // Registration lets onEventMainThread receive String events; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        LogUtils.logErro("kktest", "SearchAttentionActivity");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Other strings are ignored; this event reloads with querytype 0, so the response replaces
        // the list rather than appending.
        if (event.equals("homepagefragment_refresh")) {
            LogUtils.logErro("kktest", event);
            querytype = 0;
            loadData();
        }
    }

    private void loadData() {
        // A result of -1 is taken as no network: no request is sent, the no-network layout is
        // shown, and the list is still told after 100 ms that loading finished so its load-more
        // state is released.
        if (CheckNetUtils.getAPNType(this) == -1) {
            no_net_layout.setVisibility(View.VISIBLE);
            lv_view.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_view.onLoadComplete();
                }
            }, 100);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The access token is added only for a logged-in user; anonymous searches omit it.
            if (BaseApplication.getInstance().isLogin())
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            // The trimmed text is kept in the field so the bt_go button can pass the last searched
            // keyword on.
            key = et_search.getText().toString().trim();
            params.put("key", key);//关键字
            params.put("querytype", querytype + "");//请求类型,0 刷新,1，加载
            params.put("querycount", 10 + "");//每次查询的条数
            params.put("startid", startid + "");//起始ID
            // The signature is computed from the map as filled so far, so every other parameter
            // has to be put before this line.
            params.put("sign", SignUtil.getFialSign(params));
            // This URL with parameters is only logged; the request itself posts the map to the URL
            // from makeRequest.
            String newurl = UrlBuilder.getInstance().showUrl("mp/list", params);
            LogUtils.logErro("kktest", newurl);

            GsonRequestPost<AddAttentionBean> gsonRequest = new GsonRequestPost<AddAttentionBean>
                    (UrlBuilder.getInstance().makeRequest("mp/list"), AddAttentionBean.class, null, LoadDataListener(), DataErrorListener(), params);

            BaseApplication.AddRequestToQueue(gsonRequest);
            // The returned indicator is kept in showDialog because both listeners close it through
            // that field.
            showDialog = ProgressDialogUtils.showDialog(getApplicationContext(), rl_layout);
        }
    }

    /**
     * 实例化view
     */
    private void initView() {
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        bt_go = (Button) findViewById(R.id.bt_go);
        bt_go.setOnClickListener(this);

        findViewById(R.id.ll_back).setOnClickListener(this);

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the send action or on an enter key event; returning false leaves the
                // event to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    querytype = 0;
                    loadData();
                }
                return false;
            }
        });

        ViewUtils.focusView(et_search);
        // After a 500 ms delay the soft keyboard is requested for the focused search box.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) et_search.getContext().
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search, 0);
            }
        }, 500);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        lv_view = (LoadMoreListView) findViewById(R.id.lv_view);
        lv_view.setLoadMoreListen(this);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions past the loaded rows, such as a footer row, are ignored
                // instead of throwing.
                if (mData.size() > position) {
                    Intent intent = new Intent(SearchAttentionActivity.this, DoctorDetailActivity.class);
                    intent.putExtra("doctorId", mData.get(position).id);
                    startActivity(intent);
                }
            }
        });

        rightDoctorListAdapter = new RightDoctorListAdapter(SearchAttentionActivity.this, "ChooseAttention", rl_layout, false);
        lv_view.setAdapter(rightDoctorListAdapter);

        Button btn_search = (Button) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.bt_go:
                // Passes the keyword of the last loadData; it is null if no search has run yet.
                Intent intents = new Intent(SearchAttentionActivity.this, SearchActivity.class);
                intents.putExtra("key", key);
                startActivity(intents);
                break;
            case R.id.btn_search:
                // A blank or whitespace-only keyword shows a toast and sends no request.
                if (et_search.getText().toString().trim().length() == 0) {
                    ToastUtils.ShowShort(getApplicationContext(), "请输入关键字");
                    return;
                }

                InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputmanger.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                querytype = 0;
                loadData();

                break;
            default:
                break;
        }
    }

    private Response.Listener<AddAttentionBean> LoadDataListener() {
        return new Response.Listener<AddAttentionBean>() {
            @Override
            public void onResponse(AddAttentionBean response) {
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                // The progress indicator is closed and the list's loading state is released for
                // every response, whatever its code.
                ProgressDialogUtils.Close(showDialog, rl_layout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_view.onLoadComplete();
                    }
                }, 100);
                // Code 0 means success; the rows and the iscontinue flag are only read in this
                // branch.
                if (response.code == 0) {
                    iscontinue = response.data.iscontinue;
                    // When the server reports no further pages, the list stops offering load-more.
                    if (iscontinue != true) {
                        lv_view.finishLoad();
                    }
                    if (response.data.datalist.size() != 0) {
                        lv_view.setVisibility(View.VISIBLE);
                        ll_nodata.setVisibility(View.GONE);
                        // The last row's id becomes the next starting point; for example, rows
                        // with ids 41 to 50 set startid to 50, which the next loadMore sends.
                        startid = response.data.datalist.get(response.data.datalist.size() - 1).id;
                        // A refresh clears the old rows first so a new search replaces them; a
                        // load-more keeps them and appends.
                        if (querytype == 0) {
                            mData.clear();
                            lv_view.setVisibility(View.VISIBLE);
                            no_net_layout.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.GONE);
                        }
                        mData.addAll(response.data.datalist);

                        rightDoctorListAdapter.setData(mData);
                        rightDoctorListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page on refresh shows the empty layout; an empty page on
                        // load-more leaves the rows already shown.
                        if (querytype == 0) {
                            lv_view.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE); //显示为空布局
                            no_net_layout.setVisibility(View.GONE);
                        }
                    }
                } else if (response.code != 10001 && response.code != 10002) {
                    ToastUtils.ShowShortCenter(getApplicationContext(), response.message);
                } else {//去登录
                    ShowLoginUtils.showLogin(SearchAttentionActivity.this, 2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or parse error the indicator is closed and the list released at
                // once, with no change to the rows or startid.
                ProgressDialogUtils.Close(showDialog, rl_layout);
                lv_view.onLoadComplete();
                LogUtils.logErro("kktest", error.toString());
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        // With no further pages the list is told to finish; otherwise querytype 1 makes the
        // response append to the current rows.
        if (iscontinue != true) {
            lv_view.finishLoad();
        } else {
            querytype = 1;
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate so no events are delivered to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
