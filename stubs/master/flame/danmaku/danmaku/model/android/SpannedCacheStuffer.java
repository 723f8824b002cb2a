package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Map;
import java.util.WeakHashMap;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (the library is not served by Maven
 * Central): lays a danmaku's text out with a StaticLayout, so spans in it (an ImageSpan, colours)
 * are measured and drawn too.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {

    private final Map<BaseDanmaku, StaticLayout> mLayouts = new WeakHashMap<BaseDanmaku, StaticLayout>();

    @Override
    public synchronized void measure(BaseDanmaku danmaku, TextPaint paint) {
        CharSequence text = danmaku.text == null ? "" : danmaku.text;
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        StaticLayout layout = new StaticLayout(text, paint, Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        mLayouts.put(danmaku, layout);
        danmaku.paintWidth = layout.getWidth();
        danmaku.paintHeight = layout.getHeight();
    }

    @Override
    public synchronized void drawText(BaseDanmaku danmaku, Canvas canvas, float left, float top, TextPaint paint) {
        StaticLayout layout = mLayouts.get(danmaku);
        if (layout == null || layout.getPaint() != paint) {
            measure(danmaku, paint);
            layout = mLayouts.get(danmaku);
        }
        canvas.save();
        canvas.translate(left, top);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public synchronized void clearCache(BaseDanmaku danmaku) {
        mLayouts.remove(danmaku);
    }
}
