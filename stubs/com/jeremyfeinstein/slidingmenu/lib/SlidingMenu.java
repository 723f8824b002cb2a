package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (jfeinstein; not served by Maven Central): a layout with a menu behind
 * the content. When the menu is shown the main view slides right, leaving behindOffset pixels of
 * it in sight, and the menu follows at behindScrollScale of that speed while fading in (when fade
 * is enabled) from 1 - fadeDegree to full opacity. The main view is the content unless
 * setMainView() names one view of it. TOUCHMODE_MARGIN lets a drag from the left edge (48 dp)
 * open the menu, TOUCHMODE_NONE no drag; an open menu closes when the visible part of the content
 * is tapped, or follows a drag of it. Only the LEFT mode is laid out (the only one the app sets);
 * a secondary (right-hand) menu is not shown, as in LEFT mode, and the mode is not kept.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private View mMainView;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private float mBehindScrollScale = 0.33f;
    private float mFadeDegree;
    private boolean mFadeEnabled;
    private float mOpenRatio;

    private final int mTouchSlop;
    private final int mMarginWidth;
    private float mDownX;
    private float mDownRatio;
    private boolean mDragging;
    private boolean mTracking;

    public SlidingMenu(Context context) {
        super(context, null);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
        mBehind.setVisibility(INVISIBLE);
    }

    public void setContent(View content) {
        mAbove.removeAllViews();
        mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyRatio();
    }

    public void setMenu(int layoutId) {
        mBehind.removeAllViews();
        mBehind.addView(LayoutInflater.from(getContext()).inflate(layoutId, mBehind, false),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyRatio();
    }

    public void setSecondaryMenu(int layoutId) {
    }

    public void setMode(int mode) {
    }

    public void setMainView(View mainView) {
        mMainView = mainView;
        applyRatio();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setBehindOffset(int behindOffset) {
        mBehindOffset = behindOffset;
        applyRatio();
    }

    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        applyRatio();
    }

    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        applyRatio();
    }

    public void setFadeEnabled(boolean enabled) {
        mFadeEnabled = enabled;
        applyRatio();
    }

    public boolean isMenuShowing() {
        return mOpenRatio > 0f;
    }

    public void toggle() {
        // Jumps open or shut at once, where the library's toggle() slides the menu.
        setOpenRatio(isMenuShowing() ? 0f : 1f);
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void setOpenRatio(float ratio) {
        mOpenRatio = Math.max(0f, Math.min(1f, ratio));
        applyRatio();
    }

    private void applyRatio() {
        int width = menuWidth();
        View main = mMainView != null ? mMainView : mAbove;
        if (main != mAbove) {
            mAbove.setTranslationX(0);
        }
        main.setTranslationX(width * mOpenRatio);
        mBehind.setVisibility(mOpenRatio > 0f ? VISIBLE : INVISIBLE);
        mBehind.setTranslationX(-width * mBehindScrollScale * (1f - mOpenRatio));
        mBehind.setAlpha(mFadeEnabled ? 1f - mFadeDegree * (1f - mOpenRatio) : 1f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyRatio();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownRatio = mOpenRatio;
                mDragging = false;
                if (isMenuShowing()) {
                    // 菜单打开时，触摸露出的内容部分来关闭或拖动菜单
                    mTracking = ev.getX() >= menuWidth() * mOpenRatio;
                    return mTracking;
                }
                mTracking = mTouchModeAbove == TOUCHMODE_MARGIN && ev.getX() <= mMarginWidth;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTracking && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTracking) {
            return false;
        }
        int width = menuWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging && width > 0) {
                    setOpenRatio(mDownRatio + (ev.getX() - mDownX) / width);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // Snaps to the nearer end by position only, with no animation; the library
                    // also settles by the drag's speed.
                    setOpenRatio(mOpenRatio > 0.5f ? 1f : 0f);
                } else if (isMenuShowing()) {
                    setOpenRatio(0f);
                }
                mTracking = false;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setOpenRatio(mOpenRatio > 0.5f ? 1f : 0f);
                mTracking = false;
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
