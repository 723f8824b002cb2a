/*
 * Loads the discovery page's content with one signed POST and lays it out in a ListView: a header
 * with an image banner, up to three hot topics and a tools area, followed by sectioned rows.
 * loadData sends the request; the listener fills clist, hotlist, toollist and list, then hands
 * list to the adapter. The isLoad and isLoading flags share state between onHiddenChanged and the
 * callbacks so that showing the fragment does not start overlapping requests. Click handlers read
 * back the same lists, so positions and indexes depend on the order in which the response filled
 * them.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.activity.MusicSleepActivity;
import com.welvano.android.activity.RankingDetailActivity;
import com.welvano.android.activity.RankingListActivity;
import com.welvano.android.activity.TopicActivity;
import com.welvano.android.activity.TopicListActivity;
import com.welvano.android.activity.VisionTestActivity;
import com.welvano.android.adapter.FindAdAdapter;
import com.welvano.android.adapter.FindToolAdapter;
import com.welvano.android.adapter.NewFindAdapter;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.FindAdBean;
import com.welvano.android.bean.FindBean;
import com.welvano.android.bean.FindGridBean;
import com.welvano.android.bean.FindTitleBean;
import com.welvano.android.bean.FindTool;
import com.welvano.android.bean.FindTopic;
import com.welvano.android.bean.NewFindBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.GlideImageLoader;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.FindBannerView;
import com.welvano.android.view.ViewFlow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.transformer.ZoomOutSlideTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class FindFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnBannerListener {

	/**
	 * Header view inflated in initView and attached to lv_view; the banner, topic and tool views
	 * are all looked up inside it.
	 */
	View lv_header;
	ViewFlow flow;
	FindBannerView banner;
	FindToolAdapter ft_adapter;
	FindAdAdapter ad_adapter;
	NewFindAdapter adapter;
	private RelativeLayout rl_layout;

	private LinearLayout dialog;

	/**
	 * Banner items in response order; OnBannerClick indexes this list by banner position, and
	 * creadFindAd builds images in the same order.
	 */
	public List<FindAdBean> clist = new ArrayList<FindAdBean>();
	public List<FindBean> find_list = new ArrayList<FindBean>();
	/**
	 * Mixed rows for NewFindAdapter: each non-empty section adds a FindTitleBean followed by a
	 * FindGridBean.
	 */
	public List<Object> list = new ArrayList<Object>();
	private LinearLayout ll_layout;
	private Button btn_reload;
	private LinearLayout no_net_layout;

	/**
	 * Set to true in onResponse whatever the response code, and never cleared in this class.
	 */
	private boolean isLoad;
	/**
	 * True from the moment the request is queued until either the success or the error callback
	 * runs.
	 */
	private boolean isLoading;


	private int width;
	private LinearLayout layout_topic;
	private LinearLayout layout_tool;
	private ListView lv_view;
	/**
	 * Static, so it outlives this fragment instance; creadFindAd refills it each time it runs.
	 */
	public static List<String> images =new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_find, null);

		initView(view);
		return view;
	}

	private RelativeLayout rl_topic_first_layout;
	private RelativeLayout rl_topic_second_layout;
	private RelativeLayout rl_topic_third_layout;
	TextView iv_first_title;
	TextView iv_second_title;
	TextView iv_third_title;
	ImageView iv_topic_first_image;
	ImageView iv_topic_second_image;
	ImageView iv_topic_third_image;
	ImageView iv_more;
	private void initView(View view) {

		DisplayMetrics dm = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Screen width in pixels, read from the default display's metrics.
		width = dm.widthPixels; // 宽度

		lv_view = (ListView) view.findViewById(R.id.lv_view);
		lv_header = LayoutInflater.from(getActivity()).inflate(
				R.layout.find_header, null);
		banner = (FindBannerView) lv_header.findViewById(R.id.banner);
		banner.setOffscreenPageLimit(5);

		TextView tv_type_title = (TextView) lv_header.findViewById(R.id.tv_type_title);

		tv_type_title.setText("热门话题");
		rl_topic_first_layout = (RelativeLayout) lv_header.findViewById(R.id.rl_topic_first_layout);
		rl_topic_second_layout = (RelativeLayout) lv_header.findViewById(R.id.rl_topic_second_layout);
		rl_topic_third_layout = (RelativeLayout) lv_header.findViewById(R.id.rl_topic_third_layout);

		rl_topic_first_layout.setOnClickListener(this);
		rl_topic_second_layout.setOnClickListener(this);
		rl_topic_third_layout.setOnClickListener(this);

		layout_tool=(LinearLayout) lv_header.findViewById(R.id.layout_tool);

		lv_header.findViewById(R.id.rl_top).setOnClickListener(this);
		lv_header.findViewById(R.id.rl_tool).setOnClickListener(this);
		view.findViewById(R.id.music_btn).setOnClickListener(this);

		iv_topic_first_image = (ImageView) lv_header.findViewById(R.id.iv_topic_first_image) ;
		iv_topic_second_image = (ImageView) lv_header.findViewById(R.id.iv_topic_second_image);
		iv_topic_third_image = (ImageView) lv_header.findViewById(R.id.iv_topic_third_image)  ;
		iv_more = (ImageView) lv_header.findViewById(R.id.iv_more)  ;

		iv_first_title = (TextView) lv_header.findViewById(R.id.iv_first_title) ;
		iv_second_title = (TextView) lv_header.findViewById(R.id.iv_second_title);
		iv_third_title = (TextView) lv_header.findViewById(R.id.iv_third_title)  ;
		layout_topic = (LinearLayout) lv_header.findViewById(R.id.layout_topic)  ;
		ll_layout=(LinearLayout) lv_header.findViewById(R.id.ll_layout);
		ll_layout.setOnClickListener(this);
		rl_layout=(RelativeLayout) view.findViewById(R.id.rl_layout);

		// The header is added before setAdapter because ListView on older platform versions
		// rejects headers added after an adapter is set.
		lv_view.addHeaderView(lv_header);

		// The adapter keeps the same list that updateDataSource later appends to.
		adapter = new NewFindAdapter(getActivity(), list);

		lv_view.setAdapter(adapter);

		no_net_layout = (LinearLayout) view.findViewById(R.id.no_net_layout) ;
		btn_reload= (Button) view.findViewById(R.id.btn_reload);
		btn_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadData();
			}
		});

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// isLoad becomes true only after a response arrives, so a show after a failed
			// request starts a new request; a show while a request is pending does not.
			if (!isLoad && !isLoading) {
				loadData();
			}

		}
	}
	//加载首页发现页数据
	private void loadData() {
		// Starts from the shared default parameters, so each request carries them as well as the
		// optional token.
		Map<String, String> params = new HashMap<String, String>();
		params.putAll(UrlBuilder.getInstance().getDefaultParams());

		if (BaseApplication.getInstance().isLogin()) {
			params.put("accesstoken", BaseApplication.getInstance()
					.getLogin_info().token.accesstoken);
		}
		// The sign is added last so that getFialSign receives every other parameter already in the
		// map.
		params.put("sign", SignUtil.getFialSign(params));

		LogUtils.logErro("kktest",
				UrlBuilder.getInstance().showUrl("interesting/index",
						params));
		UrlBuilder.getInstance().showUrl("interesting/index",
				params);

		GsonRequestPost<NewFindBean> gsonRequest = new GsonRequestPost<NewFindBean>(
				UrlBuilder.getInstance().makeRequest("interesting/index"),
				NewFindBean.class, null, LoadDataListener(),
				DataErrorListener(), params);

		// Set before the request is queued so that an onHiddenChanged arriving in the meantime
		// does not queue a second request.
		isLoading = true;
		BaseApplication.AddRequestToQueue(gsonRequest);

		dialog = ProgressDialogUtils.showDialog(getActivity(),rl_layout);
	}

	// 发现页列表数据
	private Response.Listener<NewFindBean> LoadDataListener() {
		return new Response.Listener<NewFindBean>() {
			@Override
			public void onResponse(NewFindBean response) {
				// Marks the page as loaded even when code is non-zero, so onHiddenChanged will not
				// retry after a login prompt.
				isLoad = true;
				isLoading = false;
				ProgressDialogUtils.Close(dialog,rl_layout);
				if (response.code == 0) {

					// Items are appended rather than replaced, so clist holds everything added
					// since the fragment was created.
					clist.addAll(response.data.clist);

					if (clist.size() == 0) {
						banner.setVisibility(View.GONE);
					} else {

						creadFindAd();
					}

					LogUtils.logErro("kktest", response.message);
					// The topic views and the topic click handlers both read this field, so it is
					// assigned before setTopicData runs.
					hotlist = response.data.hotlist;

					if (hotlist.size()!=0){
						layout_topic.setVisibility(View.VISIBLE);
						setTopicData(hotlist);
						iv_more.setVisibility(View.VISIBLE);
					}

					// At most two tools are kept. For example, if blist has 5 entries, entries 0
					// and 1 are appended to toollist; if it has 2, toollist becomes blist itself.
					if (response.data.blist.size() > 2) {
						for (int i = 0; i < 2; i++) {
							toollist.add(response.data.blist.get(i));
						}
					} else {
						toollist = response.data.blist;
					}

					if (toollist.size() == 0) {
						layout_tool.setVisibility(View.GONE);
					} else {
						layout_tool.setVisibility(View.VISIBLE);
					}

					// Each section with a non-empty list becomes a title row and a grid row. For
					// example, 3 sections where one is empty add 4 rows.
					find_list = response.data.list;
					updateDataSource(find_list);

					adapter.setData(list);
				} else if (response.code == 10001 ||response.code == 10002) {
					ShowLoginUtils.showLogin(getActivity(),2);
				}
			}
		};
	}

	public List<FindTopic> hotlist = new ArrayList<FindTopic>();
	public List<FindTool> toollist = new ArrayList<FindTool>();

	/**
	 * Fills one topic slot per entry and makes unused slots INVISIBLE so the row keeps its layout.
	 * Counts other than 1, 2 or 3 match no case and leave the views as they are.
	 */
	private void setTopicData(List<FindTopic> hotlist) {
		int count = hotlist.size();
		switch (count){
			case 1:
				FindTopic bean = hotlist.get(0);
				imageLoader.displayImage(bean.imageurl,iv_topic_first_image, DisplayOptions.squareOption());
				iv_first_title.setText(bean.title);
				rl_topic_second_layout.setVisibility(View.INVISIBLE);
				rl_topic_third_layout.setVisibility(View.INVISIBLE);
				break;
			case 2:
				imageLoader.displayImage(hotlist.get(0).imageurl,iv_topic_first_image, DisplayOptions.squareOption());
				iv_first_title.setText(hotlist.get(0).title);
				imageLoader.displayImage(hotlist.get(1).imageurl,iv_topic_second_image, DisplayOptions.squareOption());
				iv_second_title.setText(hotlist.get(1).title);
				rl_topic_third_layout.setVisibility(View.INVISIBLE);
				break;
			case 3:
				imageLoader.displayImage(hotlist.get(0).imageurl,iv_topic_first_image, DisplayOptions.squareOption());
				iv_first_title.setText(hotlist.get(0).title);
				imageLoader.displayImage(hotlist.get(1).imageurl,iv_topic_second_image, DisplayOptions.squareOption());
				iv_second_title.setText(hotlist.get(1).title);
				imageLoader.displayImage(hotlist.get(2).imageurl,iv_topic_third_image, DisplayOptions.squareOption());
				iv_third_title.setText(hotlist.get(2).title);
				break;
		}
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only isLoading is cleared, leaving isLoad false, so the next time the fragment
				// is shown it requests again.
				isLoading = false;
				ProgressDialogUtils.Close(dialog,rl_layout);
				ToastUtils.ShowShort(getActivity(),
						R.string.network_failed);
			}
		};
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.ll_layout://更多热门话题
				EventBus.getDefault().post("find_hottopic");
				Intent intent = new Intent(getActivity(),TopicListActivity.class);
				startActivity(intent);
				break;

			// The link is looked up by title in toollist; getList leaves url unset when no tool
			// has that title.
			case R.id.rl_top://排行榜
				EventBus.getDefault().post("find_phb");
				FindTool tool = getList("排行榜");
				Intent intent2 = new Intent(getActivity(), RankingListActivity.class);
				intent2.putExtra("title", "排行榜");
				intent2.putExtra("href", tool.url);
				getActivity().startActivity(intent2);
				break;
			case R.id.rl_tool://自测工具
				EventBus.getDefault().post("find_tool");
				FindTool tool1 = getList("自测工具");
				Intent intent3 = new Intent(getActivity(), RankingListActivity.class);
				intent3.putExtra("title", "自测工具");
				intent3.putExtra("href", tool1.url);
				getActivity().startActivity(intent3);
				break;
			// The three topic slots map to hotlist indexes 0, 1 and 2; setTopicData hides slots
			// that have no entry.
			case R.id.rl_topic_first_layout:
				Intent intent4 = new Intent(getActivity(),TopicActivity.class);
				intent4.putExtra("id",hotlist.get(0).id);
				startActivity(intent4);
				break;
			case R.id.rl_topic_second_layout:
				Intent intent5 = new Intent(getActivity(),TopicActivity.class);
				intent5.putExtra("id",hotlist.get(1).id);
				startActivity(intent5);
				break;
			case R.id.rl_topic_third_layout:
				Intent intent6 = new Intent(getActivity(),TopicActivity.class);
				intent6.putExtra("id",hotlist.get(2).id);
				startActivity(intent6);
				break;
			case R.id.music_btn:

				startActivity(new Intent(getActivity(), MusicSleepActivity.class));
				break;
		}

	}

	/**
	 * Returns a new FindTool that carries only the url of the last toollist item whose title
	 * equals str. The result is never null, but its url stays unset when nothing matches.
	 */
	public FindTool getList(String str) {
		FindTool tool = new FindTool();
		for (FindTool item : toollist) {
			if (item.title.equals(str)) {
				tool.url = item.url;
			}
		}
		return tool;
	}

	/**
	 * Appends to list rather than replacing it, and skips sections whose item list is empty so
	 * that no empty grid row is added.
	 */
	public void updateDataSource(List<FindBean> findlist) {

		for (FindBean item : findlist) {
			if (item.list.size() != 0) {
				FindTitleBean bean = new FindTitleBean();

				bean.hasmore = item.hasmore;
				bean.icon = item.icon;
				bean.listurl = item.listurl;
				bean.title = item.title;
				bean.style = item.style;

				list.add(bean);

				FindGridBean fg_bean = new FindGridBean();
				fg_bean.style = item.style;
				fg_bean.list = item.list;
				list.add(fg_bean);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only clicks from a GridView are handled, and the position is used directly as an index
		// into toollist.
		if (parent instanceof GridView) {
			FindTool tool = toollist.get(position);
			Intent intent1 = new Intent(getActivity(), RankingListActivity.class);
			intent1.putExtra("title", tool.title);
			intent1.putExtra("href", tool.url);
			getActivity().startActivity(intent1);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void OnBannerClick(int position) {
		// Banner positions line up with clist indexes because creadFindAd builds images from clist
		// in order.
		FindAdBean item = clist.get(position);
		// Type 1 opens a list or detail page, chosen by style "1", using details as the link. Type
		// 0 chooses by the details keyword. Any other type, or an unmatched keyword, does nothing.
		if (item.type == 1) {
			if ("1".equals(item.style)) {
				Intent intent1 = new Intent(getActivity(), RankingListActivity.class);
				intent1.putExtra("title", item.title);
				intent1.putExtra("href", item.details);
				startActivity(intent1);
			} else {
				Intent intent2 = new Intent(getActivity(), RankingDetailActivity.class);
				intent2.putExtra("title", item.title);
				intent2.putExtra("id", item.id);
				intent2.putExtra("href", item.details);
				startActivity(intent2);
			}
		} else if (item.type == 0) {
			if ("eye".equals(item.details)) {
				Intent intent3 = new Intent(getActivity(), VisionTestActivity.class);
				intent3.putExtra("title", item.title);
				// VisionTestActivity receives the id as an int, so the value is narrowed here.
				intent3.putExtra("id", (int) item.id);
				startActivity(intent3);
			} else if("topic".equals(item.details)){
				Intent intent4 = new Intent(getActivity(),TopicActivity.class);
				intent4.putExtra("id",item.id);
				startActivity(intent4);
			}
		}
	}

	/**
	 * 头部广告
	 */
	public void creadFindAd() {
		// images is static, so it is cleared first; otherwise entries from earlier runs would
		// shift the banner positions away from clist.
		images.clear();
		for (FindAdBean item : clist) {
			images.add(item.imgurl);
		}
		//设置图片加载器
		banner.setImages(images).setImageLoader(new GlideImageLoader()).setOnBannerListener(this).start();
		banner.setBannerAnimation(ZoomOutSlideTransformer.class);
	}

}
