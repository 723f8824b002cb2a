/*
 * Shows one category's video feed in a pull-to-refresh list that loads more at the bottom, and
 * plays a tapped item's video inline in its row. loadData sends a signed POST to video/list, and
 * the querytype field decides the request: 0 is a first load that replaces the list, 1 appends
 * older items after the last sortindex, and 2 prepends newer items before firstid. The response
 * listener merges the items into mData, rewrites the local ActiveAndroid cache of the first ten
 * items for the category, and rebinds MyAdapter. When the network check fails, loadLocalData shows
 * that cache instead. Playback state (playView, currentPosition, the current row views and
 * isPlaying) is set by MyClick and cleared by closeVideo, and onConfigurationChanged resizes the
 * playing view between landscape and portrait.
 */
package com.welvano.android.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.activity.VideoPageActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.Authorinfo;
import com.welvano.android.bean.Avinfo;
import com.welvano.android.bean.RefreshBean;
import com.welvano.android.bean.RefreshVideoList;
import com.welvano.android.bean.ShareInfo;
import com.welvano.android.bean.VideoBean;
import com.welvano.android.bean.ViewListBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.LoadMoreListView;
import com.welvano.android.view.VideoPlayView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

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

/**
 * Extends LazyVideoFragment, whose isVisible flag and lazyLoad/stopVideo hooks control when data
 * is fetched and when playback stops. The fragment is also the list's load-more callback and the
 * play view's listener. Its onScroll closes the video once the playing row leaves the visible
 * range in portrait.
 */
public class VideoFragment extends LazyVideoFragment implements LoadMoreListView.OnLoadMore, VideoPlayView.MediaPlayerImpl, AbsListView.OnScrollListener{

    public static int STATUS_TAG = 0;

    /**
     * Category id, read from the "id" argument and defaulting to 1 when there are no arguments;
     * sent as cateid and used as the Cateid key of the local cache.
     */
    private long mId;
    /**
     * Backs MyAdapter once setData is called. It is replaced on a first load, a local load or a
     * restore, and changed in place on append and prepend, so after a replacement the adapter must
     * get the new reference.
     */
    private List<VideoBean> mData;
    private LinearLayout no_net_layout;
    private Button btn_reload;
    private MyAdapter mediaPlayerAdapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * True after initView, so the first refresh triggered by lazyLoad uses querytype 0.
     * onRefreshBegin clears it, so every later pull uses querytype 2.
     */
    private boolean isautoRefresh;
    private TextView refresh_Textview;//刷新的textview
    private LoadMoreListView lv_view;
    /**
     * Stays empty here, so a querytype 0 request sends startid "" + "0" = "0".
     */
    private String startid = "";
    /**
     * Sortindex of the last item appended by a load-more response.
     */
    private String lastid;
    /**
     * Sortindex of the newest item, sent as startid for querytype 2. Updated by first loads,
     * prepends and local loads, and kept across instance-state saves.
     */
    private String firstid = "0";
    /**
     * Read again by the response listener when the response arrives, not when the request is sent,
     * so the value current at that moment decides whether results replace, append or prepend.
     */
    private int querytype;
    /**
     * Whether the server reports more items. It gates loadMore and the end-of-list footer text.
     */
    protected boolean iscontinue;
    private int firstVisiblePosition;         //当前listview滑动的位置
    private VideoPlayView playView;           //btn所在的view
    private View currentItemView;
    private View currentVideoView;
    private View currentTitleView;
    /**
     * Row whose inline player is shown. A value of -1 means no row is playing, so getView hides
     * the player in every row.
     */
    private int currentPosition = -1;           //item位置
    private RelativeLayout ll_layout;
    private boolean isLoad;
    /**
     * True on a fresh start so lazyLoad fetches. Set false after a successful response, so a
     * restored fragment reuses its saved list and lazyLoad skips the fetch.
     */
    private boolean isPrepared;
    private int scrollDistance;
    /**
     * index and top hold the first visible row and its pixel offset, saved before going landscape
     * and restored in portrait.
     */
    private int index;
    private int top;
    private boolean isPlaying;
    /**
     * View of at most the first ten items of mData, written to the local cache after each
     * non-empty response.
     */
    private List<VideoBean> saveData;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: with no arguments the category id is 1; with arguments but no "id" key, getLong
        // returns 0.
        mId = getArguments() != null ? getArguments().getLong("id") : 1;
    }

    public static VideoFragment newInstance(long cateId) {
        VideoFragment f = new VideoFragment();

        Bundle args = new Bundle();
        // Stored under "id", the key onCreate reads back.
        args.putLong("id", cateId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.video_fragment, null);
        // Registered with each view, as onDestroyView unregisters, so a rebuilt view gets events again.
        EventBus.getDefault().register(this);
        mData = new ArrayList<>();
        // Must run before the restore branch below, which uses mediaPlayerAdapter.
        initView(content);
        if (savedInstanceState != null) {
            // Defaults to true, so a bundle without the key behaves like a fresh start and fetches
            // again.
            isPrepared = savedInstanceState.getBoolean("isPrepared", true);
            if (!isPrepared) {
                LogUtils.logErro("kktest", "savedInstanceState有数据" + mId);
                mData = savedInstanceState.getParcelableArrayList("mData");
                iscontinue = savedInstanceState.getBoolean("iscontinue");
                firstid = savedInstanceState.getString("firstid");
                isautoRefresh = savedInstanceState.getBoolean("isautoRefresh");
                if (mData.size() != 0) {
                    mediaPlayerAdapter.setData(mData);
                    mediaPlayerAdapter.notifyDataSetChanged();
                }
            }
        } else {
            LogUtils.logErro("kktest", "savedInstanceState没有数据" + mId);
            isPrepared = true;
        }
        // Returns at once when state was restored (isPrepared false) or the fragment is not
        // visible; otherwise it triggers the first auto refresh.
        lazyLoad();
        return content;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.logErro("kktest", "onSaveInstanceState" + mId);
        outState.putLong("cateId", mId);
        // Written so a recreated fragment can skip refetching when a response had already arrived.
        outState.putBoolean("isPrepared", isPrepared);
        outState.putParcelableArrayList("mData", (ArrayList<VideoBean>) mData);
        outState.putBoolean("iscontinue", iscontinue);
        outState.putString("firstid", firstid);
        outState.putBoolean("isautoRefresh", isautoRefresh);
    }

    //网络转换通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // A "NOWIFI" event while a video plays asks the user to confirm; cancelling closes the
        // video.
        if (event.equals("NOWIFI") && isPlaying) {
            showDialog();
        }
        // Only the visible fragment reacts. It scrolls to the top and forces querytype 2, and
        // clearing isautoRefresh keeps onRefreshBegin from switching back to 0.
        if (event.equals("shipin_refresh") && isVisible) {
            lv_view.setSelection(0);
            isautoRefresh = false;
            querytype = 2;
            mPtrFrame.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshVideoList event) {
        LogUtils.logErro("kktest", event.index + "index" + event.num + "num");
        // Updates the count shown in memory and the cached row with the same Videoid. Example:
        // index 3 and num 5 set mData[3].commentcount to "5".
        mData.get(event.index).commentcount = event.num + "";
        mediaPlayerAdapter.notifyDataSetChanged();
        new Update(VideoBean.class).set("Commentcount=?", event.num).where("Videoid=?", mData.get(event.index).id).execute();
    }

    //关闭视频
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshBean event) {
        // Only a RefreshBean named "closeVideo" stops playback; other names are ignored.
        if (event.name.equals("closeVideo")) {
            closeVideo();
        }
    }

    /**
     * 切换网络弹窗
     */
    public void showDialog() {
        // The dialog cannot be dismissed by back or an outside tap. The positive button does
        // nothing, so playback goes on, and the negative button closes the video.
        new AlertDialog(getActivity()).builder().setMsg("当前使用移动流量，确定继续观看？").setCancelable(false).
                setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo();
            }
        }).show();
    }

    private void initView(View content) {
        refresh_Textview = (TextView) content.findViewById(R.id.refresh_Textview);
        ll_layout = (RelativeLayout) content.findViewById(R.id.ll_layout);
        no_net_layout = (LinearLayout) content.findViewById(R.id.no_net_layout);
        btn_reload = (Button) content.findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries with whatever querytype was last set.
                loadData();
            }
        });
        lv_view = (LoadMoreListView) content.findViewById(R.id.lv_view);
        mediaPlayerAdapter = new MyAdapter(getActivity());
        lv_view.setAdapter(mediaPlayerAdapter);
        lv_view.setLoadMoreListen(this);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions at or past the end of mData.
                if (position < mData.size()) {
                    Intent intent = new Intent(getActivity(), NewVideoDetailsActivity.class);
                    intent.putExtra("id", mData.get(position).id);
                    intent.putExtra("index", position);
                    startActivity(intent);
                    // Stops inline playback before the detail screen opens.
                    if (playView != null) {
                        closeVideo();
                    }
                }
            }
        });

        mPtrFrame = (PtrClassicFrameLayout) content.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Blocks pulling while a video is playing in landscape; otherwise pulling is
                // allowed only when lv_view is scrolled to its top.
                if (playView != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    return false;
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_view, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The request starts 100 ms after the refresh begins.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh started by lazyLoad runs while isautoRefresh is still true
                        // and uses 0. After that the flag is false, so user pulls use 2.
                        if (!isautoRefresh)
                            querytype = 2;
                        else
                            querytype = 0;
                        loadData();
                        isautoRefresh = false;
                    }
                }, 100);
            }

            @Override
            public void onScrollY() {
            }

        });


        // Tuning for the pull header: drag resistance, how far the header must be pulled, close
        // durations, and keeping the header shown while loading.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        isautoRefresh = true;
    }

    private void loadData() {
        // A getAPNType result of -1 sends no request. A first load falls back to the cache, and
        // both the header and the footer are closed after 100 ms so neither stays spinning.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            if (querytype == 0) {
                loadLocalData(true);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_view.onLoadComplete();
                    mPtrFrame.refreshComplete();
                }
            }, 100);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            // Common parameters go in first, then the access token when logged in, then the paging
            // fields.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("querytype", "" + querytype);
            // Page size of ten items per request.
            params.put("querycount", "10");
            params.put("cateid", "" + mId);
            // Example: querytype 0 sends "0", querytype 1 sends the sortindex of the last loaded
            // item, and querytype 2 sends firstid.
            if (querytype == 0) {
                params.put("startid", startid + "0");
            } else if (querytype == 1) {
                // Needs mData to be non-empty. loadMore only calls this while iscontinue is true,
                // and iscontinue is set true only by non-empty loads.
                params.put("startid", mData.get(mData.size() - 1).sortindex + "");
            } else {
                params.put("startid", firstid);
            }
            // The sign covers the parameters present at this point, so it must be added after
            // every other parameter.
            params.put("sign", SignUtil.getFialSign(params));
            // the access token stays out of the log
            Map<String, String> logParams = new HashMap<String, String>(params);
            logParams.remove("accesstoken");
            LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("video/list", logParams));
            GsonRequestPost<ViewListBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("video/list"),
                    ViewListBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private Response.Listener<ViewListBean> LoadDataListener() {
        return new Response.Listener<ViewListBean>() {
            @Override
            public void onResponse(final ViewListBean response) {
                isLoad = true;
                // Only code 0 updates data; the login codes below open the login prompt, and every
                // other code changes no data.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    // After any successful response, a saved state restores the list instead of
                    // refetching.
                    isPrepared = false;
                    if (response.data != null) {
                        if (response.data.videolist.datalist.size() != 0) {
                            // Load more appends the page and takes iscontinue from the server.
                            if (querytype == 1) {
                                iscontinue = response.data.videolist.iscontinue;
                                if (response.data.videolist.datalist.size() != 0) {
                                    mData.addAll(response.data.videolist.datalist);
                                    lastid = response.data.videolist.datalist.get(response.data.videolist.datalist.size() - 1).sortindex;
                                }
                            } else if (querytype == 2) {
                                if (response.data.videolist.datalist.size() != 0) {
                                    // Newer items go to the front. Every refresh-link flag is
                                    // cleared, then set on the last new item, so the link sits
                                    // between new and old items. Example: three new items flag
                                    // index 2.
                                    mData.addAll(0, response.data.videolist.datalist);
                                    for (int i = 0; i < mData.size(); i++) {
                                        mData.get(i).isShowRefresh = false;
                                    }
                                    mData.get(response.data.videolist.datalist.size() - 1).isShowRefresh=true;

                                    firstid = response.data.videolist.datalist.get(0).sortindex;
                                    // Prepending shifts every position, so currentPosition would
                                    // point at another item; the video is closed first.
                                    closeVideo();
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Shows how many items arrived in the refresh text
                                            // view.
                                            ViewUtils.textViewAnimation(refresh_Textview, response.data.videolist.datalist.size() + "条更新内容", 0);
                                        }
                                    }, 100);
                                }
                            } else {
                                // A first load shows the list, hides the no-network layout,
                                // replaces mData and takes iscontinue from the server.
                                ll_layout.setVisibility(View.VISIBLE);
                                no_net_layout.setVisibility(View.GONE);
                                mData = response.data.videolist.datalist;
                                if (response.data.videolist.datalist.size() != 0)
                                    firstid = response.data.videolist.datalist.get(0).sortindex;
                                iscontinue = response.data.videolist.iscontinue;
                            }

                            // Rewrites this category's cache with the first ten items of the
                            // current list, inside a single transaction.
                            if (response.data.videolist.datalist.size() > 0) {
                                if (mData.size() > 10) {
                                    saveData = mData.subList(0, 10);
                                } else {
                                    saveData = mData.subList(0, mData.size());
                                }
                                if (saveData.size() > 0) {
                                    ActiveAndroid.beginTransaction();
                                    try {
                                        // A failed delete is only logged, so the inserts still
                                        // run.
                                        new Delete().from(VideoBean.class).where("Cateid=?", "" + mId).execute();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        for (int i = 0; i < saveData.size(); i++) {
                                            // Saves clones tagged with this category, so the beans
                                            // in mData are not changed. The nested author, media
                                            // and share objects are saved first so the video row
                                            // can reference their ids.
                                            VideoBean videoBean = saveData.get(i).clone();
                                            videoBean.cateid = "" + mId;
                                            Authorinfo authorinfo = saveData.get(i).authorinfo.clone();
                                            authorinfo.save();
                                            Avinfo avinfo = saveData.get(i).avinfo.clone();
                                            avinfo.save();
                                            ShareInfo shareInfo = saveData.get(i).shareinfo.clone();
                                            shareInfo.save();
                                            videoBean.shareinfo = shareInfo;
                                            videoBean.authorinfo = authorinfo;
                                            videoBean.avinfo = avinfo;
                                            videoBean.save();
                                        }
                                        // Marked successful only if every save completes.
                                        // endTransaction in finally commits in that case and
                                        // otherwise rolls back.
                                        ActiveAndroid.setTransactionSuccessful();
                                    } finally {
                                        ActiveAndroid.endTransaction();
                                    }
                                }
                            }

                            // Runs for every non-empty page, since a first load replaced mData and
                            // the adapter still holds the old list.
                            mediaPlayerAdapter.setData(mData);
                            mediaPlayerAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page means different things by mode: a first load falls
                            // back to the cache without showing the no-network layout, a refresh
                            // shows a nothing-new message, and load more stops further paging.
                            if (querytype == 0) {
                                loadLocalData(false);
                            } else if (querytype == 2) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewUtils.textViewAnimation(refresh_Textview, "都看完了，待会再来哦~", 0);
                                    }
                                }, 100);

                            } else if (querytype == 1) {
                                iscontinue = false;
                            }
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    // These two codes open the login prompt.
                    ShowLoginUtils.showLogin(getActivity(), 2);
                }
                // Runs after every response, whatever its code. After 100 ms it closes the header
                // and the footer and shows the end text when no more pages remain.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        lv_view.onLoadComplete();
                        if (!iscontinue) {
                            lv_view.showFinishText("已经到底了，别划了~");
                        }
                    }
                }, 100);
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request closes both indicators and shows a toast; the data is left as
                // it was.
                lv_view.onLoadComplete();
                mPtrFrame.refreshComplete();
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        // Without more pages, nothing is requested. Otherwise the footer text is shown and an
        // append request is sent.
        if (!iscontinue) {
            LogUtils.logErro("kktest", "没有数据了");
        } else {
            LogUtils.logErro("kktest", "正在努力加载中");
            lv_view.setText("正在努力加载中");
            querytype = 1;
            loadData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.i("EE", "当前" + currentPosition);
        Log.i("EE", "可见的第一个" + lv_view.getFirstVisiblePosition());
        if ((currentPosition < lv_view.getFirstVisiblePosition() || currentPosition > lv_view.getLastVisiblePosition()) && isPlaying && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            closeVideo();
        }
    }

    /**
     * Built for each bind with the row's position and views, so a click acts on the row as it was
     * last bound.
     */
    class MyClick implements View.OnClickListener {

        private int position;
        private VideoPlayView playView;
        private FrameLayout show_layout;
        private View convertView;
        private View videoView;
        private View titleView;


        public MyClick(int position, VideoPlayView playView, FrameLayout show_layout, View convertView, View videoView, View titleView) {
            this.position = position;
            this.show_layout = show_layout;
            this.playView = playView;
            this.convertView = convertView;
            this.videoView = videoView;
            this.titleView = titleView;
        }

        @Override
        public void onClick(View v) {
            // Posted before the network check, so it is sent even when the video does not start.
            EventBus.getDefault().post("videolist_videoclick");
            // A getAPNType result of 2 or 3 asks for confirmation before playing, -1 shows a toast
            // and plays nothing, and any other result plays at once.
            if (CheckNetUtils.getAPNType(getActivity()) == 2 || CheckNetUtils.getAPNType(getActivity()) == 3) {
                new AlertDialog(getActivity()).builder().setMsg("当前使用移动流量，确定继续观看？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isPlaying = true;
                        // currentPosition must be set before notifyDataSetChanged, or getView
                        // would hide this row's player. The current views must be set before
                        // setPlayView, which reads currentItemView.
                        currentPosition = position;
                        show_layout.setVisibility(View.GONE);
                        playView.setUrl(mediaPlayerAdapter.mData.get(position).videourl);
                        playView.setTitle(mediaPlayerAdapter.mData.get(position).title);
                        currentItemView = convertView;
                        currentVideoView = videoView;
                        currentTitleView = titleView;
                        setPlayView(playView);
                        playView.openVideo();
                        mediaPlayerAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            } else if (CheckNetUtils.getAPNType(getActivity()) == -1) {
                ToastUtils.ShowShort(getActivity(), "网络异常，请检查您的网络!");
            } else {
                isPlaying = true;
                currentPosition = position;
                show_layout.setVisibility(View.GONE);
                playView.setUrl(mediaPlayerAdapter.mData.get(position).videourl);
                playView.setTitle(mediaPlayerAdapter.mData.get(position).title);
                currentItemView = convertView;
                currentVideoView = videoView;
                currentTitleView = titleView;
                setPlayView(playView);
                playView.openVideo();
                mediaPlayerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the list reference given by setData. It reports zero rows until then, and binds each
     * row's cover, author, counts, refresh link and share button.
     */
    private class MyAdapter extends BaseAdapter {
        private List<VideoBean> mData;
        private Context mContext;

        public MyAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<VideoBean> mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            return mData != null && mData.size() > 0 ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null when there is no list or it is empty.
            return mData != null && mData.size() > 0 ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.video_play_items, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.play_btn = (ImageView) convertView.findViewById(R.id.play_btn);
                viewHolder.show_layout = (FrameLayout) convertView.findViewById(R.id.show_layout);
                viewHolder.play_view = (VideoPlayView) convertView.findViewById(R.id.video_play_view);
                viewHolder.iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
                viewHolder.iv_bg_two = (ImageView) convertView.findViewById(R.id.iv_bg_two);
                viewHolder.fr_layout = (FrameLayout) convertView.findViewById(R.id.fr_layout);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.iv_img = (CircularImage) convertView.findViewById(R.id.iv_img);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                viewHolder.cilck_refresh = (LinearLayout) convertView.findViewById(R.id.cilck_refresh);
                viewHolder.iv_share = (ImageView) convertView.findViewById(R.id.iv_share);
                viewHolder.tv_depart = (TextView) convertView.findViewById(R.id.tv_depart);
                viewHolder.rl_button = (RelativeLayout) convertView.findViewById(R.id.rl_button);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.show_layout.setOnClickListener(new MyClick(position, viewHolder.play_view, viewHolder.show_layout, convertView, viewHolder.fr_layout, viewHolder.tv_title));
            // Only the row at currentPosition keeps its player visible. Every other row shows the
            // cover and stops its player, so a recycled row that was playing goes quiet.
            if (currentPosition == position) {
                viewHolder.play_view.setVisibility(View.VISIBLE);
            } else {
                viewHolder.play_view.setVisibility(View.GONE);
                viewHolder.show_layout.setVisibility(View.VISIBLE);
                viewHolder.play_view.stop();
            }
            // Placeholders are set before the asynchronous image loads, so a recycled row does not
            // show the previous item's pictures.
            viewHolder.iv_bg.setImageResource(R.drawable.none_pic);
            viewHolder.iv_bg_two.setImageResource(R.drawable.none_pic);
            viewHolder.iv_img.setImageResource(R.drawable.none_pic);
            ImageLoader.getInstance().displayImage(mData.get(position).imageurl, viewHolder.iv_bg, DisplayOptions.getOption());
            ImageLoader.getInstance().displayImage(mData.get(position).imageurl, viewHolder.iv_bg_two, DisplayOptions.getOption());
            ImageLoader.getInstance().displayImage(mData.get(position).authorinfo.imageurl, viewHolder.iv_img, DisplayOptions.getOption());
            viewHolder.tv_title.setText(mData.get(position).title);
            viewHolder.tv_name.setText(mData.get(position).authorinfo.name);
            viewHolder.tv_depart.setText(mData.get(position).authorinfo.deptname);
            // A count of "0" shows the label text instead of the number.
            if (mData.get(position).commentcount.equals("0")) {
                viewHolder.tv_num.setText("评论");
            } else {
                viewHolder.tv_num.setText(mData.get(position).commentcount);
            }

            // Visible only on the item flagged by the last prepend.
            if (mData.get(position).isShowRefresh)
                viewHolder.cilck_refresh.setVisibility(View.VISIBLE);
            else
                viewHolder.cilck_refresh.setVisibility(View.GONE);

            // Does the same as the "shipin_refresh" event: scroll to the top and refresh with
            // querytype 2.
            viewHolder.cilck_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post("videopage_refreshlinkclick");
                    lv_view.setSelection(0);
                    isautoRefresh = false;
                    querytype = 2;
                    mPtrFrame.autoRefresh();
                }
            });

            viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the share info of the item at this row.
                    share(mData.get(position).shareinfo);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private ImageView play_btn;
            private FrameLayout show_layout;
            private ImageView iv_bg;
            private ImageView iv_bg_two;
            private VideoPlayView play_view;
            private FrameLayout fr_layout;
            private TextView tv_title;
            private CircularImage iv_img;
            private TextView tv_name, tv_num;
            private ImageView iv_share;
            private TextView tv_depart;
            private RelativeLayout rl_button;
            private LinearLayout cilck_refresh;
        }
    }


    /**
     * Registers this fragment as the player's listener, so the player's onError, onExpend, onShrik
     * and onBack calls land here. currentItemView must already be set, since its screen location
     * is read for the log.
     */
    public void setPlayView(VideoPlayView playView) {
        this.playView = playView;
        playView.setMediaPlayerListenr(this);
        Log.i("XX", currentPosition + "");
        int[] curr = new int[2];
        currentItemView.getLocationOnScreen(curr);
        Log.i("TAG", curr[1] + "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the inline video when returning to the fragment; onPause pauses it.
        if (playView != null)
            playView.play();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playView != null)
            playView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playView != null)
            playView.stop();
    }

    /**
     * Stops the player before the reference is dropped, and resets currentPosition to -1 before
     * the rebind, so getView hides the player in every row.
     */
    public void closeVideo() {
        currentPosition = -1;
        isPlaying = false;
        if (playView != null)
            playView.stop();
        if (mediaPlayerAdapter != null)
            mediaPlayerAdapter.notifyDataSetChanged();
        playView = null;
        currentItemView = null;
        currentVideoView = null;
        currentTitleView = null;
    }

    /**
     * Landscape saves the scroll position, makes the player fill the display height with no
     * padding, hides the row title and the activity's control bar, and sets the fullscreen window
     * flag. Portrait undoes each step and restores the saved scroll. Both branches only run while
     * a player is set and need a VideoPageActivity host.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playView != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            index = lv_view.getFirstVisiblePosition();
            View view = lv_view.getChildAt(0);
            // The offset of the first visible child, kept so portrait can restore the exact scroll
            // position.
            top = view.getTop();

            Log.e("kktest", "index" + index + "top" + top);

            // Selects the playing row both after 100 ms and on the next frame, so the list lands
            // on it once the new size applies.
            lv_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_view.requestFocusFromTouch();
                    lv_view.setSelection(currentPosition);
                }
            },100);

            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            playView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The full display height in pixels from getWindowsHeight.
            playView.getLayoutParams().height = getWindowsHeight(getActivity());
            playView.setLayoutParams(playView.getLayoutParams());
            currentVideoView.setPadding(0, 0, 0, 0);
            lv_view.post(new Runnable() {
                @Override
                public void run() {
                    lv_view.requestFocusFromTouch();
                    lv_view.setSelection(currentPosition);
                }
            });
            Log.i("XX", "横屏");

            playView.isFullScreen(true);
            playView.isHideTop(false);

            VideoPageActivity activity = (VideoPageActivity) getActivity();
            activity.isHideControlBar(true);


            currentTitleView.setVisibility(View.GONE);
            lv_view.requestFocusFromTouch();
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (playView != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("MM", currentPosition + "竖屏");
            playView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Back to a 200 dp player with 10 dp side padding on the row.
            playView.getLayoutParams().height = Utils.dip2px(getActivity(), 200);
            playView.setLayoutParams(playView.getLayoutParams());
            currentVideoView.setPadding(Utils.dip2px(getActivity(), 10), 0, Utils.dip2px(getActivity(), 10), 0);
            lv_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_view.requestFocusFromTouch();
                    // Restores the row and pixel offset saved when entering landscape.
                    lv_view.setSelectionFromTop(index,top);
                }
            },100);
            Log.i("XX", "竖屏");

            playView.isFullScreen(false);
            playView.isHideTop(true);


            VideoPageActivity activity = (VideoPageActivity) getActivity();
            activity.isHideControlBar(false);

            currentTitleView.setVisibility(View.VISIBLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onError() {
        // Any player error ends playback and clears the playing row.
        closeVideo();
    }

    @Override
    public void onExpend() {
        // Records the first visible row and requests landscape.
        firstVisiblePosition = lv_view.getFirstVisiblePosition();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onShrik() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBack() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Returns to portrait and resets the player's expand button.
        playView.setExpendBtn(false);
    }

    public void changeBtn() {
        if (playView != null) {
            playView.setExpendBtn(false);
        }
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        LogUtils.logErro("kktest", "请求网络。。。" + mId);
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Replaces mData with the cached rows for this category. With rows, it shows the list, takes
     * firstid from the first row and allows load more. With none, the no-network layout is shown
     * only when fromNoNet is true.
     */
    private void loadLocalData(boolean fromNoNet) {
        mData = new Select().from(VideoBean.class).where("Cateid=?", mId).execute();
        if (mData.size() != 0) {
            LogUtils.logErro("kktest", "有数据库");
            LogUtils.logErro("kktest", mData.toString());
            mediaPlayerAdapter.setData(mData);
            mediaPlayerAdapter.notifyDataSetChanged();
            firstid = mData.get(0).sortindex;
            ll_layout.setVisibility(View.VISIBLE);
            no_net_layout.setVisibility(View.GONE);
            iscontinue = true;
        } else {
            if (fromNoNet) {
                no_net_layout.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void stopVideo() {
        if (isPlaying) {
            closeVideo();
        }
    }

    /**
     * 显示分享
     */
    private void share(ShareInfo shareinfo) {
        EventBus.getDefault().post("videolist_sharebuttonclick");
        String href = ShareUtils.setHref(shareinfo.href);
        UMVideo video = new UMVideo(href);
        video.setTitle(shareinfo.title);
        video.setThumb(new UMImage(getActivity(), shareinfo.imageurl));
        video.setDescription(shareinfo.description);
        ShareUtils.show(ll_layout, getActivity(), 2, video);
    }

    /**
     * Height in pixels of the default display, taken from its metrics.
     */
    public static final int getWindowsHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }


}
