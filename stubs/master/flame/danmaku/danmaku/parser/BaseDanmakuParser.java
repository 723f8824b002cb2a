package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/**
 * Stand-in for DanmakuFlameMaster's BaseDanmakuParser (the library is not served by Maven
 * Central): turns a loader's data source into danmaku. A subclass reads mDataSource in parse(),
 * making each danmaku with mContext.mDanmakuFactory; the view calls getDanmakus() once, when it is
 * prepared, after giving the parser its context and displayer.
 */
public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected DanmakuContext mContext;
    protected IDisplayer mDisp;
    private Danmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        mDisp = displayer;
        return this;
    }

    public IDisplayer getDisplayer() {
        return mDisp;
    }

    /** The parsed danmaku (parse() runs on the first call); the data source is released after. */
    public Danmakus getDanmakus() {
        if (mDanmakus == null) {
            Danmakus parsed = parse();
            mDanmakus = parsed != null ? parsed : new Danmakus();
            if (mDataSource != null) {
                mDataSource.release();
            }
        }
        return mDanmakus;
    }

    protected abstract Danmakus parse();
}
