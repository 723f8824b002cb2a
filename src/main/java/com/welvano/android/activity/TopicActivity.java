/*
 * Shows one discussion topic with its comment list and sends comment, like, favorite, delete and
 * share actions. onCreate inflates a header for the topic text, then httpTopicInfo posts a request
 * whose response fills the header and the shared list field that TopicAdapter renders. Later
 * responses for adding, deleting, liking and paging change list or its items and call
 * notifyDataSetChanged. Each request copies the default params, adds a token where needed, puts
 * sign last and queues a Volley request. Most requests show an overlay stored in dialog and close
 * it in both success and error callbacks.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddCommentlistBean;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.CommentListBean;
import com.welvano.android.bean.LoadMoreCommentBean;
import com.welvano.android.bean.TopicBean;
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
import com.welvano.android.view.AlertScoreDialog;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.LoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnLoadMore so the list can call loadMore, and OnClickListener so one onClick serves
 * both annotated views and views wired by hand in the header and the popup.
 */
public class TopicActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore {
    @BindView(R.id.lv_topic)
    LoadMoreListView lv_topic;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_topic_history)
    TextView tv_topic_history;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.iv_zan)
    ImageView iv_zan;
    @BindView(R.id.rl_collect)
    RelativeLayout rl_collect;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    /**
     * Topic details from the last successful load; null until then, which is why the collect click
     * checks it before calling httpCollect.
     */
    private TopicBean.DataBean dataBean;
    private ImageButton btn_show;
    private TextView tv_content;
    private TextView tv_title;
    private TextView tv_comment_num;
    private TextView tv_zan_num;
    /**
     * Topic id from the intent, 1 when the extra is missing; sent as the id param by the details,
     * add-comment, favorite and page requests.
     */
    long id;
    public TopicAdapter topicAdapter;
    /**
     * Current comment popup, or null when none is open; both the dismiss listener and
     * closePopupWindow reset it.
     */
    PopupWindow popupWindow;
    private EditText et_comment;
    private TopicBean.DataBean.ShareinfoBean shareInfo;
    private View headerView;
    /**
     * Comments shown by TopicAdapter; replaced by initData, then grown by new pages and new
     * comments and shrunk by deletes.
     */
    private ArrayList<CommentListBean> list = new ArrayList<>();
    /**
     * Overlay returned by ProgressDialogUtils.showDialog for the latest request; the callbacks
     * hand it back to Close.
     */
    private LinearLayout dialog;
    /**
     * Whether the server reports more comment pages; loadMore only sends a request while this is
     * true.
     */
    protected boolean isContinue;
    /**
     * Next page index to request; starts at 2 because the first page arrives inside the topic
     * details, and grows by one on every code-0 page reply.
     */
    int currentCount = 2;
    private CommentListBean commentlistBean;
    @BindView(R.id.rl_comment)
    RelativeLayout rl_comment;
    @BindView(R.id.rl_transpond)
    RelativeLayout rl_transpond;
    @BindView(R.id.rl_zan)
    RelativeLayout rl_zan;
    /**
     * When the intent asks for it, the link to other topics is hidden.
     */
    private boolean isHideHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        id = getIntent().getLongExtra("id",1);
        isHideHistory=getIntent().getBooleanExtra("isHideHistory",false);
        if(isHideHistory)
            tv_topic_history.setVisibility(View.GONE);
        // The adapter is created here but attached only in initData, so the list shows no rows
        // until the details arrive.
        topicAdapter = new TopicAdapter();
        initHeadView();
        // The header is added before any setAdapter call; on older platforms ListView rejects
        // addHeaderView once an adapter is set.
        lv_topic.addHeaderView(headerView);
        lv_topic.setLoadMoreListen(this);
        httpTopicInfo(id);
    }

    /**
     * Loads topic details; the token goes in only when logged in, so guests can still open the
     * topic.
     */
    private void httpTopicInfo(long id) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin())
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", "" + id);
        // sign is derived from the map as it stands, so a param put after this line would not feed
        // into it.
        params.put("sign", SignUtil.getFialSign(params));
        // This URL is built for the log line only; the request goes to the address from
        // makeRequest with the params map.
        String url = UrlBuilder.getInstance().showUrl("discussion/details",
                params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<TopicBean> gsonRequest = new GsonRequestPost<TopicBean>(
                UrlBuilder.getInstance().makeRequest("discussion/details"), TopicBean.class, null, LoadDataListener(),
                DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The overlay is shown after queuing; both listeners close it through the dialog field.
        dialog = ProgressDialogUtils.showDialog(this,rl_layout);
    }

    /**
     * Code 0 fills the screen, 10001 or 10002 opens the login prompt, and any other code shows the
     * server message.
     */
    private Response.Listener<TopicBean> LoadDataListener() {
        return new Response.Listener<TopicBean>() {
            @Override
            public void onResponse(TopicBean response) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                if (response.code == 0) {
                    dataBean = response.getData();
                    // A code-0 reply with no data leaves the adapter unattached and the list
                    // empty.
                    if (dataBean != null)
                        initData(dataBean);
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(TopicActivity.this, 2);
                } else
                    showToast(response.message);
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                showToast(getString(R.string.network_failed));
            }
        };
    }

    /**
     * Copies details into the header, selects the favorite icon for any nonzero isaddtofavorite,
     * swaps in the first comment page and only then attaches the adapter.
     */
    private void initData(TopicBean.DataBean dataBean) {
        String content = dataBean.getContent();
        tv_content.setText(content);
        tv_title.setText(dataBean.getTitle());
        // Counts are shown as the server's strings; later handlers parse them back with
        // stringToInt unless they contain 万.
        tv_comment_num.setText(dataBean.getCommentcount());
        tv_zan_num.setText(dataBean.getDiggcount());
        iv_collect.setSelected(dataBean.getIsaddtofavorite() == 0 ? false : true);

        // The list field is replaced by the server's list, so anything held before is discarded.
        list = dataBean.getCommentlist().getDatalist();
        isContinue = dataBean.getCommentlist().isContinue();
        lv_topic.setAdapter(topicAdapter);

        // shareInfo stays null until here, which keeps the share click inert before the details
        // load.
        shareInfo = dataBean.getShareinfo();
    }

    /**
     * Inflates the header separately because it is not part of the activity layout that Butter
     * Knife binds, and is added to the list as a header view.
     */
    private void initHeadView() {
        headerView = getLayoutInflater().inflate(R.layout.item_topic_head, null);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        tv_comment_num = (TextView) headerView.findViewById(R.id.tv_comment_num);
        tv_zan_num = (TextView) headerView.findViewById(R.id.tv_zan_num);
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        btn_show = (ImageButton) headerView.findViewById(R.id.btn_show);
        // btn_show goes through this activity's onClick, which expands the topic text.
        btn_show.setOnClickListener(this);
    }

    /**
     * The annotation covers five activity views; rl_top, btn_show and btn_publish reach this
     * method through setOnClickListener(this) instead.
     */
    @OnClick({R.id.ll_back, R.id.rl_comment, R.id.rl_collect, R.id.rl_transpond,R.id.tv_topic_history})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:// 返回键
                finish();
                break;
            case R.id.rl_comment:// 评论
                // Commenting and collecting send a token, so guests are sent to login and the
                // action stops.
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(this);
                    return;
                }
                showPopupWindow();
                break;
            case R.id.rl_collect:// 收藏
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(this);
                    return;
                }
                // Ignored until details load, since httpCollect reads the current favorite flag
                // from dataBean.
                if (dataBean != null)
                    httpCollect(id);
                break;
            case R.id.rl_transpond:// 分享
                if (shareInfo != null)
                    share();
                break;
            // rl_top belongs to the comment popup; tapping it closes the popup.
            case R.id.rl_top:
                closePopupWindow();
                break;
            case R.id.tv_topic_history://更多往期专题
                MobclickAgent.onEvent(this, "topicpage_alltopicbuttonclick");
                Intent intent=new Intent(this,TopicListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_show:
                btn_show.setVisibility(View.GONE);
                // Raising the limit to 100 lines expands the text, and hiding the button means it
                // cannot be tapped again.
                tv_content.setMaxLines(100);
                break;
            case R.id.btn_publish:
                if (!Utils.isLongFastDoubleClick()) {
                    String comment = et_comment.getText().toString().trim();
                    // Length is checked on the trimmed text, so a comment needs 5 to 500
                    // characters; for example "abcd" padded with spaces is still refused as 4.
                    if (comment.length() < 5) {
                        showToast("最少输入5个字哦~");
                    } else if (comment.length() > 500)
                        showToast("最多输入500字哦~");
                    else {
                        // The popup closes right after queuing, before the server answers; the
                        // next open inflates a new, empty input.
                        httpAddComment(comment);
                        closePopupWindow();
                    }
                }
                break;
        }
    }

    /**
     * Posts a new comment whose content is URL-encoded as UTF-8 before it is signed and sent.
     */
    private void httpAddComment(String content) {
        String encode = "";
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The token is read without a login check; the only caller is publish in the popup, which
        // onClick opens only for logged-in users.
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        try {
            // Java always supports UTF-8, so the catch path that leaves encode empty is not
            // expected to run.
            encode = URLEncoder.encode(content, "UTF-8");
            LogUtils.logErro("kktest", "encode" + encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("content", encode);
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("discussion/comment/add",
                params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<AddCommentlistBean> gsonRequest = new GsonRequestPost<AddCommentlistBean>(
                UrlBuilder.setUrl("discussion/comment/add"), params, AddCommentlistBean.class, new Response.Listener<AddCommentlistBean>() {

            @Override
            public void onResponse(AddCommentlistBean response) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                if (response.code == 0) {
                    //评论数
                    String comment = tv_comment_num.getText().toString();
                    // Counts containing 万 are abbreviated and cannot be parsed, so they are left
                    // unchanged; otherwise "12" becomes "13".
                    if (!comment.contains("万")) {
                        tv_comment_num.setText(stringToInt(comment) + 1 + "");
                    }
                    // Inserted at index 0 so the new comment shows directly under the header.
                    list.add(0,response.getData());
                    topicAdapter.notifyDataSetChanged();
                    // popup == 1 on the returned comment opens the score dialog with
                    // integralcount.
                    if (response.getData().popup == 1) {
                        showScoreDialog(response.getData().integralcount+"");
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(TopicActivity.this, 2);
                } else
                    showToast(response.message);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                showToast(getString(R.string.network_failed));
            }
        });
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this,rl_layout);
    }
    /**
     * 积分对话框
     */
    public void showScoreDialog(String score) {
        // Builds a cancelable dialog showing score; its positive button opens
        // CartoonAllSubjectActivity without finishing this activity.
        new AlertScoreDialog(this).builder().setTitle("任务完成")
                .setContent(getResources().getString(R.string.dialog_content))
                .isShowLine(false).setGotext("立即兑换").setImg(R.drawable.score_bg).setNum(score)
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(TopicActivity.this, CartoonAllSubjectActivity.class);
                        startActivity(intent);
                    }
                }).setCancelable(true).show();
    }

    /**
     * 收藏
     */
    private void httpCollect(long id) {
        // Toggles the favorite: the endpoint is chosen from the current flag, add when it is 0 and
        // cancel otherwise.
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));
        // The flag is read here only to pick the URL; the response handler reads dataBean again to
        // decide which way to flip.
        int isaddtofavorite = dataBean.getIsaddtofavorite();
        String url = UrlBuilder.getInstance().showUrl(isaddtofavorite == 0 ? "discussion/favorite/add" : "discussion/favorite/cancel",
                params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(
                UrlBuilder.setUrl(isaddtofavorite == 0 ? "discussion/favorite/add" : "discussion/favorite/cancel"), BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {

            @Override
            public void onResponse(BaseStringBean response) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                if (response.code == 0) {
                    // Example: with flag 0 the add endpoint was called, so success selects the
                    // icon and sets the flag to 1, and the next tap calls cancel.
                    if (dataBean.getIsaddtofavorite() == 0) {
                        iv_collect.setSelected(true);
                        dataBean.setIsaddtofavorite(1);
                    } else {
                        iv_collect.setSelected(false);
                        dataBean.setIsaddtofavorite(0);
                    }
                    showToast(response.message);
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(TopicActivity.this, 2);
                } else
                    showToast(response.message);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                showToast(getString(R.string.network_failed));
            }
        }, params
        );
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this,rl_layout);
    }
    /**
     * 显示评论对话框
     */
    public void showPopupWindow() {
        // Inflates a new popup view on every call and wires rl_top and btn_publish to this
        // activity's onClick.
        View popView = LayoutInflater.from(this).inflate(
                R.layout.popup_commit, null);
        popView.findViewById(R.id.rl_top).setOnClickListener(
                this);

        popView.findViewById(R.id.btn_publish).setOnClickListener(this);// 发布
        et_comment = (EditText) popView.findViewById(R.id.et_comment);

        // A window is built only when none exists; since closing resets the field, normally each
        // opening builds a new one.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            // A background drawable is set so outside touches and the back key can dismiss the
            // focusable popup on older platforms.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // ADJUST_RESIZE lets the popup shrink above the soft keyboard instead of being covered
            // by it.
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow = null;
                }
            });
            ViewUtils.focusView(et_comment);

            // The keyboard is requested after 100 ms on a Timer thread, giving the window time to
            // show and the input time to take focus.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputManager = (InputMethodManager) et_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_comment, 0);
                }
            }, 100);
        }
        // Anchored at the bottom; with MATCH_PARENT sizes the popup covers the whole screen.
        popupWindow.showAtLocation(popView, Gravity.BOTTOM, 0, 0);
    }
    /**
     * 关闭评论对话框
     */
    public void closePopupWindow() {
        // The field is nulled here as well as in the dismiss listener, so a later showPopupWindow
        // builds a new window.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
    /**
     * 分享
     */
    private void share() {
        // The share link is passed through ShareUtils.setHref before use; title, description and
        // thumbnail come straight from shareInfo.
        String href = ShareUtils.setHref(shareInfo.getHref());

        UMWeb web = new UMWeb(href);
        web.setTitle(shareInfo.getTitle());
        web.setDescription(shareInfo.getDescription());

        web.setThumb(new UMImage(this, shareInfo.getImageurl()));

        ShareUtils.show(rl_layout, this, 0, web);
    }

    @Override
    public void loadMore() {
        // A page is requested only while isContinue holds; otherwise the footer shows the end
        // message and nothing is sent.
        if (isContinue) {
            lv_topic.setText("正在努力加载中");
            httpLoadData();
        } else {
            lv_topic.finishLoad("已经到底了，别划了~");
        }
    }
    /**
     * Fetches page currentCount with 10 comments per page and appends it; no overlay is shown, the
     * list footer tracks progress instead.
     */
    private void httpLoadData() {
        // When getAPNType returns -1 the method returns before any request is built.
        if (CheckNetUtils.getAPNType(this) == -1) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin())
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("pageindex", currentCount + "");
        params.put("pagesize", "10");
        params.put("id", "" + id);
        params.put("sign", SignUtil.getFialSign(params));
        LogUtils.logErro(TAG, UrlBuilder.getInstance().showUrl("discussion/comment/list", params));
        GsonRequestPost<LoadMoreCommentBean> gsonRequest = new GsonRequestPost<LoadMoreCommentBean>(UrlBuilder.setUrl("discussion/comment/list"), params, LoadMoreCommentBean.class, new Response.Listener<LoadMoreCommentBean>() {

            @Override
            public void onResponse(LoadMoreCommentBean response) {
                // onLoadComplete is posted 100 ms later through a Handler on the main thread
                // rather than called directly.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        lv_topic.onLoadComplete();
                    }
                }, 100);
                if (response.code == 0) {
                    // The index advances on any code-0 reply, even an empty one; after pages 2 and
                    // 3 the next request asks for 4.
                    currentCount++;
                    // isContinue changes only on non-empty pages, so an empty page keeps the
                    // previous value.
                    if (response.getData() != null && response.getData().getDatalist().size() != 0) {
                        isContinue = response.getData().isContinue();
                        list.addAll(response.getData().getDatalist());
                        topicAdapter.notifyDataSetChanged();
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(TopicActivity.this, 2);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                lv_topic.onLoadComplete();
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        });
        BaseApplication.AddRequestToQueue(gsonRequest);
    }
    /**
     * 删除评论
     */
    private void httpDelComment(final int position) {
        // Deletes the comment at position; on success the topic like total drops by that comment's
        // likes and the comment total by one.
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        // The listener captures position and uses it again on success to read the comment's likes
        // and remove it from list.
        params.put("id", list.get(position).getId() + "");
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("discussion/comment/delete",
                params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(
                UrlBuilder.setUrl("discussion/comment/delete"), params, BaseStringBean.class, new Response.Listener<BaseStringBean>() {

            @Override
            public void onResponse(BaseStringBean response) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                if (response.code == 0) {
                    String zan = tv_zan_num.getText().toString();
                    if (!zan.contains("万")) {
                        // Example: a topic total of "20" and a comment with "3" likes gives 17.
                        int num = stringToInt(zan) - stringToInt(list.get(position).getDiggcount());
                        //点赞数
                        tv_zan_num.setText(num + "");
                    }
                    //评论数
                    String comment = tv_comment_num.getText().toString();
                    if (!comment.contains("万")) {
                        tv_comment_num.setText((stringToInt(comment) - 1) + "");
                    }
                    list.remove(position);
                    topicAdapter.notifyDataSetChanged();
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(TopicActivity.this, 2);
                } else
                    showToast(response.message);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                showToast(getString(R.string.network_failed));
            }
        });
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this,rl_layout);
    }
    /**
     * 点赞
     */
    private void httpMakeZan(final int position) {
        // This reuses the commentlistBean field, which getView also assigns. The response handler
        // updates the bean captured here.
        commentlistBean = list.get(position);
        final CommentListBean zanBean = commentlistBean;
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The token is added only when logged in; whether a guest like succeeds is left to the
        // server's reply.
        if (BaseApplication.getInstance().isLogin())
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", commentlistBean.getId() + "");
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("discussion/comment/digg",
                params);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(
                UrlBuilder.setUrl("discussion/comment/digg"), params, BaseStringBean.class, new Response.Listener<BaseStringBean>() {

            @Override
            public void onResponse(BaseStringBean response) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                if (response.code == 0) {
                    zanBean.setIsdigg(1);
                    // Like counts are strings, so "4" is parsed and stored back as "5"; the header
                    // total then rises by one unless it contains 万.
                    zanBean.setDiggcount(stringToInt(zanBean.getDiggcount()) + 1 + "");
                    topicAdapter.notifyDataSetChanged();

                    String zan = tv_zan_num.getText().toString();
                    if (!zan.contains("万")) {
                        tv_zan_num.setText((stringToInt(zan) + 1) + "");
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(TopicActivity.this, 2);
                } else
                    showToast(response.message);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog,rl_layout);
                showToast(getString(R.string.network_failed));
            }
        });
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this,rl_layout);
    }

    /**
     * Renders list as comment rows, reusing convertView through ViewHolder tags; item ids are
     * simply positions.
     */
    public class TopicAdapter extends BaseAdapter {
        /**
         * holder and isSpread are scratch values kept as fields; each getView call overwrites
         * them.
         */
        ViewHolder holder;
        Boolean isSpread;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(TopicActivity.this, R.layout.item_topic, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            commentlistBean = list.get(position);
            holder.tv_name.setText(commentlistBean.getUsername());
            final String text = commentlistBean.getText();

            holder.tv_num.setText(commentlistBean.getDiggcount());
            // A comment with nonzero isdigg gets green count text and a selected iv_zan; 0 gives
            // grey and unselected.
            holder.tv_num.setTextColor(commentlistBean.getIsdigg() == 0 ? Color.parseColor("#8a8a8a") : Color.parseColor("#09bb07"));
            holder.iv_zan.setSelected(commentlistBean.getIsdigg() == 0 ? false : true);
            // The delete control is shown only for comments whose ismine is nonzero.
            holder.tv_del.setVisibility(commentlistBean.getIsmine() == 0 ? View.GONE : View.VISIBLE);

            ImageLoader.getInstance().displayImage(commentlistBean.getUserheadimageurl(), holder.iv_head, DisplayOptions.getOption());

            holder.tv_content.setText(text);

            // Recycled views are restyled from statusArray, so a row shows its own expanded state,
            // not the one its view last held.
            isSpread = statusArray.get(position, false);
            // Text over 100 characters starts collapsed to 4 lines with tv_show visible; a
            // 150-character comment stays at 4 lines until tv_show is tapped.
            if (text.length() > 100 && !isSpread) {
                holder.tv_show.setVisibility(View.VISIBLE);
                holder.tv_content.setMaxLines(4);
            } else {
                holder.tv_show.setVisibility(View.GONE);
                holder.tv_content.setMaxLines(100);
            }
            // Listeners are set again on every bind so they capture this position, not the one the
            // reused view first showed.
            holder.tv_show.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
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
                    // The like state is read from list at tap time; an already liked comment only
                    // gets a toast.
                    if (list.get(position).getIsdigg() != 0) {
                        showToast("你已经赞过啦~");
                    } else {
                        httpMakeZan(position);
                    }
                }
            });
            return convertView;
        }

        /**
         * Expanded flags keyed by row position; positions never set read as false.
         */
        private final SparseBooleanArray statusArray = new SparseBooleanArray();

        /**
         * Holds one row's views; the constructor fills them through the generated binding.
         */
        class ViewHolder {
            @BindView(R.id.iv_head)
            CircularImage iv_head;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_num)
            TextView tv_num;
            @BindView(R.id.tv_content)
            TextView tv_content;
            @BindView(R.id.tv_show)
            TextView tv_show;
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
    }

    /**
     * Integer.parseInt throws NumberFormatException on non-numeric text, so callers skip counts
     * containing 万 before parsing.
     */
    public int stringToInt(String str) {
        return Integer.parseInt(str);
    }
}
