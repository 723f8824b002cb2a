/*
 * Shows a paged list of cartoons loaded from the "cartoon/list" endpoint. loadData sends a signed
 * POST through the Volley queue, using startid as a cursor: "0" for the first page, or the
 * sortindex of the last loaded item. The response listener appends each page to acb_list, which
 * the adapter shares, and stores the server's has-more flag. loadMore reads that flag to either
 * ask for the next page or show an end message. A "pay_success_refresh" event on EventBus clears
 * the list and reloads from the first page.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.AllCartoonAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AllCartoon;
import com.welvano.android.bean.AllCartoonBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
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

public class AllCartoonActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore, AdapterView.OnItemClickListener{
  AllCartoonAdapter adapter;
  LoadMoreListView lv_all_cartoon;
  RelativeLayout rl_layout;
  protected int viewHeight;
  /**
   * The list the adapter shows. Pages are appended to it, and its last element supplies the
   * next-page cursor.
   */
  List<AllCartoonBean> acb_list = new ArrayList<>();
  /**
   * Whether loadData shows a progress dialog. It is true for the first load and after a refresh,
   * and becomes false after the first successful response.
   */
  public boolean showDialog = true;
  ImageView iv_iamge;
  // 0 首次加载, 1 加载下页
  private int querytype = 0;
  private LinearLayout dialog;
  /**
   * The server's has-more flag. It starts true, so the first load-more asks for a page before any
   * flag has arrived.
   */
  private boolean iscontinue = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_all_cartoon);
    initView();
    loadData();
  }

  public void initView() {
    // Registered here and unregistered in onDestroy. EventBus throws if the same subscriber
    // registers twice, so initView must run only once per instance.
    EventBus.getDefault().register(this);
    ((TextView) findViewById(R.id.tv_title)).setText("全部漫画");
    rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
    findViewById(R.id.ll_back).setOnClickListener(this);
    findViewById(R.id.tv_back).setVisibility(View.GONE);
    iv_iamge = (ImageView) findViewById(R.id.iv_right);
    iv_iamge.setVisibility(View.VISIBLE);
    iv_iamge.setImageResource(R.drawable.search_home_page);
    iv_iamge.setOnClickListener(this);
    lv_all_cartoon = (LoadMoreListView) findViewById(R.id.lv_all_cartoon);
    lv_all_cartoon.setLoadMoreListen(this);
    adapter = new AllCartoonAdapter(this,acb_list);
    lv_all_cartoon.setAdapter(adapter);
    lv_all_cartoon.setOnItemClickListener(this);
  }

  public void loadData() {
    // A result of -1 is treated as offline: the user gets a toast and no request is sent.
    if (CheckNetUtils.getAPNType(this) == -1) {
      ToastUtils.ShowShort(this, R.string.nonetwork);
    } else {
      Map<String, String> params = new HashMap<String, String>();
      // 系统参数
      params.putAll(UrlBuilder.getInstance().getDefaultParams());
      if (BaseApplication.getInstance().isLogin()) {
        params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
      }
      if (querytype == 0) {
        params.put("startid", "0");
      } else {
        // Needs a non-empty acb_list whenever querytype is 1. For example, if the last item's
        // sortindex is "37", the request asks for items after 37.
        params.put("startid", acb_list.get(acb_list.size() - 1).sortindex);
      }
      params.put("querytype", "" + querytype);
      params.put("querycount", "10");
      // The sign is added after every other parameter, so it is computed over the complete map.
      params.put("sign", SignUtil.getFialSign(params));
      String url = UrlBuilder.getInstance().showUrl("cartoon/list", params);
      LogUtils.logErro("=======url=====", url);
      GsonRequestPost<AllCartoon> gsonRequest = new GsonRequestPost<AllCartoon>(UrlBuilder.getInstance().makeRequest("cartoon/list"), AllCartoon.class,
              null, LoadDataListener(), DataErrorListener(), params);

      BaseApplication.AddRequestToQueue(gsonRequest);
      // The dialog opens after the request is queued; both response listeners close it.
      if (showDialog) dialog = ProgressDialogUtils.showDialog(AllCartoonActivity.this, rl_layout);
    }

  }

  private Response.Listener<AllCartoon> LoadDataListener() {
    return new Response.Listener<AllCartoon>() {
      @Override
      public void onResponse(AllCartoon response) {
        ProgressDialogUtils.Close(dialog, rl_layout);
        if (response.code == 0) {
          showDialog = false;
          iscontinue=response.data.iscontinue;//判断有无下页
          // The page is appended rather than replacing the list; the refresh path clears acb_list
          // before it reloads.
          acb_list.addAll(response.data.datalist);
          adapter.setData(acb_list);
          lv_all_cartoon.onLoadComplete();
        } else {
          ToastUtils.ShowShort(AllCartoonActivity.this, response.message);
        }

      }
    };
  }

  private Response.ErrorListener DataErrorListener() {
    return new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        ProgressDialogUtils.Close(dialog, rl_layout);
        ToastUtils.ShowShort(AllCartoonActivity.this, R.string.network_failed);
      }
    };
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_back:
        finish();
        break;
      case R.id.iv_right:
        Intent intent = new Intent(AllCartoonActivity.this, NewSearchActivity.class);
        intent.putExtra("position", 2);
        startActivity(intent);
        break;
    }
  }

  @Override
  public void loadMore() {
    // Once querytype is set to 1 it stays 1 until a refresh event sets it back to 0.
    if (iscontinue) {//加载下页
      querytype = 1;
      lv_all_cartoon.setText("正在努力加载中");
      loadData();

    } else {

      // With no more pages, "已经是全部了" appears only if the list fills the screen; otherwise the
      // footer gets blank text.
      if (Utils.isFullScreen(lv_all_cartoon, viewHeight)) {
        lv_all_cartoon.finishLoad("已经是全部了");
      } else {
        lv_all_cartoon.finishLoad(" ");
      }

    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    AllCartoonBean bean = acb_list.get(position);
    // Only items with both needpay and ispaid equal to 0 open the article details screen; any
    // other combination opens CartoonActivity.
    if (bean.needpay==0&&bean.ispaid==0){
      Intent intent = new Intent(AllCartoonActivity.this, NewArticleDetailsActivity.class);
      intent.putExtra("articleId", bean.id);
      intent.putExtra("href", bean.href);
      startActivity(intent);
    }else{
      Intent intent = new Intent(AllCartoonActivity.this, CartoonActivity.class);
      intent.putExtra("id", bean.id);
      startActivity(intent);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(String event) {
    // Any other event string is ignored.
    if (event.equals("pay_success_refresh")) {
      showDialog = true;
      querytype = 0;
      acb_list.clear();
      loadData();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
