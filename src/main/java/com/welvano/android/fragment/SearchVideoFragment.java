/*
 * Shows paged video search results for the host NewSearchActivity in a load-more list, plays one
 * row's video inline at a time, and opens a details screen when a row is tapped. loadData posts a
 * signed search/video request built from the host's key and currentpage. Its success listener
 * appends to article_list, advances the page while the server reports more, and clears isPrepared
 * so lazyLoad does not fetch again. Tapping a row's cover records currentPosition and that row's
 * views; scrolling it away, player errors, the lazy() hook and closeVideo all end playback through
 * closeVideo. Rotation resizes the active player between a 200dp row and full window height, and
 * EventBus events trigger refetches, comment-count updates and a data-use prompt.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.RefreshVideoList;
import com.welvano.android.bean.SerachVideoBean;
import com.welvano.android.bean.ShareInfo;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.LoadMoreListView;
import com.welvano.android.view.VideoPlayView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides showing the list, the fragment receives load-more calls from the list, player callbacks
 * from the active VideoPlayView, and scroll callbacks.
 */
public class SearchVideoFragment extends LazyFragment implements LoadMoreListView.OnLoadMore, VideoPlayView.MediaPlayerImpl, AbsListView.OnScrollListener {
    LoadMoreListView lv_health_num_list;
    RelativeLayout rl_layout;
    TextView tv_no_search_result;
    private View mView;
    private LinearLayout dialog;
    private VideoPlayView playView;
    private MyAdapter mediaPlayerAdapter;
    private int firstVisiblePosition;
    /**
     * Set when a row starts playback and cleared by closeVideo. It gates the NOWIFI prompt,
     * closing on scroll, and the lazy() hook.
     */
    private boolean isPlaying;
    /**
     * Views of the row currently playing, captured by MyClick. onConfigurationChanged dereferences
     * currentVideoView and currentTitleView whenever playView is non-null, so all three are set
     * together with playView and cleared together in closeVideo.
     */
    private View currentItemView;
    private View currentTitleView;
    private View currentVideoView;
    /**
     * True means the next lazyLoad while visible should fetch. A successful response sets it
     * false, so returning to the tab does not refetch. It is also saved to decide whether
     * onCreateView restores the list from the bundle.
     */
    private boolean isPrepared;
    /**
     * First visible row and its top offset, captured on entering landscape and reapplied with
     * setSelectionFromTop on return to portrait.
     */
    private int index;
    private int top;
    protected int viewHeight;
    /**
     * Copies the server's iscontinue flag from the last successful response. While it is true,
     * loadMore fetches the next page; otherwise loadMore only ends the footer.
     */
    private boolean iscontinue = true;
    /**
     * Page index sent as pageindex, starting at 1. It only advances after a successful response
     * that reports more pages, so a failed request retries the same page.
     */
    public int currentpage = 1;
    /**
     * Accumulates every fetched page. The adapter receives this same reference through setData, so
     * clearing it empties the rows on the next notifyDataSetChanged.
     */
    List<SerachVideoBean.Datalist> article_list = new ArrayList<>();
    /**
     * Controls the progress overlay. It is reset to true for a first-page load and cleared after
     * the first success, so later pages load without the overlay.
     */
    public boolean showDialog = true;
    int health_num_Id = 0;
    /**
     * Adapter position of the row whose player is shown, or -1 when nothing plays. getView shows
     * play_view only on this row.
     */
    private int currentPosition = -1;
    NewSearchActivity ac;

    /**
     * 返回一个Fragment实例
     *
     * @param id 传递给Fragment的参数
     * @return Returns a new instance of this fragment.
     */
    public static SearchVideoFragment newInstance(int id) {
        // The int id is widened and stored with putLong under the key "id".
        SearchVideoFragment f = new SearchVideoFragment();
        Bundle args = new Bundle();
        args.putLong("id", id);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration follows the view lifecycle: it is undone in onDestroyView, so events arrive
        // only while this view exists.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.video_search_fragment, container, false);
        initView(mView);
        // The host must be a NewSearchActivity. loadData, the response listener and
        // onConfigurationChanged all call it through this cast.
        ac = (NewSearchActivity) getActivity();

        // When the host's isNeedRefresh("4") is true, saved state is ignored and the list starts
        // over at page 1 with the overlay.
        boolean isNeedRefresh = ac.isNeedRefresh("4");
        if (isNeedRefresh) {
            isPrepared = true;
            currentpage = 1;
            showDialog = true;
            article_list.clear();
        } else {
            // On recreation, a saved isPrepared of false means data was already loaded, so the
            // list, paging and overlay flag are restored instead of refetched. A true value, or a
            // missing key, leaves the defaults so lazyLoad fetches.
            if (savedInstanceState != null) {
                isPrepared = savedInstanceState.getBoolean("isPrepared", true);
                if (!isPrepared) {
                    article_list = (List<SerachVideoBean.Datalist>) savedInstanceState.getSerializable("list");
                    iscontinue = savedInstanceState.getBoolean("iscontinue");
                    currentpage = savedInstanceState.getInt("currentpage");
                    showDialog = savedInstanceState.getBoolean("showDialog");
                    // An empty restored list shows the no-result text instead of an empty list.
                    if (article_list.size() != 0) {
                        mediaPlayerAdapter.setData(article_list);
                        mediaPlayerAdapter.notifyDataSetChanged();
                        lv_health_num_list.setVisibility(View.VISIBLE);
                        tv_no_search_result.setVisibility(View.GONE);
                    } else {
                        lv_health_num_list.setVisibility(View.GONE);
                        tv_no_search_result.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                isPrepared = true;
            }
        }

        // Fetches only when isPrepared and isVisible are both true, so a hidden or already-loaded
        // fragment makes no request here.
        lazyLoad();
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same five keys are read back in onCreateView. The cast works because article_list is
        // either the initial ArrayList or a list that was itself restored from a Serializable.
        outState.putSerializable("list", (Serializable) article_list);
        outState.putBoolean("isPrepared", isPrepared);
        outState.putBoolean("iscontinue", iscontinue);
        outState.putInt("currentpage", currentpage);
        outState.putBoolean("showDialog", showDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Inline playback follows the fragment's resume and pause. playView is null after
        // closeVideo, so nothing happens when no video is active.
        if (null != playView) {
            playView.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != playView) {
            playView.pause();
        }
    }


    /**
     * 初始化控件
     */

    public void initView(View mView) {
        tv_no_search_result = (TextView) mView.findViewById(R.id.tv_no_search_result);
        lv_health_num_list = (LoadMoreListView) mView.findViewById(R.id.lv_view);

        rl_layout = (RelativeLayout) mView.findViewById(R.id.rl_layout);
        // The list calls loadMore on this fragment when the user reaches its end.
        lv_health_num_list.setLoadMoreListen(this);
        mediaPlayerAdapter = new MyAdapter(getActivity());
        // The adapter has no data until setData is called, so getCount returns 0 at first.
        lv_health_num_list.setAdapter(mediaPlayerAdapter);
        lv_health_num_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond article_list.size() are skipped, which keeps
                // article_list.get from throwing.
                if (position < article_list.size()) {
                    Intent intent = new Intent(getActivity(), NewVideoDetailsActivity.class);
                    intent.putExtra("id", article_list.get(position).id);
                    // The position is passed as "index", the same kind of position that
                    // onEventMainThread(RefreshVideoList) uses to update a row's comment count.
                    intent.putExtra("index", position);
                    startActivity(intent);
                    // Leaving for the details screen stops inline playback and resets the rows.
                    if (null != playView) {
                        closeVideo();
                    }
                }


            }
        });

    }


    /**
     * 懒加载
     */

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment. Requiring both flags means an invisible fragment
        // defers its fetch and a loaded one, with isPrepared false, never repeats it.
        if (isPrepared && isVisible) {
            loadData();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // A hidden tab clears its list, resets paging and marks isPrepared, so it fetches again on
        // its next lazyLoad. Calling onSaveInstanceState with a fresh bundle does not keep that
        // bundle for later use.
        if (event.equals("need_refresh")) {
            isPrepared = true;
            // A visible tab refetches page 1 right away, with the overlay, because showDialog is
            // reset first.
            if (isVisible) {
                currentpage = 1;
                showDialog = true;
                article_list.clear();
                mediaPlayerAdapter.notifyDataSetChanged();
                loadData();
            } else {
                article_list.clear();
                currentpage = 1;
                showDialog = true;
                iscontinue = true;
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) article_list);
                bundle.putBoolean("isPrepared", isPrepared);
                bundle.putBoolean("iscontinue", iscontinue);
                bundle.putInt("currentpage", currentpage);
                bundle.putBoolean("showDialog", showDialog);
                onSaveInstanceState(bundle);
            }
        } else if (event.equals("NOWIFI")) {
            if (isPlaying) {
                showDialog();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshVideoList event) {
        LogUtils.logErro("kktest", event.index + "index" + event.num + "num");
        // event.index must be a valid position in article_list. The count is stored as text
        // because getView compares it with "0".
        article_list.get(event.index).commentcount = event.num + "";
        mediaPlayerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void lazy() {
        // Hook from LazyFragment that stops any inline playback.
        if (isPlaying) {
            closeVideo();
        }
    }

    public void showDialog() {
        // setCancelable(false) forces a choice. Only the negative button acts, by calling
        // closeVideo; the positive button leaves playback running.
        new AlertDialog(getActivity()).builder().setMsg("当前使用移动流量，确定继续观看？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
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

    /**
     * 加载更多的数据添加到最后
     */
    @Override
    public void loadMore() {
        // While the server reported more pages, this fetches currentpage, which already points at
        // the next page, and the success listener resets the footer with onLoadComplete.
        if (iscontinue) {
            lv_health_num_list.setText("正在努力加载中");
            loadData();
        } else {
            //判断当前屏幕是否铺满
            if (Utils.isFullScreen(lv_health_num_list, viewHeight)) {
                // At the end of the data, the end-of-list message appears only when the rows fill
                // the screen as judged by Utils.isFullScreen with viewHeight; a shorter list gets
                // a blank footer.
                lv_health_num_list.finishLoad("已经到底了，别划了~");
            } else {
                lv_health_num_list.finishLoad(" ");
            }
        }

    }

    /**
     * fragment销毁时停止播放
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != playView) {
            playView.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so a recreated view registers again
        // without being registered twice.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 获取数据
     */

    public void loadData() {
        //判断网络是否可用
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            // An APN type of -1 is treated as no network: a toast is shown and no request is made,
            // leaving the paging flags and footer as they were.
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
            return;
        }
        //进行网络请求
        Map<String, String> params = new HashMap<>();
        // Default params go in first, so the keys put below override any that share a name.
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            // Logged-in users add their access token before the sign is computed.
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("key", ac.getKey());
        params.put("pageindex", currentpage + "");
        params.put("pagesize", "10");
        // The sign is computed from the map as filled so far, so it is added after all other
        // params.
        params.put("sign", SignUtil.getFialSign(params));
        // This url is only logged. The request itself is built separately from
        // makeRequest("search/video") and the same params.
        String url = UrlBuilder.getInstance().showUrl("search/video", params);
        LogUtils.logErro("kktest", url);
        GsonRequestPost<SerachVideoBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("search/video"), SerachVideoBean.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The overlay is shown after the request is queued and is closed by both the success and
        // the error listener.
        if (showDialog) {
            dialog = ProgressDialogUtils.showDialog(getActivity(), rl_layout);
        }

    }

    /**
     * 获取数据的回调
     */

    private Response.Listener<SerachVideoBean> LoadDataListener() {
        return new Response.Listener<SerachVideoBean>() {
            @Override
            public void onResponse(SerachVideoBean response) {
                // The overlay is closed on every response, whether or not one was shown for this
                // request.
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    // On success, the host's mark for "4" is updated and showDialog and isPrepared
                    // are cleared, so later pages load without the overlay and lazyLoad will not
                    // fetch again.
                    ac.updateMapValue("4");
                    showDialog = false;
                    isPrepared = false;

                    if (null != response.data) {
                        // Example: page 1 returns iscontinue true, so currentpage becomes 2. Page
                        // 2 then returns false, so currentpage stays 2 and iscontinue is false,
                        // and later loadMore calls only end the footer instead of requesting past
                        // the last page.
                        iscontinue = response.data.iscontinue;
                        if (iscontinue) {
                            currentpage++;
                        }

                        // datalist must be non-null whenever data is. setData passes the same
                        // accumulated list each time.
                        article_list.addAll(response.data.datalist);
                        mediaPlayerAdapter.setData(article_list);
                        mediaPlayerAdapter.notifyDataSetChanged();
                        lv_health_num_list.onLoadComplete();

                        // Visibility depends on the accumulated list, so an empty later page never
                        // hides earlier results.
                        if (article_list.size() == 0) {
                            lv_health_num_list.setVisibility(View.GONE);
                            tv_no_search_result.setVisibility(View.VISIBLE);
                        } else {
                            lv_health_num_list.setVisibility(View.VISIBLE);
                            tv_no_search_result.setVisibility(View.GONE);
                        }

                    }
                } else {
                    // A non-zero code ends the footer and shows the server message. currentpage
                    // and iscontinue are unchanged, so the next loadMore asks for the same page.
                    lv_health_num_list.onLoadComplete();
                    ToastUtils.ShowShort(getActivity(), response.message);
                }
            }
        };
    }

    /**
     * 获取数据错误的回调
     */

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the overlay and shows a toast. Paging state stays
                // put, so a later load retries the same page.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    /**
     * 播放错误的回调
     */

    @Override
    public void onError() {
        // A player error tears playback down the same way as scrolling the row out of view.
        closeVideo();
    }

    /**
     * 点击大屏的回调
     */

    @Override
    public void onExpend() {
        // Only the orientation is requested here; the fullscreen layout is applied in
        // onConfigurationChanged once the landscape configuration arrives.
        firstVisiblePosition = lv_health_num_list.getFirstVisiblePosition();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 点击小屏的回调
     */

    @Override
    public void onShrik() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 点击返回的回调
     */

    @Override
    public void onBack() {
        // Returning from fullscreen forces portrait and resets the expand button. playView is
        // dereferenced without a null check, so a player must be active when this callback fires.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playView.setExpendBtn(false);
    }

    /**
     * 滑动状态改变的回调
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * 滑动中的回调
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.i("EE", "当前" + currentPosition);
        Log.i("EE", "可见的第一个" + lv_health_num_list.getFirstVisiblePosition());

        // Closes playback once the playing row leaves the visible range. Landscape is excluded so
        // the setSelection calls made in fullscreen do not stop the video. After closeVideo,
        // currentPosition is -1, which is always below the first visible position, but isPlaying
        // is then false, so nothing repeats.
        if (currentPosition < lv_health_num_list.getFirstVisiblePosition() || currentPosition > lv_health_num_list.getLastVisiblePosition()) {
            if (isPlaying && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                closeVideo();
            }
        }

    }

    /**
     * 回调点击的view的主动方法
     *
     * @param playView 当前播放的控件
     */

    public void setPlayView(VideoPlayView playView) {
        this.playView = playView;
        // Makes this fragment the player's listener, so onError, onExpend, onShrik and onBack
        // arrive here. currentItemView must already be set, because its screen location is read
        // next.
        playView.setMediaPlayerListenr(this);
        Log.i("XX", currentPosition + "");
        int[] curr = new int[2];
        currentItemView.getLocationOnScreen(curr);
        Log.i("TAG", curr[1] + "");
    }

    /**
     * 关闭视频的播放
     */

    public void closeVideo() {
        // currentPosition is reset before notifyDataSetChanged so that getView treats every row as
        // inactive, hiding and stopping each row's play_view. The row references are then dropped.
        currentPosition = -1;
        isPlaying = false;
        if (null != playView) {
            playView.stop();
        }
        if (null != mediaPlayerAdapter) {
            mediaPlayerAdapter.notifyDataSetChanged();
        }
        playView = null;
        currentItemView = null;
        currentVideoView = null;
        currentTitleView = null;
    }


    /**
     * 横竖屏切换方法
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape with an active player: remember the first visible row and its top offset for
        // the return to portrait, then stretch the player to the window height and select the
        // playing row.
        if (null != playView && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            index = lv_health_num_list.getFirstVisiblePosition();
            View view = lv_health_num_list.getChildAt(0);
            // getChildAt(0) is the first visible row, so the list must have at least one child
            // here.
            top = view.getTop();

            Log.e("kktest", "index" + index + "top" + top);
            // The selection of currentPosition is applied both after 100 ms and again on the next
            // posted frame, so the playing row ends up selected after the relayout.
            lv_health_num_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_health_num_list.requestFocusFromTouch();
                    lv_health_num_list.setSelection(currentPosition);
                }
            }, 100);
            Rect frame = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            playView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height comes from the default display's pixel height through getWindowsHeight,
            // which reflects the new landscape orientation.
            playView.getLayoutParams().height = getWindowsHeight(getActivity());
            playView.setLayoutParams(playView.getLayoutParams());
            // Removes the row's side padding so the video spans the full width. The portrait
            // branch restores 10dp on each side.
            currentVideoView.setPadding(0, 0, 0, 0);
            lv_health_num_list.post(new Runnable() {
                @Override
                public void run() {
                    lv_health_num_list.requestFocusFromTouch();
                    lv_health_num_list.setSelection(currentPosition);
                }
            });
            Log.i("XX", "横屏");
            playView.isFullScreen(true);
            playView.isHideTop(false);

            NewSearchActivity activity = (NewSearchActivity) getActivity();
            // The host hides its own control bar while the video is fullscreen and shows it again
            // in portrait.
            activity.isHideControlBar(true);

            currentTitleView.setVisibility(View.GONE);
            lv_health_num_list.requestFocusFromTouch();
            // The window fullscreen flag set here is cleared in the portrait branch.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        } else if (null != playView && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait with an active player: restore the 200dp height, the padding, the title,
            // the control bar and the scroll position saved in index and top.
            Log.i("MM", currentPosition + "竖屏");
            playView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            playView.getLayoutParams().height = Utils.dip2px(getActivity(), 200);
            playView.setLayoutParams(playView.getLayoutParams());
            currentVideoView.setPadding(Utils.dip2px(getActivity(), 10), 0, Utils.dip2px(getActivity(), 10), 0);
            lv_health_num_list.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_health_num_list.requestFocusFromTouch();
                    lv_health_num_list.setSelectionFromTop(index, top);
                }
            }, 100);
            Log.i("XX", "竖屏");
            playView.isFullScreen(false);
            playView.isHideTop(true);
            NewSearchActivity activity = (NewSearchActivity) getActivity();
            activity.isHideControlBar(false);
            currentTitleView.setVisibility(View.VISIBLE);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void changeBtn() {
        // Resets the player's expand button; does nothing when no video is active.
        if (null != playView) {
            playView.setExpendBtn(false);
        }
    }


    /**
     * adapter 填充view视图
     */

    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<SerachVideoBean.Datalist> mData;


        public MyAdapter(Context mContext) {
            this.mContext = mContext;
        }

        public void setData(List<SerachVideoBean.Datalist> mData) {
            this.mData = mData;
        }

        @Override
        public int getCount() {
            // Null and empty data both give a count of 0.
            return mData != null && mData.size() > 0 ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData != null && mData.size() > 0 ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Views are looked up and cached in a ViewHolder only for newly inflated rows;
            // recycled rows reuse the cached holder from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_video_play_items, parent, false);


                viewHolder = new ViewHolder();
                // 播放按钮
                viewHolder.play_btn = (ImageView) convertView.findViewById(R.id.play_btn);
                viewHolder.show_layout = (FrameLayout) convertView.findViewById(R.id.show_layout);
                viewHolder.play_view = (VideoPlayView) convertView.findViewById(R.id.video_play_view);
                // 背景图片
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
                viewHolder.iv_bg_live = (ImageView) convertView.findViewById(R.id.iv_bg_live);
                viewHolder.rl_layout = (RelativeLayout) convertView.findViewById(R.id.rl_layout);
                viewHolder.iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
                viewHolder.iv_hot = (ImageView) convertView.findViewById(R.id.iv_hot);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each bind sets these sections explicitly, because a recycled view keeps whatever
            // visibility its previous row left.
            viewHolder.fr_layout.setVisibility(View.VISIBLE);
            viewHolder.rl_button.setVisibility(View.VISIBLE);
            viewHolder.rl_layout.setVisibility(View.GONE);


            // A fresh MyClick is bound on every call, so the listener holds this row's position
            // and views rather than those of the row the view was recycled from.
            viewHolder.show_layout.setOnClickListener(new MyClick(position, viewHolder.play_view, viewHolder.show_layout, convertView, viewHolder.fr_layout, viewHolder.tv_title));
            //控制当前是否显示view
            if (currentPosition == position) {
                viewHolder.play_view.setVisibility(View.VISIBLE);
            } else {
                viewHolder.play_view.setVisibility(View.GONE);
                viewHolder.show_layout.setVisibility(View.VISIBLE);
                viewHolder.play_view.stop();
            }

            // Placeholders are set first so a recycled row does not show the previous row's images
            // while the new ones load.
            viewHolder.iv_bg.setImageResource(R.drawable.none_pic);
            viewHolder.iv_bg_two.setImageResource(R.drawable.none_pic);
            viewHolder.iv_img.setImageResource(R.drawable.none_pic);
            ImageLoader.getInstance().displayImage(mData.get(position).imageurl, viewHolder.iv_bg, DisplayOptions.getOption());
            ImageLoader.getInstance().displayImage(mData.get(position).imageurl, viewHolder.iv_bg_two, DisplayOptions.getOption());
            ImageLoader.getInstance().displayImage(mData.get(position).mpimageurl, viewHolder.iv_img, DisplayOptions.getOption());
            viewHolder.tv_title.setText(mData.get(position).title);
            viewHolder.tv_name.setText(mData.get(position).mpname);
            viewHolder.tv_depart.setText(mData.get(position).mpdeptname);
            // A count of "0" shows a label instead of the number. commentcount must be non-null
            // for this comparison.
            if (mData.get(position).commentcount.equals("0")) {
                viewHolder.tv_num.setText("评论");
            } else {
                viewHolder.tv_num.setText(mData.get(position).commentcount);
            }

            // The share listener captures this row's position and shares that row's shareinfo.
            viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(mData.get(position).shareinfo);
                }
            });


            return convertView;
        }

        /**
         * Holds one row's views from bind time and starts inline playback for that row when its
         * cover is tapped.
         */
        class MyClick implements View.OnClickListener {


            private int position;
            private FrameLayout show_layout;
            private VideoPlayView playView;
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
                // Posts videolist_videoclick on every tap, before the network check.
                EventBus.getDefault().post("videolist_videoclick");
                // APN types 2 and 3 need confirmation in a dialog before playing, -1 only shows a
                // toast, and any other type plays at once. Both play paths run the same steps.
                if (CheckNetUtils.getAPNType(getActivity()) == 2 || CheckNetUtils.getAPNType(getActivity()) == 3) {
                    new AlertDialog(getActivity()).builder().setMsg("当前使用移动流量，确定继续观看？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isPlaying = true;
                            currentPosition = position;
                            show_layout.setVisibility(View.GONE);
                            playView.setUrl(mData.get(position).videourl);
                            playView.setTitle(mData.get(position).title);
                            // The row views are recorded before setPlayView, which reads
                            // currentItemView's screen position and relies on these being set.
                            currentItemView = convertView;
                            currentVideoView = videoView;
                            currentTitleView = titleView;
                            setPlayView(playView);
                            playView.openVideo();
                            // Rebinding every row hides and stops the player of any row that was
                            // playing before, since only the new currentPosition keeps its player
                            // visible.
                            notifyDataSetChanged();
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
                    playView.setUrl(mData.get(position).videourl);
                    playView.setTitle(mData.get(position).title);
                    // Same order as the confirmed path: the row views are set before setPlayView
                    // reads currentItemView.
                    currentItemView = convertView;
                    currentVideoView = videoView;
                    currentTitleView = titleView;
                    setPlayView(playView);
                    playView.openVideo();
                    notifyDataSetChanged();

                }
            }

        }

        /**
         * Cached child views for one row, filled once when the row is inflated.
         */
        private class ViewHolder {

            private ImageView play_btn;
            private FrameLayout show_layout;

            private FrameLayout fr_layout;
            private TextView tv_title;
            private CircularImage iv_img;
            private TextView tv_name;
            private TextView tv_num;
            private LinearLayout cilck_refresh;
            private ImageView iv_share;
            private TextView tv_depart;
            private RelativeLayout rl_button;
            //布局之间切换的控件
            private ImageView iv_bg_live;
            private RelativeLayout rl_layout;
            private ImageView iv_live;
            private ImageView iv_hot;
            private ImageView iv_bg;
            private ImageView iv_bg_two;
            private VideoPlayView play_view;
        }


    }


    private void share(ShareInfo shareinfo) {
        // Posts videolist_sharebuttonclick, then shares a UMVideo built from shareinfo, with the
        // link passed through ShareUtils.setHref. shareinfo must be non-null.
        EventBus.getDefault().post("videolist_sharebuttonclick");
        String href = ShareUtils.setHref(shareinfo.href);
        UMVideo video = new UMVideo(href);
        video.setTitle(shareinfo.title);
        video.setThumb(new UMImage(getActivity(), shareinfo.imageurl));
        video.setDescription(shareinfo.description);
        ShareUtils.show(rl_layout, getActivity(), 2, video);
    }

    /**
     * Returns the default display's height in pixels for its current orientation, taken from
     * DisplayMetrics.
     */
    public static final int getWindowsHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share flows started from this fragment
        // receive their results.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }
}
