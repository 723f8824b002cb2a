/*
 * Builds a simple vertical view of avatar, name line and price, then at once requests the doctor's
 * info for the id supplied by the host DoctorActivity. When a response comes back with code 1 and
 * data, it fills the views and passes the static DoctorActivity.isCollect flag, the name and the
 * title to the host as an OnCollectListener. For any other response it shows the server message in
 * a toast. The host must therefore be both a DoctorActivity and an OnCollectListener, or the casts
 * throw ClassCastException.
 */
package com.welvano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvano.android.R;
import com.welvano.android.activity.DoctorActivity;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ToastUtils;
import com.welvano.data.DoctorInfoBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 医生主页的"医生信息"（doctor.getinfo）：头像、姓名、职称和问诊价格。取到后通过 OnCollectListener
 * 把收藏状态、姓名和职称交给宿主（DoctorActivity）显示在标题栏。没有对应的布局，界面在代码里建。
 */
public class AboutDoctorFragment extends Fragment {

	/**
	 * 宿主实现：显示收藏状态、医生姓名和职称
	 */
	public interface OnCollectListener {
		void setCollect(boolean isCollect, String docterName, String docterJibie);
	}

	private RequestQueue mRequestQueue;
	private ImageView iv_avatar;
	private TextView tv_name, tv_price;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Each call to onCreateView creates its own Volley queue for this fragment's requests.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		// 12 dp converted to pixels; for example, density 2.0 gives a pad of 24, so the avatar
		// below is 144 by 144 pixels.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		iv_avatar = new ImageView(getActivity());
		root.addView(iv_avatar, new LinearLayout.LayoutParams(pad * 6, pad * 6));
		tv_name = new TextView(getActivity());
		tv_name.setTextSize(18);
		root.addView(tv_name);
		tv_price = new TextView(getActivity());
		root.addView(tv_price);
		// Loading starts only after every view field is assigned, so the response listener can
		// fill them safely.
		loadData(((DoctorActivity) getActivity()).getDoctorId());
		return root;
	}

	private void loadData(long doctorId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "doctor.getinfo");
		params.put("id", String.valueOf(doctorId));
		String url = UrlBuilder.getInstance().makeRequestV2(params);
		GsonRequest<DoctorInfoBean> gsonRequest = new GsonRequest<DoctorInfoBean>(url, DoctorInfoBean.class,
				null, loadDataListener(), DataErrorListener());
		mRequestQueue.add(gsonRequest);
	}

	private Response.Listener<DoctorInfoBean> loadDataListener() {
		return new Response.Listener<DoctorInfoBean>() {
			@Override
			public void onResponse(DoctorInfoBean response) {
				// getActivity() is checked because the response can arrive after the fragment has
				// detached; with a null activity the listener cast and the toast would fail.
				if (response.code == 1 && response.data != null && getActivity() != null) {
					ImageLoader.getInstance().displayImage(response.data.avatar, iv_avatar, DisplayOptions.getOption());
					// Name and title share one line, separated by two spaces.
					tv_name.setText(response.data.username + "  " + response.data.title);
					tv_price.setText("问诊费用：￥" + response.data.price);
					((OnCollectListener) getActivity()).setCollect(DoctorActivity.isCollect,
							response.data.username, response.data.title);
				} else if (getActivity() != null) {
					ToastUtils.ShowShort(getActivity(), response.msg);
				}
			}
		};
	}

	/**
	 * Every Volley failure, including timeouts and HTTP error codes, shows the generic
	 * network-failed string, and the toast uses the application context.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (getActivity() != null) {
					ToastUtils.ShowShort(getActivity().getApplicationContext(), R.string.network_failed);
				}
			}
		};
	}
}
