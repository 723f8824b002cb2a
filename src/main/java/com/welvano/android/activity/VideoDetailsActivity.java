/*
 * A video detail page that loads one video's details by id and shows them in the header of a paged
 * comment list under a VideoPlayView. The header holds the title, the author and the recommended
 * videos. Each server call signs its parameters and goes out as a Volley GsonRequestPost. Most
 * calls then show a progress dialog that their listeners close, and on code 0 they update shared
 * fields such as data, list, size and isfollow before refreshing the adapter. Player callbacks,
 * the back key and orientation changes switch between a 16:9 portrait layout and a full-screen
 * landscape one. EventBus is registered in onCreate and unregistered in onDestroy; the page reacts
 * to "NOWIFI" strings and posts RefreshVideoList counts back to the launching screen.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.VideoRecommendAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddArticleComment;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.CommentListBean;
import com.welvano.android.bean.LoadMoreCommentBean;
import com.welvano.android.bean.RefreshVideoList;
import com.welvano.android.bean.ShareInfo;
import com.welvano.android.bean.VideoDetailsBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.AlertScoreDialog;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.LoadMoreListView;
import com.welvano.android.view.VideoPlayView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDetailsActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore, VideoPlayView.MediaPlayerImpl {
    private TextView tv_title;
    @BindView(R.id.rl_comment)
    RelativeLayout rl_comment;
    @BindView(R.id.rl_collect)
    RelativeLayout rl_collect;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.rl_transpond)
    RelativeLayout rl_transpond;
    @BindView(R.id.lv_video)
    LoadMoreListView lv_video;

    @BindView(R.id.video_play_view)
    VideoPlayView playView;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.show_layout)
    FrameLayout show_layout;
    @BindView(R.id.no_net_layout)
    LinearLayout no_netLayout;
    @BindView(R.id.btn_reload)
    Button btn_reload;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.iv_bg_two)
    ImageView iv_bg_two;
    @BindView(R.id.play_btn)
    ImageView play_btn;
    @BindView(R.id.iv_zan)
    ImageView iv_zan;
    @BindView(R.id.rl_zan)
    RelativeLayout rl_zan;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_hor_back)
    ImageView iv_hor_back;

    /**
     * Id of the video whose details, comments and favourite state are requested. It is read from
     * the "id" extra (0 when absent) and replaced when a recommended video is tapped.
     */
    long id;
    /**
     * Whether the server reports more comment pages. It is set from the first page in initData and
     * from each later page, and loadMore checks it before fetching.
     */
    protected boolean isContinue;
    private View headerView;
    private ListView lv_recommend;
    private TextView tv_info;
    private LinearLayout ll_recommend;
    private ImageView iv_follow;
    private CommentListBean commentlistBean;
    private VideoDetailsBean.Data data;
    private ShareInfo shareInfo;
    /**
     * Next comment page to request. The first page arrives inside the details response, so paging
     * starts at 2. It rises by one after each successful page reply and is reset to 2 when a
     * recommended video is opened.
     */
    int currentCount = 2;
    private LinearLayout dialog;
    private CircularImage iv_img;
    private RelativeLayout rl_doctor;
    private TextView tv_name;
    private TextView tv_depart;
    private LinearLayout ll_doctor;
    /**
     * Follow state of the author. It picks the add or cancel endpoint in httpFollow and is flipped
     * only after a successful reply.
     */
    private Boolean isfollow;
    /**
     * Total comment count from the details response. It is adjusted by one on each successful add
     * or delete and is sent as RefreshVideoList.num.
     */
    private int size;
    /**
     * Position passed by the launching screen in the "index" extra, or -1 when absent.
     * RefreshVideoList events are posted only while it is not -1, and it becomes -1 once a
     * recommended video replaces the current one.
     */
    private int index;
    public VideoCommentAdapter VideoCommentAdapter_2;
    /**
     * Portrait height of the player, the cover image and the tap-to-play layer: 9/16 of the window
     * width.
     */
    private float heith;
    /**
     * Set when playback is started and cleared by closeVideo. The "NOWIFI" event prompts the user
     * only while this is true.
     */
    private boolean isPlaying;
    /**
     * Comment rows shown by VideoCommentAdapter. initData replaces the whole list, new comments
     * are put at the front, paging appends, and deletes remove by position. The adapter reads this
     * field on every call, so swapping the reference in initData is enough to show the new rows.
     */
    private ArrayList<CommentListBean> list = new ArrayList<CommentListBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        // Keeps the screen awake while a video may be playing; onDestroy clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // For a 1080-pixel-wide window this is 1080 / 16 * 9 = 607.5, and the int casts below cut
        // it to 607.
        heith = Utils.getWindowsWidth(this) / (float) 16 * 9;

        LogUtils.logErro("kktest", heith + "heith");
        // The @BindView fields stay null until this runs, so it comes before any of them is
        // touched. The EventBus registration on the next line is undone in onDestroy.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        id = getIntent().getLongExtra("id", 0);
        // -1 marks a launch without a list position, which turns off the RefreshVideoList posts.
        index = getIntent().getIntExtra("index", -1);
        VideoCommentAdapter_2 = new VideoCommentAdapter();// 评论列表适配器
        // The header views must exist before the header is added, and the header goes in here,
        // before initData calls setAdapter. Older Android versions do not allow addHeaderView
        // after setAdapter.
        initHeadView();// 头部view
        lv_video.addHeaderView(headerView);
        lv_video.setLoadMoreListen(this);
        playView.setMediaPlayerListenr(this);

        // -1 is the no-network case. The page then stays on no_netLayout and sends no request
        // until btn_reload finds a connection.
        if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
            // 没网络
            no_netLayout.setVisibility(View.VISIBLE);
        } else {
            no_netLayout.setVisibility(View.GONE);
            httpVideoInfo(id);// 联网获取数据
        }
        // 设置相应控件宽高
        playView.getLayoutParams().height = (int) heith;
        playView.setLayoutParams(playView.getLayoutParams());

        iv_bg.getLayoutParams().height = (int) heith;
        iv_bg.setLayoutParams(playView.getLayoutParams());

        show_layout.getLayoutParams().height = (int) heith;
        show_layout.setLayoutParams(playView.getLayoutParams());
    }

    /**
     * Requests the details of one video. The access token is added only when logged in, so guests
     * can still load the page. The request is queued first and the progress dialog is shown after
     * it; both listeners close that dialog through the shared dialog field.
     */
    private void httpVideoInfo(long id) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", id + "");
        // The sign is derived from the map after every other entry is in place, so it is always
        // the last parameter added. httpFollow, httpAddComment, httpCollect, httpLoadData,
        // httpDelComment and httpMakeZan follow the same order.
        params.put("sign", SignUtil.getFialSign(params));
        // This URL is built only for the log line; the request itself goes to
        // makeRequest("video/details") with params as the body.
        String url = UrlBuilder.getInstance().showUrl("video/details", params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<VideoDetailsBean> gsonRequest = new GsonRequestPost<VideoDetailsBean>(UrlBuilder.getInstance().makeRequest("video/details"), VideoDetailsBean.class, null,
                LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);


    }

    /**
     * On code 0 with non-null data, it fills the page and then tries to autoplay, so startVideo
     * already sees the new data. Codes 10001 and 10002 open the login screen, and any other code
     * shows the server's message.
     */
    private Response.Listener<VideoDetailsBean> LoadDataListener() {
        return new Response.Listener<VideoDetailsBean>() {
            @Override
            public void onResponse(VideoDetailsBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    data = null;
                    data = response.data;
                    if (data != null) {
                        initData(data);
                        startVideo();
                    }
                } else if (response.code == 10001 || response.code == 10002) {// 未登陆
                    ShowLoginUtils.showLogin(VideoDetailsActivity.this, 2);
                } else {
                    showToast(response.message);
                }

            }
        };
    }

    /**
     * A transport failure only closes the dialog and shows a toast. The page keeps whatever it
     * showed before.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        };
    }

    /**
     * Fills the header and the comment list from a details response. It runs again for each
     * recommended video that is opened, so the fields it sets are overwritten, not merged.
     */
    private void initData(final VideoDetailsBean.Data data) {
        // Any nonzero isaddtofavorite counts as already collected.
        iv_collect.setSelected(data.isaddtofavorite == 0 ? false : true);
        isContinue = data.commentlist.iscontinue;
        tv_title.setText(data.title);
        size = data.commentlist.totalcount;
        // The first comment page replaces the list outright; later pages are appended by
        // httpLoadData.
        list = data.commentlist.datalist;
        lv_video.setAdapter(VideoCommentAdapter_2);
        if (data.recommend.size() > 0) {
            lv_recommend.setAdapter(new VideoRecommendAdapter(this, data.recommend));
            // This is called after setAdapter because the helper measures the adapter's rows. The
            // fixed height lets every recommendation show inside the outer scrolling list.
            setListViewHeightBasedOnChildren(lv_recommend);
            lv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Switches to the chosen video in place. The player is stopped, and index is
                // dropped so this page no longer reports counts to the launcher. Paging restarts
                // at page 2, and the new details overwrite the page when they arrive.
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MobclickAgent.onEvent(VideoDetailsActivity.this, "homepagebuttonclick");
                    closeVideo();
                    index = -1;
                    currentCount = 2;
                    VideoDetailsActivity.this.id = data.recommend.get(position).id;
                    httpVideoInfo(VideoDetailsActivity.this.id);

                }
            });

        } else {
            ll_recommend.setVisibility(View.GONE);
        }
        shareInfo = data.shareinfo;// 分享
        imageLoader.displayImage(data.imageurl, iv_bg, DisplayOptions.getOption());
        imageLoader.displayImage(data.imageurl, iv_bg_two, DisplayOptions.getOption());
        final VideoDetailsBean.Authorinfo authorinfo = data.authorinfo;
        if (authorinfo != null) {
            rl_doctor.setVisibility(View.VISIBLE);
            tv_name.setText(data.authorinfo.name);
            // Only the value 1 means followed; any other value shows the add-follow image.
            isfollow = data.authorinfo.isfollow == 1 ? true : false;
            imageLoader.displayImage(authorinfo.imageurl, iv_img, DisplayOptions.getOption());
            iv_follow.setImageResource(isfollow ? R.drawable.chat_attention_already_btn : R.drawable.chat_attention_add_btn);
            // Type 1 authors show a hospital name and a title. Other types show only a description
            // and leave tv_depart unchanged.
            if (authorinfo.type == 1) {
                tv_info.setText(authorinfo.hospitalname);// 医院名称
                tv_depart.setText(authorinfo.positionaltitle);// 科室或职称
            } else {
                tv_info.setText(authorinfo.description);
            }

            //关注或取消关注
            iv_follow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are ignored, so one tap sends at most one follow request.
                    if (!Utils.isFastDoubleClick()) {
                        httpFollow(authorinfo.id);
                    }
                }

            });
        }


    }

    /**
     * Follows or unfollows the author with the given id, choosing the endpoint from the current
     * isfollow. The token is added only when logged in; if the server answers 10001 or 10002, the
     * login screen opens instead.
     */
    private void httpFollow(long id) {
        Map<String, String> params = new HashMap<>();

        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl(isfollow ? "mp/follow/cancel" : "mp/follow/add", params);
        LogUtils.logErro("kktest", url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(UrlBuilder.setUrl(isfollow ? "mp/follow/cancel" : "mp/follow/add"),
                BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    // The state flips only on success, so a failed reply keeps the next tap on the
                    // same endpoint. This activity also receives the posted string in
                    // onEventMainThread, where it has no effect because only "NOWIFI" is handled.
                    isfollow = !isfollow;
                    iv_follow.setImageResource(isfollow ? R.drawable.chat_attention_already_btn : R.drawable.chat_attention_add_btn);
                    showToast(response.message);
                    EventBus.getDefault().post("doctorattention_refresh");
                } else if (response.code == 10001 || response.code == 10002) {// 未登陆
                    ShowLoginUtils.showLogin(VideoDetailsActivity.this, 2);
                } else {
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(VideoDetailsActivity.this, R.string.network_failed);
            }
        }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }

    /**
     * 按所有子项重新计算ListView的高度
     * 适配器需要在此之前设置完成
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A spec of 0 is MeasureSpec.UNSPECIFIED, so each row reports its natural size.
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()-1));
        listView.setLayoutParams(params);
    }

    // 初始化ListView头
    private void initHeadView() {
        // The header is inflated with no parent and its views are found by hand, because
        // ButterKnife.bind(this) only binds views in the activity layout.
        headerView = getLayoutInflater().inflate(R.layout.item_video_head, null);
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        lv_recommend = (ListView) headerView.findViewById(R.id.lv_recommend);
        ll_recommend = (LinearLayout) headerView.findViewById(R.id.ll_recommend);

        rl_doctor = (RelativeLayout) headerView.findViewById(R.id.rl_doctor);
        iv_img = (CircularImage) headerView.findViewById(R.id.iv_img);
        iv_follow = (ImageView) headerView.findViewById(R.id.iv_follow);
        tv_name = (TextView) headerView.findViewById(R.id.tv_name);
        tv_depart = (TextView) headerView.findViewById(R.id.tv_depart);
        tv_info = (TextView) headerView.findViewById(R.id.tv_info);
        ll_doctor = (LinearLayout) headerView.findViewById(R.id.ll_doctor);
        // These three views lead to the author-page case in onClick.
        iv_img.setOnClickListener(this);
        ll_doctor.setOnClickListener(this);
        tv_info.setOnClickListener(this);


    }

    /**
     * Besides the ids bound here, onClick also gets rl_top and btn_publish from the comment popup,
     * and iv_img, tv_info and ll_doctor from the header, all wired by hand.
     */
    @OnClick({R.id.rl_comment, R.id.rl_collect, R.id.rl_transpond, R.id.show_layout, R.id.iv_hor_back, R.id.btn_reload})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_layout:
                startVideo();
                break;
            case R.id.rl_comment:
                // 评论按钮
                MobclickAgent.onEvent(this, "videopage_commentbuttonclick");
                MobclickAgent.onEvent(this, "videol_comment");
                // Only logged-in users get the comment popup, which is why httpAddComment reads
                // the token without checking.
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(this);
                } else {
                    showPopupWindow();
                }

                break;
            case R.id.rl_collect:
                // 收藏按钮
                MobclickAgent.onEvent(this, "videopage_collectbuttonclick");
                MobclickAgent.onEvent(this, "videol_collect");
                // Checks run in order: network, then login, then data. data is null until the
                // details have loaded, so a tap before that does nothing.
                if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
                    showToast("网络异常，请检查您的网络!");
                    return;
                }
                if (!BaseApplication.getInstance().isLogin()) {

                    ShowLoginUtils.goLogin(this);
                    return;
                }
                if (data != null) {
                    httpCollect(id);
                }

                break;
            case R.id.rl_transpond:
                // 分享按钮
                MobclickAgent.onEvent(this, "videopage_sharebuttonclick");
                MobclickAgent.onEvent(this, "videol_share");
                // shareInfo stays null until a details response has arrived.
                if (shareInfo != null) {

                    share();
                }
                break;
            // rl_top belongs to the comment popup, and tapping it closes the popup without sending
            // anything.
            case R.id.rl_top:
                closePopupWindow();
                break;
            case R.id.btn_reload:

                if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
                    // 没网络
                    no_netLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    no_netLayout.setVisibility(View.GONE);
                }
                // A reload uses the id from the launching intent, not the current id field.
                id = getIntent().getLongExtra("id", 0);
                httpVideoInfo(id);

                break;
            case R.id.btn_publish:
                // This longer double-click guard stops one comment from being posted twice.
                if (!Utils.isLongFastDoubleClick()) {
                    String comment = et_comment.getText().toString().trim();
                    // The trimmed text must be 5 to 500 characters, both bounds included. For
                    // example, "  hi  " trims to 2 characters and is rejected.
                    if (comment.length() < 5) {
                        showToast("最少输入5个字哦~");
                        return;
                    }
                    if (comment.length() > 500) {
                        showToast("最多输入500字哦~");
                        return;
                    }

                    httpAddComment(comment);
                    // The popup closes right after the request is queued; the reply arrives later
                    // and updates the list.
                    closePopupWindow();
                }
                break;
            case R.id.iv_img:
            case R.id.tv_info:
            case R.id.ll_doctor:

                // The author page opens only when the details, including an author, have loaded.
                if (data != null && data.authorinfo != null) {
                    Intent intent = new Intent(this, DoctorHomeActivity.class);
                    intent.putExtra("id", data.authorinfo.id);
                    startActivity(intent);
                }
                break;
            case R.id.iv_hor_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Plays data.videourl once the details are loaded. For APN types 2 and 3 the user must confirm
     * first, and cancelling leaves the cover in place. Any other type with no network (-1) gets a
     * toast; otherwise playback starts at once. Both paths hide show_layout, show playView and set
     * isPlaying.
     */
    private void startVideo() {
        if (data != null) {
            if (CheckNetUtils.getAPNType(VideoDetailsActivity.this) == 2 || CheckNetUtils.getAPNType(VideoDetailsActivity.this) == 3) {

                new AlertDialog(this)
                        .builder()
                        .setMsg("当前使用移动流量，确定继续播放？")
                        .setCancelable(false)
                        .setPositiveButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                isPlaying = true;
                                show_layout.setVisibility(View.GONE);
                                playView.setVisibility(View.VISIBLE);
                                playView.setUrl(data.videourl);
                                playView.setTitle(data.title);
                                playView.openVideo();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                }).show();

            } else {
                // Types 2 and 3 were handled above, so this branch only still has to rule out the
                // no-network case.
                if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
                    // 没网络
                    ToastUtils.ShowShort(getApplicationContext(), "网络异常，请检查您的网络!");
                    return;
                }
                isPlaying = true;
                show_layout.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                playView.setUrl(data.videourl);
                playView.setTitle(data.title);
                playView.openVideo();


            }
        }
    }

    //发表评论
    private void httpAddComment(String content) {
        String s = "";
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        try {
            s = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("content", s);
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("article/comment/add", params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<AddArticleComment> gsonRequest = new GsonRequestPost<AddArticleComment>(UrlBuilder.setUrl("article/comment/add"), params, AddArticleComment.class,
                new Response.Listener<AddArticleComment>() {
                    @Override
                    public void onResponse(AddArticleComment response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            // The new comment goes to the top of the list. When the page was
                            // opened with an index, size rises by one and is posted; for example,
                            // 12 becomes 13 in RefreshVideoList.num.
                            list.add(0, response.data.comment);
                            VideoCommentAdapter_2.notifyDataSetChanged();
                            if (index != -1) {
                                RefreshVideoList refreshVideoList = new RefreshVideoList();
                                refreshVideoList.index = index;
                                refreshVideoList.num = ++size;
                                EventBus.getDefault().post(refreshVideoList);
                            }
                            // A popup flag of 1 shows the points dialog with integralcount as its
                            // number.
                            if ((response.data.popup == 1)) {
                                showScoreDialog(response.data.integralcount + "");
                            }
                        } else if (response.code == 10001 || response.code == 10002) {// 未登陆
                            ShowLoginUtils.showLogin(VideoDetailsActivity.this, 2);
                        } else {
                            showToast(response.message);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        });
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }

    /**
     * Shows a task-complete dialog carrying the given score. Its button opens
     * CartoonAllSubjectActivity, and the dialog can be cancelled.
     */
    public void showScoreDialog(String score) {
        AlertScoreDialog dialog = new AlertScoreDialog(VideoDetailsActivity.this).builder().setTitle("任务完成").setContent(getResources().getString(R.string.dialog_content)).isShowLine(false)
                .setGotext("立即兑换").setImg(R.drawable.score_bg).setNum(score)
                .setPositiveButton(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(VideoDetailsActivity.this, CartoonAllSubjectActivity.class));

                    }
                }).setCancelable(true);
        dialog.show();

    }

    // 收藏
    private void httpCollect(long id) {

        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));
        int isaddtofavorite = data.isaddtofavorite;
        String url = UrlBuilder.getInstance().showUrl(isaddtofavorite == 0 ? "article/favorite/add" : "article/favorite/cancel", params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(
                UrlBuilder.setUrl(isaddtofavorite == 0 ? "article/favorite/add" : "article/favorite/cancel"), BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    // On success both the flag and iv_collect flip, so the next tap takes the
                    // other endpoint.
                    if (data.isaddtofavorite == 0) {// 未收藏
                        iv_collect.setSelected(true);
                        data.isaddtofavorite = 1;
                    } else {
                        iv_collect.setSelected(false);
                        data.isaddtofavorite = 0;
                    }
                    showToast(response.message);
                } else if (response.code == 10001 || response.code == 10002) {// 未登陆
                    ShowLoginUtils.showLogin(VideoDetailsActivity.this, 2);
                } else {
                    showToast(response.message);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }

    /**
     * Non-null only while a comment popup exists. The dismiss listener and closePopupWindow both
     * reset it.
     */
    PopupWindow popupWindow;
    /**
     * The text box the btn_publish case reads from; it is reassigned to the newly inflated box on
     * each showPopupWindow call.
     */
    private EditText et_comment;

    /**
     * Inflates a fresh comment view and wires its close area and publish button to onClick. A new
     * focusable PopupWindow is built only when none exists; its background drawable lets an
     * outside touch or the back key dismiss it on older Android versions.
     */
    public void showPopupWindow() {
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_commit, null);
        popView.findViewById(R.id.rl_top).setOnClickListener(this);
        popView.findViewById(R.id.btn_publish).setOnClickListener(this);
        et_comment = (EditText) popView.findViewById(R.id.et_comment);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                }
            });
            ViewUtils.focusView(et_comment);
            // The soft keyboard is requested 100 ms later, giving the popup time to be shown and
            // focused first.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_comment, 0);
                }
            }, 100);
        }
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Dismissing also runs the dismiss listener. Setting the field to null here as well means a
     * later showPopupWindow always builds a new window.
     */
    public void closePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    // 分享
    private void share() {
        String href = ShareUtils.setHref(shareInfo.href);
        UMVideo umVideo = new UMVideo(href);
        umVideo.setTitle(shareInfo.title);
        umVideo.setThumb(new UMImage(this, shareInfo.imageurl));
        umVideo.setDescription(shareInfo.description);
        ShareUtils.show(rl_layout, VideoDetailsActivity.this, 2, umVideo, 1, id);
    }

    // 上拉加载
    @Override
    public void loadMore() {
        if (list.size() == 0) {
            lv_video.finishLoad();
        } else {

            if (isContinue) {
                lv_video.setText("正在努力加载中");
                httpLoadData();
            } else {
                lv_video.finishLoad("已经到底了，别划了~");
            }
        }
    }

    /**
     * Fetches comment page currentCount with 10 comments per page. Without a network connection it
     * returns early and sends nothing.
     */
    private void httpLoadData() {


        if (CheckNetUtils.getAPNType(VideoDetailsActivity.this) == -1) {
            // 没网络

            return;
        }


        Map<String, String> mParams = new HashMap<String, String>();
        mParams.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            mParams.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        mParams.put("pageindex", currentCount + "");
        mParams.put("pagesize", 10 + "");
        mParams.put("id", id + "");

        mParams.put("sign", SignUtil.getFialSign(mParams));
        String s = UrlBuilder.getInstance().showUrl("article/comment/list", mParams);
        LogUtils.logErro(TAG, s);

        GsonRequestPost<LoadMoreCommentBean> request = new GsonRequestPost<LoadMoreCommentBean>(UrlBuilder.setUrl("article/comment/list"), mParams, LoadMoreCommentBean.class,
                new Response.Listener<LoadMoreCommentBean>() {
                    @Override
                    public void onResponse(LoadMoreCommentBean response) {
                        // The footer is reset 100 ms later, on the main thread, whatever code the
                        // server returns.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                lv_video.onLoadComplete();
                            }
                        }, 100);

                        if (response.code == 0) {
                            // The page counter moves on for any code 0 reply, even an empty page.
                            // For example, after page 2 arrives, the next request asks for page 3.
                            currentCount++;
                            if ((null == response.getData()) || (response.getData().getDatalist().size() == 0)) {
                                return;
                            }

                            // An empty page returns above without touching isContinue or the list.
                            isContinue = response.getData().isContinue();
                            list.addAll(response.getData().getDatalist());
                            VideoCommentAdapter_2.notifyDataSetChanged();// 更新数据
                        } else if (response.code == 10001 || response.code == 10002) {// 未登陆
                            ShowLoginUtils.showLogin(VideoDetailsActivity.this, 2);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                lv_video.onLoadComplete();
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        });
        BaseApplication.AddRequestToQueue(request);
    }

    //删除评论
    private void httpDelComment(final int position) {

        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", list.get(position).getId() + "");
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("article/comment/delete", params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(UrlBuilder.setUrl("article/comment/delete"), params, BaseStringBean.class,
                new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            // The row is removed only after the server confirms. When the page was
                            // opened with an index, size drops by one and is posted; for example,
                            // 13 becomes 12.
                            list.remove(position);
                            VideoCommentAdapter_2.notifyDataSetChanged();
                            if (index != -1) {
                                RefreshVideoList refreshVideoList = new RefreshVideoList();
                                refreshVideoList.index = index;
                                refreshVideoList.num = --size;
                                EventBus.getDefault().post(refreshVideoList);
                            }
                        } else if (response.code == 10001 || response.code == 10002) {// 未登陆
                            ShowLoginUtils.showLogin(VideoDetailsActivity.this, 2);
                        } else {
                            showToast(response.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        });
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);

    }

    //   给评论点赞
    private void httpMakeZan(final int position) {
        commentlistBean = list.get(position);
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", commentlistBean.getId() + "");
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("article/comment/digg", params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(UrlBuilder.setUrl("article/comment/digg"), params, BaseStringBean.class,
                new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            commentlistBean.setIsdigg(1);
                            commentlistBean.setDiggcount(stringToInt(commentlistBean.getDiggcount()) + 1 + "");
                            VideoCommentAdapter_2.notifyDataSetChanged();

                        } else if (response.code == 10001 || response.code == 10002) {// 未登陆
                            ShowLoginUtils.showLogin(VideoDetailsActivity.this, 2);
                        } else {
                            showToast(response.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        });
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);

    }

    /**
     * Integer.parseInt throws NumberFormatException for null or non-numeric text.
     */
    public int stringToInt(String s) {
        return Integer.parseInt(s);
    }

    /**
     * Views of one comment row. The constructor fills them through ButterKnife, which uses the
     * VideoDetailsActivity$ViewHolder_ViewBinding class for this holder.
     */
    class ViewHolder {
        @BindView(R.id.iv_head)
        CircularImage iv_head;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_show)
        TextView tv_show;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_del)
        TextView tv_del;
        @BindView(R.id.iv_zan)
        ImageView iv_zan;
        @BindView(R.id.rl_zan)
        RelativeLayout rl_zan;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // 评论列表适配器
    public class VideoCommentAdapter extends BaseAdapter {
        ViewHolder holder;
        //   判断是否是展开的所有内容状态
        Boolean isSpread;
        /**
         * Positions whose full comment text has been expanded; a missing position reads as false
         * (collapsed).
         */
        private final SparseBooleanArray statusArray = new SparseBooleanArray();

        @Override
        public int getCount() {
            // An empty list still reports one row so that the placeholder layout appears.
            return list.size() == 0 ? 1 : list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return list.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup arg2) {
            View view = null;
            if (list.size() == 0) {
                view = View.inflate(VideoDetailsActivity.this, R.layout.video_empty_comment, null);
            } else {
                view = View.inflate(VideoDetailsActivity.this, R.layout.item_topic, null);
                holder = new ViewHolder(view);

                commentlistBean = list.get(position);

                holder.tv_name.setText(commentlistBean.getUsername());

                String comment = commentlistBean.getText();

                holder.tv_num.setText(commentlistBean.getDiggcount());
                // Liked comments show a green count and a selected thumb; others show a grey
                // count.
                holder.tv_num.setTextColor(commentlistBean.getIsdigg() == 0 ? Color.parseColor("#8a8a8a") : Color.parseColor("#09bb07"));
                holder.iv_zan.setSelected(commentlistBean.getIsdigg() == 0 ? false : true);
                // The delete label appears only when ismine is nonzero.
                holder.tv_del.setVisibility((commentlistBean.getIsmine() == 0) ? View.GONE : View.VISIBLE);

                ImageLoader.getInstance().displayImage(commentlistBean.getUserheadimageurl(), holder.iv_head, DisplayOptions.getOption());
                holder.tv_content.setText(comment);

                isSpread = statusArray.get(position, false);

                // Comments longer than 100 characters start at 4 lines with tv_show visible. For
                // example, a 150-character comment stays collapsed until tv_show is tapped; after
                // that, its position reads true here and it shows up to 100 lines.
                if (comment.length() > 100 && !isSpread) {
                    holder.tv_show.setVisibility(View.VISIBLE);
                    holder.tv_content.setMaxLines(4);
                } else {
                    holder.tv_show.setVisibility(View.GONE);
                    holder.tv_content.setMaxLines(100);
                }
                holder.tv_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marks this position as expanded and redraws, so the branch above now
                        // takes the full-text path.
                        statusArray.put(position, true);
                        notifyDataSetChanged();
                    }
                });
                holder.tv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        httpDelComment(position);
                    }
                });
                holder.rl_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The already-liked guard here keeps httpMakeZan from being called twice
                        // for one comment.
                        if (list.get(position).getIsdigg() != 0) {
                            showToast("你已经赞过啦~");
                            return;
                        } else {
                            httpMakeZan(position);
                        }

                    }
                });
            }

            return view;
        }

    }

    /**
     * A playback error stops the player and brings back the cover layer.
     */
    @Override
    public void onError() {
        closeVideo();
    }

    /**
     * The player only asks for an orientation here; onConfigurationChanged then changes the
     * layout.
     */
    @Override
    public void onExpend() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onShrik() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Returns to portrait and resets the player's expand button so it matches the smaller layout.
     */
    @Override
    public void onBack() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playView.setExpendBtn(false);
    }

    /**
     * Playback resumes when the page returns to the foreground and pauses in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (playView != null) {
            playView.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playView != null) {
            playView.pause();
        }
    }

    /**
     * Stops the player and undoes the EventBus registration and the keep-screen-on flag set in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playView != null) {
            playView.stop();
        }
        EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Stops playback and shows the tap-to-play layer again; a tap on show_layout then calls
     * startVideo.
     */
    private void closeVideo() {
        isPlaying = false;
        if (playView != null) {
            playView.stop();
        }
        show_layout.setVisibility(View.VISIBLE);
        playView.setVisibility(View.GONE);
    }

    /**
     * Receives every String posted to the default bus, on the main thread. Only "NOWIFI" during
     * playback leads to a prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String txt) {
        if (txt.equals("NOWIFI")) {

            if (isPlaying) {

                showDialog();

            }
        }

    }

    /**
     * Confirming keeps the video playing, because the positive handler does nothing. Cancelling
     * stops it through closeVideo.
     */
    public void showDialog() {
        new AlertDialog(this).builder().setMsg("当前使用移动流量，确定继续观看？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {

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
     * Landscape gives the player the full display height, hides the bottom bar, the list and the
     * back icon, and sets the full-screen flag. Portrait restores the 16:9 height, those views and
     * the window flag.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检测屏幕的方向：纵向或横向
        if (playView != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            playView.getLayoutParams().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            // This is the full display height from getWindowsHeight; the rect filled above is not
            // used afterwards.
            playView.getLayoutParams().height = getWindowsHeight(this);
            playView.setLayoutParams(playView.getLayoutParams());
            Log.i("XX", "横屏");
            playView.isFullScreen(true);
            playView.isHideTop(false);
            llBottom.setVisibility(View.GONE);
            lv_video.setVisibility(View.GONE);
            iv_hor_back.setVisibility(View.GONE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (playView != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            playView.getLayoutParams().width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            playView.getLayoutParams().height = (int) heith;
            playView.setLayoutParams(playView.getLayoutParams());
            Log.i("XX", "竖屏");
            playView.isFullScreen(false);
            playView.isHideTop(true);
            llBottom.setVisibility(View.VISIBLE);
            lv_video.setVisibility(View.VISIBLE);
            iv_hor_back.setVisibility(View.VISIBLE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    /**
     * 获得屏幕高度
     */
    public static final int getWindowsHeight(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * In landscape, Back returns to portrait and resets the expand button instead of leaving. In
     * portrait it finishes the activity. Both cases consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (playView != null) {
                    playView.setExpendBtn(false);
                }
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
