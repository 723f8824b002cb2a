/*
 * Shows a paged list of videos for one category, with inline playback inside list rows, a tag grid
 * that switches the category, and full-screen handling on rotation. loadData posts a signed
 * request; its listener appends each page to mData, which the inner adapter shares, and on the
 * first response fills the tag grid. A row click in the adapter records the playing position and
 * row views, then setPlayView and closeVideo start and end that shared playback state. The
 * EventBus, list scroll, lifecycle and player callbacks all route into closeVideo or the
 * orientation code, so they share currentPosition, isPlaying and playView.
 */
package com.welvano.android.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.activity.PopularScienceVideoActivity;
import com.welvano.android.adapter.ScienceGridTagAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.PopularScienceVideoBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.LoadMoreListView;
import com.welvano.android.view.VideoPlayView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the list's load-more callback, the player's event listener and a scroll listener, so all
 * three kinds of event change the same playback fields.
 */
public class ScienceVideoFragment extends Fragment implements LoadMoreListView.OnLoadMore,VideoPlayView.MediaPlayerImpl,
 AbsListView.OnScrollListener {

    LoadMoreListView lv_view;
    /**
     * Page to request next; it starts at 1 and advances only after a successful response that
     * reports more data.
     */
    private int pageindex = 1;
    /**
     * Category sent as categoryid; a tag picked in the grid replaces it and restarts paging.
     */
    private long allId;
    /**
     * Parent category whose sublist fills the tag grid; it is matched against categorylist only on
     * the first response.
     */
    private long id;
    private List<PopularScienceVideoBean.DataBean.ContentlistBean.DatalistBean> mData;
    private MyAdapter mediaPlayerAdapter;
    private VideoPlayView playView;
    /**
     * Adapter index of the row whose player is shown, or -1 when none is; getView compares each
     * row against it.
     */
    private int currentPosition = -1;
    /**
     * Gate for loadMore; once a response reports no more data, further scrolling sends no request
     * until a tag change sets it back to true.
     */
    private boolean iscontinue = true;
    RelativeLayout rl_layout;
    private LinearLayout dialog;
    /**
     * True from the moment a row starts playing until closeVideo; the mobile-data dialog, the
     * scroll check and stopVideo all depend on it.
     */
    private boolean isPlaying;
    /**
     * First visible row and its top offset, saved on entering landscape and used to restore the
     * scroll position on returning to portrait.
     */
    private int index;
    private int top;
    /**
     * Row views of the playing item, captured by MyClick; the orientation code resizes and hides
     * them, and closeVideo clears them.
     */
    private View currentItemView;
    private View currentVideoView;
    private View currentTitleView;
    LinearLayout ll_top;
    TextView tv_titlt_tag;
    ImageView iv_expand;
    LinearLayout ll_popuwindow;
    GridView my_gridview;
    private boolean isPopuwindowShow = false;
    ScienceGridTagAdapter gridTagAdapter;
    /**
     * Ensures only the first successful response fills the tag grid; later pages and category
     * changes leave it as it is.
     */
    Boolean isfirstload = true;
    /**
     * When true, the top tag bar stays hidden, and rotation never shows or hides it.
     */
    Boolean isfitst = true;
    /**
     * Request still in flight, kept so a tag change can cancel it; both response listeners clear
     * it.
     */
    private GsonRequestPost<PopularScienceVideoBean> pendingRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle the ids default to 0 and the first-screen flag to true.
        id =  getArguments() != null ? getArguments().getLong("id") : 0;
        allId =  getArguments() != null ? getArguments().getLong("allId") : 0;
        isfitst=  getArguments() != null ? getArguments().getBoolean("isfirst") : true;
        mData = new ArrayList<>();
        // Registered here and unregistered in onDestroy, so a recreated view stays registered.
        EventBus.getDefault().register(this);
    }


    /**
     * Runs on the main thread because it may show a dialog or stop the player.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // The network warning is shown only while a video plays; with nothing playing the event is
        // ignored.
        if (event.equals("NOWIFI")) {
            if (isPlaying) {
                showDialog();
            }
        }
        if (event.equals("stopViddeo")) {
            stopVideo();
        }
    }

    /**
     * The positive button does nothing, so playback continues; only the negative button stops the
     * video through closeVideo.
     */
    public  void  showDialog(){
        new AlertDialog(getActivity())
                .builder()
                .setMsg("当前使用移动流量，确定继续观看？")
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeVideo();
                    }
                }).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is rebuilt on each call, and the first page is requested right away, before the
        // fragment is attached to a visible screen.
        View inflate = inflater.inflate(R.layout.fragment_science_video, null);
        initView(inflate);
        loadData();
        return inflate;
    }

    private void initView(View inflate) {
        rl_layout = (RelativeLayout) inflate.findViewById(R.id.rl_layout);
        lv_view = (LoadMoreListView) inflate.findViewById(R.id.lv_view);
        mediaPlayerAdapter = new MyAdapter(getActivity());
        lv_view.setAdapter(mediaPlayerAdapter);
        lv_view.setLoadMoreListen(this);

        // Opens the detail screen for the tapped video and stops any inline playback so two
        // players do not run at once.
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions outside the loaded data are ignored.
                if (position < mData.size()) {
                    Intent intent = new Intent(getActivity(), NewVideoDetailsActivity.class);
                    intent.putExtra("id", mData.get(position).id);
                    intent.putExtra("index", position);
                    intent.putExtra("href",mData.get(position).href);
                    startActivity(intent);
                    if (playView!=null){
                        closeVideo();
                    }
                }
            }
        });

        ll_top  = (LinearLayout) inflate.findViewById(R.id.ll_top);
        if(isfitst){
            ll_top.setVisibility(View.GONE);
        }
        tv_titlt_tag= (TextView) inflate.findViewById(R.id.tv_titlt_tag);
        iv_expand= (ImageView) inflate.findViewById(R.id.iv_expand);
        ll_popuwindow= (LinearLayout) inflate.findViewById(R.id.ll_popuwindow);
        iv_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The arrow button toggles the tag panel; the flag, the panel visibility and the
                // arrow icon must change together.
                if( isPopuwindowShow){
                    isPopuwindowShow=false;
                    ll_popuwindow.setVisibility(View.GONE);
                    iv_expand.setImageResource(R.drawable.expand_green);
                }else {
                    isPopuwindowShow=true;
                    ll_popuwindow.setVisibility(View.VISIBLE);
                    iv_expand.setImageResource(R.drawable.expand_back_green);
                }
            }
        });
        // Tapping the panel outside a tag closes it the same way the arrow does.
        ll_popuwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isPopuwindowShow=false;
                ll_popuwindow.setVisibility(View.GONE);
                iv_expand.setImageResource(R.drawable.expand_green);
            }
        });
        my_gridview= (GridView) inflate.findViewById(R.id.my_gridview);
        gridTagAdapter=new ScienceGridTagAdapter(getActivity());
        // Switching tag restarts the list from page 1: playback stops first, then any in-flight
        // request is dropped, then the paging state and data are reset before the new first page
        // is requested.
        gridTagAdapter.setListener(new ScienceGridTagAdapter.OnClick() {
            @Override
            public void OnChangeIdListener(long id, String name) {
                closeVideo();
                // Cancelling stops an older response for the previous category from being appended
                // to the list just cleared; its progress dialog is closed here because its
                // listeners will no longer run.
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                    pendingRequest = null;
                    ProgressDialogUtils.Close(dialog, rl_layout);
                }
                currentPosition = -1;
                tv_titlt_tag.setText(name);
                allId=id;
                pageindex=1;
                iscontinue=true;
                // The list is emptied and the adapter refreshed before the reload, so old rows
                // vanish at once and lv_view.reset restores the load-more footer.
                mData.clear();
                mediaPlayerAdapter.setData(mData);
                lv_view.reset();
                isPopuwindowShow=false;
                ll_popuwindow.setVisibility(View.GONE);
                iv_expand.setImageResource(R.drawable.expand_green);
                loadData();
            }
        });
        my_gridview.setAdapter(gridTagAdapter);
    }

    /**
     * Builds the default parameters plus the token when logged in, then category, page size and
     * page. For example, with allId 7 and pageindex 3 it sends categoryid=7, pagesize=10 and
     * pageindex=3.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()){
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("categoryid", allId + "");
        params.put("pagesize", 10 + "");
        params.put("pageindex", pageindex + "");
        // The sign is computed over the map as built so far, so it must stay the last parameter
        // added; any parameter put after it would not be covered.
        params.put("sign", SignUtil.getFialSign(params));
        LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("video/list", params));
        GsonRequestPost<PopularScienceVideoBean> gsonRequest =
                new GsonRequestPost<PopularScienceVideoBean>(UrlBuilder.getInstance().makeRequest("video/list"),
                        PopularScienceVideoBean.class, null,
                        LoadDataListener(), DataErrorListener(), params);

        // Recorded before queueing so a tag change made while the request waits can cancel it.
        pendingRequest = gsonRequest;
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The progress dialog is shown after queueing; both listeners close it, as does a tag
        // change that cancels the request.
        dialog = ProgressDialogUtils.showDialog(DeviceConfig.context, rl_layout);
    }

    private Response.Listener<PopularScienceVideoBean> LoadDataListener() {
        return new Response.Listener<PopularScienceVideoBean>() {
            @Override
            public void onResponse(PopularScienceVideoBean response) {
                // Clears the pending request and the loading indicators before looking at the
                // result, so they reset even when the code is not 0.
                pendingRequest = null;
                ProgressDialogUtils.Close(dialog, rl_layout);
                lv_view.onLoadComplete();
                // Code 0 means success; codes 10001 and 10002 open the login screen, and any other
                // code is ignored with no message.
                if (response.code == 0) {
                   if(isfirstload){
                       isfirstload=false;
                       // Linear search for the parent category that stops at the first match; if
                       // none matches, the grid keeps no tags.
                       for (int i=0;i<response.data.categorylist.size();i++){
                           if(id==response.data.categorylist.get(i).id){
                               gridTagAdapter.setData(response.data.categorylist.get(i).sublist);
                           break;
                           }
                       }
                   }
                    // A null datalist adds nothing, but iscontinue is still read from the same
                    // response.
                    if (response.data.contentlist.datalist != null) {
                        mData.addAll(response.data.contentlist.datalist);
                        mediaPlayerAdapter.setData(mData);
                    }
                    // For example, page 2 with iscontinue true sets pageindex to 3; with false,
                    // pageindex stays at 2 and the list shows the end-of-list text.
                    iscontinue = response.data.contentlist.iscontinue;
                    if (iscontinue) {
                        pageindex++;
                    } else {
                        lv_view.showFinishText("已经到底了，别划了~");
                    }
                } else if (response.code ==10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(DeviceConfig.context, 2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // pageindex is left unchanged on error, so the next loadMore asks for the same
                // page again.
                pendingRequest = null;
                lv_view.onLoadComplete();
                ToastUtils.ShowShort(DeviceConfig.context, R.string.network_failed);
                ProgressDialogUtils.Close(dialog, rl_layout);

            }
        };
    }

    /**
     * setData is passed the fragment's own list, so items the fragment appends show up after
     * notifyDataSetChanged without copying.
     */
    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<PopularScienceVideoBean.DataBean.ContentlistBean.DatalistBean> mData;

        public MyAdapter(Context context) {
            mContext = context;
        }

        public void setData(List<PopularScienceVideoBean.DataBean.ContentlistBean.DatalistBean> mData) {
            this.mData = mData;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null or empty list counts as zero rows.
            return mData != null && mData.size() > 0 ? mData.size() : 0;
        }

        @Override
        public Object getItem(int i) {

            return mData != null && mData.size() > 0 ? mData.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses row views through ViewHolder, so every call must reset all per-row state: the
         * click listener, the player visibility, the images and the counts.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final ViewHolder viewhHolder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.science_video_play_items, viewGroup, false);
                viewhHolder = new ViewHolder();
                viewhHolder.play_btn = (ImageView) view.findViewById(R.id.play_btn);
                viewhHolder.show_layout = (FrameLayout) view.findViewById(R.id.show_layout);
                viewhHolder.play_view = (VideoPlayView) view.findViewById(R.id.video_play_view);
                viewhHolder.iv_bg = (ImageView) view.findViewById(R.id.iv_bg);
                viewhHolder.iv_bg_two = (ImageView) view.findViewById(R.id.iv_bg_two);
                viewhHolder.fr_layout = (FrameLayout) view.findViewById(R.id.fr_layout);
                viewhHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                viewhHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewhHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                viewhHolder.rl_button = (RelativeLayout) view.findViewById(R.id.rl_button);
                viewhHolder.tv_zan_num = (TextView) view.findViewById(R.id.tv_zan_num);
                viewhHolder.tv_mark_num = (TextView) view.findViewById(R.id.tv_mark_num);
                viewhHolder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
                view.setTag(viewhHolder);
            } else {
                viewhHolder = (ViewHolder) view.getTag();
            }

            // The listener is rebuilt on every bind because a recycled row now stands for position
            // i and must capture that row's own views.
            viewhHolder.show_layout.setOnClickListener(new MyClick(i, viewhHolder.play_view, viewhHolder.show_layout, view, viewhHolder.fr_layout, viewhHolder.tv_title));
            // Only the row matching currentPosition keeps its player visible; any other row,
            // recycled or not, shows its cover again and stops its player, so at most one row
            // plays.
            if (currentPosition == i) {
                viewhHolder.play_view.setVisibility(View.VISIBLE);
            } else {
                viewhHolder.play_view.setVisibility(View.GONE);
                viewhHolder.show_layout.setVisibility(View.VISIBLE);
                viewhHolder.play_view.stop();
            }
            // Placeholders are set before the asynchronous image loads, so a recycled row does not
            // keep showing the previous item's picture.
            viewhHolder.iv_bg.setImageResource(R.drawable.none_pic);
            viewhHolder.iv_bg_two.setImageResource(R.drawable.none_pic);
            ImageLoader.getInstance().displayImage(mData.get(i).imageurl, viewhHolder.iv_bg, DisplayOptions.getOption());
            ImageLoader.getInstance().displayImage(mData.get(i).imageurl, viewhHolder.iv_bg_two, DisplayOptions.getOption());
            viewhHolder.tv_title.setText(mData.get(i).title);
            viewhHolder.tv_name.setText(mData.get(i).mpname);
            viewhHolder.tv_time.setText(mData.get(i).pubdate);
            // The like and comment counts arrive as strings; a value of "0" hides the label with
            // INVISIBLE, which keeps its space in the layout.
            if (mData.get(i).diggcount.equals("0")) {
                viewhHolder.tv_zan_num.setVisibility(View.INVISIBLE);
            } else {
                viewhHolder.tv_zan_num.setVisibility(View.VISIBLE);
                viewhHolder.tv_zan_num.setText(mData.get(i).diggcount);
            }
            if (mData.get(i).commentcount.equals("0")) {
                viewhHolder.tv_mark_num.setVisibility(View.INVISIBLE);
            } else {
                viewhHolder.tv_mark_num.setVisibility(View.VISIBLE);
                viewhHolder.tv_mark_num.setText(mData.get(i).commentcount);
            }

            viewhHolder.tv_tag.setText(mData.get(i).tag);
            return view;
        }

        private class ViewHolder {
            private ImageView play_btn;
            private FrameLayout show_layout;
            private VideoPlayView play_view;
            private ImageView iv_bg;
            private ImageView iv_bg_two;
            private FrameLayout fr_layout;
            private TextView tv_title;
            private TextView tv_name;
            private TextView tv_time;
            private RelativeLayout rl_button;
            private TextView tv_zan_num;
            private TextView tv_mark_num;
            private TextView tv_tag;
        }

        /**
         * Captures the position and row views at bind time, so a tap acts on the item the row
         * showed when it was bound.
         */
        class MyClick implements View.OnClickListener {
            private int position;
            private FrameLayout show_layout;
            private VideoPlayView playView;
            private View videoView;
            private View convertView;
            private View titleView;

            public MyClick(int i, VideoPlayView playView, FrameLayout show_layout, View convertView, View videoView, View titleView) {
                position = i;
                this.show_layout = show_layout;
                this.playView = playView;
                this.convertView = convertView;
                this.videoView = videoView;
                this.titleView = titleView;
            }

            /**
             * Posts a video-click event, then branches on network type: 2 or 3 asks for
             * confirmation first, -1 shows an error toast and plays nothing, and any other value
             * starts playback at once.
             */
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post("videolist_videoclick");
                // On mobile data ask before playing
                if (CheckNetUtils.getAPNType(getActivity())==2||CheckNetUtils.getAPNType(getActivity())==3) {
                    new AlertDialog(getActivity())
                            .builder()
                            .setMsg("当前使用移动流量，确定继续观看？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // currentPosition must be set before notifyDataSetChanged, so
                                    // that rebinding keeps this row's player visible and stops all
                                    // others. setPlayView must run before openVideo, so the
                                    // fragment already receives the player's callbacks.
                                    isPlaying = true;
                                    currentPosition = position;
                                    show_layout.setVisibility(View.GONE);
                                    playView.setUrl(mData.get(position).videourl);
                                    playView.setTitle(mData.get(position).title);
                                    currentItemView = convertView;
                                    currentVideoView = videoView;
                                    currentTitleView = titleView;
                                    setPlayView(playView);
                                    playView.openVideo();
                                    notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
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
                    currentItemView = convertView;
                    currentVideoView = videoView;
                    currentTitleView = titleView;
                    setPlayView(playView);
                    playView.openVideo();
                    notifyDataSetChanged();

                }

            }
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Closes playback when the playing row leaves the visible range, but only in portrait; in
     * landscape the list is scrolled to the playing row and left as it is.
     */
    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        Log.i("EE", "当前" + currentPosition);
        Log.i("EE", "可见的第一个" + lv_view.getFirstVisiblePosition());
        if (currentPosition < lv_view.getFirstVisiblePosition() || currentPosition > lv_view.getLastVisiblePosition()) {
            if (isPlaying) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    closeVideo();
                }
            }
        }
    }

    /**
     * Resume and pause are passed to the active player only; with no active player they do
     * nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playView != null) {
            playView.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playView != null) {
            playView.pause();
        }
    }

    /**
     * Unregisters from EventBus here, pairing with onCreate, and stops the player so it does not
     * keep running after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (playView != null) {
            playView.stop();
        }
    }

    /**
     * On landscape it records the scroll position, stretches the player to the window height,
     * removes padding, hides the titles and bars, and sets the full-screen window flag. On
     * portrait it reverses each of these steps. Both branches need an active player and its row
     * views.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (playView != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Saved only on entering landscape, so the portrait branch restores where the list was
            // before going full screen.
            index = lv_view.getFirstVisiblePosition();
            View v = lv_view.getChildAt(0);
            top = v.getTop();
            Log.e("kktest", "index" + index + "top" + top);
            // Selecting the row is posted, once now and once after 100 ms, so it runs after the
            // new layout and keeps the playing row in view.
            lv_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_view.requestFocusFromTouch();
                    lv_view.setSelection(currentPosition);
                }
            }, 100);

            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            playView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The player height is set to the display height from getWindowsHeight, so the video
            // fills the screen in landscape.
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
            PopularScienceVideoActivity activityone = (PopularScienceVideoActivity) getActivity();
            activityone.isHideControlBar(true);
            currentTitleView.setVisibility(View.GONE);
            if(!isfitst) {
                ll_top.setVisibility(View.GONE);
            }
            lv_view.requestFocusFromTouch();
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (playView != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("MM", currentPosition + "竖屏");
            playView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Back to the fixed 200 dp player height and 10 dp side padding used in portrait rows.
            playView.getLayoutParams().height = Utils.dip2px(getActivity(), 200);
            playView.setLayoutParams(playView.getLayoutParams());
            currentVideoView.setPadding(Utils.dip2px(getActivity(), 10), 0, Utils.dip2px(getActivity(), 10), 0);
            lv_view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_view.requestFocusFromTouch();
                    lv_view.setSelectionFromTop(index, top);
                }
            }, 100);
            Log.i("XX", "竖屏");
            playView.isFullScreen(false);
            playView.isHideTop(true);
            PopularScienceVideoActivity activityone = (PopularScienceVideoActivity) getActivity();
            activityone.isHideControlBar(false);
            currentTitleView.setVisibility(View.VISIBLE);
            if(!isfitst) {
                ll_top.setVisibility(View.VISIBLE);
            }
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    /**
     * Called by the list when it reaches the bottom; with no more pages it only logs, otherwise it
     * shows loading text and requests page pageindex.
     */
    @Override
    public void loadMore() {
        if (!iscontinue) {
            LogUtils.logErro("kktest", "没有数据了");
        } else {
            LogUtils.logErro("kktest", "正在努力加载中");
            lv_view.setText("正在努力加载中");
            loadData();
        }
    }

    /**
     * Any player error ends inline playback and resets the list rows.
     */
    @Override
    public void onError() {
        closeVideo();
    }

    /**
     * Only asks the activity for landscape; the full-screen layout itself is applied in
     * onConfigurationChanged.
     */
    @Override
    public void onExpend() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onShrik() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returns to portrait and resets the player's expand button; this needs playView to be
     * non-null.
     */
    @Override
    public void onBack() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playView.setExpendBtn(false);
    }

    /**
     * Resets the expand button only when a player is active.
     */
    public void changeBtn() {
        if (playView != null) {
            playView.setExpendBtn(false);
        }
    }

    /**
     * Makes this view the active player and registers the fragment as its listener.
     * currentItemView must already be set, because its screen position is read here.
     */
    public void setPlayView(VideoPlayView playView) {
        this.playView = playView;
        this.playView.setMediaPlayerListenr(this);
        Log.i("XX", "" + currentPosition);
        int[] curr = new int[2];
        currentItemView.getLocationOnScreen(curr);
        Log.i("TAG", "" + curr[1]);
    }

    /**
     * Clears playback state and refreshes the adapter so every row hides its player, then drops
     * all references to the row views. Each step checks for null, so it also works when nothing is
     * playing.
     */
    public void closeVideo() {
        currentPosition = -1;
        isPlaying = false;
        if (playView != null) {
            playView.stop();
        }
        if (mediaPlayerAdapter != null) {
            mediaPlayerAdapter.notifyDataSetChanged();
        }
        playView = null;
        currentItemView = null;
        currentVideoView = null;
        currentTitleView = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns the height of the default display in pixels, as reported by its metrics.
     */
    public static final int getWindowsHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Stops playback only if a video is playing; otherwise the event changes nothing.
     */
    protected void stopVideo() {
        if (isPlaying) {
            closeVideo();
        }
    }
}
