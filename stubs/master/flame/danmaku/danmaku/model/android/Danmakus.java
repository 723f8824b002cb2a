package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Stand-in for DanmakuFlameMaster's Danmakus (the library is not served by Maven Central): the
 * danmaku a parser made, in the order they were added.
 */
public class Danmakus implements Iterable<BaseDanmaku> {

    /**
     * This stub keeps the order of adding, while the library's Danmakus sorts by time.
     */
    private final List<BaseDanmaku> mItems = new ArrayList<BaseDanmaku>();

    public void addItem(BaseDanmaku item) {
        if (item != null) {
            mItems.add(item);
        }
    }

    @Override
    public Iterator<BaseDanmaku> iterator() {
        return mItems.iterator();
    }
}
