/*
 * Hosts two child pages in a ViewPager, disease at index 0 and doctor at index 1, and keeps the
 * two header tabs' selected state and indicator icons in step with the visible page. Tab taps set
 * the pager item and call goFragment directly, while swipes reach goFragment through
 * onPageSelected. The other header taps post string events on the default EventBus and may open
 * the rank or search activity. The inflated root view is cached in a field, so a later
 * onCreateView rebinds and detaches it instead of inflating and building the pager again.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welvano.android.R;
import com.welvano.android.activity.AttentionRankActivity;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.adapter.ListFragmentPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的关注界面(关注页面)
 */

public class AttentionFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.iv_search)
    ImageView iv_search;
    @BindView(R.id.iv_doctor)
    ImageView iv_doctor;
    @BindView(R.id.rl_doctor)
    RelativeLayout rl_doctor;
    @BindView(R.id.tv_disease)
    TextView tv_disease;
    @BindView(R.id.iv_disease)
    ImageView iv_disease;
    @BindView(R.id.rl_disease)
    RelativeLayout rl_disease;
    @BindView(R.id.tv_dynamic)
    TextView tv_dynamic;
    @BindView(R.id.tv_doctor)
    TextView tv_doctor;

    @BindView(R.id.id_stickynavlayout_viewpager)
    ViewPager mViewpager;
    @BindView(R.id.rl_layout)
    LinearLayout rlLayout;

    /**
     * The indexes follow the order pages are added in initView, disease first (0) and doctor
     * second (1); setCurrentItem and goFragment both rely on that order.
     */
    private final int DOCTOR_FRAGMENT = 1;
    private final int DISEASE_FRAGMENT = 0;

    private ListFragmentPagerAdapter mPagerAdapter;

    /**
     * Cached root view that outlives onDestroyView; non-null means initView has already built the
     * pager and adapter.
     */
    private View view;
    @BindView(R.id.rl_rank)
    RelativeLayout rl_rank;
    private Unbinder unbinder;
    private ArrayList<Fragment> mFragments;
    private Fragment diseaseFragment, doctorFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path: the pager keeps its adapter, so only the bindings cleared in onDestroyView
        // are restored. The view is removed from its old parent because a view that still has a
        // parent cannot be added to the new container.
        if (view != null) {
            unbinder = ButterKnife.bind(this, view);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            return view;
        }
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        view = inflater.inflate(R.layout.activity_my_attention, null);
        unbinder = ButterKnife.bind(this, view);

        // Created once per cached view; initView needs both before it builds the page list.
        diseaseFragment = new DiseaseAttentionFragment();
        doctorFragment = new DoctorAttentionFragment();

        initView();
        return view;
    }


    private void initView() {
        // A limit of 2 covers both pages, so switching tabs never destroys the page that goes off
        // screen.
        mViewpager.setOffscreenPageLimit(2);
        mFragments = new ArrayList<>();
        mFragments.add(diseaseFragment);
        mFragments.add(doctorFragment);
        mPagerAdapter = new ListFragmentPagerAdapter(getChildFragmentManager(), mFragments);
        mViewpager.setAdapter(mPagerAdapter);
        mViewpager.setOnPageChangeListener(onPageChangeListener);

        // Matches the pager's starting page 0 (disease); only iv_doctor is hidden here, and
        // iv_disease keeps the visibility set in the layout.
        tv_disease.setSelected(true);
        tv_doctor.setSelected(false);
        iv_doctor.setVisibility(View.INVISIBLE);
    }

    /**
     * Only sets selection and visibility, so calling it twice with the same index is harmless; any
     * position other than 0 or 1 changes nothing.
     */
    private void goFragment(int position) {
        switch (position) {
            case DISEASE_FRAGMENT:
                tv_doctor.setSelected(false);
                tv_disease.setSelected(true);
                iv_doctor.setVisibility(View.INVISIBLE);
                iv_disease.setVisibility(View.VISIBLE);
                break;
            case DOCTOR_FRAGMENT:
                tv_doctor.setSelected(true);
                tv_disease.setSelected(false);
                iv_doctor.setVisibility(View.VISIBLE);
                iv_disease.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @OnClick({R.id.rl_rank, R.id.rl_doctor, R.id.rl_disease, R.id.tv_dynamic, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_rank:
                EventBus.getDefault().post("wdgzphb");
                Intent intent = new Intent(getActivity(), AttentionRankActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_search:
                EventBus.getDefault().post("wdgzysj");
                Intent intent2 = new Intent(getActivity(), NewSearchActivity.class);
                // Sends 4 while the disease tab is selected and 5 otherwise; for example, after
                // tapping rl_doctor, tv_disease is unselected and 5 is sent.
                intent2.putExtra("position", tv_disease.isSelected() ? 4 : 5);
                startActivity(intent2);
                break;
            case R.id.rl_doctor:
                // If the page actually changes, setCurrentItem also fires onPageSelected, so
                // goFragment may run twice with the same index.
                mViewpager.setCurrentItem(DOCTOR_FRAGMENT);
                goFragment(DOCTOR_FRAGMENT);
                break;
            case R.id.rl_disease:
                mViewpager.setCurrentItem(DISEASE_FRAGMENT);
                goFragment(DISEASE_FRAGMENT);
                break;
            case R.id.tv_dynamic:
                // Posts two events in a row and leaves the pager as it is.
                EventBus.getDefault().post("wdgzzsj");
                EventBus.getDefault().post("dynamic_refresh");
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; the cached view survives, and onCreateView binds it again.
        unbinder.unbind();
    }

    /**
     * Built by the field initializer before onCreateView, so it is ready when initView registers
     * it; only onPageSelected acts.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener =
            new ViewPager.OnPageChangeListener() {

                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    goFragment(position);
                }
            };

}
