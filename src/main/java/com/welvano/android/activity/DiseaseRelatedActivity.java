/*
 * Shows a paged list of knowledge items (articles, videos, audio and cartoons) for the key and
 * sort passed in the launching intent, and opens a detail screen that depends on the type of the
 * item tapped. onCreate reads the extras, wires the list in initView and fetches page one through
 * loadData, and the list asks for each later page through loadMore. Every GET to search/knowledge
 * carries currentpage. getData parses the reply into DiseaseRelatedItemBean objects and appends
 * them to diseaseList, the list the adapter shares. The iscontinue flag set from each reply
 * decides whether loadMore fetches again or shows an end message.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welvano.android.R;
import com.welvano.android.adapter.DiseaseRelatedAdapter;
import com.welvano.android.audio.AudioPlayActivity;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DiseaseRelatedItemBean;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiseaseRelatedActivity extends BaseActivity implements LoadMoreListView.OnLoadMore {
	@BindView(R.id.iv_back) ImageView ivBack;
	@BindView(R.id.tv_title) TextView tvTitle;
	@BindView(R.id.lv_disease_list) LoadMoreListView lvDiseaseList;
	@BindView(R.id.btn_reload) Button btnReload;
	@BindView(R.id.no_net_layout) LinearLayout noNetLayout;
	@BindView(R.id.rl_layout) RelativeLayout rlLayout;

	/**
	 * Intent extras read in onCreate; key and sort are sent as the key and node request
	 * parameters, and sort also becomes the title.
	 */
	public String key;
	public String sort;

	private DiseaseRelatedAdapter mDiseaseRelatedAdapter;
	/**
	 * Backing list handed to the adapter; pages are only appended to it, never cleared.
	 */
	ArrayList<DiseaseRelatedItemBean> diseaseList = new ArrayList<>();
	/**
	 * 1-based page index sent as pageindex; getData advances it only when the server reports more
	 * pages, so page 1 with iscontinue true makes the next request ask for page 2.
	 */
	public int currentpage = 1;
	private LinearLayout dialog;
	private int viewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_related);
		ButterKnife.bind(this);
		key = getIntent().getStringExtra("key");
		sort = getIntent().getStringExtra("sort");
		// initView must run before loadData, because getData calls setData on the adapter that
		// initView creates.
		initView();
		loadData();
	}

	private void initView() {
		tvTitle.setText(sort);

		// The list calls back loadMore on this activity when it needs the next page.
		lvDiseaseList.setLoadMoreListen(this);

		mDiseaseRelatedAdapter = new DiseaseRelatedAdapter(this, diseaseList);
		lvDiseaseList.setAdapter(mDiseaseRelatedAdapter);
		lvDiseaseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Positions at or past the end of diseaseList have no item behind them and are
				// ignored.
				if (position < diseaseList.size()) {
					DiseaseRelatedItemBean bean = diseaseList.get(position);
					// Routing depends on the type string parsed in getData; a type not listed here
					// does nothing on tap.
					switch (bean.type) {
						case "video":
							Intent mIntent = new Intent(DiseaseRelatedActivity.this, NewVideoDetailsActivity.class);
							mIntent.putExtra("id", bean.id);
							startActivity(mIntent);
							break;
						case "cartoon":
							// Free cartoons (needpay 0 and ispaid 0) open in the article screen
							// like an article; any other pair, for example needpay 1 with ispaid
							// 0, goes to CartoonActivity.
							if (bean.details.needpay == 0 && bean.details.ispaid == 0){
								Intent intent = new Intent(DiseaseRelatedActivity.this, NewArticleDetailsActivity.class);
								intent.putExtra("articleId", bean.id);
								intent.putExtra("href", bean.details.url);
								startActivity(intent);
							}else {
								Intent intent = new Intent(DiseaseRelatedActivity.this, CartoonActivity.class);
								intent.putExtra("id", bean.id);
								intent.putExtra("href", bean.details.url);
								startActivity(intent);
							}
							break;
						case "article":
							Intent intent = new Intent(DiseaseRelatedActivity.this, NewArticleDetailsActivity.class);
							intent.putExtra("articleId", bean.id);
							intent.putExtra("href", bean.details.url);
							startActivity(intent);
							break;
						case "audio":
							// Audio items pass only the id; the file path and duration parsed in
							// getData are not forwarded.
							Intent intent_audio = new Intent(DiseaseRelatedActivity.this, AudioPlayActivity.class);
							intent_audio.putExtra("id", bean.id);
							startActivity(intent_audio);
							break;
					}
				}
			}
		});
	}

	@OnClick({R.id.iv_back, R.id.btn_reload})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_reload:
				// Retrying reuses currentpage and appends to diseaseList, so after a failure the
				// same page is requested again rather than starting over.
				loadData();
				break;
		}
	}

	private void loadData() {
		// A getAPNType result of -1 is treated as offline: the no-network panel replaces the list
		// and no request is made.
		if (CheckNetUtils.getAPNType(this) == -1) {
			noNetLayout.setVisibility(View.VISIBLE);
			lvDiseaseList.setVisibility(View.GONE);
		} else {
			noNetLayout.setVisibility(View.GONE);
			lvDiseaseList.setVisibility(View.VISIBLE);
			Map<String, String> params = new HashMap<>();
			// Defaults go in first, so the explicit values put below replace any default with the
			// same name.
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				// The access token is sent only when a user is logged in; otherwise the request
				// omits it.
				params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
			}
			params.put("key", key);
			params.put("node", sort);
			params.put("pagesize", "10");  //一次请求10条数据
			params.put("pageindex", "" + currentpage);  //从第几页开始取，默认为1
			// The signature is computed over the map as filled so far, so a new parameter has to
			// be put before this line to be covered by it.
			params.put("sign", SignUtil.getFialSign(params));
			String url = UrlBuilder.getInstance().showUrl("search/knowledge", params);
			LogUtils.logErro("kktest", url);

			RequestQueue requestQueue = Volley.newRequestQueue(DiseaseRelatedActivity.this);
			// The (JSONObject) null cast picks the Volley constructor that takes a JSON body, here
			// none for a GET.
			jsonObjectRequest = new JsonObjectRequest(
					Request.Method.GET,
					url,
					(JSONObject) null,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// Both callbacks end the list's loading state first, so the footer
							// resets whether the request succeeds or fails.
							lvDiseaseList.onLoadComplete();
							getData(response);
						}
					},
					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							lvDiseaseList.onLoadComplete();
							if (DiseaseRelatedActivity.this != null) {
								ToastUtils.ShowShort(DiseaseRelatedActivity.this, R.string.network_failed);
							}
						}
					});
			requestQueue.add(jsonObjectRequest);
		}


	}

	private void getData(JSONObject response) {
		int code = 0;
		JSONObject data = null;
		try {
			code = response.getInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			// Non-zero codes are ignored: nothing is added and no message is shown.
			if (code == 0) {
				if (!response.isNull("data")) {
					data = response.getJSONObject("data");
				} else {
					// A null data field ends parsing without touching iscontinue or currentpage.
					return;
				}
				// Any missing field from here on throws JSONException, which abandons the rest of
				// the page; items already added before the failing one stay in the list but the
				// adapter is refreshed to show them.
				iscontinue = data.getBoolean("iscontinue");
				if (iscontinue) {
					currentpage++;
				}

				JSONArray datalist_array = data.getJSONArray("datalist");
				for (int i = 0; i < datalist_array.length(); i++) {
					JSONObject disease_obj = datalist_array.getJSONObject(i);
					DiseaseRelatedItemBean datalistBean = new DiseaseRelatedItemBean();
					datalistBean.id = disease_obj.getLong("id");
					datalistBean.type = disease_obj.getString("type");

					JSONObject details = disease_obj.getJSONObject("details");
					DiseaseRelatedItemBean.DetailsBean diseaseItemBean = new DiseaseRelatedItemBean.DetailsBean();
					diseaseItemBean.id = details.getLong("id");
					diseaseItemBean.title = details.getString("title");
					diseaseItemBean.imagearray = new ArrayList<>();
					// Each type reads its own set of detail fields; a type not matched here keeps
					// only id, title and an empty imagearray but is still added to the list.
					switch (datalistBean.type) {
						case "article":
							diseaseItemBean.summary = details.getString("summary");
							diseaseItemBean.url = details.getString("url");
							diseaseItemBean.mpheadimageurl = details.getString("mpheadimageurl");
							diseaseItemBean.mpname = details.getString("mpname");
							diseaseItemBean.mporgname = details.getString("mporgname");
							diseaseItemBean.mpdeptname = details.getString("mpdeptname");
							JSONArray imageurl_array = details.getJSONArray("imageurl");
							if (imageurl_array.length() != 0) {
								for (int j = 0; j < imageurl_array.length(); j++) {
									diseaseItemBean.imagearray.add(imageurl_array.getString(j));
								}
							}
							break;
						case "video":
							diseaseItemBean.imageurl = details.getString("imageurl");
							diseaseItemBean.videourl = details.getString("videourl");
							diseaseItemBean.time = details.getLong("time");
							diseaseItemBean.mpheadimageurl = details.getString("mpheadimageurl");
							diseaseItemBean.mpname = details.getString("mpname");
							break;
						case "audio":
							diseaseItemBean.mpid = details.getLong("mpid");
							diseaseItemBean.mpname = details.getString("mpname");			//专家名字
							diseaseItemBean.mporgname = details.getString("mporgname");		//组织名字
							diseaseItemBean.mpdeptname = details.getString("mpdeptname");	//科室
							diseaseItemBean.mpheadimageurl = details.getString("mpheadimageurl"); //专家头像

							diseaseItemBean.filetime = details.getLong("filetime");
							diseaseItemBean.filepath = details.getString("filepath");
							break;
						case "cartoon":
							diseaseItemBean.imageurl = details.getString("imageurl");
							diseaseItemBean.needpay = details.getInt("needpay");
							diseaseItemBean.ispaid = details.getInt("ispaid");
							diseaseItemBean.url = details.getString("url");
							break;
					}
					datalistBean.details = diseaseItemBean;
					diseaseList.add(datalistBean);
				}
				// setData receives the same diseaseList instance the adapter was built with, now
				// holding every page loaded so far.
				mDiseaseRelatedAdapter.setData(diseaseList);

			}
		} catch (JSONException e) {
			e.printStackTrace();
			mDiseaseRelatedAdapter.setData(diseaseList);
		}
	}

	/**
	 * Set from each parsed reply; loadMore fetches again only while it is true. Being static, one
	 * value is shared by all instances of this activity.
	 */
	private static boolean iscontinue = true;
	private JsonObjectRequest jsonObjectRequest;

	@Override
	public void loadMore() {
		// When no more pages remain, Utils.isFullScreen with viewHeight chooses between the
		// end-of-list message and a blank footer text.
		if (iscontinue) {
			lvDiseaseList.setText("正在努力加载中");
			loadData();
		} else if (Utils.isFullScreen(lvDiseaseList, viewHeight)) {
			lvDiseaseList.finishLoad("已经到底了，别划了~");
		} else {
			lvDiseaseList.finishLoad(" ");
		}
	}
}
