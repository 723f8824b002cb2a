/*
 * Onboarding screen where the user picks topics of interest from grouped guide items and submits
 * at least three. loadData fetches the groups from account/guide/list into the shared list, which
 * the adapter shows below a header view. Item taps arrive as AttentionGuide.Guide events on
 * EventBus. onEventMainThread toggles the matching items, keeps selectCount, and swaps the hint
 * text for the start button once three are chosen. Start joins the checked titles with commas, and
 * saveData posts them to account/guide/submit, closing the screen on code 0.
 */
package com.welvano.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.AttentionGuideAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AttentionGuide;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.TotalAttentionGuide;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionGuideActivity extends BaseActivity implements View.OnClickListener{
    AttentionGuideAdapter adapter;
    ListView lv_attention_guide;
    /**
     * This is the same list object the adapter was built with. It is cleared and refilled in
     * place, and both the event handler and the start click walk its nested item lists.
     */
    List<AttentionGuide> list = new ArrayList<>();
    TextView start_use, tv_attention;
    /**
     * Running count of checked items, changed only by onEventMainThread. It is not recomputed when
     * the list is reloaded.
     */
    int selectCount = 0;
    RelativeLayout rl_layout;
    private LinearLayout dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attention_guide);
        initView();
        loadData();
    }

    public void initView() {
        // Registered before any data arrives, so item-toggle events from the list are received
        // from the start.
        EventBus.getDefault().register(this);
        View header = View.inflate(this, R.layout.guide_header, null);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        start_use = (TextView) findViewById(R.id.start_use);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        lv_attention_guide = (ListView) findViewById(R.id.lv_attention_guide);
        lv_attention_guide.addHeaderView(header);
        adapter = new AttentionGuideAdapter(this, list);
        lv_attention_guide.setAdapter(adapter);
        start_use.setOnClickListener(this);
    }

    public void loadData() {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The sign is computed over the default params and token and must stay the last entry
            // added.
            params.put("sign", SignUtil.getFialSign(params));
            // Success goes to LoadDataListener and failure to DataErrorListener. Both close the
            // overlay stored in dialog.
            GsonRequestPost<TotalAttentionGuide> gsonRequest = new GsonRequestPost<TotalAttentionGuide>(UrlBuilder.getInstance().makeRequest("account/guide/list"), TotalAttentionGuide.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this,rl_layout);
        }
    }

    private Response.Listener<TotalAttentionGuide> LoadDataListener() {
        return new Response.Listener<TotalAttentionGuide>() {
            @Override
            public void onResponse(final TotalAttentionGuide response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                if (response.code == 0) {
                    list.clear();
                    // response.data replaces the groups. Items keep whatever ischecked value they
                    // arrive with, while selectCount keeps its current value.
                    list.addAll(response.data);
                    adapter.setData(list);

                } else {
                    ToastUtils.ShowShort(AttentionGuideActivity.this, response.message);
                }
            }
        };
    }
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(AttentionGuideActivity.this, R.string.network_failed);
            }
        };
    }

    /**
     * Runs on the main thread, so it can update views directly. Matching is by title, not by
     * object: every item in every group whose title equals event.title is flipped. A title present
     * in two groups therefore changes selectCount by 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttentionGuide.Guide event) {
        for (int i = 0; i < list.size(); i++) {
            for (AttentionGuide.Guide item : list.get(i).list) {
                if (event.title.equals(item.title)) {
                    if (item.ischecked) {
                        item.ischecked = false;
                        selectCount--;
                    } else {
                        item.ischecked = true;
                        selectCount++;
                    }
                    continue;
                }
            }
        }
        adapter.setData(list);
        // Example: once three items are checked, selectCount is 3, the hint hides and start_use
        // shows. Unchecking one drops the count to 2, and the hint returns with "2" filled into
        // try_to_select.
        if (selectCount >= 3) {
            tv_attention.setVisibility(View.GONE);
            start_use.setVisibility(View.VISIBLE);
        } else {
            tv_attention.setVisibility(View.VISIBLE);
            start_use.setVisibility(View.GONE);
            tv_attention.setText(getResources().getString(R.string.try_to_select, "" + selectCount));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_use:
                // Checked titles are collected in list order, each followed by a comma.
                StringBuilder str = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    for (AttentionGuide.Guide item : list.get(i).list) {
                        if (item.ischecked) {
                            str.append(item.title);
                            str.append(",");
                        }
                    }
                }
                // The trailing comma is removed; for example, titles A and B give "A,B," and then
                // "A,B". This relies on at least one checked title, since start_use is shown only
                // once selectCount reaches 3.
                String selectValue = str.deleteCharAt(str.length() - 1).toString();
                saveData(selectValue);
                break;
        }

    }

    public void saveData(String str) {
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            // The comma-joined titles go under carehistory, before the sign is computed over all
            // params.
            params.put("carehistory", str);
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(UrlBuilder.getInstance().makeRequest("account/guide/submit"), BaseItem.class, null, LoadSaveDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(this,rl_layout);
        }
    }

    /**
     * Save listener. It shares DataErrorListener with loading, so a failed submit shows the same
     * network toast.
     */
    private Response.Listener<BaseItem> LoadSaveDataListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(final BaseItem response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Only code 0 closes the screen. Any other code shows the server message and keeps
                // the selection for another try.
                if (response.code == 0) {
                    finish();
                } else {
                    ToastUtils.ShowShort(AttentionGuideActivity.this, response.message);
                }
            }
        };
    }
}
