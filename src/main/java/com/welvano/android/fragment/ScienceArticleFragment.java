/*
 * Lists popular-science articles page by page for one category, with a header card and a pop-up
 * grid of sub-tags that switches the category. Each call to loadData signs a POST request and
 * queues it on the shared request queue, and the response appends to mData and advances pageindex.
 * Scrolling to the end calls loadMore, which repeats loadData while the server says more pages
 * exist. Choosing a tag resets the paging state and bumps requestGeneration, which makes responses
 * still in flight for the old category be ignored. The adapter and the fragment share one list
 * object, so clearing or appending to mData changes what the list shows.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.adapter.ScienceGridArticleTagAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.PopularScienceArticleBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;
import com.welvano.android.view.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScienceArticleFragment extends Fragment implements LoadMoreListView.OnLoadMore {
    LoadMoreListView lv_view;
    private long id;
    private LinearLayout dialog;
    /**
     * This is the categoryid sent with every request. It starts from the arguments and is replaced
     * by the id of each tag chosen in the grid.
     */
    private long allId;
    private List<PopularScienceArticleBean.DataBean.ContentlistBean.DatalistBean> mData;
    private MyAdapter articleAdapter;
    /**
     * Mirrors the server's iscontinue flag from the last response. Once it is false, loadMore only
     * logs and sends nothing until a tag switch resets it.
     */
    private boolean iscontinue = true;
    /**
     * One-based page to request next. It only advances on a response that says more pages exist.
     */
    private int pageindex = 1;
    TextView tv_title, tv_content, tv_titlt_tag;
    LinearLayout ll_detail;
    RoundImageView iv_image;
    RelativeLayout rl_layout;
    ImageView iv_expand;
    LinearLayout ll_popuwindow;
    ScienceGridArticleTagAdapter gridTagAdapter;
    /**
     * Makes the tag grid fill only from the first successful response. Later pages and tag
     * switches never reload the sub-tag list.
     */
    Boolean isfirstload = true;
    /**
     * Read from the "isfirst" argument; when true, the top bar with the tag selector is hidden.
     */
    Boolean isfitst = true;
    LinearLayout ll_top;
    View lv_header;
    private boolean isPopuwindowShow = false;
    GridView my_gridview;
    /**
     * Increases by one on each tag switch. A success listener captures the value current when its
     * request was built and ignores its response once the value has moved on.
     */
    private int requestGeneration = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, id and allId default to 0 and isfitst to true, which hides the top
        // bar.
        id = getArguments() != null ? getArguments().getLong("id") : 0L;
        allId = getArguments() != null ? getArguments().getLong("allId") : 0L;
        isfitst = getArguments() != null ? getArguments().getBoolean("isfirst") : true;
        mData = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_science_article, null);
        nitView(inflate);
        loadData();
        return inflate;
    }

    /**
     * Builds the parameters from the defaults, the access token when logged in, the category, a
     * fixed page size of 10 and the current page. It then signs them, queues the request and shows
     * a loading overlay on rl_layout.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("categoryid", allId + "");
        params.put("pagesize", "10");
        params.put("pageindex", pageindex + "");
        // The signature is computed over the map as it stands at this point, so any parameter
        // added after this line would not be covered by it.
        String sign = SignUtil.getFialSign(params);
        params.put("sign", sign);
        LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("article/list", params));
        GsonRequestPost<PopularScienceArticleBean> asCollectRequest = new GsonRequestPost<>(
                UrlBuilder.getInstance().makeRequest("article/list"), PopularScienceArticleBean.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(asCollectRequest);
        // Only the latest overlay is kept in this field. Whichever response or error arrives next
        // closes the one it currently points to.
        dialog = ProgressDialogUtils.showDialog(DeviceConfig.context, rl_layout);
    }

    private Response.Listener<PopularScienceArticleBean> LoadDataListener() {
        // Captured when the request is built, not when the response arrives. That is how a
        // response from before a tag switch can tell it is stale.
        final int generation = requestGeneration;
        return new Response.Listener<PopularScienceArticleBean>() {
            @Override
            public void onResponse(PopularScienceArticleBean bean) {
                // A stale response returns before it closes the overlay or touches the list. This
                // is why the tag switch closes the overlay itself.
                if (generation != requestGeneration) {
                    return;
                }
                ProgressDialogUtils.Close(dialog, rl_layout);
                lv_view.onLoadComplete();
                if (bean.code == 0) {
                    // Picks out the category whose id equals the id argument and shows its sublist
                    // as tags. If no category matches, the grid stays empty.
                    if (isfirstload) {
                        isfirstload = false;
                        for (int i = 0; i < bean.data.categorylist.size(); i++) {
                            if (id == bean.data.categorylist.get(i).id) {
                                gridTagAdapter.setData(bean.data.categorylist.get(i).sublist);
                                break;
                            }
                        }
                    }
                    // Appends rather than replaces, so pages build up in order. A null datalist
                    // leaves the list as it is but still updates the paging flag below.
                    if (bean.data.contentlist.datalist != null) {
                        mData.addAll(bean.data.contentlist.datalist);
                        articleAdapter.setData(mData);
                    }
                    // For example, page 1 with iscontinue true moves pageindex to 2 for the next
                    // loadMore. If the flag is false, pageindex stays at 1 and the end-of-list
                    // text is shown.
                    iscontinue = bean.data.contentlist.iscontinue;
                    if (iscontinue) {
                        pageindex++;
                    } else {
                        lv_view.showFinishText("已经到底了，别划了~");
                    }
                } else if (bean.code == 10001 || bean.code == 10002) {
                    ShowLoginUtils.showLogin(DeviceConfig.context, 2);
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Clears the list's loading state and the overlay so a later scroll can retry the
                // same pageindex, which was not advanced.
                lv_view.onLoadComplete();
                ToastUtils.ShowShort(DeviceConfig.context, R.string.network_failed);
                ProgressDialogUtils.Close(dialog, rl_layout);
            }
        };
    }

    private void nitView(View view) {
        rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
        lv_view = (LoadMoreListView) view.findViewById(R.id.lv_view);
        articleAdapter = new MyAdapter(getActivity());
        lv_view.setAdapter(articleAdapter);
        // The header holds the detail card for the chosen tag, and its views are looked up at the
        // end of this method.
        lv_header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_science_head, null);
        lv_view.addHeaderView(lv_header);
        lv_view.setLoadMoreListen(this);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        if (isfitst) {
            ll_top.setVisibility(View.GONE);
        }
        tv_titlt_tag = (TextView) view.findViewById(R.id.tv_titlt_tag);
        iv_expand = (ImageView) view.findViewById(R.id.iv_expand);
        ll_popuwindow = (LinearLayout) view.findViewById(R.id.ll_popuwindow);
        // Toggles the tag pop-up and swaps the arrow icon. isPopuwindowShow keeps the icon and the
        // visibility in step.
        iv_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPopuwindowShow){
                    isPopuwindowShow = false;
                    ll_popuwindow.setVisibility(View.GONE);
                    iv_expand.setImageResource(R.drawable.expand_green);
                }else {
                    isPopuwindowShow = true;
                    ll_popuwindow.setVisibility(View.VISIBLE);
                    iv_expand.setImageResource(R.drawable.expand_back_green);
                }
            }
        });
        // Tapping anywhere on the pop-up area closes it, the same as the closing branch of the
        // toggle.
        ll_popuwindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPopuwindowShow = false;
                ll_popuwindow.setVisibility(View.GONE);
                iv_expand.setImageResource(R.drawable.expand_green);
            }
        });
        my_gridview = (GridView) view.findViewById(R.id.my_gridview);
        gridTagAdapter = new ScienceGridArticleTagAdapter(getActivity());
        gridTagAdapter.setListener(new ScienceGridArticleTagAdapter.OnClick() {
            @Override
            public void OnChangeIdListener(long Id, String name, String des, String icon, boolean isshow) {
                tv_titlt_tag.setText(name);
                if (isshow) {
                    tv_title.setText(name);
                    tv_content.setText(des);
                    ImageLoader.getInstance().displayImage(icon, iv_image, DisplayOptions.squareOption());
                    ll_detail.setVisibility(View.VISIBLE);
                } else {
                    ll_detail.setVisibility(View.GONE);
                }
                allId = Id;
                // Bumped before loadData so the new request's listener captures the new value,
                // while responses to older requests now fail the check.
                requestGeneration++;
                ProgressDialogUtils.Close(dialog, rl_layout);
                pageindex = 1;
                iscontinue = true;
                // Clearing the shared list and notifying empties the visible rows at once, before
                // the new first page arrives.
                mData.clear();
                articleAdapter.notifyDataSetChanged();
                lv_view.reset();
                isPopuwindowShow = false;
                ll_popuwindow.setVisibility(View.GONE);
                iv_expand.setImageResource(R.drawable.expand_green);
                loadData();
            }
        });
        my_gridview.setAdapter(gridTagAdapter);
        ll_detail = (LinearLayout) lv_header.findViewById(R.id.ll_detail);
        iv_image = (RoundImageView) lv_header.findViewById(R.id.iv_image);
        tv_title = (TextView) lv_header.findViewById(R.id.tv_title);
        tv_content = (TextView) lv_header.findViewById(R.id.tv_content);

    }

    @Override
    public void loadMore() {
        if (iscontinue == false) {
            LogUtils.logErro("kktest", "没有数据了");
        } else {
            LogUtils.logErro("kktest", "正在努力加载中");
            lv_view.setText("正在努力加载中");
            loadData();
        }
    }

    private class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<PopularScienceArticleBean.DataBean.ContentlistBean.DatalistBean> mData;

        public MyAdapter(Context context) {
            this.mContext = context;
        }

        /**
         * Keeps a reference to the given list rather than a copy. The fragment passes its own
         * mData, so later clear and addAll calls on that list show up after a notify.
         */
        public void setData(List<PopularScienceArticleBean.DataBean.ContentlistBean.DatalistBean> list) {
            this.mData = list;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // A null or empty list counts as zero rows, and getItem returns null in that case.
            return mData != null && mData.size() > 0 ? mData.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mData != null && mData.size() > 0 ? mData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.science_article_items, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
                viewHolder.tv_mark_num = (TextView) convertView.findViewById(R.id.tv_mark_num);
                viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
                viewHolder.rl_root_view = (RelativeLayout) convertView.findViewById(R.id.rl_root_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            /** 给iv_img赋值*/
            viewHolder.iv_img.setImageResource(R.drawable.none_pic);
            // The placeholder set just above replaces any image left on a recycled row, so the old
            // picture is not shown while this asynchronous load runs.
            ImageLoader.getInstance().displayImage(mData.get(position).imageurl, viewHolder.iv_img, DisplayOptions.getOption());
            /** 给tv_title赋值*/
            viewHolder.tv_title.setText(mData.get(position).title);
            /** 给tv_name赋值*/
            viewHolder.tv_name.setText(mData.get(position).mpname);
            /** 给tv_time赋值*/
            viewHolder.tv_time.setText(mData.get(position).pubdate);
            /** 给tv_zan_num赋值*/
            if (mData.get(position).diggcount.equals("0")) {
                // A count of exactly "0" is hidden with INVISIBLE, which keeps its space in the
                // layout. diggcount must not be null, since equals is called on it.
                viewHolder.tv_zan_num.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_zan_num.setVisibility(View.VISIBLE);
                viewHolder.tv_zan_num.setText(mData.get(position).diggcount);
            }
            /** 给tv_mark_num赋值*/
            if (mData.get(position).commentcount.equals("0")) {
                // Follows the same rule as the like count: "0" is hidden but keeps its space, and
                // commentcount must be non-null.
                viewHolder.tv_mark_num.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.tv_mark_num.setVisibility(View.VISIBLE);
                viewHolder.tv_mark_num.setText(mData.get(position).commentcount);
            }
            /** 给tv_tag赋值*/
            viewHolder.tv_tag.setText(mData.get(position).tag);
            /** 给tv_content赋值*/
            viewHolder.tv_content.setText(mData.get(position).summary);

            // The listener captures this row's position and reads mData when tapped, so it opens
            // whichever article is at that index at that moment.
            viewHolder.rl_root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NewArticleDetailsActivity.class);
                    intent.putExtra("articleId", mData.get(position).id);
                    intent.putExtra("href", mData.get(position).href);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Cached in the row's tag so that recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            ImageView iv_img;
            TextView tv_title;
            TextView tv_content;
            TextView tv_time;
            TextView tv_name;
            TextView tv_zan_num;
            TextView tv_mark_num;
            TextView tv_tag;
            RelativeLayout rl_root_view;
        }
    }
}
