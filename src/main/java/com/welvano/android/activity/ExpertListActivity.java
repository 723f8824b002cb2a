/*
 * Shows a paged list of experts from the "feature/mp/list" endpoint and opens a doctor detail
 * screen when a row is tapped. onCreate builds the views and then calls loadData. loadData either
 * shows the no-network panel or posts a signed request. Its success listener appends the returned
 * page to the shared list and refreshes the adapter. The list view's load-more callback switches
 * querytype to 1, so the next request starts after the last loaded id. The iscontinue flag from
 * the latest reply decides whether another page is requested or the footer is closed with an end
 * message.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.ExpertListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ExpertBean;
import com.welvano.android.bean.ExpertItemBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpertListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore {

    LoadMoreListView iv_view;
    Button btn_reload;
    private TextView tv_message_info;
    ImageView iv_imageview;
    ExpertListAdapter rl_adapter;
    LinearLayout dialog;
    LinearLayout no_net_layout;
    RelativeLayout rl_layout;
    /**
     * Backing list shared by rl_adapter, the item click handler and paging; replies append to it,
     * and its last element's id becomes the next page's startid.
     */
    List<ExpertBean> list = new ArrayList<>();
    int querytype = 0;//分页方式0刷新，1下一页
    boolean isFirstLoad = true;//首次加载loading
    /**
     * Copied from the latest successful reply's data; it is false until a page arrives, so a
     * loadMore before that only closes the footer.
     */
    boolean iscontinue;
    /**
     * Measured list height, refreshed on every global layout pass after onResume; it is 0 until
     * the first pass and is handed to Utils.isFullScreen in loadMore.
     */
    protected int viewHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_list);
        initView();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The height is read inside a global layout listener because getMeasuredHeight gives 0
        // until the view has been laid out.
        ViewTreeObserver vto = iv_view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                viewHeight = iv_view.getMeasuredHeight();
            }
        });
    }

    public void initView() {

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("专家");

        findViewById(R.id.ll_back).setOnClickListener(this);

        rl_layout = findViewById(R.id.rl_layout);
        no_net_layout = findViewById(R.id.no_net_layout);
        tv_message_info = findViewById(R.id.tv_message_info);
        iv_imageview = findViewById(R.id.iv_imageview);//图片重新加载
        btn_reload = findViewById(R.id.btn_reload);//重新加载按钮
        btn_reload.setOnClickListener(this);

        iv_view = findViewById(R.id.lv_expert_list);
        iv_view.setLoadMoreListen(this);
        rl_adapter = new ExpertListAdapter(this, list);
        iv_view.setAdapter(rl_adapter);
        iv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //防止崩溃
                if (list.size() > position) {
                    Intent intent = new Intent(ExpertListActivity.this, DoctorDetailActivity.class);
                    // The detail screen gets the expert's mpid, while paging uses the separate id
                    // field.
                    intent.putExtra("doctorId", list.get(position).mpid);
                    startActivity(intent);
                }
            }
        });
    }

    public void loadData() {
        // A getAPNType result of -1 is handled as offline: the list is hidden, the retry image,
        // button and message are shown, and no request is sent.
        if (CheckNetUtils.getAPNType(ExpertListActivity.this) == -1) {
            iv_view.setVisibility(View.GONE);
            no_net_layout.setVisibility(View.VISIBLE);
            iv_imageview.setVisibility(View.VISIBLE);
            btn_reload.setVisibility(View.VISIBLE);
            tv_message_info.setText("没有网络，请稍候重试");
        } else {
            iv_view.setVisibility(View.VISIBLE);
            no_net_layout.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);//如果没有登录去掉本参数
            }
            // Each page asks for at most 10 items.
            params.put("querycount", "10");
            if (querytype == 0) {
                params.put("startid", "0");
            } else if (querytype == 1) {
                // The next page starts at the last loaded expert's id; for example, with 10 items
                // whose last id is 57, startid is "57". This needs a non-empty list, which
                // loadMore checks before it sets querytype to 1.
                params.put("startid", "" + list.get(list.size() - 1).id);
            }
            params.put("querytype", "" + querytype);
            // Default params are merged again after the paging keys; putAll replaces equal keys,
            // so any default with the same name as an entry above wins before signing.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            params.put("sign", SignUtil.getFialSign(params));//必须放在最后

            // This url is only built for logging; the request itself goes to makeRequest's
            // address, with params handed to GsonRequestPost.
            String url = UrlBuilder.getInstance().showUrl("feature/mp/list", params);
            LogUtils.logErro("=======url=====", url);

            GsonRequestPost<ExpertItemBean> gsonRequest = new GsonRequestPost<ExpertItemBean>(UrlBuilder.getInstance().makeRequest("feature/mp/list"), ExpertItemBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The progress overlay is only opened for the very first request; later pages show
            // their progress through the list footer text instead.
            if (isFirstLoad) {
                dialog = ProgressDialogUtils.showDialog(this, rl_layout);
                isFirstLoad = false;
            }
        }
    }

    private Response.Listener<ExpertItemBean> LoadDataListener() {
        return new Response.Listener<ExpertItemBean>() {
            @Override
            public void onResponse(ExpertItemBean response) {
                // The overlay is closed before the code is checked, so it goes away whatever the
                // reply says.
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    iv_view.setVisibility(View.VISIBLE);
                    if (response.data != null) {
                        // The footer reset and the append only run when code is 0 and data is
                        // present; any other reply leaves the footer and the list as they were.
                        iv_view.onLoadComplete();
                        iscontinue = response.data.iscontinue;
                        // Items are appended to the shared list, and the adapter is handed that
                        // same list back.
                        list.addAll(response.data.datalist);
                        rl_adapter.setData(list);
                    }
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a transport failure only the overlay closes and a toast appears; list, footer
                // and querytype stay unchanged.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(ExpertListActivity.this, R.string.network_failed);
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            // Reload reruns loadData with whatever querytype is current.
            case R.id.btn_reload:
                loadData();
                break;
        }
    }

    /**
     * Called by the list view at its end. With more pages available and at least one item loaded,
     * it switches to next-page mode and requests; the empty-list return keeps loadData from
     * reading list.get(-1).
     */
    @Override
    public void loadMore() {
        if (iscontinue) {
            if (list.size() == 0) {
                return;
            }
            iv_view.setText("正在努力加载中");
            querytype = 1;
            // querytype is already 1 here, so when offline only a toast is shown and the footer
            // keeps its loading text.
            if (CheckNetUtils.getAPNType(this) == -1) {
                ToastUtils.ShowShort(this, R.string.nonetwork);
                return;
            }
            loadData();
        } else {
            // With no pages left, the end message appears only if Utils.isFullScreen judges the
            // list against the measured height; otherwise a single space closes the footer.
            if (Utils.isFullScreen(iv_view, viewHeight)) {
                iv_view.finishLoad("没有更多专家啦");
            } else {
                iv_view.finishLoad(" ");
            }
        }
    }
}
