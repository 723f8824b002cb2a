package master.flame.danmaku.danmaku.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for DanmakuFlameMaster's IOUtils (the library is not served by Maven Central).
 */
public final class IOUtils {

    private IOUtils() {
    }

    /** Closes the stream if there is one, ignoring a failure to close. */
    public static void closeQuietly(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            // ignored
        }
    }
}
