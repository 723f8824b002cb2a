/*
 * Shows the articles of one topic under a header that carries the topic's title and description,
 * fetched page by page from "topic/article/list". onCreate builds the views and sends the first
 * request. The response listener appends each page to rb_list, which the adapter shares, and keeps
 * the share data and the iscontinue flag that loadMore reads. loadMore switches querytype to 1, so
 * that later requests continue from the last item's sortindex. Tapping a row opens a video or
 * article detail screen and raises that row's read count locally.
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
import com.welvano.android.adapter.TopicIndexAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ShareInfo;
import com.welvano.android.bean.TopicIndexBean;
import com.welvano.android.bean.TopicIndexItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleSubjectActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore {
    TextView btn_confirm;
    LoadMoreListView lv_topic_view;
    TopicIndexAdapter adapter;
    View head;//头部
    TextView tv_discription_tittle;//头部tittle
    TextView tv_discription_content;//头部content
    /**
     * Backs the adapter and is only ever appended to, so each page lands after the rows already
     * shown; list position p maps to index p-1 because the header takes position 0.
     */
    List<TopicIndexItem> rb_list = new ArrayList<TopicIndexItem>();
    Button btn_reload;
    /**主题id*/
    long id;
    /**是否支持分页*/
    boolean iscontinue;
    /**querytype 0 代表刷新 1代表加载*/
    int querytype = 0;
    /**
     * Progress indicator returned by ProgressDialogUtils.showDialog in loadData; both response
     * listeners close it.
     */
    LinearLayout dialog;
    RelativeLayout rl_layout;
    /**分享数据*/
    private ShareInfo shareInfo;
    /**从哪个页面跳转过来的*/
    int tag;

    private ImageView iv_right;
    /**
     * Last measured height of the list, read by loadMore to decide whether the end message is
     * worth showing.
     */
    protected int viewHeight;
    LinearLayout no_net_layout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articlesubject);
        initView();
        loadData();
    }
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "articlesubjectpage");
        ViewTreeObserver vto = lv_topic_view.getViewTreeObserver();
        // A new global-layout listener is registered on every onResume; each layout pass refreshes
        // viewHeight.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                //listview的宽高
                lv_topic_view.getMeasuredWidth();
                viewHeight = lv_topic_view.getMeasuredHeight();
            }

        });
    }
    public void initView(){
        no_net_layout=(LinearLayout)findViewById(R.id.no_net_layout);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(this);
        iv_right=(ImageView)findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.forward);
        iv_right.setOnClickListener(this);
        // A missing "id" extra gives topic 0; a missing "tag" gives 0, which keeps the all-topics
        // button visible.
        id=getIntent().getLongExtra("id",0);
        tag=getIntent().getIntExtra("tag",0);
        rl_layout=(RelativeLayout)findViewById(R.id.rl_layout);
        head=View.inflate(this,R.layout.topic_discription_header,null);
        tv_discription_tittle=(TextView)head.findViewById(R.id.tv_discription_tittle);
        tv_discription_content=(TextView)head.findViewById(R.id.tv_discription_content);
        findViewById(R.id.ll_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("主题");
        btn_confirm=(TextView)findViewById(R.id.btn_confirm);
        btn_confirm.setText("全部主题");
        // ArticleSubjectTopicActivity opens this screen with tag 1, which hides the button that
        // leads back to the topic list.
        if(tag==0){
            btn_confirm.setVisibility(View.VISIBLE);
        }else{
            btn_confirm.setVisibility(View.GONE);
        }
        btn_confirm.setOnClickListener(this);
        lv_topic_view=(LoadMoreListView)findViewById(R.id.lv_topic_view);
        // The header occupies list position 0, which is why click positions are shifted by one.
        lv_topic_view.addHeaderView(head);
        lv_topic_view.setLoadMoreListen(this);
        adapter = new TopicIndexAdapter(this, rb_list);
        lv_topic_view.setAdapter(adapter);
        lv_topic_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, final View view, int position, long arg3) {
                // Skips the header at 0 and any position past the data rows, such as a footer, so
                // rb_list.get(position - 1) stays in range; with 10 rows, positions 1 through 10
                // are handled.
                if(position!=0&&position<rb_list.size()+1){
                    MobclickAgent.onEvent(ArticleSubjectActivity.this, "articlesubjectpage_listitemclick");
                    final TopicIndexItem bean = rb_list.get(position - 1);
                    // Article type 9 opens the video screen with the extra "id"; every other type
                    // opens the article screen with "articleId" and "href". Both use request code
                    // 123.
                    if(bean.articletype==9){
                        Intent intents=new Intent(ArticleSubjectActivity.this, NewVideoDetailsActivity.class);
                        intents.putExtra("id",bean.articleid);
                        startActivityForResult(intents,123);
                    }else {
                        Intent intents=new Intent(ArticleSubjectActivity.this, NewArticleDetailsActivity.class);
                        intents.putExtra("articleId",bean.articleid);
                        intents.putExtra("href",bean.href);
                        startActivityForResult(intents, 123);
                    }
                    // readcount is stored as a string, so it is parsed, incremented and stored
                    // back; for example, "41" becomes "42". The adapter refresh is delayed by 500
                    // ms, so it runs after the detail screen has been started.
                    int i = Integer.parseInt(bean.readcount);
                    i++;
                    bean.readcount = String.valueOf(i);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 500);
                }

            }
        });
    }
    public void loadData() {
        // A value of -1 means there is no network: the list is replaced by the no-network view and
        // no request is sent.
        if (CheckNetUtils.getAPNType(this) == -1) {
           lv_topic_view.setVisibility(View.GONE);
           no_net_layout.setVisibility(View.VISIBLE);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The access token is added only for a logged-in user; anonymous requests go without
            // it.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("querytype", "" + querytype);
            // A refresh starts at 0. A load-more starts from the sortindex of the last row; for
            // example, if the last row has sortindex 57, the next page begins after 57. loadMore
            // only sets querytype 1 when rb_list is not empty.
            if (querytype == 0) {
                params.put("startid", "0");
            } else {
                params.put("startid", "" + rb_list.get(rb_list.size() - 1).sortindex);
            }
            params.put("querycount", 10 + "");
            params.put("topicid", "" + id);
            // The signature covers every parameter added so far, so it must be computed after all
            // of them; a parameter added later would be sent unsigned.
            params.put("sign", SignUtil.getFialSign(params));
            // The built URL is only logged; the request itself posts params to the makeRequest
            // endpoint.
            String url = UrlBuilder.getInstance().showUrl("topic/article/list", params);
            LogUtils.logErro("=======url=====", url);
            GsonRequestPost<TopicIndexBean> gsonRequest = new GsonRequestPost<TopicIndexBean>(UrlBuilder.getInstance().makeRequest("topic/article/list"), TopicIndexBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The indicator opens after the request is queued and stays until one of the listeners
            // closes it.
            dialog = ProgressDialogUtils.showDialog(ArticleSubjectActivity.this, rl_layout);
        }
    }
    private Response.Listener<TopicIndexBean> LoadDataListener() {
        return new Response.Listener<TopicIndexBean>() {
            @Override
            public void onResponse(TopicIndexBean response) {
                // The indicator and the footer's loading state are reset before the code is
                // checked, so failure codes also end the loading state.
                ProgressDialogUtils.Close(dialog, rl_layout);
                lv_topic_view.onLoadComplete();
                if (response.code == 0) {
                    if (response.data != null) {
                        head.setVisibility(View.VISIBLE);
                        lv_topic_view.setVisibility(View.VISIBLE);
                        no_net_layout.setVisibility(View.GONE);
                        shareInfo = response.data.shareinfo;
                        // Whether the server has more pages; loadMore either requests the next
                        // page or shows the end message based on this flag.
                        iscontinue = response.data.pagedata.iscontinue;
                        tv_discription_tittle.setText(response.data.title);
                        tv_discription_content.setText(response.data.description);
                        // The new page is appended to the shared list and handed to the adapter
                        // again.
                        rb_list.addAll(response.data.pagedata.datalist);
                        adapter.setData(rb_list);
                    }
                } else if (response.code == 10001||response.code == 10002) {//未登录与登录过期
                    ShowLoginUtils.showLogin(ArticleSubjectActivity.this, 2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                // On a network error only a toast is shown; the rows, querytype and iscontinue are
                // left as they were.
                ToastUtils.ShowShort(ArticleSubjectActivity.this,R.string.network_failed);
            }
        };
    }
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                MobclickAgent.onEvent(this, "articlesubjectpage_allsubjectbuttonclick");
                Intent intent=new Intent(this,SubjectActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_right:
                // shareInfo is set only by a successful response, so the share icon does nothing
                // before the first page arrives.
                if(shareInfo!=null) {
                    share();
                }
                break;
            case R.id.btn_reload:
                loadData();
                break;
        }

    }

    @Override
    public void loadMore() {
        // A next page is requested only when the server reported more and at least one row exists
        // to supply the start sortindex. querytype becomes 1 even when the network check then
        // fails.
        if (iscontinue) {
            if (rb_list.size() != 0) {
                querytype = 1;
                if (CheckNetUtils.getAPNType(this) == -1) {
                    ToastUtils.ShowShort(this, R.string.nonetwork);
                } else {
                    lv_topic_view.setText("正在努力加载中");
                    loadData();
                }
            }
        } else {
            // The end text is shown only when the rows fill the list height; a short list gets a
            // single space instead.
            if(Utils.isFullScreen(lv_topic_view, viewHeight)) {
                lv_topic_view.finishLoad("已经到底了，别划了~");
            }else{
                lv_topic_view.finishLoad(" ");
            }
        }
    }
    private void share() {
        // The link passes through ShareUtils.setHref, and the web share also carries the topic's
        // title, thumbnail and description.
        String href = ShareUtils.setHref(shareInfo.href);
        UMWeb web = new UMWeb(href);
        web.setTitle(shareInfo.title);
        web.setThumb(new UMImage(this, shareInfo.imageurl));
        web.setDescription(shareInfo.description);
        ShareUtils.show(rl_layout,this,0,web);
    }
}
