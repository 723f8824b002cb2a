/*
 * Shows a paged list of audio items fetched from the "voice/index" endpoint, marks each item with
 * its local download status, and lets the user play an item, download it, or reopen the last
 * played audio. onCreate starts a background read of completed downloads into mList, then requests
 * the first page; each response runs its items through checkIsDownload against mList before
 * appending them to the shared list the adapter shows. Reaching the end of the list calls
 * loadMore, which switches querytype to 1 and requests the next page from the last item's
 * sortindex until the server clears iscontinue. Later changes in download state arrive as EventBus
 * strings and are matched to items by id.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvano.android.R;
import com.welvano.android.adapter.QualityMedicalAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.MusicPlayActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.base.BasePlayActivity;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.bean.QualityMedicalBean;
import com.welvano.android.download.bean.GeDanGeInfo;
import com.welvano.android.download.dialog.LoadAllDownInfos;
import com.welvano.android.download.downmusic.DownloadManager;
import com.welvano.android.download.downmusic.DownloadTask;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 优质音频
 */
public class QualityMedicalActivity extends BasePlayActivity implements QualityMedicalAdapter.DownLoaderListener, LoadMoreListView.OnLoadMore {
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.iv_anim)
    ImageView iv_anim;
    @BindView(R.id.rl_anim)
    RelativeLayout rl_anim;
    @BindView(R.id.lv_medical)
    LoadMoreListView lv_medical;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    /**
     * Progress view from showDialog for the first page; both response callbacks close it.
     */
    private LinearLayout dialog;
    /**
     * Backing list for the adapter and the item-click intent; pages are appended in server order,
     * and the request reads its last element for the next startid.
     */
    private ArrayList<MusicItem> list = new ArrayList<>();
    private QualityMedicalAdapter adapter;
    DownloadManager downloadManager;
    /**
     * Completed download tasks read in the background; it stays null until that read finishes, and
     * checkIsDownload then marks every item as not downloaded.
     */
    private List<DownloadTask> mList;

    private AnimationDrawable animationDrawable;
    protected int viewHeight;
    /**
     * 0 while the first page is requested, 1 once loadMore has run; it never goes back to 0, and
     * it decides the startid, the progress view and whether the list footer is completed.
     */
    private int querytype = 0;
    /**
     * Copied from each response; when false, loadMore sends no request and only finishes the
     * footer.
     */
    private boolean iscontinue = true;
    /**
     * Position and list restored from preferences on first launch; they are what the floating play
     * button hands to the player.
     */
    private int position;
    private ArrayList<MusicItem> musiclist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_medical);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives download
        // events only while this activity exists.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        // The background read runs alongside the first page request below, so its result may or
        // may not be ready when that page arrives.
        getAllMusicForLocal();


        // The adapter gets the same list instance that responses append to, and setData is called
        // with it again after each page.
        adapter = new QualityMedicalAdapter(list);
        adapter.setListener(this);
        lv_medical.setAdapter(adapter);

        // The frames come from the image's background, so the layout must set an AnimationDrawable
        // there or this cast throws ClassCastException.
        animationDrawable = (AnimationDrawable) iv_anim.getBackground();
        httpQualityMedicalList();
        //设置监听
        lv_medical.setLoadMoreListen(this);
        //设置点击事件
        lv_medical.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the data size are ignored, so a row that is not an item
                // cannot index past the list.
                if (position < list.size()) {
                    Intent intent = new Intent(QualityMedicalActivity.this, AudioPlayActivity.class);
                    intent.putExtra("currentPosition", position);
                    // The whole list and the tapped index go to the player, so it can move between
                    // items without another request.
                    intent.putExtra("audioList", list);
                    startActivity(intent);
                }
            }
        });
/**
 * 判断当前的播放状态，根据播放状态平台播放动画
 */
        if (BaseApplication.isFirst) {
            // This local String shadows the list field inside this block; an empty value leaves
            // musiclist empty.
            String list = (String) SPUtils.getData(this, "audioList", "");
            position = (int) SPUtils.getData(this, "audioPosition", 0);
            if (!TextUtils.isEmpty(list)) {
                Gson gson = new Gson();
                musiclist = gson.fromJson(list, new TypeToken<List<MusicItem>>() {
                }.getType());
            }
        }
        // The floating play button shows only when a saved audioId is non-zero and a restored list
        // exists; since musiclist is filled only when isFirst is set, it starts hidden otherwise.
        if ((long) SPUtils.getData(this, "audioId", 0L) == 0 || musiclist.size() == 0) {
            rl_anim.setVisibility(View.GONE);
        } else {

            rl_anim.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_anim})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_anim:
                Intent intent;
                // When isFirst is set, the saved audioTag picks the player (0 opens
                // AudioPlayActivity, anything else, including the default 3, opens
                // MusicPlayActivity) and the restored list and position are passed; otherwise
                // BaseApplication.audiotag picks it and only tag 1 is passed.
                if(BaseApplication.isFirst) {
                    intent = new Intent(QualityMedicalActivity.this, (int)SPUtils.getData(this,"audioTag",3) == 0 ? AudioPlayActivity.class : MusicPlayActivity.class);
                    intent.putExtra("currentPosition", position);
                    intent.putExtra("audioList", musiclist);
                }else{
                    intent = new Intent(QualityMedicalActivity.this, BaseApplication.audiotag == 0 ? AudioPlayActivity.class : MusicPlayActivity.class);
                    intent.putExtra("tag",1);
                }
                startActivity(intent);
                break;
        }
    }


    /**
     * 查询本地数据库
     */
    public void getAllMusicForLocal() {

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                downloadManager = DownloadManager.getInstance(QualityMedicalActivity.this);
                mList = downloadManager
                        .loadDownloadCompletedTaskFromDB();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
            }

        }.execute();

    }


    /*
* 请求优质音频列表的接口
* */
    private void httpQualityMedicalList() {
        Map<String, String> params = new HashMap<>();
        // Default params first, then the token when logged in, then paging fields; sign is
        // computed from the map as filled at that point, so anything put after it would not be
        // covered.
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("querycount", "10");
        // The first page, or any request while the list is empty, starts at "0"; later pages
        // continue from the last loaded item, e.g. a last sortindex of "57" sends startid=57 with
        // querycount 10.
        if (querytype == 0 || list.isEmpty()) {
            params.put("startid", "0");
        } else {
            params.put("startid", list.get(list.size() - 1).sortindex);
        }
        params.put("querytype", querytype + "");
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("voice/index", params);
        // Logs the full URL with its parameters; the request itself posts the params to the same
        // path.
        LogUtils.logErro(TAG, url);
        GsonRequestPost<QualityMedicalBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("voice/index"), QualityMedicalBean.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // Only the first page shows the progress view; later pages rely on the list footer.
        if (querytype == 0) {
            dialog = showDialog(rl_layout);
        }
    }

    private Response.Listener<QualityMedicalBean> LoadDataListener() {
        return new Response.Listener<QualityMedicalBean>() {
            @Override
            public void onResponse(QualityMedicalBean response) {
                // Runs for every outcome, followed by completing the footer on a load-more page,
                // so neither indicator stays up after an error code.
                closeDialog(dialog, rl_layout);
                if (querytype == 1) {
                    lv_medical.onLoadComplete();
                }
                if (response.code == 0) {
                    if (response.data != null) {
                        QualityMedicalBean.DataBean data = response.data;
                        // Read before the items are appended; loadMore uses it to decide whether
                        // another page exists.
                        iscontinue = data.list.iscontinue;
                        // Top entries are appended whenever a response carries them, ahead of that
                        // page's regular entries.
                        if (data.top != null && data.top.size() > 0) {
                            // 优质音频置顶数据判断是否已经下载，将状态赋值给datalist（是否已经下载的状态）
                            list.addAll(checkIsDownload(data.top));
                        }
                        list.addAll(checkIsDownload(data.list.datalist));
                        adapter.setData(list);
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    // Either of the two codes above opens the login prompt instead of showing the
                    // message.
                    ShowLoginUtils.showLogin(QualityMedicalActivity.this,2);
                } else {
                    showToast(response.message);
                }
            }
        };
    }



    /**
     * 将获取到的列表中是否下载赋值给datalist
     * @param list
     * @return
     */
    private ArrayList<MusicItem> checkIsDownload(ArrayList<MusicItem> list) {
        // Sets downloadstatus on each item in place and returns the same list: an item whose id
        // equals a task's file id gets that task's status, others get -2. With an empty mList the
        // inner loop never runs and items keep the status they arrived with; a file id that is not
        // a number makes Long.parseLong throw NumberFormatException.
        if (mList != null) {
            for (int i = 0; i < list.size(); i++) {
                long id1 = list.get(i).id;
                for (int j = 0; j < mList.size(); j++) {
                    long id2 = Long.parseLong(mList.get(j).getFileId());

                    // A match stops the inner loop after earlier mismatches wrote -2; e.g. item id
                    // 5 against tasks with file ids 3 and 5 gets -2, then task 5's status.
                    if (id1 == id2) {
                        list.get(i).downloadstatus = mList.get(j).getDownloadStatus();
                        break;
                    }else {
                        list.get(i).downloadstatus = -2;
                    }
                }
            }
        }else {
            // Without the download list every item is treated as not downloaded.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).downloadstatus = -2;
            }
        }
        return list;
    }


    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same cleanup as the success path, then a generic network failure toast.
                closeDialog(dialog, rl_layout);
                if (querytype == 1) {
                    lv_medical.onLoadComplete();
                }
                showToast(getString(R.string.network_failed));
            }
        };
    }

    /**
     * 点击下载
     * @param position
     */
    @Override
    public void download(int position) {
        // Downloading requires a login; otherwise the login screen opens.
        if (!(BaseApplication.getInstance().isLogin())) {
            ShowLoginUtils.goLogin(QualityMedicalActivity.this);
        } else {
            MusicItem musicItem = list.get(position);
            // Completed items get an already-downloaded toast, the in-progress, init, waiting,
            // preparing and error statuses get an in-progress toast, and only other values, such
            // as -2 from checkIsDownload, start a download.
            if (musicItem.downloadstatus==DownloadTask.DOWNLOAD_STATUS_COMPLETED) {
                ToastUtils.showCenter(getApplicationContext(), "已经下载过了");
            }else if (musicItem.downloadstatus == DownloadTask.DOWNLOAD_STATUS_DOWNLOADING
                    || musicItem.downloadstatus == DownloadTask.DOWNLOAD_STATUS_INIT
                    || musicItem.downloadstatus == DownloadTask.DOWNLOAD_STATUS_ERROR
                    || musicItem.downloadstatus == DownloadTask.DOWNLOAD_STATUS_WAIT
                    || musicItem.downloadstatus == DownloadTask.DOWNLOAD_STATUS_PREPARE) {
                ToastUtils.showCenter(getApplicationContext(), "正在下载中");
            } else {
                downLoadMusic(musicItem);
            }
        }
    }


    /**
     * 开始下载
     * @param musicItem
     */
    private void downLoadMusic(MusicItem musicItem) {
        // A one-item list handed to LoadAllDownInfos and started with execute.
        ArrayList<GeDanGeInfo> mList = new ArrayList<>();
        if(musicItem.imageurl == null) {
            musicItem.imageurl = "nopic";
        }
        // The id is passed as a string, and filetime is multiplied by the long 1000L so the
        // product is computed in long arithmetic rather than int.
        mList.add(new GeDanGeInfo(musicItem.title, musicItem.id + "", musicItem.filesize, musicItem.filepath, musicItem.mpheadimageurl, musicItem.filetime * 1000L, 1));
        LoadAllDownInfos mDownloadTask = new LoadAllDownInfos(this, mList);
        mDownloadTask.execute();
    }

    @Override
    public void startAnim() {
        // Both animation callbacks make the floating button visible; they differ only in starting
        // or stopping the frames.
        rl_anim.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    @Override
    public void stopAnim() {
        rl_anim.setVisibility(View.VISIBLE);
        animationDrawable.stop();
    }

    /**
     * 下载开始或完成时更新对应条目的下载状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

        // Events are a prefix plus the item id: "downloadComplete42" marks item 42 completed and
        // refreshes the list, while "startdown42" sets it to prepare without a refresh, so that
        // change shows on the next redraw. Every item is checked, so duplicate ids all update.
        for (int i = 0; i < list.size(); i++) {
            if (event.equals("downloadComplete" + list.get(i).id)) {
                list.get(i).downloadstatus = DownloadTask.DOWNLOAD_STATUS_COMPLETED;
                adapter.notifyDataSetChanged();
            }
            if (event.equals("startdown" + list.get(i).id)) {
                list.get(i).downloadstatus = DownloadTask.DOWNLOAD_STATUS_PREPARE;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus keeps no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 上拉刷新
     */
    @Override
    public void loadMore() {
        // Set before the check, so every later request pages from the last item.
        querytype = 1;
        // With no more pages, the end-of-list text is shown only when Utils.isFullScreen reports
        // that the list fills the view; otherwise the footer finishes with empty text.
        if (iscontinue) {
            lv_medical.setText("正在努力加载中");
            httpQualityMedicalList();
        } else {
            //判断是否全屏
            if (Utils.isFullScreen(lv_medical, viewHeight)) {
                lv_medical.finishLoad("已经到底了，别划了~");
            } else {
                lv_medical.finishLoad("");
            }
        }
    }
}
