/*
 * Shows a sticky-header list of daily audio items grouped by day, loads it page by page from the
 * dailypointlist endpoint, and lets the user play entries. loadData queues a signed POST. The
 * response listener appends the returned groups to totalList, and updateDataSource flattens them
 * into row and header lists that the adapter shares. The last group's dailyindex becomes the
 * startid for the next page. Scrolling to the bottom while idle switches querytype to 1 and asks
 * for that page, while isAllowed keeps requests from overlapping. Row taps open the player screen,
 * and the adapter's play callback starts AudioPlayService or posts "replay"/"unlock" over
 * EventBus; startPlay and stopPlay keep each row's playstatus in line with
 * BaseApplication.audioId.
 */
package com.welvano.android.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.NewDoctorOptionAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.AudioPlayService;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.base.BaseBroadReceiverActivity;
import com.welvano.android.bean.DoctorOptionDay;
import com.welvano.android.bean.DoctorOptionOtherBean;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.AudioPlayDialogUtils;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 每日医观点Activity(带StickyListHeaders)
 * 类名：NewDoctorOptionActivity
 */
public class NewDoctorOptionActivity extends BaseBroadReceiverActivity implements View.OnClickListener, AbsListView.OnScrollListener, NewDoctorOptionAdapter.DailyCallback {


    //ListView
    StickyListHeadersListView healthy_daily_view;
    //网络连接失败的提示布局
    LinearLayout no_net_layout;

    /**
     * Footer row from load_more_footer: hidden on the first request, shown while a further page
     * loads, and removed once the server returns an empty page.
     */
    View loadView;
    NewDoctorOptionAdapter adapter;
    Button btn_reload;//重新加载
    //请求成功后放置一整个一级列表全部内容的列表
    List<DoctorOptionOtherBean.DoctorOptionDayEntity> totalList = new ArrayList<>();
    //分组头部使用的一级列表
    List<DoctorOptionOtherBean.DoctorOptionDayEntity> healthydailyEntities = new ArrayList<>();
    //筛选出来的二级列表全部内容的列表（把二级列表一个条目作为一个单独的listview的一行展示）
    List<DoctorOptionDay> dataList = new ArrayList<>();//listview list

    /**
     * Passed to bindService; both of its callbacks are empty, so the binding gives this screen no
     * handle on the service.
     */
    private AudioServiceConnection connection;
    /**
     * Holds exactly one item each time it is used: cleared and refilled before being sent as the
     * "audioList" extra.
     */
    List<MusicItem> music_list = new ArrayList<>();

    /**
     * 0 means the first request with no startid; onScrollStateChanged sets it to 1, and nothing in
     * this class sets it back.
     */
    public int querytype = 0;
    /**
     * Holds the dailyindex of the last loaded group, sent as "startid" when querytype is not 0.
     */
    public String currentTime = "";
    /**
     * Limits the progress overlay to requests made before the first response with code 0.
     */
    public boolean isFirstLoad = true;


    /**
     * Filled by onScroll; when the two are equal the last row, which is the footer while it is
     * attached, is on screen. Example: first visible 3, visible count 5, total 8 gives 8 == 8.
     */
    private int lastVisibleIndex, totalItem;
    /**
     * Cleared when a page comes back empty; after that, scrolling no longer loads and onScroll
     * keeps the footer removed.
     */
    private boolean hasFoot = true;
    public int index = 0;
    /**
     * Lets startPlay re-mark rows once; it is reset by a successful page, by onResume and by
     * stopPlay.
     */
    Boolean isPlaying = false;
    /**
     * Index in dataList of the row treated as playing, or -1 when none has been chosen.
     */
    public int isplayingPos = -1;
    private LinearLayout dialog;
    RelativeLayout rl_layout;
    /**
     * Cleared when a request is queued and set again on any response or error, so a nonzero code
     * still allows further loads.
     */
    boolean isAllowed=true;//控制加载

    //底部加载更多的图标
    ImageView progress_bar;
    Dialog waitDialog;

    /**
     * initView must run before loadData, because loadData touches loadView, no_net_layout and the
     * list view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_daily);
        initView();
        initListener();
        loadData();
        connection = new AudioServiceConnection();

    }

    private void initView() {
        healthy_daily_view = (StickyListHeadersListView) findViewById(R.id.lv_health_daily);
        healthy_daily_view.setOnScrollListener(this);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(this);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);

        ((TextView) findViewById(R.id.tv_title)).setText("每日医观点");

        //Listview的底部提示加载，调用adapter需要调用addFooterView
        loadView = LayoutInflater.from(this).inflate(R.layout.load_more_footer, null);
        progress_bar = (ImageView) loadView.findViewById(R.id.iv_load_more_img);

        findViewById(R.id.ll_back).setOnClickListener(this);

        // The adapter gets the same list objects that updateDataSource clears and refills, so
        // setData is passed these same instances again.
        adapter = new NewDoctorOptionAdapter(dataList, this, healthydailyEntities);
        adapter.setCallbacklistener(this);
        // The footer counts in totalItemCount, which is what lets onScroll's index comparison
        // detect the bottom.
        healthy_daily_view.addFooterView(loadView);
        healthy_daily_view.setAdapter(adapter);
    }

    private void initListener() {
        healthy_daily_view.setDrawingListUnderStickyHeader(true);
        healthy_daily_view.setAreHeadersSticky(true);
        healthy_daily_view.setOnScrollListener(this);
        healthy_daily_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions at or past dataList.size() belong to the footer, so they are ignored.
                if (position >= dataList.size()) {
                    return;
                }
                MobclickAgent.onEvent(NewDoctorOptionActivity.this, "healthdailylist_articleclick");
                isplayingPos = position;
                music_list.clear();
                DoctorOptionDay option = dataList.get(position);
                MusicItem music = new MusicItem();
                music.id = option.id;
                music.title = option.title;
                music.mpheadimageurl = option.mpheadimageurl;
                music.mpid = option.mpid;
                music.filepath = option.filepath;
                music.mpname = option.mpname;
                music_list.add(music);
                // The player screen always receives a one-item list starting at position 0.
                Intent intent = new Intent(NewDoctorOptionActivity.this, AudioPlayActivity.class);
                intent.putExtra("currentPosition", 0);
                intent.putExtra("audioList", (Serializable) music_list);
                startActivity(intent);
            }
        });
    }


    /**
     * Without a network, an empty list is swapped for the no-network layout with its reload
     * button, and a filled list only gets a toast. With a network, a request is queued only if
     * none is pending.
     */
    public void loadData() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            if (dataList.size() == 0) {
                no_net_layout.setVisibility(View.VISIBLE);
                healthy_daily_view.setVisibility(View.GONE);
            } else {
                ToastUtils.ShowShort(this, R.string.network_failed);
            }
        } else {
            if (isAllowed) {
                isAllowed = false;
                Map<String, String> params = new HashMap<>();
                params.putAll(UrlBuilder.getInstance().getDefaultParams());
                if (BaseApplication.getInstance().isLogin()) {
                    params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                }
                // A first page omits startid and hides the footer; a later page continues from the
                // last loaded group.
                if (querytype != 0) {
                    params.put("startid", currentTime);//启始的分组id
                } else {
                    loadView.setVisibility(View.GONE);
                }
                params.put("querytype", querytype + "");//数据请求方向，0：首次加载，1：向下取
                params.putAll(UrlBuilder.getInstance().getDefaultParams());
                // The sign is computed over every parameter put before it, so it must stay the
                // last entry added.
                params.put("sign", SignUtil.getFialSign(params));
                // This URL is only logged; the request itself posts params to the makeRequest
                // address.
                String url = UrlBuilder.getInstance().showUrl("apiversion/dailypointlist", params);
                LogUtils.logErro("=======url=====", url);
                GsonRequestPost<DoctorOptionOtherBean> gsonRequest = new GsonRequestPost<DoctorOptionOtherBean>(
                        UrlBuilder.getInstance().makeRequest("apiversion/dailypointlist"),
                        DoctorOptionOtherBean.class, null,
                        LoadDataListener(),
                        DataErrorListener(), params);
                BaseApplication.AddRequestToQueue(gsonRequest);

                // Only the first load shows the overlay; later pages show the footer spinner
                // instead.
                if (isFirstLoad) {
                    dialog = ProgressDialogUtils.showDialog(this, rl_layout);
                }
            }
        }

    }


    /**
     * On code 0 with groups, appends and rebuilds the lists; on code 0 with none, shows a "no
     * more" toast and drops the footer. Any other code only closes the overlay and re-enables
     * loading.
     */
    @TargetApi(21)
    private Response.Listener<DoctorOptionOtherBean> LoadDataListener() {
        return new Response.Listener<DoctorOptionOtherBean>() {
            @Override
            public void onResponse(DoctorOptionOtherBean doctorOptionOtherBean) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                isAllowed = true;
                if (doctorOptionOtherBean.code == 0) {
                    isFirstLoad = false;

                    if (doctorOptionOtherBean.data.size() != 0) {
                        no_net_layout.setVisibility(View.GONE);
                        healthy_daily_view.setVisibility(View.VISIBLE);
                        //解析得到的第一层完整结构存为数组
                        for (DoctorOptionOtherBean.DoctorOptionDayEntity entity : doctorOptionOtherBean.data) {
                            // Groups are appended rather than replaced, so totalList holds every
                            // page loaded so far.
                            totalList.add(entity);
                        }
                        // Rebuilds both lists from all of totalList, not just from the new page.
                        updateDataSource();
                        adapter.setData(dataList, healthydailyEntities);
                        if (querytype == 1) {
                            loadView.setVisibility(View.GONE);
                            progress_bar.clearAnimation();
                        }
                    } else {
                        ToastUtils.ShowShort(NewDoctorOptionActivity.this, "没有更多啦");
                        healthy_daily_view.removeFooterView(loadView);

                        hasFoot = false;
                    }
                    // Lets the next startPlay call re-mark the playing row among the rebuilt rows.
                    isPlaying = false;
                }

            }
        };
    }


    /**
     * Re-enables loading so a later scroll or reload can retry, and leaves the loaded rows
     * untouched.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                isAllowed = true;
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(NewDoctorOptionActivity.this, R.string.network_failed);
            }
        };
    }

    /**
     * Requires totalList to be non-empty; the response listener calls it only after appending
     * groups. Example: groups A with 2 items and B with 3 give headers [A, B] and 5 rows with
     * categoryPosition 0,0,1,1,1, and currentTime becomes B's dailyindex.
     */
    public void updateDataSource() {
        healthydailyEntities.clear();
        dataList.clear();
        int i = 0;
        for (DoctorOptionOtherBean.DoctorOptionDayEntity entity : totalList) {
            healthydailyEntities.add(entity);
            for (DoctorOptionDay day : entity.list) {
                day.categoryPosition = i;
                dataList.add(day);
            }
            i++;
        }
        //把最后一组的index取出来
        currentTime = totalList.get(totalList.size() - 1).dailyindex;
    }


    /**
     * The next page loads only when the list stops scrolling at the bottom with a network present
     * and the footer still in use.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        //对比最后一个可见条目的index是不是等于列表项的总数，如果是的话就表示拉到底部了
        if (scrollState == SCROLL_STATE_IDLE && lastVisibleIndex == totalItem && CheckNetUtils.getAPNType(this) != -1) {
            if (hasFoot) {
                querytype = 1;
                loadView.setVisibility(View.VISIBLE);
                loadData();
            }
        }
    }

    /**
     * Runs on every scroll frame, so a footer marked as finished is removed here as well.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        totalItem = totalItemCount;
        if (hasFoot == false) {
            healthy_daily_view.removeFooterView(loadView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_reload:
                loadData();
                break;
        }
    }




    /**
     * Fast double taps are dropped. Tapping another row acts only if that row is stopped: it marks
     * the row, clears the previous one and starts the service with that item. Example: row 2
     * playing, tap row 5, then row 5 is 1, row 2 is 0 and isplayingPos is 5. Tapping the current
     * row toggles it and posts "replay" or "unlock".
     */
    @Override
    public void dailyPlayOrPause(int position) {
        if (!Utils.isFastDoubleClick()) {
            DoctorOptionDay option = dataList.get(position);
            if (position != isplayingPos) {
                if (option.playstatus == 0) {
                    option.playstatus = 1;
                    if (isplayingPos != -1) {

                        dataList.get(isplayingPos).playstatus = 0;

                    }
                    adapter.setData(dataList,healthydailyEntities);
                    isplayingPos = position;
                    music_list.clear();
                    MusicItem music = new MusicItem();
                    music.id = option.id;
                    music.title = option.title;
                    music.mpheadimageurl = option.mpheadimageurl;
                    music.mpid = option.mpid;
                    music.filepath = option.filepath;
                    music.mpname = option.mpname;
                    music_list.add(music);
                    initService(0);
                    AudioPlayDialogUtils.showWindowsDialog(this);
                }
            } else {
                if (option.playstatus == 0) {
                    option.playstatus = 1;
                    EventBus.getDefault().post("replay");
                } else {
                    option.playstatus = 0;
                    EventBus.getDefault().post("unlock");
                }
                adapter.setData(dataList,healthydailyEntities);
            }
        }
    }



    /**
     * startService delivers the intent with the one-item list, and bindService with
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    public void initService(int current) {
        Intent intent = new Intent(this, AudioPlayService.class);
        intent.putExtra("currentPosition", current);
        intent.putExtra("audioList", (Serializable) music_list);
        // 绑定服务
        bindService(intent, connection, BIND_AUTO_CREATE);
        // 启动服务
        startService(intent);
    }

    /**
     * Adapter callback that closes the floating dialog shown by dailyPlayOrPause.
     */
    @Override
    public void initMusicItem() {
        AudioPlayDialogUtils.dismissWindowsDialog(this);
    }



    /**
     * Exists only to satisfy bindService; it keeps no reference to the service.
     */
    private class AudioServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }


    /**
     * 1.在播放列表更新的时候,改变下列表的播放状态
     */

    @Override
    public void startPlay() {
        // Runs its loop at most once until isPlaying is reset. Every row whose id equals
        // BaseApplication.audioId is set to 1 and becomes isplayingPos; all others are set to 0.
        if (!isPlaying) {
            int listSize=dataList.size();
            for(int i=0;i<listSize;i++) {
                if (BaseApplication.audioId == dataList.get(i).id) {
                    dataList.get(i).playstatus = 1;
                    isplayingPos = i;

                } else {
                    dataList.get(i).playstatus = 0;
                }
            }
            adapter.setData(dataList,healthydailyEntities);
            isPlaying = true;
        }
    }

    /**
     * Coming back from the player screen re-enables startPlay so the row marks follow the current
     * audio.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPlaying=false;
    }

    /**
     * Clears only the rows matching BaseApplication.audioId and leaves isplayingPos as it was.
     */
    @Override
    public void stopPlay() {
        int listSize=dataList.size();
        for(int i=0;i<listSize;i++) {
            if (BaseApplication.audioId == dataList.get(i).id) {
                dataList.get(i).playstatus = 0;
                adapter.setData(dataList,healthydailyEntities);
            }
        }
        isPlaying = false;

    }
}
