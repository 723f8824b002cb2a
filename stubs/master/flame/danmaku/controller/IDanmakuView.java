package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Stand-in for DanmakuFlameMaster's IDanmakuView (the library is not served by Maven Central): what
 * a danmaku view does for its caller. {@link master.flame.danmaku.ui.widget.DanmakuView} is the
 * view that implements it (the widget class for layouts).
 */
public interface IDanmakuView {

    /** Loads the parser's danmaku with the given settings, then calls Callback.prepared(). */
    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    /**
     * The library's IDanmakuView has more methods, such as pause(), resume() and release().
     */
    boolean isPrepared();

    /** Starts the danmaku clock from where it stands. */
    void start();

    /** The danmaku clock in milliseconds. */
    long getCurrentTime();

    /** Adds one danmaku, shown when the clock reaches its time. */
    void addDanmaku(BaseDanmaku item);

    /** Draws the danmaku again (measured again if remeasure), e.g. after its text changed. */
    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    void setCallback(DrawHandler.Callback callback);

    void showFPS(boolean show);

    /** Whether each danmaku is drawn once into a bitmap that is then reused on every frame. */
    void enableDanmakuDrawingCache(boolean enable);
}
