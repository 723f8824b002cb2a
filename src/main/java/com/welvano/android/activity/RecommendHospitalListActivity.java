/*
 * Shows a paged list of recommended hospitals from the follow/recommend endpoint (querytype 2) and
 * lets the user follow or unfollow each entry. onCreate binds the views, initView connects the
 * RecommendHospitalAdapter, row clicks and the load-more callback, and loadData requests the first
 * page. Each successful response appends entries to doctorlist, the list the adapter reads, and
 * moves currentpage forward while iscontinue is true. followHospital forwards adapter taps to
 * httpFollow, which sends an add or cancel request based on the entry's isfollow, flips it on
 * success and posts refresh events. The dialog field holds whichever progress view the latest
 * request opened.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.RecommendHospitalAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.RecommendDoctorListBean;
import com.welvano.android.bean.RecommendDoctorMoreBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RecommendHospitalListActivity extends BaseActivity implements RecommendHospitalAdapter.FollowHospitalListener, LoadMoreListView.OnLoadMore {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.lv_column)
    LoadMoreListView lvColumn;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    /**
     * Never set inside this class; loadMore passes it to Utils.isFullScreen when no pages remain.
     */
    protected int viewHeight;
    /**
     * Latest iscontinue value from the server; true at first, and loadMore only requests again
     * while it stays true.
     */
    private boolean iscontinue = true;
    /**
     * Page number sent as querypage, starting at 1 and incremented only when a successful page
     * says more follow.
     */
    public int currentpage = 1;
    /**
     * Holds the hospital entries decoded as RecommendDoctorListBean and is the same list the
     * adapter was created with.
     */
    public ArrayList<RecommendDoctorListBean> doctorlist = new ArrayList<>();
    private RecommendHospitalAdapter mDoctorAdapter;
    private  LinearLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_column_list);
        // Views must be bound before initView touches tvTitle and lvColumn.
        ButterKnife.bind(this);
        initView();
        loadData();
    }

    private void initView() {
        tvTitle.setText("医院/机构");
        mDoctorAdapter = new RecommendHospitalAdapter(this, doctorlist);
        mDoctorAdapter.setListener(this);
        lvColumn.setAdapter(mDoctorAdapter);
        lvColumn.setLoadMoreListen(this);
        lvColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond doctorlist.size() are skipped, so get(position) is never
                // called with an index outside the data.
                if (position < doctorlist.size()) {
                    // needpay 0 opens DoctorHomeActivity and any other value opens
                    // ColumnWebActivity, passing the entry id as extra "id".
                    int needpay = doctorlist.get(position).needpay;
                    Intent intent =new Intent(RecommendHospitalListActivity.this
                            ,needpay==0? DoctorHomeActivity.class : ColumnWebActivity.class);
                    intent.putExtra("id", doctorlist.get(position).id);
                    startActivity(intent);
                }
            }

        });
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance()
                    .getLogin_info().token.accesstoken);
        }
        // Pages of 10; with currentpage 2 the request sends querypage "2".
        params.put("querycount", "10");
        params.put("querypage", "" + currentpage);
        /*
             querytype   类型（1按医生，2按医院）
        */
        params.put("querytype", "2");
        // Computed last so the signature covers all parameters above, including the token when
        // logged in.
        params.put("sign", SignUtil.getFialSign(params));

        // keep the access token out of the log
        Map<String, String> logParams = new HashMap<>(params);
        // The token is dropped only from the logged copy; the real request still carries it.
        logParams.remove("accesstoken");
        String url = UrlBuilder.getInstance().showUrl("follow/recommend",
                logParams);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<RecommendDoctorMoreBean> gsonRequest = new GsonRequestPost<>(
                UrlBuilder.getInstance().makeRequest("follow/recommend"),
                RecommendDoctorMoreBean.class, null, LoadDataListener(),
                DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // Shown after queuing; both listeners close the view stored here.
        dialog = showDialog(rlLayout);

    }

    private Response.Listener<RecommendDoctorMoreBean> LoadDataListener() {
        return new Response.Listener<RecommendDoctorMoreBean>() {
            @Override
            public void onResponse(RecommendDoctorMoreBean response) {
                closeDialog(dialog, rlLayout);
                // A code 0 response without data only closes the dialog and leaves the list
                // unchanged.
                if (response.code == 0) {
                    if (response.data != null) {
                        lvColumn.onLoadComplete();
                        RecommendDoctorMoreBean.DataBean data = response.data;
                        // Example: after page 1 returns iscontinue true, currentpage becomes 2; a
                        // later false leaves the page as it is and turns loadMore into the
                        // end-of-list branch.
                        iscontinue = data.iscontinue;
                        if (iscontinue){
                            currentpage++ ;
                        }
                        // New entries are added after existing ones, so scrolling keeps earlier
                        // pages.
                        doctorlist.addAll(data.datalist);
                        mDoctorAdapter.setData(doctorlist);
                    }
                }else if (response.code == 10001 || response.code == 10002) {
                    // these codes require the user to log in
                    ShowLoginUtils.showLogin(RecommendHospitalListActivity.this, 2);
                }else {
                    showToast(response.message);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Nothing else changes on failure, so a later loadMore retries the same page.
                closeDialog(dialog, rlLayout);
                showToast(getString(R.string.network_failed));
            }
        };
    }
    private void httpFollow(final int position) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", "" + doctorlist.get(position).id);
        params.put("sign", SignUtil.getFialSign(params));
        // Read before the request so the callback flips from the state used to pick the path: 1
        // sends cancel, any other value sends add.
        final Boolean isfollow = doctorlist.get(position).isfollow==1;
        // keep the access token out of the log
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("accesstoken");
        String url = UrlBuilder.getInstance().showUrl(isfollow ? "mp/follow/cancel" : "mp/follow/add", logParams);
        LogUtils.logErro("kktest", url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.setUrl(isfollow ? "mp/follow/cancel" : "mp/follow/add"),
                BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {

            @Override
            public void onResponse(BaseStringBean response) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                if (response.code == 0) {
                    // On success 1 turns into 0 and anything else into 1, and the adapter redraws
                    // from the shared list.
                    doctorlist.get(position).isfollow = isfollow ? 0 : 1;
                    mDoctorAdapter.notifyDataSetChanged();
                    ToastUtils.ShowShort(RecommendHospitalListActivity.this, response.message);
                    // Two string events ask subscribers of the recommended and hospital follow
                    // lists to refresh.
                    EventBus.getDefault().post("recommendattention_refresh");
                    EventBus.getDefault().post("hospitalattention_refresh");
                } else if (response.code == 10001 || response.code == 10002) {
                    // these codes require the user to log in
                    ShowLoginUtils.showLogin(RecommendHospitalListActivity.this, 2);
                } else {
                    ToastUtils.ShowShort(RecommendHospitalListActivity.this, response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(RecommendHospitalListActivity.this, R.string.network_failed);
            }
        }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // Overwrites dialog, which this request's callbacks close.
        dialog = ProgressDialogUtils.showDialog(this, rlLayout);

    }

    @OnClick({R.id.iv_back, R.id.rl_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_search:
                Intent intent = new Intent(this, NewSearchActivity.class);
                intent.putExtra("position", 6);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void loadMore() {
        // While iscontinue is true, each load-more callback shows loading text and requests
        // currentpage.
        if (iscontinue) {
            lvColumn.setText("正在努力加载中");
            loadData();
        } else {
            // With no pages left, the end-of-list text appears only when Utils.isFullScreen
            // returns true; otherwise a single space is shown.
            if (Utils.isFullScreen(lvColumn, viewHeight)) {
                lvColumn.finishLoad("已经到底了，别划了~");
            } else {
                lvColumn.finishLoad(" ");
            }
        }
    }

    @Override
    public void followHospital(int position) {
        // Sends the follow request only when Utils.isFastDoubleClick() returns false; a tap it
        // flags does nothing.
        if (!Utils.isFastDoubleClick()) {
            httpFollow(position);
        }
    }
}
