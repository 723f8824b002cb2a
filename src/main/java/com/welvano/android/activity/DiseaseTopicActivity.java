/*
 * Shows a disease-topic screen built from one ListView: its header holds a headline image, a
 * recommended-article banner, a horizontal strip of experts and a grid of module entries, and its
 * rows are knowledge articles. loadData either posts a signed Volley request to "feature/index"
 * or, with no network, parses the JSON last cached under the SPUtils key "diseasetopic". Both
 * paths end in dealPublicInfo, which fills the three list fields shared with the adapters and
 * scales both images to the screen width. A successful network response also stores the share
 * fields that share() reads and re-caches the whole response. Click handlers map view ids and
 * positions back into those lists to start detail screens, logging an analytics event first.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.adapter.DiseaseTopicGridViewHeaderAdapter;
import com.welvano.android.adapter.HorizontalAdapter;
import com.welvano.android.adapter.KnowledgeAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DiseaseTopicBean;
import com.welvano.android.bean.DiseaseTopicGrideTool;
import com.welvano.android.bean.DoctorInfoBean;
import com.welvano.android.bean.KnowledgeBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SPUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.HorizontalListView;
import com.welvano.android.view.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance handles plain view clicks, item clicks from both the expert strip and the grid, and
 * row clicks reported by KnowledgeAdapter; each handler tells its sources apart by view id.
 */
public class DiseaseTopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, KnowledgeAdapter.OnclickInfo {

    ListView iv_view;
    View head;
    ImageView iv_image, iv_headline_image, iv_share;
    TextView tv_description;
    KnowledgeAdapter dt_adapter;
    HorizontalAdapter adapter;
    HorizontalListView horizontal_listview;
    LinearLayout zhuanjia_all;
    DiseaseTopicGridViewHeaderAdapter dtgha_adapter;
    /**
     * Expert list passed to HorizontalAdapter; onItemClick indexes it by the clicked position, so
     * it must stay in the adapter's order.
     */
    List<DoctorInfoBean> list = new ArrayList<DoctorInfoBean>();
    /**
     * Knowledge rows given to KnowledgeAdapter; onClickItem reads the bean at the position the
     * adapter reports.
     */
    List<KnowledgeBean> load_list = new ArrayList<KnowledgeBean>();
    /**
     * Grid modules given to DiseaseTopicGridViewHeaderAdapter; each entry's key decides which
     * screen a grid click opens.
     */
    List<DiseaseTopicGrideTool> find_list = new ArrayList<DiseaseTopicGrideTool>();
    MyGridView gv_header_view;
    /**
     * Topic id from the launching intent (0 when absent); it is only used in the read-count
     * broadcast sent when tag is 1.
     */
    long id = 0;
    /**
     * Stays empty until data arrives, and onClick ignores banner taps while it is empty.
     */
    String recommendarticle_id = "";
    String recommendarticle_href = "";
    String headline_id = "";
    String headline_href = "";
    TextView tv_title_name, tv_keshi_name;
    RelativeLayout rl_layout;
    LinearLayout dialog, ll_expert_layout, ll_knowledge_layout, ll_grid_layout, no_net_layout;
    Button btn_reload;
    /**
     * Launch flag from the intent, defaulting to 0; only the value 1 makes a successful load send
     * the read-count broadcast.
     */
    int tag;
    /**
     * The share fields are filled only by a successful network response; after an offline load
     * they keep their empty strings.
     */
    String title = "";
    String picture_url = "";
    String discription = "";
    String href = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_topic);
        initView();
        width = getResources().getDisplayMetrics().widthPixels;
        loadData();

    }

    public void initView() {
        // Both extras are read before any view setup, so they are known by the time loadData runs.
        id = getIntent().getLongExtra("id", 0);
        tag = getIntent().getIntExtra("tag", 0);

        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        ((TextView) findViewById(R.id.tv_title)).setText("疝病专题");
        no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
        btn_reload = (Button) findViewById(R.id.btn_reload);
        btn_reload.setOnClickListener(this);
        iv_share = (ImageView) findViewById(R.id.iv_right);
        iv_share.setImageResource(R.drawable.forward);
        iv_share.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
        // The header is inflated without a parent and attached to the ListView below, so every
        // header view is looked up through head rather than the activity.
        head = View.inflate(this, R.layout.lv_disease_topic_header, null);
        iv_image = (ImageView) head.findViewById(R.id.iv_image);
        iv_headline_image = (ImageView) head.findViewById(R.id.iv_headline_image);
        tv_description = (TextView) head.findViewById(R.id.tv_description);
        zhuanjia_all = (LinearLayout) head.findViewById(R.id.zhuanjia_all);
        tv_title_name = (TextView) head.findViewById(R.id.tv_title_name);
        tv_keshi_name = (TextView) head.findViewById(R.id.tv_keshi_name);
        head.findViewById(R.id.rl_huise_layout).setOnClickListener(this);
        ll_expert_layout = (LinearLayout) head.findViewById(R.id.ll_expert_layout);
        ll_knowledge_layout = (LinearLayout) head.findViewById(R.id.ll_knowledge);
        ll_grid_layout = (LinearLayout) head.findViewById(R.id.ll_grid_layout);
        head.findViewById(R.id.ll_knowledge).setOnClickListener(this);
        zhuanjia_all.setOnClickListener(this);
        iv_image.setOnClickListener(this);
        horizontal_listview = (HorizontalListView) head.findViewById(R.id.gllery);
        horizontal_listview.setOnItemClickListener(this);
        gv_header_view = (MyGridView) head.findViewById(R.id.gv_header_view);
        dtgha_adapter = new DiseaseTopicGridViewHeaderAdapter(this,find_list);
        gv_header_view.setAdapter(dtgha_adapter);
        adapter = new HorizontalAdapter(this, list);
        horizontal_listview.setAdapter(adapter);
        iv_view = (ListView) findViewById(R.id.lv_disease_topic);
        dt_adapter = new KnowledgeAdapter(this, load_list);
        dt_adapter.setListener(this);
        // The header is added before setAdapter, the order ListView needs on older Android
        // versions for headers to show.
        iv_view.addHeaderView(head);
        iv_view.setAdapter(dt_adapter);
        gv_header_view.setOnItemClickListener(this);

    }
    /**
     * Screen width in pixels, set in onCreate before loading and again in onResume. The image
     * callbacks in dealPublicInfo read it, and those can run during onCreate for cached images.
     */
    private int width;

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the width on every resume, so images loaded afterwards scale to the current
        // display width.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
         width = dm.widthPixels;

    }

    public void loadData() {

        // A result of -1 from getAPNType is treated as no connection, switching to the cached
        // copy.
        if (CheckNetUtils.getAPNType(this) == -1) {
            String disease_topic_detail = (String) SPUtils.getData(this, "diseasetopic", "");
            // With no cache there is nothing to draw, so the list is hidden and the no-network
            // layout, whose reload button calls loadData again, is shown.
            if (disease_topic_detail.equals("")) {
                iv_view.setVisibility(View.GONE);
                no_net_layout.setVisibility(View.VISIBLE);
            } else {
                iv_view.setVisibility(View.VISIBLE);
                no_net_layout.setVisibility(View.GONE);
                Gson gson = new Gson();
                // The cache holds the whole DiseaseTopicBean serialized by the success listener,
                // so it parses back into the same shape dealPublicInfo expects.
                DiseaseTopicBean response = gson.fromJson(disease_topic_detail, DiseaseTopicBean.class);
                dealPublicInfo(response);
            }

        } else {
            Map<String, String> params = new HashMap<>();
            // The default params are copied first and the access token added only for a logged-in
            // user; the sign is computed last so that it covers every other parameter, token
            // included.
            params.putAll(UrlBuilder.getInstance().getDefaultParams());
            if (BaseApplication.getInstance().isLogin()) {

                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<DiseaseTopicBean> gsonRequest = new GsonRequestPost<>(
                    UrlBuilder.getInstance().makeRequest("feature/index"), DiseaseTopicBean.class, null, LoadDataListener(), DataErrorListener(), params);
            BaseApplication.AddRequestToQueue(gsonRequest);
            // The progress dialog is shown after the request is queued; the success and error
            // listeners both close it.
            dialog = ProgressDialogUtils.showDialog(this, rl_layout);
        }
    }

    private Response.Listener<DiseaseTopicBean> LoadDataListener() {
        return new Response.Listener<DiseaseTopicBean>() {
            @Override
            public void onResponse(DiseaseTopicBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // A nonzero code or null data closes the dialog and changes nothing else, leaving
                // the views as they were.
                if (response.code == 0) {
                    if (response.data != null) {
                        iv_view.setVisibility(View.VISIBLE);
                        no_net_layout.setVisibility(View.GONE);
                        iv_share.setVisibility(View.VISIBLE);
                        dealPublicInfo(response);
                        // Share info is read only here, so the share button, made visible just
                        // above, always has these values once shown.
                        title = response.data.shareinfo.title;
                        picture_url = response.data.shareinfo.imageurl;
                        discription= response.data.shareinfo.description;
                        href= response.data.shareinfo.href;
                        Gson gso=new Gson();
                        // The full response is re-serialized and stored, replacing the previous
                        // cache that the offline path reads.
                        String detail=gso.toJson(response);
                        SPUtils.saveData(DiseaseTopicActivity.this,"diseasetopic",detail);
                        // With tag 1 the topic id is broadcast so another screen can update its
                        // read count.
                        if (tag == 1) {
                            Intent msgIntent = new Intent("com.welvano.android.action.change_readcount");
                            msgIntent.putExtra("id", id);
                            sendBroadcast(msgIntent);
                        }
                    }
                }
            }
        };
    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // A failed request only shows a toast; it neither falls back to the cache nor
                // shows the no-network layout.
                ToastUtils.ShowShort(DiseaseTopicActivity.this, R.string.network_failed);
            }
        };
    }

    /**
     * Each of the three sections is hidden when its list is empty; otherwise the new items are
     * appended to the matching field list and that same list is handed to its adapter. Expects
     * data and its mplist, modulelist, knowledgelist, headline and recommendarticle to be
     * non-null, since each is dereferenced directly.
     */
    public void dealPublicInfo(DiseaseTopicBean response) {
        //处理专家
        if(response.data.mplist.size()==0){
            ll_expert_layout.setVisibility(View.GONE);
        }else{
            list.addAll(response.data.mplist);
            adapter.setData(list);
            ll_expert_layout.setVisibility(View.VISIBLE);
        }
        //处理宫格
        if(response.data.modulelist.size()==0){
            ll_grid_layout.setVisibility(View.GONE);
        }else{
            find_list.addAll(response.data.modulelist);
            dtgha_adapter.setData(find_list);
            ll_grid_layout.setVisibility(View.VISIBLE);
        }
        //处理疝病知识
        if(response.data.knowledgelist.size()==0){
            ll_knowledge_layout.setVisibility(View.GONE);
        }else{
            ll_knowledge_layout.setVisibility(View.VISIBLE);
            load_list.addAll(response.data.knowledgelist);
            dt_adapter.setData(load_list);
        }

        // Headline texts and the id and link are set regardless of the section lists.
        tv_title_name.setText(response.data.headline.diseasename);
        tv_keshi_name.setText(response.data.headline.deptname);
        headline_id = response.data.headline.id;
        headline_href = response.data.headline.href;
        ImageLoader.getInstance().displayImage(response.data.headline.imageurl, iv_headline_image, DisplayOptions.getOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(null != bitmap){
                    // Height keeps the bitmap's aspect ratio at full screen width; for a 750 by
                    // 300 bitmap and width 1080, 300*1080/750 gives 432. Multiplying before
                    // dividing avoids integer truncation of the ratio.
                    int height=bitmap.getHeight()*width/bitmap.getWidth();
                    ViewGroup.LayoutParams lp = iv_headline_image.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    iv_headline_image.setLayoutParams(lp);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        ImageLoader.getInstance().displayImage(response.data.recommendarticle.imageurl, iv_image, DisplayOptions.getOption(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if(null != bitmap){
                    // Same scaling as the headline image, applied to the recommended-article
                    // banner; a 640 by 320 bitmap at width 720 becomes 720 by 360.
                    int height=bitmap.getHeight()*width/bitmap.getWidth();
                    ViewGroup.LayoutParams lp = iv_image.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    iv_image.setLayoutParams(lp);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
        // Stored for onClick, which opens this article when the banner is tapped.
        recommendarticle_id = response.data.recommendarticle.id;
        recommendarticle_href = response.data.recommendarticle.href;
        // The description line shows the headline's title, not the recommended article's.
        tv_description.setText(response.data.headline.title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_image:
                // Guards taps before data arrives; beyond that, the id must be a decimal string
                // because Long.valueOf parses it below.
                if (recommendarticle_id == null || recommendarticle_id.equals("")) {
                    return;
                }
                MobclickAgent.onEvent(this, "diseasetopicpage_middlebannerareaclick");
                Intent intent = new Intent(this, ArticleDetailActivity.class);
                intent.putExtra("articleId", Long.valueOf(recommendarticle_id));
                intent.putExtra("href", recommendarticle_href);
                startActivity(intent);
                break;
            case R.id.btn_reload:
                // Reload runs the full network-or-cache decision again.
                loadData();
                break;
            case R.id.iv_right:
                share();
                break;
            case R.id.zhuanjia_all:
                MobclickAgent.onEvent(this, "diseasetopicpage_moreexpertareaclick");
                Intent zhuanjia_intent = new Intent(this, ExpertListActivity.class);
                startActivity(zhuanjia_intent);
                break;
            case R.id.ll_knowledge:
                MobclickAgent.onEvent(this, "diseasetopicpage_morediseaseknowledgeareaclick");
                Intent knowledge_intent = new Intent(this, DiseaseKonwledgeActivity.class);
                knowledge_intent.putExtra("title","疝病知识");
                startActivity(knowledge_intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Both the expert strip and the grid share this listener, so the parent's id selects the
        // list that position refers to.
        switch (parent.getId()){
            case R.id.gllery:
                MobclickAgent.onEvent(this, "diseasetopicpage_expertavatarareaclick");
                Intent intent=new Intent(DiseaseTopicActivity.this,DoctorDetailActivity.class);
                // The expert's mpid is parsed as a long to identify the doctor on the detail
                // screen.
                intent.putExtra("doctorId", Long.valueOf(list.get(position).mpid));
                startActivity(intent);

                break;
            case R.id.gv_header_view:
                DiseaseTopicGrideTool bean = find_list.get(position);
                // Comparing the constant to bean.key means a null key simply matches nothing; any
                // key outside these four opens no screen.
                if ("hospital".equals(bean.key)) {
                    MobclickAgent.onEvent(this, "diseasetopicpage_findhospitaliconclick");
                    Intent i = new Intent(this, FindHospitalActivity.class);
                    i.putExtra("title",bean.title);
                    startActivity(i);

                } else if ("case".equals(bean.key)) {
                    MobclickAgent.onEvent(this, "diseasetopicpage_typicalcaseiconclick");
                    Intent i = new Intent(this, CaseActivity.class);
                    i.putExtra("title",bean.title);
                    startActivity(i);

                } else if ("cartoon".equals(bean.key)) {
                    MobclickAgent.onEvent(this, "diseasetopicpage_diseasecartooniconclick");
                    Intent i = new Intent(this, CartoonActivity.class);
                    i.putExtra("title",bean.title);
                    startActivity(i);
                } else if ("knowledge".equals(bean.key)) {
                    MobclickAgent.onEvent(this, "diseasetopicpage_diseaseknowledgeiconclick");
                    Intent i = new Intent(this, DiseaseKonwledgeActivity.class);
                    i.putExtra("title",bean.title);
                    startActivity(i);
                }
                break;
        }
    }

    @Override
    public void onClickItem(int position) {
        MobclickAgent.onEvent(this, "diseasetopicpage_diseaseknowledgelistitemclick");
        // The position comes from KnowledgeAdapter and indexes load_list directly.
        KnowledgeBean bean = load_list.get(position);
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra("articleId", Long.valueOf(bean.id));
        intent.putExtra("href", bean.href);
        startActivity(intent);
    }

    private void share(){
        // Appends the share marker with the right separator: "a?x=1" becomes "a?x=1&sf=appshare",
        // while "a" becomes "a?sf=appshare".
        String url=href+(href.contains("?")?"&sf=appshare":"?sf=appshare");

        // The share panel offers exactly these five targets.
        SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.SINA,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE};
        new ShareAction(this).setDisplayList(displaylist)
                .withText(discription)
                .withTitle(title)
                .withTargetUrl(url)
                .withMedia(new UMImage(this, picture_url))
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // A success toast is shown for every platform except one whose name is
                        // "SMS".
                        if(!platform.toString().equals("SMS")){
                            showToast("分享成功");
                        }

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        showToast("分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                }).open();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets the result only when an intent came back, letting it finish the share
        // flow and fire the listener above.
        if(data != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

}
