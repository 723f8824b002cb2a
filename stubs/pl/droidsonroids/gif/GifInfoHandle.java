/*
 * Each source is read whole into a byte array and parsed once into frames whose LZW data stays
 * compressed, so a width×height ARGB canvas is the only decoded image. renderFrame, showFrame and
 * restoreSavedState move the canvas to a frame through drawUpTo, then copy it into the caller's
 * bitmap. drawUpTo draws forward from the frame shown; for an earlier frame it clears to the
 * background and redraws from the first, decoding every frame again. currentIndex, currentLoop,
 * nextStartTime and lastFrameRemainder hold the playback state these calls share, read and written
 * under the object's lock.
 */
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Surface;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replaces GifInfoHandle of android-gif-drawable 1.2.6 (served AAR) and nothing else of it. This
 * is the library's only class with native methods: its static initialiser loads the native GIF
 * decoder (libpl_droidsonroids_gif.so, built for Android's ABIs), which can't load under
 * Robolectric, so GifDrawable and GifImageView fail as soon as a GIF is opened. This class keeps
 * the same package-private API and decodes in Java instead (GIF87a/89a: LZW, interlacing,
 * transparency, disposal, frame delays, NETSCAPE loop count, comments), with the timing rules of
 * the native decoder (a delay of 0 or 1 cs counts as 100 ms; without a loop count the animation
 * plays once). The build compiles stubs/ after the AAR classes are unpacked into target/classes,
 * so this class takes the AAR's place; GifDrawable, GifImageView and the rendering executor stay
 * the served ones. Not carried over: downsampling (GifOptions.inSampleSize is ignored) and drawing
 * to a Surface or GL texture (GifTextureView, GifTexImage2D), which throw
 * UnsupportedOperationException.
 */
final class GifInfoHandle {

    private static final int DEFAULT_FRAME_DURATION_MS = 100;

    private static final class Frame {
        int left;
        int top;
        int width;
        int height;
        boolean interlaced;
        int[] colorTable;
        int transparentIndex = -1;
        int disposal;
        int delayMs = DEFAULT_FRAME_DURATION_MS;
        int minCodeSize;
        byte[] data;
    }

    private List<Frame> frames;
    private int width;
    private int height;
    private int backgroundColor;
    private int loopCount = 1;
    private String comment;
    private long sourceLength = -1;
    private boolean opaque;
    private float speedFactor = 1f;

    private int[] canvas;
    private int[] backup;
    /** frame now drawn on the canvas, -1 before the first */
    private int drawnIndex = -1;
    /** next frame to render */
    private int currentIndex;
    private int currentLoop;
    private long nextStartTime;
    private long lastFrameRemainder = -1;

    GifInfoHandle() {
    }

    GifInfoHandle(FileDescriptor fd) throws GifIOException {
        try {
            // The descriptor stays the caller's: the channel is read, not closed.
            FileChannel channel = new FileInputStream(fd).getChannel();
            channel.position(0);
            ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
            while (buffer.hasRemaining() && channel.read(buffer) > 0) {
                // reads until full or end of file
            }
            open(buffer.array(), buffer.position());
        } catch (GifIOException e) {
            throw e;
        } catch (IOException e) {
            throw error(GifError.READ_FAILED);
        }
    }

    GifInfoHandle(byte[] bytes) throws GifIOException {
        if (bytes == null) {
            throw new NullPointerException("Source is null");
        }
        open(bytes, bytes.length);
    }

    GifInfoHandle(ByteBuffer buffer) throws GifIOException {
        if (buffer == null || !buffer.isDirect()) {
            throw error(GifError.INVALID_BYTE_BUFFER);
        }
        // The buffer's whole capacity is copied to the heap when it is opened, whatever its
        // position and limit. The library reads the direct buffer in place, so here later writes
        // to the buffer aren't seen.
        ByteBuffer copy = buffer.duplicate();
        copy.clear();
        byte[] bytes = new byte[copy.capacity()];
        copy.get(bytes);
        open(bytes, bytes.length);
    }

    GifInfoHandle(String filePath) throws GifIOException {
        try {
            InputStream in = new FileInputStream(filePath);
            try {
                byte[] bytes = readAll(in);
                open(bytes, bytes.length);
            } finally {
                in.close();
            }
        } catch (GifIOException e) {
            throw e;
        } catch (IOException e) {
            throw error(GifError.OPEN_FAILED);
        }
    }

    GifInfoHandle(InputStream stream) throws GifIOException {
        try {
            byte[] bytes = readAll(stream);
            open(bytes, bytes.length);
        } catch (GifIOException e) {
            throw e;
        } catch (IOException e) {
            throw error(GifError.READ_FAILED);
        }
    }

    GifInfoHandle(AssetFileDescriptor afd) throws IOException {
        try {
            // The descriptor's stream reads only this asset's bytes (offset and length).
            InputStream in = afd.createInputStream();
            byte[] bytes = readAll(in);
            open(bytes, bytes.length);
        } finally {
            try {
                afd.close();
            } catch (IOException ignored) {
                // closing is best effort, as in the library
            }
        }
    }

    static GifInfoHandle openUri(ContentResolver resolver, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new GifInfoHandle(uri.getPath());
        }
        return new GifInfoHandle(resolver.openAssetFileDescriptor(uri, "r"));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[16384];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static GifIOException error(GifError error) {
        return GifIOException.fromCode(error.errorCode);
    }

    // ---- parsing ----

    private int pos;
    private byte[] src;
    private int srcLength;

    private int u8() throws GifIOException {
        if (pos >= srcLength) {
            throw error(GifError.EOF_TOO_SOON);
        }
        return src[pos++] & 0xff;
    }

    private int u16() throws GifIOException {
        return u8() | (u8() << 8);
    }

    private int[] colorTable(int size) throws GifIOException {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            table[i] = 0xff000000 | (u8() << 16) | (u8() << 8) | u8();
        }
        return table;
    }

    /** data sub-blocks up to the block terminator */
    private byte[] subBlocks() throws GifIOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size;
        while ((size = u8()) != 0) {
            if (pos + size > srcLength) {
                throw error(GifError.EOF_TOO_SOON);
            }
            out.write(src, pos, size);
            pos += size;
        }
        return out.toByteArray();
    }

    private void open(byte[] bytes, int length) throws GifIOException {
        src = bytes;
        srcLength = length;
        pos = 0;
        try {
            parse();
        } finally {
            src = null;
        }
        sourceLength = length;
        canvas = new int[width * height];
    }

    private void parse() throws GifIOException {
        if (srcLength < 6 || src[0] != 'G' || src[1] != 'I' || src[2] != 'F') {
            throw error(GifError.NOT_GIF_FILE);
        }
        pos = 6;
        width = u16();
        height = u16();
        if (width <= 0 || height <= 0) {
            throw error(GifError.INVALID_SCR_DIMS);
        }
        int packed = u8();
        int backgroundIndex = u8();
        u8(); // pixel aspect ratio
        int[] globalTable = null;
        if ((packed & 0x80) != 0) {
            globalTable = colorTable(2 << (packed & 7));
        }
        frames = new ArrayList<Frame>();
        StringBuilder comments = null;
        Frame pending = new Frame();
        boolean anyTransparency = false;
        boolean done = false;
        while (!done) {
            int block;
            try {
                block = u8();
            } catch (GifIOException e) {
                if (frames.isEmpty()) {
                    throw e;
                }
                break; // a truncated file keeps the frames read so far
            }
            switch (block) {
                case 0x21: { // extension
                    int label = u8();
                    if (label == 0xF9) { // graphics control
                        byte[] gce = subBlocks();
                        if (gce.length >= 4) {
                            int flags = gce[0] & 0xff;
                            pending.disposal = (flags >> 2) & 7;
                            int delayCs = (gce[1] & 0xff) | ((gce[2] & 0xff) << 8);
                            pending.delayMs = delayCs > 1 ? delayCs * 10 : DEFAULT_FRAME_DURATION_MS;
                            pending.transparentIndex = (flags & 1) != 0 ? gce[3] & 0xff : -1;
                        }
                    } else if (label == 0xFF) { // application: NETSCAPE2.0 / ANIMEXTS1.0 loop count
                        int size = u8();
                        String id = size <= srcLength - pos ? new String(src, pos, Math.min(size, 8)) : "";
                        pos += size;
                        byte[] data = subBlocks();
                        if (("NETSCAPE".equals(id) || "ANIMEXTS".equals(id)) && data.length >= 3 && data[0] == 1) {
                            loopCount = (data[1] & 0xff) | ((data[2] & 0xff) << 8);
                        }
                    } else if (label == 0xFE) { // comment
                        byte[] data = subBlocks();
                        if (comments == null) {
                            comments = new StringBuilder();
                        }
                        comments.append(new String(data));
                    } else {
                        subBlocks();
                    }
                    break;
                }
                case 0x2C: { // image
                    Frame frame = pending;
                    pending = new Frame();
                    frame.left = u16();
                    frame.top = u16();
                    frame.width = u16();
                    frame.height = u16();
                    int flags = u8();
                    frame.interlaced = (flags & 0x40) != 0;
                    if ((flags & 0x80) != 0) {
                        frame.colorTable = colorTable(2 << (flags & 7));
                    } else if (globalTable != null) {
                        frame.colorTable = globalTable;
                    } else {
                        frame.colorTable = grayTable();
                    }
                    frame.minCodeSize = u8();
                    frame.data = subBlocks();
                    if (frame.width <= 0 || frame.height <= 0) {
                        throw error(GifError.INVALID_IMG_DIMS);
                    }
                    if (frame.transparentIndex >= 0) {
                        anyTransparency = true;
                    }
                    frames.add(frame);
                    break;
                }
                case 0x3B: // trailer
                    done = true;
                    break;
                default:
                    if (frames.isEmpty()) {
                        throw error(GifError.WRONG_RECORD);
                    }
                    done = true; // junk after the frames ends the file
                    break;
            }
        }
        if (frames.isEmpty()) {
            throw error(GifError.NO_FRAMES);
        }
        comment = comments == null ? null : comments.toString();
        Frame first = frames.get(0);
        boolean firstCoversAll = first.left == 0 && first.top == 0 && first.width >= width && first.height >= height;
        opaque = !anyTransparency && firstCoversAll;
        backgroundColor = globalTable != null && !anyTransparency && backgroundIndex < globalTable.length
                ? globalTable[backgroundIndex] : 0;
    }

    private static int[] grayTable() {
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            table[i] = 0xff000000 | (i << 16) | (i << 8) | i;
        }
        return table;
    }

    // ---- drawing ----

    /** LZW-decodes a frame's colour indices */
    private static byte[] decode(Frame frame) {
        final int maxCodes = 4096;
        int pixelCount = frame.width * frame.height;
        byte[] pixels = new byte[pixelCount];
        byte[] data = frame.data;
        int dataSize = frame.minCodeSize;
        if (dataSize < 1 || dataSize > 11) {
            return pixels;
        }
        int clear = 1 << dataSize;
        int endOfInformation = clear + 1;
        int available = clear + 2;
        int codeSize = dataSize + 1;
        int codeMask = (1 << codeSize) - 1;
        int oldCode = -1;
        short[] prefix = new short[maxCodes];
        byte[] suffix = new byte[maxCodes];
        byte[] pixelStack = new byte[maxCodes + 1];
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        int datum = 0;
        int bits = 0;
        int first = 0;
        int top = 0;
        int pi = 0;
        int bi = 0;
        while (pi < pixelCount) {
            if (top == 0) {
                if (bits < codeSize) {
                    if (bi >= data.length) {
                        break;
                    }
                    datum += (data[bi++] & 0xff) << bits;
                    bits += 8;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                if (code > available || code == endOfInformation) {
                    break;
                }
                if (code == clear) {
                    codeSize = dataSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    oldCode = -1;
                    continue;
                }
                if (oldCode == -1) {
                    pixelStack[top++] = suffix[code];
                    oldCode = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                if (code == available) {
                    pixelStack[top++] = (byte) first;
                    code = oldCode;
                }
                while (code > clear) {
                    pixelStack[top++] = suffix[code];
                    code = prefix[code];
                }
                first = suffix[code] & 0xff;
                pixelStack[top++] = (byte) first;
                if (available < maxCodes) {
                    prefix[available] = (short) oldCode;
                    suffix[available] = (byte) first;
                    available++;
                    if ((available & codeMask) == 0 && available < maxCodes) {
                        codeSize++;
                        codeMask += available;
                    }
                }
                oldCode = inCode;
            }
            top--;
            pixels[pi++] = pixelStack[top];
        }
        return pixels;
    }

    private void prepareCanvas() {
        Arrays.fill(canvas, backgroundColor);
        drawnIndex = -1;
    }

    /** draws frame index over the canvas, after disposing of the frame before it */
    private void drawFrame(int index) {
        if (index > 0) {
            Frame last = frames.get(index - 1);
            if (last.disposal == 2) {
                fillRect(last, 0);
            } else if (last.disposal == 3 && backup != null) {
                System.arraycopy(backup, 0, canvas, 0, canvas.length);
            }
        }
        Frame frame = frames.get(index);
        if (frame.disposal == 3) {
            if (backup == null) {
                backup = new int[canvas.length];
            }
            System.arraycopy(canvas, 0, backup, 0, canvas.length);
        }
        byte[] pixels = decode(frame);
        int[] table = frame.colorTable;
        int pass = 0;
        int step = 8;
        int line = 0;
        for (int row = 0; row < frame.height; row++) {
            int y;
            if (frame.interlaced) {
                while (line >= frame.height && pass < 3) {
                    pass++;
                    step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
                    line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
                }
                y = line;
                line += step;
            } else {
                y = row;
            }
            int dy = frame.top + y;
            if (dy >= height) {
                continue;
            }
            int srcOffset = row * frame.width;
            int dstOffset = dy * width;
            for (int x = 0; x < frame.width; x++) {
                int dx = frame.left + x;
                if (dx >= width) {
                    break;
                }
                int colorIndex = pixels[srcOffset + x] & 0xff;
                if (colorIndex != frame.transparentIndex && colorIndex < table.length) {
                    canvas[dstOffset + dx] = table[colorIndex];
                }
            }
        }
        drawnIndex = index;
    }

    private void fillRect(Frame frame, int color) {
        int right = Math.min(width, frame.left + frame.width);
        int bottom = Math.min(height, frame.top + frame.height);
        for (int y = frame.top; y < bottom; y++) {
            Arrays.fill(canvas, y * width + frame.left, y * width + right, color);
        }
    }

    /** brings the canvas to frame index, redrawing from the first frame when needed */
    private void drawUpTo(int index) {
        if (index == drawnIndex) {
            return;
        }
        if (index == 0 || drawnIndex < 0 || index < drawnIndex) {
            prepareCanvas();
            for (int i = 0; i <= index; i++) {
                drawFrame(i);
            }
        } else {
            for (int i = drawnIndex + 1; i <= index; i++) {
                drawFrame(i);
            }
        }
    }

    private static void push(int[] pixels, int width, int height, Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** advances past the frame just rendered; returns its duration, 0 after the last loop's last frame */
    private int advance() {
        int duration = frames.get(currentIndex).delayMs;
        if (++currentIndex >= frames.size()) {
            if (loopCount == 0 || currentLoop + 1 < loopCount) {
                if (loopCount > 0) {
                    currentLoop++;
                }
                currentIndex = 0;
            } else {
                currentLoop++;
                currentIndex--;
                duration = 0;
            }
        }
        return duration;
    }

    /**
     * Renders the next frame into the bitmap.
     *
     * @return ms until the next frame is due, -1 when the animation has ended
     */
    synchronized long renderFrame(Bitmap bitmap) {
        if (isRecycled()) {
            return -1;
        }
        long renderStartTime = SystemClock.uptimeMillis();
        drawUpTo(currentIndex);
        push(canvas, width, height, bitmap);
        int frameDuration = advance();
        if (frameDuration == 0) {
            return -1;
        }
        long invalidationDelay = (long) (frameDuration / speedFactor);
        long renderingTime = SystemClock.uptimeMillis() - renderStartTime;
        invalidationDelay = renderingTime >= invalidationDelay ? 0 : invalidationDelay - renderingTime;
        nextStartTime = renderStartTime + invalidationDelay;
        return invalidationDelay;
    }

    void bindSurface(Surface surface, long[] savedState) {
        throw new UnsupportedOperationException("GIF rendering to a Surface needs the native decoder");
    }

    synchronized void recycle() {
        frames = null;
        canvas = null;
        backup = null;
    }

    synchronized long restoreRemainder() {
        if (isRecycled() || lastFrameRemainder == -1 || frames.size() == 1 || isAnimationCompleted()) {
            return -1;
        }
        long remainder = lastFrameRemainder;
        nextStartTime = SystemClock.uptimeMillis() + remainder;
        lastFrameRemainder = -1;
        return remainder;
    }

    synchronized boolean reset() {
        if (isRecycled()) {
            return false;
        }
        currentIndex = 0;
        currentLoop = 0;
        nextStartTime = 0;
        lastFrameRemainder = -1;
        return true;
    }

    synchronized void saveRemainder() {
        if (isRecycled() || lastFrameRemainder != -1 || isAnimationCompleted()) {
            return;
        }
        lastFrameRemainder = Math.max(0, nextStartTime - SystemClock.uptimeMillis());
    }

    synchronized String getComment() {
        return comment;
    }

    synchronized int getLoopCount() {
        return isRecycled() ? 0 : loopCount;
    }

    void setLoopCount(int loopCount) {
        if (loopCount < 0 || loopCount > 0xffff) {
            throw new IllegalArgumentException("Loop count of range <0, 65535>");
        }
        synchronized (this) {
            this.loopCount = loopCount;
        }
    }

    synchronized long getSourceLength() {
        return sourceLength;
    }

    synchronized int getNativeErrorCode() {
        // Always NO_ERROR here: every parse failure is thrown from a constructor, and a corrupt
        // frame just stops decoding early. The library reports the native decoder's last error,
        // which can also be set while frames are rendered.
        return GifError.NO_ERROR.errorCode;
    }

    void setSpeedFactor(float factor) {
        if (factor <= 0f || Float.isNaN(factor)) {
            throw new IllegalArgumentException("Speed factor is not positive");
        }
        synchronized (this) {
            speedFactor = factor;
        }
    }

    synchronized int getDuration() {
        if (isRecycled()) {
            return 0;
        }
        int sum = 0;
        for (Frame frame : frames) {
            sum += frame.delayMs;
        }
        return sum;
    }

    synchronized int getCurrentPosition() {
        if (isRecycled() || frames.size() == 1) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < currentIndex; i++) {
            sum += frames.get(i).delayMs;
        }
        long remainder = lastFrameRemainder != -1 ? lastFrameRemainder : nextStartTime - SystemClock.uptimeMillis();
        return (int) (sum - Math.max(0, remainder));
    }

    synchronized int getCurrentFrameIndex() {
        return isRecycled() ? -1 : currentIndex;
    }

    synchronized int getCurrentLoop() {
        return isRecycled() ? 0 : currentLoop;
    }

    /** shows the frame being played at position ms of the loop */
    synchronized void seekToTime(int position, Bitmap bitmap) {
        if (isRecycled() || frames.size() == 1) {
            return;
        }
        int sum = 0;
        int index = 0;
        for (; index < frames.size() - 1; index++) {
            int next = sum + frames.get(index).delayMs;
            if (next > position) {
                break;
            }
            sum = next;
        }
        showFrame(index, bitmap, Math.max(0, Math.min(frames.get(index).delayMs, frames.get(index).delayMs - (position - sum))));
    }

    synchronized void seekToFrame(int index, Bitmap bitmap) {
        if (isRecycled()) {
            return;
        }
        index = Math.max(0, Math.min(index, frames.size() - 1));
        showFrame(index, bitmap, frames.get(index).delayMs);
    }

    private void showFrame(int index, Bitmap bitmap, long remainder) {
        drawUpTo(index);
        push(canvas, width, height, bitmap);
        currentIndex = index + 1 < frames.size() ? index + 1 : 0;
        long delay = (long) (remainder / speedFactor);
        nextStartTime = SystemClock.uptimeMillis() + delay;
        if (lastFrameRemainder != -1) {
            lastFrameRemainder = delay;
        }
    }

    synchronized long getAllocationByteCount() {
        if (isRecycled()) {
            return 0;
        }
        return 4L * (canvas.length + (backup == null ? 0 : backup.length));
    }

    synchronized long getMetadataByteCount() {
        if (isRecycled()) {
            return 0;
        }
        long bytes = 0;
        for (Frame frame : frames) {
            // This counts each frame's compressed data plus 4 bytes per colour-table entry, so the
            // number won't match the library's, which measures its native structures.
            bytes += frame.data.length + 4L * frame.colorTable.length;
        }
        return bytes;
    }

    synchronized boolean isRecycled() {
        return frames == null;
    }

    synchronized void postUnbindSurface() {
        // no Surface is ever bound (bindSurface needs the native decoder)
    }

    synchronized boolean isAnimationCompleted() {
        return !isRecycled() && loopCount != 0 && currentLoop >= loopCount;
    }

    synchronized long[] getSavedState() {
        if (isRecycled()) {
            return new long[0];
        }
        return new long[]{currentIndex, currentLoop, lastFrameRemainder};
    }

    /**
     * @return ms until the next frame is due, -1 when the state can't be restored or the
     * animation is paused
     */
    synchronized int restoreSavedState(long[] savedState, Bitmap bitmap) {
        if (isRecycled() || savedState.length != 3 || savedState[0] >= frames.size()) {
            return -1;
        }
        int savedIndex = (int) savedState[0];
        int shown = savedIndex == 0 ? frames.size() - 1 : savedIndex - 1;
        drawUpTo(shown);
        push(canvas, width, height, bitmap);
        currentIndex = savedIndex;
        currentLoop = (int) savedState[1];
        lastFrameRemainder = savedState[2];
        if (lastFrameRemainder == -1) {
            int duration = (int) (frames.get(shown).delayMs / speedFactor);
            nextStartTime = SystemClock.uptimeMillis() + duration;
            return duration;
        }
        return -1;
    }

    synchronized int getFrameDuration(int index) {
        if (isRecycled()) {
            return 0;
        }
        return frames.get(index).delayMs;
    }

    /**
     * inSampleSize (downsampling) is not carried over; inIsOpaque is.
     */
    void setOptions(char sampleSize, boolean isOpaque) {
        synchronized (this) {
            if (isOpaque) {
                opaque = true;
            }
        }
    }

    synchronized int getWidth() {
        return isRecycled() ? 0 : width;
    }

    synchronized int getHeight() {
        return isRecycled() ? 0 : height;
    }

    synchronized int getNumberOfFrames() {
        return isRecycled() ? 0 : frames.size();
    }

    synchronized boolean isOpaque() {
        return opaque;
    }

    void glTexImage2D(int target, int level) {
        throw new UnsupportedOperationException("GIF rendering to a GL texture needs the native decoder");
    }

    void glTexSubImage2D(int target, int level) {
        throw new UnsupportedOperationException("GIF rendering to a GL texture needs the native decoder");
    }

    void startDecoderThread() {
        throw new UnsupportedOperationException("GIF rendering to a GL texture needs the native decoder");
    }

    void stopDecoderThread() {
        throw new UnsupportedOperationException("GIF rendering to a GL texture needs the native decoder");
    }

    void initTexImageDescriptor() {
        throw new UnsupportedOperationException("GIF rendering to a GL texture needs the native decoder");
    }

    void seekToFrameGL(int index) {
        throw new UnsupportedOperationException("GIF rendering to a GL texture needs the native decoder");
    }
}
