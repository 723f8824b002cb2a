/*
 * Shows one article in a WebView and lets the reader change its text size, open comments, favorite
 * it, share it, and open a related case. onCreate wires the views, then ShowContent reads the Item
 * passed under VALUE, loads its page and creates the Volley queue before loadData asks the server
 * for the favorite flag and case id. Those results are kept in whileSave and caseid, which
 * doFavorite and the about-case button read later. A guest tapping favorite, or a response with
 * code 4, brings up a login popup that is remembered in _popupWindow. The static isRefresh flag,
 * reset to 0 in onCreate, makes onResume close that popup and reload when it equals 1.
 */
package com.welvano.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.Utils;
import com.welvano.data.CollectBean;
import com.welvano.data.Item;
import com.welvano.data.SaveData;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @describe 页面显示-文章详情页
 */
public class ArticleDetailsActivity extends Activity implements
        View.OnClickListener {

    /**
     * 隐藏布局
     */
    private LinearLayout llSetting;
    /**
     * Toolbar buttons; initView points each one at this activity, and onClick routes by view id.
     */
    private ImageView ivBack, ivFont, ivCommed, ivCollect, ivShare,
            ivAboutCase;
    /**
     * Supplies the login state plus the user id and access token sent with the info and favorite
     * requests.
     */
    private AppContext app;
    private WebView webView;
    /**
     * Latest login popup, recorded by LoginBtnListener's constructor and dismissed by onResume
     * when isRefresh is 1.
     */
    private PopupWindow _popupWindow;
    /**
     * Kept after initView so FontSet can change the text size of the loaded page later.
     */
    private WebSettings webSettings;
    /**
     * Whether the server reports this article as favorited by the current user; set from
     * loadData's response, flipped after each successful favorite request, and it picks the type
     * doFavorite sends (2 when true, 1 when false).
     */
    private boolean whileSave;
    private boolean isLoadComplete = false;
    /**
     * Options of the font popup, reassigned on every showFontSizePopUp call so
     * FontBtnClickListener recolors the views of the popup currently open.
     */
    private TextView font_small, font_default, font_bigger, font_large;
    /**
     * Created in ShowContent, so loadData and doFavorite can only run after it; stopped in
     * onDestroy.
     */
    private RequestQueue mRequestQueue;
    /**
     * Article received under VALUE; its id, href, summary, title and imgurl feed the requests, the
     * page load and every share payload.
     */
    private Item item;
    private Item mItem;
    /**
     * Extras key for the Item, used both when reading it here and when passing it on to
     * CommentActivity.
     */
    public static final String VALUE = "value";
    /**
     * Related case id from the server; 0 hides the about-case button.
     */
    long caseid = 0;
    /**
     * Article id as text, sent to SolutionsCaseActivity as articleId.
     */
    String cartoonId = "";
    /**
     * Static, so it is shared by every instance and can be set from another screen; onCreate
     * resets it to 0.
     */
    public static int isRefresh = 0;
    /**
     * Shown in place of the WebView after a page load error.
     */
    private ImageView iv_bg;
    /**
     * Container handed to ShowLoginUtils.showLogin when the info request answers with code 4.
     */
    private LinearLayout ll_layout;

    /**
     * Share controller that showShare configures and onActivityResult uses to finish single
     * sign-on for the share platforms.
     */
    final UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        // initView must run first: ShowContent loads into webView and loadData updates ivCollect.
        initView();
        ShowContent();
        isRefresh = 0;
    }

    @SuppressLint("NewApi")
    private void initView() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);

        if (app == null)
            app = (AppContext) getApplication();
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivFont = (ImageView) findViewById(R.id.iv_fontsize);
        ivCommed = (ImageView) findViewById(R.id.iv_comment);
        ivCollect = (ImageView) findViewById(R.id.iv_collect);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivAboutCase = (ImageView) findViewById(R.id.iv_about_case);

        llSetting = (LinearLayout) findViewById(R.id.ll_setting);

        webView = (WebView) findViewById(R.id.webview);

        // A plain WebChromeClient.
        webView.setWebChromeClient(new WebChromeClient());
        ivBack.setOnClickListener(this);
        ivFont.setOnClickListener(this);
        ivCommed.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivAboutCase.setOnClickListener(this);

        webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        // JavaScript is on so the article page's own scripts run.
        webSettings.setJavaScriptEnabled(true);
        webView.setBackgroundColor(0); // 设置背景色
        webSettings.setSupportZoom(true); // 支持缩放
        // Together with the overview mode below, the page is laid out at its full width and then
        // scaled down to fit the screen.
        webSettings.setUseWideViewPort(true); // 关键点

        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // Every link opens inside this WebView: the client loads the url itself and returns true,
        // so no outside browser is started.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // On a load error the page is swapped for iv_bg; no code in this class shows the
            // WebView again, so it stays hidden for this activity's lifetime.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                iv_bg.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        });
    }

    private void ShowContent() {
        // With no extras, item stays null and neither the page nor its id is set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            item = (Item) bundle.getSerializable(VALUE);
            cartoonId = item.id + "";
            Utils.logErro("kktest", item.href + "?from=app");
            // The query is appended with a leading '?', so href must not already carry one; for
            // href ".../a/12" the load url is ".../a/12?from=app&appversion=" followed by the
            // installed app version.
            webView.loadUrl(item.href + "?from=app" + "&appversion=" + DeviceManagerUtils.getApplicationVersionInfo(getApplicationContext()));
        }
        // The queue is built here, after the page starts loading, and loadData needs it at once.
        mRequestQueue = Volley.newRequestQueue(this);
        loadData();
    }

    /**
     * Requests content.getinfo for this article; logged-in users also send userid and accesstoken
     * so the server can report their favorite state, while guests send only the action and id.
     */
    public void loadData() {

        Map<String, String> params = new HashMap<String, String>();
        if (app.isLogin()) {
            params.put("userid", app.getLoginInfo().data.userid + "");
            try {
                // UTF-8 is a charset every Java runtime supports, so the catch is not expected to
                // run; if it did, the token would simply be left out.
                params.put("accesstoken", URLEncoder.encode(app.getLoginInfo().accesstoken, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Guests always see the unselected favorite icon.
            ivCollect.setImageResource(R.drawable.icon_case_collect);
        }
        params.put("action", "content.getinfo");
        params.put("id", item.id + "");

        // UrlBuilder turns the parameter map into the request url; the reply is parsed as SaveData
        // and handed to LoadDataListener.
        String url = UrlBuilder.getInstance().makeRequest(params);
        GsonRequest<SaveData> gsonRequest = new GsonRequest<SaveData>(url,
                SaveData.class, null, LoadDataListener(), DataErrorListener());
        Utils.logErro("kktest", item + "");
        mRequestQueue.add(gsonRequest);
    }

    private Response.Listener<SaveData> LoadDataListener() {
        return new Response.Listener<SaveData>() {

            @Override
            public void onResponse(SaveData response) {

                // Code 1 stores the favorite flag and case id and sets the icon to match; code 4
                // prompts for login; any other code leaves the screen as it is.
                if (response.code == 1) {
                    whileSave = response.data.isfavorite;
                    caseid = response.data.caseid;
                    System.out.println("isfavorite............" + response.data.isfavorite);
                    if (whileSave) {
                        ivCollect
                                .setImageResource(R.drawable.icon_case_collect_selected);
                    } else {
                        ivCollect.setImageResource(R.drawable.icon_case_collect);
                    }
                    // The button starts visible and is only ever hidden here, once a successful
                    // response carries case id 0.
                    if (caseid == 0) {
                        ivAboutCase.setVisibility(View.GONE);
                    }
                } else if (response.code == 4) {
                    Utils.showGoLoginDialog(ArticleDetailsActivity.this);
                    ShowLoginUtils.showLogin(ArticleDetailsActivity.this, ll_layout);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_fontsize:
                showFontSizePopUp();
                break;
            case R.id.iv_comment:
                goComment();
                break;
            case R.id.iv_collect:
                doFavorite();
                break;
            case R.id.iv_share:
                showShare();
                break;
            case R.id.iv_about_case:
                // Before loadData's response arrives, caseid is still 0 and is sent as is.
                Intent intent1 = new Intent(this, SolutionsCaseActivity.class);
                intent1.putExtra("caseId", caseid);
                intent1.putExtra("articleId", cartoonId);
                intent1.putExtra("TAG", 1);// 判断是漫画还是文章
                startActivity(intent1);
                break;
        }
    }

    // 分享
    private void showShare() {
        // Each call rebuilds every platform handler and payload from item before opening the
        // panel.
        mController.getConfig().closeToast();
        // Generic text is the summary followed directly by href plus "?from=share", with no
        // separator between them.
        mController.setShareContent(item.summary + item.href + "?from=share");

        mController.setShareMedia(new UMImage(ArticleDetailsActivity.this,
                item.imgurl));

        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();

        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 设置微信好友分享内容
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // 设置分享文字
        weixinContent.setShareContent(item.summary);
        // 设置title
        weixinContent.setTitle(item.title);
        // 设置分享内容跳转URL
        weixinContent.setTargetUrl(item.href + "?from=share");
        // 设置分享图片
        weixinContent.setShareImage(new UMImage(ArticleDetailsActivity.this,
                item.imgurl));
        // WeChat friends get title, summary, image and the "?from=share" link.
        mController.setShareMedia(weixinContent);

        // 设置朋友圈分享的内容
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(item.summary);
        circleMedia.setTitle(item.title);
        circleMedia.setShareImage(new UMImage(ArticleDetailsActivity.this,
                item.imgurl));
        circleMedia.setTargetUrl(item.href + "?from=share");
        mController.setShareMedia(circleMedia);

        // The listener's callbacks are empty, so share outcomes are not acted on; it is registered
        // again on every call.
        mController.registerListener(mSnsPostListener);

        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();

        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
                "YOUR_QQ_APP_KEY");
        qqSsoHandler.addToSocialSDK();

        // 设置QQ分享内容
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent(item.summary);
        qqShareContent.setTitle(item.title);
        qqShareContent.setShareImage(new UMImage(this, item.imgurl));
        qqShareContent.setTargetUrl(item.href + "?from=share");
        mController.setShareMedia(qqShareContent);

        // 添加QQ空间SSO授权支持,参数分别是你申请的AppID和AppKey
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
                "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        qZoneSsoHandler.addToSocialSDK();

        // 设置QQ空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent(item.summary);
        qzone.setTargetUrl(item.href + "?from=share");
        qzone.setTitle(item.title);
        qzone.setShareImage(new UMImage(ArticleDetailsActivity.this,
                item.imgurl));
        mController.setShareMedia(qzone);

        // Sina sign-on goes through its own handler on the config rather than addToSocialSDK.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        // Panel order: WeChat, Moments, QQ, Tencent, Sina, QZone, SMS.
        mController.getConfig()
                .setPlatformOrder(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS);
        mController.openShare(this, false);
    }

    // 分享回调
    SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int stCode,
                               SocializeEntity entity) {
        }
    };

    // 加入收藏夹
    private void doFavorite() {
        // Sends type 2 when whileSave is true and 1 when false; on success the response handler
        // flips whileSave, so the next tap sends the other type. Guests get the login popup
        // instead.
        app = (AppContext) getApplication();
        if (app.isLogin()) {
            int type;
            if (whileSave) {
                type = 2;
            } else {
                type = 1;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", "content.favorite");
            params.put("id", item.id + "");
            params.put("type", type + "");
            params.put("userid", app.getLoginInfo().data.userid + "");
            try {
                params.put("accesstoken", URLEncoder.encode(app.getLoginInfo().accesstoken, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String url = UrlBuilder.getInstance().makeRequest(params);
            GsonRequest<CollectBean> gsonRequest = new GsonRequest<CollectBean>(
                    url, CollectBean.class, null, LoadCollectDataListener(),
                    DataErrorListener());
            mRequestQueue.add(gsonRequest);
        } else {
            showLogin();
        }

    }

    private Response.Listener<CollectBean> LoadCollectDataListener() {
        return new Response.Listener<CollectBean>() {
            @Override
            public void onResponse(CollectBean response) {
                // The icon and flag change only after the server confirms with code 1; code 4
                // shows both the login dialog and the login popup.
                if (response.code == 1) {
                    if (whileSave) {
                        ivCollect.setImageResource(R.drawable.icon_case_collect);
                        whileSave = false;
                    } else {
                        ivCollect
                                .setImageResource(R.drawable.icon_case_collect_selected);
                        whileSave = true;
                    }
                } else if (response.code == 4) {
                    Utils.showGoLoginDialog(ArticleDetailsActivity.this);
                    showLogin();
                }
            }
        };
    }

    /**
     * Builds the login popup from login_dialog with the register option hidden, and anchors it at
     * the bottom-left of the window.
     */
    private void showLogin() {
        View view = LayoutInflater.from(this).inflate(R.layout.login_dialog,
                null);
        TextView mLogin = (TextView) view.findViewById(R.id.tv_login);
        TextView mRegister = (TextView) view.findViewById(R.id.tv_register);
        TextView mCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mRegister.setVisibility(View.GONE);
        PopupWindow pop = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, false);
        // A background drawable plus outside touch lets a tap outside the popup close it;
        // focusable lets it take key events such as back.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        // 设置按钮监听
        LoginBtnListener listener = new LoginBtnListener(pop);
        mLogin.setOnClickListener(listener);
        mRegister.setOnClickListener(listener);
        mCancel.setOnClickListener(listener);
        pop.showAtLocation(webView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When another screen sets isRefresh to 1, the latest login popup is closed and the
        // article info reloaded so the favorite icon reflects the new login.
        if (isRefresh == 1) {
            _popupWindow.dismiss();
            loadData();
        }
    }

    /**
     * 进入评论
     */
    private void goComment() {
        // Passes the same Item under VALUE so CommentActivity gets the whole article.
        Intent it = new Intent(this, CommentActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(VALUE, item);
        it.putExtras(bundle);
        startActivity(it);
    }

    /**
     * 字体大小弹窗设置
     */
    @SuppressLint("NewApi")
    private void showFontSizePopUp() {
        // A new popup is built on each call, and Default is always highlighted first whatever size
        // the page currently uses.
        View view = LayoutInflater.from(ArticleDetailsActivity.this).inflate(
                R.layout.font_popwindow, null);

        PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        font_small = (TextView) view.findViewById(R.id.tv_font_small);
        font_default = (TextView) view.findViewById(R.id.tv_font_default);
        font_bigger = (TextView) view.findViewById(R.id.tv_font_bigger);
        font_large = (TextView) view.findViewById(R.id.tv_font_large);

        font_default.setTextColor(Color.WHITE);
        font_bigger.setTextColor(Color.rgb(200, 200, 200));
        font_large.setTextColor(Color.rgb(200, 200, 200));
        font_small.setTextColor(Color.rgb(200, 200, 200));

        font_small.setOnClickListener(new FontBtnClickListener());
        font_default.setOnClickListener(new FontBtnClickListener());
        font_bigger.setOnClickListener(new FontBtnClickListener());
        font_large.setOnClickListener(new FontBtnClickListener());

        // The top of the popup sits 30 pixels above the settings bar: with llSetting at y 1700,
        // the popup's top is at y 1670.
        pop.showAtLocation(webView, Gravity.TOP | Gravity.LEFT, 0,
                (int) llSetting.getY() - 30);
    }

    /**
     * 弹窗按钮监听
     */
    private final class LoginBtnListener implements View.OnClickListener {
        private PopupWindow window;

        public LoginBtnListener(PopupWindow window) {
            this.window = window;
            _popupWindow = window;
        }

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.tv_cancel:
                    window.dismiss();
                    break;
                // showLogin hides the register view, so this branch only runs if the view is shown
                // again.
                case R.id.tv_register:
                    intent = new Intent(ArticleDetailsActivity.this,
                            RegisterActivity.class);
                    ArticleDetailsActivity.this.startActivity(intent);
                    break;
                case R.id.tv_login:
                    intent = new Intent(ArticleDetailsActivity.this,
                            FinalLoginActivity.class);
                    // Login is opened with "collect" set to 1; the popup stays open until onResume
                    // sees isRefresh equal to 1.
                    intent.putExtra("collect", 1);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Each option applies its WebSettings size and turns its own label white and the other three
     * grey (200, 200, 200).
     */
    private final class FontBtnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_font_small:
                    FontSet(WebSettings.TextSize.SMALLEST);
                    font_small.setTextColor(Color.WHITE);
                    font_default.setTextColor(Color.rgb(200, 200, 200));
                    font_bigger.setTextColor(Color.rgb(200, 200, 200));
                    font_large.setTextColor(Color.rgb(200, 200, 200));
                    break;
                case R.id.tv_font_default:
                    FontSet(WebSettings.TextSize.NORMAL);
                    font_default.setTextColor(Color.WHITE);
                    font_bigger.setTextColor(Color.rgb(200, 200, 200));
                    font_large.setTextColor(Color.rgb(200, 200, 200));
                    font_small.setTextColor(Color.rgb(200, 200, 200));
                    break;
                case R.id.tv_font_bigger:
                    FontSet(WebSettings.TextSize.LARGER);
                    font_bigger.setTextColor(Color.WHITE);
                    font_default.setTextColor(Color.rgb(200, 200, 200));
                    font_large.setTextColor(Color.rgb(200, 200, 200));
                    font_small.setTextColor(Color.rgb(200, 200, 200));
                    break;
                case R.id.tv_font_large:
                    FontSet(WebSettings.TextSize.LARGEST);
                    font_large.setTextColor(Color.WHITE);
                    font_bigger.setTextColor(Color.rgb(200, 200, 200));
                    font_default.setTextColor(Color.rgb(200, 200, 200));
                    font_small.setTextColor(Color.rgb(200, 200, 200));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 字体大小设置
     *
     * @param ziti
     */
    private void FontSet(WebSettings.TextSize ziti) {
        // Applies to the current WebView only; nothing here stores the choice, so a new article
        // screen starts at the WebView's default size.
        webSettings.setTextSize(ziti);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the sign-on handler registered for this request code so a platform
        // login started from the share panel can finish; any other code is ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // Stops the queue's dispatchers so no further queued requests go out after the screen
            // is gone.
            mRequestQueue.stop();
        }
    }

}
