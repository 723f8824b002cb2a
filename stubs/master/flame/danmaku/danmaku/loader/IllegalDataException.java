package master.flame.danmaku.danmaku.loader;

/**
 * Stand-in for DanmakuFlameMaster's IllegalDataException (the library is not served by Maven
 * Central): a loader could not read the danmaku data it was given.
 */
public class IllegalDataException extends Exception {

    public IllegalDataException(String message) {
        super(message);
    }

    public IllegalDataException(Throwable cause) {
        super(cause);
    }
}
