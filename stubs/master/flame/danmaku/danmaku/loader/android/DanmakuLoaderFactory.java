package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.util.IOUtils;

/**
 * Stand-in for DanmakuFlameMaster's DanmakuLoaderFactory (the library is not served by Maven
 * Central). TAG_BILI gives the loader of bilibili-style XML comment files: it reads the whole
 * stream (and closes it); its data source then gives the XML as a fresh InputStream on each
 * data() call, for the parser (the app's BiliDanmukuParser) to read.
 */
public final class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";

    private DanmakuLoaderFactory() {
    }

    /** The loader for the tag, or null for a tag it doesn't know. */
    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            // This stub makes a new loader on each call, while the library hands out one shared
            // BiliDanmakuLoader. The library also knows TAG_ACFUN, which gives null here.
            return new StreamLoader();
        }
        return null;
    }

    private static final class StreamLoader implements ILoader {

        private StreamSource mSource;

        @Override
        public void load(InputStream in) throws IllegalDataException {
            if (in == null) {
                throw new IllegalDataException("no danmaku data");
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                mSource = new StreamSource(out.toByteArray());
            } catch (IOException e) {
                throw new IllegalDataException(e);
            } finally {
                IOUtils.closeQuietly(in);
            }
        }

        @Override
        public IDataSource<InputStream> getDataSource() {
            return mSource;
        }
    }

    private static final class StreamSource implements IDataSource<InputStream> {

        private byte[] mData;

        StreamSource(byte[] data) {
            mData = data;
        }

        @Override
        public InputStream data() {
            return mData == null ? null : new ByteArrayInputStream(mData);
        }

        @Override
        public void release() {
            mData = null;
        }
    }
}
