/*
 * Keeps every danmaku in one list guarded by that list's lock. Each onDraw runs on the UI thread
 * and posts the next frame while the view is started. On a danmaku's first frame it measures it
 * and picks a row, then draws it on every frame, and releases it with its bitmap and cache once
 * its time is over. The library's view instead draws from a DrawHandler on a thread of its own,
 * not in onDraw.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuView (the library is not served by Maven Central): a
 * transparent view that draws the danmaku of its parser and those added to it, each from its time
 * on the view's clock (which runs from start()) for its duration. Scrolling danmaku cross from the
 * right edge to the left in rows from the top; top danmaku stay centred in rows from the top.
 * A danmaku gets the first row whose last danmaku can't be caught up; where no row is free it is
 * dropped if its type must not overlap (unless its priority is above 0), else it goes in the
 * first row.
 */
public class DanmakuView extends View implements IDanmakuView {

    private static final float ROW_GAP = 4f;

    private DanmakuContext mConfig;
    private BaseCacheStuffer mStuffer;
    private DrawHandler.Callback mCallback;
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Danmaku not yet gone, in the order given. */
    private final List<BaseDanmaku> mPending = new ArrayList<BaseDanmaku>();
    private final Map<BaseDanmaku, Integer> mRows = new HashMap<BaseDanmaku, Integer>();
    private final Map<BaseDanmaku, Bitmap> mBitmaps = new HashMap<BaseDanmaku, Bitmap>();
    private final Set<BaseDanmaku> mShown = new HashSet<BaseDanmaku>();
    private final Map<Integer, BaseDanmaku[]> mRowLast = new HashMap<Integer, BaseDanmaku[]>();

    private volatile boolean mPrepared;
    private boolean mStarted;
    private long mStartUptime;
    private long mPausedTime;
    private boolean mShowFps;
    private boolean mDrawingCache;
    private float mRowHeight;
    private long mLastFrame;
    private float mFps;

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        mConfig = config != null ? config : DanmakuContext.create();
        mStuffer = mConfig.getCacheStuffer();
        final float density = getResources().getDisplayMetrics().density;
        if (parser != null) {
            parser.setConfig(mConfig).setDisplayer(new IDisplayer() {
                @Override
                public float getDensity() {
                    return density;
                }
            });
            synchronized (mPending) {
                for (BaseDanmaku item : parser.getDanmakus()) {
                    mPending.add(item);
                }
            }
        }
        mPrepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public void start() {
        if (!mStarted) {
            mStarted = true;
            mStartUptime = SystemClock.uptimeMillis() - mPausedTime;
        }
        postInvalidateOnAnimation();
    }

    @Override
    public long getCurrentTime() {
        return mStarted ? SystemClock.uptimeMillis() - mStartUptime : mPausedTime;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        synchronized (mPending) {
            mPending.add(item);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        synchronized (mPending) {
            Bitmap bitmap = mBitmaps.remove(item);
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (remeasure) {
                item.paintWidth = -1;
                item.paintHeight = -1;
            }
            if (mStuffer != null) {
                mStuffer.clearCache(item);
            }
        }
        postInvalidate();
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void showFPS(boolean show) {
        mShowFps = show;
        invalidate();
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        mDrawingCache = enable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared || !mStarted) {
            return;
        }
        long now = getCurrentTime();
        mTimer.update(now);
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        boolean finished;
        synchronized (mPending) {
            boolean hadItems = !mPending.isEmpty();
            Iterator<BaseDanmaku> it = mPending.iterator();
            while (it.hasNext()) {
                BaseDanmaku item = it.next();
                if (now < item.getTime()) {
                    continue;
                }
                if (now >= item.getTime() + item.getDuration() || (!mShown.contains(item) && !placeItem(item, now))) {
                    it.remove();
                    release(item);
                    continue;
                }
                drawItem(canvas, item, now);
            }
            finished = hadItems && mPending.isEmpty();
        }
        if (mShowFps) {
            drawFps(canvas);
        }
        if (finished && mCallback != null) {
            mCallback.drawingFinished();
        }
        postInvalidateOnAnimation();
    }

    /** Measures a danmaku about to appear and gives it a row; false if it can't be shown. */
    private boolean placeItem(BaseDanmaku item, long now) {
        if (mStuffer.getProxy() != null) {
            mStuffer.getProxy().prepareDrawing(item, false);
        }
        measure(item);
        if (mConfig.isDuplicateMergingEnabled() && item.text != null) {
            for (BaseDanmaku shown : mShown) {
                if (shown.text != null && shown.text.toString().equals(item.text.toString())) {
                    return false;
                }
            }
        }
        float height = item.paintHeight + 2 * item.padding + ROW_GAP;
        mRowHeight = Math.max(mRowHeight, height);
        int maxRows = Math.max(1, (int) (getHeight() / mRowHeight));
        int limit = mConfig.getMaximumLines(item.getType());
        if (limit > 0) {
            maxRows = Math.min(maxRows, limit);
        }
        BaseDanmaku[] last = mRowLast.get(item.getType());
        if (last == null || last.length != maxRows) {
            BaseDanmaku[] rows = new BaseDanmaku[maxRows];
            if (last != null) {
                System.arraycopy(last, 0, rows, 0, Math.min(last.length, maxRows));
            }
            last = rows;
            mRowLast.put(item.getType(), last);
        }
        int row = -1;
        for (int i = 0; i < maxRows && row < 0; i++) {
            if (rowIsFree(last[i], item, now)) {
                row = i;
            }
        }
        if (row < 0) {
            if (mConfig.isOverlappingPrevented(item.getType()) && item.priority <= 0) {
                return false;
            }
            row = 0;
        }
        last[row] = item;
        mRows.put(item, row);
        mShown.add(item);
        if (mCallback != null) {
            mCallback.danmakuShown(item);
        }
        return true;
    }

    private boolean rowIsFree(BaseDanmaku last, BaseDanmaku item, long now) {
        if (last == null || !mShown.contains(last) || now >= last.getTime() + last.getDuration()) {
            return true;
        }
        if (item.getType() != BaseDanmaku.TYPE_SCROLL_RL) {
            return false;
        }
        float width = getWidth();
        float lastWidth = boxWidth(last);
        // the last one has come in whole, and is gone before the new one reaches the left edge
        boolean entered = scrollLeft(last, now) + lastWidth <= width;
        float newWidth = boxWidth(item);
        long newReachesLeft = now + (long) (item.getDuration() * width / (width + newWidth));
        return entered && last.getTime() + last.getDuration() <= newReachesLeft;
    }

    private float boxWidth(BaseDanmaku item) {
        return item.paintWidth + 2 * item.padding;
    }

    private float scrollLeft(BaseDanmaku item, long now) {
        float progress = (now - item.getTime()) / (float) item.getDuration();
        return getWidth() - progress * (getWidth() + boxWidth(item));
    }

    private void measure(BaseDanmaku item) {
        if (!item.isMeasured()) {
            applyPaint(item);
            mStuffer.measure(item, mPaint);
        }
    }

    private void applyPaint(BaseDanmaku item) {
        mPaint.setTextSize(item.textSize * mConfig.getScaleTextSize());
        mPaint.setColor(item.textColor);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0);
        mPaint.clearShadowLayer();
        mPaint.setUnderlineText(false);
    }

    private void drawItem(Canvas canvas, BaseDanmaku item, long now) {
        measure(item);
        Integer row = mRows.get(item);
        float top = (row != null ? row : 0) * mRowHeight;
        // Every type other than right-to-left scrolling is drawn centred in rows from the top. So
        // bottom-fixed and left-to-right danmaku don't get the places or movement they have in the
        // library.
        float left = item.getType() == BaseDanmaku.TYPE_SCROLL_RL
                ? scrollLeft(item, now)
                : (getWidth() - boxWidth(item)) / 2f;
        // Each danmaku gets its own bitmap, made on its first cached draw and recycled when it
        // goes. There is no shared, pooled cache such as the library's cache manager keeps.
        if (mDrawingCache) {
            Bitmap bitmap = mBitmaps.get(item);
            if (bitmap == null) {
                int w = Math.max(1, (int) Math.ceil(boxWidth(item) + 2 * strokeExtra()));
                int h = Math.max(1, (int) Math.ceil(item.paintHeight + 2 * item.padding + 2 * strokeExtra()));
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                paintItem(new Canvas(bitmap), item, strokeExtra(), strokeExtra());
                mBitmaps.put(item, bitmap);
            }
            canvas.drawBitmap(bitmap, left - strokeExtra(), top - strokeExtra(), null);
        } else {
            paintItem(canvas, item, left, top);
        }
    }

    private float strokeExtra() {
        return mConfig.getStyle() == DanmakuContext.DANMAKU_STYLE_NONE ? 0f : mConfig.getStyleValue();
    }

    /** Draws border, outline or shadow, text and underline of a danmaku at (left, top). */
    private void paintItem(Canvas canvas, BaseDanmaku item, float left, float top) {
        float textLeft = left + item.padding;
        float textTop = top + item.padding;
        if (item.textShadowColor != 0 && mConfig.getStyle() == DanmakuContext.DANMAKU_STYLE_STROKEN) {
            applyPaint(item);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mConfig.getStyleValue());
            mPaint.setColor(item.textShadowColor);
            mStuffer.drawText(item, canvas, textLeft, textTop, mPaint);
        }
        applyPaint(item);
        if (item.textShadowColor != 0 && mConfig.getStyle() == DanmakuContext.DANMAKU_STYLE_SHADOW) {
            mPaint.setShadowLayer(mConfig.getStyleValue(), 0, 0, item.textShadowColor);
        }
        mStuffer.drawText(item, canvas, textLeft, textTop, mPaint);
        if (item.underlineColor != 0) {
            mLinePaint.setStyle(Paint.Style.FILL);
            mLinePaint.setColor(item.underlineColor);
            float y = top + item.paintHeight + 2 * item.padding - 1;
            canvas.drawRect(left, y - 2, left + boxWidth(item), y, mLinePaint);
        }
        if (item.borderColor != 0) {
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(2);
            mLinePaint.setColor(item.borderColor);
            canvas.drawRect(left, top, left + boxWidth(item), top + item.paintHeight + 2 * item.padding, mLinePaint);
        }
    }

    private void release(BaseDanmaku item) {
        mRows.remove(item);
        Bitmap bitmap = mBitmaps.remove(item);
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (mShown.remove(item)) {
            mStuffer.clearCache(item);
            if (mStuffer.getProxy() != null) {
                mStuffer.getProxy().releaseResource(item);
            }
        }
    }

    private void drawFps(Canvas canvas) {
        long frame = SystemClock.uptimeMillis();
        if (mLastFrame > 0 && frame > mLastFrame) {
            mFps = 1000f / (frame - mLastFrame);
        }
        mLastFrame = frame;
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(Color.RED);
        mLinePaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        canvas.drawText(String.format("fps %.1f", mFps), 10, getHeight() - 10, mLinePaint);
    }
}
