/*
 * Downloads one URL into a file over HTTP, resuming through a Range request from the bytes already
 * on disk. Builder makes new tasks and fromRow rebuilds stored ones; DownloadManager then sets the
 * manager and WAIT status and runs them on its pool. run() reports each status change, and its
 * progress about once a second, through manager.save. It ends with manager.onTaskFinished, unless
 * it returns at once because the task was already paused or cancelled. Other threads stop a run
 * only by changing downloadStatus.
 */
package com.welvano.android.download.downmusic;

import android.content.Context;

import com.welvano.android.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个下载任务（音频等）：文件存为 saveDirPath + fileName + ".mp3"，支持断点续传。
 * 状态见 DOWNLOAD_STATUS_*；进度（已下载、总大小、速度）由 DownloadManager 存进数据库。
 */
public class DownloadTask implements Runnable {

    /** 新建，还没有排队 */
    public static final int DOWNLOAD_STATUS_INIT = -1;
    /** 排队等待 */
    public static final int DOWNLOAD_STATUS_WAIT = 0;
    /** 正在连接 */
    public static final int DOWNLOAD_STATUS_PREPARE = 1;
    /** 正在下载 */
    public static final int DOWNLOAD_STATUS_DOWNLOADING = 2;
    /** 已暂停 */
    public static final int DOWNLOAD_STATUS_PAUSE = 3;
    /** 已取消 */
    public static final int DOWNLOAD_STATUS_CANCEL = 4;
    /** 下载完成 */
    public static final int DOWNLOAD_STATUS_COMPLETED = 5;
    /** 下载出错 */
    public static final int DOWNLOAD_STATUS_ERROR = 6;

    private static final String SUFFIX = ".mp3";

    private String id;
    private String url;
    private String fileId;
    private String fileName;
    private String saveDirPath;
    private String imageUrl;
    private long time;
    private long tag;
    private long totalSize;
    private long completedSize;
    private long speed;
    /**
     * volatile because pause and cancel write it from other threads while run() reads it after
     * every buffer.
     */
    private volatile int downloadStatus = DOWNLOAD_STATUS_INIT;

    /**
     * Set by DownloadManager.start. run() calls save on it, so a task must pass through the
     * manager before it runs.
     */
    private DownloadManager manager;

    DownloadTask() {
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getSaveDirPath() {
        return saveDirPath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** 时长（毫秒） */
    public long getTime() {
        return time;
    }

    public long getTag() {
        return tag;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    /** 当前速度（字节/秒） */
    public long getSpeed() {
        return speed;
    }

    /** 已下载的百分比，0 到 100 */
    public float getPercent() {
        // An unknown (-1) or zero total gives 0; for example, 250000 of 1000000 bytes gives 25.0.
        return totalSize <= 0 ? 0 : completedSize * 100f / totalSize;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    /** 下载到的文件 */
    public File getFile() {
        // ".mp3" is always added, so a fileName "song" in dir "/a" gives "/a/song.mp3", and
        // "song.mp3" would give "song.mp3.mp3".
        return new File(saveDirPath, fileName + SUFFIX);
    }

    void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    void setManager(DownloadManager manager) {
        this.manager = manager;
    }

    void setProgress(long completedSize, long totalSize) {
        this.completedSize = completedSize;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        // A task paused or cancelled while still queued ends here without calling onTaskFinished.
        if (downloadStatus == DOWNLOAD_STATUS_PAUSE || downloadStatus == DOWNLOAD_STATUS_CANCEL) {
            return;
        }
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            downloadStatus = DOWNLOAD_STATUS_PREPARE;
            manager.save(this);
            File file = getFile();
            // Creates saveDirPath, the parent of the target file, before the file is opened.
            file.getParentFile().mkdirs();
            // 文件比记录的短时（例如被清掉了）从头下载
            if (!file.exists() || file.length() < completedSize) {
                completedSize = 0;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Asks the server for the rest of the file, e.g. 300000 bytes already written sends
            // "bytes=300000-".
            if (completedSize > 0) {
                conn.setRequestProperty("Range", "bytes=" + completedSize + "-");
            }
            int code = conn.getResponseCode();
            // Any status other than 200 or 206 throws and ends as ERROR in the catch block.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new java.io.IOException("HTTP " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                // 服务端不支持续传，从头写
                completedSize = 0;
            }
            long length = conn.getContentLength();
            // The reported length covers only the part being sent, so the total adds the bytes
            // already written; e.g. 300000 plus 700000 gives 1000000. A missing length gives -1.
            totalSize = length < 0 ? -1 : completedSize + length;
            out = new RandomAccessFile(file, "rw");
            // setLength cuts off any bytes past the resume point before writing, so a 200 reply
            // starts from an empty file.
            out.setLength(completedSize);
            out.seek(completedSize);
            in = conn.getInputStream();
            downloadStatus = DOWNLOAD_STATUS_DOWNLOADING;
            manager.save(this);
            byte[] buffer = new byte[8192];
            // Speed is bytes over a window of at least one second; e.g. 524288 bytes in 1024 ms
            // gives 512000 bytes per second.
            long windowStart = System.currentTimeMillis();
            long windowBytes = 0;
            long lastSave = windowStart;
            int n;
            while ((n = in.read(buffer)) > 0) {
                // The status is checked after a read but before the write, so a buffer read after
                // a pause is dropped and completedSize still matches the file.
                if (downloadStatus != DOWNLOAD_STATUS_DOWNLOADING) {
                    // 暂停或取消
                    break;
                }
                out.write(buffer, 0, n);
                completedSize += n;
                windowBytes += n;
                long now = System.currentTimeMillis();
                if (now - windowStart >= 1000) {
                    speed = windowBytes * 1000 / (now - windowStart);
                    windowStart = now;
                    windowBytes = 0;
                }
                // Progress rows are written about once a second, not on every 8 KB buffer.
                if (now - lastSave >= 1000) {
                    manager.save(this);
                    lastSave = now;
                }
            }
            speed = 0;
            // Only a stream read to its end while still DOWNLOADING counts as complete, and the
            // total then becomes the bytes actually received.
            if (downloadStatus == DOWNLOAD_STATUS_DOWNLOADING) {
                totalSize = completedSize;
                downloadStatus = DOWNLOAD_STATUS_COMPLETED;
            }
        } catch (Exception e) {
            LogUtils.logErro("kktest", "下载失败：" + e);
            speed = 0;
            // A failure after pause or cancel keeps that status, so an exception caused by
            // stopping is not reported as an error.
            if (downloadStatus != DOWNLOAD_STATUS_PAUSE && downloadStatus != DOWNLOAD_STATUS_CANCEL) {
                downloadStatus = DOWNLOAD_STATUS_ERROR;
            }
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
                // 关闭失败不影响结果
            }
            if (conn != null) {
                conn.disconnect();
            }
            // Runs after success, error, pause or cancel, saves the final state and lets the
            // manager drop the task from its map.
            manager.onTaskFinished(this);
        }
    }

    @Override
    public String toString() {
        return "DownloadTask{id=" + id + ", fileName=" + fileName + ", status=" + downloadStatus
                + ", " + completedSize + "/" + totalSize + "}";
    }

    /**
     * 建一个下载任务；fileId 不设时用 url 作任务 id。
     */
    public static class Builder {

        private final DownloadTask task = new DownloadTask();

        public Builder(Context context, String url) {
            task.url = url;
        }

        public Builder setFileId(String fileId) {
            task.fileId = fileId;
            return this;
        }

        public Builder setFileName(String fileName) {
            task.fileName = fileName;
            return this;
        }

        public Builder setSaveDirPath(String saveDirPath) {
            task.saveDirPath = saveDirPath;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            task.imageUrl = imageUrl;
            return this;
        }

        public Builder setTime(long time) {
            task.time = time;
            return this;
        }

        public Builder setTag(long tag) {
            task.tag = tag;
            return this;
        }

        public DownloadTask build() {
            // The id is fileId, or the URL when no fileId is set. Tasks with the same id share one
            // row and one map entry in DownloadManager.
            task.id = task.fileId != null ? task.fileId : task.url;
            return task;
        }
    }

    /**
     * Rebuilds a task from a stored row, status included, with no manager; start sets one and
     * resets the status to WAIT before it runs.
     */
    static DownloadTask fromRow(String id, String url, String fileId, String fileName, String saveDirPath,
                                String imageUrl, long time, long tag, long totalSize, long completedSize, int status) {
        DownloadTask t = new DownloadTask();
        t.id = id;
        t.url = url;
        t.fileId = fileId;
        t.fileName = fileName;
        t.saveDirPath = saveDirPath;
        t.imageUrl = imageUrl;
        t.time = time;
        t.tag = tag;
        t.totalSize = totalSize;
        t.completedSize = completedSize;
        t.downloadStatus = status;
        return t;
    }
}
