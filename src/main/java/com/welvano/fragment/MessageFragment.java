/*
 * Displays a fixed list of two sample message entries in a ListView, with an empty-state view for
 * when the list has no entries. The entries are added to fmt_list before initView builds the
 * adapter from that list. The views are looked up through the activity, which works because
 * onActivityCreated runs after the fragment's view is attached.
 */
package com.welvano.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvano.adapter.MessageInfoAdapter;
import com.welvano.android.R;
import com.welvano.data.ForMessageToMe;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment {

	ListView lv_message_view;
	MessageInfoAdapter com_info_adapter;
	List<ForMessageToMe> fmt_list = new ArrayList<ForMessageToMe>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.message_fragment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		addTestData();
		initView();
	}
	
	public void initView(){
		lv_message_view=(ListView) getActivity().findViewById(R.id.lv_message_view);
		com_info_adapter = new MessageInfoAdapter(getActivity(),fmt_list);
		lv_message_view.setAdapter(com_info_adapter);
		// no_lv_list_item is shown in place of the list whenever the adapter reports no items.
		lv_message_view.setEmptyView(getActivity().findViewById(R.id.no_lv_list_item));
	}
	
	public void addTestData() {
		ForMessageToMe bean = new ForMessageToMe();
		bean.setDoctor_name("张明华主治医师");
		bean.setMessage_content("肚子疼死了");
		bean.setThank_doctor("感谢及评价医生");
		fmt_list.add(bean);

		bean = new ForMessageToMe();
		bean.setDoctor_name("张明华主治医师");
		bean.setMessage_content("肚子疼死了");
		bean.setThank_doctor("感谢及评价医生");
		fmt_list.add(bean);

	}
}
