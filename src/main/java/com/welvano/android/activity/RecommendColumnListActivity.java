/*
 * Lists recommended diseases and columns page by page and lets the user follow or unfollow each
 * one. loadData posts a signed request for currentpage, and LoadDataListener either replaces the
 * list (page 1) or appends to it, advancing currentpage while the server reports more. Reaching
 * the list's end calls loadMore, which fetches the next page or shows an end footer. Follow taps
 * from the adapter go through httpFollow, which flips the item's isfollow on success and posts
 * EventBus refresh events; this activity also subscribes to such events and reloads from page 1.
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
import com.welvano.android.adapter.RecommendColumnAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.RecommendColumnListBean;
import com.welvano.android.bean.RecommendColumnMoreBean;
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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明：   推荐疾病
 */
public class RecommendColumnListActivity extends BaseActivity implements RecommendColumnAdapter.FollowListener, LoadMoreListView.OnLoadMore {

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


    private RecommendColumnAdapter mColumnAdapter;
    private LinearLayout dialog;
    /**
     * Set from each page's response; while true, loadMore fetches another page.
     */
    private boolean iscontinue = true;
    protected int viewHeight;
    /**
     * Next page to request, starting at 1; refresh events reset it to 1 so the next response
     * replaces the list.
     */
    public int currentpage = 1;


    /**
     * The adapter is given this same list at construction and again through setData.
     */
    public ArrayList<RecommendColumnListBean> columnlist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_column_list);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so refresh events arrive only while the
        // activity exists.
        EventBus.getDefault().register(this);
        initView();
        loadData();
    }

    private void initView() {
        tvTitle.setText("疾病/栏目");
        mColumnAdapter = new RecommendColumnAdapter(this, columnlist);
        mColumnAdapter.setListener(this);
        lvColumn.setAdapter(mColumnAdapter);
        lvColumn.setLoadMoreListen(this);
        lvColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside columnlist are ignored so the get(position) calls below stay
                // in range.
                if (position<columnlist.size()){
                    // Tells the article list screen whether this entry came with no article
                    // object.
                    Boolean isEmpty =columnlist.get(position).article==null;
                    Intent intent = new Intent(RecommendColumnListActivity.this,ColumnArticleListActivity.class);
                    intent.putExtra("id",columnlist.get(position).id);
                    intent.putExtra("isEmpty", isEmpty);
                    startActivity(intent);
                }
            }
        });
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // Asks for 10 items of page currentpage; the sign is computed from the map after every
        // other entry, defaults and token included, is in it.
        params.put("querycount", 10 + "");
        params.put("querypage", currentpage + "");
        params.put("querytype", 0 + "");
        params.put("sign", SignUtil.getFialSign(params));
        // This url is only logged; the request goes to makeRequest("follow/recommend") with the
        // same params.
        String url = UrlBuilder.getInstance().showUrl("follow/recommend", params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<RecommendColumnMoreBean> gsonRequest = new GsonRequestPost<RecommendColumnMoreBean>(UrlBuilder.getInstance().makeRequest("follow/recommend"), RecommendColumnMoreBean.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The overlay is shown after queuing; the response or error listener closes it later on
        // the main thread.
        dialog = showDialog(rlLayout);
    }

    private Response.Listener<RecommendColumnMoreBean> LoadDataListener() {
        return new Response.Listener<RecommendColumnMoreBean>() {
            @Override
            public void onResponse(RecommendColumnMoreBean response) {
                closeDialog(dialog, rlLayout);
                // A success with null data leaves the list and footer untouched; codes 10001 and
                // 10002 open the login prompt, and any other code shows the server message.
                if (response.code == 0) {
                    if (response.data != null) {
                        lvColumn.onLoadComplete();
                        RecommendColumnMoreBean.DataBean data = response.data;
                        RecommendColumnListActivity.this.iscontinue = data.iscontinue;
                        // Page 1 replaces the list, later pages append. Example: a first response
                        // with iscontinue true leaves currentpage at 2, so the next loadMore asks
                        // for page 2; once a response says false, currentpage stops advancing.
                        if (currentpage == 1) {
                            columnlist.clear();
                        }
                        if (iscontinue) {
                            currentpage += 1;
                        }
                        columnlist.addAll(data.datalist);
                        mColumnAdapter.setData(columnlist);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(RecommendColumnListActivity.this, 2);
                } else {
                    showToast(response.message);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialog(dialog, rlLayout);
                showToast(getString(R.string.network_failed));
            }
        };
    }

    @OnClick({R.id.iv_back, R.id.rl_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_search:
                Intent intent = new Intent(this,NewSearchActivity.class);
                intent.putExtra("position",5);
                startActivity(intent);
                break;
        }
    }

    /******************************************
     * Function : 加关注/取消关注
     *****************************************/
    private void httpFollow(final int position) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", "" + columnlist.get(position).id);
        params.put("sign", SignUtil.getFialSign(params));
        // isfollow == 1 means followed, so the call cancels; any other value sends an add.
        final Boolean isfollow = columnlist.get(position).isfollow == 1;
        String url = UrlBuilder.getInstance().showUrl((isfollow ? "subscript/disease/cancel" : "subscript/disease/add"), params);
        LogUtils.logErro("kktest", url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(UrlBuilder.setUrl((isfollow ? "subscript/disease/cancel" : "subscript/disease/add")),
                BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                if (response.code == 0) {
                    // On success the local flag flips to the opposite state without reloading the
                    // item.
                    columnlist.get(position).isfollow = isfollow ? 0 : 1;
                    mColumnAdapter.notifyDataSetChanged();
                    ToastUtils.ShowShort(RecommendColumnListActivity.this, response.message);
                    //推荐疾病、专栏上面的已关注栏目刷新
                    EventBus.getDefault().post("recommendattention_refresh");
                    EventBus.getDefault().post("columnattention_refresh");

                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(RecommendColumnListActivity.this, 2);
                } else {
                    ToastUtils.ShowShort(RecommendColumnListActivity.this, response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(RecommendColumnListActivity.this, R.string.network_failed);
            }
        }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rlLayout);
    }


    @Override
    public void follow(int position) {
        // Taps are dropped while Utils.isFastDoubleClick() returns true, so a quick second tap
        // sends no second request.
        if (!Utils.isFastDoubleClick()) {
            httpFollow(position);
        }
    }

    @Override
    public void loadMore() {
        if (iscontinue) {
            //加载中
            lvColumn.setText("正在努力加载中");
            loadData();
        } else {
            // With no pages left, the footer shows the end message when Utils.isFullScreen returns
            // true for viewHeight, and a blank string otherwise.
            if (Utils.isFullScreen(lvColumn, viewHeight)) {
                //显示已经到底了
                lvColumn.finishLoad("已经到底了，别划了~");
            } else {
                //显示不加载
                lvColumn.finishLoad(" ");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // Either event restarts paging at page 1, and the page-1 response clears the list before
        // adding.
        if (event.equals("columnattention_refresh")||event.equals("homepagefragment_refresh")) {
            currentpage = 1;
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
