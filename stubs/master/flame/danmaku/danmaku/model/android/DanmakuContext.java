package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuContext (the library is not served by Maven Central):
 * the settings a danmaku view draws with, set in a chain. Style: DANMAKU_STYLE_SHADOW draws a
 * shadow of the given radius, DANMAKU_STYLE_STROKEN an outline of the given width (both in the
 * danmaku's textShadowColor); DANMAKU_STYLE_NONE neither.
 */
public class DanmakuContext {

    public static final int DANMAKU_STYLE_NONE = -1;
    public static final int DANMAKU_STYLE_SHADOW = 0;
    public static final int DANMAKU_STYLE_STROKEN = 2;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    private int mStyle = DANMAKU_STYLE_SHADOW;
    private float mStyleValue = 3f;
    private boolean mDuplicateMerging;
    private float mScrollSpeedFactor = 1f;
    private float mScaleTextSize = 1f;
    private BaseCacheStuffer mCacheStuffer;
    private final Map<Integer, Integer> mMaximumLines = new HashMap<Integer, Integer>();
    private final Map<Integer, Boolean> mPreventOverlapping = new HashMap<Integer, Boolean>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float value) {
        mStyle = style;
        mStyleValue = value;
        return this;
    }

    /** When enabled, a danmaku whose text is already on screen is not shown again. */
    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        mDuplicateMerging = enabled;
        return this;
    }

    /** Scrolling danmaku move this many times as fast (1 = 3.8 s across the screen). */
    public DanmakuContext setScrollSpeedFactor(float factor) {
        mScrollSpeedFactor = factor;
        return this;
    }

    /** Text is drawn this many times as large as each danmaku's textSize. */
    public DanmakuContext setScaleTextSize(float scale) {
        mScaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        mCacheStuffer = stuffer;
        if (stuffer != null) {
            stuffer.setProxy(proxy);
        }
        return this;
    }

    /** The most rows each danmaku type may use (a type not in the map: as many as fit). */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> maxLines) {
        mMaximumLines.clear();
        if (maxLines != null) {
            mMaximumLines.putAll(maxLines);
        }
        return this;
    }

    /** Types mapped to true never overlap: a danmaku that finds no free row is not shown. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> prevent) {
        mPreventOverlapping.clear();
        if (prevent != null) {
            mPreventOverlapping.putAll(prevent);
        }
        return this;
    }

    public int getStyle() {
        return mStyle;
    }

    public float getStyleValue() {
        return mStyleValue;
    }

    public boolean isDuplicateMergingEnabled() {
        return mDuplicateMerging;
    }

    public float getScrollSpeedFactor() {
        return mScrollSpeedFactor > 0 ? mScrollSpeedFactor : 1f;
    }

    public float getScaleTextSize() {
        return mScaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        if (mCacheStuffer == null) {
            // With no stuffer set, this stub draws spans with SpannedCacheStuffer, while the
            // library falls back to SimpleTextCacheStuffer.
            mCacheStuffer = new SpannedCacheStuffer();
        }
        return mCacheStuffer;
    }

    /** The row limit of the type, or 0 for none. */
    public int getMaximumLines(int type) {
        Integer lines = mMaximumLines.get(type);
        return lines != null ? lines : 0;
    }

    public boolean isOverlappingPrevented(int type) {
        Boolean prevent = mPreventOverlapping.get(type);
        return prevent != null && prevent;
    }
}
