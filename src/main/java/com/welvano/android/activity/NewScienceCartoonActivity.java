/*
 * The science cartoon home screen: a load-more list whose header holds a slide banner, a
 * horizontal series gallery and four shortcut entries. loadData sends one cartoon/index request
 * that fills the banner slides, replaces the gallery and appends the first feed items. Each later
 * pull-up goes through loadMore and loadCartoonMore to cartoon/indexlocal, sending the page number
 * and the server time saved from the last response. The fields iscontinue, servertime, page, list
 * and mLists are shared between the request listeners and the click handlers. Clicks on banner
 * slides, gallery items and header entries each open another activity.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.CartoonGalleryAdapter;
import com.welvano.android.adapter.NewCartoonAdapter;
import com.welvano.android.adapter.ScienceCartoonAdAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.CartoonMore;
import com.welvano.android.bean.Cartoonad;
import com.welvano.android.bean.ScienceCartoonBean;
import com.welvano.android.bean.SeriseCartoon;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.GlideImageLoader;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.BannerView;
import com.welvano.android.view.CircleFlowIndicator;
import com.welvano.android.view.HorizontalListView;
import com.welvano.android.view.LoadMoreListView;
import com.welvano.android.view.ViewFlow;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ZoomOutSlideTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 科普漫画的主界面
 */
public class NewScienceCartoonActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore, AdapterView.OnItemClickListener, OnBannerListener {

    /**
     * Filled by ButterKnife.bind in onCreate through the view binding class, and set back to null
     * when that binding is unbound.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.include)
    LinearLayout llSearchBar;
    @BindView(R.id.lv_science_cartoon_view)
    LoadMoreListView lvScienceCartoonView;
    /**
     * lv_header is the list header holding the banner, the series gallery and the shortcut
     * entries.
     */
    View adView, lv_header;
    ViewFlow flow;
    HorizontalListView serise_cartoon;
    CircleFlowIndicator indic;
    BannerView banner;
    RelativeLayout rl_layout;
    NewCartoonAdapter nc_adapter;
    CartoonGalleryAdapter cg_adapter;
    private int width;
    /**
     * The server's flag from the latest successful response; loadMore asks for another page only
     * while it is true. It starts false, so a pull-up before the first response shows the
     * end-of-list text.
     */
    boolean iscontinue;
    /**
     * Banner slides; OnBannerClick uses the clicked banner position as an index into this list.
     */
    private List<Cartoonad> mLists = new ArrayList<Cartoonad>();
    ScienceCartoonAdAdapter ad_adapter;
    /**
     * Backs cg_adapter and is emptied and refilled on each index response; onItemClick reads it by
     * position.
     */
    List<ScienceCartoonBean> gallery_list = new ArrayList<ScienceCartoonBean>();
    /**
     * The feed shared with nc_adapter; the index response and each load-more page append to it.
     */
    List<ScienceCartoonBean> list = new ArrayList<ScienceCartoonBean>();
    /**
     * Progress view from ProgressDialogUtils.showDialog; both listeners of the index request close
     * it.
     */
    private LinearLayout dialog;
    /**
     * Server time from the latest successful response, sent as lasttime on load-more; it stays
     * empty until the first success.
     */
    public String servertime = "";
    public static List<String> images = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_science_cartoon);
        // Binding must come before initView, which uses lvScienceCartoonView.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // rl_layout must be set before loadData, because the progress dialog is shown in and
        // closed from it.
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        adView = LayoutInflater.from(this).inflate(R.layout.cartoon_ad_item, null);
        indic = (CircleFlowIndicator) adView.findViewById(R.id.viewflowindic);
        lv_header = LayoutInflater.from(this).inflate(R.layout.search_cartoon_header, null);
        serise_cartoon = (HorizontalListView) lv_header.findViewById(R.id.serise_cartoon);
        // Gallery item taps go to onItemClick, and the four header entries below go to onClick.
        serise_cartoon.setOnItemClickListener(this);
        lv_header.findViewById(R.id.ll_everyday_look).setOnClickListener(this);
        lv_header.findViewById(R.id.ll_everyday_hot).setOnClickListener(this);
        lv_header.findViewById(R.id.ll_all_category).setOnClickListener(this);
        lv_header.findViewById(R.id.go_to_more_cartoon).setOnClickListener(this);
        banner = (BannerView) lv_header.findViewById(R.id.banner);
        banner.setOffscreenPageLimit(5);
        lvScienceCartoonView.addHeaderView(lv_header);
        // The adapter gets the same list object that the response listeners later append to.
        nc_adapter = new NewCartoonAdapter(this, list);
        // Pull-ups on the list call loadMore.
        lvScienceCartoonView.setLoadMoreListen(this);
        lvScienceCartoonView.setAdapter(nc_adapter);
        loadData();
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // A result of -1 from getAPNType shows the no-network toast, and then no request is sent
        // and no dialog is shown.
        int code = CheckNetUtils.getAPNType(this);
        if (code == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The access token is added only for a logged-in user.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("listcount", "6");
            // The sign is computed over every parameter put so far, so any parameter added after
            // this line would not be covered by it.
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is only written to the log; the request itself posts params to the address
            // from makeRequest.
            String url = UrlBuilder.getInstance().showUrl("cartoon/index", params);
            LogUtils.logErro("=======url=====", url);
            // 将请求传递过去
            GsonRequestPost<SeriseCartoon> gsonRequest = new GsonRequestPost<SeriseCartoon>(UrlBuilder.getInstance().makeRequest("cartoon/index"), SeriseCartoon.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    //请求数据
    private Response.Listener<SeriseCartoon> LoadDataListener() {
        return new Response.Listener<SeriseCartoon>() {
            @Override
            public void onResponse(SeriseCartoon response) {
                // The dialog is closed before the code is checked, so it also goes away on a
                // non-zero code, which shows nothing further.
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    iscontinue = response.data.iscontinue;
                    servertime = response.servertime + "";
                    // Slides are appended without clearing. If none come back the banner is
                    // hidden; otherwise creadCartoonAd starts it.
                    mLists.addAll(response.data.slider);
                    if (mLists.size() == 0) {
                        banner.setVisibility(View.GONE);
                    } else {
                        creadCartoonAd();
                    }
                    // The gallery is replaced rather than appended, and a new adapter is built
                    // around it.
                    gallery_list.clear();
                    gallery_list.addAll(response.data.list);
                    cg_adapter = new CartoonGalleryAdapter(NewScienceCartoonActivity.this, gallery_list);
                    serise_cartoon.setAdapter(cg_adapter);
                    // The first feed items are appended, and setData pushes the shared list back
                    // to the adapter.
                    list.addAll(response.data.listnew);
                    nc_adapter.setData(list);
                }
            }
        };
    }

    //加载失败，提示网络错误
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(NewScienceCartoonActivity.this, R.string.network_failed);
            }
        };
    }

    //创建漫画的广告
    public void creadCartoonAd() {
        // The banner takes mLists as its images, loads them through Glide, and reports taps to
        // this activity's OnBannerClick; start is called after this setup.
        banner.setImages(mLists)
                .setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();
        banner.setBannerAnimation(ZoomOutSlideTransformer.class);
    }

    /**
     * 广告的点击
     *
     * @param position 广告的位置
     */
    @Override
    public void OnBannerClick(int position) {
        // position indexes mLists, so the slides the banner shows must keep the order of this
        // list.
        Cartoonad mList = mLists.get(position);
        // 不需付费且未支付时打开文章详情，否则打开漫画页
         if (mList.needpay == 0 && mList.ispaid == 0) {
            Intent intent = new Intent(this, NewArticleDetailsActivity.class);
            // The two target screens read the id under different extra keys, articleId here and id
            // below.
            intent.putExtra("articleId", mList.id);
            intent.putExtra("href", mList.href);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CartoonActivity.class);
            intent.putExtra("id", mList.id);
            intent.putExtra("href", mList.href);
            startActivity(intent);
        }
    }


    /**
     * 点击事件
     * 返回
     * 搜漫画
     *
     * @param view
     */
    @OnClick({R.id.iv_back, R.id.et_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Tapping the search field opens SearchCartoonActivity instead of taking text on this
            // screen.
            case R.id.et_search:
                MobclickAgent.onEvent(this, "CtnSearch");
                Intent intent = new Intent(this, SearchCartoonActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 点击事件判断
     *
     * @param v 每一个被点击的view
     */
    @Override
    public void onClick(View v) {
        // Each header entry records its own Umeng event before opening its screen.
        switch (v.getId()) {
            case R.id.ll_everyday_look://看每日一漫
                MobclickAgent.onEvent(NewScienceCartoonActivity.this, "CtnDayIcon");
                Intent intent = new Intent(this, LookEverydayActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_everyday_hot:
                MobclickAgent.onEvent(this, "CtnPopIcon");
                startActivity(new Intent(this, CartoonPopularListActivity.class));
                break;
            case R.id.ll_all_category://全部分类
                MobclickAgent.onEvent(this, "CtnAllIcon");
                startActivity(new Intent(this, CartoonAllSortActivity.class));
                break;
            case R.id.go_to_more_cartoon://专题全部
                MobclickAgent.onEvent(this, "CtnTopicAll");
                startActivity(new Intent(this, CartoonAllSubjectActivity.class));
                break;
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void loadMore() {
        if (iscontinue) {
            // page is raised before the request, so it holds the page being asked for. It starts
            // at 1, so the first pull-up sends listnewpage=2; if that fails it drops back to 1,
            // and the next pull-up sends 2 again.
            page++;
            lvScienceCartoonView.setText("正在努力加载中");
            loadCartoonMore();
        } else {
            lvScienceCartoonView.finishLoad("已经到底了，别划啦");
        }
    }

    //请求数据，控制请求页数
    int page = 1;

    public void loadCartoonMore() {
        int code = CheckNetUtils.getAPNType(this);
        if (code == -1) {
            // 没有发出请求，页码退回，下次仍请求这一页
            page--;
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // lasttime carries servertime from the previous response; each page asks for ten
            // items.
            params.put("lasttime", servertime);
            params.put("listnewcount", "10");
            params.put("listnewpage", page + "");
            // The sign is added last so that it covers lasttime and the page parameters.
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("cartoon/indexlocal", params);
            LogUtils.logErro("=======url=====", url);
            // 将请求传递过去
            GsonRequestPost<CartoonMore> gsonRequest = new GsonRequestPost<CartoonMore>(UrlBuilder.getInstance().makeRequest("cartoon/indexlocal"), CartoonMore.class, null, LoadMoreDataListener(), LoadMoreErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    /**
     * 加载更多请求数据
     *
     * @return 更多的数据的返回值
     */
    private Response.Listener<CartoonMore> LoadMoreDataListener() {
        return new Response.Listener<CartoonMore>() {
            @Override
            public void onResponse(CartoonMore response) {
                if (response.code == 0) {
                    // On success iscontinue and servertime are refreshed for the next pull-up, the
                    // page's items are appended, and the list footer is reset.
                    iscontinue = response.data.iscontinue;
                    servertime = response.servertime + "";
                    list.addAll(response.data.listnew);
                    nc_adapter.setData(list);
                    lvScienceCartoonView.onLoadComplete();

                } else {
                    // 这一页没有取到，页码退回，底部恢复，下次上拉重新请求这一页
                    page--;
                    lvScienceCartoonView.onLoadComplete();
                }
            }
        };
    }

    //加载更多失败，页码退回，提示网络错误
    private Response.ErrorListener LoadMoreErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path rolls page back like a non-zero code does, and also shows the
                // network-failed toast.
                page--;
                lvScienceCartoonView.onLoadComplete();
                ToastUtils.ShowShort(NewScienceCartoonActivity.this, R.string.network_failed);
            }
        };
    }

    /**
     * 各大专题条目的点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this, "CtnNewItems");
        // position indexes gallery_list, which also backs the gallery's adapter; the item's id is
        // passed to ColumnWebActivity.
        ScienceCartoonBean bean = gallery_list.get(position);
        Intent intent = new Intent(this, ColumnWebActivity.class);
        intent.putExtra("id", bean.id);
        startActivity(intent);
    }

    /**
     * Picture图片自动跳转的方法
     */
    @Override
    public void onResume() {
        super.onResume();
        // This runs only when both flow and indic are set. With more than one slide the auto-flow
        // timer starts and the indicator is shown; with zero or one the timer stops and the
        // indicator is hidden.
        if (flow != null && indic != null) {
            if (mLists.size() > 1) {
                flow.startAutoFlowTimer();
                flow.setFlowIndicator(indic);
                indic.setVisibility(View.VISIBLE);
            } else {
                flow.stopAutoFlowTimer();
                indic.setVisibility(View.GONE);
            }
        }
    }


}
