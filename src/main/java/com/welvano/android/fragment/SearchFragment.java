/*
 * Runs the combined search-results page inside NewSearchActivity: it sends one GET to search/index
 * with the activity's current key, flattens the grouped JSON answer into a single mixed list of
 * header rows and result rows, and hands that list to NewSearchAdapter. Taps on rows either switch
 * the activity's ViewPager to a page or open a detail activity. Follow and unfollow buttons call
 * back from the adapter into the four attention methods, which POST a request and then flip the
 * matching row's isfollow flag in place. The list, the isPrepared flag and the last requested
 * doctor or column id are shared between the loading code, the click handler and these callbacks.
 * A load runs only after onCreateView has set isPrepared and the fragment is visible.
 */
package com.welvano.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.activity.ArticleSubjectActivity;
import com.welvano.android.activity.ColumnArticleListActivity;
import com.welvano.android.activity.ColumnWebActivity;
import com.welvano.android.activity.DiseaseRelatedActivity;
import com.welvano.android.activity.DiseaseWebActivity;
import com.welvano.android.activity.DoctorHomeActivity;
import com.welvano.android.activity.HelpAndFeedbackActivity;
import com.welvano.android.activity.LiveActivity;
import com.welvano.android.activity.LiveDetailActivity;
import com.welvano.android.activity.NewArticleDetailsActivity;
import com.welvano.android.activity.NewSearchActivity;
import com.welvano.android.activity.NewVideoDetailsActivity;
import com.welvano.android.activity.ReviewActivity;
import com.welvano.android.activity.WebViewActivity;
import com.welvano.android.adapter.NewSearchAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.ArticleItem;
import com.welvano.android.bean.AvinfoBean;
import com.welvano.android.bean.BaseItem;
import com.welvano.android.bean.CartoonBean;
import com.welvano.android.bean.FirstColumnItem;
import com.welvano.android.bean.KnowledgeBean;
import com.welvano.android.bean.SearchArticleItem;
import com.welvano.android.bean.SearchAudioBean;
import com.welvano.android.bean.SearchCartoonBean;
import com.welvano.android.bean.SearchColumnItem;
import com.welvano.android.bean.SearchHealthNumItem;
import com.welvano.android.bean.SearchKnowledgeBean;
import com.welvano.android.bean.SearchLiveBean;
import com.welvano.android.bean.SearchTypeTitle;
import com.welvano.android.bean.SearchVideoItem;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The adapter reports follow-button clicks back here because initView registers this fragment with
 * adapter.setListener.
 */
public class SearchFragment extends LazyFragment implements AdapterView.OnItemClickListener, NewSearchAdapter.AttentionListener {

    public String TAG = "SearchFragment";
    ListView lv_search_list;
    NewSearchAdapter adapter;
    /**
     * The one backing list for the page: FirstColumnItem and SearchTypeTitle header rows mixed
     * with result beans in display order. The adapter is built on this same object, onItemClick
     * indexes it by row position, and onSaveInstanceState stores it.
     */
    List<Object> list=new ArrayList<Object>();
    private View mView;
    /**
     * Set to the id sent in the latest health-number follow or unfollow request, so the response
     * listener knows which rows to update.
     */
    int doctor_Id=0;
    /**
     * Same role as doctor_Id, but for the column follow and unfollow requests.
     */
    int column_Id=0;
    NewSearchActivity ac;
    /**
     * When true, loadData shows a progress overlay over rl_layout while the search request runs.
     */
    public boolean showDialog = true;
    RelativeLayout rl_layout;
    TextView tv_no_search_result;
    private LinearLayout dialog;
    /**
     * Filled from data.word in the search response before the groups are parsed. It is copied into
     * SearchTypeTitle headers and sent as "key" to DiseaseRelatedActivity.
     */
    String import_word ="";//传给相关病的专业名

    /**
     * Stores the given id under "id" in the arguments bundle; onCreate reads it back into
     * columnId.
     */
    public static SearchFragment newInstance(int id) {
        SearchFragment f = new SearchFragment();
        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("id", id);
        f.setArguments(args);
        return f;
    }

    int columnId;
    /**
     * True while a search load is still owed. It is set in onCreateView or by a refresh event and
     * cleared after a successful response, and lazyLoad refuses to load while it is false.
     */
    private boolean isPrepared;

    /**
     * initView must run before the restore branch, because that branch uses adapter and the list
     * views. ac must be set before lazyLoad, because loadData reads the key from it. If the
     * activity reports that page "0" needs a refresh, old rows are dropped and a load is
     * requested. A restored state with isPrepared false shows the saved rows and skips the
     * network. A fresh start with no saved state also requests a load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered only on the first view creation, while unregister happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mView = inflater.inflate(R.layout.search_fragment, container, false);
         initView(mView);
        ac = (NewSearchActivity) getActivity();
        boolean isNeedRefresh = ac.isNeedRefresh("0");
        if(isNeedRefresh)
        {
            this.isPrepared = true;
            list.clear();
        }else{
            if(savedInstanceState!=null)
            {
                isPrepared = savedInstanceState.getBoolean("isPrepared",true);
                if(!isPrepared)
                {
                    // The saved list replaces the field, so setData must hand the new object to
                    // the adapter, which still holds the list from initView.
                    list = (List<Object>)savedInstanceState.getSerializable("list");
                    if(list.size()!=0)
                    {
                        adapter.setData(list);
                        lv_search_list.setVisibility(View.VISIBLE);
                        tv_no_search_result.setVisibility(View.GONE);
                    }else {
                        lv_search_list.setVisibility(View.GONE);
                        tv_no_search_result.setVisibility(View.VISIBLE);
                    }
                }
            }else {
                this.isPrepared = true;
            }
        }
        lazyLoad();
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list and the flag are saved together. A restore that finds isPrepared false can
        // therefore rely on "list" being present.
        outState.putSerializable("list", (Serializable) list);
        outState.putBoolean("isPrepared",isPrepared);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, columnId falls back to 1.
            columnId = getArguments().getInt("id");
        } else {
            columnId = 1;
        }
    }

    public void initView(View view){
        rl_layout = (RelativeLayout)view.findViewById(R.id.rl_layout);
         lv_search_list = (ListView)view.findViewById(R.id.lv_search_list);
         lv_search_list.setOnItemClickListener(this);
         // The adapter gets the same list object the fragment later appends to, so in-place
         // changes reach the adapter once it is told to redraw.
         adapter = new NewSearchAdapter(getActivity(), list);
         lv_search_list.setAdapter(adapter);
         adapter.setListener(this);
         tv_no_search_result = (TextView) view.findViewById(R.id.tv_no_search_result);
    }

    public void loadData(){
        // getAPNType returning -1 is treated as no network: only a toast is shown and nothing is
        // requested.
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());

            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }
            params.put("key", ac.getKey());
            // The sign is computed over every parameter already in the map, so it must be the last
            // entry. Adding a parameter after this line would leave it out of the sign.
            params.put("sign", SignUtil.getFialSign(params));
            // A new Volley queue is created for each search. The follow requests instead go
            // through BaseApplication.AddRequestToQueue.
            RequestQueue queue = Volley.newRequestQueue(getActivity());

            String url = UrlBuilder.getInstance().showUrl("search/index", params);

            if (showDialog) {
                dialog = ProgressDialogUtils.showDialog(getActivity(), rl_layout);

            }
            final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    url, null, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    // The overlay is closed first, whatever the body holds.
                    // ProgressDialogUtils.Close receives whatever dialog holds, which may be an
                    // overlay from an earlier call if showDialog is false.
                    ProgressDialogUtils.Close(dialog, rl_layout);
                    // If "code" is missing or not an int, getInt throws, code stays 0, and the
                    // body is parsed as a success.
                    int code=0;
                    try {
                        code = response.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // For a non-zero code nothing is parsed or shown and isPrepared stays true, so
                    // a later lazyLoad sends the search again.
                    if(code==0){
                        // Reports page "0" as loaded to the activity and clears isPrepared, so
                        // onCreateView and lazyLoad skip the request until a refresh resets these.
                        ac.updateMapValue("0");
                        isPrepared=false;
                        JSONArray jsonArray = new JSONArray();
                        FirstColumnItem first_item;
                        JSONObject obj;
                        JSONObject articleobj;
                        JSONObject avinfo;
                        JSONObject videoobj;
                        JSONObject columnobj;
                        JSONObject knowledgeobj;
                        JSONObject liveobj;
                        JSONObject audioobj;

                        try {

                            // The word is read before the group loop because the type 6 and type 7
                            // headers copy it.
                            import_word = response.getJSONObject("data").getString("word");
                            jsonArray = response.getJSONObject("data").getJSONArray("list");
                            // Each element is one result group. Rows are appended to list without
                            // clearing it, so callers that reload clear the list first
                            // (onCreateView on refresh, and the refresh event).
                            for (int i = 0; i < jsonArray.length(); i++) {
                                obj = jsonArray.getJSONObject(i);
                                int type = obj.getInt("type");
                                if (type == 1) {//文章
                                    JSONArray articlejsonArray = new JSONArray();
                                    articlejsonArray = obj.getJSONArray("list");
                                    int count = obj.getInt("count");
                                    // A group with count 0 adds nothing, not even a header.
                                    // Otherwise a FirstColumnItem header carrying type, typename
                                    // and the server's total count goes before the preview rows.
                                    if(count!=0){
                                        first_item=new FirstColumnItem();
                                        first_item.type = type;
                                        first_item.typename = obj.getString("typename");
                                        first_item.count = count;
                                        list.add(first_item);
                                        // The preview shows at most two rows: an array of 1 gives
                                        // 1, and an array of 5 gives 2. An array of 0 with a
                                        // non-zero count also gives 2, so getJSONObject(0) throws
                                        // and the catch below ends parsing.
                                        int length = articlejsonArray.length()==1 ? 1 : 2;

                                        for (int j = 0; j < length; j++) {
                                            articleobj = articlejsonArray.getJSONObject(j);
                                            SearchArticleItem item1 = new SearchArticleItem();
                                            item1.id = articleobj.getLong("id");
                                            item1.type = articleobj.getInt("type");
                                            item1.articletype = articleobj.getInt("articletype");
                                            item1.topicid = articleobj.getLong("topicid");
                                            item1.title = articleobj.getString("title");
                                            item1.description = articleobj.getString("description");
                                            item1.href = articleobj.getString("href");

                                            //解析图片数组
                                            JSONArray imageurllist = articleobj.getJSONArray("imageurl");
                                            List<String> imagelist = new ArrayList<String>();
                                            for (int k = 0; k < imageurllist.length(); k++) {
                                                imagelist.add(imageurllist.getString(k));
                                            }
                                            item1.imageurl = imagelist;

                                            item1.mpid = articleobj.getInt("mpid");
                                            item1.mpheadimageurl = articleobj.getString("mpheadimageurl");
                                            item1.mptype = articleobj.getInt("mptype");
                                            item1.mpname = articleobj.getString("mpname");
                                            item1.mporgname = articleobj.getString("mporgname");
                                            list.add(item1);
                                        }
                                    }

                                } else if (type == 2) {//视频
                                    JSONArray videojsonArray = new JSONArray();
                                    videojsonArray = obj.getJSONArray("list");
                                    int count = obj.getInt("count");
                                    if(count!=0) {
                                        first_item = new FirstColumnItem();
                                        first_item.type = type;
                                        first_item.typename = obj.getString("typename");
                                        first_item.count = count;
                                        list.add(first_item);
                                        int length = videojsonArray.length() == 1 ? 1 : 2;

                                        for (int j = 0; j < length; j++) {


                                            videoobj = videojsonArray.getJSONObject(j);
                                            SearchVideoItem item1 = new SearchVideoItem();
                                            item1.id = videoobj.getInt("id");
                                            item1.title = videoobj.getString("title");
                                            item1.imageurl = videoobj.getString("imageurl");
                                            item1.time = videoobj.getInt("time");
                                            item1.mpid = videoobj.getInt("mpid");
                                            item1.mpname = videoobj.getString("mpname");
                                            item1.mpimageurl = videoobj.getString("mpimageurl");
                                            item1.videourl = videoobj.getString("videourl");

                                            // avinfo is read as a nested object. If it is missing
                                            // or not an object, a JSONException ends the whole
                                            // parse.
                                            avinfo = videoobj.getJSONObject("avinfo");
                                            AvinfoBean bean1 = new AvinfoBean();
                                            bean1.width = avinfo.getInt("width");
                                            bean1.height = avinfo.getInt("height");
                                            bean1.format = avinfo.getString("format");
                                            bean1.size = avinfo.getInt("size");
                                            bean1.time = avinfo.getInt("time");

                                            item1.avinfo = bean1;
                                            list.add(item1);
                                        }
                                    }

                                } else if (type == 3) {//专栏

                                    JSONArray columnjsonArray = new JSONArray();
                                    columnjsonArray = obj.getJSONArray("list");
                                    int count = obj.getInt("count");
                                    if(count!=0){
                                        first_item=new FirstColumnItem();
                                        first_item.type = type;
                                        first_item.typename = obj.getString("typename");
                                        first_item.count = obj.getInt("count");
                                        list.add(first_item);
                                        int length = columnjsonArray.length()==1 ? 1 : 2;

                                        for (int j = 0; j < length; j++) {
                                            columnobj = columnjsonArray.getJSONObject(j);
                                            SearchColumnItem item1 = new SearchColumnItem();
                                            item1.id = columnobj.getInt("id");
                                            item1.name = columnobj.getString("name");
                                            item1.isfollow = columnobj.getInt("isfollow");


                                            // article is optional. If it is absent or JSON null,
                                            // the row keeps a null article, and onItemClick then
                                            // opens HelpAndFeedbackActivity instead of the column
                                            // article list.
                                            ArticleItem article_item = null;
                                            if (columnobj.has("article")) {
                                                if (!columnobj.isNull("article")) {

                                                    article_item = new ArticleItem();
                                                    JSONObject item = columnobj.getJSONObject("article");
                                                    article_item.id = item.getInt("id");
                                                    article_item.type = item.getInt("type");
                                                    article_item.articletype = item.getInt("articletype");
                                                    article_item.title = item.getString("title");
                                                    article_item.href = item.getString("href");
                                                }
                                            }
                                            item1.article=article_item;

                                            list.add(item1);

                                        }
                                    }

                                }  else if (type == 4) {//健康号

                                    JSONArray healthnumjsonArray = new JSONArray();
                                    healthnumjsonArray = obj.getJSONArray("list");
                                    int count = obj.getInt("count");
                                    if(count!=0) {
                                        first_item = new FirstColumnItem();
                                        first_item.type = type;
                                        first_item.typename = obj.getString("typename");
                                        first_item.count = obj.getInt("count");
                                        list.add(first_item);
                                        int length = healthnumjsonArray.length() == 1 ? 1 : 2;

                                        for (int j = 0; j < length; j++) {
                                            JSONObject heanlthnumobj = healthnumjsonArray.getJSONObject(j);
                                            SearchHealthNumItem item1 = new SearchHealthNumItem();
                                            item1.id = heanlthnumobj.getInt("id");
                                            item1.type = heanlthnumobj.getInt("type");
                                            item1.name = heanlthnumobj.getString("name");
                                            item1.isfollow = heanlthnumobj.getInt("isfollow");
                                            item1.imageurl = heanlthnumobj.getString("imageurl");
                                            item1.hospitalname = heanlthnumobj.getString("hospitalname");
                                            item1.positionaltitle = heanlthnumobj.getString("positionaltitle");

                                            item1.deptname = heanlthnumobj.getString("deptname");
                                            item1.description = heanlthnumobj.getString("description");
                                            // needpay is kept as a string, because onItemClick
                                            // compares it with "0".
                                            item1.needpay = heanlthnumobj.getString("needpay");

                                            list.add(item1);

                                        }
                                    }

                                }  else if (type == 5) {//漫画

                                    JSONArray cartoonjsonArray = new JSONArray();
                                    cartoonjsonArray = obj.getJSONArray("list");
                                    int count = obj.getInt("count");
                                    if(count!=0) {
                                        first_item = new FirstColumnItem();
                                        first_item.type = type;
                                        first_item.typename = obj.getString("typename");
                                        first_item.count = obj.getInt("count");

                                        list.add(first_item);
                                        // The cartoon preview items, up to two, are gathered into
                                        // a single CartoonBean row after the header rather than
                                        // one row each. onItemClick has no branch for that row.
                                        CartoonBean bean = new CartoonBean();
                                        List<SearchCartoonBean> sc_bean = new ArrayList<SearchCartoonBean>();
                                        int length = cartoonjsonArray.length() == 1 ? 1 : 2;

                                        for (int j = 0; j < length; j++) {
                                            JSONObject cartoonobj = cartoonjsonArray.getJSONObject(j);
                                            SearchCartoonBean item1 = new SearchCartoonBean();
                                            item1.id = cartoonobj.getInt("id");
                                            item1.needpay = cartoonobj.getInt("needpay");
                                            item1.title = cartoonobj.getString("title");
                                            item1.imageurl = cartoonobj.getString("imageurl");
                                            item1.href = cartoonobj.getString("href");
                                            item1.ispaid = cartoonobj.getInt("ispaid");
                                            sc_bean.add(item1);

                                        }
                                        bean.list = sc_bean;
                                        list.add(bean);
                                    }


                                } else if (type == 6) {//百科

                                    JSONArray baikejsonArray = new JSONArray();
                                    baikejsonArray = obj.getJSONArray("list");
                                    int count = obj.getInt("count");
                                    if(count!=0) {
                                        // Types 6 and 7 use a SearchTypeTitle header holding the
                                        // search word and the group's typename. This header has no
                                        // count, and onItemClick does not react to it.
                                        SearchTypeTitle st_item = new SearchTypeTitle();
                                        st_item.word = import_word;
                                        st_item.category = obj.getString("typename");
                                        list.add(st_item);
                                        int length = baikejsonArray.length() == 1 ? 1 : 2;

                                        for (int j = 0; j < length; j++) {
                                            JSONObject baikeobj = baikejsonArray.getJSONObject(j);
                                            // Each entry keeps its url, which onItemClick later
                                            // sends as href to DiseaseWebActivity.
                                            SearchBaikeBean item1 = new SearchBaikeBean();
                                            item1.id = baikeobj.getInt("id");
                                            item1.title = baikeobj.getString("title");
                                            item1.imageurl = baikeobj.getString("imageurl");
                                            item1.url = baikeobj.getString("url");
                                            item1.description = baikeobj.getString("description");
                                            list.add(item1);
                                        }
                                    }

                                } else if (type == 7) {//相关知识
                                    JSONArray knowledgejsonArray = new JSONArray();
                                    knowledgejsonArray =  obj.getJSONArray("list");
                                    int count = obj.getInt("count");
                                    if(count!=0){
                                        SearchTypeTitle st_item = new SearchTypeTitle();
                                        st_item.word = import_word;
                                        st_item.category = obj.getString("typename");
                                        list.add(st_item);

                                        // Unlike the capped groups, every knowledge entry is read,
                                        // and all of them go into one SearchKnowledgeBean row. The
                                        // KnowledgeBean subscriber below uses an entry's title
                                        // together with import_word.
                                        SearchKnowledgeBean skb_bean = new SearchKnowledgeBean();
                                        List<KnowledgeBean> kb_list = new ArrayList();
                                        for (int j = 0; j < knowledgejsonArray.length(); j++) {
                                            knowledgeobj = knowledgejsonArray.getJSONObject(j);
                                            KnowledgeBean item1 = new KnowledgeBean();
                                            item1.title = knowledgeobj.getString("title");
                                            item1.count = knowledgeobj.getInt("count");
                                            kb_list.add(item1);
                                        }
                                        skb_bean.list = kb_list;
                                        list.add(skb_bean);
                                    }

                                } else if (type == 8) {  //直播
                                    JSONArray livejsonArray = new JSONArray();
                                    livejsonArray =  obj.getJSONArray("list");
                                    int count = obj.getInt("count");
                                    if(count!=0){
                                        first_item=new FirstColumnItem();
                                        first_item.type = type;
                                        first_item.typename = obj.getString("typename");
                                        first_item.count = obj.getInt("count");
                                        list.add(first_item);
                                        // Only the first live entry is shown, whatever the array
                                        // length or the count. An empty array throws here.
                                        liveobj = livejsonArray.getJSONObject(0);
                                        SearchLiveBean item1 = new SearchLiveBean();
                                        item1.id = liveobj.getInt("id");
                                        item1.imageurl = liveobj.getString("imageurl");
                                        // livestatus keeps its default value in SearchLiveBean
                                        // when the response leaves it out.
                                        item1.livestatus = liveobj.optInt("livestatus", item1.livestatus);
                                        list.add(item1);
                                    }

                                } else if (type == 9) {  //音频
                                    JSONArray audiojsonArray = new JSONArray();
                                    audiojsonArray =  obj.getJSONArray("list");
                                    int count = obj.getInt("count");
                                    if(count!=0){
                                        first_item=new FirstColumnItem();
                                        first_item.type = type;
                                        first_item.typename = obj.getString("typename");
                                        first_item.count = obj.getInt("count");
                                        list.add(first_item);
                                        // Audio results are not capped: each element of the array
                                        // becomes its own row.
                                        for (int j = 0; j < audiojsonArray.length(); j++) {
                                            audioobj = audiojsonArray.getJSONObject(j);
                                            SearchAudioBean item1 = new SearchAudioBean();
                                            item1.id = audioobj.getInt("id");
                                            item1.mpid = audioobj.getLong("mpid");
                                            item1.mpheadimageurl = audioobj.getString("mpheadimageurl");
                                            item1.mpdeptname = audioobj.getString("mpdeptname");
                                            item1.title = audioobj.getString("title");
                                            item1.mphospitalname = audioobj.getString("mphospitalname");
                                            item1.mpname = audioobj.getString("mpname");
                                            list.add(item1);
                                        }
                                    }

                                }



                            }

                        } catch (JSONException e) {
                            // Parsing stops at the first malformed field. Groups and rows added
                            // before it stay in the list, and the finally block still shows them.
                            LogUtils.logErro("kktest", "list.size():" + list.size());
                            e.printStackTrace();
                        }finally {
                            // Runs on both a full and a partial parse. With zero rows the list is
                            // hidden and the no-result text is shown; with one or more rows it is
                            // the other way round.
                            adapter.setData(list);
                            if(list.size()==0){
                                lv_search_list.setVisibility(View.GONE);
                                tv_no_search_result.setVisibility(View.VISIBLE);
                            }else {
                                lv_search_list.setVisibility(View.VISIBLE);
                                tv_no_search_result.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A network failure only closes the overlay. The list is unchanged and
                    // isPrepared stays true, so a later lazyLoad tries again.
                    ProgressDialogUtils.Close(dialog, rl_layout);
                }

            });

            queue.add(jsonObjectRequest);

        }
    }

    @Override
    protected void lazyLoad() {
        // isPrepared comes from this class and isVisible from LazyFragment; both must hold.
        // onCreateView calls this once, and a load only starts if the page is already visible at
        // that point.
        if (!isPrepared || !isVisible) {
            return;
        }

        loadData();

    }

    @Override
    protected void lazy() {

    }

    /**
     * position is used directly as an index into list, the same list the adapter shows. Each row
     * type is matched by its class.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object obj = list.get(position);
        if(obj instanceof FirstColumnItem){
            FirstColumnItem firstItem = (FirstColumnItem)obj;
            // Headers for types 1 to 5 and 9 switch the activity's ViewPager to the page given in
            // each case. A type 8 header opens LiveActivity with tag 1 and the current key. Any
            // other header type does nothing.
            switch (firstItem.type) {
                case 1: //文章
                    ac.getmViewPager().setCurrentItem(1);
                    break;
                case 2: //视频
                    ac.getmViewPager().setCurrentItem(4);
                    break;
                case 3: //专栏
                    ac.getmViewPager().setCurrentItem(5);
                    break;
                case 4: //健康号
                    ac.getmViewPager().setCurrentItem(6);
                    break;
                case 5: //漫画
                    ac.getmViewPager().setCurrentItem(2);
                    break;
                case 8: //直播
                    Intent intent = new Intent(getActivity(), LiveActivity.class);
                    intent.putExtra("tag", 1);
                    intent.putExtra("key", ac.getKey());
                    startActivity(intent);
                    break;
                case 9: //音频
                    ac.getmViewPager().setCurrentItem(3);
                    break;
                default:
                    break;

            }
        }else if(obj instanceof SearchVideoItem){ //视频
            SearchVideoItem videoItem = (SearchVideoItem)obj;
            Intent intents = new Intent(getActivity(), NewVideoDetailsActivity.class);
            // The int id is turned into a string and parsed back as a Long, so the extra is stored
            // as a long: id 42 becomes "42" and then 42L.
            intents.putExtra("id", Long.valueOf(""+videoItem.id));
            startActivity(intents);
        }else if(obj instanceof SearchColumnItem){ //专栏
            SearchColumnItem columnItem = (SearchColumnItem)obj;
            if(columnItem.article!=null) {
                Intent intents = new Intent(getActivity(), ColumnArticleListActivity.class);
                // Here the id travels as an Integer extra, not a long like the other detail
                // screens.
                intents.putExtra("id", Integer.valueOf("" + columnItem.id));
                startActivity(intents);
            }else{
                Intent newIntent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
                newIntent.putExtra("page", 4);
                startActivity(newIntent);
            }

        }else if(obj instanceof SearchHealthNumItem){ //健康号
            SearchHealthNumItem healthItem = (SearchHealthNumItem)obj;
            // A needpay value of exactly "0" opens DoctorHomeActivity; any other string, such as
            // "1", opens ColumnWebActivity. Both get the id as a long.
            if(healthItem.needpay.equals("0")) {
                Intent intents = new Intent(getActivity(), DoctorHomeActivity.class);
                intents.putExtra("id", Long.valueOf(healthItem.id));
                startActivity(intents);
            }else{
                Intent intents = new Intent(getActivity(), ColumnWebActivity.class);
                intents.putExtra("id", Long.valueOf(healthItem.id));
                startActivity(intents);
            }
        }else if(obj instanceof SearchArticleItem){ //文章
            SearchArticleItem articleItem = (SearchArticleItem)obj;
            int type = articleItem.type ;
            // Articles of type 1 branch on articletype: 9 opens the video screen with the id, and
            // anything else opens article details with id and href. Type 99 opens the subject
            // screen with topicid, type 100 opens the disease page with topicid and href, and
            // every other type opens a plain web view.
            if (type == 1) {
                if(articleItem.articletype==9) {
                    Intent intents = new Intent(getActivity(), NewVideoDetailsActivity.class);
                    intents.putExtra("id", articleItem.id);
                    startActivity(intents);
                }else{
                    Intent intents = new Intent(getActivity(), NewArticleDetailsActivity.class);
                    intents.putExtra("articleId", articleItem.id);
                    intents.putExtra("href", articleItem.href);
                    startActivity(intents);
                }
            } else if (type == 99) // 专题
            {
                Intent intent2 = new Intent(getActivity(),
                        ArticleSubjectActivity.class);
                intent2.putExtra("id", articleItem.topicid);
                startActivity(intent2);

            } else if (type == 100) // 疾病专题
            {
                Intent intent_disease = new Intent(getActivity(),
                        DiseaseWebActivity.class);
                intent_disease.putExtra("id", articleItem.topicid);
                intent_disease.putExtra("href", articleItem.href);
                startActivity(intent_disease);
            }else {
                Intent intent1 = new Intent(getActivity(),
                        WebViewActivity.class);
                intent1.putExtra("id", articleItem.id);
                intent1.putExtra("title", articleItem.title);
                intent1.putExtra("href", articleItem.href);
                startActivity(intent1);
            }

        }else if(obj instanceof SearchBaikeBean){//百科
            SearchBaikeBean baikeItem = (SearchBaikeBean)obj;
            Intent intent = new Intent(getActivity(), DiseaseWebActivity.class);
            // The int id is widened to long for the extra, and url becomes href.
            intent.putExtra("id", (long) baikeItem.id);
            intent.putExtra("href", baikeItem.url);
            startActivity(intent);
        }else if(obj instanceof SearchLiveBean){//直播
            SearchLiveBean live = (SearchLiveBean)obj;
            // A livestatus of -1 opens ReviewActivity; every other value opens LiveDetailActivity.
            if(live.livestatus == -1){
                Intent intent = new Intent(getActivity(),ReviewActivity.class);
                intent.putExtra("id", (long) live.id);
                startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(),LiveDetailActivity.class);
                intent.putExtra("id", (long) live.id);
                startActivity(intent);
            }
        }else if(obj instanceof SearchAudioBean){
            SearchAudioBean audio = (SearchAudioBean)obj;
            Intent intent = new Intent(getActivity(), AudioPlayActivity.class);
            intent.putExtra("id", (long) audio.id);
            startActivity(intent);
        }
    }

    @Override
    public void addHealthNumAttention(int doctorId) {
        MobclickAgent.onEvent(getActivity(),"suggestedfollowpage_addfollowclick");
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
        } else {

            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());

            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }

            params.put("id", ""+doctorId);
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("mp/follow/add"), BaseItem.class, null,
                    addAttentionListener(), DataErrorListener(), params);
            doctor_Id = doctorId;
            BaseApplication.AddRequestToQueue(gsonRequest);
        }

    }

    /**
     * On code 0 the matching rows are marked followed locally, and three refresh strings are
     * posted so other EventBus subscribers can reload. The server message is toasted whether the
     * call succeeds or fails.
     */
    private Response.Listener<BaseItem> addAttentionListener() {
        return new Response.Listener<BaseItem>() {
            public void onResponse(BaseItem response) {

                if (response.code == 0) {
                    refreashHealthData();
                    EventBus.getDefault().post("doctorattention_refresh");
                    EventBus.getDefault().post("hospitalattention_refresh");
                    EventBus.getDefault().post("recommendattention_refresh");
                    ToastUtils.ShowShort(getActivity(), response.message);
                } else {
                    ToastUtils.ShowShort(getActivity(), response.message);
                }

            }
        };
    }

    /**
     * Every SearchHealthNumItem row whose id equals doctor_Id gets isfollow 1, then setData
     * redraws the list. No row is added or removed.
     */
    public void refreashHealthData(){
        for(Object item : list){
            if(item instanceof SearchHealthNumItem){
                if(((SearchHealthNumItem) item).id == doctor_Id){
                    ((SearchHealthNumItem) item).isfollow=1;
                }
            }
        }

        adapter.setData(list);
    }

    /**
     * One error handler is shared by all four follow requests. It closes whatever dialog holds,
     * even though these requests never open an overlay, and toasts a network failure.
     */
    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(getActivity(), R.string.network_failed);

            }
        };
    }

    @Override
    public void cancelHealthNumAttention(int doctorId) {
        Toast.makeText(getActivity(),"取消关注",Toast.LENGTH_LONG).show();
        MobclickAgent.onEvent(getActivity(),"suggestedfollowpage_addfollowclick");
        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
        } else {

            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());

            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }

            params.put("id", ""+doctorId);
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("mp/follow/cancel"), BaseItem.class, null,
                    cancelAttentionListener(), DataErrorListener(), params);
            doctor_Id = doctorId;
            BaseApplication.AddRequestToQueue(gsonRequest);
        }

    }

    /**
     * Mirrors addAttentionListener, but clears the follow flag through refreashCancelHealthData.
     */
    private Response.Listener<BaseItem> cancelAttentionListener() {
        return new Response.Listener<BaseItem>() {
            public void onResponse(BaseItem response) {

                if (response.code == 0) {
                    refreashCancelHealthData();
                    EventBus.getDefault().post("doctorattention_refresh");
                    EventBus.getDefault().post("hospitalattention_refresh");
                    EventBus.getDefault().post("recommendattention_refresh");
                    ToastUtils.ShowShort(getActivity(), response.message);
                } else {
                    ToastUtils.ShowShort(getActivity(), response.message);
                }
            }
        };
    }

    /**
     * Sets isfollow to 0 on every SearchHealthNumItem row whose id equals doctor_Id, then redraws
     * the list.
     */
    public void refreashCancelHealthData(){
        for(Object item : list){
            if(item instanceof SearchHealthNumItem){
                if(((SearchHealthNumItem) item).id == doctor_Id){
                    ((SearchHealthNumItem) item).isfollow=0;
                }
            }
        }

        adapter.setData(list);
    }

    @Override
    public void addColumnAttention(int columnId) {

        if (CheckNetUtils.getAPNType(getActivity()) == -1) {
            ToastUtils.ShowShort(getActivity(), R.string.nonetwork);
        } else {

            Map<String, String> params = new HashMap<String, String>();
            params.putAll(UrlBuilder.getInstance().getDefaultParams());

            if (BaseApplication.getInstance().isLogin()) {
                params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
            }

            params.put("id", ""+columnId);
            params.put("sign", SignUtil.getFialSign(params));
            GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                    UrlBuilder.getInstance().makeRequest("subscript/disease/add"), BaseItem.class, null,
                    addColumnAttentionListener(), DataErrorListener(), params);
            column_Id=columnId;
            BaseApplication.AddRequestToQueue(gsonRequest);
        }

    }

    /**
     * On code 0 the column row is marked followed, and only the column and recommend refresh
     * strings are posted.
     */
    private Response.Listener<BaseItem> addColumnAttentionListener() {
        return new Response.Listener<BaseItem>() {
            public void onResponse(BaseItem response) {


                if (response.code == 0) {
                    refreashColumnData();
                    EventBus.getDefault().post("columnattention_refresh");
                    EventBus.getDefault().post("recommendattention_refresh");
                    ToastUtils.ShowShort(getActivity(), response.message);
                } else {
                    ToastUtils.ShowShort(getActivity(), response.message);
                }

            }
        };
    }

    /**
     * Sets isfollow to 1 on every SearchColumnItem row whose id equals column_Id, then redraws the
     * list.
     */
    public void refreashColumnData(){
        for(Object item : list){
            if(item instanceof SearchColumnItem){
                if(((SearchColumnItem) item).id == column_Id){
                    ((SearchColumnItem) item).isfollow=1;
                }
            }
        }

        adapter.setData(list);
    }

    @Override
    public void cancelColumnAttention(int columnId) {
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());

        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }

        params.put("id", ""+columnId);
        params.put("sign", SignUtil.getFialSign(params));
        GsonRequestPost<BaseItem> gsonRequest = new GsonRequestPost<BaseItem>(
                UrlBuilder.getInstance().makeRequest("subscript/disease/cancel"), BaseItem.class, null,
                cancelColumnAttentionListener(), DataErrorListener(), params);
        column_Id=columnId;
        BaseApplication.AddRequestToQueue(gsonRequest);

    }

    private Response.Listener<BaseItem> cancelColumnAttentionListener() {
        return new Response.Listener<BaseItem>() {
            public void onResponse(BaseItem response) {

                if (response.code == 0) {
                    refreashCancelColumnData();
                    EventBus.getDefault().post("columnattention_refresh");
                    EventBus.getDefault().post("recommendattention_refresh");
                    ToastUtils.ShowShort(getActivity(), response.message);
                } else {
                    ToastUtils.ShowShort(getActivity(), response.message);
                }

            }
        };
    }

    /**
     * Sets isfollow to 0 on every SearchColumnItem row whose id equals column_Id, then redraws the
     * list.
     */
    public void refreashCancelColumnData(){
        for(Object item : list){
            if(item instanceof SearchColumnItem){
                if(((SearchColumnItem) item).id == column_Id){
                    ((SearchColumnItem) item).isfollow=0;
                }
            }
        }

        adapter.setData(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {

        if (event.equals("need_refresh") || event.equals("pay_success_refresh")) {
            isPrepared=true;
            if (isVisible) {
                showDialog=true;
                list.clear();
                adapter.notifyDataSetChanged();
                loadData();
            } else {
                list.clear();
                Bundle bundle=new Bundle();
                bundle.putSerializable("list", (Serializable) list);
                bundle.putBoolean("isPrepared", isPrepared);
                onSaveInstanceState(bundle);
            }

        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KnowledgeBean event) {
        Intent intent = new Intent(getActivity(),DiseaseRelatedActivity.class);
        intent.putExtra("key",import_word);
        intent.putExtra("sort",event.title);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the isRegistered check in onCreateView, so a fragment whose view was rebuilt
        // several times is unregistered once.
        EventBus.getDefault().unregister(this);
    }
}
