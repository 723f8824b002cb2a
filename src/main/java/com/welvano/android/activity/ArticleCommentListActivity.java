/*
 * Shows a paged list of comments on one article and lets the user post, delete and like comments.
 * httpLoadData fetches pages of 10 starting at currentCount and appends them to list, which the
 * inner adapter renders. The list view calls loadMore near the end of the list, and loadMore only
 * fetches again while isContinue is true. Each write request (add, delete, like) queues a Volley
 * POST, shows a progress overlay in rl_layout held in dialog, and closes it in both the success
 * and error callbacks. The list, page index, continue flag and overlay reference are shared
 * between these callbacks and the adapter.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddArticleComment;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.CommentListBean;
import com.welvano.android.bean.LoadMoreCommentBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertScoreDialog;
import com.welvano.android.view.CircularImage;
import com.welvano.android.view.LoadMoreListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 文章评论列表
 *
 */
public class ArticleCommentListActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore{

    /**
     * Views from activity_article_comment_list, filled by ButterKnife.bind in onCreate; they stay
     * null before that call.
     */
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.lv_comment)
    LoadMoreListView lv_comment;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.tv_send)
    TextView tv_send;

    /**
     * Comments in display order, read directly by the adapter: loaded pages go to the end, a
     * posted comment goes in at index 0, and a delete removes by position.
     */
    private ArrayList<CommentListBean> list = new ArrayList<>();
    /**
     * Overlay for the write request in progress; every new request replaces the reference.
     */
    private LinearLayout dialog;
    /**
     * Article id from the intent, sent as "id" when loading the list and when posting.
     */
    long id;
    /**
     * Next page index to request, starting at 1; it grows by one on every response with code 0,
     * even when the page is empty.
     */
    int currentCount = 1;
    /**
     * Copied from the last non-empty page and starts false, so loadMore fetches nothing until a
     * first page with data has arrived.
     */
    protected boolean isContinue;
    /**
     * Scratch reference that getView sets for each bound row; httpMakeZan also sets it.
     */
    private CommentListBean commentlistBean;
    public ArticleCommentAdapter articleCommentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment_list);
        ButterKnife.bind(this);
        // Without an "id" extra the article id falls back to 1.
        id = getIntent().getLongExtra("id",1l);
        articleCommentAdapter = new ArticleCommentAdapter();
        lv_comment.setAdapter(articleCommentAdapter);
        // The listener is registered before the first fetch, so later scroll-triggered loads reach
        // loadMore.
        lv_comment.setLoadMoreListen(this);
        httpLoadData();
    }

    private void httpLoadData() {
        // When getAPNType returns -1 nothing is sent, so neither callback runs and onLoadComplete
        // is not called.
        if (CheckNetUtils.getAPNType(this) != -1) {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                // The token is only added for a logged-in user, so the list also loads
                // anonymously.
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // Example: the first call asks for page 1 with 10 items, and after one successful
            // response the next asks for page 2.
            params.put("pageindex", currentCount + "");
            params.put("pagesize", "10");
            params.put("id", id+"");
            // The sign is computed from the map as filled so far, so it has to stay the last entry
            // put before sending.
            params.put("sign", SignUtil.getFialSign(params));
            // the logged url leaves out the access token
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("accesstoken");
            LogUtils.logErro(TAG, UrlBuilder.getInstance().showUrl("article/comment/list", logParams));
            GsonRequestPost<LoadMoreCommentBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.setUrl("article/comment/list"), params, LoadMoreCommentBean.class, new Response.Listener<LoadMoreCommentBean>() {
                        @Override
                        public void onResponse(LoadMoreCommentBean response) {
                            // The footer is reset 100 ms later through a Handler on the thread
                            // that delivers the response, whatever the code.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lv_comment.onLoadComplete();
                                }
                            }, 100);

                            if (response.code == 0) {
                                // The index advances before the data check, so an empty page still
                                // moves it on by one.
                                currentCount++;
                                // On null or empty data, list and isContinue stay unchanged. If
                                // the previous page left isContinue true, the next loadMore asks
                                // for the following page.
                                if (response.getData()==null || response.getData().getDatalist().size() == 0) {return; }
                                isContinue = response.getData().isContinue();
                                list.addAll(response.getData().getDatalist());
                                articleCommentAdapter.notifyDataSetChanged();
                            } else if (response.code == 10001 || response.code == 10002) {
                                ShowLoginUtils.showLogin(ArticleCommentListActivity.this, 2);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // currentCount is unchanged on error, so the next loadMore asks for
                            // the same page again.
                            lv_comment.onLoadComplete();
                            ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
                        }
                    }
            );
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }

    /**
     * Renders list rows. statusArray records which positions the user expanded, and the click
     * handlers call back into the activity's request methods.
     */
    public class ArticleCommentAdapter extends BaseAdapter{

        /**
         * Holder of the row currently being bound; getView overwrites it on each call.
         */
        ViewHolder holder;
        /**
         * Keyed by list position; true once that row's expand link was tapped, and a missing key
         * counts as collapsed.
         */
        private final SparseBooleanArray statusArray = new SparseBooleanArray();
        Boolean isSpread;
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated and bound once, then reused through its tag when the list recycles
            // it.
            if (convertView == null) {
                convertView = View.inflate(ArticleCommentListActivity.this, R.layout.item_topic, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            commentlistBean = list.get(position);
            holder.tv_name.setText(commentlistBean.getUsername());
            String comment = commentlistBean.getText();
            holder.tv_num.setText(commentlistBean.getDiggcount());
            // The same isdigg flag picks the count colour and the selected state of iv_zan, so
            // both change together after a like.
            holder.tv_num.setTextColor(commentlistBean.getIsdigg() != 0 ? Color.parseColor("#09bb07") : Color.parseColor("#8a8a8a"));
            holder.iv_zan.setSelected(commentlistBean.getIsdigg() != 0);
            // The delete link only shows for comments whose ismine is non-zero.
            holder.tv_del.setVisibility(commentlistBean.getIsmine() == 0 ? View.GONE: View.VISIBLE);
            ImageLoader.getInstance().displayImage(commentlistBean.getUserheadimageurl(), holder.iv_head, DisplayOptions.getOption());
            holder.tv_content.setText(comment);
            isSpread = statusArray.get(position, false);
            // Example: a 150-character comment that has not been expanded shows 4 lines and the
            // expand link. After a tap it shows up to 100 lines and hides the link. A comment of
            // 100 characters or fewer always shows in full.
            if (comment.length()>100 && !isSpread){
                holder.tv_show.setVisibility(View.VISIBLE);
                holder.tv_content.setMaxLines(4);
            } else {
                holder.tv_show.setVisibility(View.GONE);
                holder.tv_content.setMaxLines(100);
            }
            // Listeners are set again on every bind because recycled rows keep the previous row's
            // listeners; each closure captures this call's position.
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the row expanded and redraws; nothing in the adapter sets it back to
                    // collapsed.
                    statusArray.put(position, true);
                    notifyDataSetChanged();
                }
            });

            holder.tv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    httpDelComment(position);
                }
            });
            holder.rl_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     // An already-liked comment only gets a toast and no request is sent.
                     if (list.get(position).getIsdigg()!=0){
                         showToast("你已经赞过啦~");
                     }else {
                         httpMakeZan(position);
                     }
                }
            });
                return convertView;
        }
        /**
         * Fields are filled by the generated ViewHolder binding called from the constructor.
         */
        class ViewHolder {
            @BindView(R.id.iv_head)
            CircularImage iv_head;
            @BindView(R.id.tv_name)
            TextView tv_name;
            @BindView(R.id.tv_num)
            TextView tv_num;
            @BindView(R.id.tv_content)
            TextView tv_content;
            @BindView(R.id.tv_show)
            TextView tv_show;
            @BindView(R.id.tv_del)
            TextView tv_del;
            @BindView(R.id.iv_zan)
            ImageView iv_zan;
            @BindView(R.id.rl_zan)
            RelativeLayout rl_zan;
            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Butter Knife routes clicks on the back button and the send button to this method.
     */
    @OnClick({R.id.ll_back, R.id.tv_send})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_send:
                // A click that isFastDoubleClick flags is dropped before any checks.
                if (Utils.isFastDoubleClick()) return;
                // The trimmed length must be between 5 and 500 inclusive. For example, "  hi  "
                // trims to 2 characters and is rejected with a toast.
                String comment = et_content.getText().toString().trim();
                if (comment.length() < 5) {
                    showToast("最少输入5个字哦~");
                    return;
                }
                if (comment.length() > 500) {
                    showToast("最多输入500字哦~");
                    return;
                }
                //跳转到登陆
                if (!BaseApplication.getInstance().isLogin()) {
                    ShowLoginUtils.goLogin(this);
                    return;
                }
                // The login check above comes first because httpAddComment reads the access token
                // without checking for a login.
                httpAddComment(comment);
                break;
        }
    }

    private void httpAddComment(final String comment) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", id+"");
        params.put("content", comment);
        params.put("sign", SignUtil.getFialSign(params));
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("accesstoken");
        String url = UrlBuilder.getInstance().showUrl("article/comment/add", logParams);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<AddArticleComment> gsonRequest = new GsonRequestPost<>(UrlBuilder.setUrl("article/comment/add"), params, AddArticleComment.class,
                new Response.Listener<AddArticleComment>() {
                    @Override
                    public void onResponse(AddArticleComment response) {
                        // The overlay is closed first, whatever the outcome.
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                            et_content.setText("");
                            // After hiding the keyboard and clearing the input, the comment
                            // returned by the server goes to the top of the list.
                            list.add(0,response.data.comment);
                            articleCommentAdapter.notifyDataSetChanged();

                            // When popup is 1 the score dialog shows integralcount; otherwise
                            // posting ends here.
                            if (response.data.popup ==1){
                                showScoreDialog(response.data.integralcount+"");
                            }

                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(ArticleCommentListActivity.this, 2);
                        } else {
                            showToast(response.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        });
        BaseApplication.AddRequestToQueue(gsonRequest);
        // The overlay is shown after queuing. Volley delivers callbacks on the main thread, which
        // this method runs on, so dialog is set before either callback can close it.
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }

    /**
     * 显示获得积分dialog
     */

    public void showScoreDialog(String num){
        // A cancelable dialog whose positive button opens CartoonAllSubjectActivity; num is shown
        // as the points earned.
        new AlertScoreDialog(this).builder()
                .setTitle("任务完成")
                .setContent(getResources().getString(R.string.dialog_content))
                .isShowLine(false)
                .setGotext("立即兑换")
                .setImg(R.drawable.score_bg)
                .setNum(num)
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(ArticleCommentListActivity.this, CartoonAllSubjectActivity.class));
                    }
                })
                .setCancelable(true)
                .show();
    }

    @Override
    public void loadMore() {
        // While more pages exist the footer shows loading text and the next page is fetched;
        // otherwise the footer is finished with the end message and no request is made.
        if (isContinue) {
            lv_comment.setText("正在努力加载中");
            httpLoadData();
        } else {
            lv_comment.finishLoad("已经到底了，别划了~");
        }
    }

    /**
     * Sends the id of the comment at position and, on code 0, removes the entry at that same
     * position from list.
     */
    private void httpDelComment(final int position) {

        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        params.put("id", list.get(position).getId()+"");
        params.put("sign", SignUtil.getFialSign(params));
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("accesstoken");
        String url = UrlBuilder.getInstance().showUrl("article/comment/delete", logParams);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.setUrl("article/comment/delete"), params, BaseStringBean.class,
                new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            list.remove(position);
                            articleCommentAdapter.notifyDataSetChanged();
                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(ArticleCommentListActivity.this, 2);
                        } else {
                            showToast(response.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        });
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }

    /**
     * Likes the comment at position, and on success updates that same bean in place rather than
     * reloading the list.
     */
    private void httpMakeZan(final int position) {
        // kept locally, getView reassigns commentlistBean while the request runs
        final CommentListBean diggBean = list.get(position);
        commentlistBean = diggBean;
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The token is only sent when logged in, unlike add and delete, which read it
        // unconditionally.
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", commentlistBean.getId() + "");
        params.put("sign", SignUtil.getFialSign(params));
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("accesstoken");
        String url = UrlBuilder.getInstance().showUrl("article/comment/digg", logParams);
        LogUtils.logErro(TAG, url);
        GsonRequestPost<BaseStringBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.setUrl("article/comment/digg"), params, BaseStringBean.class,
                new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        ProgressDialogUtils.Close(dialog, rl_layout);
                        if (response.code == 0) {
                            diggBean.setIsdigg(1);
                            // Example: a count of "12" becomes "13"; stringToInt throws if the
                            // stored count is not a plain integer.
                            diggBean.setDiggcount((stringToInt(diggBean.getDiggcount())+1)+"");
                            articleCommentAdapter.notifyDataSetChanged();
                        } else if (response.code == 10001 || response.code == 10002) {
                            ShowLoginUtils.showLogin(ArticleCommentListActivity.this, 2);
                        } else {
                            showToast(response.message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                showToast(getString(R.string.network_failed));
            }
        });
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(this, rl_layout);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty or non-numeric text.
     */
    public int stringToInt(String dis){return Integer.parseInt(dis);}
}
