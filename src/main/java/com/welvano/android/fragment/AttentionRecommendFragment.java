/*
 * Shows three recommendation lists (columns, doctors, hospitals), loads them from "follow/index"
 * and lets the user follow or unfollow single entries. onCreateView binds the views, wires the
 * adapters and item clicks in initView, then calls loadData, whose response replaces the three
 * list fields and pushes them into the adapters. Follow taps come back from the adapters through
 * the listener methods. They pass a double-click guard and send an add or cancel request chosen
 * from the entry's current isfollow flag. All requests share the dialog field and the global
 * BaseApplication.attentionnum counter, and string events on EventBus keep the attention button in
 * step with that counter.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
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
import com.welvano.android.activity.ColumnArticleListActivity;
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.activity.RecommendColumnListActivity;
import com.welvano.android.activity.RecommendDoctorListActivity;
import com.welvano.android.activity.RecommendHospitalListActivity;
import com.welvano.android.adapter.RecommendColumnAdapter;
import com.welvano.android.adapter.RecommendDoctorAdapter;
import com.welvano.android.adapter.RecommendHospitalAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AttentionRecommendBean;
import com.welvano.android.bean.BaseStringBean;
import com.welvano.android.bean.RecommendColumnListBean;
import com.welvano.android.bean.RecommendDoctorListBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the three adapter callbacks so that each row's follow control reports its position
 * back here.
 */
public class AttentionRecommendFragment extends Fragment implements RecommendColumnAdapter.FollowListener, RecommendDoctorAdapter.FollowDoctorListener, RecommendHospitalAdapter.FollowHospitalListener {


    /**
     * These lists start empty so the adapters built in initView have lists before any data
     * arrives. Loading replaces these references rather than filling them, and the item click
     * handlers read the fields, so after setData they index the same list the adapter shows.
     */
    public ArrayList<RecommendColumnListBean> columnlist = new ArrayList<>();
    public ArrayList<RecommendDoctorListBean> doctorlist = new ArrayList<>();
    /**
     * Hospital rows use the doctor bean type and read the same id, needpay and isfollow fields.
     */
    public ArrayList<RecommendDoctorListBean> hospitallist = new ArrayList<>();
    @BindView(R.id.rl_layout)
    RelativeLayout rlLayout;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.rl_disease)
    RelativeLayout rlDisease;
    @BindView(R.id.lv_disease)
    MyListView lvDisease;
    @BindView(R.id.rl_doctor)
    RelativeLayout rlDoctor;
    @BindView(R.id.lv_doctor)
    MyListView lvDoctor;
    @BindView(R.id.rl_hospital)
    RelativeLayout rlHospital;
    @BindView(R.id.lv_hospital)
    MyListView lvHospital;
    @BindView(R.id.btn_show_attention)
    Button btnShowAttention;
    /**
     * Progress overlay handle shared by loadData and both follow requests; each new request
     * overwrites it, so a callback's close acts on whichever dialog was shown last.
     */
    private LinearLayout dialog;
    private Unbinder unbinder;
    private RecommendColumnAdapter mColumnAdapter;
    private RecommendDoctorAdapter mDoctorAdapter;
    private RecommendHospitalAdapter mHospitalAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events may arrive while no view is
        // bound. The handler then skips btnShowAttention, which is null in that state.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout is not attached to the container here and the
        // fragment framework adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_attention_recommend, null);
        // Binding must come before initView, which uses lvDisease, lvDoctor and lvHospital;
        // loadData runs after initView so the adapters exist when the response calls setData.
        unbinder = ButterKnife.bind(this, view);
        initView();
        loadData();
        return view;
    }

    private void initView() {
        //推荐专栏
        mColumnAdapter = new RecommendColumnAdapter(getActivity(), columnlist);
        mColumnAdapter.setListener(this);
        lvDisease.setAdapter(mColumnAdapter);
        lvDisease.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry whose article is null opens the article list with isEmpty true,
                // otherwise with isEmpty false.
                Boolean isEmpty;
                if (columnlist.get(position).article == null)
                    isEmpty = true;
                else
                    isEmpty = false;
                Intent intent = new Intent(getActivity(), ColumnArticleListActivity.class);
                intent.putExtra("id", columnlist.get(position).id);
                intent.putExtra("isEmpty", isEmpty);
                startActivity(intent);
            }
        });
        //推荐医生
        mDoctorAdapter = new RecommendDoctorAdapter(getActivity(), doctorlist);
        mDoctorAdapter.setListener(this);
        lvDoctor.setAdapter(mDoctorAdapter);
        lvDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // needpay 0 opens DoctorHomeActivity; any other value, for example 1, opens
                // ColumnWebActivity with the same id.
                int needpay = doctorlist.get(position).needpay;
                Intent intent = new Intent(getActivity(), needpay == 0 ? DoctorHomeActivity.class
                        : ColumnWebActivity.class);
                intent.putExtra("id", doctorlist.get(position).id);
                startActivity(intent);
            }
        });
        //推荐医院
        mHospitalAdapter = new RecommendHospitalAdapter(getActivity(), hospitallist);
        mHospitalAdapter.setListener(this);
        lvHospital.setAdapter(mHospitalAdapter);
        lvHospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hospital rows follow the same needpay rule as doctor rows.
                int needpay = hospitallist.get(position).needpay;
                Intent intent = new Intent(getActivity(), needpay == 0 ? DoctorHomeActivity.class
                        : ColumnWebActivity.class);
                intent.putExtra("id", hospitallist.get(position).id);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // When getAPNType returns -1 nothing is sent, no dialog is shown and the lists keep their
        // current contents.
        if(CheckNetUtils.getAPNType(getActivity())!=-1) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // The sign is computed over the map as it stands, so it has to be the last parameter put;
        // anything added after this line would be left out of the value passed to getFialSign.
        params.put("sign", SignUtil.getFialSign(params));
        LogUtils.logErro("kktest", "follow/index");
        GsonRequestPost<AttentionRecommendBean> gsonRequest = new GsonRequestPost<>(UrlBuilder.getInstance().makeRequest("follow/index"), AttentionRecommendBean.class, null, LoadDataListener(), DataErrorListener(), params);
        // The request is queued first and the dialog is shown afterwards, and its handle is stored
        // in the field so that the callbacks can close it.
        BaseApplication.AddRequestToQueue(gsonRequest);
        dialog = ProgressDialogUtils.showDialog(getActivity(), rlLayout);
    }}

    /**
     * @return 返回请求监听
     */
    private Response.Listener<AttentionRecommendBean> LoadDataListener() {
        return new Response.Listener<AttentionRecommendBean>() {
            @Override
            public void onResponse(AttentionRecommendBean response) {
                // rlLayout is null once onDestroyView has unbound the views; the response is then
                // dropped, including the adapter updates and the dialog close.
                if (rlLayout == null)
                    return;
                ProgressDialogUtils.Close(dialog, rlLayout);
                // Code 0 with non-null data replaces all three lists. 10001 or 10002 opens the
                // login prompt with argument 2. Any other code only closes the dialog.
                if (response.code == 0) {
                    LogUtils.logErro("kktest", response.message);
                    if (response.data != null) {
                        columnlist = response.data.columnlist;
                        doctorlist = response.data.doctorlist;
                        hospitallist = response.data.hospitallist;
                        mColumnAdapter.setData(columnlist);
                        mDoctorAdapter.setData(doctorlist);
                        mHospitalAdapter.setData(hospitallist);
                        // focusallcount seeds the shared counter that later follow responses
                        // adjust; for example 0 disables the button and sets isHadAttention false,
                        // while 3 enables it and sets it true.
                        BaseApplication.attentionnum = response.data.focusallcount;
                        btnShowAttention.setEnabled(response.data.focusallcount > 0);
                        BaseApplication.isHadAttention = response.data.focusallcount > 0;
                    }
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(getActivity(), 2);
                }
            }
        };
    }

    /**
     * @return 返回请求失败监听
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closes the dialog and shows the network failure toast; the lists keep whatever
                // they already held.
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        };
    }

    /**
     * 专栏列表点击关注或取消关注
     *
     * @param position 点击第几个
     */
    private void httpFollow(final int position) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        // The id has to be in the map before the sign is computed on the next line.
        params.put("id", "" + columnlist.get(position).id);
        params.put("sign", SignUtil.getFialSign(params));
        // The current flag picks the endpoint: isfollow 1 sends cancel, any other value sends add.
        // The final copy tells the callback which way to move the counter and the flag.
        final Boolean isfollow = columnlist.get(position).isfollow == 1;
        String url = isfollow ? "subscript/disease/cancel" : "subscript/disease/add";
        LogUtils.logErro("kktest", url);
        GsonRequestPost<BaseStringBean> requestPost = new GsonRequestPost<>(UrlBuilder.setUrl(url), BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                if (response.code == 0) {
                    if (isfollow) {
                        // Example: attentionnum 1 and a successful cancel gives 0, which posts
                        // hideattentionbtn; this fragment receives that event too and disables its
                        // own button. An add always posts showattentionbtn, whatever the count.
                        BaseApplication.attentionnum--;
                        if (BaseApplication.attentionnum <= 0)
                            EventBus.getDefault().post("hideattentionbtn");
                    } else {
                        BaseApplication.attentionnum++;
                        EventBus.getDefault().post("showattentionbtn");
                    }
                    // The local flag is flipped only after the server reports code 0, so a
                    // rejected or failed request leaves the row unchanged.
                    columnlist.get(position).isfollow = isfollow ? 0 : 1;
                    mColumnAdapter.notifyDataSetChanged();
                    ToastUtils.ShowShort(getActivity(), response.message);
                    // columnattention_refresh is posted for other subscribers; this fragment's
                    // event handler does not react to it.
                    EventBus.getDefault().post("columnattention_refresh");
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(getActivity(), 2);
                } else
                    ToastUtils.ShowShort(getActivity(), response.message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        }, params);
        BaseApplication.AddRequestToQueue(requestPost);
        dialog = ProgressDialogUtils.showDialog(getActivity(), rlLayout);
    }

    /**
     * 关注或取消关注医生、医院
     *
     * @param position 点击第几个
     * @param type     0 医生，其他 医院
     */
    private void httpDoctorFollow(final int position, final int type) {
        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        final Boolean isfollow;
        // type 0 reads the doctor list and any other value reads the hospital list. Both use the
        // same mp/follow endpoints, so only the id identifies the entry to the server.
        if (type == 0) {
            params.put("id", "" + doctorlist.get(position).id);
            isfollow = doctorlist.get(position).isfollow == 1;
        } else {
            params.put("id", "" + hospitallist.get(position).id);
            isfollow = hospitallist.get(position).isfollow == 1;
        }
        params.put("sign", SignUtil.getFialSign(params));
        String url = isfollow ? "mp/follow/cancel" : "mp/follow/add";
        LogUtils.logErro("kktest", url);
        GsonRequestPost<BaseStringBean> requestPost = new GsonRequestPost<>(UrlBuilder.setUrl(url), BaseStringBean.class, null, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                if (response.code == 0) {
                    if (isfollow) {
                        BaseApplication.attentionnum--;
                        if (BaseApplication.attentionnum <= 0)
                            EventBus.getDefault().post("hideattentionbtn");
                    } else {
                        BaseApplication.attentionnum++;
                        EventBus.getDefault().post("showattentionbtn");
                    }
                    // The same type decides which list, adapter and refresh event are updated,
                    // matching the entry that was read before the request.
                    if (type == 0) {
                        doctorlist.get(position).isfollow = isfollow ? 0 : 1;
                        mDoctorAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post("doctorattention_refresh");
                    } else {
                        hospitallist.get(position).isfollow = isfollow ? 0 : 1;
                        mHospitalAdapter.notifyDataSetChanged();
                        EventBus.getDefault().post("hospitalattention_refresh");
                    }
                    ToastUtils.ShowShort(getActivity(), response.message);
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(getActivity(), 2);
                } else
                    ToastUtils.ShowShort(getActivity(), response.message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ProgressDialogUtils.Close(dialog, rlLayout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);
            }
        }, params);
        BaseApplication.AddRequestToQueue(requestPost);
        dialog = ProgressDialogUtils.showDialog(getActivity(), rlLayout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        // Only these three event names are handled; any other string posted on the bus is ignored
        // here.
        if (str.equals("recommendattention_refresh")) {
            // Without a bound view the reload waits for onCreateView, which loads again.
            if (rlLayout != null)
                loadData();
        } else if (str.equals("showattentionbtn")) {
            if (btnShowAttention != null)
                btnShowAttention.setEnabled(true);
            // isHadAttention is updated even when the button is unbound, so the global flag still
            // follows the show and hide events.
            BaseApplication.isHadAttention = true;
        } else if (str.equals("hideattentionbtn")) {
            if (btnShowAttention != null)
                btnShowAttention.setEnabled(false);
            BaseApplication.isHadAttention = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears all bound views. A follow callback that arrives after this passes a null
        // rlLayout to the dialog close.
        unbinder.unbind();
    }

    /**
     * Search opens NewSearchActivity at position 0. Each of the three section headers posts an
     * event string and then opens the full recommendation list. The attention button only posts
     * two events and starts no activity here.
     */
    @OnClick({R.id.rl_search, R.id.rl_disease, R.id.rl_doctor, R.id.rl_hospital, R.id.btn_show_attention})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_disease:
                EventBus.getDefault().post("follow_jblm");
                Intent intent2 = new Intent(getActivity(), RecommendColumnListActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_doctor:
                EventBus.getDefault().post("follow_ysks");
                Intent intent3 = new Intent(getActivity(), RecommendDoctorListActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_search:
                Intent intent = new Intent(getActivity(), NewSearchActivity.class);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
            case R.id.rl_hospital:
                EventBus.getDefault().post("follow_yyjg");
                Intent intent4 = new Intent(getActivity(), RecommendHospitalListActivity.class);
                startActivity(intent4);
                break;
            case R.id.btn_show_attention:
                EventBus.getDefault().post("follow_myfollow");
                EventBus.getDefault().post("showAttention");
                break;
        }
    }

    @Override
    public void follow(int position) {
        // Utils.isFastDoubleClick decides whether the tap counts; a tap it reports as a fast
        // repeat is dropped without sending any request.
        if (!Utils.isFastDoubleClick())
            httpFollow(position);
    }

    @Override
    public void followDoctor(int position) {
        // Type 0 selects the doctor list in httpDoctorFollow.
        if (!Utils.isFastDoubleClick())
            httpDoctorFollow(position, 0);
    }

    @Override
    public void followHospital(int position) {
        // Type 1, like any non-zero type, selects the hospital list.
        if (!Utils.isFastDoubleClick())
            httpDoctorFollow(position, 1);
    }


}
