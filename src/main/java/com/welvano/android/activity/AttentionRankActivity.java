/*
 * Shows two ranking tabs, diseases and doctors, as fragment pages in a ViewPager with a pair of
 * tab labels above it. goFragment is the one place that moves the pager and restyles the labels.
 * Both label clicks and page swipes go through it, so the labels and the page stay in step. The
 * Intent extra "type" picks the starting page, and search opens NewSearchActivity in a mode taken
 * from whichever label is selected.
 */
package com.welvano.android.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvano.android.R;
import com.welvano.android.adapter.ListFragmentPagerAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.fragment.DiseaseRankFragment;
import com.welvano.android.fragment.DoctorRankFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class AttentionRankActivity extends BaseActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindView(R.id.tv_disease)
    TextView tv_disease;
    @BindView(R.id.tv_doctor)
    TextView tv_doctor;
    @BindView(R.id.tv_search)
    TextView tv_search;
    /**
     * Order matters: index 0 is the disease fragment and index 1 the doctor fragment, matching
     * DISEASE_FRAGMENT and DOCTOR_FRAGMENT.
     */
    private ArrayList<Fragment> mFragments;
    private ListFragmentPagerAdapter mPagerAdapter;

    private final int DOCTOR_FRAGMENT = 1;
    private final int DISEASE_FRAGMENT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_rank);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //缓存fragment的个数
        mViewpager.setOffscreenPageLimit(2);
        mFragments = new ArrayList<>();
        mFragments.add(new DiseaseRankFragment());
        mFragments.add(new DoctorRankFragment());
        mPagerAdapter = new ListFragmentPagerAdapter(getFragmentManager(), mFragments);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setOnPageChangeListener(onPageChangeListener);

        // A missing extra defaults to 0, the disease page. A value other than 0 or 1 matches no
        // case in goFragment, so no label gets selected.
        int type = getIntent().getIntExtra("type", 0);
        goFragment(type);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swipes reuse goFragment, so the label styling follows the page the user lands on.
            goFragment(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Sets the page, then gives the active label the selected state and its left or right rounded
     * background, clearing the other label to transparent. The search click later reads this
     * selected state.
     */
    private void goFragment(int position) {
        switch (position) {
            case DISEASE_FRAGMENT:
                mViewpager.setCurrentItem(0);
                tv_doctor.setSelected(false);
                tv_disease.setSelected(true);

                tv_doctor.setBackgroundColor(Color.TRANSPARENT);
                tv_disease.setBackgroundResource(R.drawable.bg_text_rank_left);
                break;
            case DOCTOR_FRAGMENT:
                mViewpager.setCurrentItem(1);
                tv_doctor.setSelected(true);
                tv_disease.setSelected(false);

                tv_doctor.setBackgroundResource(R.drawable.bg_text_rank_right);
                tv_disease.setBackgroundColor(Color.TRANSPARENT);
                break;

        }

    }


    @OnClick({R.id.rl_back, R.id.tv_disease, R.id.tv_doctor, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_search:
                // Logs an analytics event before opening search.
                MobclickAgent.onEvent(this, "rankinglist_searchclick");
                Intent intent_search = new Intent(this, NewSearchActivity.class);
                // The mode follows tv_disease's selected flag from goFragment, so any state other
                // than the disease tab searches doctors.
                intent_search.putExtra("position", tv_disease.isSelected() ? 3 : 4);
                //3搜疾病 4搜医生
                startActivity(intent_search);
                break;
            case R.id.tv_disease:
                goFragment(DISEASE_FRAGMENT);//疾病
                break;
            case R.id.tv_doctor:
                goFragment(DOCTOR_FRAGMENT);//医生
                break;

        }

    }

}
