/*
 * Lists doctors matching the "key" intent extra, ten per page from the search/mp endpoint, and
 * lets each row follow or unfollow its doctor. Paging runs through currentpage, iscontinue and
 * showDialog, driven by initLoadData and loadMore: a successful page appends to article_list,
 * which DoctorListAdapter reads, and moves to the next page only when the server reports more.
 * Follow and unfollow clicks come back from the adapter through the callbackListener methods and
 * send signed requests. On success they set mpfollow on the matching rows and pass the list back
 * to the adapter. AddAttentionDocotor events received over EventBus between onCreate and onDestroy
 * apply the same mpfollow change.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.DoctorListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddAttentionDocotor;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.SearchDoctor;
import com.welvano.android.bean.SearchDoctorList;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchAllDoctorActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore, DoctorListAdapter.callbackListener {
    LoadMoreListView lv_article_list;
    RelativeLayout rl_layout;
    /**
     * Holds SearchDoctor rows for every page loaded so far. Paging, the follow refreshes and the
     * event handler all mutate this one list instance.
     */
    List<SearchDoctor> article_list = new ArrayList<>();
    DoctorListAdapter article_adapter;
    /**
     * Copied from the server's iscontinue flag on each successful page; loadMore requests again
     * only while it is true.
     */
    private boolean iscontinue = true;
    /**
     * One-based page sent as pageindex, advanced only when a response reports more pages.
     */
    public int currentpage = 1;
    private String key;
    private LinearLayout dialog;
    public boolean showDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all_doctor);
        key = getIntent().getStringExtra("key");
        initView();
        initLoadData();
    }

    private void initView() {
        // Registration happens here because initView runs once from onCreate, and onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        lv_article_list = (LoadMoreListView) findViewById(R.id.lv_doctor_list);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部相关医生");
        findViewById(R.id.ll_back).setOnClickListener(this);
        lv_article_list.setLoadMoreListen(this);
        article_adapter = new DoctorListAdapter(this, article_list);
        // Routes the adapter's follow and unfollow clicks to clickAddAttention and
        // clickCancelAttention below.
        article_adapter.setListener(this);
        lv_article_list.setAdapter(article_adapter);
        lv_article_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the end of article_list, such as any extra row the list
                // view adds, are ignored so get(position) stays in range.
                if (position < article_list.size()) {
                    Intent intent = new Intent(SearchAllDoctorActivity.this, DoctorDetailActivity.class);
                    intent.putExtra("doctorId", article_list.get(position).id);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void initLoadData() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The access token is added only for a logged-in user.
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", (BaseApplication.getInstance().getLogin_info().token.accesstoken));
        }
        params.put("key", key);
        params.put("pageindex", "" + currentpage);
        params.put("pagesize", "10");
        // Signed last, from the map after all other fields are in place.
        params.put("sign", SignUtil.getFialSign(params));
        GsonRequestPost<SearchDoctorList> gsonRequest = new GsonRequestPost<SearchDoctorList>(UrlBuilder.getInstance().makeRequest("search/mp"), SearchDoctorList.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        if (showDialog) {
            dialog = ProgressDialogUtils.showDialog(SearchAllDoctorActivity.this, rl_layout);
        }
    }

    private Response.Listener<SearchDoctorList> LoadDataListener() {
        return new Response.Listener<SearchDoctorList>() {

            @Override
            public void onResponse(SearchDoctorList response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    // After the first successful page, later pages rely on the list's own loading
                    // text instead of the overlay.
                    showDialog = false;
                    if (response.data != null) {
                        iscontinue = response.data.iscontinue;
                        if (iscontinue) {
                            // For example, if page 1 returns iscontinue true, the next loadMore
                            // requests page 2; if it returns false, the page stays at 1 and no
                            // further request is made.
                            currentpage++;
                        }
                        article_list.addAll(response.data.datalist);
                        article_adapter.setData(article_list);
                        lv_article_list.onLoadComplete();
                    }
                }
            }
        };
    }

    /**
     * This listener is shared by the search request and both follow requests. A failed follow
     * request therefore also closes the overlay and calls onLoadComplete before the network toast.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Ends the list's loading state even on failure so loadMore can run again;
                // currentpage is unchanged, so the same page is retried.
                lv_article_list.onLoadComplete();
                ToastUtils.ShowShort(SearchAllDoctorActivity.this, R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        if (iscontinue) {
            lv_article_list.setText("正在努力加载中");
            initLoadData();
        } else {
            // With no more pages, the end text depends on Utils.isFullScreen for the list and
            // viewHeight; otherwise a single space is shown.
            if (Utils.isFullScreen(lv_article_list, viewHeight))
                lv_article_list.finishLoad("已是最后一名医生");
            else
                lv_article_list.finishLoad(" ");
        }
    }

    /**
     * Measured height of the list, written by the layout listener in onResume; it is 0 until the
     * first layout pass.
     */
    protected int viewHeight;

    @Override
    protected void onResume() {
        super.onResume();
        // An analytics event is logged on every resume, and another global layout listener is
        // added each time.
        MobclickAgent.onEvent(this, "articlesubjectpage");
        ViewTreeObserver viewTreeObserver = lv_article_list.getViewTreeObserver();
        viewTreeObserver
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int viewWidth = lv_article_list.getMeasuredWidth();
                        viewHeight = lv_article_list.getMeasuredHeight();

                    }
                });
    }


    @Override
    public void clickAddAttention(int type, long Id) {
        MobclickAgent.onEvent(this, "suggestedfollowpage_addfollowclick");
        int admin = CheckNetUtils.getAPNType(SearchAllDoctorActivity.this);
        // When getAPNType returns -1, only a no-network toast is shown and no request is sent.
        if (admin == -1) {
            ToastUtils.ShowShort(SearchAllDoctorActivity.this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", (BaseApplication.getInstance().getLogin_info().token.accesstoken));
            }
            // The doctor id is sent as its decimal string, e.g. 42 becomes "42".
            params.put("id", Id + "");
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("mp/follow/add"), BaseItem.class, null, addAttentionListener(), DataErrorListener(), params);
            // The success listener matches rows against this field rather than its own copy of the
            // id, so the field holds only the most recently requested doctor.
            doctorId = Id;
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    @Override
    public void clickCancelAttention(int type, long Id) {
        MobclickAgent.onEvent(this, "suggestedfollowpage_addfollowclick");
        int admin = CheckNetUtils.getAPNType(SearchAllDoctorActivity.this);
        if (admin == -1) {
            ToastUtils.ShowShort(SearchAllDoctorActivity.this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", (BaseApplication.getInstance().getLogin_info().token.accesstoken));
            }
            params.put("id", Id + "");
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("mp/follow/cancel"), BaseItem.class, null, cancelAttentionListener(), DataErrorListener(), params);
            doctorId = Id;
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private Response.Listener<BaseItem> addAttentionListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                // The server message is shown in both branches, but rows are updated only for code
                // 0.
                if (response.code == 0) {
                    refreashData();
                    ToastUtils.ShowShort(SearchAllDoctorActivity.this, response.message);
                } else {
                    ToastUtils.ShowShort(SearchAllDoctorActivity.this, response.message);
                }
            }
        };
    }

    private Response.Listener<BaseItem> cancelAttentionListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                // Only code 0 clears the follow flag on the matching rows.
                if (response.code == 0) {
                    refreashCancelData();
                    ToastUtils.ShowShort(SearchAllDoctorActivity.this, response.message);
                } else {
                    ToastUtils.ShowShort(SearchAllDoctorActivity.this, response.message);
                }
            }
        };
    }

    /**
     * Doctor id of the latest follow or unfollow request, 0 before any is sent.
     */
    long doctorId = 0;

    private void refreashData() {
        // Every row with a matching id is marked followed (mpfollow 1), not just the first, and
        // the list is then handed back so the adapter redraws.
        for (SearchDoctor item : article_list) {
            if (item.id == doctorId) {
                item.mpfollow = 1;
            }
        }
        article_adapter.setData(article_list);
    }

    private void refreashCancelData() {
        // Counterpart of refreashData: every row with a matching id gets mpfollow 0 before the
        // adapter is refreshed.
        for (SearchDoctor item : article_list) {
            if (item.id == doctorId) {
                item.mpfollow = 0;
            }
        }
        article_adapter.setData(article_list);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the list and adapter can be changed directly. Type 1 sets
     * mpfollow to 1 on rows with the event's id, and any other type sets it to 0. For example,
     * type 1 with id 42 marks every row whose id is 42 as followed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddAttentionDocotor event) {
        long id = event.getId();
        if (event.getType() == 1){
            for (SearchDoctor item : article_list) {
                if (item.id == id) {
                    item.mpfollow = 1;
                }
            }
            article_adapter.setData(article_list);
        } else {
            for (SearchDoctor item : article_list) {
                if (item.id == id) {
                    item.mpfollow = 0;
                }
            }
            article_adapter.setData(article_list);
        }

    }
}
