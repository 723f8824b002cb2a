/*
 * Shows a paged list of policy articles under a header that holds a horizontal strip of
 * organizations. loadData posts a signed request for page currentpage with 10 items per page. The
 * response appends articles to list, replaces orglist, and moves currentpage forward only when the
 * server reports more pages. LoadMoreListView calls loadMore on scroll, which requests again while
 * iscontinue is true and otherwise shows an end message. Taps open an article, an organization's
 * page, or the full organization list.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.PolicyAdapter;
import com.welvano.android.adapter.PolicyHeaderAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.OrganizationBean;
import com.welvano.android.bean.PolicyBean;
import com.welvano.android.bean.PolicyListBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.view.HorizontalListView;
import com.welvano.android.view.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 政策解读列表
 *
 */
public class PolicyActivity extends BaseActivity implements View.OnClickListener, LoadMoreListView.OnLoadMore, AdapterView.OnItemClickListener{
	LoadMoreListView column_list_view;
	View lv_header;
	PolicyAdapter adapter;
	private HorizontalListView gllery;
	/**
	 * Next page to request, starting at 1; it rises only after a successful page with iscontinue
	 * true, so a failed request asks for the same page again.
	 */
	public int currentpage = 1;
	/**
	 * Server flag saying whether more pages follow; loadMore requests again only while it is true.
	 */
	private boolean iscontinue =true;
	/**
	 * The progress view shows only until the first successful response clears this flag; later
	 * pages load without it.
	 */
	public boolean showDialog = true;//第一次有
	ArrayList<PolicyListBean> list = new ArrayList<PolicyListBean>();
	ArrayList<OrganizationBean> orglist = new ArrayList<OrganizationBean>();
	private PolicyHeaderAdapter policyAdapter;

	private LinearLayout dialog;
	RelativeLayout rl_layout;
	/**
	 * Height passed to Utils.isFullScreen, which chooses the end-of-list text.
	 */
	protected int viewHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_article);
		initView();
		loadData();
	}
	/**
	 * 初始化控件
	 *
	 */
	public void initView() {
		findViewById(R.id.ll_back).setOnClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("政策解读");
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		column_list_view = (LoadMoreListView)findViewById(R.id.health_number_list_view);

		//头布局
		lv_header = LayoutInflater.from(this)
				.inflate(R.layout.policy_header, null);
		gllery = (HorizontalListView) lv_header.findViewById(R.id.gllery);
		policyAdapter = new PolicyHeaderAdapter(this, orglist);
		gllery.setAdapter(policyAdapter);
		//跳转到更多
		lv_header.findViewById(R.id.tv_more).setOnClickListener(this);

		adapter = new PolicyAdapter(this, list);
		// The header is added before setAdapter, as older ListView versions require.
		column_list_view.addHeaderView(lv_header);
		column_list_view.setAdapter(adapter);
		column_list_view.setLoadMoreListen(this);
		column_list_view.setOnItemClickListener(this);

		gllery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This strip has no header, so position indexes orglist directly.
				startActivity(new Intent(PolicyActivity.this,DoctorHomeActivity.class).putExtra("id",orglist.get(position).id));
			}
		});
	}
	/**
	 * 获取数据
	 *
	 */
	public void loadData() {
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		// The token is included only when logged in.
		if(BaseApplication.getInstance().isLogin()) {
			params.put("accesstoken",BaseApplication.getInstance().getLogin_info().token.accesstoken);
		}
		params.put("pagesize", "10");
		params.put("pageindex", currentpage + "");
		// The sign is computed over all the other params, so it must be added last.
		params.put("sign",SignUtil.getFialSign(params));

		GsonRequestPost<PolicyBean> gsonRequest =new GsonRequestPost<PolicyBean>(UrlBuilder.getInstance().makeRequest("policy/index"),
				PolicyBean.class, null, LoadDataListener(), DataErrorListener(), params);
		BaseApplication.AddRequestToQueue(gsonRequest);
		if (showDialog) {
			dialog = ProgressDialogUtils.showDialog(this, rl_layout);
		}
	}
	/**
	 * 政策列表和机构列表
	 * @return
	 */
	private Response.Listener<PolicyBean> LoadDataListener() {
		return new Response.Listener<PolicyBean>() {
			@Override
			public void onResponse(PolicyBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				if(response.code==0){
					showDialog = false;
					if (response.data!=null) {
						// The organization list arrives with every page and replaces the one shown.
						iscontinue = response.data.policylist.iscontinue;
						if (iscontinue) {
							currentpage++;//只有在有下页的时候页面才++
						}

						list.addAll(response.data.policylist.datalist);
						adapter.setData(list);
						orglist.clear();
						orglist.addAll(response.data.organizationlist);
						policyAdapter.setData(orglist);

						column_list_view.onLoadComplete();
					}
				}
			}
		};

	}
	/**
	 * Error
	 *
	 * @return
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Close the dialog and leave the loading state so a later scroll can request again.
				ProgressDialogUtils.Close(dialog, rl_layout);
				column_list_view.onLoadComplete();
				ToastUtils.ShowShort(PolicyActivity.this,R.string.network_failed);
			}
		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				finish();
				break;
			case R.id.tv_more:
				MobclickAgent.onEvent(this, "policy_rzjg");
				startActivity(new Intent(PolicyActivity.this,OrganizationComeActivity.class));
				break;
			default:
				break;
		}
	}
	@Override
	public void loadMore() {
		if (iscontinue) {
			column_list_view.setText("正在努力加载中");
			loadData();
		} else {
			// The end text appears only when the list fills the screen; a short list gets a blank
			// footer instead.
			if (Utils.isFullScreen(column_list_view, viewHeight)) {
				column_list_view.finishLoad("已经到底了，别划了~");
			}else {
				column_list_view.finishLoad(" ");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so position p maps to list.get(p - 1); positions past
		// list.size(), such as the footer, are ignored.
		if (position<=list.size()&&position>0) {
			Intent intent = new Intent(this,NewArticleDetailsActivity.class);
			intent.putExtra("articleId", list.get(position-1).id);
			intent.putExtra("href", list.get(position-1).href);
			startActivity(intent);
		}
	}
}
