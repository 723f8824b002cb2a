/*
 * Base for the app's activities. In onCreate each page records itself as the latest instance and
 * caches the application object cast to AppContext. It also provides helpers for toasts and a
 * progress overlay. applyPermission initializes device info at once. When phone permission is
 * missing, it runs a fallback init and then requests the permission, and
 * onRequestPermissionsResult finishes the full init if the user grants it.
 */
package com.welvano.android.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.common.AppContext;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;

/**
 * 所有页面的父类：日志 TAG、图片加载、Toast、加载中提示和启动时的电话权限申请。
 */
public class BaseActivity extends FragmentActivity {

    /** 申请电话权限的请求码 */
    private static final int REQUEST_READ_PHONE_STATE = 100;

    /**
     * 最近创建的页面。自己声明了 instance 的页面（LoginActivity、MainActivity 等）用的是自己的字段；
     * 没有声明的页面（如 MyAttentionActivity.instance）取到的是这里。
     */
    public static Activity instance;

    /**
     * Evaluated per object, so it holds the runtime subclass's simple name rather than
     * "BaseActivity".
     */
    protected String TAG = getClass().getSimpleName();

    /** Universal-Image-Loader，BaseApplication 里已初始化 */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /** 旧版页面用的 Application（清单里的 BaseApplication） */
    protected AppContext appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwritten by every page's onCreate and never cleared here, so it refers to the most
        // recently created page, even after that page finishes.
        instance = this;
        // Throws ClassCastException if the manifest's Application is not an AppContext.
        appContext = (AppContext) getApplication();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在根布局上显示加载中，返回值交给 closeDialog 关闭
     */
    public LinearLayout showDialog(ViewGroup rootLayout) {
        // The returned overlay must be passed to closeDialog along with the same root layout to
        // remove it.
        return ProgressDialogUtils.showDialog(this, rootLayout);
    }

    public void closeDialog(LinearLayout dialog, ViewGroup rootLayout) {
        ProgressDialogUtils.Close(dialog, rootLayout);
    }

    /**
     * 设备号要用电话权限（IMEI）：有权限时直接初始化设备信息，没有时先用 ANDROID_ID 初始化再申请，
     * 申请结果在 onRequestPermissionsResult 里处理。
     */
    public void applyPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            DeviceManagerUtils.init(this);
        } else {
            // The fallback init runs before the request, so device info exists even if the user
            // denies the permission.
            DeviceManagerUtils.noMeiInit(this);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE},
                    REQUEST_READ_PHONE_STATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                DeviceManagerUtils.init(this);
            } else {
                ToastUtils.ShowShort(getApplicationContext(), "请在设置中打开电话权限");
            }
            // Returning keeps this handled request from reaching the superclass; other request
            // codes still do.
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
