package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuTimer (the library is not served by Maven Central): the
 * danmaku clock as the view last read it.
 */
public class DanmakuTimer {

    public long currMillisecond;

    public long update(long millisecond) {
        long elapsed = millisecond - currMillisecond;
        currMillisecond = millisecond;
        return elapsed;
    }
}
