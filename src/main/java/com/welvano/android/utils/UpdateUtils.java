/*
 * Asks the server whether a newer version exists and answers with an update dialog or an
 * up-to-date toast. checkNewVersion builds signed parameters and queues a Volley request whose
 * listener decides; showUpdateDialog opens the download address and, for a forced update, finishes
 * the activity.
 */
package com.welvano.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.UpdateBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查新版本（upgrade/check）：有新版本时询问是否去下载
 */
public class UpdateUtils {

    /**
     * @param showNoUpdate 没有新版本时是否提示
     */
    public static void checkNewVersion(final Activity activity, final boolean showNoUpdate) {
        // No request is made when CheckNetUtils.getAPNType returns -1, so no toast appears even if
        // showNoUpdate is true.
        if (CheckNetUtils.getAPNType(activity) == -1) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("eventtag", "1");
        // A missing channel meta-data value becomes the text null through the string
        // concatenation.
        params.put("apptag", Utils.getMetaValue(activity, "UMENG_CHANNEL") + "");
        // The sign must be added last, because getFialSign covers every parameter already in the
        // map.
        params.put("sign", SignUtil.getFialSign(params));
        LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("upgrade/check", params));
        GsonRequestPost<UpdateBean> gsonRequest = new GsonRequestPost<UpdateBean>(
                UrlBuilder.getInstance().makeRequest("upgrade/check"), UpdateBean.class, null,
                new Response.Listener<UpdateBean>() {
                    @Override
                    public void onResponse(UpdateBean response) {
                        // The reply can arrive after the activity started closing; no dialog or
                        // toast is shown then.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Codes 0 and -2 with isupgrade true open the dialog, -2 as a forced one;
                        // any other code, null data or isupgrade false only shows the toast when
                        // showNoUpdate is set.
                        if ((response.code == 0 || response.code == -2) && response.data != null
                                && response.data.isupgrade) {
                            showUpdateDialog(activity, response.data.url, response.code == -2);
                        } else if (showNoUpdate) {
                            ToastUtils.ShowShort(activity, "已是最新版本");
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network errors are only logged; the user sees nothing.
                        LogUtils.logErro("kktest", error.toString());
                    }
                }, params);
        BaseApplication.AddRequestToQueue(gsonRequest);
    }

    /**
     * @param force 强制更新（返回码 -2）时不能取消
     */
    private static void showUpdateDialog(final Activity activity, final String url, final boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("检测到新版本，是否现在更新？")
                .setCancelable(!force)
                .setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        // A forced update finishes the activity after launching the viewer, and
                        // its dialog has no cancel button and ignores back.
                        if (force) {
                            activity.finish();
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }
}
