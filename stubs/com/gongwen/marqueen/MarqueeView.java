package com.gongwen.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Stand-in for marqueelibrary's MarqueeView (not served by Maven Central): a ViewFlipper that
 * shows the views of its {@link MarqueeFactory} one after another, every interval milliseconds,
 * each sliding up into place. New data given to the factory replaces the views shown.
 */
public class MarqueeView extends ViewFlipper {

    private MarqueeFactory<?, ?> mFactory;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setInterval(int interval) {
        setFlipInterval(interval);
    }

    public void setMarqueeFactory(MarqueeFactory<?, ?> factory) {
        if (mFactory != null && mFactory != factory) {
            mFactory.attachedTo(null);
        }
        mFactory = factory;
        factory.attachedTo(this);
        refresh(factory);
    }

    void refresh(MarqueeFactory<?, ?> factory) {
        boolean flipping = isFlipping();
        stopFlipping();
        removeAllViews();
        for (View view : factory.getMarqueeViews()) {
            if (view.getParent() == null) {
                addView(view);
            }
        }
        if (flipping) {
            startFlipping();
        }
    }
}
