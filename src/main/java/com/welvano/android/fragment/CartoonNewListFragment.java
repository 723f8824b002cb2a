/*
 * Shows one cartoon category, taken from the "cartoontype" argument, as a paged list fetched from
 * "cartoonclass/index" with ordertype "1". loadData checks the network, signs the parameters,
 * queues a POST and shows a progress view. The success listener appends the page to list, advances
 * currentpage and refreshes the adapter; the error listener shows a toast. The load-more callback
 * keeps requesting pages while the server reports iscontinue. list, currentpage and iscontinue
 * belong to the fragment, so they outlast a destroyed view.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.CartoonActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.adapter.CartoonChangeShowAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.CartoonSingleSubjectBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CartoonNewListFragment extends Fragment implements LoadMoreListView.OnLoadMore {

    @BindView(R.id.lv_new_list)
    LoadMoreListView lvNewList;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.no_net_layout)
    LinearLayout noNetLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, after which the bound
     * view fields are null.
     */
    private Unbinder unbinder;

    //布局管理者
    private View view;

    //上下文
    private Context mContext;
    /**
     * Progress view returned by showDialog in loadData and closed by whichever listener answers
     * the request.
     */
    private LinearLayout dialog;

    //漫画分类
    private String mCartoonType;
    /**
     * Sent as pageindex; starts at 1 and is raised only by a successful response whose iscontinue
     * is true.
     */
    public int currentpage = 1;
    // 文章类型的adapter
    private CartoonChangeShowAdapter mCartoonChangeShowAdapter;
    /**
     * Holds every loaded page; entries are only appended, and each adapter built in onCreateView
     * wraps this same list.
     */
    ArrayList<CartoonSingleSubjectBean.DataBean.DatalistBean> list = new ArrayList<>();
    //控制是否继续加载
    private boolean iscontinue = true;
    private int viewHeight;

    public CartoonNewListFragment() {
    }

    //第一次创建时调用
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The creator must supply arguments; a missing "cartoontype" key gives an empty string,
        // which is sent as the category as is.
        mContext = getActivity();
        //获取是那一类
        mCartoonType = getArguments().getString("cartoontype", "");

    }

    //onCreate后面创建视图调用
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_cartoon_new, null);
        unbinder = ButterKnife.bind(this, view);
        mCartoonChangeShowAdapter = new CartoonChangeShowAdapter(mContext, list);
        lvNewList.setAdapter(mCartoonChangeShowAdapter);
        initView();
        // Requests only when nothing is loaded yet; a recreated view shows the entries already in
        // list without fetching again.
        if (list.isEmpty()) {
            loadData();
        }
        return view;
    }

    private void initView() {
        lvNewList.setLoadMoreListen(this);
        lvNewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions not backed by loaded data are ignored, so list.get cannot go out of
                // range.
                if (position < list.size()) {
                    EventBus.getDefault().post("CtnClassItems");
                    CartoonSingleSubjectBean.DataBean.DatalistBean bean = list.get(position);
                    // Both flags zero opens the article screen with key "articleId"; any other
                    // combination opens CartoonActivity with key "id".
                    if (bean.needpay == 0 && bean.ispaid == 0) {
                        Intent intent = new Intent(getActivity(), NewArticleDetailsActivity.class);
                        intent.putExtra("articleId", bean.id);
                        intent.putExtra("href", bean.href);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), CartoonActivity.class);
                        intent.putExtra("id", bean.id);
                        intent.putExtra("href", bean.href);
                        startActivity(intent);
                    }
                }
            }
        });

    }


    @OnClick(R.id.btn_reload)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reload:
                // Retries with the unchanged currentpage, so it asks again for the page that
                // failed.
                loadData();
                break;
        }
    }

    //网络请求
    private void loadData() {
        // A result of -1 counts as no network: the no-network layout replaces the list and no
        // request or progress view starts.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            //无网状态
            noNetLayout.setVisibility(View.VISIBLE);
            lvNewList.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            lvNewList.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            // Anonymous requests omit the access token key entirely.
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("cartoontype", mCartoonType);
            params.put("ordertype", "1");
            params.put("pagesize", "10");
            params.put("pageindex", currentpage + "");
            // The signing call gets the map with every other parameter already in it, so sign must
            // stay the last entry added.
            params.put("sign", SignUtil.getFialSign(params));
            LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("cartoonclass/index", params));
            GsonRequestPost<CartoonSingleSubjectBean> gsonRequest = new GsonRequestPost<CartoonSingleSubjectBean>
                    (UrlBuilder.getInstance().makeRequest("cartoonclass/index"),
                            CartoonSingleSubjectBean.class, null, LoadDataListener(),
                            DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            //出现进度条
            dialog=ProgressDialogUtils.showDialog(mContext,rlLayout);
        }
    }

    private Response.Listener<CartoonSingleSubjectBean> LoadDataListener() {
        return new Response.Listener<CartoonSingleSubjectBean>() {
            @Override
            public void onResponse(CartoonSingleSubjectBean response) {
                //关闭进度条
                ProgressDialogUtils.Close(dialog, rlLayout);
                // Code 0 is success, 10001 and 10002 open the login prompt, and any other code
                // only closes the progress view.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        // Example: from page 1, iscontinue true sets currentpage to 2 and the next
                        // loadMore sends pageindex "2"; with false it stays 1 and loading stops.
                        iscontinue = response.data.iscontinue;
                        if (iscontinue) {
                            currentpage++;
                        }
                        list.addAll(response.data.datalist);
                        // lvNewList is null after unbinding, so a late response still fills list
                        // but skips the adapter and footer update.
                        if (lvNewList != null) {
                            mCartoonChangeShowAdapter.setData(list);
                            lvNewList.onLoadComplete();
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(getActivity(), 2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //关闭进度条
                ProgressDialogUtils.Close(dialog, rlLayout);
                // currentpage and iscontinue stay unchanged, so the next load requests the same
                // page.
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    @Override
    public void loadMore() {
        // While pages remain it shows the loading text and fetches; otherwise it ends with the
        // end-of-list text when Utils.isFullScreen holds, else with a single space.
        if (iscontinue) {
            lvNewList.setText("正在努力加载中");
            loadData();
        } else if (Utils.isFullScreen(lvNewList, viewHeight)) {
            lvNewList.finishLoad("已经到底了，别划了~");
        } else {
            lvNewList.finishLoad(" ");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void setShow(Boolean isImgSmall) {
        // Valid only after onCreateView has created the adapter.
        mCartoonChangeShowAdapter.isImgSmall = isImgSmall;
        mCartoonChangeShowAdapter.notifyDataSetChanged();
    }
}
