package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmaku (the library is not served by Maven Central): one
 * comment to show, from its time (milliseconds on the danmaku clock) for its duration. Made by
 * DanmakuContext.mDanmakuFactory.createDanmaku(type). textSize is in pixels; a colour of 0 means
 * "none" for textShadowColor, borderColor and underlineColor. A danmaku of priority above 0 is
 * always shown, even where it has to overlap others.
 */
public class BaseDanmaku {

    /** Scrolls from the right edge to the left. */
    public static final int TYPE_SCROLL_RL = 1;
    /** Stays centred near the top. */
    public static final int TYPE_FIX_TOP = 5;

    /**
     * The library has more types than these two, such as bottom, left-to-right and special
     * danmaku.
     */
    private final int mType;
    private final long mDuration;
    private long mTime;

    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize;
    public int padding;
    public int borderColor;
    public int underlineColor;
    public int priority;
    public boolean isLive;

    /** Measured size in pixels, set when the view lays the danmaku out. */
    public float paintWidth = -1;
    public float paintHeight = -1;

    public BaseDanmaku(int type, long duration) {
        mType = type;
        mDuration = duration;
    }

    public int getType() {
        return mType;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public boolean isMeasured() {
        return paintWidth >= 0 && paintHeight >= 0;
    }
}
