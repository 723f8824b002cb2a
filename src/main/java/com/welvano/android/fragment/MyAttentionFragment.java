/*
 * Shows three attention lists (column, doctor, hospital) as ViewPager pages under a header of
 * three tabs and keeps the tab highlight in step with the current page. Tab clicks set the page
 * and call goFragment directly, and swipes reach goFragment through the page-change listener.
 * ButterKnife binds the views in onCreateView and unbinds them in onDestroyView. The EventBus
 * subscription lasts from onCreate to onDestroy. The recommend icon posts two string events, and
 * the search bar opens NewSearchActivity.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welvano.android.R;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.adapter.ListFragmentPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAttentionFragment extends Fragment {

    @BindView(R.id.rl_disease)
    RelativeLayout rlDisease;
    @BindView(R.id.iv_disease)
    ImageView ivDisease;
    @BindView(R.id.rl_doctor)
    RelativeLayout rlDoctor;
    @BindView(R.id.iv_doctor)
    ImageView ivDoctor;
    @BindView(R.id.rl_hospital)
    RelativeLayout rlHospital;
    @BindView(R.id.iv_hospital)
    ImageView ivHospital;
    @BindView(R.id.iv_recommend)
    ImageView ivRecommend;
    @BindView(R.id.tv_disease)
    TextView tvDisease;
    @BindView(R.id.tv_doctor)
    TextView tvDoctor;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private com.welvano.android.adapter.ListFragmentPagerAdapter mPagerAdapter;
    private ArrayList<Fragment> mFragments;



    /**
     * Page indices. They must match the order in which initView adds the fragments to mFragments.
     */
    private final int DISEASE_FRAGMENT = 0;
    private final int DOCTOR_FRAGMENT = 1;
    private final int HOSPITAL_FRAGMENT = 2;
    private Unbinder unbinder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts through view
        // destruction and re-creation, while the views are bound only between onCreateView and
        // onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attention_me, null);
        // The returned Unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }





    private void initView() {
        // A limit of 3 covers both neighbouring pages from any position, so all three list
        // fragments stay created.
        viewpager.setOffscreenPageLimit(3);
        mFragments = new ArrayList<Fragment>();
        mFragments.add(new AttentionColumnListFragment());
        mFragments.add(new AttentionDoctorListFragment());
        mFragments.add(new AttentionHospitalListFragment());
        // The adapter uses the child fragment manager, so page fragments are managed by this
        // fragment and go away with its view.
        mPagerAdapter = new ListFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        viewpager.setAdapter(mPagerAdapter);
        viewpager.setOnPageChangeListener(onPageChangeListener);
        // Setting the adapter does not fire onPageSelected for the first page, so the first tab is
        // highlighted here.
        goFragment(0);
    }


    /**
     * Only updates the header: it selects one tab label, shows its indicator and hides the other
     * two. Values other than 0, 1 and 2 change nothing.
     */
    private void goFragment(int type) {
        switch (type) {
            case DISEASE_FRAGMENT://疾病
                tvDisease.setSelected(true);
                tvDoctor.setSelected(false);
                tvHospital.setSelected(false);
                ivDisease.setVisibility(View.VISIBLE);
                ivDoctor.setVisibility(View.INVISIBLE);
                ivHospital.setVisibility(View.INVISIBLE);
                break;
            case DOCTOR_FRAGMENT://医生
                tvDoctor.setSelected(true);
                tvDisease.setSelected(false);
                tvHospital.setSelected(false);
                ivDoctor.setVisibility(View.VISIBLE);
                ivDisease.setVisibility(View.INVISIBLE);
                ivHospital.setVisibility(View.INVISIBLE);
                break;
            case HOSPITAL_FRAGMENT://诊所
                tvHospital.setSelected(true);
                tvDoctor.setSelected(false);
                tvDisease.setSelected(false);
                ivHospital.setVisibility(View.VISIBLE);
                ivDoctor.setVisibility(View.INVISIBLE);
                ivDisease.setVisibility(View.INVISIBLE);
                break;
        }
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            goFragment(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };



    /**
     * Receives every String posted on the default bus, on the main thread. Each of the three
     * matched values currently leads to no action, and other strings are ignored.
     */
    @Subscribe(threadMode =ThreadMode.MAIN)
    public void onEventMainThread( String string) {
        if (string.equals("diseaseattention_refresh")) {
        } else if (string.equals("doctorattention_refresh")) {

        } else if (string.equals("homepagefragment_refresh")) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//反注册EventBus
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views bound in onCreateView are released here. They must not be used again until the
        // next onCreateView binds them.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_recommend, R.id.rl_disease, R.id.rl_doctor, R.id.rl_hospital, R.id.rl_search})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_recommend:
                // Posts two plain string events. This fragment's own subscriber matches neither of
                // them.
                EventBus.getDefault().post("showRecommend");
                EventBus.getDefault().post("myfollow_tjgz");
                break;
            case R.id.rl_disease:
                // When the page actually changes, the page-change listener also calls goFragment.
                // The direct call still keeps the header right when the tapped tab is already the
                // current page.
                viewpager.setCurrentItem(DISEASE_FRAGMENT);
                goFragment(DISEASE_FRAGMENT);
                break;
            case R.id.rl_doctor:
                viewpager.setCurrentItem(DOCTOR_FRAGMENT);
                goFragment(DOCTOR_FRAGMENT);
                break;
            case R.id.rl_hospital:
                viewpager.setCurrentItem(HOSPITAL_FRAGMENT);
                goFragment(HOSPITAL_FRAGMENT);
                break;
            case R.id.rl_search:
                intent = new Intent(getActivity(), NewSearchActivity.class);
                // Passes 0 as "position" to the search screen. MediaFragment passes 2.
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
        }
    }
}
