/*
 * Builds the home screen: a pull-to-refresh ListView whose header holds a banner, two marquees and
 * a module grid, and whose footer holds an optional activity image. One second after the view is
 * created the refresh header is triggered, which calls loadData; that either requests the index
 * page with Volley or, when offline, replays the last cached JSON from SharedPreferences, and both
 * paths end in analysisData, which clears the shared lists, rebuilds them and pushes them into the
 * adapters. The home list holds mixed rows, with TypeTitle headers followed by section payloads,
 * and HomePageAdapter calls back into dailyPlayOrPause, startAnim, stopAnim, initMusicItem and
 * refresh, which change play or selection state on those same row objects and bind
 * AudioPlayService. String and MessageEvent events arriving through EventBus trigger reloads, show
 * dialogs that were deferred, and clear update flags on paid items.
 */
package com.welvano.android.fragment;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.gongwen.marqueen.MarqueeFactory;
import com.gongwen.marqueen.MarqueeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvano.android.R;
import com.welvano.android.activity.ArticleSubjectTopicActivity;
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.activity.DiseaseSubjectActivity;
import com.welvano.android.activity.DiseaseWebActivity;
import com.welvano.android.activity.LiveActivity;
import com.welvano.android.activity.LiveDetailActivity;
import com.welvano.android.activity.ModuleActivity;
import com.welvano.android.activity.MusicSleepActivity;
import com.welvano.android.activity.MydownloadActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewDoctorOptionActivity;
import com.welvano.android.activity.NewScienceCartoonActivity;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.activity.PayListActivity;
import com.welvano.android.activity.PolicyActivity;
import com.welvano.android.activity.PopularScienceArticleActivity;
import com.welvano.android.activity.PopularScienceVideoActivity;
import com.welvano.android.activity.QualityMedicalActivity;
import com.welvano.android.activity.RankingDetailActivity;
import com.welvano.android.activity.RedPackageActivity;
import com.welvano.android.activity.ReviewActivity;
import com.welvano.android.activity.TopicActivity;
import com.welvano.android.activity.TopicListActivity;
import com.welvano.android.activity.WebSignInfoActivity;
import com.welvano.android.adapter.HomePageAdapter;
import com.welvano.android.adapter.HomePageGridHeaderAdapter;
import com.welvano.android.adapter.NewImageAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.AudioPlayService;
import com.welvano.android.audio.MusicPlayActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.base.BaseFragment;
import com.welvano.android.bean.Advertisement;
import com.welvano.android.bean.Category;
import com.welvano.android.bean.ComplexItemEntity;
import com.welvano.android.bean.DiseaseTopic;
import com.welvano.android.bean.DiseaseTopicBean;
import com.welvano.android.bean.DoctorOption;
import com.welvano.android.bean.DoctorSound;
import com.welvano.android.bean.HomeGridHeaderBean;
import com.welvano.android.bean.LivePreviewBean;
import com.welvano.android.bean.MessageEvent;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.bean.NewPaySelect;
import com.welvano.android.bean.News;
import com.welvano.android.bean.PaySelected;
import com.welvano.android.bean.ScienceCartoon;
import com.welvano.android.bean.ScienceCartoonItem;
import com.welvano.android.bean.Topic;
import com.welvano.android.bean.TypeTitle;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.AudioPlayDialogUtils;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DataFormatUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.GlideImageLoader;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertRedPackageDialog;
import com.welvano.android.view.AlertScoreDialog;
import com.welvano.android.view.Banner;
import com.welvano.android.view.ComplexViewMF;
import com.welvano.android.view.MyGridView;
import com.welvano.android.view.NoticeMF;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ZoomOutSlideTransformer;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class NewHomePageFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        HomePageAdapter.MusicCallback, OnBannerListener {

    /**
     * Titles for the news marquee. Cleared at the start of each successful parse and handed to
     * marqueeFactory1 once the "whatsnew" list has been read.
     */
    private final List<String> datas = new ArrayList<>();
    /**
     * Rows of the home list in display order: a TypeTitle, then either one DoctorOption per daily
     * item or a single DiseaseTopicBean, ScienceCartoonItem or NewPaySelect. hp_adapter holds this
     * same instance, so playback callbacks change its rows in place and then call setData again.
     */
    List<Object> list = new ArrayList<>();
    /**
     * Banner entries in server order. OnBannerClick looks them up by banner page position, so this
     * list must stay in step with images.
     */
    List<Advertisement> ad_lists = new ArrayList<>();
    /**
     * Module grid entries (icon, key, title). The key chooses the screen that onItemClick opens.
     */
    List<HomeGridHeaderBean> find_list = new ArrayList<>();

    /**
     * News beans added during parsing. onResume restarts the news marquee only when this list is
     * non-empty.
     */
    List<News> newslist = new ArrayList<>();
    /**
     * Source list for getSoundIndex, which turns each DoctorSound into a MusicItem.
     */
    List<DoctorSound> sound_list = new ArrayList<>();
    /**
     * Play queue handed to AudioPlayService by initService and to AudioPlayActivity on a
     * daily-item tap. Every caller clears it first and adds a single item.
     */
    ArrayList<MusicItem> music_list = new ArrayList<>();
    List<String> content_list = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares it. It holds banner image URLs in the same
     * order as ad_lists, and analysisData clears it before creadNewAd refills it.
     */
    public static List<String> images = new ArrayList<>();
    int headerHeight = 0;

    MarqueeFactory<TextView, String> marqueeFactory1;
    MarqueeFactory<RelativeLayout, ComplexItemEntity> marqueeFactory5;
    LinearLayout no_net_layout;
    MarqueeView marqueeView_news;
    private TextView refresh_Textview;
    private ImageView iv_foot_act;
    HomePageAdapter hp_adapter;
    MyGridView gv_header_view;
    NewImageAdapter ad_adapter;
    HomePageGridHeaderAdapter hpg_adapter;
    TextView tv_home_doctor, news_tag;
    private ImageView iv_focus;
    /**
     * Static visibility marker. initView sets it to 0 and onHiddenChanged sets 1 when shown and 0
     * when hidden.
     */
    public static int STATUS_TAG = 0;
    View lv_footer, lv_header;

    boolean isRefreshView = false;

    boolean isCouldSee = true;//标示该fragment是否可见

    /**
     * Playlist restored from preferences at creation when BaseApplication.isFirst is set. It is
     * passed to the player when the playing-animation badge is tapped.
     */
    private ArrayList<MusicItem> musiclist = new ArrayList<>();
    List<MusicItem> audiodailylist = new ArrayList<>();
    public long isplayingId = -1L;
    /**
     * Every paid item from the last parse. refresh samples three of them into ps_list, and the
     * MessageEvent handler clears update flags here as well.
     */
    List<PaySelected> total_paylist = new ArrayList<>();
    List<PaySelected> ps_list = new ArrayList<>();
    /**
     * Items for the focus marquee. Their titles are shortened to at most 16 characters while
     * parsing.
     */
    List<ComplexItemEntity> complexDatas = new ArrayList<>();
    /**
     * Playlist rebuilt by getSoundIndex from sound_list and sent to AudioPlayActivity when a
     * DoctorSound row is tapped.
     */
    public List<MusicItem> item_list = new ArrayList<>();
    /**
     * Index into the restored playlist, read from preferences under "audioPosition" and sent as
     * "currentPosition" when the badge is tapped.
     */
    int position = 0;

    private RelativeLayout lv_layout;

    private RelativeLayout rl_layout;

    MarqueeView news_focus;

    TextView et_search;

    LinearLayout layout_search;
    private PtrClassicFrameLayout mPtrFrame;

    ListView lv_new_home_page;
    private ImageView iv_red_package;

    private AnimationDrawable animationDrawable;

    /**
     * Set when AudioPlayService is bound and null after it disconnects. analysisData uses it to
     * mark the currently playing daily item, and treats null as not playing.
     */
    private AudioPlayService.AudioServiceBinder audioServiceBinder;

    MusicItem audioItemtemp;
    private ImageView iv_anim;
    private RelativeLayout rl_anim;
    private String red_href;
    private String red_title;
    Banner banner;
    private Context context;
    TextView tv_message;
    //屏幕宽度
    private int width;
    private int columnSelectIndex;
    /**
     * Set instead of showing the red packet dialog while needyindao is true. The "showdialog"
     * event later checks it.
     */
    private boolean needredpackage;
    private String mLivedialogTitle;
    private int mLivedialogId;
    private String mLivedialogImageurl;
    /**
     * When true, analysisData only records that a live or red packet dialog is due
     * (needlivedialog, needredpackage) instead of showing it at once.
     */
    private boolean needyindao;
    private boolean needlivedialog;
    private String act_title;
    private String act_href;
    private long act_id;

    /**
     * The layout is inflated without a parent, so the container's layout params are not applied to
     * the root view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_home_page_fragment, null);
        context = getActivity();
        // Reads the display width in pixels into width.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // Registration here is undone in onDestroy. Both onEventMainThread overloads receive
        // events only between the two calls.
        EventBus.getDefault().register(this);
        initView(view);
        // Starts the first load without user action. autoRefresh goes through onRefreshBegin,
        // which waits another 100 ms before loadData, so the first request leaves about 1.1 s
        // after the view is created.
        mPtrFrame.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 1000);
        // Created before any click or adapter callback can reach initService or bindedService,
        // since both pass this connection to bindService.
        connection = new AudioServiceConnection();
        // On first launch the last playlist is restored: "audioList" holds JSON that Gson decodes
        // into MusicItem objects, and an empty string leaves musiclist unchanged.
        if (BaseApplication.isFirst) {
            String list = (String) SPUtils.getData(getActivity(), "audioList", "");
            position = (int) SPUtils.getData(getActivity(), "audioPosition", 0);
            if (!TextUtils.isEmpty(list)) {
                Gson gson = new Gson();
                musiclist = gson.fromJson(list, new TypeToken<List<MusicItem>>() {
                }.getType());
            }
        }
        // Hides the playing badge when no audio id was saved (default 0) or the restored playlist
        // is empty. For example, a fresh install stores no "audioId", the default 0 matches, and
        // the badge stays hidden.
        if (((long) SPUtils.getData(getActivity(), "audioId", 0L) == 0) || music_list == null || musiclist.size() == 0) {
            rl_anim.setVisibility(View.GONE);
        } else {
            rl_anim.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Finds and wires every view, builds the list header and footer, and sets up the refresh
     * frame. It must run before the first loadData, because analysisData writes into these views
     * and adapters.
     */
    public void initView(View view) {
        // The saved "lasttime" value is sent unchanged as a request parameter by loadData.
        lasttime = (String) SPUtils.getData(getActivity(), "lasttime", "");
        iv_red_package = (ImageView) view.findViewById(R.id.iv_red_package);
        iv_red_package.setOnClickListener(this);
        STATUS_TAG = 0;
        //歌曲播放的动画的停止与启动
        rl_anim = (RelativeLayout) view.findViewById(R.id.rl_anim);
        iv_anim = (ImageView) view.findViewById(R.id.iv_anim);
        rl_anim.setOnClickListener(this);
        view.findViewById(R.id.btn_reload).setOnClickListener(this);
        lv_layout = (RelativeLayout) view.findViewById(R.id.lv_layout);
        // The animation is taken from the ImageView background, so that background must be an
        // AnimationDrawable or the cast throws. startAnim and stopAnim start and stop it.
        animationDrawable = (AnimationDrawable) iv_anim.getBackground();
        et_search = (TextView) view.findViewById(R.id.et_search);
        tv_message = (TextView) view.findViewById(R.id.tv_message_info);
        no_net_layout = (LinearLayout) view.findViewById(R.id.no_net_layout);
        layout_search = (LinearLayout) view.findViewById(R.id.layout_search);
        layout_search.setOnClickListener(this);
        view.findViewById(R.id.go_download_home).setOnClickListener(this);
        lv_new_home_page = (ListView) view.findViewById(R.id.lv_new_home_page);
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        // Header and footer are inflated separately from the fragment layout and later attached to
        // the ListView. Views such as the banner and the marquees are therefore looked up on
        // lv_header, not on view.
        lv_header = LayoutInflater.from(getActivity()).inflate(R.layout.home_page_header, null);
        // 底部活动布局
        lv_footer = LayoutInflater.from(getActivity()).inflate(R.layout.index_footer, null);
        iv_foot_act = (ImageView) lv_footer.findViewById(R.id.iv_huodong);
        iv_foot_act.setOnClickListener(this);
        tv_home_doctor = (TextView) lv_header.findViewById(R.id.tv_home_doctor);
        news_tag = (TextView) lv_header.findViewById(R.id.news_tag);

        iv_focus = (ImageView) lv_header.findViewById(R.id.iv_focus);// 焦点图的相关布局

        banner = (Banner) lv_header.findViewById(R.id.banner);
        // Keeps up to five banner pages on each side of the current one alive.
        banner.setOffscreenPageLimit(5);

        // 新闻的marqueeview布局
        marqueeView_news = (MarqueeView) lv_header.findViewById(R.id.marqueeView_news);
        // News rotates every 10 s; the focus marquee below uses 5 s.
        marqueeView_news.setInterval(10000);
        marqueeFactory1 = new NoticeMF(getActivity());
        marqueeView_news.setMarqueeFactory(marqueeFactory1);
        marqueeView_news.startFlipping();

        // 焦点列表的marqueeview
        news_focus = (MarqueeView) lv_header.findViewById(R.id.news_focus);
        news_focus.setInterval(5000);
        marqueeFactory5 = new ComplexViewMF(getActivity());
        // Clicking a focus item first posts a string event, then routes on cateid. "live" and
        // "video" pass only the id, "article" passes the id and href, "policy" passes no extras,
        // and any other cateid does nothing.
        marqueeFactory5.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<RelativeLayout, ComplexItemEntity>() {

            @Override
            public void onItemClickListener(MarqueeFactory.ViewHolder<RelativeLayout, ComplexItemEntity> holder) {
                EventBus.getDefault().post("homepage_today");
                if (holder.data.cateid.equals("live")) {
                    Intent intent = new Intent(getActivity(), LiveDetailActivity.class);
                    intent.putExtra("id", holder.data.id);
                    startActivity(intent);
                } else if (holder.data.cateid.equals("article")) {
                    Intent intent = new Intent(context, NewArticleDetailsActivity.class);
                    intent.putExtra("articleId", holder.data.id);
                    intent.putExtra("href", holder.data.href);
                    startActivity(intent);
                } else if (holder.data.cateid.equals("video")) {
                    Intent intent = new Intent(context, NewVideoDetailsActivity.class);
                    intent.putExtra("id", holder.data.id);
                    startActivity(intent);
                } else if (holder.data.cateid.equals("policy")) {
                    startActivity(new Intent(getActivity(), PolicyActivity.class));
                }
            }
        });

        // Module grid backed by find_list. Its clicks reach onItemClick through the GridView
        // branch.
        gv_header_view = (MyGridView) lv_header.findViewById(R.id.gv_header_view);// 与更多模块连接的功能布局
        gv_header_view.setOnItemClickListener(this);
        hpg_adapter = new HomePageGridHeaderAdapter(context, find_list);
        gv_header_view.setAdapter(hpg_adapter);

        // Header and footer are added before setAdapter, which older platform versions require.
        // The ListView then wraps hp_adapter, so parent.getAdapter().getItem(position) in
        // onItemClick already skips the header row.
        lv_new_home_page.addHeaderView(lv_header);
        lv_new_home_page.addFooterView(lv_footer);

        // The adapter gets the same list object that analysisData fills. Callbacks from its rows
        // come back through the MusicCallback methods of this class.
        hp_adapter = new HomePageAdapter(context, list);
        hp_adapter.setListener(this);
        lv_new_home_page.setAdapter(hp_adapter);
        lv_new_home_page.setOnItemClickListener(this);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // 禁止左右拖拽
        mPtrFrame.disableWhenHorizontalMove(true);
        // onRefreshBegin delays loadData by 100 ms. checkCanDoRefresh allows a pull only when the
        // ListView itself is scrolled to the top. onScrollY posts an empty task.
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 100);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Tests lv_new_home_page rather than the frame's content view, so a pull starts
                // only when the first list row is fully visible.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_new_home_page, header);
            }

            @Override
            public void onScrollY() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    public void run() {
                    }
                }, 10);
            }
        });
        // Pulling needs 1.7 times the finger travel. Releasing past 1.2 times the header height
        // triggers a refresh. Closing takes 200 ms, and returning the header takes 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);// 返回头部的时长
        // 释放时才刷新
        mPtrFrame.setPullToRefresh(false);
        // 刷新时保持头部显示
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    public String lasttime = "";

    /**
     * 加载页面数据
     */
    public void loadData() {
        // An APN type of -1 is treated as no network. The offline branch shows a toast and falls
        // back to the JSON cached under "homecache" in the "homepage" preferences.
        if (CheckNetUtils.getAPNType(context) == -1) {
            ToastUtils.ShowShort(context, R.string.nonetwork);
            LogUtils.logErro("=======cacheData1==", "没有网络，请稍后重试");
            SharedPreferences preferences = context.getSharedPreferences("homepage", Context.MODE_PRIVATE);
            String value = preferences.getString("homecache", "");
            LogUtils.logErro("=====value=======", value);
            // With no cache there is nothing to render, so the error layout replaces the list and
            // shows the no-network text.
            if ("".equals(value)) {
                no_net_layout.setVisibility(View.VISIBLE);
                lv_layout.setVisibility(View.GONE);
                tv_message.setText("没有网络，请稍后重试");
            } else {
                no_net_layout.setVisibility(View.GONE);
                lv_layout.setVisibility(View.VISIBLE);
                try {
                    JSONObject obj = new JSONObject(value);
                    // isOnline is false, so replaying the cache does not write the cache again. A
                    // malformed cached string is only printed, and the list layout stays visible
                    // with the old rows.
                    analysisData(obj, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            lv_layout.setVisibility(View.VISIBLE);
            no_net_layout.setVisibility(View.GONE);
            // Parameters are the builder defaults, an access token when logged in, and lasttime.
            // The sign is computed last over all of them, so any parameter added after the sign
            // line is not covered by it.
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("lasttime", lasttime);
            params.put("sign", SignUtil.getFialSign(params));
            // A new RequestQueue is created on every load, including each pull-to-refresh.
            RequestQueue queue = Volley.newRequestQueue(context);
            String url = UrlBuilder.getInstance().showUrl("/indexpage", params);
            // GET with no body. The success listener hands the whole response to analysisData with
            // isOnline true, which also refreshes the cache.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    analysisData(response, true);
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the list is hidden and the error layout shown,
                    // keeping whatever message tv_message last held. The refresh header is closed
                    // 100 ms later so the spinner does not stay open.
                    lv_layout.setVisibility(View.GONE);
                    no_net_layout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPtrFrame.refreshComplete();
                        }
                    }, 100);
                }
            });
            queue.add(jsonObjectRequest);
        }
    }


    /**
     * Rebuilds every home section from one index response. Sections go into list in a fixed order:
     * daily picks, encyclopedia, cartoons, paid. Each section appears only when its "list" array
     * is non-empty. Any JSONException stops parsing at that point, and because hp_adapter.setData
     * and the cache write sit at the end of the try block, rows already added are not pushed and
     * an online response is not cached.
     */
    public void analysisData(JSONObject response, boolean isOnline) {
        // Scheduled before anything else, so the refresh header closes 100 ms later whether the
        // response succeeds, fails the code check or throws while parsing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.refreshComplete();
            }
        }, 100);
        // If "code" is missing, the exception is printed and code stays 0, so the response is then
        // handled as a success.
        int code = 0;
        try {
            code = response.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (code == 0) {
            // A successful parse moves BaseApplication.audiotag from 1 to 2. Other values are left
            // alone.
            if (BaseApplication.audiotag == 1) {
                BaseApplication.audiotag = 2;
            }
            // Every shared list is emptied before it is refilled, so repeated refreshes do not
            // duplicate banner pages, grid cells, marquee items or rows.
            ad_lists.clear();
            images.clear();
            find_list.clear();
            music_list.clear();
            total_paylist.clear();
            ps_list.clear();
            list.clear();
            audiodailylist.clear();
            datas.clear();
            complexDatas.clear();
            try {
                JSONObject obj = response.getJSONObject("data");
                // The server's keywords become the search box hint.
                et_search.setHint(obj.getString("keywords"));

                //直播
                if (!obj.isNull("live")) {
                    // Both sides are formatted with DataFormatUtils.timeToData, so the live dialog
                    // appears once per formatted day. For example, a time saved this morning
                    // formats the same as now and the dialog is skipped; the default 0L formats to
                    // the epoch and differs.
                    String lasttime = DataFormatUtils.timeToData((long) SPUtils.getData(getActivity(), "livedialogtime", 0L));
                    if (!lasttime.equals(DataFormatUtils.timeToData(System.currentTimeMillis()))) {
                        JSONObject live = obj.getJSONObject("live");
                        mLivedialogImageurl = live.getString("imageurl");
                        mLivedialogTitle = live.getString("title");
                        mLivedialogId = live.getInt("id");
                        // When needyindao is true, only needlivedialog is set. The dialog is shown
                        // later, when the "showdialog" event arrives.
                        if (needyindao) {
                            //说明有引导数据,需要等引导页完成再走这
                            needlivedialog = true;
                        } else {
                            showLiveDialog();
                        }
                    }
                }
                //拆红包
                if (!obj.isNull("dialog")) {
                    // Only a "redpacket" dialog is handled. It stores title and url for the
                    // floating icon and shows that icon. Another type leaves the icon's visibility
                    // as it already was.
                    JSONObject dialog = obj.getJSONObject("dialog");
                    String type = dialog.getString("type");
                    if (type.equals("redpacket")) {
                        JSONObject details = dialog.getJSONObject("details");
                        red_title = details.getString("title");
                        red_href = details.getString("url");
                        iv_red_package.setVisibility(View.VISIBLE);
                        //说明直播没有走,并且返回了拆红包说明符合条件
                        if (obj.isNull("live")) {
                            String lasttime = DataFormatUtils.timeToData((long) SPUtils.getData(getActivity(), "redpackagedialogtime", 0L));
                            if (!lasttime.equals(DataFormatUtils.timeToData(System.currentTimeMillis()))) {
                                if (needyindao) {
                                    //说明有引导数据,需要等引导页完成再走这
                                    needredpackage = true;
                                } else {
                                    showRedPackageDialog();
                                }
                            }
                        }
                    }
                } else {
                    iv_red_package.setVisibility(View.GONE);
                }
                //滑屏
                JSONArray slider_array = obj.getJSONArray("slider");
                for (int i = 0; i < slider_array.length(); i++) {
                    JSONObject slider_obj = slider_array.getJSONObject(i);
                    Advertisement ad = new Advertisement();
                    ad.id = slider_obj.getLong("id");
                    ad.imageurl = slider_obj.getString("imageurl");
                    ad.type = slider_obj.getString("type");
                    // Detail is an inner class of Advertisement, so a throwaway outer instance is
                    // created only to construct it.
                    Advertisement.Detail detail = new Advertisement().new Detail();
                    if (ad.type.equals("interesting")) {
                        detail.id = slider_obj.getJSONObject("details").getLong("id");
                        detail.title = slider_obj.getJSONObject("details").getString("title");
                        detail.url = slider_obj.getJSONObject("details").getString("url");
                    } else if (ad.type.equals("article") || ad.type.equals("cartoon") || ad.type.equals("diseasetopic")) {
                        detail.id = slider_obj.getJSONObject("details").getLong("id");
                        detail.url = slider_obj.getJSONObject("details").getString("url");
                    } else if (ad.type.equals("audio") || ad.type.equals("video") || ad.type.equals("live") || ad.type.equals("articletopic")
                            || ad.type.equals("talk")) {
                        detail.id = slider_obj.getJSONObject("details").getLong("id");
                    } else if (ad.type.equals("redpacket")) {
                        detail.title = slider_obj.getJSONObject("details").getString("title");
                        detail.url = slider_obj.getJSONObject("details").getString("url");
                    }
                    ad.details = detail;
                    ad_lists.add(ad);
                }

                // With no slides the banner is hidden. Otherwise creadNewAd copies the image URLs
                // and starts it.
                if (ad_lists.size() == 0) {
                    banner.setVisibility(View.GONE);
                } else {
                    creadNewAd();
                }

                //新闻的话题
                JSONObject news = obj.getJSONObject("whatsnew");
                news_tag.setText(news.getString("title"));
                JSONArray newsarray = news.getJSONArray("list");
                if (newsarray.length() != 0) {
                    for (int s = 0; s < newsarray.length(); s++) {
                        JSONObject newsitem = newsarray.getJSONObject(s);
                        News bean = new News();
                        bean.id = newsitem.getLong("id");
                        bean.title = newsitem.getString("title");
                        datas.add(newsitem.getString("title"));
                        newslist.add(bean);
                    }
                }

                marqueeFactory1.setData(datas);
                //焦点
                JSONObject focus_news = obj.getJSONObject("focus");
                String focus_name = focus_news.getString("title");
                tv_home_doctor.setText(focus_name);
                JSONArray menuarray = focus_news.getJSONArray("menu");
                if (menuarray.length() != 0) {
                    for (int s = 0; s < menuarray.length(); s++) {
                        JSONObject module_obj = menuarray.getJSONObject(s);
                        HomeGridHeaderBean ad = new HomeGridHeaderBean();
                        ad.icon = module_obj.getString("icon");
                        ad.key = module_obj.getString("key");
                        ad.title = module_obj.getString("title");
                        find_list.add(ad);
                    }
                }
                hpg_adapter.setData(find_list);

                JSONArray focusnewsarray = focus_news.getJSONArray("list");
                if (focusnewsarray.length() != 0) {
                    for (int s = 0; s < focusnewsarray.length(); s++) {
                        JSONObject newsitem = focusnewsarray.getJSONObject(s);
                        ComplexItemEntity bean = new ComplexItemEntity();
                        bean.id = newsitem.getLong("id");
                        bean.cateid = newsitem.getString("cateid");
                        bean.title = newsitem.getString("title");
                        String title = newsitem.getString("title");
                        // 标题过长时截断
                        if (title.length() > 14) {
                            bean.title = title.substring(0, 13) + "...";
                        } else {
                            bean.title = title;
                        }
                        bean.catename = newsitem.getString("catename");
                        bean.href = newsitem.getString("href");
                        complexDatas.add(bean);
                    }
                }

                marqueeFactory5.setData(complexDatas);
                // The factory is set again after setData, and flipping restarts with the new
                // items.
                news_focus.setMarqueeFactory(marqueeFactory5);
                news_focus.startFlipping();

                iv_focus.setVisibility(View.VISIBLE);
                //每日精选
                JSONObject dp = obj.getJSONObject("dailypoint");
                JSONArray dailypointarray = dp.getJSONArray("list");
                if (dailypointarray.length() != 0) {
                    TypeTitle title = new TypeTitle();
                    title.title = "dailypoint";
                    title.name = dp.getString("title");
                    title.updatedescription = dp.getString("subtitle");
                    list.add(title);
                    for (int j = 0; j < dailypointarray.length(); j++) {
                        JSONObject dailypoint = dailypointarray.getJSONObject(j);
                        DoctorOption option = new DoctorOption();
                        option.id = dailypoint.getLong("id");
                        option.title = dailypoint.getString("title");
                        option.href = dailypoint.getString("href");
                        option.mpid = dailypoint.getLong("mpid");
                        option.filepath = dailypoint.getString("filepath");
                        option.mpname = dailypoint.getString("mpname");
                        option.mporgname = dailypoint.getString("mporgname");
                        option.mpheadimageurl = dailypoint.getString("mpheadimageurl");
                        option.mpdeptname = dailypoint.getString("mpdeptname");
                        if (j == dailypointarray.length() - 1) {
                            option.showmore = 1;
                        } else {
                            option.showmore = 0;
                        }
                        if (option.id == BaseApplication.audioId) {
                            if (audioServiceBinder != null) {
                                if (audioServiceBinder.isPlaying()) {
                                    option.playstatus = 1;
                                } else {
                                    option.playstatus = 0;
                                }
                            } else {
                                option.playstatus = 0;
                            }
                        } else {
                            option.playstatus = 0;
                        }
                        list.add(option);
                    }
                }
                //百科
                JSONObject baike = obj.getJSONObject("baike");
                JSONArray baikearray = baike.getJSONArray("list");
                if (baikearray.length() != 0) {
                    TypeTitle title = new TypeTitle();
                    title.title = "baike";
                    title.name = baike.getString("title");
                    title.updatedescription = baike.getString("subtitle");
                    list.add(title);
                    DiseaseTopicBean dt_item = new DiseaseTopicBean();
                    List<DiseaseTopic> dt_list = new ArrayList<>();
                    for (int q = 0; q < baikearray.length(); q++) {
                        JSONObject video_obj = baikearray.getJSONObject(q);
                        DiseaseTopic dt_bean = new DiseaseTopic();
                        dt_bean.id = video_obj.getLong("id");
                        dt_bean.url = video_obj.getString("href");
                        dt_bean.title = video_obj.getString("title");
                        dt_bean.imageurl = video_obj.getString("imageurl");
                        dt_list.add(dt_bean);
                    }
                    dt_item.list = dt_list;
                    list.add(dt_item);
                }
                //科普漫画
                JSONObject cartoon_item = obj.getJSONObject("cartoon");
                JSONArray cartoonarray = cartoon_item.getJSONArray("list");
                JSONArray categoryarray = cartoon_item.getJSONArray("categorylist");
                if (cartoonarray.length() != 0) {
                    TypeTitle title = new TypeTitle();
                    title.title = "cartoon";
                    title.name = cartoon_item.getString("title");
                    title.updatedescription = cartoon_item.getString("subtitle");
                    list.add(title);
                    ScienceCartoonItem item = new ScienceCartoonItem();
                    List<ScienceCartoon> sc_list = new ArrayList<>();
                    for (int k = 0; k < cartoonarray.length(); k++) {
                        JSONObject cartoon_obj = cartoonarray.getJSONObject(k);
                        ScienceCartoon cartoon = new ScienceCartoon();
                        cartoon.id = cartoon_obj.getLong("id");
                        cartoon.title = cartoon_obj.getString("title");
                        cartoon.href = cartoon_obj.getString("href");
                        cartoon.imageurl = cartoon_obj.getString("imageurl");
                        sc_list.add(cartoon);
                    }
                    item.imageurl_list = sc_list;

                    List<Category> cate_list = new ArrayList<>();
                    for (int y = 0; y < categoryarray.length(); y++) {
                        JSONObject cate_obj = categoryarray.getJSONObject(y);
                        Category cate = new Category();
                        cate.id = cate_obj.getInt("id");
                        cate.icon = cate_obj.getString("icon");
                        cate.name = cate_obj.getString("name");
                        cate_list.add(cate);
                    }
                    item.cate_list = cate_list;
                    list.add(item);
                }
                //付费精选
                JSONObject paid_item = obj.getJSONObject("paid");
                JSONArray payarray = paid_item.getJSONArray("list");
                if (payarray.length() != 0) {
                    TypeTitle title = new TypeTitle();
                    title.title = "paid";
                    title.name = paid_item.getString("title");
                    title.updatedescription = paid_item.getString("subtitle");
                    list.add(title);
                    NewPaySelect nps_bean = new NewPaySelect();
                    for (int b = 0; b < payarray.length(); b++) {
                        JSONObject voice_obj = payarray.getJSONObject(b);
                        PaySelected ps_bean = new PaySelected();
                        ps_bean.id = voice_obj.getLong("id");
                        ps_bean.imageurl = voice_obj.getString("imageurl");
                        ps_bean.priceunit = voice_obj.getString("priceunit");
                        ps_bean.price = voice_obj.getInt("price");
                        ps_bean.exchangescore = voice_obj.getInt("exchangescore");
                        ps_bean.title = voice_obj.getString("title");
                        ps_bean.ispaid = voice_obj.getInt("ispaid");
                        ps_bean.updateflag = voice_obj.getInt("updateflag");
                        total_paylist.add(ps_bean);
                    }
                    nps_bean.pslist = total_paylist;
                    list.add(nps_bean);
                }

                // Only a response fetched over the network is cached. commit writes synchronously
                // before the footer is processed.
                if (isOnline) {
                    SharedPreferences preferences = context.getSharedPreferences("homepage", 0);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("homecache", response.toString());
                    editor.commit();

                }
                // The optional "act" block fills the footer image and the id, title and href that
                // the footer click uses. Without it the image is hidden, but the footer view is
                // still shown.
                if (!obj.isNull("act")) {
                    JSONObject act_item = obj.getJSONObject("act");
                    String imageurl = act_item.getString("imageurl");
                    act_id = act_item.getLong("id");
                    act_title = act_item.getString("title");
                    act_href = act_item.getString("href");
                    ImageLoader.getInstance().displayImage(imageurl, iv_foot_act, DisplayOptions.getOption());
                    iv_foot_act.setVisibility(View.VISIBLE);
                } else {
                    iv_foot_act.setVisibility(View.GONE);
                }
                lv_footer.setVisibility(View.VISIBLE);
                hp_adapter.setData(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // A non-zero code replaces the list with the error layout and a server-error message,
            // and all shared lists keep their old contents.
            lv_layout.setVisibility(View.GONE);
            tv_message.setText("服务端异常，请稍后重试");
            no_net_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 拆红包弹框
     */
    private void showRedPackageDialog() {
        // The time is saved before the dialog is shown, so the once-per-day check in analysisData
        // holds even if the user leaves without tapping. The dialog cannot be dismissed with Back,
        // and its button opens RedPackageActivity with the stored title and href.
        SPUtils.saveData(getActivity(), "redpackagedialogtime", System.currentTimeMillis());
        new AlertRedPackageDialog(getActivity()).builder().setPositiveButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RedPackageActivity.class);
                intent.putExtra("title", red_title);
                intent.putExtra("href", red_href);
                startActivity(intent);
            }
        }).setCancelable(false).show();
    }

    /**
     * 直播弹框
     */
    private void showLiveDialog() {
        // Posts "showlivedialog" and saves the time used by the daily check, then builds the
        // dialog from the live fields stored by analysisData. The id is sent as a long extra, like
        // the other routes into LiveDetailActivity.
        EventBus.getDefault().post("showlivedialog");
        SPUtils.saveData(getActivity(), "livedialogtime", System.currentTimeMillis());
        new AlertScoreDialog(context).builder().setTitle("通知")
                .setContent(mLivedialogTitle + "医生\n做客健康中国直播间").isShowLine(false)
                .setGotext("前往直播间").setNetImg(mLivedialogImageurl)
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LiveDetailActivity.class);
                        intent.putExtra("id", (long) mLivedialogId);
                        startActivity(intent);
                        EventBus.getDefault().post("qwzbj");
                        EventBus.getDefault().post("showlivedialog");
                    }
                }).setCancelable(true).show();
    }

    /**
     * A GridView parent is handled as the module grid and routed by the cell's key. Every other
     * parent is the home list, routed by the runtime type of the tapped row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent instanceof GridView) {
            HomeGridHeaderBean item = (HomeGridHeaderBean) parent.getAdapter().getItem(position);
            // Keys not listed here do nothing. "eo" and "video" both open
            // PopularScienceVideoActivity, and apart from "dailypoint" each branch posts a string
            // event before starting its screen.
            if (item.key.equals("cartoon")) {
                EventBus.getDefault().post("lbtxmkpmh");
                Intent intent = new Intent(context, NewScienceCartoonActivity.class);
                startActivity(intent);
            } else if (item.key.equals("dailypoint")) {
                Intent intent = new Intent(context, NewDoctorOptionActivity.class);
                startActivity(intent);
            } else if (item.key.equals("live")) {
                EventBus.getDefault().post("homepage_live");
                Intent intent = new Intent(context, LiveActivity.class);
                startActivity(intent);
            } else if (item.key.equals("eo")) {
                EventBus.getDefault().post("lbtxmkpsp");
                Intent intent = new Intent(context, PopularScienceVideoActivity.class);
                startActivity(intent);
            } else if (item.key.equals("diseasetopic")) {
                EventBus.getDefault().post("lbtxmjbbk");
                startActivity(new Intent(context, DiseaseSubjectActivity.class));
            } else if (item.key.equals("voice")) {
                EventBus.getDefault().post("lbtxmjpys");
                startActivity(new Intent(context, QualityMedicalActivity.class));
            } else if (item.key.equals("talk")) {
                EventBus.getDefault().post("lbtxmrmht");
                startActivity(new Intent(context, TopicListActivity.class));
            } else if (item.key.equals("policy")) {
                EventBus.getDefault().post("homepage_policy");
                startActivity(new Intent(context, PolicyActivity.class));
            } else if (item.key.equals("more")) {
                EventBus.getDefault().post("lbtxmqbfl");
                startActivity(new Intent(context, ModuleActivity.class));
            } else if (item.key.equals("music")) {
                EventBus.getDefault().post("lbtxmyyzm");
                Intent intent = new Intent(context, MusicSleepActivity.class);
                startActivity(intent);
            } else if (item.key.equals("articletopic")) {
                EventBus.getDefault().post("lbtxmwzzt");
                startActivity(new Intent(context, ArticleSubjectTopicActivity.class));
            } else if (item.key.equals("paid")) {
                EventBus.getDefault().post("lbtxmffjx");
                startActivity(new Intent(context, PayListActivity.class));
            } else if (item.key.equals("article")) {
                EventBus.getDefault().post("homepage_article");
                startActivity(new Intent(context, PopularScienceArticleActivity.class));
            } else if (item.key.equals("video")) {
                EventBus.getDefault().post("homepage_video");
                Intent intent = new Intent(context, PopularScienceVideoActivity.class);
                startActivity(intent);
            }
        } else {
            // The wrapped adapter returns no data for the header or footer view, so those taps
            // match none of the instanceof checks and do nothing.
            Object obj = parent.getAdapter().getItem(position);
            if (obj instanceof TypeTitle) {
                TypeTitle title = (TypeTitle) obj;
                // Titles are matched on the display name sent by the server, so a section whose
                // caption changes stops opening its list page. The daily-picks title matches none
                // of the three names.
                if (title.name.equals("疾病百科")) {
                    EventBus.getDefault().post("homepage_jbbk");
                    startActivity(new Intent(context, DiseaseSubjectActivity.class));
                } else if (title.name.equals("科普漫画")) {
                    EventBus.getDefault().post("homepage_kkmh");
                    startActivity(new Intent(context, NewScienceCartoonActivity.class));
                } else if (title.name.equals("付费精选")) {
                    EventBus.getDefault().post("syffjxgd");
                    startActivity(new Intent(context, PayListActivity.class));
                }
            } else if (obj instanceof DoctorOption) {
                DoctorOption option = (DoctorOption) obj;
                // A daily item plays as a one-item queue at position 0. music_list is shared with
                // initService, so this also replaces the queue the service gets next.
                music_list.clear();
                MusicItem item_obj = new MusicItem();
                item_obj.id = option.id;
                item_obj.title = option.title;
                item_obj.filepath = option.filepath;
                item_obj.mpname = option.mpname;
                music_list.add(item_obj);
                Intent intent = new Intent(context, AudioPlayActivity.class);
                intent.putExtra("currentPosition", 0);
                intent.putExtra("audioList", music_list);
                startActivity(intent);
            } else if (obj instanceof PaySelected) {
                EventBus.getDefault().post("syffjxmk");
                PaySelected pay = (PaySelected) obj;
                Intent intent = new Intent(context, ColumnWebActivity.class);
                intent.putExtra("id", pay.id);
                startActivity(intent);
            } else if (obj instanceof DoctorSound) {
                EventBus.getDefault().post("syjpysmk");
                DoctorSound sound = (DoctorSound) obj;
                // getSoundIndex also rebuilds item_list, so it has to run before item_list is put
                // into the intent.
                int index = getSoundIndex(sound.id);
                Intent intent = new Intent(context, AudioPlayActivity.class);
                intent.putExtra("currentPosition", index);
                intent.putExtra("audioList", (Serializable) item_list);
                startActivity(intent);
            } else if (obj instanceof LivePreviewBean) {
                EventBus.getDefault().post("syftzbmk");
                LivePreviewBean live = (LivePreviewBean) obj;
                // livestatus -1 opens the replay screen. Any other status opens the live detail
                // page.
                if (live.livestatus == -1) {
                    Intent intent = new Intent(context, ReviewActivity.class);
                    intent.putExtra("id", live.id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LiveDetailActivity.class);
                    intent.putExtra("id", live.id);
                    startActivity(intent);
                }
            } else if (obj instanceof Topic) {
                EventBus.getDefault().post("syrmhtmk");
                Topic topic = (Topic) obj;
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("id", topic.id);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns the index of the last entry whose id matches. It returns 0 when nothing matches or
     * the list is empty, which looks the same as a match at the first entry. For ids [5, 7, 7] and
     * id 7 the result is 2.
     */
    public int getDailyAudio(long id) {
        int index = 0;
        for (int i = 0; i < audiodailylist.size(); i++) {
            if (audiodailylist.get(i).id == id) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Clears and refills item_list with one MusicItem per DoctorSound in the same order, and
     * returns the last matching index, or 0 when none matches. For ids [3, 8] and id 8 it returns
     * 1 and leaves a two-item item_list.
     */
    public int getSoundIndex(long id) {
        int index = 0;
        item_list.clear();
        for (int i = 0; i < sound_list.size(); i++) {
            DoctorSound sound = sound_list.get(i);
            if (sound.id == id) {
                index = i;
            }
            MusicItem item = new MusicItem();
            item.id = sound.id;
            item.title = sound.title;
            item.mpheadimageurl = sound.mpheadimageurl;
            item.mpid = sound.mpid;
            item.filepath = sound.filepath;
            item.filesize = sound.filesize;
            item.filetime = sound.filetime;
            item.mpname = sound.mpname;
            item_list.add(item);
        }
        return index;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // On first launch the badge replays the restored playlist. The "audioTag" preference
            // picks the player: 0 gives AudioPlayActivity, and anything else, including the
            // default 3, gives MusicPlayActivity. Later launches use BaseApplication.audiotag and
            // send tag 1 instead of a playlist.
            case R.id.rl_anim:
                EventBus.getDefault().post("syyptd");
                if (BaseApplication.isFirst) {
                    int tag = (int) SPUtils.getData(getActivity(), "audioTag", 3);
                    intent = new Intent(context, tag == 0 ? AudioPlayActivity.class : MusicPlayActivity.class);
                    intent.putExtra("currentPosition", position);
                    intent.putExtra("audioList", musiclist);
                } else {
                    intent = new Intent(context, BaseApplication.audiotag == 0 ? AudioPlayActivity.class : MusicPlayActivity.class);
                    intent.putExtra("tag", 1);
                }
                startActivity(intent);
                break;
            case R.id.iv_search:
                EventBus.getDefault().post("homepage_search");
                intent = new Intent(context, NewSearchActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.iv_huodong://动态活动 底部
                // The title sent with the "act" block chooses the target. The one fixed title
                // opens the sign-in web page, and any other title opens RankingDetailActivity with
                // the activity's id, title and href.
                if (act_title.equals("鲜花活动")) {
                    Intent intent_sign = new Intent(getActivity(), WebSignInfoActivity.class);
                    startActivity(intent_sign);
                } else {
                    Intent intent_act = new Intent(getActivity(), RankingDetailActivity.class);
                    intent_act.putExtra("id", act_id);
                    intent_act.putExtra("title", act_title);
                    intent_act.putExtra("href", act_href);
                    startActivity(intent_act);
                }
                break;
            case R.id.btn_reload://重新加载
                loadData();
                break;
            case R.id.layout_search://点击搜索
                EventBus.getDefault().post("homepage_search");
                intent = new Intent(context, NewSearchActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.go_download_home://我的下载
                EventBus.getDefault().post("homepage_download");
                // Downloads need a logged-in user. Otherwise the login flow is shown and the
                // downloads screen is not opened.
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(context);
                } else {
                    startActivity(new Intent(getActivity(), MydownloadActivity.class));
                }
                break;
            case R.id.iv_red_package://拆红包的点击事件
                // The floating icon reuses the red packet title and href stored by analysisData,
                // just like the dialog's button.
                Intent intent_red = new Intent(getActivity(), RedPackageActivity.class);
                intent_red.putExtra("title", red_title);
                intent_red.putExtra("href", red_href);
                startActivity(intent_red);
                break;
            default:
                break;
        }
    }

    public void onResume() {
        super.onResume();
        // The marquees restart only when they have data. Note that the news check looks at
        // newslist, not datas.
        if (banner != null) {
            banner.startAutoPlay();
        }
        if (newslist.size() != 0) {
            marqueeView_news.startFlipping();
        }
        if (complexDatas.size() != 0) {
            news_focus.startFlipping();
        }
    }

    @Override
    public void refresh() {
        // Swaps the paid section to a random sample. The three values returned by
        // Utils.randomCommon are used directly as indexes into total_paylist, so each must lie
        // between 0 and size - 1 for the get calls to succeed. Every NewPaySelect row in list then
        // points at ps_list.
        EventBus.getDefault().post("homepage_ffjx");
        ps_list.clear();
        int[] num = Utils.randomCommon(0, total_paylist.size(), 3);
        ps_list.add(total_paylist.get(num[0]));
        ps_list.add(total_paylist.get(num[1]));
        ps_list.add(total_paylist.get(num[2]));
        for (Object item : list) {
            if (item instanceof NewPaySelect) {
                NewPaySelect bean = (NewPaySelect) item;
                bean.pslist = ps_list;
            }
        }
        hp_adapter.setData(list);
    }

    private AudioServiceConnection connection;

    /**
     * Keeps the binder while the service is connected and drops it on disconnect, after which
     * analysisData reports every daily item as not playing.
     */
    private class AudioServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {//已连接
            audioServiceBinder = (AudioPlayService.AudioServiceBinder) iBinder;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {//断开连接
            audioServiceBinder = null;
        }
    }

    /**
     * Puts music_list and the start position into the intent, then both binds and starts the
     * service. Because it is also started, the service keeps running after this fragment unbinds.
     */
    public void initService(int position) {
        //绑定并启动服务
        Intent intent = new Intent(context, AudioPlayService.class);
        intent.putExtra("currentPosition", position);
        intent.putExtra("audioList", music_list);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        context.startService(intent);

    }

    /**
     * Binds without extras, only to get the binder of a service that may already be running.
     */
    public void bindedService() {
        //绑定服务
        Intent intent = new Intent(context, AudioPlayService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void dailyPlayOrPause(DoctorOption item) {
        // A playing item may be paused even offline. Any other action needs a network, or only a
        // toast is shown.
        if (item.playstatus == 1 || CheckNetUtils.getAPNType(context) != -1) {
            BaseApplication.audiotag = 0;
            music_list.clear();
            // No current audio (id 0): build a one-item queue, start the service and show the
            // floating player dialog.
            if (BaseApplication.audioId == 0) {//没有正在播放的音频
                //先把播放列表加进来
                MusicItem music = new MusicItem();
                music.id = item.id;
                music.title = item.title;
                music.mpheadimageurl = item.mpheadimageurl;
                music.mpid = item.mpid;
                music.filepath = item.filepath;
                music.mpname = item.mpname;
                music_list.add(music);
                initService(0);
                AudioPlayDialogUtils.showWindowsDialog(getActivity());
            } else if (BaseApplication.audioId == item.id) {
                if (item.playstatus == 0) {//点开始时,与id相同
                    EventBus.getDefault().post("replay");
                    for (Object bean : list) {
                        if (bean instanceof DoctorOption && ((DoctorOption) bean).id == (item.id)) {
                            ((DoctorOption) bean).playstatus = 1;
                            hp_adapter.setData(list);
                        }
                    }
                } else {//点击暂停
                    EventBus.getDefault().post("unlock");
                    for (Object bean : list) {
                        if (bean instanceof DoctorOption && ((DoctorOption) bean).id == (item.id)) {
                            ((DoctorOption) bean).playstatus = 0;
                            hp_adapter.setData(list);
                        }
                    }
                }
            } else {
                MusicItem music = new MusicItem();
                music.id = item.id;
                music.title = item.title;
                music.mpheadimageurl = item.mpheadimageurl;
                music.mpid = item.mpid;
                music.filepath = item.filepath;
                music.mpname = item.mpname;
                music_list.add(music);
                initService(0);
                AudioPlayDialogUtils.showWindowsDialog(getActivity());
            }
        } else {
            ToastUtils.ShowShort(context, R.string.nonetwork);
        }
    }

    /**
     * When audio playback (audiotag 0) reports its item, the floating dialog closes and only the
     * row whose id equals BaseApplication.audioId is marked playing. All other daily rows are set
     * to 0.
     */
    @Override
    public void initMusicItem(Intent intent) {
        if (BaseApplication.audiotag == 0) {
            AudioPlayDialogUtils.dismissWindowsDialog(getActivity());
            long musicId = BaseApplication.audioId;
            for (Object bean : list) {
                if (bean instanceof DoctorOption) {
                    if (((DoctorOption) bean).id == (musicId)) {
                        ((DoctorOption) bean).playstatus = 1;
                    } else {
                        ((DoctorOption) bean).playstatus = 0;
                    }
                    hp_adapter.setData(list);
                }

            }
        }
    }

    @Override
    public void startAnim() {
        // The badge becomes visible and its frame animation starts.
        rl_anim.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    @Override
    public void stopAnim() {
        // The badge stays visible after stopping, so the user can still reopen the player. Only
        // the row matching the current audio id is reset to not playing.
        rl_anim.setVisibility(View.VISIBLE);
        animationDrawable.stop();
        if (BaseApplication.audiotag == 0) {
            long musicId = BaseApplication.audioId;
            for (Object bean : list) {
                if (bean instanceof DoctorOption) {
                    if (((DoctorOption) bean).id == (musicId)) {
                        ((DoctorOption) bean).playstatus = 0;
                    }
                    hp_adapter.setData(list);
                }
            }

        }
    }

    @Override
    public void playError() {
        // Shows the failure toast, then reuses stopAnim to stop the animation and reset the
        // playing row.
        ToastUtils.showCenter(getActivity(), "播放失败,请稍后再试");
        this.stopAnim();
    }

    /**
     * Writes the given audio's fields and playstatus onto every MusicItem row in list, then pushes
     * the list to the adapter again.
     */
    public void notifyMusicItem(MusicItem audioItem, int playstatus) {
        for (Object item : list) {
            if (item instanceof MusicItem) {
                ((MusicItem) item).id = audioItem.id;
                ((MusicItem) item).title = audioItem.title;
                ((MusicItem) item).filepath = audioItem.filepath;
                ((MusicItem) item).imageurl = audioItem.imageurl;
                ((MusicItem) item).playstatus = playstatus;
            }
        }
        hp_adapter.setData(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // These three events scroll to the top and start the same auto-refresh path as at startup.
        if (event.equals("baike_homepagefragment_refresh") || event.equals("pay_success_refresh") || event.equals("cartoon_change_chose")) {
            lv_new_home_page.setSelection(0);
            mPtrFrame.autoRefresh();
        }
        // "showdialog" shows the live dialog if one was deferred, or otherwise posts
        // "needlivedialog". The deferred red packet dialog is checked separately, so both can open
        // from one event.
        if (event.equals("showdialog")) {
            if (needlivedialog) {
                showLiveDialog();
            } else {
                EventBus.getDefault().post("needlivedialog");
            }
            if (needredpackage) {
                showRedPackageDialog();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Clears updateflag on matching items in the paid row and in total_paylist. The row's
        // items come from total_paylist, so the second loop also covers items not in the current
        // three-item sample.
        for (Object item : list) {
            if (item instanceof NewPaySelect) {
                NewPaySelect o = (NewPaySelect) item;
                //内层列表中找到对应的项后，清除更新标记
                for (PaySelected bean : o.pslist) {
                    if (bean.id == event.id) {
                        bean.updateflag = 0;
                    }
                }
            }
        }
        hp_adapter.setData(list);
        for (PaySelected ps : total_paylist) {
            if (ps.id == event.id) {
                ps.updateflag = 0;
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Tracks show and hide transactions in isCouldSee and in the static STATUS_TAG.
        if (hidden == true) {
            isCouldSee = false;
            STATUS_TAG = 0;
        } else {
            isCouldSee = true;
            STATUS_TAG = 1;
        }
    }


    /**
     * Appends each slide's image URL in ad_lists order, so banner position i maps to ad_lists
     * entry i. images must already be cleared, which analysisData does before calling this.
     */
    public void creadNewAd() {
        for (
                Advertisement item : ad_lists) {
            images.add(item.imageurl);
        }
        //设置图片加载器
        banner.setImages(images).setImageLoader(new GlideImageLoader())
                .setOnBannerListener(this)
                .start();
        banner.setBannerAnimation(ZoomOutSlideTransformer.class);
    }

    @Override
    public void OnBannerClick(int position) {
        EventBus.getDefault().post("homepage_banner");
        // The position indexes ad_lists directly. "cartoon" slides open the article page, "audio"
        // passes only the id, and a type not listed does nothing after the event is posted.
        Advertisement bean = ad_lists.get(position);
        if (bean.type.equals("interesting")) {
            Intent intent = new Intent(context, RankingDetailActivity.class);
            intent.putExtra("id", bean.details.id);
            intent.putExtra("title", bean.details.title);
            intent.putExtra("href", bean.details.url);
            startActivity(intent);
        } else if (bean.type.equals("article") || bean.type.equals("cartoon")) {
            Intent intent = new Intent(context, NewArticleDetailsActivity.class);
            intent.putExtra("articleId", bean.details.id);
            intent.putExtra("href", bean.details.url);
            startActivity(intent);
        } else if (bean.type.equals("audio")) {
            Intent intent = new Intent(context, AudioPlayActivity.class);
            intent.putExtra("id", bean.details.id);
            startActivity(intent);
        } else if (bean.type.equals("video")) {
            Intent intent = new Intent(context, NewVideoDetailsActivity.class);
            intent.putExtra("id", bean.details.id);
            startActivity(intent);
        } else if (bean.type.equals("live")) {
            Intent intent = new Intent(context, LiveDetailActivity.class);
            intent.putExtra("id", bean.details.id);
            startActivity(intent);
        } else if (bean.type.equals("talk")) {
            Intent intent = new Intent(context, TopicActivity.class);
            intent.putExtra("id", bean.details.id);
            startActivity(intent);
        } else if (bean.type.equals("articletopic")) {
            Intent intent = new Intent(context, ArticleSubjectTopicActivity.class);
            intent.putExtra("id", bean.details.id);
            intent.putExtra("tag", 0);
            startActivity(intent);
        } else if (bean.type.equals("diseasetopic")) {
            Intent intent = new Intent(context, DiseaseWebActivity.class);
            intent.putExtra("id", bean.details.id);
            intent.putExtra("href", bean.details.url);
            startActivity(intent);
        } else if (bean.type.equals("redpacket")) {
            Intent intent = new Intent(context, RedPackageActivity.class);
            intent.putExtra("title", bean.details.title);
            intent.putExtra("href", bean.details.url);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops banner auto-play while the fragment is paused. onResume starts it again.
        banner.stopAutoPlay();
    }
}
