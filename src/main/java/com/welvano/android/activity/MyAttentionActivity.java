/*
 * Shows two pages of followed items in a ViewPager, diseases at index 0 and doctors at index 1,
 * with tab headers that stay in step with the pager. Tapping a header moves the pager and updates
 * the headers directly. A swipe reaches the same header update through the page-change listener,
 * so both paths go through goFragment. The remaining taps record an analytics event and then close
 * the screen, open the ranking screen, or open search with a position extra chosen by which tab is
 * selected.
 */
package com.welvano.android.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvano.android.R;
import com.welvano.android.adapter.ListFragmentPagerAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.fragment.DiseaseAttentionFragment;
import com.welvano.android.fragment.DoctorAttentionFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 我关注的
 */
public class MyAttentionActivity extends BaseActivity {
    /**
     * Filled by ButterKnife.bind in onCreate; these fields are null before that call.
     */
    @BindView(R.id.tv_dynamic)
    TextView tv_dynamic;        // 我关注的动态

    @BindView(R.id.tv_doctor)
    TextView tv_doctor;            // 医生
    @BindView(R.id.iv_doctor)
    ImageView iv_doctor;
    @BindView(R.id.rl_doctor)
    RelativeLayout rl_doctor;
    @BindView(R.id.rl_rank)
    RelativeLayout rl_rank;     // 排行榜
    @BindView(R.id.tv_disease)
    TextView tv_disease;        // 疾病
    @BindView(R.id.iv_disease)
    ImageView iv_disease;
    @BindView(R.id.rl_disease)
    RelativeLayout rl_disease;
    @BindView(R.id.iv_search)
    ImageView iv_search;        // 搜索

    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewpager;       // 滑动的父布局

    @BindView(R.id.rl_layout)
    LinearLayout rlLayout;      // 父布局

    /**
     * Page indexes into mFragments; they must match the order in which initView adds the
     * fragments, disease first and doctor second.
     */
    private final int DOCTOR_FRAGMENT = 1;
    private final int DISEASE_FRAGMENT = 0;
    private ArrayList<Fragment> mFragments;
    private ListFragmentPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_attention);
        // Must come after setContentView so the views exist to bind, and before initView, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    // 初始化
    private void initView() {
        // A limit of 2 is more than the number of pages, so neither fragment is torn down while
        // offscreen.
        mViewpager.setOffscreenPageLimit(2);
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new DiseaseAttentionFragment());//关注的疾病
        mFragments.add(new DoctorAttentionFragment());//关注的医生
        // The list order fixes the page indexes that the constants and goFragment rely on.
        mPagerAdapter = new ListFragmentPagerAdapter(getFragmentManager(), mFragments);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setOnPageChangeListener(onPageChangeListener);

        // onPageSelected does not fire for the initial page, so the headers are set here by hand
        // to match page 0.
        tv_disease.setSelected(true);//关注的疾病
        tv_doctor.setSelected(false);
        iv_doctor.setVisibility(View.INVISIBLE);
    }

    /**
     * One handler serves all five clickable views; any other id falls to default and does nothing.
     */
    @OnClick({R.id.tv_dynamic, R.id.rl_disease, R.id.rl_doctor, R.id.rl_rank, R.id.iv_search})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_dynamic:
                MobclickAgent.onEvent(this, "wdgzzsj");
                finish();
                break;
            case R.id.rl_disease:
                // goFragment is also called directly, so the headers update even when the tapped
                // tab is already the current page and the listener does not fire.
                mViewpager.setCurrentItem(DISEASE_FRAGMENT);
                goFragment(DISEASE_FRAGMENT);
                break;
            case R.id.rl_doctor:
                mViewpager.setCurrentItem(DOCTOR_FRAGMENT);
                goFragment(DOCTOR_FRAGMENT);
                break;
            case R.id.rl_rank:
                MobclickAgent.onEvent(this, "wdgzphb");
                intent = new Intent(MyAttentionActivity.this, AttentionRankActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:
                //进入暨康搜索
                MobclickAgent.onEvent(this, "wdgzysj");
                intent = new Intent(this, NewSearchActivity.class);
                intent.putExtra("position", tv_disease.isSelected() ? 3 : 4);//3是动态关注内查询疾病，4是动态关注内查询医生
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Marks the chosen tab's text as selected and shows its indicator, and hides the other tab's
     * indicator with INVISIBLE so its layout space is kept. Positions other than 0 and 1 leave the
     * headers unchanged.
     */
    private void goFragment(final int position) {
        switch (position) {
            case 0:
                tv_doctor.setSelected(false);
                tv_disease.setSelected(true);
                iv_doctor.setVisibility(View.INVISIBLE);
                iv_disease.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_doctor.setSelected(true);
                tv_disease.setSelected(false);
                iv_doctor.setVisibility(View.VISIBLE);
                iv_disease.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Only onPageSelected does any work; swipes reach goFragment through it.
     */
    private final ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(final int arg0) {
        }

        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

        }

        @Override
        public void onPageSelected(final int position) {
            goFragment(position);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the analytics library can
        // time each visit to this screen.
        MobclickAgent.onPageStart("AttentionFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AttentionFragment");
    }
}
