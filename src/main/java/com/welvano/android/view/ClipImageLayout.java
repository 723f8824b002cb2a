/*
 * Crop screen made of two full-size children: a bitmap view that is moved and zoomed through its
 * own Matrix, and an overlay drawn on top. Both ask getClipRect() for the square frame, which
 * works because they fill this layout and share its coordinates. Every scale or drag is followed
 * by checkBorder(), which keeps the bitmap covering the frame. clip() redraws the bitmap with the
 * same matrix, shifted by the frame's corner.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪: 图片可拖动、双指缩放, 中间的正方形框(左右各留20dp)外为半透明遮罩。
 * 图片始终铺满正方形框; clip()返回框内的图片。
 */
public class ClipImageLayout extends RelativeLayout {
	private final ClipZoomImageView mZoomImageView;
	private final ClipImageBorderView mClipImageView;
	/** 正方形框左右的留白 */
	private final int mHorizontalPadding;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHorizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mZoomImageView, lp);
		// Added second, so it draws over the image; a plain View like this does not consume
		// touches, so they reach the image view below.
		addView(mClipImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBitmap(Bitmap bitmap) {
		mZoomImageView.setBitmap(bitmap);
	}

	/**
	 * 裁剪出正方形框内的图片
	 */
	public Bitmap clip() {
		return mZoomImageView.clip();
	}

	/** 正方形框在本布局中的位置 */
	private RectF getClipRect() {
		int width = getWidth();
		int height = getHeight();
		// Largest square that fits within the side margins, centered, and clamped at 0 for views
		// too small. For example, 1080x1600 at density 3 gives margin 60, side 960, left 60 and
		// top 320.
		float side = Math.max(0, Math.min(width - 2 * mHorizontalPadding, height));
		float left = (width - side) / 2f;
		float top = (height - side) / 2f;
		return new RectF(left, top, left + side, top + side);
	}

	/**
	 * 可拖动、缩放的图片
	 */
	private class ClipZoomImageView extends ImageView {
		private static final float MAX_SCALE_TIMES = 4f;
		private final Matrix mMatrix = new Matrix();
		private final float[] mValues = new float[9];
		private final ScaleGestureDetector mScaleDetector;
		private Bitmap mBitmap;
		private boolean mInitialized;
		/**
		 * Scale at which the bitmap just covers the frame; pinch zoom is kept between this and
		 * four times this.
		 */
		private float mMinScale = 1f;
		private float mLastX;
		private float mLastY;
		private int mLastPointerCount;

		ClipZoomImageView(Context context) {
			super(context);
			setScaleType(ScaleType.MATRIX);
			mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					if (mBitmap == null) {
						return true;
					}
					float scale = getScale();
					float factor = detector.getScaleFactor();
					// The factor is reduced so the resulting scale lands exactly on the limit
					// instead of passing it.
					float target = scale * factor;
					if (target < mMinScale) {
						factor = mMinScale / scale;
					} else if (target > mMinScale * MAX_SCALE_TIMES) {
						factor = mMinScale * MAX_SCALE_TIMES / scale;
					}
					mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
					checkBorder();
					setImageMatrix(mMatrix);
					return true;
				}
			});
		}

		void setBitmap(Bitmap bitmap) {
			mBitmap = bitmap;
			setImageBitmap(bitmap);
			mInitialized = false;
			requestLayout();
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			super.onLayout(changed, left, top, right, bottom);
			if ((changed || !mInitialized) && mBitmap != null && getWidth() > 0) {
				initMatrix();
			}
		}

		/** 初始: 图片刚好铺满正方形框, 居中 */
		private void initMatrix() {
			RectF clip = getClipRect();
			float bw = mBitmap.getWidth();
			float bh = mBitmap.getHeight();
			// The larger ratio makes the bitmap cover the frame. An 800x600 bitmap in a 960 frame
			// gets max(1.2, 1.6) = 1.6, i.e. 1280x960. It is then shifted by (1080 - 1280) / 2 =
			// -100 and (1600 - 960) / 2 = 320.
			mMinScale = Math.max(clip.width() / bw, clip.height() / bh);
			mMatrix.reset();
			mMatrix.postScale(mMinScale, mMinScale);
			mMatrix.postTranslate((getWidth() - bw * mMinScale) / 2f, (getHeight() - bh * mMinScale) / 2f);
			setImageMatrix(mMatrix);
			mInitialized = true;
		}

		private float getScale() {
			mMatrix.getValues(mValues);
			// Scale x alone is enough, because only uniform scales and translations are ever
			// applied.
			return mValues[Matrix.MSCALE_X];
		}

		/** 不让图片边缘进入正方形框 */
		private void checkBorder() {
			RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			mMatrix.mapRect(rect);
			RectF clip = getClipRect();
			float dx = 0;
			float dy = 0;
			// The scale never drops below the covering fit, so the bitmap is at least as large as
			// the frame. At most one edge per axis can be inside the frame, and one shift per axis
			// fixes it.
			if (rect.left > clip.left) {
				dx = clip.left - rect.left;
			} else if (rect.right < clip.right) {
				dx = clip.right - rect.right;
			}
			if (rect.top > clip.top) {
				dy = clip.top - rect.top;
			} else if (rect.bottom < clip.bottom) {
				dy = clip.bottom - rect.bottom;
			}
			mMatrix.postTranslate(dx, dy);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (mBitmap == null) {
				return true;
			}
			mScaleDetector.onTouchEvent(event);
			// 多指时取各指的中点
			float x = 0;
			float y = 0;
			int pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; i++) {
				x += event.getX(i);
				y += event.getY(i);
			}
			x /= pointerCount;
			y /= pointerCount;
			// Adding or lifting a finger makes the centroid jump, so the anchor is reset;
			// otherwise the image would move by that jump.
			if (pointerCount != mLastPointerCount) {
				mLastX = x;
				mLastY = y;
			}
			mLastPointerCount = pointerCount;
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_MOVE:
					mMatrix.postTranslate(x - mLastX, y - mLastY);
					checkBorder();
					setImageMatrix(mMatrix);
					mLastX = x;
					mLastY = y;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Forces the next gesture to re-anchor, even if it starts with the same number
					// of fingers.
					mLastPointerCount = 0;
					break;
			}
			return true;
		}

		Bitmap clip() {
			RectF clip = getClipRect();
			int side = (int) clip.width();
			// The result has the frame's on-screen pixel size (at least 1x1), not the bitmap's
			// resolution; without a bitmap it stays fully transparent.
			Bitmap result = Bitmap.createBitmap(Math.max(1, side), Math.max(1, side), Bitmap.Config.ARGB_8888);
			if (mBitmap == null) {
				return result;
			}
			Canvas canvas = new Canvas(result);
			Matrix matrix = new Matrix(mMatrix);
			// The matrix is copied and the frame's top-left corner is moved to the origin, so the
			// drawn region is exactly what appears inside the frame.
			matrix.postTranslate(-clip.left, -clip.top);
			canvas.drawBitmap(mBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
			return result;
		}
	}

	/**
	 * 正方形框和框外的遮罩
	 */
	private class ClipImageBorderView extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float mBorderWidth;

		ClipImageBorderView(Context context) {
			super(context);
			mBorderWidth = Math.max(1, getResources().getDisplayMetrics().density);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			RectF clip = getClipRect();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.parseColor("#AA000000"));
			// Four strips around the frame that never overlap, so the dim color is applied exactly
			// once everywhere outside it.
			canvas.drawRect(0, 0, getWidth(), clip.top, mPaint);
			canvas.drawRect(0, clip.bottom, getWidth(), getHeight(), mPaint);
			canvas.drawRect(0, clip.top, clip.left, clip.bottom, mPaint);
			canvas.drawRect(clip.right, clip.top, getWidth(), clip.bottom, mPaint);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(Color.WHITE);
			mPaint.setStrokeWidth(mBorderWidth);
			canvas.drawRect(clip, mPaint);
		}
	}
}
