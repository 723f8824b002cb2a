/*
 * Shows messages addressed to the user in a pull-to-refresh list and opens CommentActivity for the
 * tapped message's subject. On creation one page of ten is requested, with an empty user id and
 * token when logged out. The callback replaces the adapter's data with the result.
 */
package com.welvano.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvano.adapter.MessageToAdapter;
import com.welvano.android.R;
import com.welvano.android.activity.CommentActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.core.ISuccessTwoCallback;
import com.welvano.android.http.RequestUitls;
import com.welvano.data.Item;
import com.welvano.data.Message;

import java.util.ArrayList;

public class MessageToMeFragment extends Fragment{
    
    private PullToRefreshListView mListViewMessage;
    private MessageToAdapter mAdapter;
    
    /**
     * Bundle key under which the Item is passed to CommentActivity.
     */
    public static final String VALUE = "value";
    
    /**
     * The only callback used here, so each response replaces the list instead of appending to it.
     */
    private ISuccessTwoCallback<ArrayList<Message>, Boolean> loadcallback = new ISuccessTwoCallback<ArrayList<Message>, Boolean>(){
        @Override
        public void Success(ArrayList<Message> tm, Boolean conti) {
            mAdapter.setData(tm);
            mAdapter.notifyDataSetChanged();
        }
    };
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.messge_fragment, container, false);
        initView(content);
        loadData();
        return content;
    }
    
    private void loadData(){
    	AppContext app = (AppContext)getActivity().getApplication();
    	if(app.isLogin()){
            RequestUitls.MessgeToMe(getActivity(), String.valueOf(app.getLoginInfo().data.userid), app.getLoginInfo().accesstoken, "0", "0", "10", loadcallback);
    	}else{
    		RequestUitls.MessgeToMe(getActivity(), "", "", "0", "0", "10", loadcallback);
    	}
    }
    
    private void initView(View content){
        mListViewMessage = (PullToRefreshListView) content.findViewById(R.id.lv_message);
        mListViewMessage.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MessageToAdapter(getActivity());
        ListView actualListView = mListViewMessage.getRefreshableView();
        actualListView.setAdapter(mAdapter);
        mListViewMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	Log.e("test", "sd");
            	// position counts the pull-to-refresh header row
            	Message mesage = mAdapter.getItem(position-1);
            	Log.e("test", ""+mesage.subjectid);
                Intent intent = new Intent(getActivity(), CommentActivity.class);
                Bundle bundle = new Bundle();
                // The Item carries only the message's subject id, with type 1. Example: tapping
                // the first message row gives position 1, so mAdapter.getItem(0) supplies the
                // subject id.
                Item item = new Item();
                item.id = mesage.subjectid;
                item.type = 1;
                bundle.putSerializable(VALUE, item);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }
}
