/*
 * Shows one article's web page in a WebView and runs a native bottom bar for commenting on,
 * collecting, liking and sharing it. onCreate reads the article id, page href and caller tag from
 * the Intent and builds the views; loadData then loads the page with the font size and access
 * token and posts an "article/details" request whose response fills the counters and the
 * collect/like state. Bar taps store an endpoint in the shared action field and call connetNet,
 * whose response handler runs disposeAction to update counters and the local collection table. The
 * page calls back through JavaScriptInterface, registered as "kk", and receives results through
 * javascript: URLs. On back, the counters go to the caller as an activity result or as a
 * broadcast, depending on tag.
 */
package com.welvano.android.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddAttentionDocotor;
import com.welvano.android.bean.ArticleDetail;
import com.welvano.android.bean.ArticleDetailBean;
import com.welvano.android.bean.BaseIntBean;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.CommentBean;
import com.welvano.android.bean.NewCommentBean;
import com.welvano.android.db.DBCollection;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.WebViewUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.AlertScoreDialog;
import com.welvano.android.view.KeyboardLayout;
import com.welvano.android.view.PopupWindowView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this at the start of initView; listeners use it for toasts, dialogs and intents, so
     * initView must run before any request is sent.
     */
    private Context mContext;
    private LinearLayout ll_back;
    private TextView tv_comment_num;
    private LinearLayout ll_write_comment;
    private RelativeLayout rl_comment;
    private RelativeLayout rl_collect;
    private RelativeLayout rl_transpond;
    private RelativeLayout rl_zan;
    /**
     * Content container; made visible once details load, when offline, or on a server error, and
     * hidden by onReceivedError.
     */
    private RelativeLayout ll_Layout;
    /**
     * Hidden at the start of every loadData and shown by the WebView error callback together with
     * the reload button.
     */
    LinearLayout no_net_layout;
    /**
     * Progress overlay from ProgressDialogUtils.showDialog. Each request or page start overwrites
     * it, and each response, error or page finish closes whatever it currently holds.
     */
    private LinearLayout dialog;
    private WebView webView;
    private TextView tv_send;
    private ImageView iv_right;
    private PopupWindowView popupWindow;
    private ImageView iv_collect;
    private TextView tv_zan_num;
    private LinearLayout ll_bottom;
    private EditText et_content;
    private LinearLayout ll_input_comment;
    private TextView tv_transparent;
    private TextView tv_message_info;
    ImageView iv_imageview;
    Button btn_reload;
    /**
     * Root layout that reports keyboard show/hide; also passed as the parent for every progress
     * overlay.
     */
    private KeyboardLayout mainView;
    /**
     * Article id from the "articleId" extra, 0 when absent; sent as "id" with the details, collect
     * and like requests and the new comment.
     */
    private long id;
    /**
     * Endpoint path chosen by the collect or like tap; connetNet reads it to build the request,
     * and disposeAction reads it again when the response arrives.
     */
    private String action;
    /**
     * Whether the current user has collected this article; set from the details response and
     * flipped by disposeAction, it decides whether the next tap adds or cancels.
     */
    private boolean isCollect;
    /**
     * Paths passed to UrlBuilder.makeRequest; disposeAction compares action against these same
     * constants.
     */
    public static final String ACTION_COLLECT = "article/favorite/add";//收藏
    public static final String ACTION_COLLECT_NO = "article/favorite/cancel";//取消收藏
    public static final String ACTION_ZAN = "article/digg/add";//点赞
    public static final String ACTION_ZAN_NO = "article/digg/cancel";//取消点赞
    /**
     * Filled by a successful details response; share and disposeAction read its id, href, title,
     * image and description, so both need the details to have loaded first.
     */
    private ArticleDetail mArticleDetail;
    private boolean isZan;
    /**
     * Comment being replied to: AddComment from the page sets it, and the bottom-bar comment
     * button resets it to 0. It is sent as "commentid".
     */
    private long mCommentId;
    /**
     * Set by DeleteComment before the confirm dialog and read later by delComment and its
     * listener.
     */
    private long mDelCommentId;
    /**
     * "TAG" extra, 0 when absent; -1 makes back send the counters as a broadcast instead of an
     * activity result.
     */
    private int tag;
    /**
     * Broadcast action used when tag is -1; with a null name nothing is sent.
     */
    private String name;
    /**
     * Server count strings that may come abbreviated, for example with "w" or "万"; increments and
     * decrements skip such values because they are not plain integers.
     */
    private String favouritecount;
    private String readcount;
    private boolean isIntegral;
    /**
     * Set by the refresh event; on the offline path it skips restoring the saved font and
     * reloading the page, and loadData clears it there.
     */
    public boolean isfromRestart;
    /**
     * True from onCreate; the refresh event sets it false so later loadData calls only refetch the
     * details and leave the WebView page as it is.
     */
    private boolean isReload;
    /**
     * Set by the reload button; the offline path returns right after reloading the page, leaving
     * the current layout visibility unchanged.
     */
    private boolean isFromreload;

    /**
     * Page URL from the "href" extra; loadData appends parameters to it, and its host decides
     * which links stay inside the WebView.
     */
    String mHref;
    /**
     * From the "fromCartoonRank" extra; when true, onPause posts an EventBus string.
     */
    private Boolean mIsFromCartoonBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // Paired with unregister in onDestroy; the two @Subscribe methods below receive events
        // only between these calls.
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        isReload = true;
        id = getIntent().getLongExtra("articleId", 0);
        tag = getIntent().getIntExtra("TAG", 0);
        name = getIntent().getStringExtra("name");
        mHref = getIntent().getStringExtra("href");

        mIsFromCartoonBank = getIntent().getBooleanExtra("fromCartoonRank", false);
        // initView must come first: loadData uses webView, popupWindow, no_net_layout and
        // mContext, all assigned there.
        initView();
        loadData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.logErro("kktest", "javascript:bgmplay()");
        // Calls the page's global bgmplay; onPause calls bgmpause, so page playback follows the
        // activity's foreground state.
        webView.loadUrl("javascript:bgmplay()");
        MobclickAgent.onEvent(this, "articlepage");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logErro("kktest", "javascript:bgmpause()");
        webView.loadUrl("javascript:bgmpause()");
        // Posted on every pause while the flag is set, not only when the activity finishes.
        if (mIsFromCartoonBank) {
            EventBus.getDefault().post("fromCartoonRank");
        }
    }

    /**
     * Handles the "articledetail_refresh" string: the details are fetched again without reloading
     * the page, and isfromRestart keeps the offline path from reapplying the saved font.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (event.equals("articledetail_refresh")) {
            isReload = false;
            isfromRestart = true;
            loadData();
        }
    }

    /**
     * Forwards a follow result from elsewhere in the app to the page as FollowSucceed(type, id).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddAttentionDocotor event) {
        LogUtils.logErro("kktest", "javascript:FollowSucceed(" + event.getType() + "," + event.getId() + ")");
        webView.loadUrl("javascript:FollowSucceed(" + event.getType() + "," + event.getId() + ")");
    }

    @Override
    protected void onDestroy() {
        // The popup holds a window tied to this activity, so it is dismissed before the activity
        // goes away.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        // The WebView is torn down before EventBus unregisters, so no event can reach a destroyed
        // WebView through this activity.
        WebViewUtils.destoryWebView(webView);
        EventBus.getDefault().unregister(this);
        UMShareAPI.get(this).release();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back press: the current counters are handed to the caller before finishing, the same way
        // as the back button in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent();
            intent.putExtra("commentCount", tv_comment_num.getText().toString());
            intent.putExtra("zanCount", tv_zan_num.getText().toString());
            intent.putExtra("CollectCount", favouritecount);
            // The read count handed back counts this visit: null, "" or "0" become "1", "12"
            // becomes "13", and an abbreviated value such as "1.2w" is passed unchanged. The field
            // itself is changed, so each back handling adds one more.
            if (readcount == null || readcount.equals("") || readcount.equals("0")) {
                readcount = "1";
            } else if (readcount.indexOf("w") == -1 && readcount.indexOf("万") == -1) {
                int readNum = Integer.parseInt(readcount) + 1;
                readcount = readNum + "";
            }
            intent.putExtra("readCount", readcount);
            // With tag -1 the caller listens for a broadcast named by the "name" extra; otherwise
            // it is waiting for an activity result.
            if (tag == -1) {
                if (name != null) {
                    Intent intents = new Intent(name);
                    intents.putExtra("commentCount", tv_comment_num.getText().toString());
                    intents.putExtra("zanCount", tv_zan_num.getText().toString());
                    intents.putExtra("CollectCount", favouritecount);
                    intents.putExtra("readCount", readcount);
                    sendBroadcast(intents);
                }
            } else {
                this.setResult(RESULT_OK, intent);
            }
            finish();
        }
        // super still runs after finish, so default back handling follows the result set above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads the page and, when online, the article details. The page URL carries the font size and
     * access token without a signature; the details request uses default parameters plus a
     * signature.
     */
    private void loadData() {
        Map<String, String> param = new HashMap<>();
        if (BaseApplication.getInstance().isLogin()) {
            param.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // Reapplies the stored font size, which also saves it again and updates the popup
        // selection.
        String detailsFontSize = (String) SPUtils.getData(this, "fontSize", "small");
        setTextSize(detailsFontSize);
        no_net_layout.setVisibility(View.GONE);
        // A network type of -1 is taken as no connection.
        if (CheckNetUtils.getAPNType(mContext) == -1) {
            if (!isfromRestart) {
                // Offline, the font size saved by the last online load is used so the URL matches
                // what was last fetched, and the popup index is set from it: large 0, middle 1,
                // anything else 2.
                String orifontSize = (String) SPUtils.getData(this, "orifontSize", "small");
                param.put("fontsize", orifontSize);
                if (orifontSize.equals("large")) {
                    popupWindow.setSelect(0);
                } else if (orifontSize.equals("middle")) {
                    popupWindow.setSelect(1);
                } else {
                    popupWindow.setSelect(2);
                }
                String ss;
                // Picks the UrlBuilder method by whether mHref already has a query part, so the
                // parameters are joined with the right separator.
                if (mHref.contains("?")) {
                    ss = UrlBuilder.getInstance().getNetUrlAndParamsHasWenhao(mHref, param);
                } else {
                    ss = UrlBuilder.getInstance().getNetUrlAndParams(mHref, param);
                }

                if (isReload) {
                    webView.loadUrl(ss);
                }

                if (isFromreload) {
                    isFromreload = false;
                    return;
                }

                // Offline there are no details, so the content shows without the bottom bar.
                ll_Layout.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.GONE);
            }
            isfromRestart = false;
        } else {
            // Online, the current font size goes into the page URL and is then saved as
            // "orifontSize" for the offline path.
            param.put("fontsize", detailsFontSize);
            String ss;
            if (mHref.contains("?")) {
                ss = UrlBuilder.getInstance().getNetUrlAndParamsHasWenhao(mHref, param);
            } else {
                ss = UrlBuilder.getInstance().getNetUrlAndParams(mHref, param);
            }
            if (isReload) {
                webView.loadUrl(ss);
            }
            SPUtils.saveData(this, "orifontSize", detailsFontSize);
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }

            params.put("id", "" + id);
            // The signature is computed over every parameter already in the map, so it has to be
            // added last; any parameter added after it would not be covered.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<ArticleDetailBean> gsonRequest = new GsonRequestPost<ArticleDetailBean>(UrlBuilder.getInstance().makeRequest("article/details"), ArticleDetailBean.class, null,
                    LoadDataListener(), DataErrorListener(), params);

            BaseApplication.AddRequestToQueue(gsonRequest);
            // An overlay is shown only when dialog is null, so this request adds none if an
            // overlay reference from an earlier request or page start is still held.
            if (dialog == null) {
                dialog = ProgressDialogUtils.showDialog(mContext, mainView);
            }
        }
    }

    /**
     * Handles the details response: on code 0 it stores the article, broadcasts its read count,
     * and fills the counters and the collect/like state.
     */
    private Response.Listener<ArticleDetailBean> LoadDataListener() {
        return new Response.Listener<ArticleDetailBean>() {
            @Override
            public void onResponse(ArticleDetailBean response) {
                ProgressDialogUtils.Close(dialog, mainView);
                if (response.code == 0) {
                    mArticleDetail = response.data;
                    // Lets other screens update the read count shown for this article.
                    Intent intent = new Intent("com.welvano.android.action.refresh_readcount");
                    intent.putExtra("readCount", mArticleDetail.readcount);
                    sendBroadcast(intent);
                    // The comment count is kept as text because back returns it and later comment
                    // adds and deletes adjust it, while the count view stays hidden in both
                    // branches.
                    if (response.data.commentcount.equals("0")) {
                        tv_comment_num.setVisibility(View.GONE);
                        tv_comment_num.setText("0");
                    } else {
                        tv_comment_num.setVisibility(View.GONE);
                        tv_comment_num.setText(response.data.commentcount + "");

                    }

                    // The like count is shown only when it is not "0".
                    if (response.data.diggcount.equals("0")) {
                        tv_zan_num.setVisibility(View.GONE);
                    } else {
                        tv_zan_num.setVisibility(View.VISIBLE);
                        tv_zan_num.setText(response.data.diggcount + "");
                    }

                    // 0 means not collected or not liked; any other value counts as set.
                    isCollect = response.data.isaddtofavorite == 0 ? false : true;
                    isZan = (response.data.isdigg == 0) ? false : true;

                    iv_collect.setSelected(isCollect);
                    rl_zan.setSelected(isZan);

                    favouritecount = response.data.favouritecount;
                    readcount = response.data.readcount;
                    ll_Layout.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);

                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(mContext, 2);
                } else if (response.code == 99999) {
                    LogUtils.logErro("kktest", response.message);
                    ll_bottom.setVisibility(View.GONE);
                    iv_right.setVisibility(View.GONE);
                    ll_Layout.setVisibility(View.VISIBLE);
                } else {
                    ll_Layout.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.GONE);
                    ToastUtils.ShowShort(mContext, response.message);
                }
            }
        };
    }

    /**
     * Sends the collect or like request named by action for this article. Without a connection it
     * shows a toast, and without login it opens the login page and sends nothing.
     */
    private void connetNet() {
        if (CheckNetUtils.getAPNType(mContext) == -1) {
            ToastUtils.ShowShort(mContext, R.string.network_failed);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            } else {
                ShowLoginUtils.goLogin(this);
                return;
            }

            params.put("id", "" + id);
            params.put("sign", SignUtil.getFialSign(params));
            // The endpoint comes from action, so the caller must set action before calling.
            GsonRequestPost<BaseIntBean> gsonRequest = new GsonRequestPost<BaseIntBean>(UrlBuilder.getInstance().makeRequest(action), BaseIntBean.class, null,
                    connectNetListener(), DataErrorListener(), params);

            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(mContext, mainView);
        }
    }

    /**
     * On code 0, disposeAction updates local state first; a positive data value then opens the
     * points screen with the message and amount, while zero or less shows the message as a toast.
     */
    private Response.Listener<BaseIntBean> connectNetListener() {
        return new Response.Listener<BaseIntBean>() {
            @Override
            public void onResponse(BaseIntBean response) {
                ProgressDialogUtils.Close(dialog, mainView);
                if (response.code == 0) {
                    disposeAction();
                    LogUtils.logErro("kktest", response.data + "分数");
                    if (response.data > 0) {
                        isIntegral = true;
                        startActivity(new Intent(mContext, AddAttentionSuccessActivity.class).putExtra("msg", response.message).putExtra("integral", response.data + ""));
                    } else {
                        ToastUtils.ShowShort(mContext, response.message);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(mContext, 2);
                } else {
                    ToastUtils.ShowShort(mContext, response.message);
                }
            }
        };
    }

    /**
     * Applies a successful collect or like change locally, choosing the branch by action.
     * Collecting also writes a DBCollection row keyed by user id and article id, and cancelling
     * deletes matching rows.
     */
    private void disposeAction() {
        if (action.equals(ACTION_COLLECT)) {
            isCollect = true;
            iv_collect.setSelected(isCollect);
            DBCollection dbCollection = new DBCollection();
            dbCollection.userId = BaseApplication.getInstance().getUserId_2();
            dbCollection.dataid = mArticleDetail.id;
            dbCollection.href = mArticleDetail.href;
            dbCollection.title = mArticleDetail.title;
            dbCollection.save();
            // Collect count example: "" or "0" become "1", "41" becomes "42", and "1.2万" stays as
            // it is.
            if (favouritecount.equals("") || favouritecount.equals("0")) {
                favouritecount = "1";
            } else if (favouritecount.indexOf("w") == -1 && favouritecount.indexOf("万") == -1) {
                int favNum = Integer.parseInt(favouritecount) + 1;
                favouritecount = favNum + "";
            }
        } else if (action.equals(ACTION_COLLECT_NO)) {
            // Removes every row for this user and this article, so repeated saves are all cleared
            // together.
            new Delete().from(DBCollection.class).where("UserId=?  and DataId=?", Long.valueOf(BaseApplication.getInstance().getUserId_2()),
                    Long.valueOf(mArticleDetail.id)).execute();
            isCollect = false;
            iv_collect.setSelected(isCollect);
            // Cancel example: "1" becomes "0" and "42" becomes "41"; abbreviated values are left
            // unchanged.
            if (favouritecount.equals("1")) {
                favouritecount = "0";
            } else if (favouritecount.indexOf("w") == -1 && favouritecount.indexOf("万") == -1) {
                int favNum = Integer.parseInt(favouritecount) - 1;
                favouritecount = favNum + "";
            }
        } else if (action.equals(ACTION_ZAN)) {
            isZan = true;
            rl_zan.setSelected(isZan);
            // The like count is read from the label rather than a field: "" or "0" become "1" and
            // the label is shown, "5" becomes "6".
            String zan = tv_zan_num.getText().toString().trim();
            if (zan.equals("") || zan.equals("0")) {
                tv_zan_num.setText("1");
                tv_zan_num.setVisibility(View.VISIBLE);
            } else if (zan.indexOf("w") == -1 && zan.indexOf("万") == -1) {
                int zanNum = Integer.parseInt(zan) + 1;
                tv_zan_num.setText(zanNum + "");
            }
        } else if (action.equals(ACTION_ZAN_NO)) {
            isZan = false;
            rl_zan.setSelected(isZan);
            String zan = tv_zan_num.getText().toString().trim();
            // Unliking from "1" shows "0" and hides the label, matching how a zero count is shown
            // after loading.
            if (zan.equals("1")) {
                tv_zan_num.setText("0");
                tv_zan_num.setVisibility(View.GONE);
            } else if (zan.indexOf("w") == -1 && zan.indexOf("万") == -1) {
                int zanNum = Integer.parseInt(zan) - 1;
                tv_zan_num.setText(zanNum + "");
            }

        }
    }

    /**
     * Shared by the details, collect/like and comment requests: any Volley error closes the
     * overlay and shows the network-failure toast.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, mainView);
                ToastUtils.ShowShort(mContext, R.string.network_failed);
            }
        };
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initView() {
        mContext = this;
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // The title stays empty; the page itself carries the article title.
        tv_title.setText("");
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // The right header icon opens the font-size popup.
        iv_right.setImageResource(R.drawable.font_size);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(this);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

        ll_input_comment = (LinearLayout) findViewById(R.id.rl_input_comment);
        tv_transparent = (TextView) findViewById(R.id.tv_transparent);
        tv_transparent.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        // Send is enabled whenever the text is not empty, so whitespace alone enables it; the send
        // handler trims and rejects blank text.
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = s.toString();
                int length = string.length();
                if (length == 0) {
                    tv_send.setTextColor(ContextCompat.getColor(ArticleDetailActivity.this, R.color.gray));
                    tv_send.setEnabled(false);
                } else {
                    tv_send.setTextColor(ContextCompat.getColor(ArticleDetailActivity.this, R.color.kk_green));
                    tv_send.setEnabled(true);
                }
            }
        });
        // The watcher above refers to tv_send, which is assigned here; the watcher only runs on
        // later text changes, by which time it is set.
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        ll_Layout = (RelativeLayout) findViewById(R.id.ll_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        tv_message_info = (TextView) findViewById(R.id.tv_message_info);
        iv_imageview = (ImageView) findViewById(R.id.iv_imageview);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        // Reload marks isFromreload so the offline path stops right after reloading the page.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFromreload = true;
                loadData();
            }
        });
        tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
        tv_zan_num = (TextView) findViewById(R.id.tv_zan_num);
        ll_write_comment = (LinearLayout) findViewById(R.id.ll_write_comment);
        ll_write_comment.setOnClickListener(this);
        rl_comment = (RelativeLayout) findViewById(R.id.rl_comment);
        rl_comment.setOnClickListener(this);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        rl_collect.setOnClickListener(this);
        rl_transpond = (RelativeLayout) findViewById(R.id.rl_transpond);
        rl_transpond.setOnClickListener(this);
        rl_zan = (RelativeLayout) findViewById(R.id.rl_zan);
        rl_zan.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        WebViewUtils.setWebView(this, webView);
        // Page scripts can call the public @JavascriptInterface methods of this object as
        // kk.<method>.
        webView.addJavascriptInterface(new JavaScriptInterface(this), "kk");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Returning true in both branches stops the WebView from loading the link on its own.
            // Links whose host matches mHref's host, ignoring case, are loaded here through
            // loadUrl; links with another host or no host go to an external app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // 只有文章所在主机的页面在本页打开；别的网页交给系统浏览器，不让它们调用 kk 接口
                String host = Uri.parse(url).getHost();
                if (host != null && host.equalsIgnoreCase(Uri.parse(mHref).getHost())) {
                    webview.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // 没有能打开这个地址的应用时留在本页
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Every page start, including same-host link loads, replaces dialog with a new
                // overlay built on the application context.
                dialog = ProgressDialogUtils.showDialog(getApplicationContext(), mainView);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressDialogUtils.Close(dialog, mainView);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ProgressDialogUtils.Close(dialog, mainView);
                ll_Layout.setVisibility(View.GONE);
                ll_input_comment.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
                iv_imageview.setVisibility(View.VISIBLE);
                btn_reload.setVisibility(View.VISIBLE);
                tv_message_info.setText("没有网络，请稍候重试");
            }
        });
        // Item order fixes the index mapping used throughout: 0 large, 1 middle, 2 small, the same
        // as setTextSize and loadData use with setSelect.
        popupWindow = new PopupWindowView(this);
        popupWindow.addItem("最大");
        popupWindow.addItem("较大");
        popupWindow.addItem("标准");
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                switch (i) {
                    case 0:
                        setTextSize("large");
                        break;
                    case 1:
                        setTextSize("middle");
                        break;
                    case 2:
                        setTextSize("small");
                        break;
                }
                popupWindow.dismiss();
            }
        });

        mainView = (KeyboardLayout) findViewById(R.id.keyboardLayout1);
        // Keeps the comment input in step with the keyboard: shown and focusable while the
        // keyboard is up, hidden and unfocusable once it goes down.
        mainView.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case -2: // keyboard hidden
                        if (ll_input_comment.getVisibility() == View.VISIBLE) {
                            ll_input_comment.setVisibility(View.GONE);
                            et_content.setFocusable(false);
                            et_content.setFocusableInTouchMode(false);
                            et_content.requestFocus();
                        }
                        break;
                    case -3: // keyboard shown
                        if (ll_input_comment.getVisibility() == View.GONE) {
                            ll_input_comment.setVisibility(View.VISIBLE);
                            et_content.setFocusable(true);
                            et_content.setFocusableInTouchMode(true);
                            et_content.requestFocus();
                        }
                        break;
                }
            }
        });
    }

    /**
     * Posts a new comment or reply for this article. The text goes as "content" and the reply
     * target as "commentid", 0 meaning a top-level comment.
     */
    private void comment(String comment) {
        if (CheckNetUtils.getAPNType(mContext) == -1) {
            ToastUtils.ShowShort(mContext, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // Without login it opens the login page; the request below is still built and sent,
            // without an accesstoken.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            } else {
                ShowLoginUtils.goLogin(mContext);
            }

            params.put("id", "" + id);
            params.put("commentid", "" + mCommentId);
            params.put("content", comment);
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<NewCommentBean> columnArticleRequest = new GsonRequestPost<NewCommentBean>(UrlBuilder.getInstance().makeRequest("article/comment/add"), NewCommentBean.class, null,
                    commentListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(columnArticleRequest);

            dialog = ProgressDialogUtils.showDialog(mContext, mainView);
        }
    }

    /**
     * On code 0 the keyboard and input are closed, the new comment is appended in the page, and
     * the hidden comment count is raised: "" or "0" become "1", "8" becomes "9", abbreviated
     * values stay.
     */
    private Response.Listener<NewCommentBean> commentListener() {
        return new Response.Listener<NewCommentBean>() {
            @Override
            public void onResponse(NewCommentBean response) {
                ProgressDialogUtils.Close(dialog, mainView);
                if (response.code == 0) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    ll_input_comment.setVisibility(View.GONE);
                    et_content.setText("");
                    CommentBean bean = response.data.comment;
                    // Text fields go through jsString so quotes or special characters in a name or
                    // comment cannot break the script; ids and createtime are inserted as bare
                    // numbers.
                    webView.loadUrl("javascript:AppendComent(" + bean.id + "," + bean.userid + "," + jsString(bean.username) + "," + jsString(bean.userheadimageurl) + "," + jsString(bean.text) + "," + bean.createtime + ")");
                    String comment = tv_comment_num.getText().toString().trim();
                    if (comment.equals("") || comment.equals("0")) {
                        tv_comment_num.setText("1");
                        tv_comment_num.setVisibility(View.GONE);
                    } else if (comment.indexOf("w") == -1 && comment.indexOf("万") == -1) {
                        int commentNum = Integer.parseInt(comment) + 1;
                        tv_comment_num.setText(commentNum + "");
                    }
                    // popup equal to 1 shows the points dialog with integralcount; a positive
                    // score separately opens the points screen, otherwise the message shows as a
                    // toast.
                    if (response.data.popup == 1) {
                        showScoreDialog("" + response.data.integralcount);//显示获取积分弹框
                    }
                    if (response.data.score > 0) {
                        isIntegral = true;
                        startActivity(new Intent(mContext, AddAttentionSuccessActivity.class).putExtra("msg", response.message).putExtra("integral", response.data.score + ""));
                    } else {
                        ToastUtils.ShowShort(mContext, response.message);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(mContext, 2);
                } else {
                    ToastUtils.ShowShort(mContext, response.message);
                }
            }
        };
    }

    /**
     * 放进 javascript: 地址的字符串：加引号并转义，% 也转义（地址里的 %xx 在执行前会被解码）
     */
    private static String jsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * Shows the task-complete dialog with the given score text; its positive button opens
     * CartoonAllSubjectActivity, and the dialog can be cancelled.
     */
    public void showScoreDialog(String score) {
        new AlertScoreDialog(this).builder().setTitle("任务完成")
                .setContent(getResources().getString(R.string.dialog_content))
                .isShowLine(false)
                .setGotext("立即兑换")
                .setImg(R.drawable.score_bg)
                .setNum(score)
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ArticleDetailActivity.this, CartoonAllSubjectActivity.class));
                    }
                }).setCancelable(true).show();
    }

    /**
     * 设置字体大小
     */
    private void setTextSize(String fontsize) {
        // The chosen size is saved first so the next loadData sends it in the page URL; the page
        // is also told right away through SetFontSize.
        SPUtils.saveData(this, "fontSize", fontsize);
        webView.loadUrl("javascript:SetFontSize('" + fontsize + "')");
        // Any value other than "large" or "middle" selects index 2, the "标准" item.
        if (fontsize.equals("large")) {
            popupWindow.setSelect(0);
        } else if (fontsize.equals("middle")) {
            popupWindow.setSelect(1);
        } else {
            popupWindow.setSelect(2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same handoff as the back key in onKeyDown: counters go to the caller as a broadcast
            // when tag is -1 or as the activity result otherwise, and the read count is raised by
            // one first.
            case R.id.ll_back:
                Intent intent = new Intent();
                intent.putExtra("commentCount", tv_comment_num.getText().toString());
                intent.putExtra("zanCount", tv_zan_num.getText().toString());
                intent.putExtra("CollectCount", favouritecount);
                if (readcount == null || readcount.equals("") || readcount.equals("0")) {
                    readcount = "1";
                } else if (readcount.indexOf("w") == -1 && readcount.indexOf("万") == -1) {
                    int readNum = Integer.parseInt(readcount) + 1;
                    readcount = readNum + "";
                }
                intent.putExtra("readCount", readcount);
                if (tag == -1) {
                    if (name != null) {
                        Intent intents = new Intent(name);
                        intents.putExtra("commentCount", tv_comment_num.getText().toString());
                        intents.putExtra("zanCount", tv_zan_num.getText().toString());
                        intents.putExtra("CollectCount", favouritecount);
                        intents.putExtra("readCount", readcount);
                        sendBroadcast(intents);
                    }
                } else {
                    this.setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.tv_send:
                String comment = et_content.getText().toString().trim();
                // Taps are ignored while a progress overlay is showing or when they come too
                // quickly after the last one, which keeps a comment from being posted twice.
                if (!ProgressDialogUtils.isShow() && !Utils.isLongFastDoubleClick()) {
                    if (comment.equals("")) {
                        ToastUtils.ShowShort(mContext, "请输入内容");
                        return;
                    }
                    comment(comment);
                    if (ll_input_comment.getVisibility() == View.VISIBLE) {
                        ll_input_comment.setVisibility(View.GONE);
                        et_content.setFocusable(false);
                        et_content.setFocusableInTouchMode(false);
                        et_content.requestFocus();
                    }
                }
                break;
            case R.id.rl_comment:
                LogUtils.logErro("kktest", "articlepage_writecommentbuttonclick");
                MobclickAgent.onEvent(this, "articlepage_writecommentbuttonclick");
                MobclickAgent.onEvent(this, "article_comment");
                if (BaseApplication.getInstance().isLogin()) {
                    ll_input_comment.setVisibility(View.VISIBLE);
                    et_content.setFocusable(true);
                    et_content.setFocusableInTouchMode(true);
                    et_content.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(et_content, 0);
                    // Resetting the reply target makes a bottom-bar comment top-level even if the
                    // page earlier opened a reply through AddComment.
                    mCommentId = 0;
                } else {
                    ShowLoginUtils.goLogin(this);
                }
                break;
            case R.id.rl_collect:
                LogUtils.logErro("kktest", "articlepage_collecticonbuttonclick");
                MobclickAgent.onEvent(this, "articlepage_collecticonbuttonclick");
                MobclickAgent.onEvent(this, "article_collect");
                // The tap sends the opposite of the current state: if the article is already
                // collected, the cancel endpoint is used.
                action = isCollect ? ACTION_COLLECT_NO : ACTION_COLLECT;
                connetNet();
                break;
            case R.id.rl_transpond:
                LogUtils.logErro("kktest", "articlepage_shareicondoctorareabuttonclick");
                MobclickAgent.onEvent(this, "articlepage_shareicondoctorareabuttonclick");
                MobclickAgent.onEvent(this, "article_share");
                // Sharing needs a connection and reads mArticleDetail, so it relies on the details
                // having loaded.
                if (CheckNetUtils.getAPNType(mContext) == -1) {
                    ToastUtils.ShowShort(mContext, R.string.nonetwork);
                } else {
                    share();
                }
                break;
            case R.id.rl_zan:
                LogUtils.logErro("kktest", "articlepage_agreeicondoctorareabuttonclick");
                MobclickAgent.onEvent(this, "articlepage_agreeicondoctorareabuttonclick");
                action = isZan ? ACTION_ZAN_NO : ACTION_ZAN;
                connetNet();
                break;
            // Tapping the transparent overlay closes the keyboard and the comment input when
            // logged in; otherwise it opens login.
            case R.id.tv_transparent:
                if (BaseApplication.getInstance().isLogin()) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    ll_input_comment.setVisibility(View.GONE);

                } else {
                    ShowLoginUtils.goLogin(this);
                }
                break;

            case R.id.iv_right:
                MobclickAgent.onEvent(this, "articlepage_fontsettingbuttonclick");
                MobclickAgent.onEvent(this, "article_ziti");
                popupWindow.showAsDown(iv_right);
                break;
        }
    }

    /**
     * Builds a web share item from the loaded article's href, passed through ShareUtils.setHref,
     * with its title, thumbnail and description, then opens the share panel anchored on ll_back
     * with the article id.
     */
    private void share() {
        String href = ShareUtils.setHref(mArticleDetail.href);
        UMWeb web = new UMWeb(href);
        web.setTitle(mArticleDetail.title);//标题
        web.setThumb(new UMImage(this, mArticleDetail.imageurl));  //缩略图
        web.setDescription(mArticleDetail.description);//描述
        ShareUtils.show(ll_back, this, 0, web, 1, id);
    }


    public class JavaScriptInterface {

        private static final String ATTENTION = "mp/follow/add";
        private static final String ATTENTION_CANCEL = "mp/follow/cancel";
        /**
         * Endpoint and doctor id of the last Follow call; addAttentionListener reads them again to
         * choose the page callback. This action is separate from the activity's action field.
         */
        private String action;
        private long doctorId;
        Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * isAttention 0 sends the cancel endpoint and any other value sends follow; both values
         * are stored before the UI thread runs addAttention.
         */
        @JavascriptInterface
        public void Follow(int isAttention, long doctorid) {
            doctorId = doctorid;
            action = isAttention == 0 ? ATTENTION_CANCEL : ATTENTION;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addAttention(action, doctorId);
                }
            });
        }

        /**
         * Opens search with the keyword the page passed and position 0.
         */
        @JavascriptInterface
        public void GoToSearch(String key) {
            MobclickAgent.onEvent(ArticleDetailActivity.this, "articlepage_articlekeywordsclick");
            Intent intents = new Intent(ArticleDetailActivity.this, NewSearchActivity.class);
            intents.putExtra("key", key);
            intents.putExtra("position", 0);
            ArticleDetailActivity.this.startActivity(intents);
        }

        /**
         * Recommended articles open in NewArticleDetailsActivity, not in this activity, with the
         * same "articleId" and "href" extras.
         */
        @JavascriptInterface
        public void GoToArticle(long id, String href) {
            MobclickAgent.onEvent(ArticleDetailActivity.this, "articlepage_recommendarticleclick");
            Intent intents = new Intent(ArticleDetailActivity.this,
                    NewArticleDetailsActivity.class);
            intents.putExtra("articleId", id);
            intents.putExtra("href", href);
            ArticleDetailActivity.this.startActivity(intents);
        }

        /**
         * 跳转到文章评论列表
         */
        @JavascriptInterface
        public void GoToArticleCommentList(long id) {
            MobclickAgent.onEvent(ArticleDetailActivity.this,
                    "articlepage_commenticonbuttonclick");
            Intent intents = new Intent(ArticleDetailActivity.this,
                    ArticleCommentListActivity.class);
            intents.putExtra("id", id);
            ArticleDetailActivity.this.startActivity(intents);
        }

        /**
         * Opens a case in the same screen as GoToArticle, passing caseId as the article id.
         */
        @JavascriptInterface
        public void GoToCase(long caseId, String url) {
            startActivity(new Intent(context, NewArticleDetailsActivity.class).putExtra("articleId", caseId).putExtra("href", url));
        }

        /**
         * needpay 0 opens DoctorHomeActivity; any other value opens ColumnWebActivity with the
         * same id.
         */
        @JavascriptInterface
        public void GoToMP(long doctorid, int needpay) {
            LogUtils.logErro("kktest", "articlepage_doctorareabuttonclick");
            MobclickAgent.onEvent(ArticleDetailActivity.this, "articlepage_doctorareabuttonclick");
            isIntegral = false;
            if (needpay == 0) {
                startActivity(new Intent(context, DoctorHomeActivity.class).putExtra("id", doctorid));
            } else {
                startActivity(new Intent(context, ColumnWebActivity.class).putExtra("id", doctorid));
            }
        }

        @JavascriptInterface
        public void GoToMPMsg(long doctorid) {
            LogUtils.logErro("kktest", "articlepage_doctorareabuttonclick");
            MobclickAgent.onEvent(ArticleDetailActivity.this, "articlepage_doctorareabuttonclick");
            isIntegral = false;
            Intent intent = new Intent(context, DoctorHomeActivity.class);
            intent.putExtra("id", doctorid);
            startActivity(intent);
        }

        /**
         * The id is stored before the confirm dialog because delComment and its listener read
         * mDelCommentId instead of taking a parameter; the negative button just closes the dialog.
         */
        @JavascriptInterface
        public void DeleteComment(final long commentId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BaseApplication.getInstance().isLogin()) {
                        mDelCommentId = commentId;
                        new AlertDialog(ArticleDetailActivity.this).builder()
                                .setMsg("\n确定删除此条评论？\n").setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        delComment();
                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else {
                        ShowLoginUtils.goLogin(context);
                    }
                }
            });
        }

        /**
         * The reply target is set on the calling thread before the UI work runs, and it stays set
         * until the bottom-bar comment button resets it to 0.
         */
        @JavascriptInterface
        public void AddComment(long commentId) {

            mCommentId = commentId;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (BaseApplication.getInstance().isLogin()) {
                        ll_input_comment.setVisibility(View.VISIBLE);
                        et_content.setFocusable(true);
                        et_content.setFocusableInTouchMode(true);
                        et_content.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) et_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(et_content, 0);
                    } else {
                        ShowLoginUtils.goLogin(context);
                    }

                }
            });
        }

        /**
         * Posts "article/comment/delete" for mDelCommentId. Without login it opens the login page
         * and still sends the request without a token.
         */
        private void delComment() {
            if (CheckNetUtils.getAPNType(context) == -1) {
                ToastUtils.ShowShort(context, R.string.network_failed);
            } else {
                Map<String, String> params = new HashMap<>();
                params.putAll(UrlBuilder.getInstance().getDefaultParams());
                if (BaseApplication.getInstance().isLogin()) {
                    params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                } else {
                    ShowLoginUtils.goLogin(context);
                }

                params.put("id", "" + mDelCommentId);
                params.put("sign", SignUtil.getFialSign(params));
                GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("article/comment/delete"), BaseItem.class, null,
                        delCommentListener(), DataErrorListener(), params);

                BaseApplication.AddRequestToQueue(gsonRequest);
                dialog = ProgressDialogUtils.showDialog(context, mainView);
            }
        }

        private Response.Listener<BaseItem> delCommentListener() {
            return new Response.Listener<BaseItem>() {
                @Override
                public void onResponse(BaseItem response) {
                    // On success the page removes the comment through DeleteCommentSucceed, and
                    // the hidden count goes down: "1" becomes "0", "7" becomes "6", and
                    // abbreviated values stay.
                    ProgressDialogUtils.Close(dialog, mainView);
                    if (response.code == 0) {
                        webView.loadUrl("javascript:DeleteCommentSucceed(" + mDelCommentId + ")");
                        String comment = tv_comment_num.getText().toString().trim();
                        if (comment.equals("1")) {
                            tv_comment_num.setText("0");
                            tv_comment_num.setVisibility(View.GONE);
                        } else if (comment.indexOf("w") == -1 && comment.indexOf("万") == -1) {
                            int commentNum = Integer.parseInt(comment) - 1;
                            tv_comment_num.setText(commentNum + "");
                        }
                        ToastUtils.ShowShort(ArticleDetailActivity.this, response.message);
                    } else if (response.code == 10001 || response.code == 10002) {
                        ShowLoginUtils.showLogin(ArticleDetailActivity.this, 2);
                    } else {
                        ToastUtils.ShowShort(ArticleDetailActivity.this, response.message);
                    }

                }
            };
        }

        /**
         * Sends follow or unfollow for the doctor id. The token is added only when logged in, and
         * no login page is opened here.
         */
        private void addAttention(String action, long doctorId) {
            if (CheckNetUtils.getAPNType(context) == -1) {
                ToastUtils.ShowShort(context, R.string.nonetwork);
            } else {
                Map<String, String> params = new HashMap<>();
                params.putAll(UrlBuilder.getInstance().getDefaultParams());
                if (BaseApplication.getInstance().isLogin()) {
                    params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                }
                params.put("id", "" + doctorId);
                params.put("sign", SignUtil.getFialSign(params));
                GsonRequestPost<BaseIntBean> gsonRequest = new GsonRequestPost<BaseIntBean>(UrlBuilder.getInstance().makeRequest(action), BaseIntBean.class, null,
                        addAttentionListener(), DataErrorListener(), params);

                BaseApplication.AddRequestToQueue(gsonRequest);
                dialog = ProgressDialogUtils.showDialog(context, mainView);
            }
        }

        private Response.Listener<BaseIntBean> addAttentionListener() {
            return new Response.Listener<BaseIntBean>() {
                @Override
                public void onResponse(BaseIntBean response) {
                    ProgressDialogUtils.Close(dialog, mainView);
                    if (response.code == 0) {
                        // The page callback follows the stored action: 1 after a follow, 0 after
                        // an unfollow. A follow that returns positive data also opens the points
                        // screen; either way, a home-page refresh string is posted.
                        if (action.equals(ATTENTION)) {
                            webView.loadUrl("javascript:FollowSucceed(1," + doctorId + ")");
                            if (response.data > 0) {
                                startActivity(new Intent(mContext, AddAttentionSuccessActivity.class).putExtra("msg", response.message).putExtra("integral", response.data + ""));
                            }
                        } else if (action.equals(ATTENTION_CANCEL)) {
                            webView.loadUrl("javascript:FollowSucceed(0," + doctorId + ")");
                        }
                        EventBus.getDefault().post("homepagefragment_refresh");
                    } else if (response.code == 10001 || response.code == 10002) {
                        ShowLoginUtils.showLogin(ArticleDetailActivity.this, 2);
                    } else {
                        ToastUtils.ShowShort(ArticleDetailActivity.this, response.message);
                    }

                }
            };
        }

        /**
         * Within this class this replaces the activity's DataErrorListener: it closes the overlay
         * and shows the network-failure toast using the activity as context.
         */
        private Response.ErrorListener DataErrorListener() {
            return new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ProgressDialogUtils.Close(dialog, mainView);
                    ToastUtils.ShowShort(ArticleDetailActivity.this, R.string.network_failed);

                }
            };
        }
    }
}
