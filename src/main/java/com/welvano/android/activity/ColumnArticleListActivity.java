/*
 * Shows one column's feed of mixed items (articles, videos, audio, topics, cartoons) in a paging
 * list, and lets the user follow or unfollow that column. onCreate builds the views from the
 * launching intent and requests the first page. Each successful JSON response is parsed into
 * DatalistBean rows, which are appended to list for the adapter to render. Reaching the end of the
 * list calls loadMore, which switches querytype to 1 and asks for the next page after the last
 * row's sortindex, for as long as the server's iscontinue flag stays true. The follow button posts
 * an add or cancel request chosen by isfollow, flips isfollow on success and posts refresh events
 * over EventBus.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.adapter.AttentionDynamicAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.DatalistBean;
import com.welvano.android.bean.DynamicItemBean;
import com.welvano.android.bean.MusicItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColumnArticleListActivity extends BaseActivity implements View.OnClickListener,LoadMoreListView.OnLoadMore {
    AttentionDynamicAdapter adapter;
    LoadMoreListView column_list_view;
    private LinearLayout dialog;
    /**
     * The iscontinue flag from the last parsed page. It starts true so the first loadMore may
     * request a page; once it is false, loadMore only finishes the list view's load state.
     */
    private boolean iscontinue=true;
    public boolean showDialog = true;
    /**
     * Every row shown so far, in server order. The adapter and item clicks index into it, and its
     * last entry supplies the paging cursor.
     */
    List<DatalistBean> list=new ArrayList<DatalistBean>();
    /**
     * Holds only the rows of the response being parsed. It is cleared at the start of each getData
     * and then appended to list in one step.
     */
    List<DatalistBean> column_list=new ArrayList<DatalistBean>();
    RelativeLayout rl_layout;
    /**
     * This is 0 until the first loadMore and 1 afterwards, and it is never reset. It decides
     * whether responses and errors end the list view's load-more state.
     */
    private int querytype=0;
    /**
     * Measured height of the list view, set by the layout listener added in onResume and passed to
     * Utils.isFullScreen in loadMore. It is 0 until the first layout.
     */
    protected int viewHeight;
    private LinearLayout ll_column_empty;
    int id;
    ImageView tv_add_attention;
    TextView tv_title;
    /**
     * 1 when the user follows this column, 0 otherwise. It is set from columninfo and flipped
     * after a successful follow change, and it picks both the button icon and the request action.
     */
    int isfollow=0;
    private int width;
    private RequestQueue requestQueue;

    @Override
    protected void onDestroy() {
        // Stopping halts this screen's Volley dispatchers. The field is cleared so that a later
        // loadData would build a new queue instead of reusing a stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_article_list);
        // initView must run first, because loadData reads id and getData writes to tv_title,
        // tv_add_attention and adapter, which are all set there.
        initView();
        loadData();
    }
    public void initView(){
        // The launching intent must carry extras. Bundle.getInt gives 0 if the key is absent, and
        // that 0 would then be sent as the column id.
        id=getIntent().getExtras().getInt("id");
        // The isEmpty extra only picks the initial visibility of the list versus the empty layout;
        // getData never changes it.
        Boolean isEmpty = getIntent().getBooleanExtra("isEmpty",false);
        DisplayMetrics dm = new DisplayMetrics();
        ColumnArticleListActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        column_list_view= (LoadMoreListView) findViewById(R.id.health_number_list_view);
        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        ll_column_empty = (LinearLayout) findViewById(R.id.ll_column_empty);
        tv_add_attention = (ImageView) findViewById(R.id.btn_confirm);
        column_list_view.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        ll_column_empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        tv_add_attention.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.tv_goto).setOnClickListener(this);
        // The adapter is built over the same list object that getData later appends to, together
        // with the screen width read above.
        adapter=new AttentionDynamicAdapter(ColumnArticleListActivity.this,list,width);
        column_list_view.setAdapter(adapter);
        column_list_view.setLoadMoreListen(this);
        column_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions with no backing entry in list are ignored, so a click outside the data
                // rows does nothing.
                if(position<list.size())
                {
                    final DatalistBean bean = list.get(position);
                    // Each type opens its own screen, and types not named here do nothing. The
                    // intent variable declared in the video case shares the switch scope and is
                    // reassigned in the later cases.
                    switch (bean.type) {
                        case "article":
                            Intent intents = new Intent(ColumnArticleListActivity.this, NewArticleDetailsActivity.class);
                            intents.putExtra("articleId", bean.id);
                            intents.putExtra("href", bean.details.url);
                            startActivity(intents);
                            break;
                        case "video":
                            Intent intent = new Intent(ColumnArticleListActivity.this, NewVideoDetailsActivity.class);
                            intent.putExtra("id", bean.id);
                            startActivity(intent);
                            break;
                        case "audio":
                            // This local list shadows the field list for the rest of this case.
                            // The player receives a one-item list and starts at position 0.
                            List<MusicItem> list = new ArrayList<>();
                            MusicItem musicItem = new MusicItem();
                            musicItem.id = bean.id;
                            musicItem.imageurl = bean.details.imageurl;
                            musicItem.title = bean.details.title;
                            musicItem.filepath = bean.details.filepath;
                            musicItem.filetime = bean.details.filetime;
                            list.add(musicItem);
                            intent = new Intent(ColumnArticleListActivity.this, AudioPlayActivity.class);
                            intent.putExtra("currentPosition",0);
                            intent.putExtra("audioList", (Serializable) list);
                            startActivity(intent);
                            break;
                        case "articletopic":
                            intent = new Intent(ColumnArticleListActivity.this, ArticleSubjectActivity.class);
                            intent.putExtra("id", bean.id);
                            intent.putExtra("tag", 0);

                            startActivity(intent);
                            break;
                        case "diseasetopic":
                            intent = new Intent(ColumnArticleListActivity.this, DiseaseWebActivity.class);
                            intent.putExtra("id", bean.id);
                            intent.putExtra("href", bean.details.url);
                            startActivity(intent);
                            break;
                        case "cartoon":
                            // Only an item that needs no payment and is not marked paid opens the
                            // article page. For example, needpay 0 with ispaid 1, or needpay 1
                            // with ispaid 0, both go to CartoonActivity.
                            if(bean.details.needpay==0&&bean.details.ispaid==0)
                            {
                                Intent intent1 = new Intent(ColumnArticleListActivity.this, NewArticleDetailsActivity.class);
                                intent1.putExtra("articleId", bean.id);
                                intent1.putExtra("href", bean.details.url);
                                startActivity(intent1);
                            }else {
                                Intent intent1 = new Intent(ColumnArticleListActivity.this, CartoonActivity.class);
                                intent1.putExtra("id", bean.id);
                                intent1.putExtra("href", bean.details.url);
                                startActivity(intent1);
                            }
                            break;
                    }
                }
            }
        });
    }
    public void loadData(){
        Map<String,String> params=new HashMap<String,String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The access token is sent only for a logged-in user; otherwise the request goes without
        // it.
        if (BaseApplication.getInstance().isLogin())
            params.put("accesstoken", BaseApplication.getInstance()
                    .getLogin_info().token.accesstoken);
        params.put("id",""+id);
        // Each page asks for at most 10 rows.
        params.put("querycount","10");
        // querytype 0 means first page from startid 0; once loadMore sets it to 1 it never goes
        // back to 0 here, so every later request is a continuation, unless the list is still
        // empty, which asks for the first page again.
        if (querytype == 0 || list.isEmpty()) {
            params.put("startid", "0");
        }else {
            // Paging is cursor based: the next page starts at the sortindex of the last row
            // already shown.
            params.put("startid", "" + list.get(list.size()-1).sortindex);
        }
        // The querytype sent to the server follows the same empty-list rule as startid. Example:
        // with 10 rows shown and querytype 1, startid is the tenth row's sortindex and querytype
        // is sent as 1.
        params.put("querytype",""+(list.isEmpty() ? 0 : querytype));
        // The signature is computed over every parameter put so far, so it must stay the last put;
        // any parameter added after it would not be covered.
        params.put("sign", SignUtil.getFialSign(params));
        final String url=UrlBuilder.getInstance().showUrl("column/details",params);
        // One Volley queue per screen is created on first use and stopped in onDestroy, rather than
        // using the application queue that changeColumnAttentionStatus uses.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                getData(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only a load-more request has a pending load state on the list view to end; a
                // failed first load just shows the toast.
                if (querytype == 1) {
                    column_list_view.onLoadComplete();
                }
                ToastUtils.ShowShort(ColumnArticleListActivity.this, "failed");
            }
        });
        requestQueue.add(jsonObjectRequest);
    }
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastUtils.ShowShort(ColumnArticleListActivity.this, R.string.network_failed);
            }
        };
    }
    private void getData(JSONObject response) {
        // As on the error path, the list view's load-more state is ended before any parsing that
        // might throw.
        if (querytype == 1) {
            column_list_view.onLoadComplete();
        }
        // column_list is reused as the buffer for this response, so rows from the previous page
        // must not stay in it.
        column_list.clear();
        // If code can't be read, it stays 0 and the body is parsed as a success. A JSONException
        // later on then leaves list as it was.
        int code=0;
        try {
            code=response.getInt("code");
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        if(code==0)
        {
            try {
                JSONObject obj=response.getJSONObject("data");
                // columninfo is optional. When it is missing, the title, the button's visibility
                // and isfollow keep their earlier values.
                if(!obj.isNull("columninfo"))
                {
                    JSONObject columninfo=obj.getJSONObject("columninfo");
                    String name=columninfo.getString("name");
                    isfollow=columninfo.getInt("isfollow");
                    tv_title.setText(name);
                    tv_add_attention.setVisibility(View.VISIBLE);
                    if(isfollow==1)
                    {
                        tv_add_attention.setBackgroundResource(R.drawable.al_attention);
                    }else {
                        tv_add_attention.setBackgroundResource(R.drawable.add_attention);
                    }
                }
                JSONObject list_obj=obj.getJSONObject("list");
                // This is stored before the rows are parsed; loadMore reads it to decide whether
                // to request again.
                iscontinue=list_obj.getBoolean("iscontinue");
                JSONArray datalist_array=list_obj.getJSONArray("datalist");
                int b;
                // A JSONException on any row aborts the whole page. Rows already parsed stay in
                // column_list and never reach list, because the addAll below is skipped.
                for(int i=0;i<datalist_array.length();i++)
                {
                    JSONObject slider_obj=datalist_array.getJSONObject(i);
                    DatalistBean datalistBean=new DatalistBean();
                    datalistBean.id=slider_obj.getLong("id");
                    // sortindex is kept as a string and sent back unchanged as the next startid.
                    datalistBean.sortindex=slider_obj.getString("sortindex");
                    datalistBean.type=slider_obj.getString("type");
                    JSONObject details=slider_obj.getJSONObject("details");
                    DynamicItemBean dynamicItemBean=new DynamicItemBean();
                    dynamicItemBean.id=details.getLong("id");
                    dynamicItemBean.title=details.getString("title");
                    dynamicItemBean.imagearray=new ArrayList<String>();
                    // Which fields are read depends on the type, matching what onItemClick uses.
                    // An unknown type keeps only id, title and an empty imagearray.
                    switch (datalistBean.type){
                        case "article":
                            dynamicItemBean.summary=details.getString("summary");
                            dynamicItemBean.url=details.getString("url");
                            JSONArray imageurl_array=details.getJSONArray("imageurl");
                            if(imageurl_array.length()!=0)
                            {
                                for(b=0;b<imageurl_array.length();b++)
                                {
                                    dynamicItemBean.imagearray.add(imageurl_array.getString(b));
                                }
                            }
                            break;
                        case "video":
                            dynamicItemBean.imageurl=details.getString("imageurl");
                            dynamicItemBean.videourl=details.getString("videourl");
                            dynamicItemBean.time=details.getLong("time");
                            break;
                        case "audio":
                            dynamicItemBean.mpid=details.getLong("mpid");
                            dynamicItemBean.mpname=details.getString("mpname");
                            dynamicItemBean.mporgname=details.getString("mporgname");
                            dynamicItemBean.mpheadimageurl=details.getString("mpheadimageurl");
                            dynamicItemBean.filetime=details.getLong("filetime");
                            dynamicItemBean.filepath=details.getString("filepath");
                            break;
                        case "articletopic":
                            dynamicItemBean.imageurl=details.getString("imageurl");
                            break;
                        case "diseasetopic":
                            dynamicItemBean.imageurl=details.getString("imageurl");
                            dynamicItemBean.url=details.getString("url");
                            break;
                        case "cartoon":
                            dynamicItemBean.imageurl=details.getString("imageurl");
                            dynamicItemBean.needpay=details.getInt("needpay");
                            dynamicItemBean.ispaid=details.getInt("ispaid");
                            dynamicItemBean.url=details.getString("url");
                    }
                    datalistBean.details=dynamicItemBean;
                    column_list.add(datalistBean);
                }
                // Rows are appended, not replaced, so each later page extends the list; setData
                // then hands the same accumulated list to the adapter.
                list.addAll(column_list);
                adapter.setData(list);
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_confirm:
                if(!Utils.isFastDoubleClick())
                {
                    // The current isfollow is passed as the type. A user who follows the column
                    // therefore sends a cancel, and one who does not sends an add.
                    changeColumnAttentionStatus(isfollow,id);
                }
                break;
            case R.id.tv_goto:
                Intent sndIntent = new Intent(ColumnArticleListActivity.this, HelpAndFeedbackActivity.class);
                sndIntent.putExtra("page",4);
                startActivity(sndIntent);
                break;
        }

    }
    /**
     * type is the current follow state, with 0 meaning not followed; columnId is sent as the id
     * parameter.
     */
    public void changeColumnAttentionStatus(int type,int columnId)
    {
        Map<String,String> params=new HashMap<String,String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        if (BaseApplication.getInstance().isLogin())
            params.put("accesstoken", BaseApplication.getInstance()
                    .getLogin_info().token.accesstoken);
        params.put("id", "" + columnId);
        // As in loadData, signing comes after all other parameters so that it covers them.
        params.put("sign", SignUtil.getFialSign(params));
        String action;
        // Example: type 0 selects the add action, while 1 or any other value selects cancel.
        if(type==0)
        {
            action="subscript/disease/add";
        }else {
            action="subscript/disease/cancel";
        }

        GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<>(
                UrlBuilder.getInstance().makeRequest(action),
                BaseItem.class,
                null, ColumnAttentionListener(),
                DataErrorListener(), params);
        // This goes through the application-level queue rather than requestQueue, so the stop in
        // onDestroy does not touch it.
        BaseApplication.AddRequestToQueue(gsonRequest);
    }
    private Response.Listener<BaseItem> ColumnAttentionListener() {
        return new Response.Listener<BaseItem>() {
            @Override
            public void onResponse(BaseItem response) {
                // On success, isfollow and the icon are flipped locally instead of reloading the
                // column. On failure both stay unchanged, and only the server's message is shown.
                if(response.code==0) {
                    ToastUtils.ShowShort(ColumnArticleListActivity.this, response.message);
                    if(isfollow==0)
                    {
                        isfollow=1;
                        tv_add_attention.setBackgroundResource(R.drawable.al_attention);
                    }else {
                        isfollow=0;
                        tv_add_attention.setBackgroundResource(R.drawable.add_attention);
                    }
                    //健康 排行列表和我的订阅病种列表都更新
                    EventBus.getDefault().post("diseaserank_refresh");
                    // The events are plain strings, so any subscriber tells them apart only by
                    // their exact value.
                    EventBus.getDefault().post("columnattention_refresh");
                    EventBus.getDefault().post("recommendattention_refresh");
                }else {
                    ToastUtils.ShowShort(ColumnArticleListActivity.this,response.message);
                }
            }
        };
    }
    @Override
    public void loadMore() {
        // querytype is set to 1 before iscontinue is checked and is never reset, so every later
        // loadData and response is treated as a continuation.
        querytype=1;
        // While iscontinue is true, the next page is requested. Otherwise no request is made, and
        // the load state is finished with a text chosen by whether the rows fill viewHeight.
        if (iscontinue) {
            column_list_view.setText("正在努力加载中");
            loadData();
        } else {
            if (Utils.isFullScreen(column_list_view, viewHeight)) {
                column_list_view.finishLoad("已经到底了，别划了~");
            } else {
                column_list_view.finishLoad(" ");
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume registers a global layout listener so that viewHeight tracks the list view's
        // measured height, which loadMore needs to tell whether the rows fill the view.
        ViewTreeObserver viewTreeObserver = column_list_view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int viewWidth = column_list_view.getMeasuredWidth();
                viewHeight = column_list_view.getMeasuredHeight();
            }
        });
    }
}
