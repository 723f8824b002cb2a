/*
 * Shows a live session's pre-start screen: a description, a countdown, an appointment button, five
 * share buttons and an optional grid of review entries. onCreate reads every input from the
 * arguments Bundle and prepares the share payload, and onCreateView then binds the views. After
 * that the host drives the screen by calling setTimeInfo and setAppointmentStatus. Appointment
 * taps go back to the host through PreListener, while share and review taps post events on the
 * default EventBus before acting. Both setters use views assigned in initView, so they must not
 * run before onCreateView.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.ReviewActivity;
import com.welvano.android.adapter.GridReviewAdapter;
import com.welvano.android.bean.LiveMessageBean;
import com.welvano.android.bean.OpenLiveBean;
import com.welvano.android.bean.ShareInfo;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShareUtils;
import com.welvano.android.view.MyGridView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PreLiveFragment extends Fragment implements View.OnClickListener {
    private Context mContext;
    private String description;
    private TextView tv_time_info;
    private RelativeLayout rl_review;
    private MyGridView gv_view;
    private TextView tv_day;
    private TextView tv_hour;
    private TextView tv_min;
    private TextView tv_sec;
    private UMWeb mWeb;
    /**
     * Review entries from the arguments. When this is null or empty the review section is hidden,
     * and grid taps index into it by position.
     */
    ArrayList<LiveMessageBean.Reviewlist> review;
    private TextView tv_description;
    private ShareInfo shareinfo;
    private long id;// 直播id
    private PreListener preListener;
    private TextView tv_right_now_doctor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Arguments are required because getArguments() is dereferenced directly. A missing id
        // reads as 0, a missing description as an empty string, and a missing list or share info
        // as null.
        Bundle bundle = getArguments();
        description = bundle.getString("description", "");
        review = (ArrayList<LiveMessageBean.Reviewlist>) bundle.getSerializable("reviewlist");
        shareinfo = (ShareInfo) bundle.getSerializable("shareinfo");
        id = bundle.getLong("id");
        // When there is no share info, mWeb stays null. Each share case in onClick checks
        // shareinfo rather than mWeb, so the two must stay in step.
        if (shareinfo != null) {
            String href = ShareUtils.setHref(shareinfo.href);
            mWeb = new UMWeb(href);
            mWeb.setTitle(shareinfo.title);//标题
            mWeb.setDescription(shareinfo.description);//描述
            mWeb.setThumb(new UMImage(getActivity(), shareinfo.imageurl));
        }
        LogUtils.logErro("kktest","onCreate：PreLiveFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prelive, null);
        LogUtils.logErro("kktest","onCreateView：PreLiveFragment");
        initView(view);
        return view;
    }

    /**
     * onClick calls the listener directly, so this must be set before the appointment button can
     * be tapped.
     */
    public void setListener(PreListener preListener) {
        this.preListener = preListener;
    }

    private void initView(View view) {
        tv_right_now_doctor = (TextView) view.findViewById(R.id.tv_right_now_doctor);
        tv_right_now_doctor.setOnClickListener(this);
        tv_time_info = (TextView) view.findViewById(R.id.tv_time_info);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_hour = (TextView) view.findViewById(R.id.tv_hour);
        tv_min = (TextView) view.findViewById(R.id.tv_min);
        tv_sec = (TextView) view.findViewById(R.id.tv_sec);
        view.findViewById(R.id.btn_wx).setOnClickListener(this);
        view.findViewById(R.id.btn_pyq).setOnClickListener(this);
        view.findViewById(R.id.btn_qq).setOnClickListener(this);
        view.findViewById(R.id.btn_qqzone).setOnClickListener(this);
        view.findViewById(R.id.btn_sina).setOnClickListener(this);
        tv_description = (TextView) view.findViewById(R.id.tv_description);
        tv_description.setText(description);
        rl_review = (RelativeLayout) view.findViewById(R.id.rl_review);
        gv_view = (MyGridView) view.findViewById(R.id.gv_view);
        // With no reviews, both the header and the grid are hidden and no adapter is set, so the
        // grid has nothing to show or tap.
        if (review == null || review.size() == 0) {
            rl_review.setVisibility(View.GONE);
            gv_view.setVisibility(View.GONE);
        } else {
            GridReviewAdapter gridReviewAdapter = new GridReviewAdapter(mContext);
            gridReviewAdapter.setData(review);
            gv_view.setAdapter(gridReviewAdapter);
        }

        gv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id parameter shadows the field of the same name. The tapped review entry's
                // own id is what gets posted and passed to ReviewActivity, after both events are
                // sent.
                EventBus.getDefault().post(new OpenLiveBean(review.get(position).id));
                EventBus.getDefault().post("LivePreHisItems");
                Intent intent = new Intent(mContext, ReviewActivity.class);
                intent.putExtra("id", review.get(position).id);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logErro("kktest","onDestroy：PreLiveFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_now_doctor:
                preListener.changeAppointmentStatus();
                break;
            case R.id.btn_wx:
                // The share event is posted whether or not sharing can proceed, so subscribers see
                // each tap even when shareinfo is null and nothing is shared.
                EventBus.getDefault().post("LivePreShare");
                if (shareinfo != null) {
                    ShareUtils.shareWebContent(getActivity(), SHARE_MEDIA.WEIXIN, mWeb, 0, id);
                }
                break;
            case R.id.btn_pyq:
                EventBus.getDefault().post("LivePreShare");
                if (shareinfo != null) {
                    ShareUtils.shareWebContent(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, mWeb, 0, id);
                }
                break;
            case R.id.btn_qq:
                EventBus.getDefault().post("LivePreShare");
                if (shareinfo != null) {
                    ShareUtils.shareWebContent(getActivity(), SHARE_MEDIA.QQ, mWeb, 0, id);
                }
                break;
            case R.id.btn_qqzone:
                EventBus.getDefault().post("LivePreShare");
                if (shareinfo != null) {
                    ShareUtils.shareWebContent(getActivity(), SHARE_MEDIA.QZONE, mWeb, 0, id);
                }
                break;
            case R.id.btn_sina:
                EventBus.getDefault().post("LivePreShare");
                if (shareinfo != null) {
                    ShareUtils.shareWebContent(getActivity(), SHARE_MEDIA.SINA, mWeb, 0, id);
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Uses reflection to set the framework Fragment's private mChildFragmentManager field to
        // null. If that field is missing or access is refused, the checked exception is rethrown
        // unchecked and the app crashes at this point.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Does the same reflective reset as onDetach, but earlier in teardown, since
            // onDestroyView runs before onDetach; the field is therefore cleared twice per full
            // teardown.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * sDateTime is placed inside the heading text. Each count is shown through string
     * concatenation with no padding, so 5 minutes shows as "5", not "05".
     */
    public void setTimeInfo(String sDateTime, long day, long hour, long min, long second) {
        tv_time_info.setText("距离" + sDateTime + "直播开始还有");
        tv_day.setText(day + "");
        tv_hour.setText(hour + "");
        tv_min.setText(min + "");
        tv_sec.setText(second + "");
    }

    /**
     * Only 0 selects the first background; any other value, negative ones included, selects the
     * second.
     */
    public void setAppointmentStatus(int appointmentstatus) {
        if (appointmentstatus == 0) {
            tv_right_now_doctor.setBackgroundResource(R.drawable.pre_yuyue);
        } else {
            tv_right_now_doctor.setBackgroundResource(R.drawable.pre_quxiaoyuyue);
        }
    }

    /**
     * Implemented by the host to handle the appointment button. The fragment only reports the tap;
     * the host decides the new state and reflects it back through setAppointmentStatus.
     */
    public interface PreListener {
        void changeAppointmentStatus();
    }
}
