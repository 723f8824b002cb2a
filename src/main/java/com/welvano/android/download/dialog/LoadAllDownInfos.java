/*
 * Asks the user to confirm a batch song download and then queues it. The background step copies
 * each song's URL into urlList and sums the sizes. On the main thread, the total is converted to
 * megabytes and shown in a confirmation dialog. On confirm, if external storage is mounted, a
 * remusic folder is made under the app's music directory, and one DownloadTask per song is added
 * to DownloadManager, followed by a startdown event on EventBus.
 */
package com.welvano.android.download.dialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.welvano.android.download.bean.GeDanGeInfo;
import com.welvano.android.download.downmusic.DownloadManager;
import com.welvano.android.download.downmusic.DownloadTask;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LoadAllDownInfos extends AsyncTask<Void, Void, Void> {

    private ArrayList<GeDanGeInfo> mList = new ArrayList<GeDanGeInfo>();
    ArrayList<String> urlList = new ArrayList<String>();
    Activity mContext;

    public LoadAllDownInfos(Activity context, ArrayList<GeDanGeInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Holds the total of all song sizes, written in doInBackground and read in onPostExecute;
     * AsyncTask makes the background writes visible on the main thread.
     */
    double size;

    @Override
    protected Void doInBackground(Void... voids) {
        int le = mList.size();
        for (int j = 0; j < le; j++) {
            // urlList is filled in mList order, so index i in both lists refers to the same song
            // when the tasks are built.
            urlList.add(mList.get(j).getUrl());
            size += mList.get(j).getSize();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        Log.e("size", "" + size);
        // Dividing twice by 1024 turns the sum into megabytes, so 5,242,880 becomes 5.0 and is
        // printed as 5.0M. The .0 pattern has no minimum integer digits, so 0.5 prints as .5M.
        size = size / 1024 / 1024;
        Log.e("size", "" + size);
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        String result = decimalFormat.format(size);
        result = result + "M";


        new AlertDialog(mContext).builder().setMsg("\n将下载歌曲,大约占用" + result + "空间,确定下载吗?\n").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean sdCardExist = Environment.getExternalStorageState().equals(
                                android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
                        if (sdCardExist) {
                            // Uses the app-specific external music directory; the same path plus
                            // /remusic/ is passed as each task's save folder.
                            File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "remusic");
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            int len = mList.size();
                            for (int i = 0; i < len; i++) {
                                DownloadTask task = new DownloadTask.Builder(mContext, urlList.get(i))
                                        .setFileId(mList.get(i).getSong_id())
                                        .setImageUrl(mList.get(i).getImgUrl())
                                        .setTime(mList.get(i).getTime())
                                        .setTag(mList.get(i).getTag())
                                        .setFileName(mList.get(i).getTitle())
                                        .setSaveDirPath(mContext.getExternalFilesDir(Environment.DIRECTORY_MUSIC)+"/remusic/").build();
                                DownloadManager.getInstance(mContext).addDownloadTask(task);
                                // The posted string is startdown followed by the song id, which
                                // lets subscribers match the event to one song.
                                EventBus.getDefault().post("startdown" + mList.get(i).getSong_id());
                            }

                        } else {
                            ToastUtils.ShowShort(mContext, "没有储存卡");
                        }

                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }
}
