/*
 * Runs an eye-chart test. A C-shaped symbol is drawn at the size for the current one of 23 acuity
 * ticks, and the user answers its direction with four buttons or a swipe. Each answer goes through
 * addPic. Three correct answers in a row move one tick up through goToNext, and four wrong answers
 * at a tick move one tick down through goToPre; either one opens EyeTestResultActivity with a
 * small_num value once the limit is found. A horizontal strip of tick labels follows positon, and
 * its scroll callbacks also set positon, resize the symbol and reset the counters. Separately,
 * loadData fetches share data that enables the share button.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ShareAppBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.MyVisionScrollview;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 视力测试
 */
public class VisionTestActivity extends BaseActivity implements OnClickListener, OnTouchListener {

    /**
     * Holds the 25 strip cells built in initView, in the same order as tvs.
     */
    private LinearLayout mContainer = null;

    /**
     * Read from the Intent extra "id" (default 0); sent with the details request and passed on to
     * the result screen.
     */
    private int id;// 要测的视力id

    private RelativeLayout rl_layout;

    /**
     * iv_right is the share button in the title bar.
     */
    private ImageView show_direction, iv_right;

    private TextView tv_large_num, tv_small_num;

    /**
     * The layout params of show_direction, reused by setImageSize so each resize only changes
     * width and height.
     */
    private RelativeLayout.LayoutParams layoutParams;// 用来改变iamgview的大小

    private LinearLayout ll_layout;// 放置答对答错的图片

    private LinearLayout.LayoutParams isRightParams;// 用来改变iamgview的大小

    /**
     * Index 0..22 into large_num, small_num, text_size and isPass. Because the strip starts with a
     * blank cell, tick positon is drawn by tvs.get(positon + 1).
     */
    private int positon;// 当前刻度的位置

    private MyVisionScrollview sc_view; // 自定义的scrollview
    /**
     * Only the scroll type equal to this value makes onScrollChanged snap the strip to a tick.
     */
    int IDLE = 2;

    /**
     * Indices 0 and 24 are the blank end cells, and index i + 1 is tick i.
     */
    ArrayList<TextView> tvs = new ArrayList<TextView>();// 存所有的刻度

    /**
     * One sixth of the screen width, so six ticks fit across. For example, 1080 px gives 180 px
     * per tick.
     */
    private int viewWidth; // 非空白部分的宽度

    /**
     * A 2.5-cell blank makes scrollX = i * viewWidth centre tick i. With viewWidth 180 the blank
     * is 450, tick 3 spans 990..1170 with centre 1080, and at scrollX 540 the screen centre is 540
     * + 540 = 1080.
     */
    private int blankWidth; // 中间空白部分的宽度

    /**
     * 当前显示的图片资源id，0表示还没有显示
     */
    private int showDegree;

    /**
     * 图片连续答对的次数
     */
    private int continueRightNum;

    /**
     * 图片答错的次数
     */
    private int wrongNum;

    /**
     * 大刻度
     */
    private double[] large_num = {3.0, 3.1, 3.2, 3.3, 3.4, 3.5, 3.6, 3.7, 3.8, 3.9, 4.0, 4.1, 4.2, 4.3, 4.4, 4.5, 4.6,
            4.7, 4.8, 4.9, 5.0, 5.1, 5.2};

    /**
     * 刻度C对应的字（如：5.0C）字体的大小
     */
    private double[] text_size = {202.5, 162.5, 128, 102, 81, 64, 51, 41, 32, 26, 20, 16, 13, 10, 8, 6.5, 5.5, 4.5,
            3.5, 3.0, 2.5, 2.0, 1.5};

    /**
     * 小刻度
     */
    private double[] small_num = {0.01, 0.012, 0.015, 0.02, 0.025, 0.03, 0.04, 0.05, 0.06, 0.08, 0.1, 0.12, 0.15, 0.2,
            0.25, 0.3, 0.4, 0.5, 0.6, 0.8, 1.0, 1.2, 1.5};

    // 存的是图片，目的用来随机方向添加图片，到时可以点击过验证
    private ArrayList<Integer> direction = new ArrayList<Integer>();

    // 对应刻度是否测过
    //1 表示答对了的，2 表示答错了的，0表示没明确对错
    private int[] isPass = new int[23];

    /**
     * Taken from the Intent extra "title" and shown in the header.
     */
    String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vision_test);

        // id, title and the four direction drawables must be ready before initView, which shows
        // the title and calls changeRandomText on this list.
        id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        direction.add(R.drawable.shang);
        direction.add(R.drawable.xia);
        direction.add(R.drawable.zuo);
        direction.add(R.drawable.you);

        // Square 20 dp size shared by every right or wrong marker icon.
        isRightParams = new LinearLayout.LayoutParams(dip2px(this, 20), dip2px(this, 20));
        // The test starts at tick 5, which reads 3.5 / 0.03.
        positon = 5;
        sc_view = (MyVisionScrollview) findViewById(R.id.sc_view);

        // viewWidth and blankWidth must be set before initView builds the strip cells with them.
        int winWidth = getWinWidth();
        viewWidth = winWidth / 6;
        blankWidth = (int) (viewWidth * 2.5);

        initView();
        loadData();
        initListener();
    }

    private void loadData() {
        if (CheckNetUtils.getAPNType(VisionTestActivity.this) == -1) {
            iv_right.setVisibility(View.GONE);// 网络不佳，直接不显示分享按钮
        } else {
            // Default params, plus the access token when logged in, plus the test id. The
            // signature is computed over exactly these, so "sign" must be added last and is not
            // part of its own input.
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", "" + id);

            // 对参数进行签名
            String sign = SignUtil.getFialSign(params);
            params.put("sign", sign);
            LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("interesting/func/details", params));
            GsonRequestPost<ShareAppBean> gsonRequest = new GsonRequestPost<ShareAppBean>(
                    UrlBuilder.getInstance().makeRequest("interesting/func/details"), ShareAppBean.class, null,
                    LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    private Response.Listener<ShareAppBean> LoadDataListener() {
        return new Response.Listener<ShareAppBean>() {

            @Override
            public void onResponse(final ShareAppBean response) {
                // Code 0 stores the share data, which is what lets a share click do anything.
                if (response.code == 0) {
                    iv_right.setVisibility(View.VISIBLE);
                    LogUtils.logErro("kktest", response.message);
                    shareItem = response.data;
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(getApplication(), 2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                iv_right.setVisibility(View.GONE);// 网络不佳，直接不显示分享按钮

            }
        };
    }

    private void initView() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // Shown up front; loadData or the error listener may hide it again.
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.forward);
        iv_right.setOnClickListener(this);

        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        rl_layout.setOnTouchListener(this);

        findViewById(R.id.button_up).setOnClickListener(this);
        findViewById(R.id.button_left).setOnClickListener(this);
        findViewById(R.id.button_right).setOnClickListener(this);
        findViewById(R.id.button_dowm).setOnClickListener(this);

        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        show_direction = (ImageView) findViewById(R.id.show_direction);
        // This is the first call, while showDegree is still 0, so it picks from all four
        // directions and every later answer has a symbol to compare with.
        changeRandomText();
        layoutParams = (RelativeLayout.LayoutParams) show_direction.getLayoutParams();
        // Sizes the symbol for the starting tick before any scroll event arrives.
        setImageSize(positon);

        tv_large_num = (TextView) findViewById(R.id.tv_large_num);
        tv_large_num.setText(large_num[positon] + "");

        tv_small_num = (TextView) findViewById(R.id.tv_small_num);
        tv_small_num.setText(small_num[positon] + "");

        mContainer = (LinearLayout) findViewById(R.id.container);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        android.widget.LinearLayout.LayoutParams paramsBlank = new LinearLayout.LayoutParams(blankWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Cell i for 1 <= i <= 23 shows tick i - 1. Cell 1, for example, reads "3.0\n0.01".
        for (int i = 0; i < 25; i++) {// 23个刻度，再在两边分别加一个空的tv
            final int tvIndex = i;
            if (i == 0 || i == 24) {
                TextView tv = new TextView(this);
                tv.setLayoutParams(paramsBlank);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.parseColor("#f5f5f5"));
                mContainer.addView(tv);
                tvs.add(tv);
            } else {
                TextView tv = new TextView(this);
                tv.setLayoutParams(params);
                tv.setLineSpacing(0, 1.2f);// 控制行间距
                tv.setTextSize(12);
                tv.setPadding(0, 0, 0, 5);
                tv.setText(large_num[i - 1] + "\n" + small_num[i - 1]);
                tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                tv.setBackgroundResource(R.drawable.galleray_unit);
                tv.setTextColor(Color.BLACK);
                mContainer.addView(tv);
                tvs.add(tv);
                tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping any other tick scrolls so that tick is centred. Tapping cell 8,
                        // for example, scrolls to 7 * viewWidth, and onScroll then moves positon
                        // to 7 and resets the counters.
                        if (tvIndex != positon + 1) {
                            sc_view.smoothScrollTo((tvIndex - 1) * viewWidth, 0);
                        } else {
                            // Tapping the centred tick only redraws the symbol when
                            // Utils.isFastDoubleClick() returns true; the answer counters are
                            // kept.
                            if (Utils.isFastDoubleClick()) {
                                LogUtils.logErro("kktest", "快速点击了");
                                changeRandomText();
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * 更改C字体大小
     *
     * @param position
     */
    private void setImageSize(int position) {
        // text_size is in dp and is converted per device. Tick 5 is 64 dp, which is 128 px at
        // density 2.
        layoutParams.height = dip2px(this, (float) text_size[position]);
        layoutParams.width = dip2px(this, (float) text_size[position]);
        show_direction.setLayoutParams(layoutParams);
    }

    /**
     * 添加一个正确的图片
     */
    private void addRightPic() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(isRightParams);
        imageView.setPadding(dip2px(this, 6), 0, 0, 0);
        imageView.setImageResource(R.drawable.icon_done_green);

        // Inserting at index 0 puts the newest marker first in the row.
        ll_layout.addView(imageView, 0);
        changeRandomText();
        continueRightNum++;
        // Passes on the third correct answer in a row. wrongNum is not reset here, so wrong
        // answers keep counting across right ones at the same tick.
        if (continueRightNum > 2) {
            goToNext();
        }
    }

    private void goToNext() {
        // 到下一个刻度或者提交结果
        isPass[positon] = 1;
        // The + 1 skips the leading blank cell.
        tvs.get(positon + 1).setBackgroundResource(R.drawable.galleray_unit_right);
        // Passing tick 22 (1.5) ends the test at the top value.
        if (positon == 22) {// 最后一个刻度了
            Intent intent = new Intent(VisionTestActivity.this, EyeTestResultActivity.class);
            intent.putExtra("visionnum", small_num[positon]);
            intent.putExtra("shareItem", shareItem);
            intent.putExtra("id", id);
            startActivity(intent);
            finish();
        } else {// 不是最后一个刻度
            // If the tick above already failed, this tick is the limit. For example, failing tick
            // 10 and then passing tick 9 reports small_num[9] = 0.08.
            if (isPass[positon + 1] == 2) {// 该刻度已经测过，且测过没过
                Intent intent = new Intent(VisionTestActivity.this, EyeTestResultActivity.class);
                intent.putExtra("visionnum", small_num[positon]);
                intent.putExtra("shareItem", shareItem);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
            } else {// 该刻度没测过，或者测过且是刚刚好过的
                // The scroll below also fires onScroll, which sets positon from the scroll offset
                // again; the explicit resets cover the new tick right away.
                positon++;
                sc_view.smoothScrollTo(viewWidth * positon, 0);
                continueRightNum = 0;//清空连续正确重数
                wrongNum = 0;
                ll_layout.removeAllViews();
            }
        }
    }

    private void addWrongPic() {
        // Any wrong answer breaks the streak, so goToNext needs three right answers with no wrong
        // one between them.
        continueRightNum = 0;//清空连续正确重数
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(isRightParams);
        imageView.setPadding(dip2px(this, 6), 0, 0, 0);
        imageView.setImageResource(R.drawable.icon_close_red);
        ll_layout.addView(imageView, 0);
        wrongNum++;
        changeRandomText();
        // Fails on the fourth wrong answer at this tick, since wrongNum is reset only when the
        // tick changes.
        if (wrongNum > 3) {
            goToPre();
        }
    }

    private void goToPre() {
        // Marking the failure lets goToNext end the test if the user later passes the tick below.
        isPass[positon] = 2;
        tvs.get(positon + 1).setBackgroundResource(R.drawable.galleray_unit_wrong);
        // Failing tick 0 ends the test and reports small_num[0], the lowest value.
        if (positon == 0) {// 第一个刻度
            Intent intent = new Intent(VisionTestActivity.this, EyeTestResultActivity.class);
            intent.putExtra("visionnum", small_num[positon]);
            intent.putExtra("shareItem", shareItem);
            intent.putExtra("id", id);
            startActivity(intent);
            finish();
        } else {// 非第一刻度
            // The tick below already passed, so the test ends here instead of going back and forth
            // between the two ticks. The value sent is small_num of the tick below, the one passed.
            if (isPass[positon - 1] == 1) {// 上一刻度是测过的(且只能是刚好过的)
                Intent intent = new Intent(VisionTestActivity.this, EyeTestResultActivity.class);
                intent.putExtra("visionnum", small_num[positon - 1]);
                intent.putExtra("shareItem", shareItem);
                intent.putExtra("id", id);
                startActivity(intent);
                finish();
            } else {
                // Neither the bottom tick nor an already passed tick below, so the test retries
                // one tick down with fresh counters.
                positon--;
                sc_view.smoothScrollTo(viewWidth * positon, 0);
                continueRightNum = 0;//清空连续正确重数
                wrongNum = 0;
                ll_layout.removeAllViews();
            }
        }
    }

    private void initListener() {
        // The Handler is created here on the main thread, so work posted to it by the scroll view
        // runs on the UI thread.
        sc_view.setHandler(new Handler());
        sc_view.setOnScrollStateChangedListener(new MyVisionScrollview.ScrollViewListener() {

            @Override
            public void init() {
                // Brings the strip to the starting tick, so it opens centred on tick 5 instead of
                // tick 0.
                sc_view.smoothScrollTo(viewWidth * positon, 0);

            }

            @Override
            public void onScrollChanged(int scrollType, int scrollX) {
                if (scrollType == IDLE) {// 停止时调用
                    // Snaps to the nearest tick once scrolling is idle. With viewWidth 180 and
                    // scrollX 500, 500 % 180 = 140 >= 90, so it snaps to 3 * 180 = 540.
                    if (scrollX % viewWidth < viewWidth / 2) {
                        sc_view.smoothScrollTo((scrollX / viewWidth) * viewWidth, 0);
                    } else {
                        sc_view.smoothScrollTo(((scrollX / viewWidth) + 1) * viewWidth, 0);
                    }
                }
            }

            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // The nearest tick is l / viewWidth when less than half a cell past it. For
                // example, l = 430 with viewWidth 180 gives 70 < 90, so tick 2 is highlighted
                // through tvs index 3.
                if (l % viewWidth < viewWidth / 2) {
                    if (preview != null)
                        preview.setTextColor(Color.BLACK);
                    TextView textView = tvs.get((l / viewWidth) + 1);
                    textView.setTextColor(Color.RED);
                    positon = (l / viewWidth);
                    tv_large_num.setText(large_num[positon] + "");
                    tv_small_num.setText(small_num[positon] + "");
                    setImageSize(positon);

                    // The symbol and counters are reset only when the highlighted cell changes, so
                    // many scroll events within one tick keep the progress.
                    if (preview != null && !preview.equals(textView)) {
                        changeRandomText();
                        continueRightNum = 0;//清空连续正确重数
                        wrongNum = 0;
                        ll_layout.removeAllViews();
                    }
                    preview = textView;
                } else {
                    if (preview != null)
                        preview.setTextColor(Color.BLACK);
                    // More than half a cell past, so the next tick wins. l = 500 with viewWidth
                    // 180 gives tick 3 and tvs index 4.
                    TextView textView = tvs.get(l / viewWidth + 2);
                    textView.setTextColor(Color.RED);
                    positon = l / viewWidth + 1;
                    tv_large_num.setText(large_num[positon] + "");
                    tv_small_num.setText(small_num[positon] + "");
                    setImageSize(positon);
                    if (preview != null && !preview.equals(textView)) {
                        changeRandomText();
                        continueRightNum = 0;//清空连续正确重数
                        wrongNum = 0;
                        ll_layout.removeAllViews();
                    }
                    preview = textView;
                }
            }
        });

    }

    /**
     * The cell currently drawn in red; null until the first onScroll, so no reset happens on that
     * first call.
     */
    private TextView preview;

    @Override
    protected void onResume() {
        super.onResume();

    }

    private int getWinWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    private int getWinHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values. For example,
        // 5.5 dp at density 2.75 is 15.125 + 0.5, giving 15.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_right:
                // shareItem stays null until a code-0 response, so earlier taps do nothing.
                if (shareItem != null) {
                    share();
                }
                break;
            // Each button passes the drawable of the direction it stands for, which addPic
            // compares with the drawable shown.
            case R.id.button_up:
                addPic(R.drawable.shang);
                break;
            case R.id.button_left:
                addPic(R.drawable.zuo);
                break;
            case R.id.button_right:
                addPic(R.drawable.you);
                break;
            case R.id.button_dowm:
                addPic(R.drawable.xia);
                break;

            default:
                break;
        }

    }

    /**
     * Set only by a successful details response, and passed to the result screen even while still
     * null.
     */
    ShareAppBean.Data shareItem;

    /**
     * 分享
     */
    private void share() {
        // The rewritten href is stored back into shareItem, so each later share applies
        // ShareUtils.setHref to the value from the previous share.
        shareItem.href = ShareUtils.setHref(shareItem.href);
        UMWeb web = new UMWeb(shareItem.href);
        web.setTitle(shareItem.title);
        web.setDescription(shareItem.description);
        web.setThumb(new UMImage(this, shareItem.imageurl));

        ShareUtils.show(rl_layout, this, 0, web);
    }

    public void addPic(int degrees) {
        // Compares drawable resource ids. showDegree is non-zero after initView, so an answer can
        // only match one of the four drawables.
        if (showDegree == degrees) {
            addRightPic();
        } else {
            addWrongPic();
        }
    }

    /**
     * 随机显示方向的图片
     */
    public void changeRandomText() {
        if (showDegree != 0) {// showDegree等于0的时候，只有4个选择
            // 1.把当前图片删除
            int tempDegree = showDegree;
            // Wrapping the id in Integer selects remove(Object), which removes that drawable,
            // rather than remove(int), which would treat the id as a list index.
            direction.remove(new Integer(tempDegree));
            // With the current drawable removed, the pick is among the other three, so the symbol
            // always changes direction after each answer or reset.
            showDegree = direction.get(new Random().nextInt(3));// 产生一个0到2之间的整数
            // Putting it back restores the list to four entries; only their order changes.
            direction.add(tempDegree);
        } else {
            showDegree = direction.get(new Random().nextInt(4));// 产生一个0到3之间的整数
        }
        show_direction.setBackgroundResource(showDegree);
    }

    /**
     * Set on ACTION_DOWN and read on ACTION_UP to measure the swipe.
     */
    private float beginX;

    private float beginY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The threshold is 50 raw pixels, not dp, so the same swipe distance covers less of the
        // screen on denser displays.
        final int mini_width = 50;
        switch (v.getId()) {
            case R.id.rl_layout:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        beginX = event.getX();
                        beginY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float endX = event.getX();
                        float endY = event.getY();
                        float distance_right = endX - beginX;
                        float distance_left = beginX - endX;
                        float distance_down = endY - beginY;
                        float distance_up = beginY - endY;
                        // Directions are tested in the order right, left, down, up. A diagonal
                        // swipe from (100,100) to (170,20) moves 70 right and 80 up, and counts as
                        // right.
                        if (distance_right > mini_width) {
                            LogUtils.logErro("kktest", "向右滑动");
                            addPic(R.drawable.you);
                        } else if (distance_left > mini_width) {
                            LogUtils.logErro("kktest", "向左滑动");
                            addPic(R.drawable.zuo);

                        } else if (distance_down > mini_width) {
                            LogUtils.logErro("kktest", "向下滑动");
                            addPic(R.drawable.xia);
                        } else if (distance_up > mini_width) {
                            LogUtils.logErro("kktest", "向上滑动");
                            addPic(R.drawable.shang);
                        }
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // Returning true on ACTION_DOWN keeps the following events, including ACTION_UP, coming to
        // this listener.
        return true;
    }

}
