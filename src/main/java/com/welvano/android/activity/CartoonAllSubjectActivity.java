/*
 * Displays a list of cartoon subjects fetched from the "cartoon/listproject" endpoint and lets the
 * user buy or exchange a subject from a list row. loadData checks connectivity, builds signed
 * request parameters, queues a Volley POST and shows a loading view that each response or error
 * callback closes. The adapter calls back into buy or exchange through IBuyCallback. A successful
 * exchange posts "pay_success_refresh" on EventBus, which this activity also receives and answers
 * by reloading. The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.CartoonAllSubjectShowTwoAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.CartoonAllSubjectBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertScoreDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's purchase callback, so taps on a row's buy or exchange control end up in
 * buy() or exchange() here.
 */
public class CartoonAllSubjectActivity extends BaseActivity implements CartoonAllSubjectShowTwoAdapter.IBuyCallback {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.lv_subject_list)
    ListView lvSubjectList;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.no_net_layout)
    LinearLayout noNetLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    private CartoonAllSubjectShowTwoAdapter mCartoonAllSubjectAdapter;
    /**
     * Static, so the flag from the most recent response is shared by every instance of this
     * activity.
     */
    private static boolean iscontinue = true;
    /**
     * Backing list handed to the adapter in initView; a successful response replaces this
     * reference with the list it returns.
     */
    ArrayList<CartoonAllSubjectBean.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Sent as "listpage" with a page size of 10; it starts at 1 and is not changed in this class.
     */
    public int currentpage = 1;
    /**
     * Holds the loading view returned by the latest showDialog call; the callbacks pass it to
     * ProgressDialogUtils.Close.
     */
    private LinearLayout dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_all_subject);
        // Must run before initView and loadData because both use the bound list and layout views.
        ButterKnife.bind(this);
        // Enables onEventMainThread; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        loadData();
    }

    private void initView() {
        mCartoonAllSubjectAdapter = new CartoonAllSubjectShowTwoAdapter(this, list);
        mCartoonAllSubjectAdapter.setListener(this);
        lvSubjectList.setAdapter(mCartoonAllSubjectAdapter);
    }

    /**
     * MAIN thread mode lets the handler change views through loadData whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        // Any other string is ignored; "pay_success_refresh" is also posted by change(), so a
        // successful exchange reloads this list.
        if (msg.equals("pay_success_refresh") || msg.equals("homepagefragment_refresh")) {
            loadData();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_reload:
                loadData();
                break;
            default:
                break;
        }
    }


    private void loadData() {
        //联网加载数据
        if (CheckNetUtils.getAPNType(this) == -1) {
            noNetLayout.setVisibility(View.VISIBLE);
            lvSubjectList.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            lvSubjectList.setVisibility(View.VISIBLE);
            // Default parameters go in first; the token is added only for a logged-in user, then
            // the page fields.
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("listcount", "10");
            params.put("listpage", "" + currentpage);
            // The signature is computed over every parameter present at this point, so "sign" does
            // not sign itself, and any parameter added after this line is not covered.
            String sign = SignUtil.getFialSign(params);
            params.put("sign", sign);
            // 日志中不输出访问令牌
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("accesstoken");
            LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("cartoon/listproject", logParams));
            GsonRequestPost<CartoonAllSubjectBean> gsonRequest = new GsonRequestPost<CartoonAllSubjectBean>(UrlBuilder.getInstance().makeRequest("cartoon/listproject"), CartoonAllSubjectBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            //这里开始加载动画 联网结果回调中关闭
            dialog = ProgressDialogUtils.showDialog(this, rlLayout);
        }
    }


    /**
     * Returns a new listener on each call; every one closes whichever loading view dialog
     * currently refers to.
     */
    private Response.Listener<CartoonAllSubjectBean> LoadDataListener() {
        return new Response.Listener<CartoonAllSubjectBean>() {
            @Override
            public void onResponse(CartoonAllSubjectBean response) {
                //关闭加载动画
                ProgressDialogUtils.Close(dialog, rlLayout);
                // Code 0 is success; 10001 and 10002 open the login prompt with mode 2; any other
                // code is dropped with no message.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);

                    if (response.data != null) {
                        iscontinue = response.data.iscontinue;
                        // The adapter is given the same list object that the field now holds, so
                        // both refer to one list.
                        list = (ArrayList<CartoonAllSubjectBean.DataBean.ListBean>) response.data.list;
                        // When the list view reference is null, the adapter is not updated, but
                        // the field has already been replaced.
                        if (lvSubjectList != null) {
                            mCartoonAllSubjectAdapter.setData(list);
                        }
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(CartoonAllSubjectActivity.this, 2);
                }
            }
        };
    }

    /**
     * Shared by loadData and change; a failed request closes the loading view and shows a short
     * network-failure toast.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                //关闭加载动画
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(CartoonAllSubjectActivity.this, R.string.network_failed);
            }
        };
    }

    /**
     * A logged-out user is sent to login instead. The id must parse as a long; for id "42" and
     * price 6, PayActivity receives id 42L and price 6.0f.
     */
    @Override
    public void buy(String id, String title, int price, String priceunit) {
        if (BaseApplication.getInstance().isLogin()) {
            Intent intent = new Intent(CartoonAllSubjectActivity.this, PayActivity.class);
            intent.putExtra("id", Long.parseLong(id));
            intent.putExtra("price", (float) price);
            intent.putExtra("title", title);
            intent.putExtra("priceunit", priceunit);
            startActivity(intent);
        } else {
            ShowLoginUtils.goLogin(this);
        }
    }

    /**
     * Checks login here before change() builds the request, because the exchange needs the access
     * token.
     */
    @Override
    public void exchange(final String id, String title) {
        if (BaseApplication.getInstance().isLogin()) {
            //发起兑换请求
            change(id, title);
        } else {
            ShowLoginUtils.goLogin(this);
        }
    }

    /**
     * Signs its parameters the same way as loadData, with the subject id added in place of the
     * paging fields.
     */
    private void change(final String id, String title) {
        if (CheckNetUtils.getAPNType(CartoonAllSubjectActivity.this) == -1) {
            ToastUtils.ShowShort(CartoonAllSubjectActivity.this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", id);
            String sign = SignUtil.getFialSign(params);
            params.put("sign", sign);
            // 日志中不输出访问令牌
            Map<String, String> logParams = new HashMap<>(params);
            logParams.remove("accesstoken");
            String url = UrlBuilder.getInstance().showUrl("paid/order/exchange", logParams);
            LogUtils.logErro("kktest", url);
            // This success listener sorts the result into three outcomes: code 0 shows a success
            // dialog, 10001 and 10002 ask the user to log in, and any other code shows the server
            // message and a failure dialog.
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("paid/order/exchange"), BaseItem.class, null, new Response.Listener<BaseItem>() {
                @Override
                public void onResponse(BaseItem baseItem) {
                    //关闭加载动画
                    ProgressDialogUtils.Close(dialog, rlLayout);
                    LogUtils.logErro("kktest", baseItem.message + "~~~~~");
                    LogUtils.logErro("kktest", baseItem.code + "!!!!!");
                    if (baseItem.code == 0) {
                        //显示成功弹窗
                        EventBus.getDefault().post("pay_success_refresh");
                        new AlertScoreDialog(CartoonAllSubjectActivity.this).builder()
                                .setTitle("恭喜").setContent("兑换成功").isShowLine(true)
                                .setGotext("马上观看").setImg(R.drawable.duihuan_success)
                                .setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(CartoonAllSubjectActivity.this, ColumnWebActivity.class);
                                        // id is captured as final from change()'s argument and
                                        // parsed only when the button is pressed.
                                        intent.putExtra("id", Long.parseLong(id));
                                        startActivity(intent);
                                    }
                                }).setCancelable(true)
                                .show();
                    } else if (baseItem.code == 10001 || baseItem.code == 10002) {
                        ShowLoginUtils.showLogin(CartoonAllSubjectActivity.this, 2);
                    } else {
                        showToast(baseItem.message);
                        new AlertScoreDialog(CartoonAllSubjectActivity.this).builder()
                                .setTitle("啊哦").setContent("兑换失败").isShowLine(true)
                                .setGotext("去赚取鲜花").setImg(R.drawable.duihuan_fail)
                                .setPositiveButton(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The failure dialog's button leads to WebSignInfoActivity
                                        // and carries no extras.
                                        Intent intent = new Intent(CartoonAllSubjectActivity.this, WebSignInfoActivity.class);
                                        startActivity(intent);
                                    }
                                }).setCancelable(true)
                                .show();
                    }
                }
            }, DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            //这里开始加载动画 联网结果回调中关闭
            dialog = ProgressDialogUtils.showDialog(this, rlLayout);
        }
    }

    /**
     * Unregistering here ends event delivery to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
