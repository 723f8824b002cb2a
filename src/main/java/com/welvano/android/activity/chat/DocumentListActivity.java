/*
 * Shows a paged list of similar documents from the BizLayer medical case module, filtered by a
 * department id and keyword taken from the intent, with the list type fixed to the case type in
 * onCreate. Each response replaces the adapter's backing list, switches between the list and the
 * no-results scroll view, and stores the server's total page count for the current type.
 * onLoadMore advances a per-type page counter and requests the next page until that total is
 * reached. Tapping an item opens the detail screen for that document's id.
 */
package com.welvano.android.activity.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvano.adapter.chat.DocumentVOListAdapter;
import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.biz.chat.medicalcase.SimilarDocumentListHandler;
import com.welvano.android.biz.chat.vo.DocumentVO;
import com.welvano.android.chat.ui.LoadMoreListView;
import com.welvano.android.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class DocumentListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	public static int DOCUMENT_LIST_TYPE_NORMAL = 1;
	public static int DOCUMENT_LIST_TYPE_CASE = 2;

	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged, never replaced.
	 */
	private List<DocumentVO> list;
	private LoadMoreListView  documentListView;
	private DocumentVOListAdapter adapter;
	private Integer type;
	private int totalCount_case;
	private int totalCount_normal;
	/**
	 * Page counters start at 1 and are pre-incremented in onLoadMore, so the first paged request
	 * asks for page 2.
	 */
	private int currentIndex_case = 1;
	private int currentIndex_noraml = 1;
	@SuppressWarnings("unused")
	private boolean hasCalculate_CASE = false;
	@SuppressWarnings("unused")
	private boolean hasCalculate_NORMAL = false;
	// 判断DocumentListActivity是否从DocumentActivity当中启动
	@SuppressWarnings("unused")
	private boolean isFromDocument = false;
	private ProgressDialog progressDialog;

	private String keyword; // 输入框搜索信息
	private String departmentId; // 科室选择搜索
	private TextView tvTitle;
	public static String EXTRA_KEY_DEPARTMENTID = "departmentId";
	public static String EXTRA_KEY_KEYWORD = "keyword";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_list);

		tvTitle = (TextView) findViewById(R.id.tvTitle);
		list = new ArrayList<DocumentVO>();
		documentListView = (LoadMoreListView) findViewById(R.id.document_list);

		svNoResults = (ScrollView) findViewById(R.id.svNoResults);

		adapter = new DocumentVOListAdapter(this, list);
		documentListView.setAdapter(adapter);
		documentListView.setOnItemClickListener(this);

		// Extras are optional; without them departmentId and keyword stay null and go to the
		// search as null.
		Bundle extra = getIntent().getExtras();
		if (extra != null)
		{
			departmentId = extra.getString(EXTRA_KEY_DEPARTMENTID);
			keyword = extra.getString(EXTRA_KEY_KEYWORD);
			isFromDocument = extra.getBoolean("isFromDocument");
		}

		// type is assigned only here, so the normal-type branches below run only if this
		// assignment changes.
		type = DOCUMENT_LIST_TYPE_CASE;

		bindBackButton();
		configUI();
		loadData();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	public void onClick(View v)
	{

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent(this, MedicalcasePicturedDocumentDetailActivity.class);
		Bundle bundle = new Bundle();
		// position indexes list directly; the document id goes under the key message together with
		// a fixed type value.
		bundle.putString("message", list.get(position).getId());
		intent.putExtra("isFromDocument", true);
		intent.putExtra("type", 65537);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void configUI()
	{
		tvTitle.setVisibility(View.VISIBLE);
	}

	ScrollView svNoResults;

	private void loadData(final String index)
	{
		progressDialog = KKHelper.showProgreeDialog(DocumentListActivity.this);

		BizLayer.getInstance().getMedicalcaseModule().searchSimilarDocument(departmentId, keyword, type, DocumentListActivity.this, index, new SimilarDocumentListHandler()
		{
			@Override
			public void onGotDocumentList(final List<DocumentVO> incomingList)
			{
				ProgressDialogUtils.Close(progressDialog);
				// 记下服务器返回的总页数，onLoadMore 据此判断是否还有下一页
				int total = getTotal() != null ? getTotal() : 0;
				// The total is stored under the type active when the response arrives; a null
				// total becomes 0, which makes the next onLoadMore report completion.
				if (type == DOCUMENT_LIST_TYPE_CASE)
				{
					totalCount_case = total;
				}
				else
				{
					totalCount_normal = total;
				}
				// An empty response shows the all-loaded toast and, further down, switches to the
				// no-results view.
				if (incomingList.size() == 0)
				{
					KKHelper.showToast("全部数据加载完毕");
				}
				// Only paged loads carry an index, so only they end the list's load-more state;
				// the initial load passes null.
				if (index != null)
				{
					documentListView.onLoadMoreComplete();
				}

				// Each response replaces the previous contents instead of appending to them.
				DocumentListActivity.this.list.clear();
				DocumentListActivity.this.list.addAll(incomingList);

				if (incomingList != null && incomingList.size() != 0)
				{
					DocumentListActivity.this.svNoResults.setVisibility(View.GONE);
					DocumentListActivity.this.documentListView.setVisibility(View.VISIBLE);
				}
				else
				{
					DocumentListActivity.this.svNoResults.setVisibility(View.VISIBLE);
					DocumentListActivity.this.documentListView.setVisibility(View.GONE);
				}

				DocumentListActivity.this.adapter.notifyDataSetChanged();
			}

			@Override
			public void onGotDataFailed(YaltaError e)
			{
				// Failure only dismisses the dialog; the list and the page counters keep their
				// values.
				DocumentListActivity.this.progressDialog.dismiss();
			}
		});

	}

	private void loadData()
	{
		loadData(null);
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * 滚动加载更多方法
	 */
	public void onLoadMore()
	{
		if (type == DocumentListActivity.DOCUMENT_LIST_TYPE_CASE)
		{
			// Example with totalCount_case 3: the counter goes from 1 to 2 and page 2 is
			// requested, then from 2 to 3 for page 3; at 3 the test 3 <= 2 fails and showComplete
			// runs. A total of 0 or 1 completes at once.
			if (currentIndex_case <= (totalCount_case - 1))
			{
				loadData(String.valueOf(++currentIndex_case));
			}
			else
			{
				showComplete();
			}

		}
		else
		{
			if (currentIndex_noraml <= (totalCount_normal - 1))
			{
				loadData(String.valueOf(++currentIndex_noraml));
			}
			else
			{
				showComplete();
			}
		}
	}

	private void showComplete()
	{
		KKHelper.showToast("全部数据加载完毕");
		// Ending the load-more state here stops the list's footer when no request is made.
		this.documentListView.onLoadMoreComplete();

	}
}
