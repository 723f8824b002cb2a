/*
 * View helpers: focusView delegates to Utils.focusView, and textViewAnimation shows a text view
 * briefly and fades it out on the UI thread.
 */
package com.welvano.android.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * 控件处理
 */
public class ViewUtils {

    /**
     * 让控件获得焦点（输入框失去焦点，软键盘不再弹出）
     */
    public static void focusView(View view) {
        Utils.focusView(view);
    }

    /**
     * 刷新提示条：显示 text，停留后淡出隐藏；delay 为开始显示前等待的毫秒数
     */
    public static void textViewAnimation(final TextView textView, final String text, long delay) {
        // With delay 300 the text appears at 300 ms, stays fully visible until 1800 ms, fades
        // until 2300 ms and is then hidden.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setStartOffset(1500);
                animation.setDuration(500);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Without GONE the view would reappear at full opacity, since the
                        // animation does not keep its end state.
                        textView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                textView.startAnimation(animation);
            }
        }, delay);
    }
}
