/*
 * Holds two download pages in a ViewPager that ignores swipes, so the page changes only when a
 * header is tapped. A tap on tv_column or tv_cartoon calls setCurrentItem. The page-change
 * listener then runs goFragment, which sets the selected header and shows or hides tv_down_now.
 * Tapping tv_down_now opens DownloadNowActivity and closes this screen, and iv_back just closes
 * it.
 */
package com.welvano.android.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.adapter.ListFragmentPagerAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.fragment.CartoonDownloadFragment;
import com.welvano.android.fragment.MediaDownloadFragment;

import java.util.ArrayList;

/**
 * 我的下载
 */
public class MydownloadActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_cartoon, tv_column, tv_down_now;
    private ViewPager mViewpager;

    /**
     * Page indexes shared by the header taps and goFragment; CARTOON_FRAGMENT also marks the page
     * on which tv_down_now is shown.
     */
    private final int CARTOON_FRAGMENT = 1;
    private final int COLUMN_FRAGMENT = 0;
    private ArrayList<Fragment> mFragments;
    private CartoonDownloadFragment cartoonDownloadFragment;
    private MediaDownloadFragment mediaDownloadFragment;
    private ListFragmentPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydownload);
        initView();
    }

    // 初始化
    private void initView() {
        tv_down_now = (TextView) findViewById(R.id.tv_down_now);
        tv_down_now.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        tv_cartoon = (TextView) findViewById(R.id.tv_cartoon);
        tv_cartoon.setOnClickListener(this);
        tv_column = (TextView) findViewById(R.id.tv_column);
        tv_column.setOnClickListener(this);
        mViewpager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // 禁止手势滑动翻页
        mViewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // A limit of 2 is more than the two pages, so neither fragment is destroyed while
        // offscreen.
        mViewpager.setOffscreenPageLimit(2);
        mFragments = new ArrayList<Fragment>();
        cartoonDownloadFragment = new CartoonDownloadFragment();
        mFragments.add(cartoonDownloadFragment);
        mediaDownloadFragment = new MediaDownloadFragment();
        mFragments.add(mediaDownloadFragment);
        mPagerAdapter = new ListFragmentPagerAdapter(getFragmentManager(), mFragments);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setOnPageChangeListener(onPageChangeListener);

        // onPageSelected does not fire for the initial page, so the starting headers are set here
        // by hand for page 0.
        tv_column.setSelected(true);
        tv_cartoon.setSelected(false);
    }


    /**
     * Runs only from onPageSelected, which setCurrentItem triggers when the page actually changes.
     * Any value other than the two constants leaves the headers and tv_down_now as they were.
     */
    private void goFragment(final int position) {
        switch (position) {
            case COLUMN_FRAGMENT:
                tv_cartoon.setSelected(false);
                tv_column.setSelected(true);
                tv_down_now.setVisibility(View.GONE);
                break;
            case CARTOON_FRAGMENT:
                tv_cartoon.setSelected(true);
                tv_column.setSelected(false);
                tv_down_now.setVisibility(View.VISIBLE);
                break;
        }
    }

    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(final int state) {
        }

        @Override
        public void onPageScrolled(final int position, final float arg1, final int arg2) {
        }

        @Override
        public void onPageSelected(final int position) {
            goFragment(position);
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_column:
                mViewpager.setCurrentItem(COLUMN_FRAGMENT);
                break;
            case R.id.tv_cartoon:
                mViewpager.setCurrentItem(CARTOON_FRAGMENT);
                break;
            case R.id.iv_back:
                finish();
                break;
            // finish runs after the new screen is started, so pressing back from
            // DownloadNowActivity does not return here.
            case R.id.tv_down_now:
                startActivity(new Intent(this, DownloadNowActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
