/*
 * Shows a video detail screen. It fetches the video's details by id with a signed POST, then loads
 * the returned href into an X5 WebView and starts playback in NewVideoPlayView, which is sized to
 * a 16:9 box based on the screen width. The player calls back through MediaPlayerImpl for share,
 * favorite, like, error and fullscreen. Each of those flows sends its own signed request, and each
 * request's listeners close the progress view stored in the shared dialog field. The page calls
 * back through a JavaScript bridge named "kk", whose handlers run on the UI thread. EventBus
 * strings can trigger a reload or a data-use prompt, and orientation changes switch the player
 * between the 16:9 height and the full window height.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddArticleComment;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.CommentListBean;
import com.welvano.android.bean.RefreshVideoList;
import com.welvano.android.bean.ShareInfo;
import com.welvano.android.bean.ShareWebbean;
import com.welvano.android.bean.TagSearchBean;
import com.welvano.android.bean.VideoDetailsBean;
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
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.utils.X5WebViewUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.AlertScoreDialog;
import com.welvano.android.view.NewVideoPlayView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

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

public class NewVideoDetailsActivity extends BaseActivity implements View.OnClickListener, NewVideoPlayView.MediaPlayerImpl {
    @BindView(R.id.fr_layout)
    FrameLayout fr_layout;
    @BindView(R.id.webview)
    WebView webView;
    /**
     * Comment popup. It is null whenever no popup is open, because both the dismiss listener and
     * closePopupWindow clear it.
     */
    PopupWindow popupWindow;
    @BindView(R.id.video_play_view)
    NewVideoPlayView playView;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.no_net_layout)
    LinearLayout no_netLayout;
    @BindView(R.id.tv_hor_title)
    TextView tv_hor_title;
    @BindView(R.id.iv_hor_back)
    ImageView iv_hor_back;
    @BindView(R.id.show_layout)
    FrameLayout show_layout;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.iv_bg_two)
    ImageView iv_bg_two;
    @BindView(R.id.play_btn)
    ImageView play_btn;
    @BindView(R.id.ll_top_back)
    LinearLayout ll_top_back;
    @BindView(R.id.btn_reload)
    Button btn_reload;
    /**
     * Text field of the most recently inflated comment popup, read when the publish button is
     * tapped.
     */
    private EditText et_comment;
    /**
     * Page address built from the details response, with the token and from=app appended;
     * loadWebview reads it.
     */
    private String url;
    private TextView tv_title;
    /**
     * Progress view shown over rl_layout. Each new request overwrites it, and every response or
     * error listener closes whatever handle is stored when it runs.
     */
    private LinearLayout dialog;
    /**
     * Last successful details payload; startVideo does nothing while it is null.
     */
    private VideoDetailsBean.Data data;
    /**
     * Video id sent to every request here; it defaults to 0 when the intent carries no "id" extra.
     */
    long id;
    private ShareInfo shareInfo;
    /**
     * Caller's position, or -1 when none was given; a RefreshVideoList event is posted after a
     * comment only when this is not -1.
     */
    private int index;
    /**
     * Portrait player height in pixels, nine sixteenths of the window width.
     */
    private float heith;
    /**
     * Set when playback starts and cleared by closeVideo; it gates the NOWIFI prompt in
     * onEventMainThread.
     */
    private boolean isPlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_video_detail);
        // Keeps the display awake while the screen is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Worked example: a width of 1080 gives 1080 / 16 * 9 = 607.5, which the later int casts
        // truncate to 607.
        heith = Utils.getWindowsWidth(this) / 16f * 9f;
        LogUtils.logErro("kktest", heith + "heith");
        // Binding must happen before any bound view is touched, so it comes before
        // setMediaPlayerListenr and initView.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive posted strings; onDestroy unregisters.
        EventBus.getDefault().register(this);
        id = getIntent().getLongExtra("id", 0);
        index = getIntent().getIntExtra("index", -1);
        getIntent().getStringExtra("href");
        // Routes the player's callbacks (onError, onExpend, onShare and the rest) back to this
        // activity.
        playView.setMediaPlayerListenr(this);
        initView();
    }

    private void initView() {
        // A type of -1 is treated as no connection: no request is sent and the reload layout is
        // shown instead.
        if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
            no_netLayout.setVisibility(View.VISIBLE);
        } else {
            no_netLayout.setVisibility(View.GONE);
            httpVideoInfo(id);
        }
        // The three heights are set whether or not the details request went out, so the cover and
        // player keep their 16:9 box.
        playView.getLayoutParams().height = (int) heith;
        playView.setLayoutParams(playView.getLayoutParams());
        iv_bg.getLayoutParams().height = (int) heith;
        iv_bg.setLayoutParams(playView.getLayoutParams());
        show_layout.getLayoutParams().height = (int) heith;
        show_layout.setLayoutParams(playView.getLayoutParams());
        X5WebViewUtils.setWebView(this, webView);
        // Exposes webcallnative to page scripts under the name "kk".
        webView.addJavascriptInterface(new JavaScriptInterface(this), "kk");
    }

    /**
     * Installs a fresh client on each call and then loads url, so url must already be built from
     * the details response.
     */
    private void loadWebview() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 网络错误时隐藏网页
                webView.setVisibility(View.GONE);
            }
        });
        LogUtils.logErro("kktest", url);
        webView.loadUrl(url);
    }

    /**
     * Builds the parameter map in a fixed order: default parameters, the token only when logged
     * in, the id, and finally the sign. The sign is computed over the map as it stands, so
     * anything added after it would not be covered.
     */
    private void httpVideoInfo(long id) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin())
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));
        // This URL is only logged; the request itself posts params to the makeRequest endpoint.
        String url = UrlBuilder.getInstance().showUrl("video/details", params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<VideoDetailsBean> gsonRequest = new GsonRequestPost<VideoDetailsBean>(UrlBuilder.getInstance().makeRequest("video/details"), VideoDetailsBean.class,
                null,
                LoadDataListener(),
                DataErrorListener(),
                params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The progress view is shown after queuing, and both listeners below close it.
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }

    private Response.Listener<VideoDetailsBean> LoadDataListener() {
        return new Response.Listener<VideoDetailsBean>() {
            @Override
            public void onResponse(VideoDetailsBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Code 0 is success. 10001 and 10002 send the user to login, and any other code
                // shows the server message.
                if (response.code == 0) {
                    data = null;
                    data = response.data;
                    if (data != null) {
                        // 播放器上的分享按钮用详情里的分享信息
                        shareInfo = data.shareinfo;
                        tv_hor_title.setText(data.title);
                        // Any nonzero isaddtofavorite counts as collected. httpCollect reads this
                        // flag to choose between the add and cancel endpoints.
                        isCollect = data.isaddtofavorite != 0;
                        playView.setCollectState(isCollect);
                        Map<String, String> param = new HashMap<>();
                        if (BaseApplication.getInstance().isLogin())
                            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                        // Only the token is appended here, not the default parameters or a sign.
                        url = UrlBuilder.getInstance().getNetUrlAndParams(response.data.href, param);
                        // An href that already contains "?" gets "&from=app"; one without gets
                        // "?from=app".
                        url = url + (url.contains("?") ? "&" : "?") + "from=app";
                        loadWebview();
                        // Playback is attempted as soon as the page starts loading; on some
                        // network types this first shows a confirmation dialog.
                        startVideo();
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(NewVideoDetailsActivity.this, 2);
                } else
                    showToast(response.message);

            }
        };
    }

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
     * ButterKnife binds only these three ids. The rl_top and btn_publish cases are reached through
     * the listeners that showPopupWindow sets on the popup's views.
     */
    @OnClick({R.id.iv_hor_back, R.id.show_layout, R.id.btn_reload})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_top:
                closePopupWindow();
                break;
            case R.id.iv_hor_back:
                finish();
                break;
            case R.id.show_layout:
                startVideo();
                break;
            case R.id.btn_reload:
                if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
                    no_netLayout.setVisibility(View.VISIBLE);
                } else {
                    no_netLayout.setVisibility(View.GONE);
                    // Re-reads the id from the intent before retrying the details request.
                    id = getIntent().getLongExtra("id", 0);
                    httpVideoInfo(id);
                }
                break;
            case R.id.btn_publish:
                // The double-click guard drops rapid repeat taps on publish.
                if (!Utils.isLongFastDoubleClick()) {
                    String comment = et_comment.getText().toString().trim();
                    // Length is measured after trimming, and 5 to 500 characters inclusive are
                    // accepted. For example, "abcd" is rejected and "abcde" is sent.
                    if (comment.length() < 5) {
                        showToast("最少输入5个字哦~");
                    } else if (comment.length() > 500) {
                        showToast("最多输入500字哦~");
                    } else {
                        httpAddComment(comment);
                        // The popup closes right after the request is queued, before any response
                        // arrives.
                        closePopupWindow();
                    }
                }
                break;
        }
    }

    /**
     * Chooses among three paths by network type: types 2 and 3 ask for confirmation first, -1 only
     * shows a toast, and any other type plays at once.
     */
    private void startVideo() {
        if (data!=null) {
            if (CheckNetUtils.getAPNType(NewVideoDetailsActivity.this) == 2 || CheckNetUtils.getAPNType(NewVideoDetailsActivity.this) == 3) {
                new AlertDialog(this)
                        .builder()
                        .setMsg("当前使用移动流量，确定继续观看？")
                        .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmed path runs the same steps as the direct branch below; the
                        // cancel button leaves the cover in place.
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
            } else if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
                ToastUtils.ShowShort(getApplicationContext(), "网络异常，请检查您的网络!");
            } else {
                isPlaying = true;
                show_layout.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
                playView.setUrl(data.videourl);
                playView.setTitle(data.title);
                playView.openVideo();
            }
        }
    }

    /**
     * 评论
     *
     * @param content
     */
    private void httpAddComment(String content) {
        // Starts empty, so if encoding threw, the content parameter would be sent as an empty
        // string; UTF-8 is a charset every Java platform must support.
        String encode = "";
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The token is read without the isLogin check used in httpVideoInfo, so this call expects
        // a logged-in user.
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        try {
            encode = URLEncoder.encode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Content is encoded before the sign is computed, so the sign covers the encoded text.
        params.put("content", encode);
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("article/comment/add", params);
        LogUtils.logErro(TAG, url);
        // This constructor takes params second and the class third, unlike the details request.
        GsonRequestPost<AddArticleComment> gsonRequest = new GsonRequestPost<AddArticleComment>(UrlBuilder.setUrl("article/comment/add"),
                params,
                AddArticleComment.class,
                new Response.Listener<AddArticleComment>() {
                    @Override
                    public void onResponse(AddArticleComment response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            // The new comment goes to the front of the list.
                            list.add(0, response.data.comment);
                            if (index != -1) {
                                RefreshVideoList refreshVideoList = new RefreshVideoList();
                                refreshVideoList.index = index;
                                // size is pre-incremented, so the first comment on a fresh screen
                                // posts num = 1.
                                refreshVideoList.num = ++size;
                                EventBus.getDefault().post(refreshVideoList);
                            }
                            // A popup value of 1 shows the score dialog with the integral count.
                            if (response.data.popup == 1)
                                showScoreDialog(response.data.integralcount + "");
                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(NewVideoDetailsActivity.this, 2);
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
     * 评论完成赠送积分提示
     */
    public void showScoreDialog(String score) {

        new AlertScoreDialog(this).builder().setTitle("任务完成")
                .setContent(getResources().getString(R.string.dialog_content))
                .isShowLine(false).setGotext("立即兑换")
                .setImg(R.drawable.score_bg)
                .setNum(score)
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 立即兑换
                        startActivity(new Intent(NewVideoDetailsActivity.this, CartoonAllSubjectActivity.class));
                    }
                }).setCancelable(true).show();
    }

    /**
     * The current isCollect value picks the endpoint, so a tap toggles the favorite. The flag and
     * the player icon change only on code 0.
     */
    private void httpCollect(long id) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl(isCollect ? "article/favorite/cancel" : "article/favorite/add", params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(UrlBuilder.setUrl(isCollect ? "article/favorite/cancel" : "article/favorite/add"),
                BaseStringBean.class,
                null,
                new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            isCollect = !isCollect;
                            playView.setCollectState(isCollect);
                            showToast(response.message);
                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(NewVideoDetailsActivity.this, 2);
                        } else
                            showToast(response.message);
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
     * 点击评论弹popwindow
     */
    public void showPopupWindow() {
        // A new view is inflated on every call, and et_comment is re-pointed at its field.
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_commit, null);
        // rl_top closes the popup and btn_publish publishes; both are handled in onClick.
        popView.findViewById(R.id.rl_top).setOnClickListener(this);
        popView.findViewById(R.id.btn_publish).setOnClickListener(this);
        et_comment = (EditText) popView.findViewById(R.id.et_comment);
        // The popup is built whenever none is open, because any dismissal sets it to null. The
        // inflated view and et_comment are replaced on every call.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Clearing the field here lets the next showPopupWindow build a fresh popup.
                    popupWindow = null;
                }
            });
            ViewUtils.focusView(et_comment);
            //自动弹出键盘
            Timer timer = new Timer();
            // After 100 ms, on the timer's own thread, this asks the input method to show the
            // keyboard for the focused comment field.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) et_comment.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_comment, 0);
                }
            }, 100);
        }

        // The popup is anchored to the bottom on every call, including when one already existed.
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Clears the field directly as well as through the dismiss listener, so a second call is a
     * no-op.
     */
    public void closePopupWindow() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 分享
     */
    private void share() {
        String href = ShareUtils.setHref(shareInfo.href);
        UMVideo video = new UMVideo(href);
        video.setTitle(shareInfo.title);
        video.setThumb(new UMImage(this, shareInfo.imageurl));
        video.setDescription(shareInfo.description);
        // The numeric arguments and the id are passed through to ShareUtils.show unchanged.
        ShareUtils.show(rl_layout, this, 2, video, 1, id);
    }

    /**
     * Sends a like to the digg endpoint. Success sets isZan and updates the player, and nothing
     * here clears it again.
     */
    private void httpMakeZan(long id) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin())
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("article/comment/digg", params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(UrlBuilder.setUrl("article/comment/digg"),
                params,
                BaseStringBean.class,
                new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            isZan = true;
                            playView.setZanState(true);
                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(NewVideoDetailsActivity.this, 2);
                        } else
                            showToast(response.message);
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
     * Comment counter for the RefreshVideoList event; it starts at 0 and is only incremented.
     */
    private int size;
    private ArrayList<CommentListBean> list = new ArrayList<>();
    private CommentListBean commentlistBean;
    private Boolean isZan = false;
    private Boolean isCollect = false;
    /**
     * On a player error the video is stopped and the cover is shown again.
     */
    @Override
    public void onError() {
        closeVideo();
    }

    @Override
    public void onExpend() {
        // Requesting landscape triggers onConfigurationChanged, which enlarges the player to the
        // full window height.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onShrik() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBack() {
        // Returns to portrait and resets the player's expand button to its collapsed state.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playView.setExpendBtn(false);
    }

    @Override
    public void onShare() {
        // Does nothing until a details response has set shareInfo.
        if (shareInfo != null) {
            share();
            ToastUtils.ShowShort(this, "分享");
        }
    }

    @Override
    public void onCollect() {
        // Logged-out users are sent to login, and no favorite request is made.
        if (!BaseApplication.getInstance().isLogin())
            ShowLoginUtils.goLogin(this);
        else {
            httpCollect(id);
            ToastUtils.ShowShort(this, "收藏");
        }

    }

    @Override
    public void onZan() {
        // Once a like has succeeded, further taps are ignored.
        if (!isZan) {
            ToastUtils.ShowShort(this, "点赞");
            httpMakeZan(id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player whenever the activity returns to the foreground; onPause is the
        // matching pause.
        if (playView != null)
            playView.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playView != null)
            playView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stops the player, unregisters from EventBus and drops the keep-screen-on flag set in
        // onCreate.
        super.onDestroy();
        if (playView != null)
            playView.stop();
        EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears isPlaying so the NOWIFI prompt stops firing, stops the player and brings back the
     * cover.
     */
    private void closeVideo() {
        isPlaying = false;
        if (playView != null)
            playView.stop();
        show_layout.setVisibility(View.VISIBLE);
        playView.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread. "NOWIFI" while playing asks whether to continue, and "live_refresh"
     * re-fetches the details unless there is no connection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String type) {
        if (type.equals("NOWIFI") && isPlaying) showDialog();
        if (type.equals("live_refresh")) {
            if (CheckNetUtils.getAPNType(getApplicationContext()) == -1) {
                no_netLayout.setVisibility(View.VISIBLE);
            } else {
                no_netLayout.setVisibility(View.GONE);
                httpVideoInfo(id);
            }
        }
    }

    /**
     * Confirming keeps the video playing, while cancelling stops it through closeVideo.
     */
    public void showDialog() {
        new AlertDialog(this).builder()
                .setMsg("当前使用移动流量，确定继续观看？")
                .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playView != null && newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            playView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Uses the display height as reported after the rotation, not the 16:9 value.
            playView.getLayoutParams().height = getWindowsHeight(this);
            playView.setLayoutParams(playView.getLayoutParams());
            Log.i("XX", "横屏");
            playView.isFullScreen(true);
            playView.isHideTop(false);
            ll_top_back.setVisibility(View.GONE);
            //设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (playView != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            playView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            playView.getLayoutParams().height = (int) heith;
            playView.setLayoutParams(playView.getLayoutParams());
            Log.i("XX", "竖屏");
            playView.isFullScreen(false);
            playView.isHideTop(true);
            ll_top_back.setVisibility(View.VISIBLE);
            //取消全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    private static String escapeJsString(String value) {
        // String.valueOf turns a null argument into the text "null" instead of throwing.
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%' || c == '&'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 获取屏幕的高度
     */
    public static final int getWindowsHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (playView != null) {
                    playView.setExpendBtn(false);
                }
            } else {
                if (webView.canGoBack()) {
                    webView.goBack();
                    // Stepping back restores the top bar, the player frame and playback that the
                    // hidevideo bridge call had hidden and paused.
                    ll_top_back.setVisibility(View.VISIBLE);
                    fr_layout.setVisibility(View.VISIBLE);
                    if (playView != null) {
                        playView.play();
                    }
                } else
                    finish();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge object registered as "kk" in initView; only its webcallnative method is annotated for
     * page scripts.
     */
    public class JavaScriptInterface {

        Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        //网页调用原生方法
        @JavascriptInterface
        public void webcallnative(final String mod, final String func, final String params) {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  // goback behaves the same way as the back key in portrait.
                                  if (func.equals("goback")) {
                                      if (webView.canGoBack()) {
                                          webView.goBack();
                                          ll_top_back.setVisibility(View.VISIBLE);
                                          fr_layout.setVisibility(View.VISIBLE);
                                          if (playView != null) {
                                              playView.play();
                                          }
                                      } else
                                          finish();
                                  } else if (func.equals("attentionchange")) {
                                      // Forwards a follow-state change to other screens as an
                                      // EventBus string.
                                      EventBus.getDefault().post("homepagefragment_refresh");
                                  } else if (func.equals("hidevideo")) {
                                      // hidevideo hides the top bar and player frame and pauses
                                      // playback.
                                      ll_top_back.setVisibility(View.GONE);
                                      fr_layout.setVisibility(View.GONE);
                                      if (playView != null) {
                                          playView.pause();
                                      }
                                  } else if (func.equals("alert")) {
                                      // The first character of params is dropped before showing
                                      // the toast; for example, "xhello" shows "hello".
                                      ToastUtils.ShowShort(getApplicationContext(),params.substring(1,params.length()));
                                  } else if (func.equals("setfontsize")) {
                                      // Echoes mod, func and params back to the page's
                                      // nativecallweb function, with each value escaped.
                                      webView.loadUrl("javascript:nativecallweb('" + escapeJsString(mod) + "','" + escapeJsString(func) + "','" + escapeJsString(params) + "')");
                                  } else if (func.equals("gotonativepage")) {
                                      Gson gson = new Gson();
                                      // params must be JSON matching TagSearchBean; its page field
                                      // selects the screen to open.
                                      TagSearchBean tagSearchBean = gson.fromJson(params, TagSearchBean.class);
                                      if (tagSearchBean.page.equals("search/video")) {
                                          Intent intent = new Intent(NewVideoDetailsActivity.this, NewSearchActivity.class);
                                          intent.putExtra("position", 4);
                                          intent.putExtra("key", tagSearchBean.key);
                                          startActivity(intent);
                                      } else if (tagSearchBean.page.equals("mp/index")) {
                                          Intent intent = new Intent(NewVideoDetailsActivity.this, DoctorHomeActivity.class);
                                          intent.putExtra("id", tagSearchBean.id);
                                          startActivity(intent);
                                      } else if (tagSearchBean.page.equals("video/details")) {
                                          // Opens a new detail screen for the linked video with
                                          // index -1, then finishes this one.
                                          Intent intent = new Intent(NewVideoDetailsActivity.this, NewVideoDetailsActivity.class);
                                          intent.putExtra("id", tagSearchBean.id);
                                          intent.putExtra("index", -1);
                                          intent.putExtra("href", tagSearchBean.href);
                                          startActivity(intent);
                                          finish();
                                      } else if (tagSearchBean.page.equals("login")) {
                                          Intent intent = new Intent(NewVideoDetailsActivity.this, LoginActivity.class);
                                          startActivity(intent);
                                      }
                                  } else if (func.equals("share")) {
                                      Gson gson = new Gson();
                                      // params must be JSON matching ShareWebbean; its link is
                                      // passed through ShareUtils.setHref before sharing.
                                      ShareWebbean shareBean = gson.fromJson(params, ShareWebbean.class);
                                      String href = ShareUtils.setHref(shareBean.link);
                                      UMWeb web = new UMWeb(href);
                                      web.setTitle(shareBean.title);
                                      web.setDescription(shareBean.desc);
                                      web.setThumb(new UMImage(NewVideoDetailsActivity.this, shareBean.imgurl));
                                      ShareUtils.showRecommend(rl_layout, NewVideoDetailsActivity.this, web);
                                  } else if (func.equals("getscore")) {
                                      Gson gson = new Gson();
                                      // Shows the same reward dialog as showScoreDialog, with the
                                      // score taken from the page's JSON.
                                      TagSearchBean tagSearchBean = gson.fromJson(params, TagSearchBean.class);
                                      new AlertScoreDialog(NewVideoDetailsActivity.this).builder().setTitle("任务完成")
                                              .setContent(getResources().getString(R.string.dialog_content))
                                              .isShowLine(false).setGotext("立即兑换")
                                              .setImg(R.drawable.score_bg)
                                              .setNum(tagSearchBean.score)
                                              .setPositiveButton(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View v) {
                                                      // 立即兑换
                                                      startActivity(new Intent(NewVideoDetailsActivity.this, CartoonAllSubjectActivity.class));
                                                  }
                                              }).setCancelable(true).show();
                                  }
                              }
                          }
            );
        }
    }
}
