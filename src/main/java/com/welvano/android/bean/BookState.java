package com.welvano.android.bean;

/**
 * Page-turn animation states, moving from READY through TRACKING and ANIMATING to ANIMATE_END.
 */
public enum BookState {
    ABOUT_TO_ANIMATE, // 调用startAnimation之前 到 startAnimation就绪时（我们现在只是有个想要滑动的欲望並設定動畫，但還沒精確計算要滑動的距離）
    ANIMATING,        // startAnimation到动画结束
    ANIMATE_END,      // 动画结束
    READY,            // 初始状态  还没收到ActionDown事件
    TRACKING          // 在屏幕上跟踪某点（用户正在滑动时）
}
