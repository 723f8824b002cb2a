package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's BaseCacheStuffer (the library is not served by Maven Central):
 * measures and draws a danmaku's text. Its {@link Proxy} is told before a danmaku is first
 * measured (prepareDrawing) and after it has left the screen (releaseResource).
 */
public abstract class BaseCacheStuffer {

    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    /** Sets the danmaku's paintWidth and paintHeight (text only, without padding). */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint);

    /** Draws the danmaku's text with its top left corner at (left, top). */
    public abstract void drawText(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint);

    /** Forgets what was kept for drawing the danmaku. */
    public abstract void clearCache(BaseDanmaku danmaku);
}
