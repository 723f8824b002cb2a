/*
 * Shows paged search results for articles matching the "key" string from the launching intent,
 * loading ten at a time from the search/article endpoint. onCreate builds the list and sends the
 * first request. Each later page is requested when LoadMoreListView calls loadMore. A successful
 * response appends its items to article_list, the same list ArticleListAdapter was built over.
 * currentpage and iscontinue carry the paging state between calls: the page number advances only
 * when the server reports more data, and loadMore stops requesting once it reports none.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.ArticleListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.SearchArticle;
import com.welvano.android.bean.SearchArticleList;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAllArticleActivity extends BaseActivity implements View.OnClickListener ,LoadMoreListView.OnLoadMore {
    LoadMoreListView lv_article_list;
    RelativeLayout rl_layout;
    List<SearchArticle> article_list = new ArrayList<SearchArticle>();
    ArticleListAdapter article_adapter;
    /**
     * Copied from the server's iscontinue flag on each successful page; loadMore sends a new
     * request only while it is true.
     */
    private boolean iscontinue = true;
    /**
     * One-based index sent as pageindex, and advanced only after a response says more pages
     * follow. For example, page 1 returns iscontinue true, so the next request asks for page 2.
     */
    public int currentpage = 1;
    private String key;
    private LinearLayout dialog;
    /**
     * Stays true until the first response with code 0. The full-screen progress overlay is
     * therefore shown only for the initial load, and again if that load failed; later pages rely
     * on the list's own loading text.
     */
    public boolean showDialog = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_all_article);
        key = getIntent().getStringExtra("key");
        initView();
        initLoadData();
    }

    private void initView() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, passed to ArticleListAdapter's constructor.
        int width = dm.widthPixels;

        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        lv_article_list = (LoadMoreListView) findViewById(R.id.lv_article_list);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部相关文章");
        findViewById(R.id.ll_back).setOnClickListener(this);

        lv_article_list.setLoadMoreListen(this);
        // The adapter is built over article_list itself; responses append to this same list and
        // then pass it back through setData.
        article_adapter = new ArticleListAdapter(this, article_list,width);
        lv_article_list.setAdapter(article_adapter);

        lv_article_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the end of article_list, such as any extra row the list
                // view adds, are ignored so get(position) cannot go out of range.
                if (position < article_list.size()){
                    // Items whose articletype is 9 open VideoDetailsActivity with the id under
                    // "id". Every other type opens ArticleDetailActivity with the id under
                    // "articleId" and the item's url under "href".
                    if (article_list.get(position).articletype == 9){
                        Intent intents = new Intent(SearchAllArticleActivity.this,VideoDetailsActivity.class);
                        intents.putExtra("id", article_list.get(position).id);
                        startActivity(intents);
                    }else {
                        Intent intents = new Intent(SearchAllArticleActivity.this,ArticleDetailActivity.class);
                        intents.putExtra("articleId", article_list.get(position).id);
                        intents.putExtra("href", article_list.get(position).url);
                        startActivity(intents);
                    }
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

    /**
     * Measured height of the list, written by the layout listener below and read in loadMore; it
     * is 0 until the first layout pass after a resume.
     */
    protected int viewHeight;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume adds another global layout listener, and each one copies the list's current
        // measured height into viewHeight whenever layout runs.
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

    public void initLoadData() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The access token is sent only for a logged-in user; anonymous searches go without it.
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", (BaseApplication.getInstance().getLogin_info().token.accesstoken));
        }
        params.put("key", key);
        params.put("pageindex", ""+currentpage);
        params.put("pagesize", "10");
        // The signature is computed from the map after every other field has been put, so it stays
        // the last entry added.
        params.put("sign", SignUtil.getFialSign(params));
        GsonRequestPost<SearchArticleList> gsonRequest = new GsonRequestPost<SearchArticleList>(UrlBuilder.getInstance().makeRequest("search/article"), SearchArticleList.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);

        // The overlay is kept in dialog so either response listener can close it.
        if (showDialog) {
            dialog = ProgressDialogUtils.showDialog(SearchAllArticleActivity.this, rl_layout);
        }
    }

    private Response.Listener<SearchArticleList> LoadDataListener() {
        return new Response.Listener<SearchArticleList>() {

            @Override
            public void onResponse(SearchArticleList response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Only code 0 with non-null data changes state; any other outcome closes the
                // overlay but leaves the list, page and iscontinue as they were.
                if (response.code == 0) {
                    showDialog = false;
                    if (response.data != null) {
                        iscontinue = response.data.iscontinue;
                        if (iscontinue){
                            currentpage++;
                        }
                        article_list.addAll(response.data.datalist);
                        article_adapter.setData(article_list);
                        // Tells the list the load has finished so it can ask for the next page.
                        lv_article_list.onLoadComplete();
                    }
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // currentpage is not touched here, so the next request retries the same page.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(SearchAllArticleActivity.this, R.string.network_failed);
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
                lv_article_list.finishLoad("已是最后一篇文章");
            else
                lv_article_list.finishLoad(" ");
        }
    }
}
