/*
 * Shows a paged list of one doctor's published articles and videos inside a lazily loaded tab.
 * lazyLoad starts the first request once the views exist and the tab is visible. loadData posts a
 * signed request, and its response listener either replaces or extends message_list depending on
 * querytype, then refreshes the adapter, the total count and the empty or feedback state. Reaching
 * the list end calls loadMore, which asks for items after the last item's id. The sort toggle
 * resets paging and reloads from the start, and the tapped row position is kept so changeCount can
 * update that row later.
 */
package com.welvano.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.ArticleDetailActivity;
import com.welvano.android.activity.HelpAndFeedbackActivity;
import com.welvano.android.activity.VideoDetailsActivity;
import com.welvano.android.adapter.PublishItemAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DoctorPublishBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the list's load-more and feedback listener, so scrolling and footer taps
 * come back into loadMore and feedback.
 */
public class DoctorDetailPublishFinalCopyFragment extends LazyFragment implements LoadMoreListView.OnLoadMore, LoadMoreListView.OnFeedback {
    TextView tv_none;
    private TextView iv_number;
    private Context mContext;
    private PublishItemAdapter adapter;
    /**
     * Shared with the adapter; a first-page response replaces this reference with the response's
     * list, which is why adapter.setData is called after every successful load.
     */
    private List<DoctorPublishBean.DoctorPublish> message_list = new ArrayList<DoctorPublishBean.DoctorPublish>();
    private RelativeLayout rl_layout;
    private boolean isSecond = false;
    private int lastVisibleIndex;
    private LoadMoreListView id_publish_lv_view;
    private LinearLayout dialog;
    private RelativeLayout rl_layout_root;
    /**
     * 0 asks for the first page and replaces the list; 1 asks for a following page and appends to
     * it.
     */
    private int querytype = 0;
    /**
     * Sent to the server as the page size on every request.
     */
    private int querycount = 5;
    private long doctorId;
    /**
     * True once initView has wired the views, cleared after the first successful response;
     * lazyLoad does nothing while it is false.
     */
    private boolean isPrepared;
    /**
     * Position of the row most recently opened, used by changeCount to target that row.
     */
    private int mClickId;
    private LinearLayout ll_sort;
    private ImageView iv_arrow_sort;
    /**
     * Alternates between 1 and 2 on each sort tap; 1 shows the down arrow and 2 the up arrow once
     * a response arrives.
     */
    private int sorttype = 1;
    private LinearLayout ll_top;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the key written by newInstance; the id is sent as the request's id parameter
            // and passed to the feedback screen.
            doctorId = getArguments().getLong("doctorId");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("DoctorDetailPublishFinalCopyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DoctorDetailPublishFinalCopyFragment");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.doctor_detail_publish_fragment, null);
        initView(view);
        // Loads here only if both isPrepared and isVisible already hold; otherwise the first load
        // waits for a later lazyLoad call.
        lazyLoad();
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes the progress overlay so it is not left over the layout if the fragment stops
        // while a request is pending.
        ProgressDialogUtils.Close(dialog, rl_layout_root);
    }

    private void initView(View view) {
        rl_layout_root = (RelativeLayout) view.findViewById(R.id.rl_layout_root);
        rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        // Kept hidden until the first response arrives, so the header does not show before there
        // is a count.
        ll_top.setVisibility(View.INVISIBLE);
        tv_none = (TextView) view.findViewById(R.id.tv_none);
        iv_number = (TextView) view.findViewById(R.id.iv_number);
        id_publish_lv_view = (LoadMoreListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        id_publish_lv_view.setOnFeedbackListen(this);
        ll_sort = (LinearLayout) view.findViewById(R.id.ll_sort);
        ll_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with sorttype 1 a tap sets it to 2, resets the list footer state and
                // requests the first page again with startid 0.
                id_publish_lv_view.reset();
                sorttype = sorttype == 1 ? 2 : 1;
                querytype = 0;
                loadData(0);
            }
        });
        iv_arrow_sort = (ImageView) view.findViewById(R.id.iv_arrow_sort);
        adapter = new PublishItemAdapter(getActivity(), message_list);
        id_publish_lv_view.setAdapter(adapter);
        isPrepared = true;
        id_publish_lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 9 opens the video screen with the id only; any other type opens the article
                // screen with the id and href. Both use request code 123 and record the position.
                if (message_list.get(position).articletype == 9) {
                    Intent intent = new Intent(getActivity(),
                            VideoDetailsActivity.class);
                    intent.putExtra("id", message_list.get(position).id);
                    mClickId = position;
                    startActivityForResult(intent, 123);
                } else {
                    Intent intent = new Intent(getActivity(),
                            ArticleDetailActivity.class);
                    intent.putExtra("articleId", message_list.get(position).id);
                    intent.putExtra("href", message_list.get(position).href);
                    mClickId = position;
                    startActivityForResult(intent, 123);
                }
            }
        });
        id_publish_lv_view.setLoadMoreListen(this);
    }

    /**
     * Forwards new comment, like, favourite and read counts to the adapter for the row at
     * mClickId, so it assumes a row was opened first.
     */
    public void changeCount(String commentCount, String zanCount, String favouritecount, String readcount) {
        LogUtils.logErro("kktest", "~~~~~~~~~~~~");
        adapter.changeCount(mClickId, commentCount, zanCount, favouritecount, readcount);
    }

    private void loadData(long startid) {
        // A result of -1 means no connection; existing items stay on screen, and only an empty
        // list is swapped for the no-network message. No request is sent.
        if (CheckNetUtils.getAPNType(mContext) == -1) {
            if (message_list.size() == 0) {
                rl_layout.setVisibility(View.GONE);
                ll_top.setVisibility(View.GONE);
                tv_none.setText("没有网络，请稍候重试");
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // The access token is added only for a logged-in user; otherwise the request goes
            // without it.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", "" + doctorId);
            params.put("querytype", "" + querytype);
            params.put("querycount", "" + querycount);
            params.put("startid", "" + startid);
            params.put("sorttype", "" + sorttype);
            // The sign is computed over every parameter put so far, so any parameter added after
            // this line would not be covered by it.
            params.put("sign", SignUtil.getFialSign(params));
            UrlBuilder.getInstance().showUrl("mp/article/list", params);
            GsonRequestPost<DoctorPublishBean> gsonRequest = new GsonRequestPost<DoctorPublishBean>(UrlBuilder.getInstance().makeRequest("mp/article/list"),
                    DoctorPublishBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The overlay appears after queuing, and both the success and error listeners close
            // it.
            dialog = ProgressDialogUtils.showDialog(mContext, rl_layout_root);
        }
    }

    private Response.Listener<DoctorPublishBean> LoadDataListener() {
        return new Response.Listener<DoctorPublishBean>() {
            @Override
            public void onResponse(DoctorPublishBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout_root);
                ll_top.setVisibility(View.VISIBLE);
                // Code 0 is success, 10001 and 10002 open the login prompt, and any other code
                // shows the server's message.
                if (response.code == 0) {
                    if (response.data != null) {
                        iscontinue = response.data.iscontinue;
                        if (sorttype == 1) {
                            iv_arrow_sort.setImageResource(R.drawable.icon_arrow_down);
                        } else {
                            iv_arrow_sort.setImageResource(R.drawable.icon_arrow_up);
                        }
                        // Example: with 5 items shown and querytype 1, a response of 5 more gives
                        // 10; with querytype 0 the list becomes just the 5 returned.
                        if (querytype == 1) {
                            message_list.addAll(response.data.datalist);
                        } else {
                            message_list = response.data.datalist;
                        }
                        // Shows the server's totalcount, not the number of items loaded so far.
                        iv_number.setText(mContext.getResources().getString(R.string.total_info, "" + response.data.totalcount));
                        isPrepared = false;
                        adapter.setData(message_list);
                        if (message_list.size() == 0) {
                            rl_layout.setVisibility(View.GONE);
                            ll_top.setVisibility(View.GONE);
                            tv_none.setVisibility(View.VISIBLE);
                            String loadText = "您对产品功能有不满意的地方吗？告诉我们";
                            android.text.SpannableString ss = new android.text.SpannableString(loadText);
                            // Colours only the last four characters of the prompt, from length
                            // minus 4 up to its end, as the tappable part.
                            ss.setSpan(new android.text.style.ForegroundColorSpan(mContext.getResources().getColor(R.color.health_greean)), loadText.length() - 4, loadText.length(),
                                    android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_none.setText(ss);
                            tv_none.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
                                    intent.putExtra("page", 1);
                                    // The long doctor id is narrowed to int for the feedback
                                    // screen's extra.
                                    intent.putExtra("dataid", (int) doctorId);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            rl_layout.setVisibility(View.VISIBLE);
                            ll_top.setVisibility(View.VISIBLE);
                            tv_none.setVisibility(View.GONE);
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(mContext, 2);
                } else {
                    ToastUtils.ShowShort(mContext, response.message);
                }
                // After 100 ms the footer's loading state ends. If the server reported no further
                // pages, the footer switches to the feedback prompt. iscontinue is only updated
                // when data is present, so otherwise the previous value decides.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 加载完后调用该方法
                        id_publish_lv_view.onLoadComplete();
                        if (!iscontinue) {
                            id_publish_lv_view.showfeedback("您对产品功能有不满意的地方吗？告诉我们",true);
                        }
                    }
                },100);
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the overlay is closed and a toast shown; the list and paging
                // state stay as they were.
                ProgressDialogUtils.Close(dialog, rl_layout_root);
                ToastUtils.ShowShort(mContext, R.string.network_failed);
            }
        };
    }

    @Override
    protected void lazyLoad() {
        // Both flags must hold: the views must be built and the tab visible.
        if (!isPrepared || !isVisible) {
            return;
        } else {
            // Coming back to the tab with items already loaded just redraws them instead of asking
            // the server again.
            if (message_list.size() != 0) {
                adapter.setData(message_list);
                adapter.notifyDataSetChanged();
            } else {
                querytype = 0;
                loadData(0);
            }
        }
    }

    /**
     * Puts the id in the arguments so onCreate can read it back after the fragment is recreated.
     */
    public static DoctorDetailPublishFinalCopyFragment newInstance(long doctorId) {
        DoctorDetailPublishFinalCopyFragment tabFragment = new DoctorDetailPublishFinalCopyFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("doctorId", doctorId);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    /**
     * Starts true so the first loadMore is allowed; each successful response with data overwrites
     * it.
     */
    private boolean iscontinue = true;

    @Override
    public void loadMore() {
        // Example: if the last shown item has id 842, the next request sends startid 842 with
        // querytype 1. This reads the last element, so it expects at least one loaded item.
        if (iscontinue) {
            id_publish_lv_view.setText("正在努力加载中");
            querytype = 1;
            loadData(message_list.get(message_list.size() - 1).id);
            LogUtils.logErro("kktest", "加载更多");
        }
    }

    @Override
    public void feedback() {
        Intent intent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
        intent.putExtra("page", 1);
        intent.putExtra("dataid", (int) doctorId);
        startActivity(intent);
    }
}
