package master.flame.danmaku.danmaku.parser;

/**
 * Stand-in for DanmakuFlameMaster's IDataSource (the library is not served by Maven Central): the
 * data a loader read, as the parser gets it.
 */
public interface IDataSource<T> {

    T data();

    /** Drops the data once it has been parsed. */
    void release();
}
