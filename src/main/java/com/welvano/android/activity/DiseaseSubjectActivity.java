/*
 * Shows a paged list of disease topics under a banner header and opens a topic page in
 * DiseaseWebActivity when a row is tapped. onCreate measures the screen width for the adapter,
 * builds the list with the banner as its header and makes the first POST to topic/list; loadMore
 * makes the later ones. Paging uses a cursor: startid holds the id of the last item received, and
 * querytype switches from 0 to 1 at the first load-more. Each successful reply appends to mData,
 * refreshes the banner image, and stores the link and share info that a banner tap passes to
 * WebEventActivity.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.DiseaseSubjectAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DiseaseSubjectBean;
import com.welvano.android.bean.ShareInfoBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 疾病专题
 */
public class DiseaseSubjectActivity extends BaseActivity implements
        LoadMoreListView.OnLoadMore, View.OnClickListener {

	private String mBannerImageUrl;
	private ImageView mIvImg;
	private RelativeLayout ll_layout;
	View lv_header;
	private LoadMoreListView lv_view;
	private Button btn_reload;
	private LinearLayout no_net_layout;
	private ArrayList<DiseaseSubjectBean.DataBean.ListBean.DatalistBean> mData;
	/**
	 * querytype is 0 until the first load-more sets it to 1 for good; width is the screen width in
	 * pixels, given to the adapter.
	 */
	private int querytype = 0, width;
	/**
	 * Cursor for the next page: the id of the last item appended, or 0 before any reply.
	 */
	private long startid = 0;
	/**
	 * Starts false, so loadMore shows the end message until a reply sets it.
	 */
	protected boolean iscontinue;
	private String linkurl;
	private DiseaseSubjectAdapter rankAdapter;
	private ShareInfoBean shareInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disease_subject);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		mData = new ArrayList<>();
		initView();
		loadData();
	}

	private void initView() {
		ll_layout = (RelativeLayout) findViewById(R.id.ll_layout);
		no_net_layout = (LinearLayout) findViewById(R.id.no_net_layout);
		findViewById(R.id.btn_reload).setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(this);
		lv_header = LayoutInflater.from(DiseaseSubjectActivity.this).inflate(R.layout.header_disease_subject, null);

		mIvImg = (ImageView) lv_header.findViewById(R.id.iv_img);
		mIvImg.setOnClickListener(this);

		lv_view = (LoadMoreListView) findViewById(R.id.lv_view);
		rankAdapter = new DiseaseSubjectAdapter(this, width);
		// The header is added before setAdapter and shifts every data row down by one position.
		lv_view.addHeaderView(lv_header);
		lv_view.setAdapter(rankAdapter);
		lv_view.setLoadMoreListen(this);
		lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The analytics event is posted on every tap, including taps on the header or past
				// the data.
				EventBus.getDefault().post("topicconcentratepage_diseasetopiclistitemclick");

				// position 0 is the header view
				if (position <= 0 || position > mData.size()) {
					return;
				}

				Intent intent = new Intent(DiseaseSubjectActivity.this, DiseaseWebActivity.class);
				// Row positions are one ahead of mData because of the header; position 3 reads
				// mData index 2.
				intent.putExtra("id", mData.get(position - 1).id);
				intent.putExtra("href", mData.get(position - 1).href);
				startActivity(intent);
			}
		});
	}

	private void loadData() {
		// The offline screen is used only for the first load; once querytype is 1 a request is
		// sent even without a network, and a failure shows the error toast instead.
		if (CheckNetUtils.getAPNType(DiseaseSubjectActivity.this) == -1
				&& querytype == 0) {
			no_net_layout.setVisibility(View.VISIBLE);
			if (ll_layout != null) {
				ll_layout.setVisibility(View.GONE);
			}
			return;
		}
		no_net_layout.setVisibility(View.GONE);
		if (ll_layout != null) {
			ll_layout.setVisibility(View.VISIBLE);
		}
		Map<String, String> params = new HashMap<>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		if (BaseApplication.getInstance().isLogin()) {
			params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
		}
		// querycount 10 asks for ten items per page, and topictype 100 is sent unchanged on every
		// request.
		params.put("querytype", "" + querytype);
		params.put("querycount", "10");
		params.put("topictype", "100");
		params.put("startid", "" + startid);
		// The signature covers only the entries already in the map, so new parameters must be put
		// before this line.
		params.put("sign", SignUtil.getFialSign(params));
		LogUtils.logErro("kktest", UrlBuilder.getInstance().showUrl("topic/list", params));

		GsonRequestPost<DiseaseSubjectBean> gsonRequest = new GsonRequestPost<DiseaseSubjectBean>(UrlBuilder.getInstance().makeRequest("topic/list"),
				DiseaseSubjectBean.class, null, LoadDataListener(), DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);

	}

	private Response.Listener<DiseaseSubjectBean> LoadDataListener() {
		return new Response.Listener<DiseaseSubjectBean>() {
			@Override
			public void onResponse(DiseaseSubjectBean response) {
				lv_view.onLoadComplete();

				switch (response.code) {
					case 0:
						LogUtils.logErro("kktest",response.message);
						// An empty or missing page leaves iscontinue, startid and the banner as
						// they were.
						if (response.data == null || response.data.list.datalist.size() == 0) {
							return;
						}
						iscontinue = response.data.list.iscontinue;
						mData.addAll(response.data.list.datalist);
						// Example: if the page ends with an item whose id is 57, the next request
						// sends startid=57.
						startid = response.data.list.datalist.get(
								response.data.list.datalist.size() - 1).id;
						// The banner fields are overwritten from every page, so the header shows
						// the banner of the most recent reply.
						linkurl = response.data.banner.linkurl;
						mBannerImageUrl = response.data.banner.imageurl;
						imageLoader.displayImage(mBannerImageUrl, mIvImg, DisplayOptions.getOption());
						shareInfo = response.data.banner.shareinfo;
						rankAdapter.setData(mData);
						break;
					// Codes 10001 and 10002 open the login prompt; any other code is ignored.
					case 10001:
					case 10002:
						ShowLoginUtils.showLogin(DiseaseSubjectActivity.this, 2);
						break;
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				lv_view.onLoadComplete();
				ToastUtils.ShowShort(DiseaseSubjectActivity.this,
						R.string.network_failed);
			}
		};
	}

	@Override
	public void loadMore() {
		if (!iscontinue) {
			lv_view.finishLoad("已经到底了，别划了~");
		} else {
			lv_view.setText("正在努力加载中");
			// querytype stays 1 from here on, including for later reload presses.
			querytype = 1;
			loadData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_img:
				// linkurl and shareInfo come from the last successful reply and are still null if
				// none has arrived.
				MobclickAgent.onEvent(this, "jbbkzhaomu");
				Intent intent1 = new Intent(this, WebEventActivity.class);
				intent1.putExtra("shareinfo", shareInfo);
				intent1.putExtra("href", linkurl);
				startActivity(intent1);
				break;
			case R.id.btn_reload:
				loadData();
				break;
			default:
				break;
		}
	}
}
