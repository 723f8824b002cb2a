/*
 * Hosts two child fragments in one container and shows either the followed-content page or the
 * recommendation page. The choice depends on whether the user follows anything. loadData asks
 * "follow/index" for that; a positive focusallcount sets the shared flag
 * BaseApplication.isHadAttention and shows the followed page. String events from EventBus can
 * switch pages or reload, and becoming visible again reapplies the flag. The EventBus registration
 * lasts from onCreate to onDestroy.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.AttentionRecommendBean;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContainFragment extends Fragment {
	/* 显示关注内容 */
	private Fragment myAttentionFragment;
	/* 显示推荐内容 */
	private Fragment attentionRecommendFragment;
	private RelativeLayout rl_layout;
	private LinearLayout dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering in onCreate and unregistering in onDestroy keeps events flowing while only
		// the view is destroyed and recreated.
		EventBus.getDefault().register(this);

		attentionRecommendFragment = new AttentionRecommendFragment();
		myAttentionFragment = new MyAttentionFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contain, null);
		rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
		// Both children are added at once and later only shown or hidden, so their state survives
		// switching. They are added only once, so recreating the view does not add them again.
		if (!myAttentionFragment.isAdded()) {
			getFragmentManager().beginTransaction().add(R.id.container, myAttentionFragment)
					.add(R.id.container, attentionRecommendFragment)
					.hide(BaseApplication.isHadAttention ? attentionRecommendFragment : myAttentionFragment)
					.commit();
		}

		loadData();
		return view;
	}

	private void loadData() {
		// Without a network nothing is requested and no message appears, so the page chosen from
		// the flag stays.
		if (CheckNetUtils.getAPNType(getActivity()) != -1) {// 有网络
			Map<String, String> params = new HashMap<String, String>();
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			if (BaseApplication.getInstance().isLogin()) {
				params.put("accesstoken", BaseApplication.getInstance()
						.getLogin_info().token.accesstoken);
			}

			// The sign covers the default parameters plus the access token when the user is logged
			// in.
			params.put("sign", SignUtil.getFialSign(params));

			LogUtils.logErro("kktest",
					UrlBuilder.getInstance().showUrl("follow/index", params));
			GsonRequestPost<AttentionRecommendBean> gsonRequest = new GsonRequestPost<AttentionRecommendBean>(
					UrlBuilder.getInstance().makeRequest("follow/index"),
					AttentionRecommendBean.class, null, LoadDataListener(),
					DataErrorListener(), params);
			BaseApplication.AddRequestToQueue(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(getActivity(), rl_layout);
		}
	}
	
	private Response.Listener<AttentionRecommendBean> LoadDataListener() {
		return new Response.Listener<AttentionRecommendBean>() {

			@Override
			public void onResponse(AttentionRecommendBean response) {
				ProgressDialogUtils.Close(dialog, rl_layout);

				if (response.code == 0) {
					LogUtils.logErro("kktest", response.message);
					if (response.data != null) {
						// For example, a focusallcount of 3 gives the followed page and 0 gives
						// recommendations. Null data changes nothing.
						if (response.data.focusallcount > 0) {
							BaseApplication.isHadAttention = true;
							showAttention();
						} else {
							BaseApplication.isHadAttention = false;
							showRecommend();
						}
					}
				} else if (response.code == 10001 || response.code == 10002) {
					ShowLoginUtils.showLogin(getActivity(), 2);
				}
			}
		};
	}
	
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ProgressDialogUtils.Close(dialog, rl_layout);
				ToastUtils.ShowShort(getActivity(), R.string.network_failed);
			}
		};
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(String string) {
		// Only these three exact strings are acted on, and any other posted string is ignored.
		if (string.equals("showAttention")) {
			// 显示关注页面
			showAttention();
		} else if (string.equals("showRecommend")) {
			// 显示推荐页面
			showRecommend();
		} else if (string.equals("homepagefragment_refresh")) {
			loadData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * commitAllowingStateLoss lets this run from network callbacks or events even after state has
	 * been saved, at the cost that such a switch may not be restored.
	 */
	public void showAttention() {
		getFragmentManager().beginTransaction().show(myAttentionFragment)
				.hide(attentionRecommendFragment).commitAllowingStateLoss();
	}

	public void showRecommend() {
		getFragmentManager().beginTransaction().show(attentionRecommendFragment)
				.hide(myAttentionFragment).commitAllowingStateLoss();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The flag is static on BaseApplication, so the page is picked again from its current
		// value each time this fragment is shown.
		if (!hidden) {
			if (BaseApplication.isHadAttention) {
				showAttention();
			} else {
				showRecommend();
			}
		}
	}
}
