/*
 * Shows one doctor's home page, loaded by a signed POST to "mp/index". The page has a profile
 * header, optional banner, audio, video, article and cartoon lists, a follow toggle and a share
 * action. onCreate reads the "id" and "topid" extras, starts the load and attaches a scroll
 * listener that fades the title bar in over the header. The success listener passes the payload to
 * initData, which fills the views and binds item clicks to the same lists. The isfollow,
 * shareInfo, distance and dialog fields are shared between the callbacks. String events arriving
 * through EventBus, registered in onCreate and unregistered in onDestroy, trigger a reload.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.ArticleDoctorAdapter;
import com.welvano.android.adapter.AudioDoctorAdapter;
import com.welvano.android.adapter.HomeGalleryAdapter;
import com.welvano.android.adapter.VideoDoctorAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddAttentionDocotor;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.DoctorHomeInfoBean;
import com.welvano.android.bean.ScienceCartoon;
import com.welvano.android.bean.ShareInfo;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.listener.ScrollViewListener;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.HorizontalListView;
import com.welvano.android.view.MyListView;
import com.welvano.android.view.MyScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专医首页
 */

public class DoctorHomeActivity extends BaseActivity {
    @BindView(R.id.rl_back)
    RelativeLayout rl_Back;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_job)
    TextView tv_job;
    @BindView(R.id.tv_career)
    TextView tv_career;
    @BindView(R.id.tv_skill)
    TextView tv_skill;//擅长
    @BindView(R.id.tv_info)
    TextView tv_info;//简介
    @BindView(R.id.iv_head)
    CircularImage iv_head;
    @BindView(R.id.ll_audio)
    LinearLayout ll_audio;
    @BindView(R.id.lv_audio)
    MyListView lv_audio;
    @BindView(R.id.ll_video)
    LinearLayout ll_video;
    @BindView(R.id.lv_video)
    MyListView lv_video;
    @BindView(R.id.ll_article)
    LinearLayout ll_article;
    @BindView(R.id.lv_article)
    MyListView lv_article;
    @BindView(R.id.ll_cartoon)
    LinearLayout ll_cartoon;
    @BindView(R.id.gllery)
    HorizontalListView gllery;
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;
    @BindView(R.id.rl_concern)
    RelativeLayout rl_concern;
    @BindView(R.id.iv_concern)
    ImageView iv_concern;
    @BindView(R.id.ll_info)
    LinearLayout ll_info;
    @BindView(R.id.ll_skill)
    LinearLayout ll_skill;
    @BindView(R.id.ll_recommend)
    LinearLayout ll_recommend;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.rl_audio)
    RelativeLayout rl_audio;
    @BindView(R.id.rl_article)
    RelativeLayout rl_article;
    @BindView(R.id.rl_cartoon)
    RelativeLayout rl_cartoon;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.fl_head)
    FrameLayout fl_head;
    @BindView(R.id.sv_all)
    MyScrollView sv_all;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_skill_show)
    ImageView iv_skill_show;
    @BindView(R.id.iv_info_show)
    ImageView iv_info_show;
    @BindView(R.id.iv_doctor_img)
    ImageView iv_doctor_img;

    /**
     * Doctor id from the launching intent, 0 if the extra is absent; sent as "id" to the index and
     * follow requests and forwarded to the list screens.
     */
    private long id;
    /**
     * Sent with the index request and appended to the share link.
     */
    private long topid;
    /**
     * Loading view returned by showDialog after a request is queued; each response and error
     * listener closes it.
     */
    private LinearLayout dialog;
    /**
     * Set from the server in initData and flipped after a successful follow call; picks the add or
     * cancel endpoint and which follow icon is shown.
     */
    private boolean isfollow;//关注
    /**
     * Null until the first successful load; share clicks are ignored while it is null.
     */
    private ShareInfo shareInfo;
    /**
     * Screen width in pixels, used to scale the banner image's height.
     */
    private int width;//屏幕宽度
    private String name;
    /**
     * Scroll span for the title-bar fade, computed in onWindowFocusChanged; it stays 0 until the
     * window first gets focus.
     */
    private int distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_home);
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive refresh strings; onDestroy undoes it.
        EventBus.getDefault().register(this);
        id = getIntent().getLongExtra("id", 0);
        topid = getIntent().getLongExtra("topid", 0);
        httpDoctorHomeInfo(id);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

        sv_all.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Overscroll can report negative offsets; clamping keeps them in the transparent
                // band.
                if (y < 0) {
                    y = 0;
                }
                // Splits the scroll into thirds of distance. With distance 300: y 0..100 gives a
                // transparent bar with white icons, 101..200 a partly white bar, and above 200 an
                // opaque bar with dark icons and the doctor's name as title. If distance is still
                // 0, any positive y goes straight to the opaque case.
                if (y >= 0 && y <= distance / 3) {
                    tv_title.setText("");
                    rl_title.setBackgroundColor(Color.TRANSPARENT);
                    iv_back.setImageResource(R.drawable.back_shipin);
                    iv_concern.setImageResource(isfollow ? R.drawable.concern_already : R.drawable.concern_add_white);
                    iv_share.setImageResource(R.drawable.icon_share_white);
                } else if (y <= distance * 2 / 3) {
                    // Maps the middle third onto 0..1. With distance 300 and y 150: 150/300*3 - 1
                    // = 0.5, then 255*0.5 = 127.5, which is cast to 127. Icons are not changed in
                    // this band, so they keep whatever the last outer band set.
                    float alpha = (float) y / distance * 3 - 1;
                    alpha = 255 * alpha;

                    tv_title.setText("");
                    rl_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                } else {
                    rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
                    tv_title.setText(tv_name.getText());
                    iv_back.setImageResource(R.drawable.return_back);
                    iv_concern.setImageResource(isfollow ? R.drawable.concern_already : R.drawable.concern_add_green);
                    iv_share.setImageResource(R.drawable.icon_share_black);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        // Either event reloads the same doctor with the stored id.
        if ("doctorattention_refresh".equals(str) || "homepagefragment_refresh".equals(str))
            httpDoctorHomeInfo(id);
    }

    /**
     * 网络请求。专医信息
     *
     * @param id 专医id
     */
    private void httpDoctorHomeInfo(long id) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The token is only added when a user is logged in, so anonymous loads still work.
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", id + "");
        params.put("topid", topid+ "");
        // The signature is computed from the map as built so far, so it must be added after every
        // other parameter.
        params.put("sign", SignUtil.getFialSign(params));

        // 日志中不输出 accesstoken
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("accesstoken");
        String url = UrlBuilder.getInstance().showUrl("mp/index", logParams);
        LogUtils.logErro(TAG, url);

        GsonRequestPost<DoctorHomeInfoBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("mp/index"),
                DoctorHomeInfoBean.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);

        // The dialog is shown after queueing; the listeners below close it whichever way the
        // request ends.
        dialog = showDialog(rl_layout);
    }

    /**
     * 数据请求成功
     *
     * @return
     */
    private Response.Listener<DoctorHomeInfoBean> LoadDataListener() {
        return new Response.Listener<DoctorHomeInfoBean>() {
            @Override
            public void onResponse(DoctorHomeInfoBean response) {
                // Closing first ensures every response code dismisses the loading view. A code of
                // 0 with null data leaves the page as it was.
                closeDialog(dialog, rl_layout);
                if (response.code == 0) {
                    if (response.data != null) {
                        initData(response.data);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    // Codes 10001 and 10002 open the login prompt instead of a toast.
                    ShowLoginUtils.showLogin(DoctorHomeActivity.this, 2);
                } else {
                    showToast(response.message);
                }

            }
        };
    }

    /**
     * 数据刷新
     *
     * @param data 数据
     */
    private void initData(final DoctorHomeInfoBean.DataBean data) {
        name = data.name;
        tv_name.setText(data.name);

        // An empty topdesc keeps the plain header. Otherwise the banner image and the recommend
        // text replace ll_head.
        if (TextUtils.isEmpty(data.topdesc)) {
            ll_head.setVisibility(View.VISIBLE);
            iv_doctor_img.setVisibility(View.GONE);
            ll_recommend.setVisibility(View.GONE);
        } else {
            ll_head.setVisibility(View.GONE);
            ll_recommend.setVisibility(View.VISIBLE);
            iv_doctor_img.setVisibility(View.VISIBLE);
            tv_recommend.setText(data.topdesc);

            imageLoader.displayImage(data.topbanner, iv_doctor_img, DisplayOptions.getOption(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        // Scales the height to the screen width while keeping the aspect ratio.
                        // For a 750x300 image on a 1080-pixel-wide screen: 300*1080/750 = 432.
                        // Multiplying before dividing avoids integer truncation of the ratio.
                        int height = loadedImage.getHeight() * width / loadedImage.getWidth();
                        ViewGroup.LayoutParams lp = iv_doctor_img.getLayoutParams();
                        lp.width = width;
                        lp.height = height;
                        iv_doctor_img.setLayoutParams(lp);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        }

        // Null parts are replaced so the concatenation below never contains the text "null".
        if (data.deptname == null) {
            data.deptname = "";
        }
        if (data.positionaltitle == null) {
            data.positionaltitle = "";
        }
        // Type 1 shows department, title and hospital. Any other type puts the introduction in
        // tv_career and leaves tv_job's visibility unchanged.
        if (data.type == 1) {
            String job = data.deptname + " " + data.positionaltitle;
            // With both parts empty the joined string is a single space, which trims to empty, so
            // the line is hidden.
            if (job.trim().isEmpty())
                tv_job.setVisibility(View.GONE);//刷新布局  没有职业信息就不会出现空白
            else {
                tv_job.setVisibility(View.VISIBLE);
                tv_job.setText(job.trim());
            }

            tv_career.setText(data.hospitalname);
        } else {
            tv_career.setText(data.introduction);
        }

        if (TextUtils.isEmpty(data.specialty.trim())) {
            ll_skill.setVisibility(View.GONE);
        } else {
            ll_skill.setVisibility(View.VISIBLE);
            // The expand arrow appears only at 48 or more trimmed characters, the same threshold
            // onClick uses to allow toggling.
            iv_skill_show.setVisibility(data.specialty.trim().length() < 48 ? View.GONE : View.VISIBLE);
            tv_skill.setText(data.specialty.trim());//擅长
        }

        if (TextUtils.isEmpty(data.description.trim())) {
            ll_info.setVisibility(View.GONE);
        } else {
            ll_info.setVisibility(View.VISIBLE);
            tv_info.setText(data.description.trim());//简介
            iv_info_show.setVisibility(data.description.trim().length() < 48 ? View.GONE : View.VISIBLE);
        }

        // Only the value 1 counts as followed; any other value is treated as not followed.
        isfollow = data.isfollow == 1;//关注
        iv_concern.setImageResource(isfollow ? R.drawable.concern_already : R.drawable.concern_add_white);

        ImageLoader.getInstance().displayImage(data.imageurl, iv_head, DisplayOptions.getOption());//头像
        // Each media section is hidden when its list is empty and otherwise gets a new adapter
        // over that list.
        if (data.audiolist.size() > 0) {
            ll_audio.setVisibility(View.VISIBLE);
            lv_audio.setAdapter(new AudioDoctorAdapter(this, data.audiolist));
        } else {
            ll_audio.setVisibility(View.GONE);
        }//音频
        if (data.videolist.size() > 0) {
            ll_video.setVisibility(View.VISIBLE);
            lv_video.setAdapter(new VideoDoctorAdapter(this, data.videolist));
        } else {
            ll_video.setVisibility(View.GONE);
        }//视频
        if (data.articlelist.size() > 0) {
            ll_article.setVisibility(View.VISIBLE);
            lv_article.setAdapter(new ArticleDoctorAdapter(this, data.articlelist));
        } else {
            ll_article.setVisibility(View.GONE);
        }//文字
        if (data.cartoonlist.size() > 0) {
            ll_cartoon.setVisibility(View.VISIBLE);
            gllery.setAdapter(new HomeGalleryAdapter(this, data.cartoonlist));
        } else {
            ll_cartoon.setVisibility(View.GONE);
        }//漫画

        // The follow button is made clickable once data has loaded.
        rl_concern.setClickable(true);
        shareInfo = data.shareinfo;//分享信息

        // Item listeners capture this call's data, so positions index into the same lists the
        // adapters were given. A reload replaces the adapters and listeners together.
        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DoctorHomeActivity.this, NewVideoDetailsActivity.class);
                intent.putExtra("id", data.videolist.get(position).id);
                startActivity(intent);
            }
        });//视频列表

        lv_article.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intents = new Intent(DoctorHomeActivity.this, NewArticleDetailsActivity.class);
                intents.putExtra("articleId", data.articlelist.get(position).id);
                intents.putExtra("href", data.articlelist.get(position).href);
                startActivity(intents);
            }
        });

        lv_audio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DoctorHomeActivity.this, AudioPlayActivity.class);
                intent.putExtra("currentPosition", position);
                // The player receives the whole audio list plus the tapped position, not just the
                // single item.
                intent.putExtra("audioList", data.audiolist);
                startActivity(intent);
            }
        });

        //图集点击
        gllery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cartoon items open the article detail screen with their id and href, the same
                // way article rows do.
                ScienceCartoon cartoon = data.cartoonlist.get(position);
                Intent intent = new Intent(DoctorHomeActivity.this, NewArticleDetailsActivity.class);
                intent.putExtra("articleId", cartoon.id);
                intent.putExtra("href", cartoon.href);
                startActivity(intent);
            }
        });


    }



    /**
     * 数据请求失败
     *
     * @return
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network failure closes the loading view and shows a generic message; the
                // page keeps its previous content.
                closeDialog(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        };
    }

    /**
     * 关注
     *
     * @param id
     */
    private void httpFollow(final long id) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // The follow request signs the same way as the index request but sends no topid.
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));

        // 日志中不输出 accesstoken
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("accesstoken");
        // The endpoint is chosen from isfollow when the request is built: followed leads to
        // "mp/follow/cancel", otherwise "mp/follow/add". The same expression is used for the
        // logged URL and the real request.
        String url = UrlBuilder.getInstance().showUrl(isfollow ? "mp/follow/cancel" : "mp/follow/add", logParams);
        LogUtils.logErro(TAG, url);

        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.setUrl(isfollow ? "mp/follow/cancel" : "mp/follow/add"),
                BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                closeDialog(dialog, rl_layout);
                if (response.code == 0) {
                    // The state is flipped only on code 0, so a failed call leaves both the icon
                    // and isfollow unchanged.
                    isfollow = !isfollow;
                    iv_concern.setImageResource(isfollow ? R.drawable.concern_already : R.drawable.concern_add_white);
                    showToast(response.message);

                    // "doctorattention_refresh" also reaches this activity's own subscriber, so
                    // the page reloads from the server after a follow change.
                    EventBus.getDefault().post("doctorattention_refresh");
                    EventBus.getDefault().post("hospitalattention_refresh");
                    EventBus.getDefault().post("recommendattention_refresh");

                    AddAttentionDocotor addAttentionDocotor = new AddAttentionDocotor();
                    addAttentionDocotor.setId(id);
                    // isfollow has already been flipped, so type 1 means the doctor was just
                    // followed and 0 means just unfollowed.
                    addAttentionDocotor.setType(!isfollow ? 0 : 1);
                    EventBus.getDefault().post(addAttentionDocotor);
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(DoctorHomeActivity.this, 2);
                } else showToast(response.message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                closeDialog(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);

        dialog = showDialog(rl_layout);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recomputed whenever focus changes, after layout has measured the views. With a 600-pixel
        // header and a 150-pixel bar, distance is 450, so the bar is opaque by the time the header
        // scrolls fully under it.
        distance = fl_head.getHeight() - rl_title.getHeight();
    }

    @OnClick({R.id.rl_back, R.id.rl_cartoon, R.id.rl_concern, R.id.rl_video, R.id.rl_article, R.id.rl_audio, R.id.rl_share, R.id.ll_skill, R.id.ll_info})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_audio:
                Intent intentAudio = new Intent(this, DoctorAudiolistActivity.class);
                intentAudio.putExtra("id", id);
                startActivity(intentAudio);
                break;
            case R.id.rl_video:
                Intent intentVideo = new Intent(this, VideoListActivity.class);
                intentVideo.putExtra("id", id);
                startActivity(intentVideo);
                break;
            case R.id.rl_article:
                Intent intentArticle = new Intent(this, DocotorArticleListActivity.class);
                intentArticle.putExtra("id", id);
                startActivity(intentArticle);
                break;
            case R.id.rl_concern:
                // isFastDoubleClick prevents repeated taps from queueing duplicate follow or
                // unfollow requests.
                if (!Utils.isFastDoubleClick()) {
                    httpFollow(id);
                }
                break;
            case R.id.ll_skill:

                // The arrow's enabled flag tracks the collapsed state. A tap while it is enabled
                // expands the text to 100 lines and disables the arrow; the next tap collapses it
                // back to 2 lines. Text under 48 characters never toggles.
                if (tv_skill.getText().length() >= 48) {
                    if (iv_skill_show.isEnabled()) {
                        iv_skill_show.setEnabled(false);
                        tv_skill.setMaxLines(100);
                    } else {
                        iv_skill_show.setEnabled(true);
                        tv_skill.setMaxLines(2);
                    }
                }

                break;
            case R.id.ll_info:
                if (tv_info.getText().length() >= 48) {
                    if (iv_info_show.isEnabled()) {
                        iv_info_show.setEnabled(false);
                        tv_info.setMaxLines(100);
                    } else {
                        iv_info_show.setEnabled(true);
                        tv_info.setMaxLines(2);
                    }
                }
                break;

            case R.id.rl_cartoon:
                Intent intentCartoon = new Intent(this, DoctorCartoonListActivity.class);
                intentCartoon.putExtra("id", id);
                startActivity(intentCartoon);
                break;
            case R.id.rl_share:
                // Share does nothing until a successful load has set shareInfo.
                if (shareInfo != null) {
                    share();
                }
                break;
        }
    }

    /**
     * 分享相关信息
     */
    private void share() {
        // Adds "sf=appshare" with "&" if the link already has a query and "?" if it does not, then
        // adds topid. For example, "a?x=1" becomes "a?x=1&sf=appshare&topid=5", and "a" becomes
        // "a?sf=appshare&topid=5".
        String href = shareInfo.href + (shareInfo.href.contains("?") ? "&sf=appshare" : "?sf=appshare") + "&topid=" + topid;
        UMWeb web = new UMWeb(href);
        web.setTitle(shareInfo.title);
        web.setDescription(shareInfo.description);
        web.setThumb(new UMImage(this, shareInfo.imageurl));

        ShareUtils.show(rl_layout, this, 0, web);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops refresh events from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
