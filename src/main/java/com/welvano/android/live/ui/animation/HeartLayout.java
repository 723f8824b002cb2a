/*
 * Each addHeart call adds one heart view and drives it with its own linear animator, so many
 * hearts can be in flight at once, each with its own random sway. The update listener maps
 * progress t from 0 to 1 onto rise, sideways sine offset, scale and alpha. When the animator ends,
 * the view is removed from the layout. The shape comes from a small drawable whose path is rebuilt
 * whenever its bounds change.
 */
package com.welvano.android.live.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * 直播间的点赞飘心: addHeart在底部中间放一颗给定颜色的心, 左右摇摆着向上飘, 逐渐变淡, 到顶后移除。
 */
public class HeartLayout extends RelativeLayout {
    private static final long DURATION = 3000;
    private final Random random = new Random();

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param color 心的颜色
     */
    public void addHeart(int color) {
        float density = getResources().getDisplayMetrics().density;
        // This is 30 dp in pixels, e.g. 90 px at density 3.
        final int size = (int) (30 * density);
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(new HeartDrawable(color));
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(heart, params);

        // Height and width are read once, when the heart is added, so its path does not change if
        // the layout is resized during the flight.
        final int height = getHeight();
        // The amplitude is uniform between minus and plus a third of the width. With width 900 and
        // random value 0.75: (1.5 - 1) * 300 = 150 px.
        final float amplitude = (random.nextFloat() * 2 - 1) * getWidth() / 3f;
        // A random phase between 0 and π sets where on the sine curve the sway starts.
        final float phase = random.nextFloat() * (float) Math.PI;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (Float) animation.getAnimatedValue();
                // At t = 1 the heart has moved up height - size, so its top meets the layout's top
                // edge.
                heart.setTranslationY(-t * (height - size));
                // The sine argument advances by π over the flight, which is half a period. With
                // phase 0 the heart drifts out and comes back, ending in its starting column.
                heart.setTranslationX((float) (amplitude * Math.sin(phase + t * Math.PI)));
                // 开始时由小变大, 之后逐渐变淡
                float scale = Math.min(1f, 0.2f + t * 4);
                // Scale goes from 0.2 at t = 0 to 1 at t = 0.2 (0.2 + 0.2 * 4) and stays at 1.
                heart.setScaleX(scale);
                heart.setScaleY(scale);
                // Alpha falls linearly and reaches 0 exactly as the animation ends.
                heart.setAlpha(1f - t);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal is posted, so the child list changes only after the end callback has
                // returned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(heart);
                    }
                });
            }
        });
        animator.start();
    }

    /**
     * 心形
     */
    private static class HeartDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartDrawable(int color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            // The path is built in bounds coordinates, so draw needs no transform.
            float w = bounds.width();
            float h = bounds.height();
            float l = bounds.left;
            float t = bounds.top;
            path.reset();
            // Starts at the bottom tip, 95% down the centre line. The two cubics trace the left
            // and right lobes and meet at the notch 28% down; control points placed outside the
            // bounds round the lobes.
            path.moveTo(l + w / 2, t + h * 0.95f);
            path.cubicTo(l - w * 0.3f, t + h * 0.45f, l + w * 0.2f, t - h * 0.15f, l + w / 2, t + h * 0.28f);
            path.cubicTo(l + w * 0.8f, t - h * 0.15f, l + w * 1.3f, t + h * 0.45f, l + w / 2, t + h * 0.95f);
            path.close();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because the area outside the heart shape is left
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
