package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Stand-in for DanmakuFlameMaster's DrawHandler (the library is not served by Maven Central). The
 * drawing itself is done by {@link master.flame.danmaku.ui.widget.DanmakuView}; this class only
 * holds the callback through which the view reports.
 */
public final class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {
        /** The parser's danmaku are loaded; the view may be started. */
        void prepared();

        /** Called on each frame with the danmaku clock. */
        void updateTimer(DanmakuTimer timer);

        /** A danmaku appears on screen for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** Every danmaku given so far has been shown and has left the screen. */
        void drawingFinished();
    }
}
