package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Stand-in for GestureImageView (polites; not served by Maven Central): an ImageView that two
 * fingers zoom (from the size its scale type gives, up to 5 times) and one finger drags while
 * zoomed. A tap with no zoom or drag is a plain click, so setOnClickListener works as on an
 * ImageView. A new image starts unzoomed.
 */
public class GestureImageView extends ImageView {

    private static final float MAX_ZOOM = 5f;

    private final ScaleGestureDetector mScaleDetector;
    private final int mTouchSlop;
    private final Matrix mBase = new Matrix();
    private final Matrix mMatrix = new Matrix();
    private ScaleType mScaleType;
    private float mZoom = 1f;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mGesture;

    /**
     * Only this constructor exists, so declaring the view in an XML layout fails to inflate,
     * unlike the library's view, which also takes an AttributeSet.
     */
    public GestureImageView(Context context) {
        super(context, null);
        mScaleType = getScaleType();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
                factor = zoom / mZoom;
                mZoom = zoom;
                startMatrix();
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                if (mZoom == 1f) {
                    mMatrix.set(mBase);
                }
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        mScaleType = scaleType;
        super.setScaleType(scaleType);
    }

    @Override
    public void setImageDrawable(android.graphics.drawable.Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    /** Back to the scale type's own placement of the image. */
    private void resetZoom() {
        mZoom = 1f;
        if (mScaleType != null && getScaleType() == ScaleType.MATRIX && mScaleType != ScaleType.MATRIX) {
            super.setScaleType(mScaleType);
        }
    }

    /** On the first gesture the placement the scale type gave becomes the base of the zoom. */
    private void startMatrix() {
        if (getScaleType() != ScaleType.MATRIX) {
            mBase.set(getImageMatrix());
            mMatrix.set(mBase);
            super.setScaleType(ScaleType.MATRIX);
            setImageMatrix(mMatrix);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mGesture = false;
                mDownX = mLastX = event.getX();
                mDownY = mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mGesture = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mGesture && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) > mTouchSlop) {
                    mGesture = true;
                }
                if (mGesture && mZoom > 1f && event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 剩下的手指从它现在的位置继续拖动
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            default:
                break;
        }
        if (mGesture) {
            // no click for a zoom or drag: the view's own press handling is cancelled
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }
}
