/*
 * Shows the unfinished downloads with live progress, and lets the user pause or resume one, delete
 * one, delete all, or pause or resume all with a toggle. mUpdateProgress reposts itself on the
 * shared HandlerUtil handler, and each run calls reloadAdapter. reloadAdapter loads the
 * downloading tasks from the database off the main thread, then on the main thread swaps them into
 * mList, takes the manager's current-task map and notifies the adapter. getView checks each task
 * against that map to choose between a progress bar and a paused message. downloadManager and
 * currentTaskList are only set by a completed reload, so the click handlers rely on one having
 * finished.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.download.downmusic.DownloadManager;
import com.welvano.android.download.downmusic.DownloadTask;
import com.welvano.android.download.handler.HandlerUtil;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.SlideView;

import java.util.ArrayList;
import java.util.Map;

public class DownloadNowActivity extends BaseActivity implements
        View.OnClickListener {
    private ListView listView;
    private SlideView mLastSlideViewWithStatusOn;
    private Myadapter myadapter;
    DownloadManager downloadManager;
    /**
     * A raw list of DownloadTask that each reload replaces as a whole.
     */
    ArrayList mList = new ArrayList<>();
    private TextView tv_iscontinue;
    /**
     * When false, the toggle pauses everything on its next click. When true, it resumes instead.
     * onCreate starts it at false.
     */
    private boolean iscontinue;
    private Drawable continue_download;
    private Drawable pause_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_now);
        iscontinue = false;
        continue_download = ContextCompat.getDrawable(DownloadNowActivity.this, R.drawable.continue_download);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set here
        // before either icon is used.
        continue_download.setBounds(0, 0, continue_download.getMinimumWidth(), continue_download.getIntrinsicHeight());
        pause_download = ContextCompat.getDrawable(DownloadNowActivity.this, R.drawable.pause_download);
        pause_download.setBounds(0, 0, pause_download.getMinimumWidth(), pause_download.getMinimumHeight());
        initView();

    }

    private void initView() {

        TextView tv_deleteall = (TextView) findViewById(R.id.tv_deleteall);
        tv_deleteall.setOnClickListener(this);

        tv_iscontinue = (TextView) findViewById(R.id.tv_iscontinue);
        tv_iscontinue.setOnClickListener(this);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("下载中");

        TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setText("已下载");
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setTextColor(ContextCompat.getColor(DownloadNowActivity.this,R.color.new_kk_green_choose));
        btn_confirm.setOnClickListener(this);


        findViewById(R.id.ll_back).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.listView);

        myadapter = new Myadapter();
        listView.setAdapter(myadapter);

        // The first refresh runs after 100 ms. reloadAdapter is also called directly below, so the
        // list loads twice at startup.
        HandlerUtil.getInstance(DownloadNowActivity.this).postDelayed(mUpdateProgress, 100);

        reloadAdapter();


    }


    public class Myadapter extends BaseAdapter {
        public Myadapter() {

        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // Every bind casts the raw list entry, so mList must hold only DownloadTask objects.
            final DownloadTask task = (DownloadTask) mList.get(position);


            Holder holder = null;

            if (convertView == null) {
                holder = new Holder();
                final SlideView slideView = (SlideView) getLayoutInflater().inflate(
                        R.layout.item_downnow, null);

                holder.rl_layout = (RelativeLayout) slideView
                        .findViewById(R.id.rl_layout);
                holder.name = (TextView) slideView.findViewById(R.id.name);
                holder.tv_size = (TextView) slideView.findViewById(R.id.tv_size);
                holder.delete = (TextView) slideView.findViewById(R.id.delete);
                holder.iv_img = (CircularImage) slideView.findViewById(R.id.iv_img);
                holder.tv_content = (TextView) slideView.findViewById(R.id.tv_content);
                holder.down_progress = (ProgressBar) slideView.findViewById(R.id.down_progress);

                // This listener is attached only once per inflated row. OnClick therefore reads
                // the task from the holder in the tag, which every bind updates, and not from a
                // captured position.
                slideView.setOnSlideListener(new SlideView.OnSlideListener() {
                    @Override
                    public void onSlide(View view, int status) {
                        if (mLastSlideViewWithStatusOn != null
                                && mLastSlideViewWithStatusOn != view) {
                            mLastSlideViewWithStatusOn.shrink();
                        }

                        // status 2: the item has been slid open
                        if (status == 2) {
                            mLastSlideViewWithStatusOn = (SlideView) view;
                        }
                    }

                    @Override
                    public void OnClick() {
                        final DownloadTask task = ((Holder) slideView.getTag()).task;
                        // A task that is not in the manager's live map is resumed. A live task that
                        // is downloading is paused, a completed one is left alone, and any other is
                        // resumed.
                        if (!currentTaskList.containsKey(task.getId())) {
                            downloadManager.resume(task.getId());
                        } else {
                            if (task.getDownloadStatus() != DownloadTask.DOWNLOAD_STATUS_COMPLETED) {
                                if (task.getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_DOWNLOADING) {
                                    downloadManager.pause(downloadManager.getTaskById(task.getId()));
                                } else {
                                    downloadManager.resume(task.getId());

                                }
                            }

                        }
                    }

                });
                convertView = slideView;
                convertView.setTag(holder);
            } else {

                holder = (Holder) convertView.getTag();

            }


            // Points the recycled row's holder at the task it now shows, which the row's click
            // handler relies on.
            holder.task = task;
            imageLoader.displayImage(task.getImageUrl(), holder.iv_img, DisplayOptions.getOption());
            holder.name.setText(task.getFileName());

            // Defaults to true until the first reload supplies the map, so rows show progress
            // before that.
            boolean isCurrent = true;


            if (currentTaskList != null) {
                isCurrent = currentTaskList.containsKey(task.getId());
            }


            long completedsize = task.getCompletedSize();
            // Converts bytes to megabytes rounded to one decimal. 3,670,016 becomes 3.5 and
            // 5,000,000 becomes 4.768, which is 47.68 tenths, rounds to 48 and shows as "4.8M".
            holder.tv_size.setText(Math.round((completedsize / (1024.0F * 1024.0F)) * 10) / 10.0f + "M/" + Math.round((task.getTotalSize() / (1024.0F * 1024.0F)) * 10) / 10.0f + "M");
            long speed = task.getSpeed();
            // Converts a speed in bytes to KB with one decimal. 1536 gives "1.5KB/S".
            holder.tv_content.setText(Math.round((speed / (1024.0F)) * 10) / 10.0f + "KB/S");

            if (isCurrent) {
                holder.down_progress.setVisibility(View.VISIBLE);
                holder.down_progress.setProgress((int) task.getPercent());
            } else {
                holder.down_progress.removeCallbacks(mUpdateProgress);
                // A task that is not in the manager's map loses its progress bar, and the paused
                // message replaces the speed text.
                holder.down_progress.setVisibility(View.GONE);
                holder.tv_content.setText("已经暂停，点击继续下载");
            }


            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    new AlertDialog(DownloadNowActivity.this)
                            .builder()
                            .setMsg(getResources().getString(R.string.sure_to_delete_down))
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only cancels the task. The row disappears at the next
                                    // periodic reload, which reads the database again.
                                    downloadManager.cancel(task.getId());
                                    mLastSlideViewWithStatusOn.shrink();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            });


            return convertView;
        }

    }


    /**
     * Besides the cached views, task ties each recycled row to the task it currently shows.
     */
    private class Holder {
        private TextView name;
        private TextView tv_size;
        private TextView tv_content;
        private TextView delete;
        private CircularImage iv_img;
        private ProgressBar down_progress;
        private RelativeLayout rl_layout;
        private DownloadTask task;
    }


    /**
     * The manager's live tasks keyed by task id. It is null until the first reload finishes.
     */
    public Map<String, DownloadTask> currentTaskList;

    public void reloadAdapter() {
        // The database is read in doInBackground. mList and currentTaskList are assigned only in
        // onPostExecute, on the main thread, where the adapter reads them.
        new AsyncTask<Void, Void, Void>() {
            private ArrayList loaded;

            @Override
            protected Void doInBackground(Void... params) {

                downloadManager = DownloadManager
                        .getInstance(DownloadNowActivity.this);

                loaded = (ArrayList) downloadManager.loadDownloadingTaskFromDB();


                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {

                mList = loaded;
                currentTaskList = downloadManager.getCurrentTaskList();

                myadapter.notifyDataSetChanged();
            }
        }.execute();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Opens MydownloadActivity and closes this screen.
                startActivity(new Intent(DownloadNowActivity.this, MydownloadActivity.class));
                finish();
                break;
            case R.id.tv_deleteall: {

                // This local list shadows the field and is read on the click's thread. The
                // displayed list catches up at the next periodic reload.
                ArrayList mList = (ArrayList) downloadManager.loadDownloadingTaskFromDB();
                if (mList != null) {

                    for (int i = 0; i < mList.size(); i++) {
                        DownloadTask mItem = (DownloadTask) mList.get(i);
                        downloadManager.cancel(mItem);
                    }
                } else {

                    ToastUtils.ShowShort(
                            getApplicationContext(),
                            "没有歌曲正在下载");
                }
                break;
            }
            case R.id.tv_iscontinue:
                // In resume mode, this skips completed and downloading tasks. The label and icon
                // are switched before the loop runs.
                if (iscontinue) {
                    ArrayList mList = (ArrayList) downloadManager.loadDownloadingTaskFromDB();
                    if (mList != null && !mList.isEmpty()) {
                        tv_iscontinue.setText("全部暂停");
                        tv_iscontinue.setCompoundDrawables(continue_download, null, null, null);
                        for (int i = 0; i < mList.size(); i++) {
                            DownloadTask mItem = (DownloadTask) mList.get(i);
                            // Downloading appears to be the active state paused elsewhere. A
                            // completed task is never acted on in this class.
                            if (mItem.getDownloadStatus() != DownloadTask.DOWNLOAD_STATUS_COMPLETED && mItem.getDownloadStatus() != DownloadTask.DOWNLOAD_STATUS_DOWNLOADING) {
                                downloadManager.resume(mItem.getId());
                            }
                        }
                        // The flag flips only when there were tasks, so an empty list leaves the
                        // toggle's mode unchanged.
                        iscontinue = false;
                    } else {
                        ToastUtils.ShowShort(getApplicationContext(), "没有歌曲正在下载");
                    }

                } else {
                    ArrayList mList = (ArrayList) downloadManager.loadDownloadingTaskFromDB();
                    if (mList != null && !mList.isEmpty()) {
                        tv_iscontinue.setText("全部继续");
                        tv_iscontinue.setCompoundDrawables(pause_download, null, null, null);
                        for (int i = 0; i < mList.size(); i++) {
                            DownloadTask mItem = (DownloadTask) mList.get(i);
                            // Only downloading tasks are paused, and the live instance is fetched
                            // by id before pausing.
                            if (mItem.getDownloadStatus() != DownloadTask.DOWNLOAD_STATUS_COMPLETED) {
                                if (mItem.getDownloadStatus() == DownloadTask.DOWNLOAD_STATUS_DOWNLOADING) {
                                    downloadManager.pause(downloadManager.getTaskById(mItem.getId()));
                                }
                            }
                        }
                        // After pausing, the next click switches to resuming.
                        iscontinue = true;
                    } else {
                        ToastUtils.ShowShort(getApplicationContext(), "没有歌曲正在下载");
                    }

                }

                break;
            default:
                break;
        }
    }

    /**
     * Each run reloads the list and schedules the next run a second later, which keeps the
     * displayed progress current.
     */
    public Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {



            reloadAdapter();

            // Reschedules itself every second on the shared handler. onDestroy removes it.
            HandlerUtil.getInstance(DownloadNowActivity.this).postDelayed(mUpdateProgress, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Removing the callback ends the self-reposting loop. Without this, it would keep
        // reloading for an activity that has been destroyed.
        HandlerUtil.getInstance(DownloadNowActivity.this).removeCallbacks(mUpdateProgress);
        super.onDestroy();
    }


}
