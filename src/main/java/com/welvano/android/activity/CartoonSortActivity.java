/*
 * Shows a list of cartoon categories fetched from the server and lets the user follow or unfollow
 * each one. onCreate binds the views, wires the adapter to the shared sortList and calls loadData.
 * loadData posts a signed Volley request whose listener fills sortList and counts followed entries
 * into totalFollowNum. A follow tap in the adapter reaches follow, which calls httpFollow; on
 * success it flips that entry, adjusts the count and sets isChange. Leaving through the back icon
 * requires at least four follows, and a set isChange is broadcast over EventBus as
 * cartoon_change_chose.
 */
package com.welvano.android.activity;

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
import com.welvano.android.adapter.CartoonSortListAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.CartoonAllSortItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.AlertChoseLittleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CartoonSortActivity extends BaseActivity implements CartoonSortListAdapter.FollowListener{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.no_net_layout)
    LinearLayout noNetLayout;
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.lv_sort_list)
    ListView lvSortList;

    /**
     * Backing list shared by reference with the adapter; responses append to it and follow results
     * change its entries in place, so a position passed to follow indexes into it.
     */
    ArrayList<CartoonAllSortItem.DataBean> sortList = new ArrayList<>();
    private CartoonSortListAdapter mAdapter;
    private LinearLayout dialog;
    /**
     * Number of entries with isfollow == 1. It is seeded when the list loads, moves by one per
     * successful follow change, and the back icon checks it against 4.
     */
    int totalFollowNum = 0;
    /**
     * Set once any follow change succeeds; decides whether leaving posts the cartoon_change_chose
     * event.
     */
    Boolean isChange = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_sort);
        ButterKnife.bind(this);
        mAdapter = new CartoonSortListAdapter(this, sortList);
        mAdapter.setListener(this);
        lvSortList.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // In that case the no-network layout, which holds the reload button, replaces the list and
        // no request is sent.
        if (CheckNetUtils.getAPNType(this) == -1) {//无网
            noNetLayout.setVisibility(View.VISIBLE);
            lvSortList.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            lvSortList.setVisibility(View.VISIBLE);
                Map<String, String> params = new HashMap<>();
                // Starts from the shared default parameters and adds accesstoken only for a
                // logged-in user. sign is computed last, from the map as built so far.
                params.putAll(UrlBuilder.getInstance().getDefaultParams());
                if (BaseApplication.getInstance().isLogin()) {
                    params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
                }
                params.put("sign", SignUtil.getFialSign(params));
                LogUtils.logErro("kktest", "cartoon/category/list");

                GsonRequestPost<CartoonAllSortItem> gsonRequest =
                        new GsonRequestPost<CartoonAllSortItem>(UrlBuilder.getInstance().
                                makeRequest("cartoon/category/list"), CartoonAllSortItem.class,
                                null, LoadDataListener(), DataErrorListener(), params);
                BaseApplication.AddRequestToQueue(gsonRequest);
                // The progress overlay's handle is kept in dialog so whichever listener fires can
                // close it.
                dialog = ProgressDialogUtils.showDialog(CartoonSortActivity.this, rlLayout);
        }
    }
    private Response.Listener<CartoonAllSortItem> LoadDataListener() {
        return new Response.Listener<CartoonAllSortItem>(){
            @Override
            public void onResponse(CartoonAllSortItem response) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                // Code 0 is success, and 10001 or 10002 opens the login prompt. Any other code
                // just closes the overlay with no message.
                if (response.code == 0) {
                    LogUtils.logErro("kktest",response.message);
                    if(response.data!=null){
                        // Appends rather than replaces, then counts follows over the whole list;
                        // e.g. entries with isfollow 1, 0, 1 add 2 to totalFollowNum.
                        sortList.addAll(response.data);
                        mAdapter.setData(sortList);
                        for (CartoonAllSortItem.DataBean item : sortList){
                            if (item.isfollow==1){
                                totalFollowNum++;
                            }
                        }
                    }

                }
                else if(response.code == 10001|| response.code == 10002){
                    ShowLoginUtils.showLogin(CartoonSortActivity.this,2);
                }
            }};
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(CartoonSortActivity.this,R.string.network_failed);
            }};
    }


    @OnClick({R.id.iv_back, R.id.btn_reload})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // With fewer than four followed categories a non-cancelable dialog appears whose
                // button does nothing else, so the activity stays open. With 4 or more it posts
                // the change event if isChange, then finishes.
                if (totalFollowNum<4){
                    new AlertChoseLittleDialog(this).builder().setCancelable(false)
                            .setPositiveButton("好的", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }else{
                    if (isChange){
                        EventBus.getDefault().post("cartoon_change_chose");
                    }
                    finish();
                }

                break;
            case R.id.btn_reload:
                loadData();
                break;
        }
    }

    @Override
    public void follow(int position) {
        // Utils.isFastDoubleClick filters rapid repeat taps so a burst of taps does not send
        // several follow requests.
        if (!Utils.isFastDoubleClick()){
            httpFollow(position);
        }

    }

    private void httpFollow(int position) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("id", sortList.get(position).id+"");
        params.put("sign", SignUtil.getFialSign(params));
        // The current state picks the endpoint: followed (1) goes to the cancel path, anything
        // else to the add path. This final copy is what the response listener reads.
        final Boolean isfollow = sortList.get(position).isfollow==1?true:false;
        LogUtils.logErro("kktest", isfollow?"cartoon/category/follow/cancel":"cartoon/category/follow/add");

        GsonRequestPost<BaseStringBean> gsonRequest =
                new GsonRequestPost<BaseStringBean>(UrlBuilder.setUrl(isfollow?"cartoon/category/follow/cancel":"cartoon/category/follow/add"),
                        BaseStringBean.class,
                        null, new Response.Listener<BaseStringBean>() {
                    @Override
                    public void onResponse(BaseStringBean response) {
                        ProgressDialogUtils.Close(dialog, rlLayout);
                        if (response.code == 0) {
                            // Local state changes only on code 0. isfollow flips between 1 and 0
                            // and the count moves by one; e.g. unfollowing with totalFollowNum 5
                            // leaves 4. The adapter then redraws.
                            sortList.get(position).isfollow = isfollow?0:1;
                            totalFollowNum = isfollow?totalFollowNum-1:totalFollowNum+1;
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.ShowShort(CartoonSortActivity.this,response.message);
                            isChange = true  ;
                        }
                        else if(response.code == 10001|| response.code == 10002){
                            ShowLoginUtils.showLogin(CartoonSortActivity.this, 2);
                        }else{
                            ToastUtils.ShowShort(CartoonSortActivity.this,response.message);
                        }
                    }
                },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                ProgressDialogUtils.Close(dialog, rlLayout);
                                ToastUtils.ShowShort(CartoonSortActivity.this,R.string.network_failed);
                            }
                        },
                        params);
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(CartoonSortActivity.this, rlLayout);
    }

    @Override
    public void onBackPressed() {
        // The system back key finishes through super without the four-follow check applied to the
        // back icon, then posts the change event if any follow changed.
        super.onBackPressed();
        if (isChange){
            EventBus.getDefault().post("cartoon_change_chose");
        }
    }
}
