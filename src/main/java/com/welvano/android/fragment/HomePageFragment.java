/*
 * Shows a home feed: a pull-to-refresh list of feed rows under a swiping banner header, filled
 * from POSTs to the article/list endpoint or from rows stored with ActiveAndroid. Every refresh or
 * load-more sets querytype (0 replace all, 1 append older, 2 add newer) before calling loadData.
 * The response listener then merges the reply into top_list and article_list, rebuilds
 * home_page_list from them and hands it to the adapter, while creatAd rebuilds the banner from
 * act_lists. Follow and unfollow taps arrive from the adapter as callbacks and post to their own
 * endpoints; on success they mark matching rows, and a follow also flies the author's image to a
 * bottom-bar icon. String events from EventBus set isReload, and the next onResume or show of the
 * fragment turns that into a delayed full refresh.
 */
package com.welvano.android.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvano.android.R;
import com.welvano.android.activity.ArticleSubjectActivity;
import com.welvano.android.activity.DiseaseWebActivity;
import com.welvano.android.activity.LiveDetailActivity;
import com.welvano.android.activity.MainActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.activity.ScienceCartoonActivity;
import com.welvano.android.activity.SubjectSelectedActivity;
import com.welvano.android.activity.TopicActivity;
import com.welvano.android.activity.WebViewActivity;
import com.welvano.android.adapter.ImageAdapter;
import com.welvano.android.adapter.NewHomePageAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BannerpageListitemclick;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.HomePageBean;
import com.welvano.android.bean.HomepageTotalBean;
import com.welvano.android.db.DBActRecom;
import com.welvano.android.db.DataList;
import com.welvano.android.db.TopList;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.CircleFlowIndicator;
import com.welvano.android.view.LoadMoreListView;
import com.welvano.android.view.ViewFlow;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageFragment extends Fragment implements View.OnClickListener, LoadMoreListView.OnLoadMore, NewHomePageAdapter.callbackListener {

    public String TAG = "HomePageFragment";
    private View lv_head;
    ViewFlow flow;
    ImageAdapter ad_adapter;
    NewHomePageAdapter home_page_adapter;
    CircleFlowIndicator indic;
    ImageView iv_imageview;
    View test;
    LoadMoreListView lv_dynamic_home_page;
    private FrameLayout framelayout;
    private RelativeLayout rl_layout;
    /**
     * Pinned rows from the reply's toplist, placed ahead of the article rows whenever
     * home_page_list is rebuilt.
     */
    List<HomePageBean> top_list = new ArrayList<HomePageBean>();
    /**
     * Paged article rows in display order. Its first item supplies startid for a querytype 2
     * request, and when it is empty loadData falls back to a full querytype 0 load.
     */
    List<HomePageBean> article_list = new ArrayList<HomePageBean>();
    /**
     * The list the adapter shows, which item clicks and updateMpfllow index into. It holds the
     * top_list rows, then the article rows; after a querytype 2 refresh a marker row
     * (isrefreshshow) sits between the newly fetched rows and the older ones.
     */
    List<HomePageBean> home_page_list = new ArrayList<HomePageBean>();
    /**
     * Banner entries. creatAd builds the header from them, and their count decides whether the
     * banner, its indicator and its auto-scroll timer are shown.
     */
    List<DBActRecom> act_lists = new ArrayList<DBActRecom>();
    LinearLayout no_net_layout;

    /**
     * When true, the next onRefreshBegin sends querytype 0. onRefreshBegin clears it, so later
     * pulls send querytype 2 unless initView, onHiddenChanged or onResume set it again.
     */
    private boolean isautoRefresh;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Request mode shared by loadData and LoadDataListener: 0 replaces all rows, 1 appends older
     * rows, 2 adds newer rows at the top. It is read again when the reply arrives, so the value in
     * force at that moment decides how the reply is merged.
     */
    private int querytype = 0;
    /**
     * Set from articlelist.iscontinue on querytype 0 and 1 replies; while it is false, loadMore
     * shows the end message instead of sending a request. Because it is static, its value is
     * shared by every instance of this fragment.
     */
    private static boolean iscontinue = true;
    private ViewGroup anim_mask_layout;
    /**
     * Image URL saved by clickAddAttention for startAnimation, which runs only after the follow
     * reply arrives.
     */
    String user_photo_url = "";
    private View user_photo;
    /**
     * Row index of the last tapped list item, after header rows are subtracted.
     */
    private int positionItem;
    /**
     * Index in home_page_list of the row whose follow button was tapped; updateMpfllow reads that
     * row's type when the reply arrives.
     */
    private int positionbutton;

    /**
     * Author id sent with the last follow request; updateMpfllow marks rows with this mpid as
     * followed.
     */
    int attention_mpid = 0;

    Button btn_reload;

    private int width;
    ImageView iv_new;
    private TextView refresh_Textview;

    /**
     * Set by the refresh events in onEventMainThread. onResume or onHiddenChanged consumes it by
     * scheduling a querytype 0 refresh and clearing it.
     */
    boolean isReload;

    /**
     * 1 while this fragment is shown, and 0 while it is hidden or freshly built. It is public and
     * static, so it can be read from outside without an instance.
     */
    public static int STATUS_TAG = 0;

    //==============标注是否可见=====================
    boolean isCouldSee = true;

    //==============doctor的id=====================
    long doctor_pid = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life and unregistered in onDestroy, so
        // onEventMainThread still receives events while the view is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_page_fragment, null);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, used for the banner height in creatAd and passed to the adapter.
        width = dm.widthPixels;
        // The header is inflated before initView runs, because initView looks up framelayout
        // inside it.
        lv_head = inflater.inflate(R.layout.lv_head_viewfolw, null);
        initView(view);
        // The first load is a pull-to-refresh started 1 s after the view is built. initView has
        // already set isautoRefresh, so this refresh goes out as querytype 0.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 1000);
        return view;
    }

    private void initView(View view) {
        // Marks the fragment as not shown until onHiddenChanged reports it visible.
        STATUS_TAG = 0;
        iv_new = (ImageView) view.findViewById(R.id.iv_new);
        // The badge stays visible until the topic button in onClick saves the isclick preference;
        // any non-empty stored value hides it.
        if (((String) SPUtils.getData(getActivity(), "isclick", "")).equals("")) {
            iv_new.setVisibility(View.VISIBLE);
        } else {
            iv_new.setVisibility(View.INVISIBLE);
        }
        isautoRefresh = true;
        framelayout = (FrameLayout) lv_head.findViewById(R.id.framelayout);
        rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        no_net_layout = (LinearLayout) view.findViewById(R.id.no_net_layout);
        iv_imageview = (ImageView) view.findViewById(R.id.iv_imageview);
        btn_reload = (Button) view.findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(this);
        refresh_Textview = (TextView) view.findViewById(R.id.refresh_Textview);
        // Holds the banner's page indicator; creatAd layers it over the ViewFlow inside
        // framelayout.
        test = View.inflate(getActivity(), R.layout.test, null);
        indic = (CircleFlowIndicator) test.findViewById(R.id.viewflowindic);
        //专题
        view.findViewById(R.id.tv_zhuanti).setOnClickListener(this);
        //大家搜
        view.findViewById(R.id.iv_search).setOnClickListener(this);
        //新消息提醒
        view.findViewById(R.id.new_dynamic).setOnClickListener(this);
        //首页listview
        lv_dynamic_home_page = (LoadMoreListView) view.findViewById(R.id.lv_dynamic_home_page);
        // Scrolling to the end calls loadMore on this fragment.
        lv_dynamic_home_page.setLoadMoreListen(this);
        lv_dynamic_home_page.addHeaderView(lv_head);
        lv_dynamic_home_page.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The click event is posted before the row is resolved, so it fires even for taps
                // that open nothing.
                EventBus.getDefault().post("homepage_newslistitemclick");
                // position counts header rows, so the header count is subtracted and negative
                // results are clamped to 0. With one header, tapping position 3 opens
                // home_page_list row 2. Tapping the header itself (position 0) gives -1, which is
                // clamped to 0 and opens the first row.
                if (lv_dynamic_home_page.getHeaderViewsCount() > 0) {
                    positionItem = position - lv_dynamic_home_page.getHeaderViewsCount();
                } else {
                    positionItem = position;
                }
                if (positionItem < 0) {
                    positionItem = 0;
                }
                // Taps past the data, such as on a footer row, fail this check and do nothing.
                if (home_page_list.size() > positionItem) {
                    HomePageBean bean = home_page_list.get(positionItem);
                    int type = bean.type;
                    // The marker row added after a querytype 2 refresh has no content of its own.
                    // Tapping it scrolls to the top and runs another querytype 2 refresh.
                    if (bean.isrefreshshow) {
                        //点击更新内容
                        EventBus.getDefault().post("homepage_refreshlinkclick");
                        lv_dynamic_home_page.setSelection(0);
                        // Cleared so that onRefreshBegin keeps querytype 2 instead of resetting it
                        // to 0.
                        isautoRefresh = false;
                        querytype = 2;
                        mPtrFrame.autoRefresh();
                        isReload = false;
                    } else {
                        // Routing by row type. Type 1 opens the video screen when articletype is 9
                        // and the article screen otherwise. Types 99, 100 and 97 open screens
                        // keyed by topicid, and every other type opens a web view with id, title
                        // and url.
                        if (type == 1) {
                            if (bean.articletype == 9){
                                Intent intents = new Intent(getActivity(), NewVideoDetailsActivity.class);
                                intents.putExtra("id", bean.id);
                                startActivity(intents);
                            }else {
                                Intent intents = new Intent(getActivity(), NewArticleDetailsActivity.class);
                                intents.putExtra("articleId", bean.id);
                                intents.putExtra("href", bean.url);
                                startActivity(intents);
                            }
                        }else if (type == 99){//主题
                            Intent intent2 = new Intent(getActivity(), ArticleSubjectActivity.class);
                            intent2.putExtra("id", bean.topicid);
                            startActivity(intent2);
                        }else if (type == 100){//问诊
                            Intent intent_disease = new Intent(getActivity(), DiseaseWebActivity.class);
                            intent_disease.putExtra("id", bean.topicid);
                            intent_disease.putExtra("href", bean.url);
                            startActivity(intent_disease);
                        } else if (type == 97) {
                            //点击专题
                            EventBus.getDefault().post("homepage_topicclick");
                            Intent intent = new Intent(getActivity(), TopicActivity.class);
                            intent.putExtra("id", bean.topicid);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                            intent.putExtra("id", bean.id);
                            intent.putExtra("title", bean.title);
                            intent.putExtra("href", bean.url);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        // The adapter receives home_page_list and the width. setListener routes follow and
        // unfollow taps back to clickAddAttention and clickCancelAttention.
        home_page_adapter = new NewHomePageAdapter(getActivity(), home_page_list, width);
        lv_dynamic_home_page.setAdapter(home_page_adapter);
        home_page_adapter.setListener(HomePageFragment.this);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        // The last-update time shown in the pull header is tracked against this fragment.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling starts a refresh only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_dynamic_home_page, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 100 ms the mode is chosen from isautoRefresh and the flag is cleared, so
                // only the first refresh after it is set reloads everything.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isautoRefresh) {
                            querytype = 2;
                        } else {
                            querytype = 0;
                        }
                        loadData();
                        isautoRefresh = false;
                    }
                }, 100);
            }

            @Override
            public void onScrollY() {
                // After 10 ms the list jumps back to its first row, placed with a negative offset
                // of 10 pixels from the top.
                new Handler().postDelayed(new Runnable() {
                    @TargetApi(21)
                    @Override
                    public void run() {
                        lv_dynamic_home_page.setSelectionFromTop(0, -10);
                    }
                }, 10);
            }


        });
        // Pull tuning: movement is damped by a resistance of 1.7, and the pull must reach 1.2
        // times the header height. The header closes over 200 ms or 1000 ms.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // The refresh starts on release rather than as soon as the threshold is passed, and the
        // header stays visible until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Fills the screen from locally stored rows: banner rows first, then a TopList row and a
     * DataList row whose name field holds a JSON array of HomePageBean. It appends to
     * home_page_list rather than clearing it, so calling it when rows are already present
     * duplicates them.
     */
    public void loadLocalData() {
        act_lists = new Select().from(DBActRecom.class).execute();
        // creatAd runs only when stored banner rows exist; otherwise the header is left as it is.
        if (act_lists.size() > 0) {
            creatAd();
        }
        TopList toplist = new TopList();
        toplist = new Select().from(TopList.class).executeSingle();
        Gson gson = new Gson();
        // A missing row becomes an empty list, so the addAll below and loadData's emptiness check
        // still work.
        if (toplist == null) {
            top_list = new ArrayList<HomePageBean>();
        } else {
            top_list = gson.fromJson(toplist.name, new TypeToken<List<HomePageBean>>() {
            }.getType());
        }
        home_page_list.addAll(top_list);
        DataList data_list = new DataList();
        data_list = new Select().from(DataList.class).executeSingle();
        Gson gson1 = new Gson();
        if (data_list == null) {
            article_list = new ArrayList<HomePageBean>();
        } else {
            article_list = gson1.fromJson(data_list.name, new TypeToken<List<HomePageBean>>() {
            }.getType());
        }
        home_page_list.addAll(article_list);
        home_page_adapter.setData(home_page_list);
    }

    /**
     * Builds and queues one article/list request from querytype and the current lists; the reply
     * goes to LoadDataListener or DataErrorListener.
     */
    public void loadData() {
        // Offline, the spinners are closed after 100 ms. The no-network layout replaces the list
        // and the method returns only when nothing is loaded or cached. Otherwise the request is
        // still queued, and its failure is reported by DataErrorListener.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            //延时100ms
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.refreshComplete();
                    lv_dynamic_home_page.onLoadComplete();
                }
            }, 100);
            //判断可以缓存没有
            if (act_lists.size() == 0 && top_list.size() == 0 && article_list.size() == 0) {
                no_net_layout.setVisibility(View.VISIBLE);
                rl_layout.setVisibility(View.GONE);
                return;
            }
        }
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The access token is added only for a logged-in user.
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("querycount", "10");
        // Choosing startid. Mode 0 sends 0. Mode 1 sends the sortindex of the last row of
        // home_page_list, so if the bottom row has sortindex 41 the request asks from 41. Mode 2
        // sends the sortindex of article_list's first row, or 0 while keeping mode 2 when
        // home_page_list is empty. Modes 1 and 2 fall back to startid 0 and switch querytype to 0
        // when article_list is empty, so the reply then replaces everything.
        if (querytype == 0) {//首次查询变为0
            params.put("startid", 0 + "");
        } else if (querytype == 1) {
            if (article_list.size() == 0) {
                querytype = 0;
                params.put("startid", 0 + "");
            } else {
                params.put("startid", home_page_list.get(home_page_list.size() - 1).sortindex + "");
            }
        } else {
            if (home_page_list.size() > 0) {
                if (article_list.size() == 0) {
                    querytype = 0;
                    params.put("startid", 0 + "");
                } else {
                    params.put("startid", article_list.get(0).sortindex + "");
                }
            } else {
                params.put("startid", 0 + "");
            }
        }
        params.put("querytype", querytype + "");
        // The signature is computed over every parameter already in the map, so it must stay the
        // last entry added.
        params.put("sign", SignUtil.getFialSign(params));
        // The built URL is used only for the log line below.
        String url = UrlBuilder.getInstance().showUrl("article/list", params);
        LogUtils.logErro("=======url=====", url);
        GsonRequestPost<HomepageTotalBean> gsonRequest = new GsonRequestPost<HomepageTotalBean>(
                UrlBuilder.getInstance().makeRequest("article/list"),
                HomepageTotalBean.class, null, LoadDataListener(),
                DataErrorListener(), params);
        // 30-second timeout, one retry and a backoff multiplier of 1.
        gsonRequest.setRetryPolicy(
                new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    /**
     * 监听返回的数据
     */
    private Response.Listener<HomepageTotalBean> LoadDataListener() {
        return new Response.Listener<HomepageTotalBean>() {
            @Override
            public void onResponse(final HomepageTotalBean response) {
                //延时100ms
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        lv_dynamic_home_page.onLoadComplete();
                    }
                }, 100);
                if (response.code == 0) {
                    if (response.data != null) {
                        // Load-more replies skip this check. For other replies, notify.dailypaper
                        // is compared with the stored discoverUpdateTime value (default nodate),
                        // and updateDiscover is posted when the two differ.
                        if (querytype != 1) {
                            String dailyindex = response.data.notify.dailypaper;
                            // The reply may arrive after the fragment is detached, when
                            // getActivity returns null.
                            if (getActivity() != null) {
                                String oldDailyindex = (String) SPUtils.getData(getActivity(), "discoverUpdateTime", "nodate");
                                LogUtils.logErro("kktest", "dailyindex" + dailyindex + "....oldDailyindex" + oldDailyindex);
                                if (!dailyindex.equals(oldDailyindex)) {
                                    EventBus.getDefault().post("updateDiscover");
                                }
                            }
                        }
                        // 第一次查询，下拉刷新
                        if (querytype == 0) {
                            // Mode 0 replaces top_list, article_list, act_lists and the banner
                            // with the reply, then rebuilds home_page_list from them.
                            article_list.clear();
                            top_list = response.data.toplist;
                            iscontinue = response.data.articlelist.iscontinue;
                            article_list = response.data.articlelist.datalist;
                            home_page_list.clear();
                            home_page_list.addAll(top_list);
                            home_page_list.addAll(article_list);
                            home_page_adapter.setData(home_page_list);
                            act_lists = response.data.tablist;
                            creatAd();
                            // The no-network layout is hidden only when the reply brought at least
                            // one banner, pinned or article row.
                            if (act_lists.size() != 0 || top_list.size() != 0 || article_list.size() != 0) {
                                no_net_layout.setVisibility(View.GONE);
                                rl_layout.setVisibility(View.VISIBLE);
                            }
                        } else if (querytype == 1) {
                            // 上拉加载更多
                            iscontinue = response.data.articlelist.iscontinue;
                            // Mode 1 appends the page to both article_list and home_page_list,
                            // leaving the pinned rows and the banner as they are.
                            article_list.addAll(response.data.articlelist.datalist);
                            home_page_list.addAll(response.data.articlelist.datalist);
                            home_page_adapter.setData(home_page_list);
                        } else if (querytype == 2) {
                            // Mode 2 keeps a copy of the old article rows and prepends the new
                            // ones to article_list. It then rebuilds home_page_list as pinned
                            // rows, new rows, a marker row, then the old rows. With old articles A
                            // and B and two new rows N1 and N2, article_list becomes N1, N2, A, B,
                            // and the screen shows the pinned rows, N1, N2, the marker, A, B.
                            List<HomePageBean> templist = new ArrayList<HomePageBean>();
                            templist.addAll(article_list);
                            top_list.clear();
                            home_page_list.clear();
                            top_list = response.data.toplist;

                            home_page_list.addAll(top_list);
                            if (response.data.articlelist.datalist.size() != 0) {
                                article_list.addAll(0, response.data.articlelist.datalist);
                                home_page_list.addAll(response.data.articlelist.datalist);
                            }
                            //显示更新条数
                            final int count = response.data.articlelist.datalist.size();
                            if (count == 0) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewUtils.textViewAnimation(refresh_Textview, "都看完了，待会再来哦~", 0);
                                    }
                                }, 100);

                            } else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewUtils.textViewAnimation(refresh_Textview, count + "条更新内容", 0);
                                    }
                                }, 100);
                            }

                            // The marker row is added only when new rows arrived.
                            if (response.data.articlelist.datalist.size() != 0) {
                                HomePageBean item = new HomePageBean();
                                item.isrefreshshow = true;
                                home_page_list.add(item);
                            }
                            home_page_list.addAll(templist);
                            home_page_adapter.setData(home_page_list);
                            // The banner is rebuilt from the reply's tablist in mode 2 as well.
                            act_lists = response.data.tablist;
                            creatAd();
                        }
                    }
                }
            }
        };
    }


    /**
     * Shared by the list, follow and unfollow requests, so a failed follow also closes the list
     * spinners. The toast is skipped once the fragment is detached.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        lv_dynamic_home_page.onLoadComplete();
                    }
                }, 100);
                if (getActivity() != null) {
                    ToastUtils.ShowShort(getActivity(), R.string.network_failed);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zhuanti:
                // Saving isclick hides the badge here and on every later initView.
                SPUtils.saveData(getActivity(), "isclick", "isclick");
                iv_new.setVisibility(View.INVISIBLE);
                EventBus.getDefault().post("homepage_topicconcentrateclick");
                Intent intent = new Intent(getActivity(), SubjectSelectedActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:
                Intent intent2 = new Intent(getActivity(), ScienceCartoonActivity.class);
                startActivity(intent2);
                break;
            case R.id.new_dynamic:
                // Acts only while the fragment is shown: it scrolls to the top and runs the same
                // querytype 2 refresh as the marker row.
                if (isCouldSee) {
                    lv_dynamic_home_page.setSelection(0);
                    isautoRefresh = false;
                    querytype = 2;
                    mPtrFrame.autoRefresh();
                    isReload = false;
                }
                break;
            case R.id.btn_reload:
                // Retries with whatever querytype is current.
                loadData();
            default:
                break;
        }
    }

    @Override
    public void loadMore() {
        // While the server reports more pages, requests the next one with querytype 1; otherwise
        // tells the list that nothing is left.
        if (iscontinue) {
            lv_dynamic_home_page.setText("正在努力加载中");
            querytype = 1;
            loadData();
        } else {
            lv_dynamic_home_page.finishLoad("已经到底了，别划了~");
        }

    }

    /**
     * Called by the adapter for a follow tap. Offline it only shows a toast. Otherwise it saves
     * the tapped position, author id, view and image URL for addAttentionListener, then posts id
     * and articleid to mp/follow/add.
     */
    @Override
    public void clickAddAttention(View view, int id, long articleId, String imageurl, int position) {
        //点击关注
        EventBus.getDefault().post("homepage_addfollowclick");
        // 判断是否有网络
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
            return;
        }
        positionbutton = position;
        attention_mpid = id;
        user_photo = view;
        user_photo_url = imageurl;
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", id + "");
        params.put("articleid", articleId + "");
        // Signed last, after every other parameter is in the map.
        params.put("sign", SignUtil.getFialSign(params));
        UrlBuilder.getInstance().showUrl("mp/follow/add", params);

        GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                UrlBuilder.getInstance().makeRequest("mp/follow/add"),
                BaseItem.class, null, addAttentionListener(),
                DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    /**
     * Called by the adapter for an unfollow tap; offline it only shows a toast. doctor_pid is
     * stored so that updateCancelMpfllow can match rows when the reply arrives.
     */
    @Override
    public void clickCancelAttention(long doctorId) {
        // 判断是否有网络
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", doctorId + "");
        params.put("sign", SignUtil.getFialSign(params));
        GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                UrlBuilder.getInstance().makeRequest("mp/follow/cancel"),
                BaseItem.class, null, cancelAttentionListener(),
                DataErrorListener(), params);
        doctor_pid = doctorId;
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    /**
     * 监听返回的数据
     */
    private Response.Listener<BaseItem> cancelAttentionListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(final BaseItem response) {
                if (response.code == 0) {
                    EventBus.getDefault().post("doctorattention_refresh");
                    updateCancelMpfllow();
                    ToastUtils.ShowShort(getActivity(), response.message);
                } else {
                    ToastUtils.ShowShort(getActivity(), response.message);
                }
            }
        };
    }

    /**
     * Every row from the same author is marked unfollowed, not only the tapped one. mpid is
     * compared through Long.valueOf because doctor_pid is a long. Matching rows in article_list are
     * updated too.
     */
    public void updateCancelMpfllow() {
        for (HomePageBean item : home_page_list) {
            if (Long.valueOf(item.mpid) == doctor_pid) {
                item.mpfollow = 0;
            }
        }
        home_page_adapter.setData(home_page_list);
        for (HomePageBean item : article_list) {
            if (Long.valueOf(item.mpid) == doctor_pid) {
                item.mpfollow = 0;
            }
        }
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // The animation starts at the avatar's position in the window and uses an asynchronous
        // image load of its URL as the flying picture.
        int[] startLocation = new int[2];
        // user_photo is set only in clickAddAttention, so startAnimation relies on a follow tap
        // having happened first.
        user_photo.getLocationInWindow(startLocation);
        // 这里是动画开始的地方！这里就是加号图标
        View layout = View.inflate(getActivity(), R.layout.image_paras, null);
        ImageView iv_image = (ImageView) layout.findViewById(R.id.iv_image);
        ImageLoader.getInstance().displayImage(user_photo_url, iv_image);
        setAnim(layout, startLocation);
    }

    /**
     * @Description: 动画的方法，X轴等
     */
    public void setAnim(final View v, int[] startLocation) {

        // A new transparent full-screen layer is added to the window's decor view on every call,
        // so the flying image draws above the whole screen.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        // Places the image at the start coordinates by using them as its left and top margins.
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X，Y坐标
        // 动画结束的位置：底部控制栏中的图标
        ((MainActivity) getActivity()).mControlBar.getImageView().getLocationInWindow(endLocation);
        // 计算位移
        int endX = endLocation[0] - startLocation[0];// 动画位移的X坐标
        // The host must be MainActivity, whose control-bar icon is the target. The offsets are the
        // target minus the start: from (100, 800) to (540, 1850), the image moves 440 right and
        // 1050 down.
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        // Horizontal motion is linear while vertical motion accelerates, so the image follows a
        // curve that steepens as it falls.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0,
                endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
                0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // Turns 2000 degrees about the image's centre, a little over five and a half turns.
        RotateAnimation rotate = new RotateAnimation(0, 2000,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
        rotate.setInterpolator(interpolator);

        // Shrinks the image to half size around a point 10% in from its top-left corner.
        Animation mScaleAnimation = new ScaleAnimation(1f, 0.5f, 1f, 0.5f, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);

        // Passing false lets each child keep its own interpolator, and the 800 ms duration is
        // applied to every child. Without fill-after the image would return to its start, so
        // onAnimationEnd hides it.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(rotate);
        set.addAnimation(mScaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        // 动画配置完成
        view.startAnimation(set);
        // The listener is attached after startAnimation is called. It still takes effect because
        // the set only begins running on the next frame.
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });
    }

    /**
     * @Description: 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // The layer is attached straight to the decor view, so it covers the full window and not
        // only this fragment.
        ViewGroup rootView = (ViewGroup) getActivity().getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Only sets margins from the given coordinates and returns the same view. The margins work
     * because the parent layer is a LinearLayout.
     */
    private View addViewToAnimLayout(ViewGroup parent, View view,
                                     int location[]) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * On code 0 it posts doctorattention_refresh, which onEventMainThread turns into a pending
     * full reload. It then flies the author image and marks the author's rows followed. The
     * server's message is shown either way.
     */
    private Response.Listener<BaseItem> addAttentionListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(final BaseItem response) {
                if (response.code == 0) {
                    EventBus.getDefault().post("doctorattention_refresh");
                    startAnimation();
                    updateMpfllow();
                    ToastUtils.ShowShort(getActivity(), response.message);
                } else {
                    ToastUtils.ShowShort(getActivity(), response.message);
                }
            }
        };
    }

    /**
     * Marks every home_page_list row of the followed author. The change is mirrored into
     * article_list only when the tapped row is type 1. positionbutton was saved at tap time, but
     * it is read against home_page_list as the list stands when the reply arrives.
     */
    public void updateMpfllow() {
        for (HomePageBean item : home_page_list) {
            if (item.mpid == attention_mpid) {
                item.mpfollow = 1;
            }
        }
        home_page_adapter.setData(home_page_list);
        int type = home_page_list.get(positionbutton).type;
        if (type == 1) {
            for (HomePageBean item : article_list) {
                if (item.mpid == attention_mpid) {
                    item.mpfollow = 1;
                }
            }
        }
    }

    /**
     * Rebuilds the banner header from act_lists. The header is taken off the list, a new ViewFlow
     * and the indicator layer are placed in framelayout, and the header is added back. If the
     * fragment is detached, the header is removed and not re-added.
     */
    public void creatAd() {
        lv_dynamic_home_page.removeHeaderView(lv_head);
        if (getActivity() != null) {
            framelayout.removeAllViews();
            flow = null;
            flow = new ViewFlow(getActivity(), act_lists.size());
            //注意这是像素问题，1024*1920和1920*1080的就不一样了

            int height = width * 204 / 750;
            // The banner height keeps a 750:204 ratio to the screen width. At a width of 1080,
            // 1080 × 204 / 750 gives 293 pixels after integer division.
            FrameLayout.LayoutParams lytp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
            flow.setLayoutParams(lytp);
            framelayout.addView(flow);
            framelayout.addView(test);
            // With no banner entries the header is hidden, but it stays attached to the list.
            if (act_lists.size() == 0) {
                lv_head.setVisibility(View.GONE);
                flow.setVisibility(View.GONE);
                test.setVisibility(View.GONE);
            } else {
                lv_head.setVisibility(View.VISIBLE);
                flow.setVisibility(View.VISIBLE);
                test.setVisibility(View.VISIBLE);

            }
            lv_dynamic_home_page.addHeaderView(lv_head);
            ad_adapter = new ImageAdapter(getActivity(), act_lists);
            flow.setAdapter(ad_adapter);
            //设置初始位置，否则滑动的时候要经历漫长的loop
            flow.setSelection(act_lists.size() * 1000);
            // The start position is a multiple of the entry count, so it maps to entry 0: with 4
            // entries it is 4000, and 4000 % 4 = 0. Auto-scroll and the indicator are used only
            // with two or more entries; a single entry stops any running timer.
            if (act_lists.size() > 1) {
                flow.startAutoFlowTimer();
                flow.setFlowIndicator(indic);
                indic.setVisibility(View.VISIBLE);
            } else {
                flow.stopAutoFlowTimer();
                indic.setVisibility(View.GONE);
            }
            flow.setOnSingleTouchListener(new ViewFlow.OnSingleTouchListener() {
                @Override
                public void onSingleTouch() {
                    // The selected position grows past the entry count as the banner wraps, so it
                    // is reduced modulo the count. With 4 entries, position 4006 is entry 2.
                    int position = flow.getSelectedItemPosition();
                    int size = act_lists.size();
                    int index = position % size;
                    DBActRecom bean = act_lists.get(flow.getSelectedItemPosition() % act_lists.size());
                    String message = bean.title + "(" + bean.id + ")";
                    EventBus.getDefault().post(new BannerpageListitemclick(message, "homepage_bannerareaclick"));

                    // Routing by banner type. 1 opens the article screen, 2 a web view, 9 the
                    // video screen, 99 ArticleSubjectActivity and 96 LiveDetailActivity, each
                    // keyed by the entry id. Any other type only posts the click event.
                    switch (bean.type) {
                        case 1:
                            Intent intent = new Intent(getActivity(), NewArticleDetailsActivity.class);
                            intent.putExtra("articleId", bean.id);
                            intent.putExtra("href", bean.url);
                            startActivity(intent);
                            break;
                        case 2:
                            Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                            intent1.putExtra("id", bean.id);
                            intent1.putExtra("title", bean.title);
                            intent1.putExtra("href", bean.url);
                            startActivity(intent1);
                            break;
                        case 9:
                            Intent intents = new Intent(getActivity(), NewVideoDetailsActivity.class);
                            intents.putExtra("id", bean.id);
                            startActivity(intents);
                            break;
                        case 99://跳转到主题
                            Intent intent2 = new Intent(getActivity(), ArticleSubjectActivity.class);
                            intent2.putExtra("id", bean.id);
                            startActivity(intent2);
                            break;
                        case 96://跳转到直播
                            Intent intent3 = new Intent(getActivity(), LiveDetailActivity.class);
                            intent3.putExtra("id", bean.id);
                            startActivity(intent3);
                            break;
                    }
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // The three refresh events only mark a pending reload and scroll to the top; the reload
        // itself waits for onResume or onHiddenChanged. baike_homepagefragment_refresh refreshes
        // at once, in whatever mode isautoRefresh selects, which is querytype 2 once the first
        // refresh has cleared it. Events this fragment posts itself match none of these branches.
        if (event.equals("homepagefragment_refresh")//主页面刷新
                || event.equals("diseaseattention_refresh")//关注疾病
                || event.equals("doctorattention_refresh")// 关注专家
                ) {
            isReload = true;
            lv_dynamic_home_page.setSelection(0);
        } else if (event.equals("baike_homepagefragment_refresh")) {
            lv_dynamic_home_page.setSelection(0);
            mPtrFrame.autoRefresh();
            isReload = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 若全局变量收到消息，刷新消息，为下次跳转回来做准备
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On show, a pending reload becomes a querytype 0 refresh 1 s later. The flags set below
        // also re-enable the new_dynamic button and the reload in onResume.
        if (!hidden) {//显示了
            if (isReload) {
                isautoRefresh = true;
                querytype = 0;
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.autoRefresh();
                    }
                }, 1000);
                isReload = false;
            }
        }
        if (hidden) {//隐藏了
            isCouldSee = false;
            STATUS_TAG = 0;
        } else {
            isCouldSee = true;
            STATUS_TAG = 1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //条件是，在mainactivity的时候是，而且接收广播的时候是
        if (isReload && isCouldSee) {
            // A pending reload is honoured on resume only while the fragment is shown; a hidden
            // fragment keeps it for onHiddenChanged.
            isautoRefresh = true;
            querytype = 0;
            mPtrFrame.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            }, 1000);
            isReload = false;
        }

        // Runs only once creatAd has built a banner; the entry count again decides whether the
        // timer and indicator run.
        if (flow != null && indic != null) {
            if (act_lists.size() > 1) {
                flow.stopAutoFlowTimer();// 关闭上一个timer
                flow.startAutoFlowTimer();// 重新开启timer
                flow.setFlowIndicator(indic);
                indic.setVisibility(View.VISIBLE);
            } else {
                flow.stopAutoFlowTimer();
                indic.setVisibility(View.GONE);
            }
        }

    }
}
