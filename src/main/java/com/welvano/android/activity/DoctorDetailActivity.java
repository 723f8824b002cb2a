/*
 * Shows a doctor's profile page: a header with name, department, title, hospital, fan count and
 * avatar, a sticky three-tab pager (introduction, publications, messages), and a bottom bar to
 * follow or unfollow the doctor or to leave a message. onCreate reads the doctor id, an origin
 * flag and a starting-tab flag from the intent, then builds the views and the pager. Every
 * onResume calls loadData, which posts a signed request and fills the header from the response
 * before revealing the hidden layouts. Follow toggling and message posting build their parameters
 * the same way: default params, an access token when logged in, the doctor id, and finally a sign
 * over all of them. Results leave the page through a broadcast carrying introduction and
 * specialty, EventBus posts, a refresh broadcast after a message, and a result intent carrying the
 * follow state when the page closes.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.app.Fragment;
import com.welvano.android.utils.adapter.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AddAttentionDocotor;
import com.welvano.android.bean.BaseIntBean;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.DoctorDetailBean;
import com.welvano.android.fragment.DoctorAttentionFragment;
import com.welvano.android.fragment.DoctorDetailDescriptionCopyFragment;
import com.welvano.android.fragment.DoctorDetailPublishFinalCopyFragment;
import com.welvano.android.fragment.LeaveMessageFinalCopyFragment;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ClickTabListener;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.StatusBarUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertDialog;
import com.welvano.android.view.SimpleViewPagerIndicator;
import com.welvano.android.view.StickyNavLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DoctorDetailActivity extends BaseActivity implements ClickTabListener,View.OnClickListener {

    /**
     * Origin flag from the intent extra "from", -1 when absent; the value 0 makes both back paths
     * finish and restart MyAttentionActivity.
     */
    private int from;

    /**
     * Endpoint path chosen when the follow button is clicked; addAttentionListener reads it again
     * when the response arrives to decide between increment and decrement, so it must keep the
     * same value between request and response.
     */
    private String action;
    /**
     * Relative endpoint paths handed to UrlBuilder.makeRequest and also compared with equals in
     * addAttentionListener.
     */
    private static final String ATTENTION_CANCEL = "mp/follow/cancel";//取消关注

    private static final String ATTENTION = "mp/follow/add";//加关注
    private TextView add_attention;
    private TextView leave_message;
    private LinearLayout ll_bottom;

    private StickyNavLayout sn_layout;
    private SimpleViewPagerIndicator mIndicator;

    private ViewPager mViewPager;
    private FragmentStatePagerAdapter mAdapter;

    /**
     * Taken from the intent extra "doctorId", 0 when missing; sent as the "id" parameter by all
     * three requests and passed to the publish and message fragments.
     */
    private  long  doctorId;
    private Context mContext;

    private ImageView iv_head;
    private TextView tv_doctor_name;
    private TextView tv_doctor_hospital;
    private TextView tv_doctor_good;
    private TextView tv_fans_num;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Tab titles; the array length fixes the page count and the size of mFragments, and index
     * order 0, 1, 2 must match the fragments built in initDatas and the tab indices used by tag.
     */
    private String[] mTitles = new String[] { "简介", "发布", "留言" };
    private Fragment[] mFragments = new Fragment[mTitles.length];

    private LinearLayout ll_input_comment;
    private EditText et_content;
    private TextView tv_send;
    private TextView tv_transparent;
    private LinearLayout dialog;
    private LinearLayout no_net_layout;
    private RelativeLayout activityRootView;
    /**
     * Follow state, set from isfollow on each load and flipped by follow responses; it picks the
     * button label, whether unfollowing asks for confirmation, whether messages may be left, and
     * is returned to the caller under "isattention".
     */
    private boolean isAttention;
    /**
     * Starting-tab flag from the intent, 0 by default; 0 opens the introduction tab, any other
     * value opens the message tab at index 2.
     */
    int tag;
    /**
     * Cached from the last successful load and exposed through the getters; both stay null until a
     * load succeeds.
     */
    private String introduction,specialty;
    /**
     * Local fan counter, adjusted by one after each follow or unfollow so the label updates
     * without reloading.
     */
    private int fansNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail_copy_info);
        StatusBarUtil.setColor(this,0xfcfcfc);
        BaseApplication.getInstance().addActivity(this);
        doctorId=getIntent().getLongExtra("doctorId", 0);
        from = getIntent().getIntExtra("from", -1);
        tag=getIntent().getIntExtra("tag", 0);
        // Order matters: initViews finds mIndicator and mViewPager, which initDatas and initEvents
        // use, and resetSelectedTab runs last, after the indicator has been given its titles.
        initViews();
        initDatas();
        initEvents();
        resetSelectedTab();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the header and follow state refresh when returning from screens
        // such as login or name editing; each call also shows a progress dialog.
        loadData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled on ACTION_DOWN only; follows the same exit path as the ll_back click in onClick.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (from == 0) {
                // When opened from the attention list (from == 0), the existing list activity is
                // finished through its static instance and a new one is started, so the list is
                // recreated.
                MyAttentionActivity.instance.finish();
                Intent intent = new Intent(this, MyAttentionActivity.class);
                startActivity(intent);
            }

            Intent intent = new Intent();
            intent.putExtra("isattention", isAttention);
            // Result code 100 with the current follow state; returning true consumes the key so
            // the default back handling does not run as well.
            setResult(100, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any RESULT_OK result with data is treated as coming from the publish tab, and its counts
        // are passed as strings to the fragment at index 1.
        if (data != null && resultCode == RESULT_OK) {
            String commentCount = data.getStringExtra("commentCount");
            String zanCount = data.getStringExtra("zanCount");
            String favouritecount = data.getStringExtra("CollectCount");

            String readcount = data.getStringExtra("readCount");
            ((DoctorDetailPublishFinalCopyFragment) (mFragments[1])).changeCount(
                    commentCount, zanCount, favouritecount, readcount);
        }
    }

    private void initViews() {
        sn_layout = (StickyNavLayout) findViewById(R.id.sn_layout);

        //数据加载完成前先隐藏
        sn_layout.setVisibility(View.GONE);

        mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);

        // A limit of 5 is above the page count of 3, so all three fragments stay attached while
        // the user swipes.
        mViewPager.setOffscreenPageLimit(5);
        // Tab taps on the indicator come back through changeSelected.
        mIndicator.setListener(this);

        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.ll_back).setOnClickListener(this);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        tv_doctor_hospital = (TextView) findViewById(R.id.tv_doctor_hospital);
        tv_doctor_good = (TextView) findViewById(R.id.tv_doctor_good);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);

        //数据加载完成前先隐藏
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // Hidden until loadData succeeds, like sn_layout.
        ll_bottom.setVisibility(View.GONE);
        add_attention = (TextView) findViewById(R.id.add_attention);
        add_attention.setOnClickListener(this);
        leave_message = (TextView) findViewById(R.id.leave_message);
        leave_message.setOnClickListener(this);
        ll_input_comment = (LinearLayout) findViewById(R.id.rl_input_comment);
        et_content = (EditText) findViewById(R.id.et_content);

        tv_transparent = (TextView) findViewById(R.id.tv_transparent);
        tv_transparent.setOnClickListener(this);

        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        no_net_layout.setVisibility(View.GONE);
        findViewById(R.id.btn_reload).setOnClickListener(this);

        activityRootView=(RelativeLayout) findViewById(R.id.keyboardLayout1);
        // Fires on every layout pass; compares the whole window height with this layout's height
        // to tell whether the soft keyboard is open.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example: a root height of 1920 and a layout height of 1100 give 820, above
                    // 100, so the keyboard counts as open; with the keyboard closed the gap stays
                    // small.
                    int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                    if (heightDiff > 100) { // a large height difference means the soft keyboard is showing
                        // The visibility checks make each branch act only once per change, since
                        // the listener keeps firing on later layouts.
                        if (ll_input_comment.getVisibility()==View.GONE){
                            ll_input_comment.setVisibility(View.VISIBLE);
                            et_content.setFocusable(true);
                            et_content.setFocusableInTouchMode(true);
                            et_content.requestFocus();
                        }
                    }else{
                        // Keyboard closed: the input bar is hidden and the edit text stops taking
                        // focus until the bar is opened again.
                        if (ll_input_comment.getVisibility()==View.VISIBLE){
                            ll_input_comment.setVisibility(View.GONE);
                            et_content.setFocusable(false);
                            et_content.setFocusableInTouchMode(false);
                            et_content.requestFocus();
                        }
                    }
                }
            });
        mContext = this;
    }

    /**
     * Colours the tabs to match the page that initDatas opened from tag; it reads title views 0 to
     * 2, so it needs all three titles to exist.
     */
    public void resetSelectedTab() {
        if(tag==0) {
            mIndicator.getTv_views().get(0).setTextColor(getResources().getColor(R.color.doctor_page_color));
            mIndicator.getTv_views().get(1).setTextColor(getResources().getColor( R.color.gray));
            mIndicator.getTv_views().get(2).setTextColor(getResources().getColor( R.color.gray));
        }
        else{
            mIndicator.getTv_views().get(0).setTextColor(getResources().getColor( R.color.gray));
            mIndicator.getTv_views().get(1).setTextColor(getResources().getColor( R.color.gray));
            mIndicator.getTv_views().get(2).setTextColor(getResources().getColor( R.color.doctor_page_color));
        }
    }
    /**
     * Highlights the tab at tab_postion and greys every other title view; called for each page
     * change.
     */
    private void selectTab(int tab_postion) {

        for (int j = 0; j < mIndicator.getTv_views().size(); j++) {
            TextView checkView = mIndicator.getTv_views().get(j);
            if(j==tab_postion){
                checkView.setTextColor(getResources().getColor(
                        R.color.doctor_page_color));

            }else{
                checkView.setTextColor(getResources().getColor(
                        R.color.gray));
            }
        }
    }
    private void initEvents() {
        // Keeps the indicator in step with swipes: scroll offsets move it and a settled page
        // recolours the tabs.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Forwards page index and fractional offset, for example 0 and 0.5 halfway between
                // the first two pages.
                mIndicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initDatas() {

        mIndicator.setTitles(mTitles);

        // Each index has its own factory: the introduction fragment gets its title, the other two
        // get the doctor id.
        for (int i = 0; i < mTitles.length; i++) {
            if(i==0) {
                mFragments[i] = DoctorDetailDescriptionCopyFragment.newInstance(mTitles[i]);
            }
            else if(i==1){
                mFragments[i] = DoctorDetailPublishFinalCopyFragment.newInstance(doctorId);
            }
            else if(i==2){
                mFragments[i] = LeaveMessageFinalCopyFragment.newInstance(doctorId);
            }
        }

        // The adapter returns the prebuilt fragments from the array instead of creating new ones,
        // so mFragments[1] is the same instance that onActivityResult casts and updates.
        mAdapter = new FragmentStatePagerAdapter(getFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position) {

                return mFragments[position];
            }

        };
        mViewPager.setAdapter(mAdapter);
        // Same rule as resetSelectedTab: tag 0 opens page 0, anything else opens page 2.
        if(tag==0){
            mViewPager.setCurrentItem(0);
        }else{
            mViewPager.setCurrentItem(2);
        }
    }

    @Override
    public void changeSelected(int position) {
        mViewPager.setCurrentItem(position);
    }

    /**
     * Both getters return the values cached by the last successful load, or null before one.
     */
    public String getIntroduction(){return  introduction;};

    public String getSpecialty(){return  specialty;};


    private void loadData() {

        // A type of -1 means no network: content and bottom bar are hidden and the no-network
        // layout is shown, whose reload button calls loadData again.
        if(CheckNetUtils.getAPNType(mContext) == -1){
            ll_bottom.setVisibility(View.GONE);
            sn_layout.setVisibility(View.GONE);
            no_net_layout.setVisibility(View.VISIBLE);
        }else {
            // Default parameters first, then the token only when logged in, then the id; the sign
            // comes last because it is computed over everything already in the map.
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if(BaseApplication.getInstance().isLogin()){
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", ""+doctorId);
            params.put("sign", SignUtil.getFialSign(params));
            // This URL is built only for logging; the request itself posts the params to the
            // address from makeRequest.
            String url = UrlBuilder.getInstance().showUrl("mp/baseinfo", params);
            LogUtils.logErro("kktest", url);

            GsonRequestPost<DoctorDetailBean> gsonRequest = new GsonRequestPost<DoctorDetailBean>(
                    UrlBuilder.getInstance().makeRequest("mp/baseinfo"),
                    DoctorDetailBean.class, null, LoadDataListener(),
                    DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The dialog is closed by whichever listener, success or error, fires first.
            dialog = ProgressDialogUtils.showDialog(mContext, activityRootView);
        }
    }


    private Response.Listener<DoctorDetailBean> LoadDataListener(){
        return  new Response.Listener<DoctorDetailBean>(){
            @Override
            public void onResponse(DoctorDetailBean response) {
                // Code 0 is success; 10001 and 10002 open the login prompt; any other code shows
                // the server message.
                ProgressDialogUtils.Close(dialog, activityRootView);
                if (response.code == 0) {
                    tv_doctor_name.setText(response.data.name);
                    // Department and positional title share one line, separated by a space.
                    tv_doctor_hospital.setText(response.data.deptname + " " + response.data.positionaltitle);
                    tv_doctor_good.setText(response.data.hospitalname );
                    fansNum = response.data.fanscount;
                    tv_fans_num.setText("粉丝："+response.data.fanscount );
                    String url = response.data.imageurl;
                    imageLoader.displayImage(url, iv_head, DisplayOptions.getOption());
                    introduction = response.data.introduction;
                    specialty = response.data.specialty;
                    // Broadcasts introduction and specialty under a fixed action so registered
                    // receivers can show them without holding a reference to this activity.
                    Intent intent = new Intent("com.welvano.android.action.doctor_detail");
                    intent.putExtra("introduction", introduction);
                    intent.putExtra("specialty", specialty);
                    sendBroadcast(intent);
                    // Any non-zero isfollow counts as following.
                    isAttention=response.data.isfollow!=0?true:false;
                    if(isAttention){
                        add_attention.setText("取消关注");
                    }else{
                        add_attention.setText("加关注");
                    }
                    //显示头尾布局，消失无网布局
                    sn_layout.setVisibility(View.VISIBLE);
                    // The header, pager and bottom bar appear only here, so a failed or rejected
                    // load leaves them hidden.
                    ll_bottom.setVisibility(View.VISIBLE);
                    no_net_layout.setVisibility(View.GONE);
                } else if (response.code == 10001 ||response.code == 10002 ) {
                    ShowLoginUtils.showLogin(mContext,2);
                } else {
                    ToastUtils.ShowShort(mContext, response.message);
                }
            }
        };
    }

    /**
     * 加关注或取消关注
     * @param action
     */
    private void addAttention(String action){
        // Unlike the other requests, this one opens no progress dialog, though the shared error
        // listener still calls Close.
        if(CheckNetUtils.getAPNType(mContext) == -1){
            ToastUtils.ShowShort(mContext, R.string.nonetwork);
        }else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if(BaseApplication.getInstance().isLogin()){
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("id", ""+doctorId);
            // Signed last, the same way as in loadData.
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseIntBean> gsonRequest = new GsonRequestPost<BaseIntBean>(
                    UrlBuilder.getInstance().makeRequest(action),
                    BaseIntBean.class, null, addAttentionListener(),
                    DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
        }
    }


    /**
     * Handles both follow and unfollow; which one it was is read from the action field.
     */
    private Response.Listener<BaseIntBean> addAttentionListener() {
        return new Response.Listener<BaseIntBean>() {
            @Override
            public void onResponse(BaseIntBean response) {
                if (response.code == 0) {
                    AddAttentionDocotor docotr = new AddAttentionDocotor();
                    docotr.id = doctorId;

                    ToastUtils.ShowShort(mContext, response.message);
                    // Marks the attention fragment for reloading and posts a refresh event so
                    // other screens pick up the change.
                    DoctorAttentionFragment.isLoad=true;
                    EventBus.getDefault().post("homepagefragment_refresh");
                    // Example: with fansNum 12, a follow shows 13 and a later unfollow shows 12
                    // again.
                    if (action.equals(ATTENTION)) {
                        docotr.type = 1;
                        isAttention=true;
                        add_attention.setText("取消关注");
                        fansNum++;
                        tv_fans_num.setText("粉丝："+fansNum );
                    }else if (action.equals(ATTENTION_CANCEL)) {
                        docotr.type = 0;
                        isAttention=false;
                        add_attention.setText("加关注");
                        fansNum--;
                        tv_fans_num.setText("粉丝："+fansNum );
                    }
                    // Posts the doctor id with type 1 for follow or 0 for unfollow.
                    EventBus.getDefault().post(docotr);
                    // A positive data value opens the success screen, passing the server message
                    // and that value as the "integral" string.
                    if(response.data>0){
                        startActivity(new Intent(mContext,
                                AddAttentionSuccessActivity.class).putExtra("msg", response.message).putExtra("integral",""+response.data));
                    }

                }  else if (response.code == 10001 ||response.code == 10002 ) {
                    ShowLoginUtils.showLogin(mContext,2);
                } else {
                    ToastUtils.ShowShort(mContext,response.message);
                }
            }
        };
    }

    /**
     * 留言
     * @param content
     */
    private void leaveMessage(String content){
        if(CheckNetUtils.getAPNType(mContext) == -1){
            ToastUtils.ShowShort(mContext, R.string.nonetwork);
        }else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if(BaseApplication.getInstance().isLogin()){
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }else{
                //留言
                ShowLoginUtils.goLogin(mContext);
            }

            params.put("id", ""+doctorId);
            // The content comes trimmed from onClick, which never sends an empty string here.
            params.put("content", content);
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("mp/message/add"),
                    BaseItem.class, null, leaveMessageListener(),
                    DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            dialog = ProgressDialogUtils.showDialog(mContext, activityRootView);
        }
    }


    private Response.Listener<BaseItem> leaveMessageListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                // The dialog opened by leaveMessage is closed before the response code is checked.
                ProgressDialogUtils.Close(dialog, activityRootView);
                if (response.code == 0) {
                    // On success the keyboard and input bar are hidden and the text is cleared;
                    // the refreshData broadcast then asks receivers to reload the message list.
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(et_content.getWindowToken(),0);
                    ll_input_comment.setVisibility(View.GONE);
                    et_content.setText("");
                    //刷新列表
                    ToastUtils.ShowShort(mContext, response.message);

                    Intent msgIntent = new Intent("com.welvano.android.action.refreashData");
                    sendBroadcast(msgIntent);
                } else if (response.code == 10001 || response.code == 10002) {
                    ShowLoginUtils.showLogin(mContext,2);
                } else {
                    ToastUtils.ShowShort(mContext, response.message);
                }
            }
        };
    }
    /**
     * Shared by all three requests: it closes the dialog and shows a generic network failure
     * message, whatever the error.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, activityRootView);
                ToastUtils.ShowShort(mContext, R.string.network_failed);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The back button repeats the key-back logic: it restarts the attention list when from is
        // 0, then returns the follow state with code 100.
        switch (v.getId()) {
            case R.id.ll_back:

                //判断是否从关注过来的
                if (from == 0) {
                    MyAttentionActivity.instance.finish();
                    Intent intent = new Intent(this, MyAttentionActivity.class);
                    startActivity(intent);
                }

                Intent intent = new Intent();
                intent.putExtra("isattention", isAttention);
                setResult(100, intent);
                finish();

                break;
            case R.id.tv_send:
                // Trimmed first, so input made only of spaces counts as empty and gets the prompt
                // instead of a request.
                String content=et_content.getText().toString().trim();
                if (content.equals("")){
                    ToastUtils.ShowShort(mContext, "请输入内容");
                }else{
                    leaveMessage(content);
                }
                break;
            // Tapping the transparent overlay hides the keyboard and input bar when logged in,
            // otherwise it opens login.
            case R.id.tv_transparent:
                if(BaseApplication.getInstance().isLogin()) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
                    ll_input_comment.setVisibility(View.GONE);
                }else{
                    ShowLoginUtils.goLogin(this);
                }
                break;
            case R.id.add_attention:

                // The action is chosen before the dialog opens, so the confirm button sends the
                // value set here.
                action=isAttention?ATTENTION_CANCEL:ATTENTION;

                if (isAttention) {
                    // Unfollowing needs confirmation in a dialog that cannot be cancelled; the
                    // negative button only closes it, while following is sent at once.
                    new AlertDialog(mContext).builder()
                            .setMsg("\n"+"确定取消关注?"+"\n")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    addAttention(action);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }else{
                    addAttention(action);
                }


                break;

            case R.id.leave_message:
                //留言
                if(BaseApplication.getInstance().isLogin()) {

                    // Leaving a message needs login, an active follow and a non-empty username; an
                    // empty name leads to EditNameActivity first.
                    if(isAttention) {
                        if (BaseApplication.getInstance().getLogin_info().userinfo.username.equals("")) {
                            startActivity(new Intent(this, EditNameActivity.class));
                        } else {
                            if(BaseApplication.getInstance().isLogin()) {
                                // Opens the input bar and asks for the keyboard; the layout
                                // listener then sees the keyboard and leaves the bar visible.
                                ll_input_comment.setVisibility(View.VISIBLE);
                                et_content.setFocusable(true);
                                et_content.setFocusableInTouchMode(true);
                                et_content.requestFocus();
                                //打开软键盘
                                InputMethodManager inputManager = (InputMethodManager) et_content
                                        .getContext().getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                inputManager.showSoftInput(
                                        et_content, 0);
                            }else{
                                ShowLoginUtils.goLogin(this);
                            }
                        }
                    }else{
                        ToastUtils.ShowShortCenter(this, "关注后才能留言");
                    }
                }else{
                    ShowLoginUtils.goLogin(this);
                }
                break;
            // Retries the profile load from the no-network layout.
            case R.id.btn_reload:
                loadData();
                break;
            default:
                break;

        }

    }
}
