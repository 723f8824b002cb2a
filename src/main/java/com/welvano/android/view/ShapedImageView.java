/*
 * Base for image views that paint their image clipped to a shape. onDraw turns the drawable into a
 * bitmap. It then builds a BitmapShader that is scaled and centered like centerCrop over the
 * padded content area. A paint carrying that shader goes to the subclass's drawShape, which fills
 * the shape with it. The shader, and any bitmap rendered from a non-bitmap drawable, are kept
 * between draws and rebuilt only when the bitmap or drawable object changes.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按centerCrop铺满后裁成某种形状的图片; 形状由子类的drawShape画出
 * (CircularImage: 内切圆, XCRoundRectImageView: 圆角矩形)。
 */
abstract class ShapedImageView extends ImageView {
	/**
	 * FILTER_BITMAP_FLAG smooths the scaled image, and ANTI_ALIAS_FLAG smooths the shape's edges.
	 */
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix shaderMatrix = new Matrix();
	/** 上次画的位图和它的shader, 位图不变时沿用 */
	private Bitmap shaderBitmap;
	private BitmapShader shader;
	/** 非BitmapDrawable时画出的位图, 随drawable缓存 */
	private Drawable cachedDrawable;
	private Bitmap cachedBitmap;

	ShapedImageView(Context context) {
		super(context);
	}

	ShapedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing is drawn when there is no image or when padding leaves no content area.
		if (drawable == null || width <= 0 || height <= 0) {
			return;
		}
		Bitmap bitmap = getBitmap(drawable, width, height);
		// A null can only come from a BitmapDrawable holding no bitmap. In that case the plain
		// ImageView drawing is used.
		if (bitmap == null) {
			super.onDraw(canvas);
			return;
		}
		// Compared by identity: a new shader is made only when a different Bitmap object arrives.
		if (bitmap != shaderBitmap) {
			shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			shaderBitmap = bitmap;
		}
		// centerCrop: 按较大的比例缩放, 居中
		float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
		// Example: a 200×100 content area and a 400×400 bitmap give scale = max(0.5, 0.25) = 0.5,
		// so the image is drawn 200×200. Then dx = 0 + paddingLeft and dy = (100 − 200)/2 = −50 +
		// paddingTop, which cuts the vertical overflow evenly at top and bottom.
		float dx = (width - bitmap.getWidth() * scale) / 2f + getPaddingLeft();
		float dy = (height - bitmap.getHeight() * scale) / 2f + getPaddingTop();
		shaderMatrix.setScale(scale, scale);
		shaderMatrix.postTranslate(dx, dy);
		// The local matrix maps bitmap pixels into view coordinates, offset by the padding. A
		// shape drawn over the content area therefore shows the image aligned to it.
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setShader(shader);
		drawShape(canvas, width, height, bitmapPaint);
	}

	/**
	 * 用带着图片的paint在内容区(去掉padding, 宽width高height)画出形状
	 */
	protected abstract void drawShape(Canvas canvas, int width, int height, Paint paint);

	private Bitmap getBitmap(Drawable drawable, int width, int height) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		if (drawable == cachedDrawable && cachedBitmap != null) {
			return cachedBitmap;
		}
		// A drawable with no intrinsic size, such as a ColorDrawable reporting -1, is rendered at
		// the content size instead.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		// The cache is keyed by the drawable object. Drawing the same drawable again returns this
		// bitmap without re-rendering, and a different drawable replaces the cache.
		cachedDrawable = drawable;
		cachedBitmap = bitmap;
		return bitmap;
	}
}
