/*
 * Opens LoginActivity or RegisterActivity in three ways: directly, after resetting the stored and
 * in-memory login state, or from a bottom popup. Every path goes through startLogin, which adds
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
 */
package com.welvano.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.activity.LoginActivity;
import com.welvano.android.activity.RegisterActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.RegisterItem;

/**
 * 打开登录
 */
public class ShowLoginUtils {

    /** 登录信息失效（接口返回 10001/10002）时传的 tag */
    public static final int TAG_LOGIN_INVALID = 2;

    /**
     * 未登录时去登录
     */
    public static void goLogin(Context context) {
        startLogin(context, new Intent(context, LoginActivity.class));
    }

    /**
     * 登录信息失效：本地登录状态改为未登录（保存的 logininfo 的 loginState 置 0，和退出登录一样），
     * 再打开登录页；tag 作为 "TAG" 传给登录页（-1 表示登录后进主页）。
     */
    public static void showLogin(Context context, int tag) {
        BaseApplication app = BaseApplication.getInstance();
        // An empty default means no login info is saved, and then only the in-memory state is
        // cleared.
        String logininfo = (String) SPUtils.getData(app, "logininfo", "");
        if (!logininfo.equals("")) {
            // Only loginState changes. The Gson round trip keeps the fields UserData declares and
            // drops any other keys in the saved JSON.
            RegisterItem.UserData bean = new Gson().fromJson(logininfo, RegisterItem.UserData.class);
            bean.loginState = 0;
            SPUtils.saveData(app, "logininfo", new Gson().toJson(bean));
        }
        // The in-memory login info and state are cleared whether or not anything was saved.
        app.setLogin_info(null);
        app.loginState = 0;

        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("TAG", tag);
        startLogin(context, intent);
    }

    /**
     * 在页面底部弹出 登录 / 注册 / 取消，anchor 只用来找到窗口
     */
    public static void showLogin(final Context context, View anchor) {
        View view = LayoutInflater.from(context).inflate(R.layout.login_dialog, null);
        // The popup is created non-focusable and made focusable before it is shown, so the back
        // key can dismiss it.
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // The empty BitmapDrawable background lets touches outside the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // tv_cancel matches neither check and only dismisses the popup.
                if (id == R.id.tv_login) {
                    goLogin(context);
                } else if (id == R.id.tv_register) {
                    startLogin(context, new Intent(context, RegisterActivity.class));
                }
                // The popup is dismissed after any button, once the chosen activity has been
                // started.
                pop.dismiss();
            }
        };
        view.findViewById(R.id.tv_login).setOnClickListener(listener);
        view.findViewById(R.id.tv_register).setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        // The popup is full width at the bottom-left; anchor only supplies the window.
        pop.showAtLocation(anchor, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    private static void startLogin(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the Application, throws unless
        // NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
