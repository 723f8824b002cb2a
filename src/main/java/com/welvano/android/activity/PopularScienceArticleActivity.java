/*
 * Shows science articles as up to four category tabs over a paging view, with a search bar that
 * can replace the title bar. onCreate binds the views, then loadData sends a signed POST to
 * "article/list" and covers rlLayout with a progress overlay. The success listener appends the
 * returned categories to categorylist and calls initView, which builds one fragment per tab and an
 * adapter. Tab clicks go through onClick to goFragment, which moves the tab indicator and the
 * pager together. Search input is checked in doSearch and handed to NewSearchActivity, after which
 * this screen finishes.
 */
package com.welvano.android.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.welvano.android.bean.PopularScienceArticleBean;
import com.welvano.android.fragment.ScienceArticleFragment;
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

/**
 * Holds the bound views, the category list from the server and the progress overlay, which are
 * shared by the load, build and click steps below.
 */
public class PopularScienceArticleActivity extends BaseActivity {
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
    @BindView(R.id.ll_select_all)
    LinearLayout ll_select_all;
    /**
     * Filled only by initView. Each fragment's position equals its tab index and its category's
     * index in categorylist.
     */
    private ArrayList<Fragment> mFragments;
    private ListFragmentPagerAdapter mPagerAdapter;
    /**
     * These four constants are both goFragment's switch cases and pager page indices, so each must
     * equal the position of its fragment in mFragments.
     */
    private final int SELECT_FRAGMENT = 0;
    private final int SPECIAL_FRAGMENT = 1;
    private final int CROWD_FRAGMENT = 2;
    private final int OTHER_FRAGMENT = 3;
    /**
     * Appended to by the success listener. It may hold more than four categories, but initView
     * uses only the first four.
     */
    private ArrayList<PopularScienceArticleBean.DataBean.CategorylistBean> categorylist = new ArrayList<>();;
    /**
     * Set by loadData and passed to ProgressDialogUtils.Close in both response listeners, so the
     * overlay goes away on success and on error.
     */
    private LinearLayout dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_science_article);
        ButterKnife.bind(this);
        loadData();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME search actions can arrive with a null event, so the key code is only read
                // when an event is present.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                }
                // Returning false tells the editor the action was not consumed, so default
                // handling still runs after doSearch.
                return false;
            }
        });
    }

    /**
     * Builds one ScienceArticleFragment per tab from the first four categories. With fewer than
     * four, the tabs left without a category are hidden.
     */
    private void initView() {
        // A limit of 4 keeps every tab's fragment alive, so switching tabs does not rebuild a
        // page.
        viewpager.setOffscreenPageLimit(4);
        mFragments = new ArrayList<Fragment>();
        // With an empty list, no adapter is set and ll_select_all is not made visible.
        if (categorylist.size() > 0) {
            TextView[] tabs = {tvSelect, tvSpecial, tvCrowd, tvOther};
            RelativeLayout[] tabLayouts = {rlSelect, rlSpecial, rlCrowd, rlOther};
            // Example: with 2 categories, count is 2. Tabs 0 and 1 get names, rlCrowd and rlOther
            // become GONE, and only two fragments are built.
            int count = Math.min(4, categorylist.size());
            for (int i = 0; i < 4; i++) {
                if (i < count) {
                    tabs[i].setText(categorylist.get(i).name);
                } else {
                    tabLayouts[i].setVisibility(View.GONE);
                }
            }
            for (int i = 0; i < count; i++) {
                Fragment fragment = new ScienceArticleFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("id", categorylist.get(i).id);
                // allId is the first sublist entry's id when one exists, else the category's own
                // id. For example, id 5 with sublist ids [12, 13] gives id 5 and allId 12. sublist
                // must not be null here.
                if (categorylist.get(i).sublist.size() != 0) {
                    bundle.putLong("allId", categorylist.get(i).sublist.get(0).id);
                } else {
                    bundle.putLong("allId", categorylist.get(i).id);
                }
                // Only the fragment at index 0 gets isfirst true.
                if (i != 0) {
                    bundle.putBoolean("isfirst", false);
                } else {
                    bundle.putBoolean("isfirst", true);
                }
                fragment.setArguments(bundle);
                mFragments.add(fragment);
            }
            mPagerAdapter = new ListFragmentPagerAdapter(
                    getFragmentManager(), mFragments);
            viewpager.setAdapter(mPagerAdapter);
            // Selecting the first tab after the adapter is set keeps the indicator and the visible
            // page in step.
            goFragment(SELECT_FRAGMENT);
            ll_select_all.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows only the chosen tab's indicator and turns to the page with the same index. INVISIBLE
     * keeps the other indicators' layout space. A type outside 0 to 3 changes nothing.
     */
    private void goFragment(int type) {
        switch (type) {
            case SELECT_FRAGMENT:
                ivSelect.setVisibility(View.VISIBLE);
                ivSpecial.setVisibility(View.INVISIBLE);
                ivCrowd.setVisibility(View.INVISIBLE);
                ivOther.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(SELECT_FRAGMENT);
                break;
            case SPECIAL_FRAGMENT:
                ivSpecial.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.INVISIBLE);
                ivCrowd.setVisibility(View.INVISIBLE);
                ivOther.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(SPECIAL_FRAGMENT);
                break;
            case CROWD_FRAGMENT:
                ivCrowd.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.INVISIBLE);
                ivSpecial.setVisibility(View.INVISIBLE);
                ivOther.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(CROWD_FRAGMENT);
                break;
            case OTHER_FRAGMENT:
                ivOther.setVisibility(View.VISIBLE);
                ivSelect.setVisibility(View.INVISIBLE);
                ivSpecial.setVisibility(View.INVISIBLE);
                ivCrowd.setVisibility(View.INVISIBLE);
                viewpager.setCurrentItem(OTHER_FRAGMENT);
                break;
        }
    }

    /**
     * ButterKnife wires every listed id to this method, and view.getId() picks the action.
     */
    @OnClick({R.id.iv_back, R.id.iv_search, R.id.iv_search_back, R.id.rl_select, R.id.rl_special, R.id.rl_crowd, R.id.rl_other})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search://站内搜索
                // Entering search mode swaps the title bar for the search bar. The second case
                // below reverses this.
                rlTitle.setVisibility(View.GONE);
                llSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_search_back:
                rlTitle.setVisibility(View.VISIBLE);
                llSearch.setVisibility(View.GONE);
                // Clearing the field means a later search starts from empty text.
                etSearch.setText("");
                break;
            case R.id.rl_select:
                goFragment(SELECT_FRAGMENT);
                break;
            case R.id.rl_special:
                goFragment(SPECIAL_FRAGMENT);
                break;
            case R.id.rl_crowd:
                goFragment(CROWD_FRAGMENT);
                break;
            case R.id.rl_other:
                goFragment(OTHER_FRAGMENT);
                break;
        }

    }

    /**
     * Builds the request from the default params, adds accesstoken only when logged in, and sets
     * categoryid to "0". The sign is then computed over everything added so far, so any param
     * added after it would not be covered by the sign. The request is queued before the overlay is
     * shown.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken",
                    BaseApplication.getInstance().getLogin_info().token
                            .accesstoken);
        }
        params.put("categoryid", "0");
        params.put("sign", SignUtil.getFialSign(params));
        LogUtils.logErro("kktest",
                UrlBuilder.getInstance().showUrl("article/list", params));
        GsonRequestPost<PopularScienceArticleBean> gsonRequest = new GsonRequestPost<>(
                UrlBuilder.getInstance().makeRequest("article/list"),
                PopularScienceArticleBean.class, null, LoadDataListener(),
                DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(getApplicationContext(), rlLayout);
    }

    /**
     * Closes the overlay first. Code 0 with non-null data and a non-empty categorylist fills the
     * list and builds the tabs. Codes 10001 and 10002 call ShowLoginUtils.showLogin with 2. Any
     * other code only closes the overlay.
     */
    private Response.Listener<PopularScienceArticleBean> LoadDataListener() {
        return new Response.Listener<PopularScienceArticleBean>() {
            @Override
            public void onResponse(PopularScienceArticleBean response) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                if (response.code == 0) {
                    if (response.data != null
                            && response.data.categorylist.size() > 0) {
                        categorylist.addAll(response.data.categorylist);
                        initView();
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(DeviceConfig.context, 2);
                }
            }
        };
    }


    /**
     * On any Volley failure, shows the network_failed toast and removes the overlay. The tabs stay
     * unbuilt.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.ShowShort(DeviceConfig.context, R.string.network_failed);
                ProgressDialogUtils.Close(dialog, rlLayout);
            }
        };
    }

    /**
     * Trims the input, rejects empty text, and rejects text over 20 chars (String.length counts
     * UTF-16 units). Each rejection shows a toast. Example: "  vaccine  " trims to 7 chars, so the
     * keyboard is hidden and NewSearchActivity starts with position 1 and key "vaccine". This
     * activity then finishes.
     */
    public void doSearch() {
        String str = etSearch.getText().toString().trim();
        if (str.equals("")) {
            ToastUtils.ShowShort(PopularScienceArticleActivity.this, "请输入搜索的内容");
            return;
        } else {
            if (str.length() > 20) {
                ToastUtils.ShowShort(PopularScienceArticleActivity.this, "搜索内容最多20个字");
                return;
            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                Intent intent = new Intent(this, NewSearchActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("key", str);
                startActivity(intent);
                finish();
            }
        }

    }
}
