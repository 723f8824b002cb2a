package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuFactory (the library is not served by Maven Central):
 * makes danmaku of the types the view shows, with their duration from the context's scroll
 * speed factor (a scrolling danmaku crosses the screen in 3.8 s at factor 1, faster above it; a
 * fixed one stays 4 s).
 */
public class DanmakuFactory {

    static final long SCROLL_DURATION = 3800;
    static final long FIX_DURATION = 4000;

    private final DanmakuContext mContext;

    public DanmakuFactory(DanmakuContext context) {
        mContext = context;
    }

    /** A new danmaku of the type, or null for a type the view doesn't show. */
    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return new BaseDanmaku(type, (long) (SCROLL_DURATION / mContext.getScrollSpeedFactor()));
            case BaseDanmaku.TYPE_FIX_TOP:
                return new BaseDanmaku(type, FIX_DURATION);
            default:
                // This stub gives null for types the library does make, such as bottom and
                // left-to-right danmaku.
                return null;
        }
    }
}
