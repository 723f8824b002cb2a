/*
 * Shows a cartoon screen with a grid of cartoon series and a header carousel of promoted cartoons,
 * both filled from one signed POST to "cartoon/index". loadData builds the request with the stored
 * "lasttime" value. On success, the listener keeps the slider and list, hands the list to the grid
 * adapter, calls initViewValue to build carousel pages and indicator dots, and saves the returned
 * server time for the next call. The carousel ends with an extra "more" page whose selection opens
 * the full catalogue for a result, and returning from it rebuilds the carousel. A
 * "pay_success_refresh" string event clears every list and reloads, so the activity stays
 * registered on the event bus from initView until onDestroy.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.ScienceCartoonAdapter;
import com.welvano.android.adapter.TestAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.Cartoonad;
import com.welvano.android.bean.ScienceCartoonBean;
import com.welvano.android.bean.SeriseCartoon;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.HeaderGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScienceCartoonActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    View head_view;
    ViewPager vp_pager;
    LinearLayout mradios;
    HeaderGridView gv_cartoon_view;

    /**
     * Index into image_list and dots of the highlighted dot; a carousel tap also uses it to pick
     * which slider entry to open.
     */
    private int currentIndex;// 当前图片的索引号

    /***************************轮播*************************/
    List<Cartoonad> image_list = new ArrayList<Cartoonad>();

    /**
     * Carousel pages in order: one per slider entry, then the trailing "more" page. The pager
     * adapter reads this list, so it is cleared before every rebuild.
     */
    List<View> image_view_list = new ArrayList<View>();

    /**
     * One indicator per slider entry, read back from the children of mradios in initDots; the
     * "more" page has no dot.
     */
    private ImageView[] dots;// 底部小点的图片

    TestAdapter adapter;

    RelativeLayout rl_layout;

    private LinearLayout dialog;

    ScienceCartoonAdapter sc_adapter;

    private int lastX = 0;

    ImageView iv_iamge;

    /**
     * The progress overlay shows on the first load and on reloads after a payment refresh; a
     * successful response sets this false.
     */
    public boolean showDialog = true;
    List<ScienceCartoonBean> sclist = new ArrayList<ScienceCartoonBean>();

    /**
     * Server timestamp from the previous successful response, sent as "lasttime". It is read from
     * shared preferences so it survives restarts, and is empty on first run.
     */
    String servertime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_science_cartoon);
        initView();
        loadData();
    }

    /**
     * 布局相关控件
     */
    public void initView() {
        // Registering here lets the refresh event reach this activity; onDestroy undoes it.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tv_title)).setText("科普漫画");

        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        // Header holding the pager and the dot row, inflated without a parent because the grid
        // attaches it as a header.
        head_view = View.inflate(this, R.layout.grid_view_header, null);

        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_back).setVisibility(View.GONE);
        iv_iamge = (ImageView)findViewById(R.id.iv_right);
        iv_iamge.setVisibility(View.VISIBLE);
        iv_iamge.setImageResource(R.drawable.search_home_page);
        iv_iamge.setOnClickListener(this);

        vp_pager = (ViewPager) head_view.findViewById(R.id.viewpager);
        mradios = (LinearLayout) head_view.findViewById(R.id.radio);

        gv_cartoon_view = (HeaderGridView)findViewById(R.id.gv_cartoon_view);
        // The header is added before setAdapter, which follows.
        gv_cartoon_view.addHeaderView(head_view);

        // The adapter starts with the empty list; setData later swaps in response data.
        sc_adapter = new ScienceCartoonAdapter(this,sclist);
        gv_cartoon_view.setAdapter(sc_adapter);
        gv_cartoon_view.setOnItemClickListener(this);

        servertime = (String) SPUtils.getData(this,"servertime","");

    }

    /**
     * @Description 加载轮播图数据
     */
    public void loadData() {
        // getAPNType returning -1 means no network: the request is skipped and no overlay is
        // shown.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Default params come first, then the access token when logged in, then lasttime; the sign
        // is computed last so it covers every other entry.
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("lasttime", servertime);
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("cartoon/index", params);
        // This url is only logged; the request itself posts params to the makeRequest address.
        LogUtils.logErro("=======url=====", url);

        GsonRequestPost<SeriseCartoon> gsonRequest = new GsonRequestPost<SeriseCartoon>(UrlBuilder.getInstance().makeRequest("cartoon/index"),
                SeriseCartoon.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);

        // The overlay opens after queuing, and both listeners close it.
        if (showDialog) {
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }


    }

    private Response.Listener<SeriseCartoon> LoadDataListener() {
        return new Response.Listener<SeriseCartoon>() {
            @Override
            public void onResponse(SeriseCartoon response) {
                // The overlay closes whatever the code is; a nonzero code leaves the lists and
                // carousel as they were.
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    showDialog = false;
                    // Both lists are taken by reference from the response, so later clear() calls
                    // empty the response's own lists.
                    image_list = response.data.slider;
                    sclist = response.data.list;
                    sc_adapter.setData(sclist);

                    // initViewValue appends to mradios and image_view_list, so a rebuild must
                    // clear them first, as onActivityResult and the refresh handler do.
                    initViewValue();
                    // Persisted so the next loadData, even after a restart, sends this time as
                    // lasttime.
                    servertime = response.servertime+"";
                    SPUtils.saveData(ScienceCartoonActivity.this,"servertime",response.servertime+"");
                }

            }
        };

    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // showDialog stays true after a failure, so the next load shows the overlay again.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(ScienceCartoonActivity.this, R.string.network_failed);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_right:
                Intent intent = new Intent(this,NewSearchActivity.class);
                intent.putExtra("position",2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds one dot and one page per slider entry, then the "more" page, then attaches a new
     * pager adapter. Example: three slider entries give three dots and four pages, and page index
     * 3 is "more".
     */
    public void initViewValue() {
        // 给viewPager设置数据
        adapter = new TestAdapter(image_view_list, this);
        for (int i = 0; i < image_list.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            ImageView image = new ImageView(this);

            // Each dot gets 12 px of horizontal margin on both sides.
            params.leftMargin = 12;
            params.rightMargin = 12;
            image.setLayoutParams(params);
            image.setBackgroundDrawable(getResources().getDrawable(R.drawable.point_yellow));
            mradios.addView(image);

            View view = View.inflate(this, R.layout.cartoon_icon_item, null);
            ImageView image_bg = (ImageView) view.findViewById(R.id.iv_image);
            ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
            ImageLoader.getInstance().displayImage(image_list.get(i).imageurl, image_bg, DisplayOptions.getOption());
            //ispaid 0未购买
            //ispaid 1已经购买
            //needpay 0 免费
            //needpay 1 付费
            final Cartoonad item = image_list.get(i);
            // Badge choice: free and unpaid hides it, free and paid shows try_look, paid and
            // unpaid shows new_fufei, paid and paid shows had_buy. Any other value pair leaves the
            // badge as inflated.
            if (item.needpay == 0 && item.ispaid == 0) {
                icon.setVisibility(View.GONE);
            } else if (item.needpay == 0 && item.ispaid == 1) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.try_look);
            } else if (item.needpay == 1 && item.ispaid == 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.new_fufei);
            } else if (item.needpay == 1 && item.ispaid == 1) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.had_buy);
            }
            image_bg.setScaleType(ImageView.ScaleType.FIT_XY);
            image_view_list.add(view);
            // The listener reads the entry at currentIndex at tap time, the index kept by
            // setCurrentDot. A free, unpaid entry opens article details under "articleId"; every
            // other entry opens the cartoon screen under "id".
            image_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Cartoonad item = image_list.get(currentIndex);
                    if (item.needpay == 0 && item.ispaid == 0 ) {
                        Intent intent = new Intent(ScienceCartoonActivity.this, NewArticleDetailsActivity.class);
                        intent.putExtra("articleId", item.id);
                        intent.putExtra("href",item.href);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(ScienceCartoonActivity.this, CartoonActivity.class);
                        intent.putExtra("id", item.id);
                        intent.putExtra("href",item.href);
                        startActivity(intent);
                    }
                }
            });

        }
        // initDots runs after the loop because it reads each dot back as a child of mradios by
        // index.
        initDots(mradios);
        // The "more" page is appended last, so its index equals image_list.size(), which
        // onPageSelected checks.
        ImageView image_bg = new ImageView(this);
        image_bg.setBackgroundResource(R.drawable.select_more);
        image_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        image_view_list.add(image_bg);
        // A new adapter is set on each call, so a rebuild after clearing shows the fresh pages.
        vp_pager.setAdapter(adapter);
        vp_pager.setOnPageChangeListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when the "more" page opens the full catalogue.
        if (requestCode == 0) {
            // Clearing before the rebuild keeps dots and pages from doubling. Afterwards the pager
            // moves to the last slider entry, one before the "more" page.
            mradios.removeAllViews();
            image_view_list.clear();
            initViewValue();
            vp_pager.setCurrentItem(image_list.size() - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // setCurrentDot ignores the "more" page index, so the last slider dot stays highlighted
        // there.
        setCurrentDot(arg0);

        // 最后一页为“更多”，打开全部漫画
        if (arg0 == image_list.size()) {
            Intent intent = new Intent(this, AllCartoonActivity.class);
            startActivityForResult(intent, 0);
        }

    }

    /**
     * Takes the first image_list.size() children of the row as dots. An enabled dot is unselected
     * and a disabled dot is the selected one.
     */
    private void initDots(LinearLayout ll) {
        dots = new ImageView[image_list.size()];

        // 循环取得小点图片
        for (int i = 0; i < image_list.size(); i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 都设为灰色
        }

        currentIndex = 0;
        // With no slider entries the array is empty, and this guard avoids indexing it.
        if (dots.length > 0) {
            dots[currentIndex].setEnabled(false);// 设置为黄色，即选中状态
        }
    }

    private void setCurrentDot(int position) {
        // Positions outside the slider range, including the "more" page, and repeats of the
        // current index change nothing. Example: with 3 entries, position 3 returns early and
        // currentIndex stays as it was.
        if (position < 0 || position > image_list.size() - 1 || currentIndex == position) {
            return;
        }

        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved through the grid's own adapter. A free, unpaid series opens the
        // series screen; any other pair opens the column web screen; both pass "id".
        ScienceCartoonBean bean = (ScienceCartoonBean) parent.getAdapter().getItem(position);
        if (bean.needpay == 0 && bean.ispaid == 0) {
            Intent intent = new Intent(this,SeriseCartoonActivity.class);
            intent.putExtra("id",bean.id);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this,ColumnWebActivity.class);
            intent.putExtra("id",bean.id);
            startActivity(intent);
        }

        // The updated flag is cleared locally once the item is opened, with no server call.
        if(bean.isupdated == 1){
            notifyDataSource(bean.id);
        }
    }

    /**
     * Clears isupdated on every entry with this id, including duplicates, then redraws the grid.
     */
    public void notifyDataSource(long id){
        for(ScienceCartoonBean item : sclist){
            if(item.id == id){
                item.isupdated = 0;
            }
        }
        sc_adapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the main thread, so views can be changed here; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        if (str.equals("pay_success_refresh")){
            // Re-enables the overlay for the reload and empties the carousel and grid, so the
            // reload's initViewValue starts from empty containers.
            showDialog = true;
            mradios.removeAllViews();
            image_list.clear();
            sclist.clear();
            image_view_list.clear();
            // adapter is null until initViewValue has run once.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            sc_adapter.notifyDataSetChanged();
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding this finished activity and from delivering
        // events to it.
        EventBus.getDefault().unregister(this);
    }
}
