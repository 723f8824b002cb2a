/*
 * Shows popular-science video categories as up to four tabbed pages, with a search bar. onCreate
 * binds the views and calls loadData, which posts a signed request for the category list. On a
 * successful response the categories go into categorylist, and initView builds one
 * ScienceVideoFragment page per category and selects the first. Tab clicks go through onClick to
 * goFragment, which moves the pager and records the page in mPosition. changeBtn later uses that
 * index to reach the current page's fragment when the back key leaves landscape, and a submitted
 * search hands the text to NewSearchActivity and closes this screen.
 */
package com.welvano.android.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.welvano.android.adapter.ListFragmentPagerAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.PopularScienceVideoBean;
import com.welvano.android.fragment.ScienceVideoFragment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.MyViewPager;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PopularScienceVideoActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.tv_special)
    TextView tvSpecial;
    @BindView(R.id.iv_special)
    ImageView ivSpecial;
    @BindView(R.id.rl_special)
    RelativeLayout rlSpecial;
    @BindView(R.id.tv_crowd)
    TextView tvCrowd;
    @BindView(R.id.iv_crowd)
    ImageView ivCrowd;
    @BindView(R.id.rl_crowd)
    RelativeLayout rlCrowd;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.iv_other)
    ImageView ivOther;
    @BindView(R.id.rl_other)
    RelativeLayout rlOther;
    @BindView(R.id.viewpager)
    MyViewPager viewpager;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.div)
    View div;
    @BindView(R.id.view_down)
    View view_down;
    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;
    /**
     * 选择视频
     */
    private final int SELECT_FRAGMENT = 0;
    /**
     * 专科视频
     */
    private final int SPECIAL_FRAGMENT = 1;
    /**
     * 人群视频
     */
    private final int CROWD_FRAGMENT = 2;
    /**
     * 其他视频
     */
    private final int OTHER_FRAGMENT = 3;
    @BindView(R.id.fl_all)
    FrameLayout fl_all;
    /**
     * Pages in tab order: index i holds the fragment for categorylist.get(i) and matches the tab
     * index that goFragment uses. It stays null until initView runs on a non-empty category list.
     */
    private ArrayList<Fragment> mFragments;
    private ListFragmentPagerAdapter mPagerAdapter;
    /**
     * Progress view returned by ProgressDialogUtils.showDialog in loadData; both response
     * listeners pass it back to Close together with rlLayout to remove it.
     */
    private LinearLayout dialog;
    /**
     * Categories from the response, appended once by the success listener; initView reads at most
     * the first four.
     */
    private ArrayList<PopularScienceVideoBean.DataBean.CategorylistBean> categorylist = new ArrayList<>();
    /**
     * Set only by goFragment and read by changeBtn to pick the fragment of the page on screen; it
     * starts at 0.
     */
    private int mPosition;// 当前viewpager页面

    /**
     * 加载界面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_science_video);
        // Views must be bound before loadData, because loadData passes rlLayout to the progress
        // dialog and the response later fills the tab views.
        ButterKnife.bind(this);
        loadData();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search runs on the keyboard's send action or on any Enter key event; returning
                // false leaves the event unconsumed.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    doSearch();
                }
                return false;
            }
        });

    }


    /**
     * 初始化控件，FindFragment，fragment
     */
    private void initView() {
        // With at most four pages and a limit of four, every page stays attached once created, so
        // switching tabs does not tear pages down.
        viewpager.setOffscreenPageLimit(4);

        //定义fragment的集合
        mFragments = new ArrayList<>();
        // 加载选择fragment
        if (categorylist.size() > 0) {
            // One tab per category, up to four; the tabs left without a category are hidden.
            TextView[] tabs = {tvSelect, tvSpecial, tvCrowd, tvOther};
            RelativeLayout[] tabLayouts = {rlSelect, rlSpecial, rlCrowd, rlOther};
            // Example: six categories give count 4 and all four tabs get names; two categories
            // give count 2, so tabs 0 and 1 get names and rlCrowd and rlOther are set GONE.
            int count = Math.min(4, categorylist.size());
            for (int i = 0; i < 4; i++) {
                if (i < count) {
                    tabs[i].setText(categorylist.get(i).name);
                } else {
                    tabLayouts[i].setVisibility(View.GONE);
                }
            }

            // One page is built per shown tab; any category past index 3 is ignored.
            for (int i = 0; i < count; i++) {
                Fragment fragment = new ScienceVideoFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("id", categorylist.get(i).id);
                // allId is the first subcategory's id, or the category's own id when it has no
                // subcategories; sublist must be non-null here.
                if (categorylist.get(i).sublist.size() != 0) {
                    bundle.putLong("allId", categorylist.get(i).sublist.get(0).id);
                } else {
                    bundle.putLong("allId", categorylist.get(i).id);
                }
                // Only the first page gets isfirst true; every later page gets false.
                if (i != 0) {
                    bundle.putBoolean("isfirst", false);
                } else {
                    bundle.putBoolean("isfirst", true);
                }
                fragment.setArguments(bundle);
                mFragments.add(fragment);
            }

            // The pager is filled before goFragment(SELECT_FRAGMENT) so setCurrentItem has a page
            // to select; the tab row is then made visible.
            mPagerAdapter = new ListFragmentPagerAdapter(getFragmentManager(), mFragments);
            viewpager.setAdapter(mPagerAdapter);
            goFragment(SELECT_FRAGMENT);
            ll_select_all.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 切换到指定的viewpager页面
     */
    private void goFragment(int position) {
        // Each case shows the indicator image under the chosen tab, hides the other three, moves
        // the pager to the same index and stores it in mPosition; a position outside 0 to 3
        // changes nothing.
        switch (position) {
            case SELECT_FRAGMENT:
                ivSelect.setVisibility(View.VISIBLE);
                ivSpecial.setVisibility(View.INVISIBLE);
                ivCrowd.setVisibility(View.INVISIBLE);
                ivOther.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(SELECT_FRAGMENT);
                mPosition = 0;
                break;
            case SPECIAL_FRAGMENT:
                ivSpecial.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.INVISIBLE);
                ivCrowd.setVisibility(View.INVISIBLE);
                ivOther.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(SPECIAL_FRAGMENT);
                mPosition = 1;
                break;
            case CROWD_FRAGMENT:
                ivCrowd.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.INVISIBLE);
                ivSpecial.setVisibility(View.INVISIBLE);
                ivOther.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(CROWD_FRAGMENT);
                mPosition = 2;
                break;
            case OTHER_FRAGMENT:
                ivOther.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.INVISIBLE);
                ivSpecial.setVisibility(View.INVISIBLE);
                ivCrowd.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(OTHER_FRAGMENT);
                mPosition = 0;
                mPosition = 3;
                break;
        }
    }

    /**
     * 跳转页面
     *
     * @param view
     */
    @OnClick({R.id.iv_back, R.id.iv_search,
            R.id.rl_select, R.id.rl_special, R.id.rl_crowd, R.id.rl_other, R.id.iv_search_back})
    public void onClick(View view) {

        // The search icon swaps the title bar for the search bar, and the search back icon swaps
        // them back and clears the typed text. Each tab click switches page through goFragment and
        // then posts the string event to the default EventBus. Subscribers therefore hear of every
        // tab click, including a click on the tab already shown.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                rlTitle.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_search_back:
                rlTitle.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                etSearch.setText("");
                break;
            case R.id.rl_select:
                goFragment(SELECT_FRAGMENT);
                EventBus.getDefault().post("stopViddeo");
                break;
            case R.id.rl_special:
                goFragment(SPECIAL_FRAGMENT);
                EventBus.getDefault().post("stopViddeo");
                break;
            case R.id.rl_crowd:
                goFragment(CROWD_FRAGMENT);
                EventBus.getDefault().post("stopViddeo");
                break;
            case R.id.rl_other:
                goFragment(OTHER_FRAGMENT);
                EventBus.getDefault().post("stopViddeo");
                break;

        }
    }


    //请求视频分类列表

    private void loadData() {
        // Default params come first, then the access token (only for a logged-in user) and a fixed
        // categoryid of 0.
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("categoryid", 0 + "");

        // The sign is computed from every parameter put so far, so a parameter added after this
        // line would not be covered by it.
        params.put("sign", SignUtil.getFialSign(params));

        LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("video/list", params));
        GsonRequestPost<PopularScienceVideoBean> request;
        // The success and error listeners both close the progress dialog opened just below.
        request = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("video/list"), PopularScienceVideoBean.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(request);
        // The dialog is shown after the request is queued and is kept in the dialog field for the
        // listeners to close.
        dialog = ProgressDialogUtils.showDialog(getApplicationContext(), rlLayout);
    }

    private Response.Listener<PopularScienceVideoBean> LoadDataListener() {
        return new Response.Listener<PopularScienceVideoBean>() {

            @Override
            public void onResponse(PopularScienceVideoBean response) {
                // The dialog is closed on every response, whatever its code.
                ProgressDialogUtils.Close(dialog, rlLayout);
                // Code 0 with at least one category fills categorylist and builds the pages. Code
                // 10001 or 10002 opens the login prompt with argument 2. Any other code, or an
                // empty list, leaves the screen without pages.
                if (response.code == 0) {
                    if (response.data != null && response.data.categorylist.size() > 0) {
                        categorylist.addAll(response.data.categorylist);
                        initView();
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(DeviceConfig.context, 2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the user sees a short toast and the dialog is closed; no
                // retry is made.
                ToastUtils.ShowShort(DeviceConfig.context, R.string.network_failed);
                ProgressDialogUtils.Close(dialog, rlLayout);
            }
        };
    }

    /**
     * 搜索框
     */
    public void doSearch() {
        // The trimmed text is checked in order: empty shows a prompt, and more than 20 characters
        // shows a length warning. Otherwise the keyboard is hidden and NewSearchActivity starts
        // with position 4 and the text as key. Example: "  heart  " becomes "heart", 5 characters,
        // and is sent.
        String etSearches = etSearch.getText().toString().trim();
        if (etSearches.equals("")) {
            ToastUtils.ShowShort(this, "请输入搜索的内容");
        } else if (etSearches.length() > 20) {
            ToastUtils.ShowShort(this, "搜索内容最多20个字");
        } else {
            //得到InputMethodManager的实例
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            //隐藏软键盘
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            Intent intent = new Intent(PopularScienceVideoActivity.this, NewSearchActivity.class);
            //给搜索传值
            intent.putExtra("position", 4);
            intent.putExtra("key", etSearches);
            startActivity(intent);
            // This screen finishes once the search activity has started, so going back from the
            // search does not return here.
            finish();
        }
    }


    /**
     * 重写onKeyDown()方法,点击返回键屏幕竖屏显示
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press in landscape is handled here: the screen is forced to portrait and the
        // current page's fragment updates its button through changeBtn. Returning true consumes
        // the key, so the activity is not finished. Any other key, or back in portrait, goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            changeBtn();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * 在横竖屏切换的时候隐藏所有控件
     * isHide true:隐藏控件   false:显示
     */
    public void isHideControlBar(boolean isHide) {
        // The five views are hidden or shown together, with no record of their earlier visibility.
        if (isHide) {//隐藏
            llSearch.setVisibility(View.GONE);
            div.setVisibility(View.GONE);
            ll_select_all.setVisibility(View.GONE);
            view_down.setVisibility(View.GONE);
            fl_all.setVisibility(View.GONE);
        } else {
            llSearch.setVisibility(View.VISIBLE);
            div.setVisibility(View.VISIBLE);
            ll_select_all.setVisibility(View.VISIBLE);
            view_down.setVisibility(View.VISIBLE);
            fl_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全屏按钮切换
     */
    public void changeBtn() {
        // Needs mFragments built by initView. Every entry is created as a ScienceVideoFragment, so
        // the cast holds, and mPosition is the page last chosen through goFragment.
        if (mFragments.size() > 0) {
            ScienceVideoFragment f = (ScienceVideoFragment) mFragments.get(mPosition);
            f.changeBtn();
        }
    }


}
