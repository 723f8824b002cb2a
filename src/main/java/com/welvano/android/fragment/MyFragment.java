/*
 * Shows the personal center: the signed-in user's name and avatar, or a sign-in prompt, plus rows
 * that open other screens. showUser reads the login state from BaseApplication and runs when the
 * view is created, on resume, when the fragment is shown again and on the EventBus refresh event.
 * Rows that need an account go through startIfLogin, which sends signed-out users to the login
 * flow instead. EventBus registration spans onCreate to onDestroy, so events can arrive before the
 * view exists.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.BuyRecordActivity;
import com.welvano.android.activity.CollectionActivity;
import com.welvano.android.activity.ExchangeRuleActivity;
import com.welvano.android.activity.FolderActivity;
import com.welvano.android.activity.LoginSettingActivity;
import com.welvano.android.activity.NotificationActivity;
import com.welvano.android.activity.PersonInfoDetailActivity;
import com.welvano.android.activity.SettingActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.RegisterItem;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ShowLoginUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心（MainActivity 的第四个标签）：头像、昵称，以及收藏、消息、已购买、病历夹、兑换规则和设置几项入口。
 * 登录或退出后（"homepagefragment_refresh"）以及每次显示时刷新头像和昵称。
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout rl_person_info;
    private ImageView cover_user_myself;
    private TextView tv_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view is created, so an event can arrive early; showUser guards
        // against that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing container with attachToRoot false gives the root the container's layout params
        // without adding it to the container.
        View view = inflater.inflate(R.layout.person_center, container, false);
        rl_person_info = (RelativeLayout) view.findViewById(R.id.rl_person_info);
        rl_person_info.setOnClickListener(this);
        cover_user_myself = (ImageView) view.findViewById(R.id.cover_user_myself);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        view.findViewById(R.id.ll_my_favorite).setOnClickListener(this);
        view.findViewById(R.id.ll_message).setOnClickListener(this);
        view.findViewById(R.id.ll_buy_layout).setOnClickListener(this);
        view.findViewById(R.id.ll_addfolder).setOnClickListener(this);
        view.findViewById(R.id.rl_exchange).setOnClickListener(this);
        view.findViewById(R.id.ll_setting).setOnClickListener(this);
        // Fills the header as soon as the views exist, before onResume runs.
        showUser();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment toggled with hide and show does not get onResume, so this catches a return to
        // the tab.
        if (!hidden) {
            showUser();
        }
    }

    /**
     * 已登录显示头像和用户名，未登录显示默认头像和登录提示
     */
    private void showUser() {
        // tv_name stays null until onCreateView, so early calls, such as an event before the view
        // exists, do nothing.
        if (tv_name == null) {
            return;
        }
        if (BaseApplication.getInstance().isLogin()) {
            // Relies on the login info and its userinfo being present whenever isLogin is true.
            RegisterItem.UserInfo userinfo = BaseApplication.getInstance().getLogin_info().userinfo;
            tv_name.setText(userinfo.username);
            // Universal Image Loader fetches the avatar URL into the image view using the shared
            // display options.
            ImageLoader.getInstance().displayImage(userinfo.avatar, cover_user_myself, DisplayOptions.getOption());
        } else {
            tv_name.setText("点击登录");
            cover_user_myself.setImageResource(R.drawable.default_use);
        }
    }

    @Override
    public void onClick(View v) {
        // The login state is read once per click and used by every branch below.
        boolean isLogin = BaseApplication.getInstance().isLogin();
        switch (v.getId()) {
            case R.id.rl_person_info:
                // 个人资料
                if (isLogin) {
                    startActivity(new Intent(getActivity(), PersonInfoDetailActivity.class));
                } else {
                    ShowLoginUtils.goLogin(getActivity());
                }
                break;
            case R.id.ll_my_favorite:
                // 我的收藏
                startIfLogin(isLogin, CollectionActivity.class);
                break;
            case R.id.ll_message:
                // 消息中心
                startIfLogin(isLogin, NotificationActivity.class);
                break;
            case R.id.ll_buy_layout:
                // 已购买
                startIfLogin(isLogin, BuyRecordActivity.class);
                break;
            case R.id.ll_addfolder:
                // 病历夹
                startIfLogin(isLogin, FolderActivity.class);
                break;
            case R.id.rl_exchange:
                // 兑换规则
                startActivity(new Intent(getActivity(), ExchangeRuleActivity.class));
                break;
            case R.id.ll_setting:
                // 设置：登录时有账号安全和退出登录，未登录时有帮助与反馈
                startActivity(new Intent(getActivity(), isLogin ? SettingActivity.class : LoginSettingActivity.class));
                break;
        }
    }

    /**
     * Opens cls when signed in. Otherwise it calls ShowLoginUtils.goLogin and does not remember
     * cls, so the user has to tap again after signing in.
     */
    private void startIfLogin(boolean isLogin, Class<?> cls) {
        if (isLogin) {
            startActivity(new Intent(getActivity(), cls));
        } else {
            ShowLoginUtils.goLogin(getActivity());
        }
    }

    /**
     * ThreadMode.MAIN delivers the string on the main thread, where views may be touched. Every
     * String posted on the default bus reaches this method, so other events, such as
     * downloadComplete ones, arrive here too and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // 登录、退出登录后刷新
        if (event.equals("homepagefragment_refresh")) {
            showUser();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate; without it the bus would keep a reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
