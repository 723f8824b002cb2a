/*
 * Shows the completed downloads in a list and lets the user play or delete them. reloadAdapter
 * reads the completed tasks from DownloadManager on a background AsyncTask, then swaps them into
 * mList and refreshes the adapter and the "N个" count label on the UI thread. Myadapter builds each
 * row from mList by position; a row's slide-view click turns its task into a one-item MusicItem
 * list and opens a player. Per-row delete and delete-all both confirm through AlertDialog, call
 * downloadManager.cancel, then shrink mList and the count. downloadManager is assigned only inside
 * reloadAdapter's background step, so deleting relies on that load having run first.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 已下载Fragment
 */
public class MediaDownloadFragment extends Fragment implements View.OnClickListener {
    /**
     * The row that is currently slid open, if any. It is collapsed when another row opens and
     * again after a row is deleted.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private TextView tv_empty_view, tv_count;
    private RelativeLayout rl_layout;
    private Handler mHandler;
    /**
     * Holds the rows the adapter shows. It starts empty in initView, is replaced by the loaded
     * result (which may be null), and deletes remove entries from it.
     */
    private List<DownloadTask> mList;
    private ListView listView;
    private Myadapter myadapter;
    private Context mContext;
    /**
     * Set only in reloadAdapter's background step. The delete handlers read it without a null
     * check.
     */
    DownloadManager downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so mContext is already set when initView uses it for
        // the handler, toasts and dialogs.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mediadownload, null);
        initView(view);
        return view;
    }

    private void initView(View inflate) {
        // An empty list here keeps getCount at 0 until the background load replaces it.
        mList = new ArrayList<>();
        // This handler later runs the delayed list update after a single-row delete.
        mHandler = HandlerUtil.getInstance(mContext);
        tv_empty_view = (TextView) inflate.findViewById(R.id.tv_empty_view);
        rl_layout = (RelativeLayout) inflate.findViewById(R.id.rl_layout_top);
        listView = (ListView) inflate.findViewById(R.id.listView);
        tv_count = (TextView) inflate.findViewById(R.id.tv_count);

        inflate.findViewById(R.id.tv_deleteall).setOnClickListener(this);
        myadapter = new Myadapter();
        listView.setAdapter(myadapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // A plain item click only shows a toast. Playback and delete are driven by the
                // SlideView listener and the delete button that getView binds.
                ToastUtils.showCenter(mContext, "~~~~~~~~");
            }
        });
        // Starts the first load as soon as the views are bound.
        reloadAdapter();
    }


    /**
     * Public, so it can be called again to refresh the list. Each call starts a new AsyncTask and
     * replaces mList with that task's result.
     */
    public void reloadAdapter() {
        new AsyncTask<Void, Void, Void>() {
            private List<DownloadTask> loaded;

            @Override
            protected Void doInBackground(Void... params) {

                downloadManager = DownloadManager.getInstance(mContext);
                // The cast assumes the manager returns an ArrayList. The result is loaded on the
                // worker thread and only handed to mList in onPostExecute, right before
                // notifyDataSetChanged.
                loaded = (ArrayList<DownloadTask>) downloadManager.loadDownloadCompletedTaskFromDB();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // mList is only reassigned here on the UI thread, so the adapter never sees a
                // half-loaded list.
                mList = loaded;
                myadapter.notifyDataSetChanged();

                // A null result shows "0个", hides the header and the list, and shows the empty
                // view. A non-null result, even an empty one, only updates the count text.
                if (mList == null) {
                    tv_count.setText("0个");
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
            case R.id.tv_deleteall:
                // The confirm dialog appears only when a load has produced a list. If the load
                // returned null, a toast says there are no downloaded songs.
                if (mList != null) {
                    new AlertDialog(mContext).builder()
                            .setMsg("确定删除全部歌曲吗？").setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected Void doInBackground(Void... params) {

                                            // Each task is cancelled one by one on the worker
                                            // thread. mList itself is cleared only afterwards, in
                                            // onPostExecute.
                                            Iterator<DownloadTask> iterator = mList.iterator();
                                            while (iterator.hasNext()) {
                                                DownloadTask task = iterator.next();
                                                downloadManager.cancel(task);
                                            }
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void v) {
                                            // After clearing, the count label always reads "0个".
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
                    ToastUtils.ShowShort(mContext, "没有已下载歌曲");
                }
                break;
            default:
                break;
        }
    }


    /**
     * An inner class, so it reads the fragment's mList directly. If mList is reassigned, the
     * adapter picks it up on the next notifyDataSetChanged.
     */
    public class Myadapter extends BaseAdapter {


        @Override
        public int getCount() {
            // A null mList, for example after a load that returned null, shows zero rows instead
            // of throwing.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads rows straight from mList by position, so getItem and getItemId are not
            // used for data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder mHolder;
            SlideView slideView = null;
            // A new row inflates the SlideView layout once and keeps its child views in a Holder
            // stored as the tag. A recycled row gets the Holder back from the tag.
            if (convertView == null) {
                mHolder = new Holder();
                slideView = (SlideView) getActivity().getLayoutInflater().inflate(R.layout.item_main_custom, null);
                mHolder.name = (TextView) slideView.findViewById(R.id.name);
                mHolder.delete = (TextView) slideView.findViewById(R.id.delete);
                mHolder.tv_content = (TextView) slideView.findViewById(R.id.tv_content);
                mHolder.iv_img = (CircularImage) slideView.findViewById(R.id.iv_img);
                convertView = slideView;
                convertView.setTag(mHolder);
            } else {
                mHolder = (Holder) convertView.getTag();
                slideView = (SlideView) convertView;
            }

            // slideView is the row view, whether just inflated or recycled. The slide listener is
            // bound again on every call, so it reads mList at the current position.
            if (slideView != null) {
                slideView.setOnSlideListener(new SlideView.OnSlideListener() {
                    @Override
                    public void onSlide(View view, int status) {
                        // Opening a different row first collapses the one that was open, so at
                        // most one row stays slid open.
                        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
                            mLastSlideViewWithStatusOn.shrink();
                        }

                        // 2: slid open
                        if (status == 2) {
                            mLastSlideViewWithStatusOn = (SlideView) view;
                        }
                    }

                    @Override
                    public void OnClick() {
                        // position is the value captured when this row was bound, and it indexes
                        // mList at click time.
                        DownloadTask mItem = mList.get(position);
                        LogUtils.logErro("kktest", mItem.toString());
                        ArrayList<MusicItem> list = new ArrayList<MusicItem>();
                        MusicItem musicItem = new MusicItem();
                        // fileId must parse as a long. A non-numeric id throws
                        // NumberFormatException before any player starts.
                        musicItem.id = Long.parseLong(mItem.getFileId());
                        musicItem.imageurl = mItem.getImageUrl();
                        musicItem.title = mItem.getFileName();
                        // No separator is inserted. For example, a directory "/music/" and a name
                        // "song" give "/music/song.mp3", so the saved directory path must end with
                        // a separator.
                        musicItem.filepath = mItem.getSaveDirPath() + mItem.getFileName() + ".mp3";
                        LogUtils.logErro("kktest", musicItem.filepath);
                        musicItem.filesize = mItem.getTotalSize();
                        musicItem.filetime = mItem.getTime();
                        list.add(musicItem);

                        // Tag 0 opens MusicPlayActivity. Any other tag opens AudioPlayActivity.
                        // Both receive the same one-item list with start index 0.
                        if (mItem.getTag() == 0) {
                            //音乐
                            Intent intent = new Intent(mContext, MusicPlayActivity.class);
                            intent.putExtra("currentPosition", 0);
                            intent.putExtra("audioList", list);
                            startActivity(intent);
                        } else {
                            //有声
                            Intent intent = new Intent(mContext, AudioPlayActivity.class);
                            intent.putExtra("currentPosition", 0);
                            intent.putExtra("audioList", list);
                            startActivity(intent);

                        }
                    }
                });
            }


            String time = StringUtils.formatVideoDuration(mList.get(position).getTime());

            double siez = mList.get(position).getTotalSize();

            LogUtils.logErro("kktest", "time：" + mList.get(position).getTime() + "size：" + siez);

            // Converts bytes to MiB. For example, 5,242,880 bytes / 1,048,576 gives 5.0.
            double size = siez / 1048576;// 1024*1024=1048576
            // The pattern ".0" keeps one decimal and has no required integer digit. So 5.0 formats
            // as "5.0M", and 524,288 bytes (0.5) formats as ".5M".
            DecimalFormat df = new DecimalFormat(".0");
            String filesize = df.format(size) + "M";
            mHolder.name.setText(mList.get(position).getFileName());
            mHolder.tv_content.setText("时长：" + time + "/ 大小：" + filesize);
            ImageLoader.getInstance().displayImage(mList.get(position).getImageUrl(), mHolder.iv_img, DisplayOptions.getOption());
            // The listener is set again on every bind, so a recycled row's button always acts on
            // its current position.
            mHolder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog(mContext).builder()
                            .setMsg(getResources().getString(R.string.sure_to_delete_music)).setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The task is cancelled by its id right away. The matching
                                    // list entry is removed only when the delayed runnable runs.
                                    downloadManager.cancel(mList.get(position).getId());
                                    // After 200 ms the handler removes the entry at the captured
                                    // position, refreshes the list, collapses the open row and
                                    // rewrites the count.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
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

    /**
     * Caches the four child views of a row so that recycled rows skip the findViewById lookups.
     */
    private class Holder {
        TextView name;
        TextView tv_content;
        CircularImage iv_img;
        TextView delete;
    }


}
