/*
 * Shows one paid column, identified by the "id" intent extra: its banner, title, description page,
 * price and follow state. The data comes from a signed POST to "paid/details" in loadData, whose
 * listener fills the views and the shared fields that later clicks read. Those fields are price,
 * priceiunit, title, doctorId and isfollow, and the click handlers use them for buying, for the
 * exchange request in change() and for follow toggling in httpFollow. The activity listens on
 * EventBus for refresh strings and reloads when one arrives, so a successful exchange re-fetches
 * the details. A two-page ViewPager holds the description and the cartoon list, and goFragment
 * keeps the tab highlight matched to the current page.
 */
package com.welvano.android.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.ListFragmentPagerAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.ColumnBean;
import com.welvano.android.fragment.AllCartoonFragment;
import com.welvano.android.fragment.ColumnDetailFragment;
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
import com.welvano.android.view.AlertScoreDialog;
import com.welvano.android.view.StickyNavLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 专栏
 */
public class ColumnActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page indices used by goFragment; they match the order pages are added to mFragments in
     * initView (description at 0, cartoon list at 1).
     */
    private final int CARTOON_FRAGMENT = 1;
    private final int COLUMN_FRAGMENT = 0;
    private StickyNavLayout id_stick;
    /**
     * Column id read from the intent; 0 when the extra is missing, and sent as the "id" parameter
     * of every request except the follow call.
     */
    private long id;
    private RelativeLayout rl_layout;
    /**
     * Progress view from the latest request; each response or error listener closes whatever this
     * holds when it runs.
     */
    private LinearLayout dialog;
    private RelativeLayout rl_cartoon, rl_column,rl_duihuan;
    private TextView tv_cartoon, tv_column,tv_duihuan;
    private ImageView iv_cartoon, iv_column,bt_pay,iv_bg,iv_back,iv_concern;
    private RelativeLayout rl_title;
    private View view_duihuan;
    private LinearLayout ll_ispay;
    private TextView tv_title, tv_title_below,tv_price,tv_price_time;
    private ViewPager mViewpager;
    // ViewPager的Fragment
    private ArrayList<Fragment> mFragments;
    private ListFragmentPagerAdapter mPagerAdapter;
    private ColumnDetailFragment columnDetailFragment;
    private AllCartoonFragment allCartoonFragment;
    /**
     * mTitle and title both receive details.title: mTitle is exposed through getMtitle, and title
     * is passed to PayActivity.
     */
    private String mTitle;
    private String title = "";
    /**
     * Set from details.id on each successful load and passed to httpFollow; stays 0 until the
     * first response arrives.
     */
    private long doctorId;
    /**
     * Current follow state; httpFollow reads it to choose the cancel or add endpoint and flips it
     * on success.
     */
    private boolean isfollow;

    /**
     * Price and unit from the last response where ispaid was 0, forwarded to PayActivity; before
     * that they are 0 and "".
     */
    private float price;
    private String priceiunit = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column);
        EventBus.getDefault().register(this);
        // id must be read before initView, which copies it into the AllCartoonFragment arguments.
        // loadData runs last because its listener writes into views and fragments that initView
        // creates.
        id = getIntent().getLongExtra("id", 0);
        initView();
        loadData();
    }

    public String getMtitle() {
        return mTitle;
    }

    public String getColumnId(){
        // Concatenation turns the long into text, so a missing extra gives "0".
        return id+"";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        // Both strings lead to a full reload; change() posts "pay_success_refresh" itself, so this
        // activity refreshes after a successful exchange as well.
        if (str.equals("pay_success_refresh")||str.equals("homepagefragment_refresh")){
            loadData();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to a
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 专栏介绍详情
     */
    private void loadData() {
        // With no network a toast is shown and no request or progress view is created.
        if (CheckNetUtils.getAPNType(this) == -1) {//没有网络的情况
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                // The token is added only when logged in, so anonymous users still get the
                // details.
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", id + "");
            params.put("pageindex", "1");
            params.put("pagesize", "10");
            // The sign is computed from the map as it stands, so it is put after every other
            // parameter.
            params.put("sign", SignUtil.getFialSign(params));

            GsonRequestPost<ColumnBean> gsonRequest = new GsonRequestPost<ColumnBean>(
                    UrlBuilder.getInstance().makeRequest("paid/details"),
                    ColumnBean.class,
                    null,
                    LoadDataListener(),
                    DataErrorListener(), params
            );
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The progress view is shown after the request is queued; the listener and
            // DataErrorListener both close it through the dialog field.
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<ColumnBean> LoadDataListener() {
        return new Response.Listener<ColumnBean>() {
            @Override
            public void onResponse(ColumnBean response) {
                // The progress view is closed before the code is checked, so it goes away on
                // success, login errors and any other code.
                ProgressDialogUtils.Close(dialog, rl_layout);
                LogUtils.logErro("kktest", response.message + "~~~~~");
                LogUtils.logErro("kktest", response.code + "!!!!!");
                if (response.code == 0) {
                    title = response.data.details.title;
                    doctorId = response.data.details.id;
                    // Hands the description page its URL; columnDetailFragment exists because
                    // initView ran before loadData.
                    columnDetailFragment.seturl(response.data.details.descriptionurl);
                    tv_title.setText(response.data.details.title);
                    mTitle = response.data.details.title;
                    tv_title_below.setText(mTitle);
                    imageLoader.displayImage(response.data.details.banner, iv_bg, DisplayOptions.getOption());
                    // Any isfollow value other than 0 counts as followed.
                    if (response.data.details.isfollow==0){
                        iv_concern.setImageResource(R.drawable.attention_column);
                        isfollow = false;
                    }else {
                        iv_concern.setImageResource(R.drawable.already_attention_column);
                        isfollow = true;
                    }
                    // When ispaid is 0 the purchase bar shows, for example price 9.9 gives "9.9元",
                    // and the unit is shown after a slash. The exchange row appears only if
                    // isexchange is true, labelled with exchangescore.
                    if (response.data.details.ispaid == 0) {
                        ll_ispay.setVisibility(View.VISIBLE);
                        price = response.data.details.price;
                        priceiunit = response.data.details.priceunit;
                        tv_price.setText(response.data.details.price+"元");
                        tv_price_time.setText("/"+response.data.details.priceunit);

                        if (response.data.details.isexchange){
                            rl_duihuan.setVisibility(View.VISIBLE);
                            view_duihuan.setVisibility(View.VISIBLE);
                            tv_duihuan.setText(response.data.details.exchangescore+"朵鲜花");
                        }else {
                            rl_duihuan.setVisibility(View.GONE);
                            view_duihuan.setVisibility(View.GONE);
                        }
                    } else {
                        // For a paid column the purchase bar is hidden and the cartoon page opens.
                        // goFragment is also called directly, so the tab highlight is set even
                        // when no page-change callback fires.
                        ll_ispay.setVisibility(View.GONE);
                        mViewpager.setCurrentItem(1);
                        goFragment(1);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    // Codes 10001 and 10002 bring up the login prompt, and no views are updated.
                    ShowLoginUtils.showLogin(ColumnActivity.this, 2);
                }
            }
        };
    }

    /**
     * Shared by loadData and change(): closes the progress view and shows a generic
     * network-failure toast.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
            }
        };
    }

    private void initView() {
        tv_duihuan = (TextView) findViewById(R.id.tv_duihuan);
        rl_duihuan = (RelativeLayout)findViewById(R.id.rl_duihuan);
        view_duihuan = findViewById(R.id.view_duihuan);
        findViewById(R.id.iv_duihuan).setOnClickListener(this);

        ll_ispay = (LinearLayout) findViewById(R.id.ll_ispay);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_time = (TextView) findViewById(R.id.tv_price_time);
        bt_pay = (ImageView) findViewById(R.id.bt_pay);
        bt_pay.setOnClickListener(this);

        iv_concern = (ImageView) findViewById(R.id.iv_concern);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        findViewById(R.id.rl_concern).setOnClickListener(this);

        findViewById(R.id.rl_back).setOnClickListener(this);
        tv_title_below = (TextView) findViewById(R.id.tv_title_below);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        id_stick = (StickyNavLayout) findViewById(R.id.id_stick);
        // Sets 46dp, converted to pixels, as the StickyNavLayout top view height.
        id_stick.setTopViewHeight(Utils.dip2px(this, 46));
        id_stick.setOnStickStateChangeListener(new StickyNavLayout.onStickStateChangeListener() {
            @Override
            public void scrollPercent(float percent) {
                LogUtils.logErro("kktest", "percent" + percent);
                // alpha scales percent to 0..255 for the header fade. With percent 0.5, alpha is
                // 127.5: the bar background gets (int)(127.5/1.5)=85, tv_title_below gets 127, and
                // tv_title gets 127 because 127.5 is not below 110. With percent 0.4, alpha is
                // 102, so tv_title stays fully transparent.
                float alpha = 255 * percent;
                rl_title.setBackgroundColor(Color.argb((int) (alpha / 1.5), 255, 255, 255));
                if (percent < 0.7) {
                    tv_title_below.setTextColor(Color.argb((int) (255 - alpha), 255, 255, 255));
                    tv_title.setTextColor(Color.argb((int) (alpha < 110 ? 0 : alpha), 255, 255, 255));
                } else {
                    // Past 0.7 the lower title fades 40 steps faster and is clamped at 0. With
                    // percent 0.8, alpha is 204, so it gets 11 and tv_title gets 204. At percent 1
                    // it gets 0 and tv_title gets 255.
                    tv_title_below.setTextColor(Color.argb((int) (255 - alpha - 40 > 0 ? 255 - alpha - 40 : 0), 255, 255, 255));
                    tv_title.setTextColor(Color.argb((int) (alpha), 255, 255, 255));
                }
            }

            @Override
            public void isStick(boolean isStick) {
                LogUtils.logErro("kktest", "isStick" + isStick);
            }
        });
        rl_cartoon = (RelativeLayout) findViewById(R.id.rl_cartoon);
        rl_cartoon.setOnClickListener(this);
        tv_cartoon = (TextView) findViewById(R.id.tv_cartoon);
        iv_cartoon = (ImageView) findViewById(R.id.iv_cartoon);
        rl_column = (RelativeLayout) findViewById(R.id.rl_column);
        rl_column.setOnClickListener(this);
        tv_column = (TextView) findViewById(R.id.tv_column);
        iv_column = (ImageView) findViewById(R.id.iv_column);
        mViewpager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        mViewpager.setOffscreenPageLimit(2);
        mFragments = new ArrayList<>();
        columnDetailFragment = new ColumnDetailFragment();
        mFragments.add(columnDetailFragment);
        allCartoonFragment = new AllCartoonFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        allCartoonFragment.setArguments(bundle);
        mFragments.add(allCartoonFragment);
        // The list order fixes the page indices: columnDetailFragment is page 0 and
        // allCartoonFragment is page 1.
        mPagerAdapter = new ListFragmentPagerAdapter(getFragmentManager(), mFragments);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setOnPageChangeListener(onPageChangeListener);

        //初始化头部item颜色
        tv_column.setSelected(true);
        tv_cartoon.setSelected(false);
        // Starts with the description tab highlighted; iv_column is not changed here and keeps its
        // layout visibility.
        iv_cartoon.setVisibility(View.INVISIBLE);
    }

    /**
     * Only onPageSelected does anything, keeping the tab highlight in step when the user swipes
     * between pages.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            goFragment(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 设置文字颜色
     * @param postion
     */
    private void goFragment(int postion){
        // Positions other than 0 and 1 leave the tabs unchanged.
        switch (postion){
            case COLUMN_FRAGMENT:
                tv_cartoon.setSelected(false);
                tv_column.setSelected(true);
                iv_cartoon.setVisibility(View.INVISIBLE);
                iv_column.setVisibility(View.VISIBLE);
                break;
            case CARTOON_FRAGMENT:
                tv_cartoon.setSelected(true);
                tv_column.setSelected(false);
                iv_cartoon.setVisibility(View.VISIBLE);
                iv_column.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.iv_duihuan:
                MobclickAgent.onEvent(this, "paycartoon_change");//兑换
                if (BaseApplication.getInstance().isLogin()){
                    change();
                }else {
                    ShowLoginUtils.goLogin(this);
                }
                break;
            // PayActivity gets the values stored by the last successful loadData; priceiunit is
            // sent under the key "priceunit".
            case R.id.bt_pay:
                MobclickAgent.onEvent(this,"paycartoon_buy");//购买
                if (BaseApplication.getInstance().isLogin()){
                    Intent intent = new Intent(this,PayActivity.class);
                    intent.putExtra("id",id);
                    intent.putExtra("price",price);
                    intent.putExtra("title",title);
                    intent.putExtra("priceunit",priceiunit);
                    startActivity(intent);
                }else {
                    ShowLoginUtils.goLogin(this);
                }
                break;
            case R.id.rl_column:
                mViewpager.setCurrentItem(0);
                goFragment(0);
                break;
            case R.id.rl_cartoon:
                mViewpager.setCurrentItem(1);
                goFragment(1);
                break;
            case R.id.rl_concern:
                // Each successful follow request flips isfollow, and that value picks the next
                // endpoint, so the call only goes out when isFastDoubleClick returns false.
                if (!Utils.isFastDoubleClick()) {
                    httpFollow(doctorId);
                }
                break;
        }
    }

    /**
     * Sends the exchange request for this column with the same signing steps as loadData, but
     * without paging parameters. Network errors share DataErrorListener.
     */
    private void change(){
        if (CheckNetUtils.getAPNType(this) == -1) {//没有网络的情况
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", id + "");
            params.put("sign", SignUtil.getFialSign(params));

            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("paid/order/exchange"),
                    BaseItem.class,
                    null,
                    new Response.Listener<BaseItem>() {
                        @Override
                        public void onResponse(BaseItem baseItem) {
                            ProgressDialogUtils.Close(dialog, rl_layout);
                            LogUtils.logErro("kktest", baseItem.message + "~~~~~");
                            LogUtils.logErro("kktest", baseItem.code + "!!!!!");
                            if (baseItem.code == 0) {
                                // Posting "pay_success_refresh" makes onEventMainThread reload the
                                // details here, which hides the purchase bar if the server now
                                // reports the column as paid.
                                EventBus.getDefault().post("pay_success_refresh");
                                new AlertScoreDialog(ColumnActivity.this).builder()
                                        .setTitle("恭喜").setContent("兑换成功")
                                        .isShowLine(true).setGotext("马上观看").setImg(R.drawable.duihuan_success).setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                    }
                                }).setCancelable(true).show();
                            }else if (baseItem.code == 10001 || baseItem.code == 10002) {
                                ShowLoginUtils.showLogin(ColumnActivity.this, 2);
                            }else {
                               // Any other code shows the server message in a toast and a failure
                               // dialog; that dialog's button opens WebSignInfoActivity.
                               ColumnActivity.this.showToast(baseItem.message);
                                new AlertScoreDialog(ColumnActivity.this).builder()
                                        .setTitle("啊哦").setContent("兑换失败")
                                        .isShowLine(true).setGotext("去赚取鲜花").setImg(R.drawable.duihuan_fail).setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(ColumnActivity.this,WebSignInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }).setCancelable(true).show();
                            }
                        }
                    },
                    DataErrorListener(), params
            );
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    /**
     * 关注专栏
     * @param id
     */
    private void httpFollow(long id) {
        // Unlike loadData and change() there is no network check here; a failed call goes to the
        // error listener below.
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", id + "");
        params.put("sign", SignUtil.getFialSign(params));

        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<BaseStringBean>(
                UrlBuilder.setUrl(isfollow ? "mp/follow/cancel" : "mp/follow/add"),
                BaseStringBean.class,
                null,
                new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        closeDialog(dialog, rl_layout);
                        if (response.code == 0) {
                            // State is flipped only after the server returns 0, so the icon and
                            // isfollow stay in step with the server. The three posts tell other
                            // screens to refresh their follow lists.
                            isfollow = !isfollow;
                            iv_concern.setImageResource(isfollow ? R.drawable.already_attention_column : R.drawable.attention_column);
                            showToast(response.message);
                            EventBus.getDefault().post("doctorattention_refresh");
                            EventBus.getDefault().post("hospitalattention_refresh");//关注医馆刷新
                            EventBus.getDefault().post("recommendattention_refresh");
                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(ColumnActivity.this, 2);
                        } else {
                            showToast(response.message);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        closeDialog(dialog, rl_layout);
                        showToast(getString(R.string.network_failed));
                    }
                }, params
        );
        BaseApplication.AddRequestToQueue(gsonRequest);
        // Uses the base-class showDialog and closeDialog helpers, but stores the result in the
        // same dialog field that the other requests use.
        dialog = showDialog(rl_layout);
    }
}
