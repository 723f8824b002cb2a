/*
 * Shows a list of categories fetched from the server, where tapping a row expands it to reveal a
 * grid of sub-items and tapping a sub-item opens SubjectActivity. onCreateView builds the list and
 * its adapter, then onActivityCreated creates the Volley queue and posts the request, so the
 * adapter already exists when the response arrives. The inner adapter reads the fragment's
 * data_list field directly, so the response handler and the row-click handler each replace that
 * field and call notifyDataSetChanged. Expansion state lives in each item's isSelected flag, with
 * lastChecked remembering the expanded row so that a second tap collapses it. The search button
 * opens SearchSubscriptionActivity.
 */
package com.welvano.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.welvano.adapter.MyGridViewAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.SearchSubscriptionActivity;
import com.welvano.android.activity.SubjectActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.MyGridView;
import com.welvano.data.Item;
import com.welvano.data.LeftMenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScienceLeftFragment extends Fragment implements View.OnClickListener{
	/**
	 * Shared with ScienceLeftAdapter, which reads it on every getCount/getView call; it starts
	 * empty, so the list shows no rows until the response arrives.
	 */
	List<LeftMenuBean.MiddleData> data_list = new ArrayList<LeftMenuBean.MiddleData>();//存储数据的list
	ScienceLeftAdapter scienceLeftAdapter;
	private Button edt_text_vist;
	private ListView ll_lv;
	/**
	 * Holds the index of the currently expanded row, or -1 when none is expanded; only
	 * changeStatus reads or updates it after onCreate.
	 */
	private int lastChecked;// 记录上一次点击的item  
	private View lastView;  
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		lastChecked = -1;   //当前没有选中item
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.science_fragment, container, false);
		initView(content);
		
		return content;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The queue is created here rather than in onCreateView, so loadData must not be called
		// before this point.
		mRequestQueue = Volley.newRequestQueue(getActivity());  
		loadData();
	
	}
	
	//加载数据
	private void loadData()
	{
		//建立请求链接
		Map<String,String> params =new HashMap<String,String>();
		params.put("action", "category.getlist");
		UrlBuilder.getInstance().makeRequestV2(params);  
		AppContext appCt = (AppContext)getActivity().getApplication();
		if(appCt.isLogin()){
			String accesstoken = appCt.getLoginInfo().accesstoken;
			params.put("accesstoken", accesstoken);
		}
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		// The params map is sent as the body of a POST to a fixed endpoint, and the JSON reply is
		// parsed into LeftMenuBean before LoadDataListener receives it.
		GsonRequestPost<LeftMenuBean> gsonRequest = new GsonRequestPost<LeftMenuBean>("https://api.example/v2", LeftMenuBean.class, null,LoadDataListener(), DataErrorListener(),params);  
		mRequestQueue.add(gsonRequest);
		//显示提示框
		dialog = ProgressDialogUtils.showDialog(getActivity(), "正在加载信息,请稍等...");
	}
	
	//处理数据
	private Response.Listener<LeftMenuBean> LoadDataListener() {  
        return new Response.Listener<LeftMenuBean>() {  
  
            @Override  
            public void onResponse(LeftMenuBean response) { 
            	//关闭等待框
            	ProgressDialogUtils.Close(dialog);
            	// A reply without data keeps the current (initially empty) list, though the dialog
            	// has already been closed above.
            	if(response.data==null)return;
            	// The field is replaced rather than filled in place, which works because the
            	// adapter reads data_list on each call instead of holding its own copy.
            	data_list = response.data;
            	scienceLeftAdapter.notifyDataSetChanged();
            }  
        };  
    }  
	
	//处理错误信息
	private Response.ErrorListener DataErrorListener() {  
        return new Response.ErrorListener() {  
            @Override  
            public void onErrorResponse(VolleyError error) {
            	//关闭等待框
            	ProgressDialogUtils.Close(dialog);
            	// getActivity() returns null once the fragment is detached, so the toast is
            	// skipped for a late error response at that point.
            	if (getActivity() == null) return;
            	ToastUtils.ShowShort(getActivity().getApplicationContext(), R.string.network_failed);
            }  
        };  
    }  	
	//初始化视图
	private void initView(View content)
	{
		edt_text_vist = (Button) content.findViewById(R.id.tv_vist_search);   //搜索
		edt_text_vist.setOnClickListener(this);
		ll_lv = (ListView)content.findViewById(R.id.ll_lv);                   //科室列表
		// The adapter must exist before loadData runs in onActivityCreated, because the success
		// listener calls notifyDataSetChanged on it.
		scienceLeftAdapter = new ScienceLeftAdapter(getActivity());           //listview adapter
		ll_lv.setAdapter(scienceLeftAdapter);
		ll_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
	
				// changeStatus sets the isSelected flags on the existing items and returns a new
				// list holding the same objects; getView then shows the grid and the up arrow only
				// for the selected row.
				data_list=changeStatus(data_list, position);
				scienceLeftAdapter.notifyDataSetChanged();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_vist_search:
			Intent intent = new Intent(getActivity(), SearchSubscriptionActivity.class);
			startActivity(intent);
			break;
		}

	}
	
	
	//加载并配置数据的adapter
	public class ScienceLeftAdapter extends BaseAdapter
	{
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		public ScienceLeftAdapter(Context context) {
			this.mContext = context;
			this.mLayoutInflater = LayoutInflater.from(mContext);
		}
		public void setData()
		{
	
		}
		@Override
		public int getCount() {
			return data_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return data_list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// Positions serve as ids, so an id means nothing once data_list is replaced.
			return arg0;
		}
		
		/* 使用ViewHolder复用已创建的item视图，没有时再新建 */
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
			// happen only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.science_lvadapter_item, null);
				holder.tv_science = (TextView) convertView
						.findViewById(R.id.tv_science);
				holder.iv_science = (ImageView) convertView
						.findViewById(R.id.iv_science);
				holder.listview_item_gridview = (MyGridView) convertView
						.findViewById(R.id.listview_item_gridview);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}	
			
			holder.tv_science.setText(data_list.get(position).name);
			// A new grid adapter is built on every bind, because a recycled row may previously
			// have shown another category's sub-items.
			holder.listview_item_gridview.setAdapter(new MyGridViewAdapter(getActivity(),data_list.get(position).list));
			

			// Both branches set the visibility and the arrow explicitly, so a recycled row never
			// keeps the expanded state of the row it showed before.
			boolean isSelected = data_list.get(position).isSelected;
			if(isSelected){
				holder.listview_item_gridview.setVisibility(View.VISIBLE);
				holder.iv_science.setImageDrawable(getResources().getDrawable(R.drawable.up_image));
			}else {
				holder.listview_item_gridview.setVisibility(View.GONE);
				holder.iv_science.setImageDrawable(getResources().getDrawable(R.drawable.down_image));
			}
			
			// The listener captures this bind's position, so pos is looked up in that category's
			// sub-list.
			holder.listview_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					
					Intent intent = new Intent(getActivity(),SubjectActivity.class);
					Item inroomData = new Item();							
					// Copies the fields SubjectActivity needs from the tapped sub-item into a
					// serializable Item.
					LeftMenuBean.SmallData subData = data_list.get(position).list.get(pos);	
					inroomData.id=subData.id;
					inroomData.imgurl=subData.icon;
					inroomData.isleaf=subData.isleaf;
					inroomData.title=subData.name;
					Bundle bundle = new Bundle();
					// The receiver reads the Item under "value" and the issub flag under "TAG".
					bundle.putSerializable("value", inroomData);
					bundle.putBoolean("TAG", subData.issub);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);	
									
				}
				
			});
			return convertView;
		}
		private class ViewHolder {
			private TextView tv_science;
			private ImageView iv_science;
			private MyGridView listview_item_gridview;
			
		}
		
	}
	/**
	 * 切换选中项：再次点击已选中的项则取消选中，否则只选中该项
	 */
	public List<LeftMenuBean.MiddleData> changeStatus(
			List<LeftMenuBean.MiddleData> list, int end) {

		// The local name shadows the field; only the caller's assignment replaces the field.
		List<LeftMenuBean.MiddleData> data_list = new ArrayList<LeftMenuBean.MiddleData>();
		// Tapping the already expanded row collapses it and resets lastChecked. For example, with
		// row 2 expanded, a second tap on row 2 clears its flag and sets lastChecked to -1.
		if (lastChecked == end) {						
			list.get(end).isSelected = false;			
			lastChecked = -1;		
			for (int i = 0; i < list.size(); i++) {
				data_list.add(list.get(i));
			}
			return data_list;
		}

		// Otherwise exactly one row is left selected. For example, with row 2 expanded, tapping
		// row 5 clears row 2, sets row 5 and sets lastChecked to 5.
		for (int i = 0; i < list.size(); i++) {

			if (i == end) {
				list.get(i).isSelected = true;

				lastChecked = i;
			} else {
				list.get(i).isSelected = false;
			}

			data_list.add(list.get(i));
		}

		return data_list;
	}
	@Override
	public void onDestroy() {
		//关闭等待框
		ProgressDialogUtils.Close(dialog);
		// Closing the dialog here keeps it from outliving the fragment when no response arrives
		// before destruction.
		super.onDestroy();
	}
}
