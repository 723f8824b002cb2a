/*
 * Only the left edge is ever tracked, and on release the content jumps at once to its place. The
 * library also tracks the right and bottom edges, draws a shadow and scrim, and animates the
 * content back or off screen.
 */
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SwipeBackLayout (not served by Maven Central): holds an activity's content; a drag
 * that starts at the tracked edge (EDGE_LEFT: the left 20 dp) moves the content with the finger,
 * and letting go past a third of the width finishes the activity, otherwise the content goes back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    private static final float FINISH_FRACTION = 1f / 3f;

    private Activity mActivity;
    private View mContent;
    private boolean mEnabled = true;
    private int mEdgeFlags = EDGE_LEFT;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private float mDownX;
    private boolean mFromEdge;
    private boolean mDragging;

    public SwipeBackLayout(Context context) {
        super(context, null);
        mEdgeSize = (int) (20 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        mEnabled = enable;
    }

    /** Moves the activity's content (the decor view's child) into this layout. */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mContent = content;
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnabled || mContent == null || (mEdgeFlags & EDGE_LEFT) == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mFromEdge = ev.getX() <= mEdgeSize;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mFromEdge && ev.getX() - mDownX > mTouchSlop) {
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
        if (!mEnabled || mContent == null || !mFromEdge) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getX() - mDownX > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mContent.setTranslationX(Math.max(0f, ev.getX() - mDownX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean finish = mDragging && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && mContent.getTranslationX() > getWidth() * FINISH_FRACTION;
                mDragging = false;
                mFromEdge = false;
                if (finish && mActivity != null) {
                    mContent.setTranslationX(getWidth());
                    mActivity.finish();
                    mActivity.overridePendingTransition(0, 0);
                } else {
                    mContent.setTranslationX(0f);
                }
                return true;
            default:
                return true;
        }
    }
}
