package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's displayer (the library is not served by Maven Central): the
 * screen a parser lays danmaku out for.
 */
public interface IDisplayer {

    /** The screen's density (DisplayMetrics.density). */
    float getDensity();
}
