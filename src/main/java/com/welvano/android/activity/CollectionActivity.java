/*
 * Shows the signed-in user's favourites list, first from rows cached in the local database and
 * then from the server. onCreate builds the views and fills the adapter from the cache. Every
 * onResume asks the server for the first page, and reaching the end of the list asks for the next
 * page, keyed by the last item's id. Each successful list response replaces the user's cached rows
 * and merges its page into mCollectionList according to querytype. A long press confirms, then
 * sends a cancel request whose listener reads positionItem, so that field must be set before the
 * request goes out.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.CollectionListAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.audio.MusicPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.CollectionBean;
import com.welvano.android.db.DBCollection;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.listener.OnListItemLongClickListener;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.ViewUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends BaseActivity implements View.OnClickListener, OnListItemLongClickListener, LoadMoreListView.OnLoadMore {

    private LoadMoreListView lv_collection;//列表
    private CollectionListAdapter mAdapter;

    private List<DBCollection> mCollectionList;
    private TextView refresh_Textview;
    private TextView refresh_Textview_buttom;
    /**
     * Index of the row whose cancel request is in flight; set in longClick and read by
     * delCollectionListener, because the response callback gets no position of its own.
     */
    private int positionItem;
    private Context mContext;

    /**
     * Loading view returned by ProgressDialogUtils.showDialog; each request start overwrites it,
     * and every listener closes whichever one is current.
     */
    private LinearLayout dialog;
    LinearLayout no_net_layout;

    RelativeLayout ll_layout;
    private RelativeLayout rl_layout;

    /**
     * Sent to the server as is, and also chooses how a returned page merges into mCollectionList;
     * it keeps its last value, so each caller sets it before calling loadData.
     */
    private int querytype = 0;// 0刷新,1加载更多，2，拉去更新
    /**
     * Page size sent with every list request.
     */
    private int querycount = 20;
    /**
     * Server's flag for whether more pages exist; starts true in initView and gates loadMore.
     */
    private boolean iscontinue;
    private TextView tv_message_info;
    ImageView iv_imageview;
    Button btn_reload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        // initView must run before loadLocalData, because loadLocalData calls mAdapter.setData and
        // mAdapter is created in initView.
        initView();
        loadLocalData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen resets to a full refresh from startid 0, so the server copy
        // replaces whatever the cache showed.
        querytype = 0;
        loadData(0);
    }

    // 加载本地数据
    private void loadLocalData() {
        // Reads only the current user's cached rows and replaces the empty list made in initView;
        // these rows stay on screen until a server response arrives.
        long userId = BaseApplication.getInstance().getUserId_2();
        List<DBCollection> execute = new Select().from(DBCollection.class).where("UserId=?", userId).execute();
        mCollectionList = execute;
        mAdapter.setData(mCollectionList);
    }

    private void initView() {
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("我收藏的");
        ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        findViewById(R.id.ll_back).setOnClickListener(this);
        lv_collection = (LoadMoreListView) findViewById(R.id.lv_collection);
        lv_collection.setLoadMoreListen(this);
        refresh_Textview = (TextView) findViewById(R.id.refresh_Textview);
        refresh_Textview_buttom = (TextView) findViewById(R.id.refresh_Textview_buttom);
        mContext = this;
        // Starts empty so that loadData's size check and the adapter have a list before any data
        // arrives.
        mCollectionList = new ArrayList<>();
        iscontinue = true;
        mAdapter = new CollectionListAdapter(mCollectionList);
        mAdapter.setListItemClickListener(this);
        lv_collection.setAdapter(mAdapter);
        tv_message_info = (TextView) findViewById(R.id.tv_message_info);
        iv_imageview = (ImageView) findViewById(R.id.iv_imageview);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(this);
    }

    private void loadData(long startid) {
        // A result of -1 is treated as offline, and no request is sent.
        if (CheckNetUtils.getAPNType(mContext) == -1) {
            // The no-network panel replaces the list only when no rows, cached or loaded, are
            // shown; rows already on screen stay visible.
            if (mCollectionList.size() == 0) {
                ll_layout.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
                iv_imageview.setVisibility(View.VISIBLE);
                btn_reload.setVisibility(View.VISIBLE);
                tv_message_info.setText("没有网络，请稍候重试");
            }
            // Paging and pull actions also get a toast; a plain refresh shows only the panel.
            if (querytype == 1 || querytype == 2) {
                ToastUtils.ShowShort(getApplicationContext(), R.string.nonetwork);
            }
        } else {// 有网络
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The token is added only when logged in; otherwise the request carries just the
            // default parameters.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("querytype", querytype + "");
            params.put("querycount", querycount + "");

            // 0 for a refresh; for paging, loadMore passes the last item's id, e.g. an id of 1234
            // gives startid "1234" with querytype "1" and querycount "20".
            params.put("startid", startid + "");
            // The sign is added last, so getFialSign receives every other parameter already in the
            // map.
            params.put("sign", SignUtil.getFialSign(params));

            GsonRequestPost<CollectionBean> gsonRequest = new GsonRequestPost<CollectionBean>(UrlBuilder
                    .getInstance().makeRequest("uc/favorite/list"), CollectionBean.class,
                    null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The loading view is shown after the request is queued; both the success and error
            // listeners close it.
            dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);
        }
    }

    private Response.Listener<CollectionBean> LoadDataListener() {
        return new Response.Listener<CollectionBean>() {
            @Override
            public void onResponse(CollectionBean collectionBean) {
                // The list's loading footer is reset one second later rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lv_collection.onLoadComplete();
                    }
                }, 1000);
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Only code 0 with non-null data changes the list and the cache; other codes leave
                // both untouched.
                if (0 == collectionBean.code) {
                    if (collectionBean.data != null) {
                        iscontinue = collectionBean.data.iscontinue;


                        ArrayList<DBCollection> collectList = collectionBean.data.datalist;

                        long userId = BaseApplication.getInstance().getUserId_2();
                        // All cached rows for this user are deleted, then the returned page is
                        // saved inside one transaction, each row tagged with the current user id,
                        // so the cache ends up holding only this response's rows.
                        new Delete().from(DBCollection.class).where("UserId=?", userId).execute();

                        ActiveAndroid.beginTransaction();
                        for (DBCollection dbCollection : collectList) {
                            dbCollection.userId = userId;
                            dbCollection.save();//保存
                        }
                        ActiveAndroid.setTransactionSuccessful();
                        ActiveAndroid.endTransaction();

                        // Merge rule: querytype 1 appends the page, 2 inserts it at the top with a
                        // banner giving currentcount, and 0 replaces the list reference outright.
                        if (querytype == 1) {
                            mCollectionList.addAll(collectionBean.data.datalist);
                        } else if (querytype == 2) {
                            if (collectionBean.data.datalist.size() != 0) {
                                mCollectionList.addAll(0, collectionBean.data.datalist);
                                ViewUtils.textViewAnimation(refresh_Textview, "已更新" + collectionBean.data.currentcount + "条内容", 0);
                            } else {
                                ViewUtils.textViewAnimation(refresh_Textview, "没有最新内容", 0);
                            }

                        } else {
                            mCollectionList = collectionBean.data.datalist;
                        }


                        // The adapter is handed the merged list again, so appends, inserts and
                        // replacements all show.
                        mAdapter.setData(mCollectionList);
                        // An empty result reuses the no-network panel as an empty-state message,
                        // hiding its image and reload button.
                        if (mCollectionList.size() == 0) {
                            ll_layout.setVisibility(View.GONE);
                            no_net_layout.setVisibility(View.VISIBLE);
                            iv_imageview.setVisibility(View.GONE);
                            btn_reload.setVisibility(View.GONE);
                            tv_message_info.setText("您暂时还没有收藏~");
                        } else {
                            ll_layout.setVisibility(View.VISIBLE);
                        }
                        // With iscontinue false, loadMore also ignores later triggers.
                        if (!iscontinue) {
                            lv_collection.finishLoad();//上拉加载结束
                        }
                    }

                } else if (10001 == collectionBean.code || 10002 == collectionBean.code) {
                    ShowLoginUtils.showLogin(mContext, 2);
                } else {
                    ToastUtils.ShowShort(mContext, collectionBean.message);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures only close the loading view and show a toast; the list and the
                // cache stay unchanged.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(mContext, R.string.network_failed);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_reload:
                // Reload repeats a full refresh from startid 0.
                querytype = 0;
                loadData(0);
                break;
        }

    }

    @Override
    public void shortClick(int position) {
        //跳转到社区 TYPE_TOPIC = 97;
        if (mCollectionList.get(position).type == 97) {
            Intent intent = new Intent(this, TopicActivity.class);
            intent.putExtra("id", mCollectionList.get(position).dataid);
            startActivity(intent);
        }   //收藏的视频
        else if (mCollectionList.get(position).subtype == 9) {
            Intent intents = new Intent(this, NewVideoDetailsActivity.class);
            intents.putExtra("id", mCollectionList.get(position).dataid);
            startActivity(intents);
        }
        //收藏的音频
        else if (mCollectionList.get(position).type == 85) {
            Intent intent = new Intent(this, AudioPlayActivity.class);
            intent.putExtra("id", mCollectionList.get(position).dataid);
            startActivity(intent);
        }   //收藏的音乐
        else if (mCollectionList.get(position).type == 86) {
            Intent intent = new Intent(this, MusicPlayActivity.class);
            intent.putExtra("id", mCollectionList.get(position).dataid);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, NewArticleDetailsActivity.class);
            intent.putExtra("articleId", mCollectionList.get(position).dataid);
            intent.putExtra("href", mCollectionList.get(position).href);
            startActivity(intent);
        }
    }


    @Override
    public void longClick(final int position) {
        new AlertDialog(this).builder().setMsg("\n" + "确定取消此收藏？" + "\n").setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored before the request so that delCollectionListener finds the same
                        // row when the response arrives.
                        positionItem = position;
                        delCollection(position);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel just dismisses the dialog; nothing is changed.
                        return;
                    }
                }).show();

    }

    private void delCollection(int position) {
        // Offline: only a toast, and the favourite stays.
        if (CheckNetUtils.getAPNType(mContext) == -1) {
            ToastUtils.ShowShort(mContext, R.string.nonetwork);

        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The cancel request is sent only when logged in; otherwise the user is sent to log in
            // and nothing is deleted.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);

                // Sends the server id of the adapter row, not its list position.
                params.put("id", mAdapter.getItem(position).id + "");
                params.put("sign", SignUtil.getFialSign(params));

                GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance()
                        .makeRequest("uc/favorite/cancel"), BaseItem.class,
                        null, delCollectionListener(), DataErrorListener(), params);
                BaseApplication.AddRequestToQueue(gsonRequest);
                dialog = ProgressDialogUtils.showDialog(mContext, rl_layout);

            } else {
                ShowLoginUtils.goLogin(this);
            }
        }
    }

    private Response.Listener<BaseItem> delCollectionListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem collectionBean) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (0 == collectionBean.code) {
                    ToastUtils.ShowShort(mContext, collectionBean.message);
                    // The id is read before removeData, because after removal positionItem points
                    // at a different row or past the end.
                    long collectionId = mAdapter.getItem(positionItem).id;
                    long userId = BaseApplication.getInstance().getUserId_2();
                    // Removes the matching cached row for this user so that a later loadLocalData
                    // won't show it again.
                    new Delete().from(DBCollection.class).where("UserId=? and CollectionId=?", userId, collectionId).execute();
                    mAdapter.removeData(positionItem);
                    // Removing the last favourite shows the empty-state panel.
                    if (mCollectionList.size() == 0) {
                        ll_layout.setVisibility(View.GONE);
                        no_net_layout.setVisibility(View.VISIBLE);
                        iv_imageview.setVisibility(View.GONE);
                        btn_reload.setVisibility(View.GONE);
                        tv_message_info.setText("你暂时还任何收藏~");
                    }
                } else if (10001 == collectionBean.code || 10002 == collectionBean.code) {
                    ShowLoginUtils.showLogin(mContext, 2);
                } else {
                    ToastUtils.ShowShort(mContext, collectionBean.message);
                }

            }
        };
    }

    // --------------------------分页中的处理--------------------------------------------------------------------
    @Override
    // 上拉加载更多
    public void loadMore() {
        // Ignored once the server has reported no further pages.
        if (iscontinue) {
            querytype = 1;
            // Uses the id of the last shown item as the paging cursor; precondition: the list is
            // not empty, since get(size - 1) on an empty list throws.
            loadData(mCollectionList.get(mCollectionList.size() - 1).id);
            LogUtils.logErro("kktest", "加载更多");
        }
    }

}
