/*
 * Shows a pull-to-refresh list of article topics (topictype 99) that opens ArticleSubjectActivity
 * for a tapped item. Paging works by cursor: querytype chooses between the initial load (0),
 * loading more (1) and refreshing (2). It also picks which item id is sent as startid and how the
 * response is merged into mData. An automatic refresh posted during initView performs the first
 * load, and later pulls and load-more requests set querytype before calling loadData. The response
 * listener reads the same querytype, so it must not change while a request is in flight.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.ArticleSubjectActivity;
import com.welvano.android.adapter.ArticleSubjectAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ArticleSubjectBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ArticleSubjectFragment extends Fragment implements LoadMoreListView.OnLoadMore {

    private LoadMoreListView lv_view;

    private ArticleSubjectAdapter rankAdapter;

    private ArrayList<ArticleSubjectBean.Datalist> mData;

    private View mTv_nodata;

    protected boolean iscontinue;
    private LinearLayout no_net_layout;
    private RelativeLayout ll_layout;
    private Button btn_reload;

    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Cursor for the initial load; it stays 0, so querytype 0 always starts from the beginning.
     */
    private int startid = 0;
    private int lastid;//上一页最后一个
    private int firstid; //第一页第一个
    private int querytype;//0首次加载 1加载更多 2刷新

    /**
     * Screen width in pixels, measured in onCreateView before initView, since the adapter is built
     * with it.
     */
    private int width;
    /**
     * Set just before the automatic refresh so that refresh runs as querytype 0; cleared after its
     * load starts, so later pulls become querytype 2.
     */
    private boolean isautoRefresh;
    private TextView refresh_Textview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_article_subject, container, false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        mData = new ArrayList<ArticleSubjectBean.Datalist>();
        initView(view);
        return view;
    }

    private void initView(View view) {
        mTv_nodata = view.findViewById(R.id.tv_nodata);

        ll_layout = (RelativeLayout) view.findViewById(R.id.ll_layout);
        no_net_layout = (LinearLayout) view.findViewById(R.id.no_net_layout);
        btn_reload = (Button) view.findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload reuses the current querytype, e.g. 0 after a failed first load, so it
                // repeats that same request.
                loadData();
            }
        });
        refresh_Textview = (TextView) view.findViewById(R.id.refresh_Textview);

        lv_view = (LoadMoreListView) view.findViewById(R.id.lv_view);
        rankAdapter = new ArticleSubjectAdapter(getActivity(), width);
        lv_view.setAdapter(rankAdapter);
        lv_view.setLoadMoreListen(this);
        lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event is posted before the bounds check, so it fires even for clicks past
                // the end of mData.
                EventBus.getDefault().post("topicconcentratepage_articletopiclistitemclick");
                if (position < mData.size()) {
                    Intent intent = new Intent(getActivity(), ArticleSubjectActivity.class);
                    intent.putExtra("id", (long) mData.get(position).id);
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                }
            }
        });

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        //下拉刷新
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content,
                                             View header) {
                //lv_view这个ListView是否可以下拉刷新
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, lv_view, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // querytype is chosen inside the delayed task, when the load starts, so the flag
                // set in initView is read here.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isautoRefresh) {
                            querytype = 2;//刷新
                        } else {
                            querytype = 0;//获取最新数据
                        }
                        loadData();
                        isautoRefresh = false;
                    }
                }, 100);
            }

            @Override
            public void onScrollY() {
            }
        });
        mPtrFrame.setResistance(1.7f);
        // A release triggers refresh only after the header has been pulled to 1.2 times its
        // height.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        //松手后才触发刷新
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        //进入栏目开始进行自动刷新
        isautoRefresh = true;
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }

        }, 100);
    }

    private void loadData() {
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            // Only a failed initial load swaps in the no-network layout; a failed load-more or
            // refresh keeps the existing list visible.
            if (querytype == 0) {
                no_net_layout.setVisibility(View.VISIBLE);
                ll_layout.setVisibility(View.GONE);
            }
            // The indicators close after a short delay, so both the footer and the pull header
            // stop spinning even though no request is sent.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv_view.onLoadComplete();
                    mPtrFrame.refreshComplete();
                }
            }, 100);
        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin())
                map.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            map.put("querytype", querytype + "");
            map.put("querycount", 10 + "");
            map.put("topictype", 99 + "");
            if (querytype == 0) {
                map.put("startid", startid + "");
            } else if (querytype == 1) {
                // Uses the id of the last loaded item as the cursor, which needs mData to be
                // non-empty; iscontinue becomes true only from a non-empty response, and loadMore
                // checks it first.
                map.put("startid", mData.get(mData.size() - 1).id + "");
            } else {
                // Refresh sends the id of the newest item; with an empty list, e.g. after an empty
                // first load, it sends 0.
                if (mData.size() == 0) {
                    firstid = 0;
                } else {
                    firstid = mData.get(0).id;
                }
                map.put("startid", firstid + "");
            }

            // The signature covers every parameter put so far, so "sign" is added last.
            String sign = SignUtil.getFialSign(map);
            map.put("sign", sign);
            LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("topic/list", map));
            GsonRequestPost<ArticleSubjectBean> request = new GsonRequestPost<ArticleSubjectBean>(
                    UrlBuilder.getInstance().makeRequest("topic/list"),
                    ArticleSubjectBean.class, null,
                    LoadDataListener(), DataErrorListener(), map);
            BaseApplication.AddRequestToQueue(request);
        }
    }

    private Response.Listener<ArticleSubjectBean> LoadDataListener() {

        return new Response.Listener<ArticleSubjectBean>() {

            @Override
            public void onResponse(ArticleSubjectBean response) {
                // Both indicators are closed for every successful response, whatever its code.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        lv_view.onLoadComplete();
                    }
                }, 100);

                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null && response.data.datalist.size() != 0) {

                        if (querytype == 1) {
                            // Only load-more and the initial load update iscontinue; a refresh
                            // leaves the paging state from the end of the list alone.
                            iscontinue = response.data.iscontinue;
                            mData.addAll(response.data.datalist);
                            lastid = response.data.datalist.get(response.data.datalist.size() - 1).id;
                        } else if (querytype == 2) {
                            // Refreshed items are inserted at the front, keeping the existing
                            // items below them.
                            mData.addAll(0, response.data.datalist);
                            firstid = response.data.datalist.get(0).id;
                        } else {
                            ll_layout.setVisibility(View.VISIBLE);
                            no_net_layout.setVisibility(View.GONE);
                            // The initial load replaces mData with the response's list object,
                            // discarding anything loaded before.
                            mData = response.data.datalist;
                            iscontinue = response.data.iscontinue;
                        }
                        rankAdapter.setData(mData);
                        rankAdapter.notifyDataSetChanged();
                    } else {
                        //除去上拉加载更多 当前无数据显示提示语
                        if (querytype == 0) {
                            mTv_nodata.setVisibility(View.VISIBLE);
                            ll_layout.setVisibility(View.GONE);
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(getActivity(), 2);
                }
            }
        };
    }

    /**
     * On failure both indicators close and a toast is shown; the layouts and mData stay as they
     * were.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                lv_view.onLoadComplete();
                mPtrFrame.refreshComplete();
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        // At the end of the list no request is sent and querytype is not changed.
        if (!iscontinue) {
            lv_view.finishLoad("已经到底了，别划了~");
        } else {
            lv_view.setText("正在努力加载中");
            // querytype stays 1 after this load, until a pull sets it to 2.
            querytype = 1;
            loadData();
        }
    }
}
