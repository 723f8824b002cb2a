/*
 * Keeps download tasks as rows of one SQLite table and runs them on a fixed pool of two threads;
 * later tasks wait in the pool's queue. addDownloadTask and resume both go through start, which
 * registers the task in the in-memory map, writes its row and queues it. While it runs, the task
 * calls save for progress and onTaskFinished when its run ends. pause and cancel only change the
 * status and the map, and the running task sees the new status in its read loop and stops. Every
 * read merges table rows with live tasks, so progress for queued or running work comes from
 * memory.
 */
package com.welvano.android.download.downmusic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载管理：任务存在本地数据库（download.db）里，最多同时下载 2 个。
 * currentTaskList 是正在排队或下载的任务（暂停、完成、取消后移出）。
 */
public class DownloadManager {

    private static final String TABLE = "downloadtask";
    /**
     * Created on the first getInstance call; dbHelper keeps only the application context, so the
     * Context passed in is not held.
     */
    private static DownloadManager instance;

    private final DbHelper dbHelper;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * Keyed by task id and ordered by insertion, so getCurrentTaskList returns tasks in start
     * order. Every access locks this map, because pool threads reach it through onTaskFinished
     * while other threads call pause, cancel and the getters.
     */
    private final Map<String, DownloadTask> currentTaskList = new LinkedHashMap<String, DownloadTask>();

    private DownloadManager(Context context) {
        dbHelper = new DbHelper(context.getApplicationContext());
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    /**
     * 加入下载：已经下载完的不再下载，已有记录的接着下载。
     */
    public void addDownloadTask(DownloadTask task) {
        // The stored row decides the path. No row means a fresh start at byte 0. A completed row
        // makes the call do nothing. Any other row gives the new task its saved sizes, so run()
        // can resume with a Range request; for example, 300000 of 1000000 bytes resumes at byte
        // 300000 if the file on disk is at least that long.
        List<DownloadTask> saved = loadDownloadTaskFromDBById(task.getId());
        if (saved != null) {
            if (saved.get(0).getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_COMPLETED) {
                return;
            }
            task.setProgress(saved.get(0).getCompletedSize(), saved.get(0).getTotalSize());
        }
        start(task);
    }

    private void start(DownloadTask task) {
        // The check and the put share one lock, so two concurrent calls for the same id cannot
        // both queue it; a duplicate returns before any save or execute.
        synchronized (currentTaskList) {
            if (currentTaskList.containsKey(task.getId())) {
                return;
            }
            task.setManager(this);
            // The status is set to WAIT before the row is written, so the stored row shows a
            // queued task.
            task.setDownloadStatus(DownloadTask.DOWNLOAD_STATUS_WAIT);
            currentTaskList.put(task.getId(), task);
        }
        save(task);
        // With two pool threads, further tasks stay queued with status WAIT until a thread is
        // free.
        executor.execute(task);
    }

    /** 暂停 */
    public void pause(DownloadTask task) {
        if (task == null) {
            return;
        }
        // The status changes first. A running task checks it after each read and stops, then saves
        // again through onTaskFinished. A task still in the queue returns at the top of run()
        // without downloading.
        task.setDownloadStatus(DownloadTask.DOWNLOAD_STATUS_PAUSE);
        synchronized (currentTaskList) {
            currentTaskList.remove(task.getId());
        }
        save(task);
    }

    /** 继续下载数据库里的任务 */
    public void resume(String id) {
        List<DownloadTask> saved = loadDownloadTaskFromDBById(id);
        // If the id is still in the map, query returns the live object and start ignores it as a
        // duplicate, so only stopped tasks restart here.
        if (saved != null && saved.get(0).getDownloadStatus() != DownloadTask.DOWNLOAD_STATUS_COMPLETED) {
            start(saved.get(0));
        }
    }

    /** 取消：停止下载，删掉记录和文件 */
    public void cancel(DownloadTask task) {
        if (task != null) {
            cancel(task.getId());
        }
    }

    /**
     * Order matters. Removing the task from the map and setting CANCEL first stops the running
     * task and makes every later save skip it, so the row deleted at the end is not written back
     * by the task's final onTaskFinished.
     */
    public void cancel(String id) {
        DownloadTask running;
        synchronized (currentTaskList) {
            running = currentTaskList.remove(id);
        }
        if (running != null) {
            running.setDownloadStatus(DownloadTask.DOWNLOAD_STATUS_CANCEL);
        }
        // The task has already left the map, so query builds fresh objects from the stored rows
        // and these files come from the stored paths.
        List<DownloadTask> saved = loadDownloadTaskFromDBById(id);
        if (saved != null) {
            for (DownloadTask t : saved) {
                t.getFile().delete();
            }
        }
        if (running != null) {
            running.getFile().delete();
        }
        dbHelper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
    }

    /** 正在排队或下载的任务 */
    public DownloadTask getTaskById(String id) {
        synchronized (currentTaskList) {
            return currentTaskList.get(id);
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it while pool threads change the
     * map.
     */
    public Map<String, DownloadTask> getCurrentTaskList() {
        synchronized (currentTaskList) {
            return new LinkedHashMap<String, DownloadTask>(currentTaskList);
        }
    }

    public List<DownloadTask> loadDownloadTaskFromDBById(String id) {
        return query("id = ?", new String[]{id});
    }

    /** 没有下载完的任务 */
    public List<DownloadTask> loadDownloadingTaskFromDB() {
        // Includes waiting, paused and failed rows, and also rows left in PREPARE or DOWNLOADING.
        return query("status != ?", new String[]{String.valueOf(DownloadTask.DOWNLOAD_STATUS_COMPLETED)});
    }

    /** 下载完的任务 */
    public List<DownloadTask> loadDownloadCompletedTaskFromDB() {
        return query("status = ?", new String[]{String.valueOf(DownloadTask.DOWNLOAD_STATUS_COMPLETED)});
    }

    /** 查数据库；正在下载的任务用内存里的（进度是最新的）。没有时为 null（调用方按 null 显示空列表） */
    private List<DownloadTask> query(String selection, String[] args) {
        List<DownloadTask> list = new ArrayList<DownloadTask>();
        // Ordered by rowid. In SQLite a REPLACE deletes the old row and inserts a new one with a
        // new rowid, so each save moves a task toward the end.
        Cursor c = dbHelper.getReadableDatabase().query(TABLE, null, selection, args, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                String id = c.getString(c.getColumnIndex("id"));
                // A live task replaces its row, because the row may lag up to about a second
                // behind the running download.
                DownloadTask live = getTaskById(id);
                if (live != null) {
                    list.add(live);
                    continue;
                }
                list.add(DownloadTask.fromRow(id,
                        c.getString(c.getColumnIndex("url")),
                        c.getString(c.getColumnIndex("fileid")),
                        c.getString(c.getColumnIndex("filename")),
                        c.getString(c.getColumnIndex("savedirpath")),
                        c.getString(c.getColumnIndex("imageurl")),
                        c.getLong(c.getColumnIndex("time")),
                        c.getLong(c.getColumnIndex("tag")),
                        c.getLong(c.getColumnIndex("totalsize")),
                        c.getLong(c.getColumnIndex("completedsize")),
                        c.getInt(c.getColumnIndex("status"))));
            }
        } finally {
            c.close();
        }
        // Returns null instead of an empty list, so callers must check for null before get(0), as
        // addDownloadTask and resume do.
        return list.isEmpty() ? null : list;
    }

    /** 保存任务的当前状态（取消了的不再写回） */
    synchronized void save(DownloadTask task) {
        // The method is synchronized on the manager, so writes from both pool threads and other
        // callers do not interleave. Skipping cancelled tasks keeps cancel's delete final.
        if (task.getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_CANCEL) {
            return;
        }
        ContentValues v = new ContentValues();
        v.put("id", task.getId());
        v.put("url", task.getUrl());
        v.put("fileid", task.getFileId());
        v.put("filename", task.getFileName());
        v.put("savedirpath", task.getSaveDirPath());
        v.put("imageurl", task.getImageUrl());
        v.put("time", task.getTime());
        v.put("tag", task.getTag());
        v.put("totalsize", task.getTotalSize());
        v.put("completedsize", task.getCompletedSize());
        v.put("status", task.getDownloadStatus());
        // REPLACE on the id primary key keeps one row per task, overwritten with the latest state.
        dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** 任务结束（完成、出错、暂停或取消）时由任务调用；下载完成时发 "downloadComplete" + 文件 id（播放页和列表据此更新下载图标） */
    void onTaskFinished(DownloadTask task) {
        synchronized (currentTaskList) {
            // Only this exact object is removed, so the end of an older run for the same id cannot
            // remove a newer entry. A task that was paused and then restarted by start before its
            // earlier run ended is back in WAIT, so that earlier run's finish leaves it in the
            // map.
            if (currentTaskList.get(task.getId()) == task
                    && task.getDownloadStatus() != DownloadTask.DOWNLOAD_STATUS_WAIT) {
                currentTaskList.remove(task.getId());
            }
        }
        // The row is saved after the map changes; a cancelled task returns from save without
        // writing.
        save(task);
        if (task.getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_COMPLETED) {
            // The file id is joined to the prefix, e.g. fileId "42" posts "downloadComplete42".
            EventBus.getDefault().post("downloadComplete" + task.getFileId());
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "download.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, fileid TEXT, filename TEXT,"
                    + " savedirpath TEXT, imageurl TEXT, time INTEGER, tag INTEGER, totalsize INTEGER,"
                    + " completedsize INTEGER, status INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
