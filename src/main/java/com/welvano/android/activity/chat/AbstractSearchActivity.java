/*
 * Base screen for keyword search with a history list. onCreate wires the cancel button, the
 * keyword field and a list view whose adapter shares the same list object, then calls the
 * subclass's loadData to fill it. A search starts either from the keyboard's search or done action
 * or from tapping a history row. Both paths set keyword first, then call saveLog and
 * gotoSearchResultPage in that order, so subclasses can read getKeyword inside both hooks.
 */
package com.welvano.android.activity.chat;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.adapter.chat.SearchLogListAdapter;
import com.welvano.android.R;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.SearchLogEntity;
import com.welvano.android.utils.chat.HUDHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSearchActivity extends BaseActivity implements
		View.OnClickListener,TextView.OnEditorActionListener,AdapterView.OnItemClickListener{
	private Button btnCancel;
	private EditText tvKeyword;
	/**
	 * The adapter is built on this same object, so changes to its contents show once
	 * notifyDataSetChanged is called.
	 */
	private List<SearchLogEntity> list;
	private SearchLogListAdapter adapter;
	private ListView documentListView;
	/**
	 * Holds the last searched keyword and is set before saveLog and gotoSearchResultPage run.
	 */
	private String keyword;
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.setContentView(R.layout.activity_case_search2);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		tvKeyword = (EditText) findViewById(R.id.search_et);
		tvKeyword.setOnEditorActionListener(this);
		this.list = new ArrayList<SearchLogEntity>();
		documentListView = (ListView) findViewById(R.id.search_log_list);
		adapter = new SearchLogListAdapter(this, list);
		documentListView.setAdapter(adapter);
		documentListView.setOnItemClickListener(this);
		// Runs last, after the adapter is bound, so loadData can fill the list and refresh the
		// adapter.
		loadData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			this.finish();
			break;
		default:
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i("LGC", "position >= list.size()="+(position >= list.size()));
		// A position at or past the list size is not a history entry, and tapping it clears the
		// stored search log, empties the list and refreshes the view; with 3 entries, position 3
		// takes this branch.
		if (position >= list.size()) {
			BizLayer.getInstance().getMedicalcaseModule().clearSearchLog();
			list.clear();
			adapter.notifyDataSetChanged();
		} else {
			keyword = list.get(position).getKeyword();
			tvKeyword.setText(keyword);
			Log.i("LGC", "keyword="+keyword);
			saveLog();
			gotoSearchResultPage();
			Log.i("LGC", "gotoSearchResultPage()  end");
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			// The text is trimmed, so input of only spaces counts as empty; an empty keyword shows
			// a hint and still returns true, so the action is consumed without searching.
			keyword = tvKeyword.getText().toString().trim();
			if (keyword == null || keyword.length() == 0) {
				HUDHelper.getInstance().showHintHUD(
						this, "请输入关键字");
				return true;
			}
			// Hides the soft keyboard before leaving for the results.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(tvKeyword.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			saveLog();
			gotoSearchResultPage();
			return true;
		}
		// Other editor actions return false so the default handling applies.
		return false;
	}

	public EditText getTvKeyword() {
		return tvKeyword;
	}

	public void setTvKeyword(EditText tvKeyword) {
		this.tvKeyword = tvKeyword;
	}

	public List<SearchLogEntity> getList() {
		return list;
	}

	public void setList(List<SearchLogEntity> list) {
		this.list = list;
	}

	public SearchLogListAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(SearchLogListAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * In these subclass hooks, loadData fills the history list at creation, saveLog records the
	 * current keyword and gotoSearchResultPage opens the results.
	 */
	public abstract void loadData();

	public abstract void saveLog() ;

	public abstract void gotoSearchResultPage() ;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
