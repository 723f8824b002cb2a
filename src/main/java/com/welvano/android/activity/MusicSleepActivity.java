/*
 * Lists sleep music in pages of 20 from the "music/index" endpoint and opens the music player on a
 * tapped track, while an animated button resumes a player from saved or in-memory playback state.
 * loadData serves both the first page (querytype 0) and later pages (querytype 1) requested by the
 * load-more list through loadMore. Each successful response appends to list and updates
 * iscontinue, which decides whether loadMore fetches again. onCreate also restores a saved
 * playlist from preferences when isFirst is set, and startAnim and stopAnim, overridden from
 * BasePlayActivity, drive the button's frame animation.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import com.welvano.android.adapter.MusicSleepAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.MusicPlayActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.base.BasePlayActivity;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.bean.MusicSleepBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicSleepActivity extends BasePlayActivity implements LoadMoreListView.OnLoadMore {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_anim)
    ImageView iv_anim;
    @BindView(R.id.rl_anim)
    RelativeLayout rl_anim;
    @BindView(R.id.lv_music)
    LoadMoreListView lv_music;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    private LinearLayout dialog;
    //判断上拉加载时是否还有数据
    private boolean iscontinue = true;
    private MusicSleepAdapter adapter;
    /**
     * Accumulates every page received; its last item supplies startid for the next page, and it is
     * passed whole to the player on a tap.
     */
    private ArrayList<MusicItem> list = new ArrayList<>();
    //下载数据的方式 0表示首次加载 1表示为加载更多数据
    private int querytype = 0;
    //存储listview的高度
    protected int viewHeight;
    //存储后台挂起播放数据 并解析
    private ArrayList<MusicItem> musiclist = new ArrayList<>();
    private int position;
    private AnimationDrawable animationDrawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_sleep);
        ButterKnife.bind(this);
        adapter = new MusicSleepAdapter(list);
        lv_music.setAdapter(adapter);
        lv_music.setLoadMoreListen(this);
        lv_music.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows backed by an item open the player; a position equal to or past
                // list.size() is ignored.
                if(position<list.size()){
                    Intent intent=new Intent(MusicSleepActivity.this,MusicPlayActivity.class);
                    intent.putExtra("currentPosition",position);
                    intent.putExtra("audioList",list);
                    startActivity(intent);
                }
            }
        });

        // The button's background must be an AnimationDrawable, since startAnim and stopAnim call
        // it.
        animationDrawable = (AnimationDrawable) iv_anim.getBackground();
        loadData();
        // The saved playlist and position are read only when isFirst is set; otherwise musiclist
        // stays empty and the button starts hidden.
        if(BaseApplication.isFirst){
            String audiolist= (String) SPUtils.getData(this,"audioList","");
            position= (int) SPUtils.getData(this,"audioPosition",0);
            if(!TextUtils.isEmpty(audiolist)){
                Gson gson=new Gson();
                musiclist= gson.fromJson(audiolist,new TypeToken<List<MusicItem>>() {}.getType());
            }
        }
        // The button shows only when both a saved audio id and a non-empty restored playlist
        // exist; a saved audioId of 0 hides it even with a saved list.
        long saveAudioId = (long) SPUtils.getData(this, "audioId", 0l);
        if (saveAudioId != 0&&musiclist.size()!=0) {
            rl_anim.setVisibility(View.VISIBLE);
        } else {
            rl_anim.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.iv_back, R.id.rl_anim}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_anim:
                Intent intent;
                // When isFirst is set, the saved audioTag picks the player: 0 opens
                // AudioPlayActivity, any other value including the default 3 opens
                // MusicPlayActivity, and the saved list and position go along. Otherwise the
                // in-memory audiotag picks the screen and only tag=1 is sent.
                if (BaseApplication.isFirst) {
                    //根据保存的标记决定打开哪个播放界面
                    int tag=(int) SPUtils.getData(this,"audioTag",3);
                    intent = new Intent(this, tag==0 ? AudioPlayActivity.class : MusicPlayActivity.class);
                    intent.putExtra("currentPosition", position);
                    intent.putExtra("audioList", musiclist);
                } else {
                    intent = new Intent(this, BaseApplication.audiotag == 0 ? AudioPlayActivity.class : MusicPlayActivity.class);
                    intent.putExtra("tag",1);
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void loadMore() {
        // From here on querytype stays 1, so every later loadData continues from the last item
        // instead of reloading the first page.
        querytype = 1;
        if (iscontinue) {
            lv_music.setText("正在努力加载中");
            loadData();
        } else {
            if (Utils.isFullScreen(lv_music,viewHeight)) {
                lv_music.finishLoad("已经到底了，别划了~");
            } else {
                lv_music.finishLoad("已经到底了，别划了~");
            }
        }
    }

    public void  loadData() {
        if (querytype == 1) {
            lv_music.onLoadComplete();
        }
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // Each page starts where the last one ended: page one sends startid 0, and each later page
        // sends the id of the last item held, e.g. after items with ids up to 87 the next request
        // sends startid 87 with querytype 1.
        params.put("querycount", "20");
        if (querytype == 0) {
            params.put("startid", "0");
        } else {
            params.put("startid", list.get(list.size() - 1).id + "");
        }
        params.put("querytype", querytype + "");
        // Signed last so the signature covers querycount, startid and querytype.
        params.put("sign", SignUtil.getFialSign(params));
        String url = UrlBuilder.getInstance().showUrl("music/index", params);
        LogUtils.logErro("=======url=====", url);
        GsonRequestPost<MusicSleepBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("music/index"), MusicSleepBean.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        // Only the first page shows the full progress overlay; later pages rely on the list's own
        // loading text.
        if (querytype == 0) {
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }
    private Response.Listener<MusicSleepBean> LoadDataListener() {
        return new Response.Listener<MusicSleepBean>() {
            @Override
            public void onResponse(MusicSleepBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // A null data or a non-zero code leaves list and iscontinue as they were.
                if (response.code == 0 && response.data != null) {
                    iscontinue = response.data.iscontinue;
                    // Pages are appended, not replaced, so the adapter holds every item fetched so
                    // far.
                    list.addAll(response.data.datalist);
                    adapter.setData(list);
                    lv_music.onLoadComplete();
                }
            }
        };
    }
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(MusicSleepActivity.this, R.string.network_failed);
            }
        };
    }

    @Override
    public void startAnim() {
        rl_anim.setVisibility(View.VISIBLE);
        animationDrawable.start();
    }

    @Override
    public void stopAnim() {
        // Stopping leaves the button visible with the animation paused, so playback can still be
        // resumed from it.
        rl_anim.setVisibility(View.VISIBLE);
        animationDrawable.stop();
    }
}
