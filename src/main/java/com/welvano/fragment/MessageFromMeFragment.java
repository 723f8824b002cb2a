/*
 * Lists the logged-in user's sent messages in a pull-to-refresh list, ten per request through
 * RequestUitls.MessgeFromMe. The first page is loaded on creation. Pulling up requests items after
 * the last shown id, and pulling down requests items relative to the first shown id. Each request
 * has its own callback, which replaces the adapter data, appends to it or replaces it only when
 * the result is non-empty. A Boolean false from a load marks the list as fully loaded, so reaching
 * the last row shows an end-of-list toast. Each callback ends with FinishRefresh so the pull
 * indicator is released.
 */
package com.welvano.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvano.adapter.MessageAdapter;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.core.ISuccessTwoCallback;
import com.welvano.android.http.RequestUitls;
import com.welvano.data.Message;

import java.util.ArrayList;

public class MessageFromMeFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	private PullToRefreshListView mListViewMessage;
    private MessageAdapter mAdapter;
    /**
     * Set once a load or load-more response reports no further data; nothing shown resets it, and
     * refreshcallback does not change it.
     */
    private boolean isDataAllLoaded;
    private AppContext app;
    
    private ISuccessTwoCallback<ArrayList<Message>, Boolean> loadcallback = new ISuccessTwoCallback<ArrayList<Message>, Boolean>(){
        @Override
        public void Success(ArrayList<Message> tm, Boolean conti) {
            mAdapter.setData(tm);
            mAdapter.notifyDataSetChanged();
            if(!conti){
                isDataAllLoaded = true;
            }
            new FinishRefresh().execute();
        }
    };
    
    private ISuccessTwoCallback<ArrayList<Message>, Boolean> loadcallback_more = new ISuccessTwoCallback<ArrayList<Message>, Boolean>(){
        @Override
        public void Success(ArrayList<Message> tm, Boolean conti) {
            mAdapter.addData(tm);
            mAdapter.notifyDataSetChanged();
            if(!conti){
                isDataAllLoaded = true;
            }
            new FinishRefresh().execute();
        }
    };
    
    private ISuccessTwoCallback<ArrayList<Message>, Boolean> refreshcallback = new ISuccessTwoCallback<ArrayList<Message>, Boolean>(){
        @Override
        public void Success(ArrayList<Message> tm, Boolean conti) {
            // An empty refresh result keeps the current rows instead of clearing the list.
            if(tm.size() > 0){
                mAdapter.setData(tm);
                mAdapter.notifyDataSetChanged();
            }
            new FinishRefresh().execute();
        }
    };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.messge_fragment, container, false);
		// app must be set before initView, which checks it to decide whether to attach the refresh
		// listener.
		app = (AppContext) getActivity().getApplication();
		initView(content);
		loadData();
		return content;
	}
	private void loadData(){
		AppContext app = (AppContext)getActivity().getApplication();
		if(app.isLogin()){
			// After the token come the start id 0, the request kind 0 (this file uses 1 for
			// continue and 2 for refresh) and the page size 10.
			RequestUitls.MessgeFromMe(getActivity(), String.valueOf(app.getLoginInfo().data.userid), app.getLoginInfo().accesstoken, "0", "0", "10", loadcallback);
    	}
	}
	
	private void continueLoadData(String startId){
		AppContext app = (AppContext)getActivity().getApplication();
		if(app.isLogin()){
			RequestUitls.MessgeFromMe(getActivity(),String.valueOf(app.getLoginInfo().data.userid), app.getLoginInfo().accesstoken, startId, "1", "10", loadcallback_more);
		}else{
            // Logged out, there is nothing to fetch, but the pull indicator still has to be
            // released.
            new FinishRefresh().execute();
        }
	}
	
	private void refreshLoadData(String startId){
		AppContext app = (AppContext)getActivity().getApplication();
		if(app.isLogin()){
			RequestUitls.MessgeFromMe(getActivity(),String.valueOf(app.getLoginInfo().data.userid), app.getLoginInfo().accesstoken, startId, "2", "10", refreshcallback);
		}else{
			new FinishRefresh().execute();
		}
	}
	
	private void initView(View content){
    	mListViewMessage = (PullToRefreshListView) content.findViewById(R.id.lv_message);
    	mListViewMessage.setMode(PullToRefreshBase.Mode.BOTH);
        mAdapter = new MessageAdapter(getActivity());
        ListView actualListView = mListViewMessage.getRefreshableView();
        actualListView.setAdapter(mAdapter);
        
        // The refresh listener is attached only if the user is logged in when the view is created,
        // so pulls by a logged-out user trigger no loads.
        if (app.isLogin()) {
			mListViewMessage.setOnRefreshListener(this);
		}
        
        mListViewMessage.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener(){
            @Override
            public void onLastItemVisible() {
                if(isDataAllLoaded){
                    Toast.makeText(getActivity(), "End of List!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// An empty adapter has no first item, so the first page is loaded again.
		Message item = mAdapter.getCount() > 0 ? mAdapter.getItem(0) : null;
        if(item != null){
        	refreshLoadData(String.valueOf(item.id));
        }else{
        	loadData();
        }
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On an empty list there is no last item, so the refresh is simply completed.
		Message item = mAdapter.getCount() > 0 ? mAdapter.getItem(mAdapter.getCount()-1) : null;
        if(item != null){
        	continueLoadData(String.valueOf(item.id));
        }else{
        	new FinishRefresh().execute();
        }
	}
	
	/**
	 * doInBackground does nothing; the task exists so that onRefreshComplete runs from
	 * onPostExecute on the UI thread in a later turn, after the pull that started the refresh has
	 * been handled.
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mListViewMessage.onRefreshComplete();
		}
	}
}
