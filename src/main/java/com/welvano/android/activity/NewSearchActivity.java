/*
 * Drives a search screen. On creation it builds seven fixed columns, with one tab view and one
 * fragment per column in a ViewPager. It loads up to nine stored history terms from the
 * ActiveAndroid table. It then runs a search at once if the launching intent carries a non-empty
 * "key" extra, or otherwise requests hot keywords over Volley. A term can be submitted from the
 * edit box, the search button, a history cell or a hot cell; each path saves it as the newest
 * history row, hides the history/hot scroll area, resets every per-column refresh flag to true and
 * moves the pager to the current tab. Callers outside the class read the shared key and those
 * flags through getKey, isNeedRefresh and updateMapValue.
 */
package com.welvano.android.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.HotListAdapter;
import com.welvano.android.adapter.MyStatePagerAdapter;
import com.welvano.android.adapter.SHistoryAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.SearchBaseBean;
import com.welvano.android.bean.SearchColumnType;
import com.welvano.android.db.DBSearchHistory;
import com.welvano.android.fragment.SearchArticleFragment;
import com.welvano.android.fragment.SearchAudioFragment;
import com.welvano.android.fragment.SearchCartoonFragment;
import com.welvano.android.fragment.SearchDiseaseFragment;
import com.welvano.android.fragment.SearchFragment;
import com.welvano.android.fragment.SearchHealthNumberFragment;
import com.welvano.android.fragment.SearchVideoFragment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.KeyboardManagerUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.ColumnHorizontalScrollView;
import com.welvano.android.view.MyGridView;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSearchActivity extends Activity {
    @BindView(R.id.iv_cancer)
    ImageView ivCancer;
    @BindView(R.id.bu_search)
    Button buSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_clear_history)
    ImageView btnClearHistory;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_history)
    LinearLayout layoutHistory;
    @BindView(R.id.gv_search_history)
    MyGridView gvSearchHistory;
    @BindView(R.id.gv_search_hot)
    MyGridView gvSearchHot;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.ll_history_layout)
    LinearLayout llHistoryLayout;
    @BindView(R.id.ll_hot_layout)
    LinearLayout llHotLayout;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.no_net_layout)
    LinearLayout noNetLayout;
    @BindView(R.id.mColumnHorizontalScrollView)
    ColumnHorizontalScrollView mColumnHorizontalScrollView;
    @BindView(R.id.shade_right)
    ImageView shadeRight;
    @BindView(R.id.rl_column)
    RelativeLayout rlColumn;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.mRadioGroup_content)
    LinearLayout mRadioGroupContent;
    @BindView(R.id.ll_isattention)
    LinearLayout llIsattention;
    @BindView(R.id.ll_click)
    LinearLayout llClick;
    private RelativeLayout rl_column_root;
    private LinearLayout ll_search_bar;

    /**
     * Progress view returned by ProgressDialogUtils.showDialog in initLoadData and closed by both
     * Volley listeners; it is only assigned while showDialog is true.
     */
    private LinearLayout dialog;
    private View view1, view2;
    public View div;
    RelativeLayout rl_layout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        ButterKnife.bind(this);
        // Registration must be paired with the unregister in onDestroy; it depends on this class
        // declaring at least one @Subscribe method, which onEventMainThread provides.
        EventBus.getDefault().register(this);
        // Order matters here. columnlist must be filled before initMapValue(0), which creates one
        // flag per column and would otherwise leave the map empty. intView must run before the key
        // check below, because it reads tab and key from the intent and sets mScreenWidth, which
        // initTabColumn uses.
        addTestData();
        initMapValue(0);
        intView();

        initColumnInfo();
        // A non-empty key extra triggers an immediate search and skips the hot-keyword request, so
        // hot_list stays empty in that case.
        if (!"".equals(key)) {
            etSearch.setText(key);
            etSearch.setSelection(key.length());
            ViewUtils.focusView(ivBack);
            doSearch();
        }else{
            initLoadData();
        }


    }

    /**
     * Builds the tab strip before the fragments, then shows page 0. The position extra stored in
     * tab is not applied here; it takes effect when a search path calls
     * setSelectedViewPagerTab(tab).
     */
    public void initColumnInfo() {
        initTabColumn();
        initFragment();

        mViewPager.setCurrentItem(0);
        selectTab(0);
    }


    public ViewPager getmViewPager() {
        return mViewPager;
    }

    /**
     * Adds seven columns with ids 0 to 6 in order. Each entry's index must match the fragment
     * order in initFragment and the map keys "0" to "6" made by initMapValue(0). Calling this a
     * second time would duplicate every column.
     */
    public void addTestData(){
        //全部
        SearchColumnType object_whole = new SearchColumnType();
        object_whole.id = 0;
        object_whole.name = "全部";
        columnlist.add(object_whole);
        //文章
        SearchColumnType object = new SearchColumnType();
        object.id = 1;
        object.name = "文章";
        columnlist.add(object);
        //漫画
        SearchColumnType object1 = new SearchColumnType();
        object1.id = 2;
        object1.name = "漫画";
        columnlist.add(object1);
        //音频
        SearchColumnType object2 = new SearchColumnType();
        object2.id = 3;
        object2.name = "音频";
        columnlist.add(object2);
        //视频
        SearchColumnType object3 = new SearchColumnType();
        object3.id = 4;
        object3.name = "视频";
        columnlist.add(object3);
        //栏目
        SearchColumnType object4 = new SearchColumnType();
        object4.id = 5;
        object4.name = "栏目";
        columnlist.add(object4);
        //健康号
        SearchColumnType object5 = new SearchColumnType();
        object5.id = 6;
        object5.name = "健康号";
        columnlist.add(object5);
    }
    List<DBSearchHistory> history_list = new ArrayList<>(); //搜索历史记录
    List<DBSearchHistory> cache_history_list = new ArrayList<>(); //缓存的搜索历史记录
    List<String> hot_list = new ArrayList<>(); //搜索热点关键词
    /**
     * Each adapter is built over the same list instance that the click listeners index, so a cell
     * position maps directly to that list.
     */
    SHistoryAdapter gv_search_history_adapter;
    HotListAdapter gv_search_hot_adapter;

    public void intView() {
        view2 =  findViewById(R.id.view2);
        rl_column_root = (RelativeLayout) this.findViewById(R.id.rl_column_root);
        ll_search_bar = (LinearLayout) this.findViewById(R.id.ll_search_bar);
        view1 =  findViewById(R.id.view);
        div =  findViewById(R.id.div);
        mScreenWidth = Utils.getWindowsWidth(this);
        etSearch.setHint("搜索疾病、医生等关键词");
        // getExtras() must be non-null for this activity. A missing position gives 0, and a
        // missing key gives "", which routes onCreate to initLoadData.
        tab = getIntent().getExtras().getInt("position");
        key = getIntent().getExtras().getString("key", "");
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        gvSearchHistory = (MyGridView) findViewById(R.id.gv_search_history);
        gvSearchHot = (MyGridView) findViewById(R.id.gv_search_hot);
        // "Id DESC" returns the newest rows first, since each save appends a row with a higher Id.
        cache_history_list = new Select().from(DBSearchHistory.class).orderBy("Id DESC").execute();
        if (cache_history_list.size() == 0) {
            layoutHistory.setVisibility(View.GONE);
        } else {
            layoutHistory.setVisibility(View.VISIBLE);
            // Caps the shown history at nine newest terms. For example, 12 stored rows give rows 0
            // to 8 of the descending list, and 5 rows are all copied.
            if (cache_history_list.size() > 9) {
                for (int i = 0; i < 9; i++) {
                    history_list.add(cache_history_list.get(i));
                }
            } else {
                history_list.addAll(cache_history_list);
            }
        }


        gv_search_history_adapter = new SHistoryAdapter(history_list);

        gvSearchHistory.setAdapter(gv_search_history_adapter);
        gv_search_hot_adapter = new HotListAdapter(hot_list);

        gvSearchHot.setAdapter(gv_search_hot_adapter);

        gvSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history-cell tap repeats the result half of doSearch. It skips the empty and
                // length checks and the "need_refresh" post, and it also hides view1.
                view1.setVisibility(View.GONE);
                div.setVisibility(View.GONE);
                etSearch.setText(history_list.get(position).name);
                key = history_list.get(position).name;
                etSearch.setSelection(key.length());
                initMapValue(1);
                scrollview.setVisibility(View.GONE);
                llIsattention.setVisibility(View.VISIBLE);
                setSelectedViewPagerTab(tab);
                KeyboardManagerUtils.Hide(NewSearchActivity.this);
                // Deleting any row with this name before saving moves the term to the newest Id,
                // so it is listed first on the next launch and is never stored twice. history_list
                // in memory is not reordered.
                new Delete().from(DBSearchHistory.class).where("Name=?", key).execute();
                DBSearchHistory searchHis = new DBSearchHistory(key);
                searchHis.save();
            }
        });
        gvSearchHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A hot-cell tap follows the same steps as a history tap, but takes the term from
                // hot_list.
                view1.setVisibility(View.GONE);
                div.setVisibility(View.GONE);
                etSearch.setText(hot_list.get(position));
                key = hot_list.get(position);
                etSearch.setSelection(key.length());
                initMapValue(1);
                scrollview.setVisibility(View.GONE);
                llIsattention.setVisibility(View.VISIBLE);
                setSelectedViewPagerTab(tab);
                KeyboardManagerUtils.Hide(NewSearchActivity.this);
                new Delete().from(DBSearchHistory.class).where("Name=?", key).execute();
                DBSearchHistory searchHis = new DBSearchHistory(key);
                searchHis.save();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or an Enter key event; event can be null
                // for IME actions, hence the null check. Returning false leaves the editor's
                // default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                }
                return false;
            }
        });


    }
    /**
     * Stays true until the first successful hot-word response, so later reloads queue the request
     * without showing the progress view.
     */
    public boolean showDialog = true;

    public void initLoadData() {
        // getAPNType returning -1 is treated as offline. With no history, the no-network layout
        // replaces the scroll area; this branch does not return, so the request below is still
        // queued. With history present, only the hot section is hidden and nothing is requested.
        if ((CheckNetUtils.getAPNType(this) == -1) && history_list.size() == 0) {
            scrollview.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        } else if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
            llHotLayout.setVisibility(View.GONE);
            return;
        }

        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // The signature is computed over every entry already in params, so it must come after the
        // last put.
        params.put("sign", SignUtil.getFialSign(params));
        GsonRequestPost<SearchBaseBean> gsonRequest = new GsonRequestPost<SearchBaseBean>(
                UrlBuilder.getInstance().makeRequest("search/hotwords"),
                SearchBaseBean.class, null,
                LoadDataListener(), DataErrorListener(), params);
        // Waits 30000 ms per attempt, allows one retry, and keeps the timeout unchanged with a
        // backoff multiplier of 1.0.
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        BaseApplication.AddRequestToQueue(gsonRequest);
        if (showDialog) {
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    /**
     * Closes the progress view and clears showDialog whatever the code. Only code 0 with non-null
     * data shows the hot section and appends at most 15 terms; for example, 20 returned words add
     * indices 0 to 14, and 8 words are all added.
     */
    private Response.Listener<SearchBaseBean> LoadDataListener() {
        return new Response.Listener<SearchBaseBean>() {
            @Override
            public void onResponse(SearchBaseBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showDialog = false;
                if ((0 == response.code) && (null != response.data)) {
                    scrollview.setVisibility(View.VISIBLE);
                    llHotLayout.setVisibility(View.VISIBLE);
                    noNetLayout.setVisibility(View.GONE);
                    if (response.data.size() > 15) {
                        for (int i = 0; i < 15; i++) {
                            hot_list.add(response.data.get(i));
                        }
                    } else {
                        hot_list.addAll(response.data);
                    }

                    gv_search_hot_adapter.setData(hot_list);

                }
            }
        };

    }

    /**
     * On failure only the progress view is closed and a toast shown. showDialog keeps its value,
     * so a reload before any success shows progress again.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);

                ToastUtils.ShowShort(NewSearchActivity.this, R.string.network_failed);

            }
        };
    }

    @OnClick({R.id.iv_back, R.id.btn_clear_history, R.id.iv_cancer, R.id.bu_search, R.id.btn_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                // The keyboard is hidden explicitly only when the window's soft-input mode is
                // SOFT_INPUT_STATE_UNSPECIFIED.
                if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
                    // 隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                finish();
            }
            break;
            case R.id.btn_clear_history: {
                // Removes every stored history row and empties the shown list; hot words are left
                // as they are.
                new Delete().from(DBSearchHistory.class).execute();
                history_list.clear();
                gv_search_history_adapter.setData(history_list);
                layoutHistory.setVisibility(View.GONE);
            }
            break;
            case R.id.iv_cancer: {
                etSearch.setText("");
                // Clears the shared key as well as the text, so getKey returns "" until the next
                // search.
                key = "";
            }
            break;
            case R.id.bu_search: {
                doSearch();
            }
            break;
            case R.id.btn_reload: {
                initLoadData();
            }
            break;
        }

    }

    public void setSelectedViewPagerTab(int tab) {
        mViewPager.setCurrentItem(tab);
    }

    /**
     * Validates the trimmed text: "" is rejected, and more than 20 characters is rejected. For
     * example, "  flu  " is trimmed to "flu", which passes.
     */
    public void doSearch() {
        String str = etSearch.getText().toString().trim();
        if (str.equals("")) {
            ToastUtils.ShowShort(NewSearchActivity.this, "请输入搜索的内容");
        } else if (str.length() > 20) {
            ToastUtils.ShowShort(NewSearchActivity.this, "搜索内容最多20个字");
        } else {
            // key is set before initMapValue and the EventBus post, so anything reacting to
            // "need_refresh" and calling getKey sees the new term.
            key = str;
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            new Delete().from(DBSearchHistory.class).where("Name=?", str).execute();
            DBSearchHistory searchHis = new DBSearchHistory(str);
            searchHis.save();
            div.setVisibility(View.GONE);
            initMapValue(1);
            // Posts a plain String event. This activity's own String subscriber receives it as
            // well and ignores it.
            EventBus.getDefault().post("need_refresh");
            LogUtils.logErro("kktest","need_refresh");
            scrollview.setVisibility(View.GONE);
            llIsattention.setVisibility(View.VISIBLE);
            setSelectedViewPagerTab(tab);
        }
    }


    public String getKey() {
        return key;
    }

    //当前选中的栏目
    private int columnSelectIndex = 0;

    //屏幕宽度
    private int mScreenWidth = 0;

    public String key = "";

    //栏目对象
    List<SearchColumnType> columnlist = new ArrayList<SearchColumnType>();

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        mRadioGroupContent.removeAllViews();
        int count = columnlist.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroupContent, shadeRight,
                rlColumn);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins of 30 pixels on each side set the spacing between tabs.
            params.leftMargin = 30;
            params.rightMargin = 30;
            TextView columnTextView = new TextView(this);

            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
            columnTextView.setGravity(Gravity.TOP);
            columnTextView.setPadding(1, 10, 1, 10);
            columnTextView.setId(i);
            columnTextView.setText(columnlist.get(i).name);
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
                name = columnlist.get(i).name;
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    for (int i = 0; i < mRadioGroupContent.getChildCount(); i++) {
                        View localView = mRadioGroupContent.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                            tab = i;
                        }
                    }
                }
            });
            mRadioGroupContent.addView(columnTextView, i, params);
        }
    }

    public int tab = 0;
    private String name;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private MyStatePagerAdapter mAdapetr;

    /**
     * Fragment index i must line up with column i. onKeyDown relies on index 4 being
     * SearchVideoFragment, and a column at index 7 or higher would get no fragment, leaving
     * fragments shorter than columnlist.
     */
    private void initFragment() {
        fragments.clear();
        mViewPager.removeAllViews();
        int count = columnlist.size();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                SearchFragment search_fragment = new SearchFragment();
                fragments.add(search_fragment);
            } else if (i == 1) {
                //文章
                SearchArticleFragment search_article_fragment = new SearchArticleFragment();
                fragments.add(search_article_fragment);
            } else if (i == 2) {
                //漫画
                SearchCartoonFragment search_cartoon_fragment = new SearchCartoonFragment();
                fragments.add(search_cartoon_fragment);
            } else if (i == 3) {
                //音频
                SearchAudioFragment search_video_fragment = new SearchAudioFragment();
                fragments.add(search_video_fragment);
            } else if (i == 4) {
                //视频
                SearchVideoFragment search_video_fragment = new SearchVideoFragment();
                fragments.add(search_video_fragment);
            } else if (i == 5) {
                //栏目
                SearchDiseaseFragment search_disease_fragment = new SearchDiseaseFragment();
                fragments.add(search_disease_fragment);
            } else if (i == 6) {
                //健康号
                SearchHealthNumberFragment search_health_fragment = new SearchHealthNumberFragment();
                fragments.add(search_health_fragment);
            }
        }
        mAdapetr = new MyStatePagerAdapter(getFragmentManager(), fragments,columnlist);
        mViewPager.setAdapter(mAdapetr);
        // This listener keeps tab, name and the strip selection following swipes, in addition to
        // tab clicks.
        mViewPager.setOnPageChangeListener(pageListener);
    }
    //ViewPager切换监听方法
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {


        }

        // Keeps the strip highlight, tab and name in step with the visible page, whether the
        // change came from a swipe or from setCurrentItem.
        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            selectTab(position);
            tab = position;
            name = columnlist.get(position).name;

        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int j = 0; j < mRadioGroupContent.getChildCount(); j++) {
            View checkView = mRadioGroupContent.getChildAt(j);
            boolean ischeck = j == tab_postion ? true : false;
            checkView.setSelected(ischeck);
        }
        for (int i = 0; i < mRadioGroupContent.getChildCount(); i++) {
            View checkView = mRadioGroupContent.getChildAt(tab_postion);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            int scrollOffset = left + width / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollOffset, 0);
        }
    }


    public List<SearchColumnType> getColumnlist() {
        return columnlist;
    }

    /**
     * Receives every String posted on the default bus, including this activity's own
     * "need_refresh", and does nothing with it. It also gives the class the subscriber method that
     * register requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String entity) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }


    /**
     * Keys are column indexes as strings ("0" to "6"). true means that column should reload its
     * results, and false means it has already been loaded for the current key.
     */
    HashMap<String, Boolean> map_list = new HashMap<>();


    /**
     * 初始化map的值，0表示为每个栏目添加一项，其他值表示将已有项全部重置为true
     */
    public HashMap<String, Boolean> initMapValue(int type) {
        if (type == 0) {
            for (int i = 0; i < columnlist.size(); i++) {
                map_list.put(i + "", true);
            }
        } else {
            for (Map.Entry<String, Boolean> m : map_list.entrySet()) {
                map_list.put(m.getKey(), true);
            }
        }

        LogUtils.logErro("kktest+++initMapValue==", map_list.size() + "");
        return map_list;
    }

    /**
     * 更新map的值
     */
    public HashMap<String, Boolean> updateMapValue(String id) {
        LogUtils.logErro("kktest", map_list.size() + "");

        for (Map.Entry<String, Boolean> m : map_list.entrySet()) {
            LogUtils.logErro("kktest", "执行了循环");
            if (m.getKey().equals(id)) {
                map_list.put(m.getKey(), false);
            }
        }

        return map_list;
    }


    /**
     * @return true表示需要刷新，false表示不需要刷新
     */
    public boolean isNeedRefresh(String id) {
        boolean isNeedREfresh = true;
        for (Map.Entry<String, Boolean> m : map_list.entrySet()) {
            if (m.getKey().equals(id)) {
                isNeedREfresh = m.getValue();
            }
        }
        return isNeedREfresh;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Umeng share SDK so its share flows receive their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * true hides the column bar, both dividers and the include view. false shows all of these
     * again except view1, which stays gone in both cases.
     */
    public void isHideControlBar(boolean b) {
        if (b) {
            rl_column_root.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            findViewById(R.id.include).setVisibility(View.GONE);

        } else {
            rl_column_root.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);
            findViewById(R.id.include).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // In landscape, Back does not close the screen. It switches to portrait and calls
        // changeBtn on the video fragment at index 4, then consumes the event. In any other case
        // the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            int current = getResources().getConfiguration().orientation;
            if (current == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // 视频页位于第5个位置
                SearchVideoFragment mFragment = (SearchVideoFragment) fragments.get(4);
                mFragment.changeBtn();
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
