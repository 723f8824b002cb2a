/*
 * Builds a share panel at runtime in a bottom PopupWindow: one row of five equal-width platform
 * labels and a cancel label below. Clicking a platform dismisses the panel and calls
 * shareWebContent, which runs an Umeng ShareAction and shows the outcome as a toast. setHref
 * separately marks links that are being shared.
 */
package com.welvano.android.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

/**
 * 分享（友盟）：底部弹出分享面板（微信、朋友圈、QQ、QQ空间、微博），点选后分享到该平台，结果用 Toast 提示。
 */
public class ShareUtils {

    /**
     * A parallel array with PLATFORM_NAMES, matched by index: the panel loop runs over
     * PLATFORMS.length and reads the name at the same index. Both arrays must keep the same length
     * and order.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA
    };
    private static final String[] PLATFORM_NAMES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};

    /**
     * 分享出去的链接：加上 from=share（应用内打开时页面带的是 from=app）
     */
    public static String setHref(String href) {
        // A null link stays null.
        if (href == null) {
            return null;
        }
        // "?" starts the query and "&" extends an existing one: "a.html" becomes
        // "a.html?from=share", and "a.html?id=3" becomes "a.html?id=3&from=share".
        return href + (href.contains("?") ? "&" : "?") + "from=share";
    }

    /**
     * 分享面板
     *
     * @param parent   当前页面上的任一控件，用来找到窗口
     * @param type     分享的媒体：0 网页（UMWeb），2 视频（UMVideo）
     * @param media    分享内容
     */
    public static void show(View parent, Activity activity, int type, BaseMediaObject media) {
        // Uses -1 for contentType and 0 for id when no content is specified.
        show(parent, activity, type, media, -1, 0);
    }

    /**
     * 分享面板，带分享内容的类型（0 直播，1 文章/视频）和 id
     */
    public static void show(View parent, final Activity activity, int type, final BaseMediaObject media,
                            final int contentType, final long id) {
        LogUtils.logErro("kktest", "share type=" + type + " contenttype=" + contentType + " id=" + id);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it takes key input and the back key can
        // dismiss it.
        final PopupWindow pop = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so touches outside the panel dismiss it together with
        // setOutsideTouchable.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.setOutsideTouchable(true);
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < PLATFORMS.length; i++) {
            // Copied into a final local so each click listener captures its own platform rather
            // than the loop index.
            final SHARE_MEDIA platform = PLATFORMS[i];
            TextView item = createItem(activity, PLATFORM_NAMES[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel is dismissed before sharing, so it is gone when the platform's
                    // share screen opens.
                    pop.dismiss();
                    shareWebContent(activity, platform, media, contentType, id);
                }
            });
            // Width 0 with weight 1 splits the row into five equal columns.
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(row);
        TextView cancel = createItem(activity, "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // parent only supplies the window; the panel is placed at the bottom edge.
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 推荐给好友（分享应用）
     */
    public static void showRecommend(View parent, Activity activity, BaseMediaObject media) {
        // Uses type 0 (web) with the default contentType and id.
        show(parent, activity, 0, media);
    }

    /**
     * 直接分享到 platform
     */
    public static void shareWebContent(final Activity activity, SHARE_MEDIA platform, BaseMediaObject media,
                                       int contentType, long id) {
        // Each outcome shows one toast on the given activity: success, error or cancel.
        new ShareAction(activity).setPlatform(platform).withMedia(media)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        ToastUtils.ShowShort(activity, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        ToastUtils.ShowShort(activity, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        ToastUtils.ShowShort(activity, "分享取消");
                    }
                }).share();
    }

    private static TextView createItem(Activity activity, String text) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        // 15dp of vertical padding is 30px at density 2.
        int padding = Utils.dip2px(activity, 15);
        item.setPadding(0, padding, 0, padding);
        return item;
    }
}
