/*
 * Fills in the three hooks of AbstractSearchActivity for case documents. Search history is read
 * from and saved to the medical-case module of BizLayer, and a search opens DocumentListActivity
 * with the keyword.
 */
package com.welvano.android.activity.chat;

import android.content.Intent;

import com.welvano.android.biz.chat.medicalcase.BizLayer;

/**
 * 搜索相似病例：列出搜索记录，搜索后打开 DocumentListActivity 显示结果
 */
public class SearchDocumentActivity extends AbstractSearchActivity {

	@Override
	public void loadData() {
		// Clears before adding so that reloading doesn't duplicate history rows; the adapter is
		// then told to redraw.
		getList().clear();
		getList().addAll(BizLayer.getInstance().getMedicalcaseModule().getDocumentSearchLogList());
		getAdapter().notifyDataSetChanged();
	}

	@Override
	public void saveLog() {
		BizLayer.getInstance().getMedicalcaseModule().saveDocumentSearchLog(getKeyword());
	}

	@Override
	public void gotoSearchResultPage() {
		Intent intent = new Intent(this, DocumentListActivity.class);
		// Passes the current keyword under DocumentListActivity's own key constant.
		intent.putExtra(DocumentListActivity.EXTRA_KEY_KEYWORD, getKeyword());
		startActivity(intent);
	}
}
