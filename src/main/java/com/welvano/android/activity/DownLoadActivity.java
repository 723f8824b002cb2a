/*
 * Shows the finished downloads in a swipeable list, where the user can play one, delete one or
 * delete them all. reloadAdapter reads the completed tasks from the download manager's database on
 * a background thread, then swaps them into mList on the main thread before it notifies Myadapter.
 * getView reads mList by position for every row and builds each row's slide, play and delete
 * handlers around that position. mLastSlideViewWithStatusOn is shared by all rows, so opening one
 * row closes the row that was open before. downloadManager is only set inside reloadAdapter's
 * background step, so the delete actions rely on that load having run.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.MusicPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.download.downmusic.DownloadManager;
import com.welvano.android.download.downmusic.DownloadTask;
import com.welvano.android.download.handler.HandlerUtil;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.StringUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.SlideView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DownLoadActivity extends BaseActivity implements View.OnClickListener {


    private ListView listView;
    private TextView tv_count;
    private TextView tv_empty_view;

    /**
     * Null when the load returns null. getCount treats null as an empty list, and delete-all
     * checks for it before opening its dialog.
     */
    private List<DownloadTask> mList;
    private Myadapter myadapter;
    private RelativeLayout rl_layout;

    /**
     * The row that is currently slid open, or null. onSlide shrinks it when another row opens, and
     * the single-delete path shrinks it after a removal.
     */
    private SlideView mLastSlideViewWithStatusOn;


    /**
     * Used only to delay removing a single deleted row from the list.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_down_load);

        mList = new ArrayList<DownloadTask>();

        mHandler = HandlerUtil.getInstance(DownLoadActivity.this);

        tv_empty_view = (TextView) findViewById(R.id.tv_empty_view);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout_top);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("已下载");

        TextView btn_confirm = (TextView) findViewById(R.id.btn_confirm);
        btn_confirm.setText("下载中");
        btn_confirm.setVisibility(View.VISIBLE);
        btn_confirm.setTextColor(ContextCompat.getColor(DownLoadActivity.this,R.color.new_kk_green_choose));
        btn_confirm.setOnClickListener(this);

        findViewById(R.id.ll_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        tv_count = (TextView) findViewById(R.id.tv_count);

        findViewById(R.id.tv_deleteall).setOnClickListener(this);

        myadapter = new Myadapter();
        listView.setAdapter(myadapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ToastUtils.showCenter(getApplicationContext(), "~~~~~~~~");

            }
        });


        // The list stays empty until the background load reaches onPostExecute.
        reloadAdapter();


    }

    /**
     * Assigned on the background thread in reloadAdapter and read later by both delete paths on
     * the main thread.
     */
    DownloadManager downloadManager;

    public void reloadAdapter() {


        new AsyncTask<Void, Void, List<DownloadTask>>() {

            @Override
            protected List<DownloadTask> doInBackground(Void... params) {
                downloadManager = DownloadManager.getInstance(DownLoadActivity.this);
                // The loaded list replaces mList in onPostExecute, on the main thread, right
                // before notifyDataSetChanged, so the adapter sees the new list only then.
                return (ArrayList) downloadManager.loadDownloadCompletedTaskFromDB();
            }

            @Override
            protected void onPostExecute(List<DownloadTask> result) {
                mList = result;
                myadapter.notifyDataSetChanged();
                // A null result shows a zero count, hides the header and the list, and shows the
                // empty view. A non-null but empty list only updates the count, so the list views
                // stay visible.
                if (mList == null) {
                    tv_count.setText("0" + "个");
                    rl_layout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    tv_empty_view.setVisibility(View.VISIBLE);

                } else {
                    tv_count.setText(mList.size() + "个");
                }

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

                // Finishing after the start means the completed and in-progress screens replace
                // each other rather than piling up.
                startActivity(new Intent(DownLoadActivity.this, DownloadNowActivity.class));
                finish();

                break;
            case R.id.tv_deleteall:

                // Only null is refused here. An empty list still opens the confirmation dialog.
                if (mList != null) {


                    new AlertDialog(DownLoadActivity.this)
                            .builder()
                            .setMsg("确定删除全部歌曲吗？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    new AsyncTask<Void, Void, Void>() {

                                        @Override
                                        protected Void doInBackground(Void... params) {


                                            // Each task is cancelled on the background thread. The
                                            // list is cleared only afterwards, in onPostExecute,
                                            // so this loop never runs over a list that is being
                                            // emptied.
                                            for (DownloadTask task : mList) {
                                                downloadManager.cancel(task);
                                            }

                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            mList.clear();

                                            myadapter.notifyDataSetChanged();

                                            tv_count.setText(mList.size() + "个");

                                        }
                                    }.execute();

                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();


                } else {
                    ToastUtils.ShowShort(getApplicationContext(), "没有已下载歌曲");
                }


                break;
            default:
                break;
        }


    }

    /**
     * Caches the row's child views, which are looked up once per inflated row and kept as the row
     * view's tag.
     */
    private class Holder {
        private TextView name;
        private TextView tv_content;
        private TextView delete;
        private CircularImage iv_img;

    }

    public class Myadapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read their data from mList by position, so getItem and getItemId carry no data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;

            SlideView slideView = null;


            // A new row is inflated and its views are cached. A recycled row takes its holder back
            // from the tag.
            if (convertView == null) {

                holder = new Holder();
                // The slide listener is attached on every bind, so a recycled row gets a
                // listener for the position it now shows.
                slideView = (SlideView) getLayoutInflater().inflate(R.layout.item_main_custom, null);

                holder.name = (TextView) slideView.findViewById(R.id.name);
                holder.delete = (TextView) slideView.findViewById(R.id.delete);
                holder.tv_content = (TextView) slideView.findViewById(R.id.tv_content);
                holder.iv_img = (CircularImage) slideView.findViewById(R.id.iv_img);


                convertView = slideView;

                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
                slideView = (SlideView) convertView;
            }


            if (slideView != null) {
                slideView.setOnSlideListener(new SlideView.OnSlideListener() {
                    @Override
                    public void onSlide(View view, int status) {

                        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                            mLastSlideViewWithStatusOn.shrink();
                        }
                        // status 2: the item has been slid open
                        if (status == 2) {
                            mLastSlideViewWithStatusOn = (SlideView) view;
                        }
                    }

                    @Override
                    public void OnClick() {


                        // position is the index the row had when it was bound. The click reads
                        // mList at that index when it fires.
                        DownloadTask mItem = mList.get(position);
                        LogUtils.logErro("kktest", mItem.toString());
                        ArrayList<MusicItem> list = new ArrayList<>();
                        MusicItem musicItem = new MusicItem();
                        // A file id that is not a plain decimal number makes parseLong throw
                        // NumberFormatException.
                        musicItem.id = Long.parseLong(mItem.getFileId());
                        musicItem.imageurl = mItem.getImageUrl();
                        musicItem.title = mItem.getFileName();
                        // The directory is joined to the name directly, so it must end with a
                        // separator. For example, "/music/" and "song" give "/music/song.mp3".
                        musicItem.filepath = mItem.getSaveDirPath() + mItem.getFileName() + ".mp3";
                        LogUtils.logErro("kktest", musicItem.filepath);
                        musicItem.filesize = mItem.getTotalSize();
                        musicItem.filetime = mItem.getTime();
                        list.add(musicItem);


                        // A tag of 0 opens MusicPlayActivity and any other tag opens
                        // AudioPlayActivity. Both receive a one-item list that starts at index 0.
                        if (mItem.getTag() == 0) {
                            Intent intent = new Intent(DownLoadActivity.this, MusicPlayActivity.class);
                            intent.putExtra("currentPosition", 0);
                            intent.putExtra("audioList", list);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(DownLoadActivity.this, AudioPlayActivity.class);
                            intent.putExtra("currentPosition", 0);
                            intent.putExtra("audioList", list);
                            startActivity(intent);

                        }


                    }
                });
            }


            String time =StringUtils.formatVideoDuration(mList.get(position).getTime()) ;
            double size =mList.get(position).getTotalSize();
            LogUtils.logErro("kktest", "time：" + mList.get(position).getTime() + "size：" + size);
            // Converts bytes to megabytes. 5,242,880 becomes 5.0, which formats as "5.0". The ".0"
            // pattern has no required integer digit, so 524,288 becomes 0.5 and formats as ".5".
            size = size / (1024 * 1024);
            DecimalFormat df = new DecimalFormat(".0");
            String s = df.format(size) + "M";

            holder.name.setText(mList.get(position).getFileName());

            holder.tv_content.setText("时长：" + time + "/ 大小：" + s);

            imageLoader.displayImage(mList.get(position).getImageUrl(), holder.iv_img, DisplayOptions.getOption());


            holder.delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    new AlertDialog(DownLoadActivity.this)
                            .builder()
                            .setMsg(getResources().getString(R.string.sure_to_delete_music))
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The task is cancelled by id at once. Removing it from mList
                                    // waits 200 ms on mHandler.
                                    downloadManager.cancel(mList.get(position).getId());


                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Removes the entry at the position this row was bound
                                            // to, then refreshes the list and the count.
                                            mList.remove(position);

                                            myadapter.notifyDataSetChanged();

                                            mLastSlideViewWithStatusOn.shrink();

                                            tv_count.setText(mList.size() + "个");


                                        }
                                    }, 200);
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

}
