/*
 * Searches disease columns by a typed keyword and shows the results in a paged list where each row
 * can be followed or unfollowed. A search from the keyboard or the search button sets querytype to
 * 0 and calls loadData; reaching the list end calls loadMore, which sets querytype to 1 so
 * loadData pages on from the last loaded id. LoadDataListener reads querytype again when the reply
 * arrives to decide whether to replace or append mData, so the field must not change between
 * request and response. changeAttention likewise stores index and action in fields that
 * LoadAttentionDataListener reads back.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.DiseaseCanCancerAttentionAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseIntBean;
import com.welvano.android.bean.DiseaseAttentionBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.KeyboardManagerUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SearchDiseaseActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore, DiseaseCanCancerAttentionAdapter.ChangeAttentionListener, LoadMoreListView.OnFeedback {

    private ImageView iv_cancer;
    private Button btn_reload;
    private LinearLayout no_net_layout;
    private LinearLayout ll_layout;
    private RelativeLayout rl_layout;
    private LoadMoreListView lv_view;
    /**
     * Sent as the starting id of a first-page query (querytype 0).
     */
    private int startid;
    /**
     * Rows backing the adapter. A new search replaces the list, load-more appends to it, and row
     * callbacks look items up by position here.
     */
    private ArrayList<DiseaseAttentionBean.Datalist> mData;
    /**
     * 0 requests the first page, 1 the next page. Both loadData and the response listener read it.
     */
    private int querytype;
    public static boolean isLoad;
    private DiseaseCanCancerAttentionAdapter mDiseaseAttentionAdapter;
    /**
     * Server flag telling whether more pages exist. It gates loadMore and the feedback footer.
     */
    protected boolean iscontinue;
    /**
     * Progress overlay returned by showDialog and closed by whichever listener answers.
     */
    private LinearLayout dialog;
    private LinearLayout ll_nodata;
    private Button bt_go;
    private Button bu_search;
    private EditText et_search;
    /**
     * Trimmed search text. It is null until a search or a clear has run, and is passed on to
     * SearchActivity.
     */
    private String key;
    private LinearLayout no_net_linearLayout;
    private int ATTENTION = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_disease);
        mData = new ArrayList<DiseaseAttentionBean.Datalist>();
        initView();
    }

    private void initView() {
        no_net_linearLayout = (LinearLayout)findViewById(R.id.no_net_linearLayout);
        iv_cancer = (ImageView) findViewById(R.id.iv_cancer);
        iv_cancer.setOnClickListener(this);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        bt_go = (Button) findViewById(R.id.bt_go);
        bt_go.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        bu_search = (Button) findViewById(R.id.bu_search);
        bu_search.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setHint("输入疾病关键词查找");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME actions may arrive with a null event, so the null check must come before
                // getKeyCode.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    key = et_search.getText().toString().trim();
                    if (key.length() != 0) {
                        KeyboardManagerUtils.Hide(SearchDiseaseActivity.this);
                        querytype = 0;
                        loadData();
                        lv_view.setText("正在努力加载中");
                    } else {
                        ToastUtils.ShowShort(getApplicationContext(), "请输入关键字");
                    }
                    // Returning true consumes the action even when the key was empty, so the
                    // keyboard does not act on it further.
                    return true;
                }
                return false;
            }
        });
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        // Retries with whatever querytype was last set, so after a failed first search it reloads
        // page one.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        lv_view = (LoadMoreListView) findViewById(R.id.lv_view);

        // The adapter reports row follow taps back through changeAttention via this listener.
        mDiseaseAttentionAdapter = new DiseaseCanCancerAttentionAdapter(this);
        lv_view.setAdapter(mDiseaseAttentionAdapter);
        lv_view.setLoadMoreListen(this);
        lv_view.setOnFeedbackListen(this);
        mDiseaseAttentionAdapter.setListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intents = null;
        switch (v.getId()) {
            // Clears the text and key but leaves the current results on screen.
            case R.id.iv_cancer:
                et_search.setText("");
                et_search.setHint("输入疾病关键词查找");
                key = "";
                break;
            // Hands the current key, possibly null or empty, to the general search screen.
            case R.id.bt_go:
                intents = new Intent(this, SearchActivity.class);
                intents.putExtra("key", key);
                startActivity(intents);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bu_search:
                // Drops rapid repeat taps so one search does not send two requests.
                if (Utils.isFastDoubleClick()) {
                    return;
                } else {
                    key = et_search.getText().toString().trim();
                    if (key.length() != 0) {
                        KeyboardManagerUtils.Hide(this);
                        // Moves focus onto the button so the edit text no longer holds it after
                        // the keyboard hides.
                        ViewUtils.focusView(bu_search);
                        querytype = 0;
                        loadData();
                        lv_view.setText("正在努力加载中");
                    } else {
                        ToastUtils.ShowShort(getApplicationContext(), "请输入关键字");
                    }
                }
                break;
        }
    }

    /**
     * Builds and sends the search request for the page chosen by querytype, or shows the
     * no-network layout when there is no connection.
     */
    private void loadData() {
        int type = CheckNetUtils.getAPNType(this);
        // getAPNType returning -1 is treated here as having no connection.
        if (type == -1) {
            // Only a first-page search swaps to the no-network layout, so a failed load-more keeps
            // the rows already shown.
            if (querytype == 0) {
                no_net_layout.setVisibility(View.VISIBLE);
                no_net_linearLayout.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.GONE);
                ll_nodata.setVisibility(View.GONE);
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("querytype", querytype + "");
            params.put("querycount", "10");
            if (querytype == 0) {
                //首次加载
                params.put("startid", startid + "");
            } else if (querytype == 1) {
                // Pages by the id of the last loaded row, so mData must be non-empty whenever
                // querytype is 1.
                params.put("startid", mData.get(mData.size() - 1).id + "");
            }
            params.put("key", key);
            // The sign is computed over every parameter put so far, so it must be added last; a
            // parameter put after this would not be covered.
            params.put("sign", SignUtil.getFialSign(params));
            // 只记录地址，不记录含令牌的参数
            LogUtils.logErro("kktest", UrlBuilder.getInstance().makeRequest("column/search"));
            GsonRequestPost<DiseaseAttentionBean> gsonRequest = new GsonRequestPost<DiseaseAttentionBean>(UrlBuilder.getInstance().makeRequest("column/search"), DiseaseAttentionBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // Load-more shows no overlay because the list footer text already signals loading.
            if (querytype == 0) {
                dialog = ProgressDialogUtils.showDialog(this, rl_layout);
            }
        }
    }

    private Response.Listener<DiseaseAttentionBean> LoadDataListener() {
        return new Response.Listener<DiseaseAttentionBean>() {
            @Override
            public void onResponse(DiseaseAttentionBean response) {
                // 数据处理
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Code 0 is success; 10001 and 10002 below send the user to login.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    // An empty page leaves the list untouched on load-more but shows the no-data
                    // layout on a first search.
                    if (response.data != null && response.data.datalist.size() != 0) {
                        if (querytype == 1) {
                            //加载更多
                            iscontinue = response.data.iscontinue;
                            mData.addAll(response.data.datalist);
                        } else {
                            // Resets the list's own paging state and restores the result layout
                            // before the new rows replace the old ones.
                            lv_view.reset();
                            ll_layout.setVisibility(View.VISIBLE);
                            no_net_layout.setVisibility(View.GONE);
                            no_net_linearLayout.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.GONE);
                            // Adopts the response's list object itself, so later load-more pages
                            // are appended to it.
                            mData = response.data.datalist;
                            iscontinue = response.data.iscontinue;
                        }
                        mDiseaseAttentionAdapter.setData(mData);
                        // Appending calls notifyDataSetChanged so existing rows stay put. A new
                        // search calls notifyDataSetInvalidated instead.
                        if (querytype == 1)
                            mDiseaseAttentionAdapter.notifyDataSetChanged();
                        else
                            mDiseaseAttentionAdapter.notifyDataSetInvalidated();
                    } else {
                        if (querytype == 0) {
                            ll_layout.setVisibility(View.GONE);
                            no_net_layout.setVisibility(View.GONE);
                            no_net_linearLayout.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    //未登陆或登陆失效 跳转登陆界面
                    ShowLoginUtils.showLogin(SearchDiseaseActivity.this, 2);
                }
                //延迟100毫秒
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        lv_view.onLoadComplete();
                        if (!iscontinue) {
                            lv_view.showfeedback("您对产品功能有不满意的地方吗？告诉我们", true);
                        }
                    }
                }, 100);
            }
        };
    }

    /**
     * Shared by the search and follow requests: it closes the overlay, ends list loading and shows
     * a network-failure toast.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // 数据处理
                ProgressDialogUtils.Close(dialog, rl_layout);
                lv_view.onLoadComplete();
                ToastUtils.ShowShort(SearchDiseaseActivity.this, R.string.network_failed);
            }
        };
    }


    @Override
    public void changeAttention(int position, String action) {
        index = position;
        DiseaseAttentionBean.Datalist doctorListBean = mData.get(position);
        int type = CheckNetUtils.getAPNType(this);
        if (type == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The server identifies the column by columnid, not by the row id used for paging.
            params.put("id", doctorListBean.columnid + "");
            params.put("sign", SignUtil.getFialSign(params));
            this.action = action;
            // 只记录地址，不记录含令牌的参数
            String url = UrlBuilder.getInstance().makeRequest(action);
            LogUtils.logErro("kktest", url);
            // Failures reuse the search error listener, which also calls onLoadComplete on the
            // list.
            GsonRequestPost<BaseIntBean> gsonRequest = new GsonRequestPost<BaseIntBean>(UrlBuilder.getInstance().makeRequest(action), BaseIntBean.class, null, LoadAttentionDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private int index;
    private String action;

    private Response.Listener<BaseIntBean> LoadAttentionDataListener() {
        return new Response.Listener<BaseIntBean>() {
            @Override
            public void onResponse(BaseIntBean response) {
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                ProgressDialogUtils.Close(dialog, rl_layout);
                // 数据处理
                if (response.code == 0) {
                    // Posts plain string events so other screens subscribed on EventBus refresh
                    // their follow state.
                    EventBus.getDefault().post("homepagefragment_refresh");
                    EventBus.getDefault().post("diseaseattention_refresh");//在内部让疾病专栏刷新一下
                    // Only the cancel path marks the row unfollowed; any other action path marks
                    // it followed.
                    if (action.equals("subscript/disease/cancel")) {
                        mData.get(index).isfollow = false;
                    } else {
                        mData.get(index).isfollow = true;
                    }
                    mDiseaseAttentionAdapter.setData(mData);
                    mDiseaseAttentionAdapter.notifyDataSetChanged();

                    ToastUtils.ShowShort(SearchDiseaseActivity.this, response.message);
                } else if (response.code == 10001 || response.code == 10002) {
                    //未登陆或登陆失效 跳转登陆界面
                    ShowLoginUtils.showLogin(SearchDiseaseActivity.this, 2);
                }
            }
        };
    }

    @Override
    public void itemClick(int position) {

    }

    @Override
    public void itemfeedback(int position) {
        Intent intent = new Intent(this, HelpAndFeedbackActivity.class);
        intent.putExtra("page", 2);
        intent.putExtra("dataid", mData.get(position).columnid);
        startActivity(intent);
    }

    @Override
    public void feedback() {
        Intent intent = new Intent(this, HelpAndFeedbackActivity.class);
        intent.putExtra("page", 2);
        startActivity(intent);
    }


    @Override
    public void loadMore() {
        if (!iscontinue) {
            lv_view.feedback("您对产品功能有不满意的地方吗？告诉我们", true);
        } else {
            lv_view.setText("正在努力加载中");
            querytype = 1;
            loadData();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (KeyboardManagerUtils.isShouldHideKeyboard(v, ev)) {
                KeyboardManagerUtils.Hide(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
