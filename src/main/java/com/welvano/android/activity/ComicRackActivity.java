/*
 * Shows a comic as one vertical list of page images, with a top bar, a bottom tool bar, a
 * brightness panel and a pay prompt. On create it either parses chapter JSON passed in the intent
 * or posts a chapter-list request. Either way processData flattens the free chapters into
 * totalList, one row per image, swaps in downloaded files where they exist, and hands the list to
 * the adapter. mHandler animates a loading mask until PROGRESS_OVER, and isFirst, cleared by a
 * delayed SCROLL message, keeps the scroll listener from touching labels at first. Taps split the
 * screen into thirds for page up, page down and toggling the bars.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.adapter.CartoonRackAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.CartoonReadBean;
import com.welvano.android.bean.Chapter;
import com.welvano.android.bean.ChapterBean;
import com.welvano.android.bean.ShareInfoBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.OnScreenTouchListener;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.SystemBrightManager;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertFixedDialog;
import com.welvano.android.view.AlertScoreDialog;
import com.welvano.android.view.BatteryStateView;
import com.welvano.android.view.CartoonRackListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 竖屏看漫画
 */

public class ComicRackActivity extends BaseActivity implements OnScreenTouchListener {

    @BindView(R.id.lv_list)
    CartoonRackListView lvList;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    @BindView(R.id.tv_light)
    TextView tvLight;
    @BindView(R.id.tv_catalog)
    TextView tvCatalog;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.ll_tool)
    LinearLayout llTool;
    @BindView(R.id.seekbar_light)
    SeekBar seekbar_light;
    @BindView(R.id.ll_buttom_light)
    RelativeLayout ll_buttom_light;

    @BindView(R.id.rl_show_pay)
    RelativeLayout rlShowPay;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_buy_flower)
    TextView tvBuyFlower;
    @BindView(R.id.tv_buy_money)
    TextView tvBuyMoney;
    @BindView(R.id.rl_pay)
    RelativeLayout rlPay;
    @BindView(R.id.rl_exchange)
    RelativeLayout rlExchange;
    @BindView(R.id.rl_mask)
    RelativeLayout rlMask;
    @BindView(R.id.rl_layout_root)
    RelativeLayout rl_layout_root;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.iv_mask_back)
    ImageView ivMaskBack;
    @BindView(R.id.tv_cartoon_part)
    TextView tv_cartoon_part;
    @BindView(R.id.battery)
    BatteryStateView battery;
    @BindView(R.id.iv_yindao)
    ImageView iv_yindao;

    /**
     * Screen size in pixels, read in onCreate before initView so the adapter gets real values.
     */
    int width;
    int height;
    /**
     * 0 for portrait and 1 for landscape, set in onConfigurationChanged and passed on to the
     * adapter; it starts at 0.
     */
    private int orientation;
    /**
     * Current loading bar value; each PROGRESS_MSG tick adds 5.
     */
    int speed = 0;
    /**
     * Comic id from the "healthyId" extra; it names the download cache folder and is sent as the
     * id in the chapter, exchange, favourite and pay calls.
     */
    private long healthyid;

    /**
     * What codes for mHandler: loading tick, loading finished, and end of the first-scroll grace
     * period.
     */
    public static final int PROGRESS_MSG = 6;
    public static final int PROGRESS_OVER = 7;
    public static final int SCROLL = 9;

    CartoonRackAdapter mImageAdapter;
    Boolean isdownload;
    /**
     * One entry per page image across all free chapters. The adapter is built on this same list in
     * initView, and processData clears and refills it.
     */
    ArrayList<CartoonReadBean> totalList = new ArrayList<CartoonReadBean>();
    /**
     * Free chapters only; these are the chapters whose pages are read.
     */
    List<Chapter> chapter_list = new ArrayList<Chapter>();
    /**
     * Free chapters followed by paid ones; it is only handed to the catalog screen.
     */
    List<Chapter> catalog_list = new ArrayList<Chapter>();
    /**
     * True when the response lists no paid chapters. It decides whether reaching the bottom of the
     * list shows the pay prompt.
     */
    Boolean isBuy;
    String title;
    double price;
    String priceunit;
    /**
     * The back button offers to add the comic to favourites only while this is 0.
     */
    int isfavourite = 1;//是否收藏 0 未收藏,1收藏
    private ShareInfoBean shareinfo;
    Boolean isFromCatalog;
    /**
     * Chapter id to jump to; 0 means start at the top.
     */
    private long cartoonId;
    BatteryBroadcastReciver reciver;
    private LinearLayout dialog;
    public static Activity instance;
    /**
     * Stays true until the first SCROLL message arrives, and while true the scroll listener only
     * schedules that message.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_rack);
        // Views must be bound before initView and the visibility calls below use them.
        ButterKnife.bind(this);
        DisplayMetrics dm = new DisplayMetrics();
        instance = this;
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        // Needs width and height from the lines above, because the adapter gets them at
        // construction.
        initView();
        rlMask.setVisibility(View.GONE);
        // Starts the loading ticks; the mask stays up until PROGRESS_OVER is sent.
        mHandler.sendEmptyMessage(PROGRESS_MSG);
        isdownload = getIntent().getBooleanExtra("isdownload", false);
        cartoonId = getIntent().getLongExtra("cartoonId", 0);
        healthyid = getIntent().getLongExtra("healthyId", 0);

        // Pages are read from the intent's JSON with no network call. A code other than 0 skips
        // processData and PROGRESS_OVER, so the list stays empty and the mask is not hidden.
        if (isdownload) {//本地数据 直接从本地读取
            String json = getIntent().getStringExtra("jsonstr");
            ChapterBean cb_bean = new Gson().fromJson(json, ChapterBean.class);
            if (cb_bean.code == 0) {
                processData(cb_bean);
                mHandler.sendEmptyMessage(PROGRESS_OVER);
            }
        } else {
            loadData();

        }


    }

    /**
     * Runs when the activity is reopened while already running. Only isFromCatalog and cartoonId
     * are refreshed; the loaded lists and healthyid stay as they are.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isFromCatalog = intent.getBooleanExtra("isFromCatalog", false);
        cartoonId = intent.getLongExtra("cartoonId", 0);
        // Closes the pay prompt so the labels set below are not replaced by the paid title.
        rlShowPay.setVisibility(View.GONE);
        // After 500 ms, selects the first row of the requested chapter and sets both labels to its
        // chapter number. If no row matches, nothing changes.
        if (isFromCatalog && cartoonId > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < totalList.size(); i++) {
                        if (cartoonId == totalList.get(i).id) {
                            lvList.setSelection(i);
                            tvNum.setText("第" + (totalList.get(i).position) + "话");
                            tv_cartoon_part.setText("第" + (totalList.get(i).position) + "话");
                            break;
                        }
                    }
                }
            }, 500);


        }
    }


    /**
     * Everything is read from the first element of response.data. The three lists are cleared
     * first so a reload after an exchange does not add rows twice.
     */
    private void processData(ChapterBean response) {
        shareinfo = response.data.get(0).shareinfo;
        isfavourite = response.data.get(0).isfavourite;
        chapter_list.clear();
        catalog_list.clear();
        totalList.clear();
        chapter_list.addAll(response.data.get(0).freecartoonlist);
        catalog_list.addAll(response.data.get(0).freecartoonlist);
        // An empty paid list counts as bought, so the pay prompt never appears.
        isBuy = response.data.get(0).paidcartoonlist.size() == 0;
        price = response.data.get(0).price;
        title = response.data.get(0).basetitle;
        priceunit = response.data.get(0).priceunit;
        if (isBuy) {
            rlShowPay.setVisibility(View.GONE);
        } else {
            // With paid chapters left, the pay prompt is filled in: price in yuan, flower cost,
            // and the first paid chapter's text as its title.
            tvBuyMoney.setText(price + "元");
            tvBuyFlower.setText(response.data.get(0).exchangescore + "朵");
            tvTitle.setText(response.data.get(0).paidcartoonlist.get(0).fewwords);
            // Paid chapters go into the catalog only and never into the page list.
            catalog_list.addAll(response.data.get(0).paidcartoonlist);
        }

        // Downloaded pages live under <external cache>/<healthyid>/<chapter id>/. When that folder
        // exists, local file paths replace the chapter's image URLs slot by slot, in file name
        // order, shorter names first, so 2.png comes before 10.png.
        File file = new File(getExternalCacheDir().getAbsolutePath()
                + File.separator + healthyid);
        if (file.exists()) {
            int total = chapter_list.size();
            for (int i = 0; i < total; i++) {
                int id = chapter_list.get(i).id;
                File filein = new File(getExternalCacheDir().getAbsolutePath()
                        + File.separator + healthyid + File.separator + id);
                if (filein.exists()) {
                    // The filter drops zip archives, so only unpacked page files are matched to
                    // image slots.
                    File[] listFiles = filein.listFiles(new MyFileFilter());
                    Arrays.sort(listFiles, new Comparator<File>() {
                        @Override
                        public int compare(File a, File b) {
                            // Example: "9.png" against "10.png" gives 5 - 6 = -1, so 9 comes
                            // first. Names of equal length fall back to plain string order.
                            int d = a.getName().length() - b.getName().length();
                            return d != 0 ? d : a.getName().compareTo(b.getName());
                        }
                    });
                    // Stops at the shorter of the two, so extra files are ignored. If there are
                    // fewer files than URLs, the remaining slots keep their URLs.
                    for (int j = 0; j < listFiles.length && j < chapter_list.get(i).imagelist.length; j++) {
                        chapter_list.get(i).imagelist[j] = listFiles[j].getAbsolutePath();
                    }
                }
            }
        }


        // Example: chapter 0 with 3 images and chapter 1 with 2 give 5 rows with positions 1, 1,
        // 1, 2, 2. position is the 1-based index in chapter_list, not the chapter id.
        int total = chapter_list.size();
        for (int i = 0; i < total; i++) {
            int imagesize = chapter_list.get(i).imagelist.length;
            for (int j = 0; j < imagesize; j++) {
                CartoonReadBean cartoon = new CartoonReadBean();
                cartoon.id = chapter_list.get(i).id;
                cartoon.position = i + 1;
                cartoon.title = chapter_list.get(i).title;
                cartoon.imageurl = chapter_list.get(i).imagelist[j];
                totalList.add(cartoon);
            }


        }
        // Redraws the list from the rebuilt totalList.
        mImageAdapter.setData(totalList);


        // When a cartoonId was passed in, the list jumps to the first row of that chapter after
        // 1500 ms. The scroll listener is only attached after that jump, so the jump itself does
        // not update the labels through it. With no cartoonId, or one that matches no row, the
        // listener is attached at once.
        boolean jumped = false;
        if (cartoonId > 0) {
            for (int i = 0; i < totalList.size(); i++) {
                if (cartoonId == totalList.get(i).id) {
                    final int finalI = i;
                    lvList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.logErro("kktest", "finalI" + finalI);
                            lvList.setSelection(finalI);
                            tvNum.setText("第" + (totalList.get(finalI).position) + "话");
                            tv_cartoon_part.setText("第" + (totalList.get(finalI).position) + "话");
                            setScrollListener();
                        }
                    }, 1500);
                    jumped = true;
                    break;
                }
            }
        }
        if (!jumped) {
            setScrollListener();
        }


    }


    /**
     * Keeps the "第N话" labels in step with scrolling and shows the pay prompt at the very bottom.
     * Calling it again replaces the earlier listener.
     */
    public void setScrollListener() {
        lvList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollstate) {
                // During the grace period each event only queues SCROLL for 500 ms later, so the
                // first scroll events leave the labels alone.
                if (isFirst) {
                    mHandler.sendEmptyMessageDelayed(SCROLL, 500);
                } else {
                    switch (scrollstate) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            int item = lvList.getFirstVisiblePosition();
                            if (rlShowPay.getVisibility() == View.GONE) {
                                int item2 = lvList.getLastVisiblePosition();
                                // If the last visible row is one of the final two, the label
                                // follows that row, so the final chapter's number can show even
                                // though its pages never reach the top. Example: with 10 rows, a
                                // last visible row of 8 or 9 is used.
                                if (item2 >= totalList.size() - 2) {
                                    tvNum.setText("第" + (totalList.get(item2).position) + "话");
                                    tv_cartoon_part.setText("第" + (totalList.get(item2).position) + "话");
                                } else {
                                    tvNum.setText("第" + (totalList.get(item).position) + "话");
                                    tv_cartoon_part.setText("第" + (totalList.get(item).position) + "话");
                                }
                            } else {
                                // While the pay prompt is up, both labels show the paid chapter
                                // text that processData put in tvTitle.
                                tvNum.setText(tvTitle.getText().toString());
                                tv_cartoon_part.setText(tvTitle.getText().toString());
                            }
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            int item3 = lvList.getFirstVisiblePosition();
                            break;
                    }
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isFirst) {
                    mHandler.sendEmptyMessageDelayed(SCROLL, 500);
                } else {
                    // All rows are on screen through the last one. The prompt only changes when
                    // the last child's bottom also meets the list's bottom, meaning the list is
                    // scrolled fully to the end.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        View lastVisibleItemView = lvList
                                .getChildAt(lvList.getChildCount() - 1);
                        if (lastVisibleItemView != null
                                && lastVisibleItemView.getBottom() == lvList
                                .getHeight()) {
                            if (!isBuy) {
                                rlShowPay.setVisibility(View.VISIBLE);
                            } else {
                                rlShowPay.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        // Guards the index lookups below while the list is still empty.
                        if (totalList.size() > 0) {
                            int item2 = lvList.getLastVisiblePosition();
                            if (item2 >= totalList.size() - 2) {
                                tvNum.setText("第" + (totalList.get(item2).position) + "话");
                                tv_cartoon_part.setText("第" + (totalList.get(item2).position) + "话");
                            } else {
                                tvNum.setText("第" + (totalList.get(firstVisibleItem).position) + "话");
                                tv_cartoon_part.setText("第" + (totalList.get(firstVisibleItem).position) + "话");
                            }
                        }
                    }

                }
            }


        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 注册广播
        reciver = new BatteryBroadcastReciver();
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(reciver, intentFilter);  //注册BroadCastReceiver
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(reciver);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks and the delayed mask runnable so they do not run against a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Turns each battery broadcast into a percentage for the battery view in the top bar.
     */
    class BatteryBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra("level", 0); //获得当前电量
                int total = intent.getIntExtra("scale", 100); //获得总电量
                // Example: level 45 on a scale of 50 gives 45 * 100 / 50 = 90. Integer division
                // rounds down.
                int p = level * 100 / total;
                LogUtils.logErro("kktest", "level:" + level + "totla:" + total + "p:" + p);
                battery.setPower(p);

            }
        }

    }


    private void initView() {
        // The adapter gets totalList itself, together with the screen size and the current
        // orientation code.
        mImageAdapter = new CartoonRackAdapter(this, totalList, width, height, orientation);
        lvList.setAdapter(mImageAdapter);

        // Single taps reach onSingleTouch through this listener.
        lvList.setOnScreenTouchListener(this);
        // Tapping the pay prompt's background toggles the bars instead of closing the prompt.
        rlShowPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchControl();
            }
        });

        // The slider starts at the system brightness, and every move applies the new value right
        // away.
        seekbar_light.setProgress(SystemBrightManager.getSystemScreenBrightness(this));
        seekbar_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                LogUtils.logErro("kktest", "progress:" + progress);
                SystemBrightManager.setLight(ComicRackActivity.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    public void onSingleTouch(float y) {
        // The tap's y position picks one of three actions.
        doClickEvent(getValue(y));
    }

    /**
     * Splits the display height into thirds. Example: with a height of 1920, y below 640 means
     * previous page, y above 1280 means next page, and anything from 640 to 1280 inclusive toggles
     * the bars.
     */
    private int getValue(float y) {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        float limitY = point.y / 3f;
        float limitH = point.y / 3f * 2;
        return y < limitY ? EVENT_PREV_PAGE : (y > limitH ? EVENT_NEXT_PAGE : EVENT_SWITCH_CONTROL);

    }


    /**
     * 点击区域：上部翻上一页，下部翻下一页，中部切换控制栏
     */
    public static final int EVENT_PREV_PAGE = 1;
    public static final int EVENT_NEXT_PAGE = 2;
    public static final int EVENT_SWITCH_CONTROL = 3;


    /**
     * A middle tap toggles the bars and also slides the brightness panel away if it is open; any
     * other value does nothing.
     */
    private void doClickEvent(int value) {
        switch (value) {
            case EVENT_PREV_PAGE:
                prevPage();
                break;
            case EVENT_NEXT_PAGE:
                nextPage();
                break;
            case EVENT_SWITCH_CONTROL:
                switchControl();
                hideLight();
                break;
            default:
                break;
        }
    }

    /**
     * Only the first visible row is checked, so any offset inside row 0 counts as the top and
     * shows the "到头了" toast instead of scrolling.
     */
    private void prevPage() {
        if (lvList.getFirstVisiblePosition() == 0) {
            Toast.makeText(this, "到头了", Toast.LENGTH_LONG).show();
        } else {
            Point point = new Point();
            getWindowManager().getDefaultDisplay().getSize(point);
            // Scrolls up by one full display height over 1000 ms.
            lvList.smoothScrollBy(-point.y, 1000);
        }
    }

    private void nextPage() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        // Scrolls down by one display height over 1000 ms. The end toast below only appears when
        // the last row was already visible as the scroll began.
        lvList.smoothScrollBy(point.y, 1000);

        if (lvList.getLastVisiblePosition() == mImageAdapter.getCount() - 1) {
            Toast.makeText(this, "到最后了", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * isShown also needs every ancestor to be visible, so a hidden parent counts as hidden here.
     */
    private void switchControl() {
        if (llTool.isShown()) {
            hideControl();
        } else {
            showControl();
        }
    }

    private void switchLight() {
        if (ll_buttom_light.isShown()) {
            hideLight();
        } else {
            showLight();
        }
    }

    /**
     * Slides the panel down by its own height over 300 ms. INVISIBLE keeps its space in the
     * layout, and nothing happens if it is already hidden.
     */
    private void hideLight() {
        if (ll_buttom_light.isShown()) {
            Animation downAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            downAction.setDuration(300);
            ll_buttom_light.startAnimation(downAction);
            ll_buttom_light.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Slides the panel up from one height below over 300 ms. It runs even when the panel is
     * already showing.
     */
    private void showLight() {
        Animation upAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,
                1, Animation.RELATIVE_TO_SELF, 0);
        upAction.setDuration(300);
        ll_buttom_light.startAnimation(upAction);
        ll_buttom_light.setVisibility(View.VISIBLE);
    }


    /**
     * Moves the tool bar down and the header up, each by its own height, then hides both as
     * INVISIBLE.
     */
    protected void hideControl() {
        if (llTool.isShown()) {
            Animation upAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1);
            upAction.setDuration(300);
            Animation downAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1);
            downAction.setDuration(300);
            llTool.startAnimation(downAction);
            llTool.setVisibility(View.INVISIBLE);
            rlHead.startAnimation(upAction);
            rlHead.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Reverses hideControl: the tool bar rises from below and the header drops in from above.
     */
    protected void showControl() {
        Animation upAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,
                1, Animation.RELATIVE_TO_SELF, 0);
        upAction.setDuration(300);
        Animation downAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF,
                -1, Animation.RELATIVE_TO_SELF, 0);
        downAction.setDuration(300);
        llTool.startAnimation(upAction);
        llTool.setVisibility(View.VISIBLE);
        rlHead.startAnimation(downAction);
        rlHead.setVisibility(View.VISIBLE);


    }

    /**
     * Drives the loading mask. PROGRESS_MSG reposts itself every 500 ms and adds 5 to the bar, so
     * it reaches 100 after 20 ticks (10 s) and stops if the data has not arrived. PROGRESS_OVER removes any
     * pending tick, sets the bar to 100, and hides the mask 1500 ms later.
     */
    Handler mHandler = new Handler() {

        // Runs on the main thread, so it can change the mask and progress views directly.
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case PROGRESS_MSG:
                    rlMask.setVisibility(View.VISIBLE);
                    speed += 5;
                    pbProgress.setProgress(speed);
                    if (speed < 100) {
                        mHandler.sendEmptyMessageDelayed(PROGRESS_MSG, 500);
                    }
                    break;
                case PROGRESS_OVER:
                    pbProgress.setProgress(100);
                    mHandler.removeMessages(PROGRESS_MSG);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rlMask.setVisibility(View.GONE);
                            // The guide image appears the first time a comic finishes loading.
                            // Tapping it saves false, so it does not appear again.
                            boolean isfirstComic = (boolean) SPUtils.getData(getApplicationContext(), "isfirstComic", true);
                            if (isfirstComic) {
                                iv_yindao.setVisibility(View.VISIBLE);
                            }

                        }
                    }, 1500);
                    break;
                case SCROLL:
                    // Ends the grace period, and from then on scroll events update the labels and
                    // the pay prompt.
                    isFirst =false;
                    break;

            }

        }

        ;
    };

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.iv_yindao, R.id.rl_exchange, R.id.rl_pay, R.id.tv_screen, R.id.tv_light, R.id.tv_catalog, R.id.tv_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back first closes an open pay prompt. Only a second press leaves, or offers to
                // add the comic to favourites.
                if (rlShowPay.getVisibility() == View.VISIBLE) {
                    rlShowPay.setVisibility(View.GONE);
                } else {
                    if (isfavourite == 0) {
                        new AlertFixedDialog(this).builder()
                                .setMsg("\n收藏漫画,更新会有提示哦!\n").setCancelable(false)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming adds the favourite. CancerCollection finishes
                                        // the activity on success, on a network error or when
                                        // offline.
                                        CancerCollection();

                                    }
                                }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();

                    } else {
                        finish();
                    }
                }
                break;
            case R.id.iv_share:
                if (shareinfo != null) {
                    share();
                }
                break;
            case R.id.iv_yindao:
                iv_yindao.setVisibility(View.GONE);
                SPUtils.saveData(getApplicationContext(), "isfirstComic", false);
                break;

            case R.id.rl_pay:
                // The prompt is closed before leaving. Not being logged in sends the user to login
                // instead of the pay screen.
                rlShowPay.setVisibility(View.GONE);
                if (BaseApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(this, PayActivity.class);
                    intent.putExtra("id", healthyid);
                    // The price is narrowed from double to float for the pay screen.
                    intent.putExtra("price", (float) price);
                    intent.putExtra("title", title);
                    intent.putExtra("priceunit", priceunit);
                    startActivity(intent);
                } else {
                    ShowLoginUtils.goLogin(this);
                }
                break;
            case R.id.rl_exchange:
                rlShowPay.setVisibility(View.GONE);
                if (BaseApplication.getInstance().isLogin()) {
                    // Exchanging spends flowers instead of money. The id is sent as text.
                    change(healthyid + "", title);
                } else {
                    ShowLoginUtils.goLogin(this);
                }
                break;
            case R.id.tv_screen:
                MobclickAgent.onEvent(this, "reader_cross");
                // The new orientation's label and adapter mode are set in onConfigurationChanged.
                switchControl();
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // 切换为竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    // 切换为横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                }
                break;
            case R.id.tv_light:
                MobclickAgent.onEvent(this, "reader_light");
                switchControl();
                // Hides the bars, then opens or closes the brightness panel.
                switchLight();
                break;
            case R.id.tv_catalog:
                MobclickAgent.onEvent(this, "reader_catalog");
                switchControl();
                Intent intent = new Intent(this, CartoonCatalogActivity.class);
                // Sends free and paid chapters. Picking one can come back through onNewIntent with
                // isFromCatalog and cartoonId.
                intent.putExtra("catalog_list", (Serializable) catalog_list);
                startActivity(intent);
                break;
            case R.id.tv_download:
                MobclickAgent.onEvent(this, "reader_download");
                switchControl();
                // Any running download center is closed first, so only one copy is left after this
                // start.
                if (DownLoadCenterActivity.instance != null) {
                    DownLoadCenterActivity.instance.finish();
                }
                Intent intent2 = new Intent(this, DownLoadCenterActivity.class);
                // healthyid is narrowed to int for the download screen.
                intent2.putExtra("healthyid", (int) healthyid);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Trades flowers for the comic's paid chapters. Offline, it only shows a toast.
     */
    private void change(final String id, String title) {

        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", id);
            // The sign is computed over every entry placed so far, so it has to be the last
            // parameter added.
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is built only to be logged; the request itself posts params to the
            // makeRequest address.
            String url = UrlBuilder.getInstance().showUrl("paid/order/exchange", params);
            LogUtils.logErro("kktest", url);
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("paid/order/exchange"),
                    BaseItem.class, null, new Response.Listener<BaseItem>() {
                @Override
                public void onResponse(BaseItem baseItem) {

                    LogUtils.logErro("kktest", baseItem.message + "~~~~~");

                    LogUtils.logErro("kktest", baseItem.code + "!!!!!");
                    if (baseItem.code == 0) {
                        // Code 0 broadcasts a refresh event, then offers to reload the chapters,
                        // which now include the exchanged ones.
                        EventBus.getDefault().post("pay_success_refresh");
                        new AlertScoreDialog(ComicRackActivity.this).builder().setTitle("恭喜").setContent("兑换成功")
                                .isShowLine(true)
                                .setGotext("马上观看")
                                .setImg(R.drawable.duihuan_success)
                                .setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Reloading rebuilds the lists from the new response
                                        // through processData.
                                        loadData();
                                    }
                                }).setCancelable(false).show();
                    } else if (baseItem.code == 10001 || baseItem.code == 10002) {
                        ShowLoginUtils.showLogin(ComicRackActivity.this, 2);

                    } else {
                        // Any other code shows the server message and a failure dialog that links
                        // to the page for earning flowers.
                        showToast(baseItem.message);
                        new AlertScoreDialog(ComicRackActivity.this).builder().setTitle("啊哦").setContent("兑换失败")
                                .isShowLine(true)
                                .setGotext("去赚取鲜花")
                                .setImg(R.drawable.duihuan_fail)
                                .setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(ComicRackActivity.this, WebSignInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }).setCancelable(true).show();
                    }
                }

            }, DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }

    }

    /**
     * Requests the chapter list for healthyid. The access token is added only when logged in, and
     * the sign is added last.
     */
    public void loadData() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("healthyid", healthyid + "");
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("paid/chapter/list", params);
            LogUtils.logErro("=======url=====", url);
            GsonRequestPost<ChapterBean> gsonRequest = new GsonRequestPost<ChapterBean>(
                    UrlBuilder.getInstance().makeRequest("paid/chapter/list"),
                    ChapterBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }


    }

    private Response.Listener<ChapterBean> LoadDataListener() {
        return new Response.Listener<ChapterBean>() {
            @Override
            public void onResponse(ChapterBean response) {
                // Only code 0 fills the list and hides the mask. Any other code shows the server
                // message and leaves the mask up.
                if (response.code == 0) {
                    processData(response);
                    mHandler.sendEmptyMessage(PROGRESS_OVER);
                } else {
                    ToastUtils.ShowShort(ComicRackActivity.this, response.message);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network failure shows the same generic toast, whatever the request was.
                ToastUtils.ShowShort(ComicRackActivity.this, R.string.network_failed);
            }
        };
    }


    /**
     * Adds the comic to favourites and then leaves. Offline, it leaves at once without adding it.
     */
    private void CancerCollection() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
            finish();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", healthyid + "");
            params.put("sign", SignUtil.getFialSign(params));
            String url = UrlBuilder.getInstance().showUrl("Cartoon/Favourite/add", params);
            LogUtils.logErro("=======url=====", url);
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("Cartoon/Favourite/add"),
                    BaseItem.class, null, new Response.Listener<BaseItem>() {
                @Override
                public void onResponse(BaseItem baseItem) {
                    // The progress overlay shown below is removed before the result is handled.
                    ProgressDialogUtils.Close(dialog, rl_layout_root);
                    ToastUtils.ShowShort(ComicRackActivity.this, baseItem.message);
                    // Success broadcasts "collectionsuccess" and finishes. Login codes open the
                    // login prompt and stay, and other codes only show the toast.
                    if (baseItem.code == 0) {
                        EventBus.getDefault().post("collectionsuccess");
                        finish();
                    } else if (baseItem.code == 10001 || baseItem.code == 10002) {
                        ShowLoginUtils.showLogin(ComicRackActivity.this, 2);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a network error the activity still finishes, without adding the
                    // favourite.
                    ProgressDialogUtils.Close(dialog, rl_layout_root);
                    finish();
                }
            }, params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The overlay stays on the root layout until one of the two callbacks closes it.
            dialog = ProgressDialogUtils.showDialog(this, rl_layout_root);
        }


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The button label names the orientation the button will switch to, and the adapter gets
        // the matching 0 or 1 code.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            tvScreen.setText("竖屏");
            orientation = 1;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            tvScreen.setText("横屏");
            orientation = 0;
        }
        mImageAdapter.setOrientation(orientation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only returns to portrait. In portrait it finishes right away, without
        // the favourite prompt of the back icon. Returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 切换为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Shares a web link built from the server's shareinfo. The caller checks that shareinfo is not
     * null.
     */
    private void share() {
        UMWeb web = new UMWeb(shareinfo.href);
        web.setTitle(shareinfo.title);//标题
        web.setThumb(new UMImage(this, shareinfo.imageurl));  //缩略图
        web.setDescription(shareinfo.description);//描述

        ShareUtils.show(rl_layout_root, ComicRackActivity.this, 0, web);
    }

    public class MyFileFilter implements FileFilter {


        @Override
        public boolean accept(File pathname) {
            // Case-insensitive check on the whole name, so "Pages.ZIP" and "a.zip.tmp" are both
            // left out.
            return !pathname.getName().toLowerCase().contains(".zip");
        }
    }
}
