/*
 * Hosts two list fragments, one for new and one for hot cartoons of the given cartoontype, in a
 * ViewPager with a two-tab header and an image-size toggle. onCreate reads title and cartoontype
 * from the launching intent. initView gives both fragments the same argument bundle, installs them
 * in the order NEW then HOT, and highlights the NEW tab. Swiping reaches goFragment through
 * onPageChangeListener, while tapping a tab sets the pager item and also calls goFragment
 * directly. The toggle flips isImgSmall and pushes the new value to both fragments.
 */
package com.welvano.android.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvano.android.R;
import com.welvano.android.adapter.ListFragmentPagerAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.fragment.CartoonHotListFragment;
import com.welvano.android.fragment.CartoonNewListFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 动漫单品列表
 */
public class CartoonSingleSubjectActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.iv_new)
    ImageView ivNew;
    @BindView(R.id.rl_new)
    RelativeLayout rlNew;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.iv_hot)
    ImageView ivHot;
    @BindView(R.id.rl_hot)
    RelativeLayout rlHot;
    @BindView(R.id.iv_change_show)
    ImageView ivChangeShow;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Page indexes that match the order in which initView adds the fragments; reordering that list
     * would swap which tab is highlighted for each page.
     */
    private final int NEW = 0;
    private final int HOT = 1;

    private ListFragmentPagerAdapter mPagerAdapter;
    private ArrayList<Fragment> mFragments;
    private CartoonNewListFragment mCartoonNewListFragment;
    private CartoonHotListFragment mCartoonHotListFragment;
    private String mCartoontype;
    private String mTitle;
    /**
     * Starts true. The first toggle tap makes it false, sets the icon to icon_change_img_small and
     * calls setShow(false) on both fragments; the next tap restores true and icon_change_img_big.
     */
    private Boolean isImgSmall = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_single_subject);
        ButterKnife.bind(this);
        mTitle = getIntent().getStringExtra("title");
        mCartoontype = getIntent().getStringExtra("cartoontype");
        initView();
    }

    private void initView() {
        tvTitle.setText(mTitle);
        // With only two pages, a limit of 2 keeps both fragments alive, so neither page is torn
        // down when the other is shown.
        viewpager.setOffscreenPageLimit(2);
        mFragments = new ArrayList<>();
        mCartoonNewListFragment = new CartoonNewListFragment();
        mCartoonHotListFragment = new CartoonHotListFragment();
        // One Bundle instance is handed to both fragments, so both list the same cartoontype.
        Bundle args1 = new Bundle();
        args1.putString("cartoontype", mCartoontype);
        mCartoonNewListFragment.setArguments(args1);
        mCartoonHotListFragment.setArguments(args1);
        mFragments.add(mCartoonNewListFragment);
        mFragments.add(mCartoonHotListFragment);
        mPagerAdapter = new ListFragmentPagerAdapter(getFragmentManager(), mFragments);
        viewpager.setAdapter(mPagerAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
        // The pager already starts on item 0; this call only brings the tab header into line with
        // it.
        goFragment(NEW);

    }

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
     * Changes only the header: which tab text is selected and which indicator image shows. It
     * never moves the pager, and any index other than 0 or 1 changes nothing.
     */
    private void goFragment(int index) {
        switch (index) {
            case NEW:
                tvNew.setSelected(true);
                tvHot.setSelected(false);
                ivNew.setVisibility(View.VISIBLE);
                ivHot.setVisibility(View.INVISIBLE);
                break;
            case HOT:
                tvNew.setSelected(false);
                tvHot.setSelected(true);
                ivNew.setVisibility(View.INVISIBLE);
                ivHot.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_new, R.id.rl_hot, R.id.iv_change_show})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_new:
                MobclickAgent.onEvent(this, "CtnClassNewTab");
                // When the page actually changes, onPageSelected also calls goFragment, setting
                // the same state twice; the direct call still matters when the tapped tab is
                // already current and no page event fires.
                viewpager.setCurrentItem(NEW);
                goFragment(NEW);
                break;
            case R.id.rl_hot:
                MobclickAgent.onEvent(this, "CtnClassHotTab");
                viewpager.setCurrentItem(HOT);
                goFragment(HOT);
                break;
            case R.id.iv_change_show:
                isImgSmall = !isImgSmall;
                ivChangeShow.setImageResource(isImgSmall ? R.drawable.icon_change_img_big : R.drawable.icon_change_img_small);
                // Both fragments are updated, not only the visible one, so switching tabs
                // afterwards shows the same image size.
                mCartoonNewListFragment.setShow(isImgSmall);
                mCartoonHotListFragment.setShow(isImgSmall);
                break;
        }
    }
}
