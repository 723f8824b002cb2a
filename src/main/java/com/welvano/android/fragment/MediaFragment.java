/*
 * Shows a horizontal strip of category tabs above a ViewPager that holds one VideoFragment per
 * category. Categories come from a signed "video/list" POST sent the first time the fragment is
 * shown, and the local Catelist table is used instead when there is no network or the server sends
 * none. A successful response rebuilds the tabs and pages, then replaces the cached rows in one
 * transaction. Tab clicks move the pager; page selection marks the tab, centres it in the strip
 * and posts the category name as a VideoListPushBean on EventBus. Visibility changes update
 * STATUS_TAG and post a "closeVideo" RefreshBean on hide.
 */
package com.welvano.android.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.adapter.MediaStatePagerAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.Catelist;
import com.welvano.android.bean.RefreshBean;
import com.welvano.android.bean.VideoListPushBean;
import com.welvano.android.bean.ViewListBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MediaFragment extends Fragment implements View.OnClickListener{
    private View view;
    private Context context;
    /**
     * Static and shared by every instance: onHiddenChanged sets it to 1 when shown and 0 when
     * hidden, and it stays 0 until the first show.
     */
    public static int STATUS_TAG=0;
    private RelativeLayout rl_layout;
    private RelativeLayout rl_root;
    private LinearLayout dialog;
    /**
     * Holds at most one entry, the selected category name under "name", because it is cleared
     * before each put.
     */
    private HashMap<String,String> map;
    private String name;
    private LinearLayout no_net_layout;
    private Button btn_reload;
    private  ViewPager mViewPager;
    private  LinearLayout mRadioGroup_content;
    private   ColumnHorizontalScrollView mColumnHorizontalScrollView;
    //存放Fragment
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    //View的适配器
    private  MediaStatePagerAdapter mAdapetr;
    /** 屏幕宽度 */
    private   int mScreenWidth;
    private  RelativeLayout rl_column;
    private   ImageView shade_left;
    private   ImageView shade_right;
    //存放数据
    private List<Catelist> mItem;
    /**
     * Becomes true when any response arrives, whatever its code, and then stops onHiddenChanged
     * from loading again. The error listener leaves it false, so the next show retries.
     */
    private boolean isLoad;
    /**
     * Index of the tab that initTabColumn marks as selected when it rebuilds the strip. It starts
     * at 0 and selectTab updates it on each page change.
     */
    private int columnSelectIndex;

    private View div;
    /**
     * Index of the current page, used by changeBtn to pick the VideoFragment to forward to.
     */
    private  int mPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItem  = new ArrayList<>();

        // context is the value stored in onAttach, which runs before onCreate. The cast requires
        // the fragment to be attached to an Activity.
        mScreenWidth = Utils.getWindowsWidth((Activity) context);
        map = new HashMap<>();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.media_fragment,null);
        initView(view);
        return view;
    }

    private  void initView(View view){
        no_net_layout= (LinearLayout) view.findViewById(R.id.no_net_layout);
        btn_reload= (Button) view.findViewById(R.id.btn_reload);
        // Retries the whole load: network if available, otherwise the cache.
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        rl_root= (RelativeLayout) view.findViewById(R.id.rl_root);
        div= view.findViewById(R.id.div);
        // This field holds the child with id "view", not the root returned by onCreateView.
        // isHideControlBar toggles it.
        this.view = view.findViewById(R.id.view);
        rl_layout= (RelativeLayout) view.findViewById(R.id.rl_layout);
        ImageView iv_right= (ImageView) view.findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.search_home_page);
        iv_right.setOnClickListener(this);
        TextView tv_title= (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("视频·直播");
        view.findViewById(R.id.ll_back).setVisibility(View.INVISIBLE);
        mRadioGroup_content = (LinearLayout) view.findViewById(R.id.mRadioGroup_content);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView);
        shade_left = (ImageView) view.findViewById(R.id.shade_left);
        shade_right = (ImageView) view.findViewById(R.id.shade_right);
        rl_column = (RelativeLayout) view.findViewById(R.id.rl_column);
        mViewPager = (ViewPager) view.findViewById(R.id.mViewPager);
    }



    /**
     * The order matters: mItem must hold the new list before the tabs and pages are built from its
     * size and names.
     */
    private void setChangelView(List<Catelist> item) {
        initColumnData(item);

        initTabColumn();
        initFragment();
    }

    /**
     *  初始化Column栏目项
     */
    private void initColumnData(List<Catelist> data) {
        mItem =data;
    }

    /**
     * 初始化Tab
     */
    private void initTabColumn() {
        // Clearing first keeps a reload from adding a second set of tabs.
        mRadioGroup_content.removeAllViews();
        int count = mItem.size();
        mColumnHorizontalScrollView.setParam((Activity)context, mScreenWidth, mRadioGroup_content, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT , ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = 30;
            params.rightMargin = 30;
            TextView columnTextView = new TextView(context);
            columnTextView.setTextAppearance(context, R.style.top_category_scroll_view_item_text);
            columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(1, 10, 1, 10);
            // The id is the list index (0 to count-1), so tab i lines up with page i.
            columnTextView.setId(i);
            columnTextView.setText(mItem.get(i).name);
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Building tabs fires no page-selected callback, so the preselected tab publishes its
            // name here, the same way onPageSelected does.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
                name =mItem.get(i).name;
                map.clear();
                map.put("name",name);
                EventBus.getDefault().post(new VideoListPushBean(name));
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares each child with the clicked view: it deselects the others, then
                    // selects the match and moves the pager to that index. If the page actually
                    // changes, onPageSelected then reselects, scrolls and posts the name.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                            mPosition=i;
                        }
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i ,params);
        }
    }


    private void initFragment() {
        fragments.clear();//清空
        // Drops the old pages and views before a new adapter is built for the new category list.
        mViewPager.removeAllViews();
        int count = mItem.size();
        for (int i = 0; i < count; i++) {
            // Pages are created in mItem order, so page i shows category i and matches tab i.
            VideoFragment videoFragment = new VideoFragment();
            fragments.add(videoFragment);
        }

        mAdapetr = new MediaStatePagerAdapter(getFragmentManager(), fragments,mItem);
        mViewPager.setAdapter(mAdapetr);
        // After a new adapter is set, mPosition is taken from the pager again so it refers to a
        // page in the new list.
        mPosition = mViewPager.getCurrentItem();
        mViewPager.setOnPageChangeListener(pageListener);
    }



    /**
     *  ViewPager切换监听方法
     */
    public  ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            selectTab(position);
            mPosition = position;
            // Reads the name from mItem at the page index, which relies on mItem and the adapter
            // holding the same list.
            name =mItem.get(position).name;

            map.clear();
            map.put("name",name);
            EventBus.getDefault().post(new VideoListPushBean(name));
        }
    };

    /**
     *  选择的Column里面的Tab

     */
    private void selectTab(int tab_postion) {
            // Records the index so the next rebuild of the tabs keeps this tab selected.
            columnSelectIndex = tab_postion;
            //判断是否选中
            for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
                View checkView = mRadioGroup_content.getChildAt(j);
                boolean ischeck;
                if (j == tab_postion) {
                    ischeck = true;
                } else {
                    ischeck = false;
                }
                checkView.setSelected(ischeck);
            }
            // The target scroll is chosen so the tab's centre lands mid-screen: target = left +
            // width/2 - screenWidth/2. For example, left 900, width 120 and screen 1080 give 900 +
            // 60 - 540 = 420, and the tab centre at 960 then shows at 540.
            for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                View checkView = mRadioGroup_content.getChildAt(tab_postion);
                int k = checkView.getMeasuredWidth();
                int l = checkView.getLeft();
                int i2 = l + k / 2 - mScreenWidth / 2;
                mColumnHorizontalScrollView.smoothScrollTo(i2, 0);
            }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Loading only happens on a hide/show change to visible while nothing has loaded yet. Each
        // later show only logs.
        if (!hidden&&!isLoad){
            LogUtils.logErro("kktest","MediaFragment请求网络");
            loadData();
        }else {
            LogUtils.logErro("kktest","MediaFragment不请求网络");
        }
        if (hidden){
            // On hide, any open video is told to close through the event bus, and STATUS_TAG drops
            // to 0.
            EventBus.getDefault().post(new RefreshBean("closeVideo"));
            STATUS_TAG=0;
        }else {
            STATUS_TAG=1;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }
    private void loadData() {
        // An APN type of -1 is taken as no network. The cache is loaded with isNoNet true, so an
        // empty cache shows the no-network layout.
        if (CheckNetUtils.getAPNType(context) == -1) {
            loadLocalData(true);
        } else {
            // This local map shadows the field of the same name, so request parameters never touch
            // the selected-name entry.
            Map<String, String> map = new HashMap<>();
            map.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                map.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            map.put("querytype", "0");
            map.put("querycount", "10");
            map.put("startid", "0");
            // The sign is computed last, over every parameter already in the map. Any parameter
            // added after this line would not be covered by it.
            map.put("sign", SignUtil.getFialSign(map));
            LogUtils.logErro("kktest", UrlBuilder.getInstance().makeRequest("video/list"));
            GsonRequestPost<ViewListBean> gsonRequest = new GsonRequestPost<ViewListBean>(UrlBuilder.getInstance().makeRequest("video/list"), ViewListBean.class, null, LoadDataListener(), DataErrorListener(), map);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The progress dialog is shown after the request is queued. Both the success and the
            // error listener close it.
            dialog = ProgressDialogUtils.showDialog(context,rl_root);
        }
    }

    private Response.Listener<ViewListBean> LoadDataListener() {
        return new Response.Listener<ViewListBean>() {
            @Override
            public void onResponse(ViewListBean response) {
                // The flag is set before the code is checked, so a response with an error code
                // also counts as loaded.
                isLoad=true;
                ProgressDialogUtils.Close(dialog,rl_root);
                if (response.code == 0) {//成功
                    LogUtils.logErro("kktest", response.message + "mediafragment");
                    rl_column.setVisibility(View.VISIBLE);
                    no_net_layout.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.VISIBLE);
                    // An empty category list falls back to the cache with isNoNet false. If the
                    // cache is also empty, nothing is built and the no-network layout stays
                    // hidden.
                    if (response.data==null||response.data.catelist.size()<=0){
                        loadLocalData(false);
                    }else {
                        setChangelView(response.data.catelist);

                        /**数据库保存栏目数据*/
                        ActiveAndroid.beginTransaction();
                        new Delete().from(Catelist.class).execute();
                        try {
                            for (int i = 0; i < response.data.catelist.size(); i++) {
                                Catelist catelist = response.data.catelist.get(i).clone();
                                catelist.save();
                            }
                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                        }
                    }
                } else if (response.code==10001||response.code==10002) {
                    ShowLoginUtils.showLogin(context,2);
                }
            }
        };
    }
    /**从数据库加载数据*/
    private void loadLocalData(boolean isNoNet) {
        List<Catelist> result = new Select().from(Catelist.class).execute();
        // Cached categories are shown whether the caller is offline or the server returned an
        // empty list.
        if (result.size() != 0) {
            LogUtils.logErro("kktest","有数据库");
            setChangelView(result);
            rl_column.setVisibility(View.VISIBLE);

        } else if (isNoNet) {
            no_net_layout.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        }

    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only shows a toast and closes the dialog. isLoad stays false, so the next show
                // tries again.
                ToastUtils.ShowShort(context, R.string.network_failed);
                ProgressDialogUtils.Close(dialog,rl_root);
            }
        };
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_right:
                intent = new Intent(context, NewSearchActivity.class);
                // Passes 2 as "position" to the search screen. MyAttentionFragment passes 0.
                intent.putExtra("position", 2);
                startActivity(intent);
                break;
        }
    }

    public void changeBtn(){
        // Forwards to the page at mPosition and does nothing before any pages exist.
        if (fragments.size()>0){
            // mPosition is synced to the pager's current item on reload, so it stays below the fragment count.
            VideoFragment videoFragment = (VideoFragment) fragments.get(mPosition);
            videoFragment.changeBtn();
        }
    }


    /**
     * Shows or hides the views with ids rl_layout, rl_column, view and div together, as a group.
     */
    public void isHideControlBar(boolean isHide) {
        if (isHide){
            rl_layout.setVisibility(View.GONE);
            rl_column.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            div.setVisibility(View.GONE);
        }else {
            rl_layout.setVisibility(View.VISIBLE);
            rl_column.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            div.setVisibility(View.VISIBLE);

        }
    }
}
