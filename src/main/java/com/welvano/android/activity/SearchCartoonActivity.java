/*
 * Search screen for cartoons. It shows server-provided hot words as tags and up to six recent
 * searches from a local history table, and it opens the result screen for a typed term, a tapped
 * tag or a tapped history row. Every path that starts a search first deletes rows with that name
 * and then saves a new one, so each term keeps a single row, re-created on every use. onCreate
 * binds the views, wires the listeners and requests hot words once. onResume re-reads the table
 * each time the screen returns, which is how newly saved terms appear.
 */
package com.welvano.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvano.android.R;
import com.welvano.android.adapter.SearchHistoryAdapter;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.base.BaseApplication;
import com.welvano.android.bean.DBCartoonHistory;
import com.welvano.android.bean.SearchBaseBean;
import com.welvano.android.bean.Tag;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.LogUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.SignUtil;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.view.AlertDeleteDialog;
import com.welvano.android.view.MyListView;
import com.welvano.android.view.TagListView;
import com.welvano.android.view.TagView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCartoonActivity extends BaseActivity implements
        TagListView.OnTagClickListener, AdapterView.OnItemClickListener, View.OnClickListener {

    @BindView(R.id.history_layout)
    LinearLayout historyLayout;
    @BindView(R.id.hot_layout)
    LinearLayout hotLayout;
    @BindView(R.id.et_search)
    EditText etSearch;

    private TagListView mTagListView;
    MyListView listview;
    RelativeLayout rl_layout;
    /**
     * Tags built from hot_list; the list is filled once per successful response.
     */
    private final List<Tag> mTags = new ArrayList<Tag>();

    /**
     * Hot words from responses; addAll appends, so each load adds to what is already here.
     */
    public List<String> hot_list = new ArrayList<String>();

    SearchHistoryAdapter adapter;
    /**
     * Rows shown in the history list, at most six, newest first as arranged by onResume; the
     * adapter holds this list.
     */
    List<DBCartoonHistory> history_list = new ArrayList<DBCartoonHistory>();

    private LinearLayout dialog;
    /**
     * Full table contents, re-read in onResume.
     */
    List<DBCartoonHistory> cache_history_list = new ArrayList<DBCartoonHistory>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cartoon);
        ButterKnife.bind(this);
        initView();
        getHotWordFromServer();
    }

    /**
     * Turns each hot word into a checked tag whose id is its index in hot_list. It appends to
     * mTags without clearing it, so a second call would repeat the tags.
     */
    private void setUpData() {

        for (int i = 0; i < hot_list.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(hot_list.get(i));
            mTags.add(tag);
        }

    }

    public void initView() {

        rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
        mTagListView = (TagListView) findViewById(R.id.tagview);
        mTagListView.setOnTagClickListener(this);

        listview = (MyListView) findViewById(R.id.history_list_view);
        adapter = new SearchHistoryAdapter(this, history_list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);

        findViewById(R.id.btn_clear_history).setOnClickListener(this);
        findViewById(R.id.bu_search).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_cancer).setOnClickListener(this);

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Searches on the IME send action or on any Enter key event, and checks event for
                // null because IME actions can arrive without one. Returning false keeps the
                // default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    doSearch();
                }
                return false;
            }
        });
    }

    @Override
    public void onTagClick(TagView tagView, Tag tag) {
        // Records an analytics event for a hot-word tap before starting the search.
        MobclickAgent.onEvent(this, "CtnSHot");
        Intent intent = new Intent(this, SearchCartoonResultActivity.class);
        intent.putExtra("key", tag.getTitle());
        startActivity(intent);

        // Delete then save keeps one row per term and makes the tapped term a fresh row.
        new Delete().from(DBCartoonHistory.class).where("Name=?", tag.getTitle()).execute();
        DBCartoonHistory searchHis = new DBCartoonHistory(tag.getTitle());
        searchHis.save();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(this, "CtnSHistory");
        Intent intent = new Intent(this, SearchCartoonResultActivity.class);
        // position indexes history_list, the list the adapter displays.
        intent.putExtra("key", history_list.get(position).name);
        startActivity(intent);
        new Delete().from(DBCartoonHistory.class).where("Name=?", history_list.get(position).name).execute();
        DBCartoonHistory searchHis = new DBCartoonHistory(history_list.get(position).name);
        searchHis.save();

    }


    public void getHotWordFromServer() {
        // Without a network the method returns before the request and the overlay.
        if (CheckNetUtils.getAPNType(this) == -1) {
            ToastUtils.ShowShort(this, R.string.nonetwork);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.putAll(UrlBuilder.getInstance().getDefaultParams());
        // The access token is added only when logged in, and the sign is computed after every
        // other param.
        if (BaseApplication.getInstance().isLogin()) {
            params.put("accesstoken", BaseApplication.getInstance().getLogin_info().token.accesstoken);
        }
        params.put("sign", SignUtil.getFialSign(params));
        // This url is only logged; the request posts params to the makeRequest address.
        String url = UrlBuilder.getInstance().showUrl("search/comichotwords", params);
        LogUtils.logErro("=======url=====", url);

        GsonRequestPost<SearchBaseBean> gsonRequest = new GsonRequestPost<SearchBaseBean>(UrlBuilder.getInstance().makeRequest("search/comichotwords"),
                SearchBaseBean.class, null, LoadDataListener(), DataErrorListener(), params);
        BaseApplication.AddRequestToQueue(gsonRequest);

        dialog = ProgressDialogUtils.showDialog(this, rl_layout);

    }

    private Response.Listener<SearchBaseBean> LoadDataListener() {
        return new Response.Listener<SearchBaseBean>() {
            @Override
            public void onResponse(SearchBaseBean response) {
                ProgressDialogUtils.Close(dialog, rl_layout);
                // Empty data leaves the tag view unset. Otherwise hot words are appended, tags are
                // built and pushed to the tag view.
                if (response.code == 0) {
                    if (response.data.size() == 0) {
                        return;

                    } else {
                        hot_list.addAll(response.data);
                        setUpData();
                        mTagListView.setTags(mTags);
                    }
                }

            }
        };

    }

    private Response.ErrorListener DataErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The overlay closes and a toast reports the failure; the tag view stays empty.
                ProgressDialogUtils.Close(dialog, rl_layout);
                ToastUtils.ShowShort(SearchCartoonActivity.this, R.string.network_failed);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_clear_history:
                // Clearing asks for confirmation first. Only the positive button deletes, the
                // negative button just dismisses, and setCancelable(false) stops outside taps from
                // closing the dialog.
                AlertDeleteDialog alertDialog = new AlertDeleteDialog(this).builder().setMsg("\n确认删除全部历史纪录?\n").setCancelable(false)
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteSearchHistory();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                alertDialog.show();
                break;

            case R.id.iv_cancer:
                etSearch.setText("");
                break;

            case R.id.bu_search:
                doSearch();
                break;
            default:
                break;
        }

    }


    /**
     * Deletes every row, empties the shown list and hides the history section until onResume finds
     * rows again.
     */
    public void deleteSearchHistory() {
        new Delete().from(DBCartoonHistory.class).execute();
        history_list.clear();
        adapter.setData(history_list);
        historyLayout.setVisibility(View.GONE);
    }


    /**
     * Rejects an empty term after trimming and any term longer than 20 characters. Otherwise it
     * hides the keyboard, starts the result screen and re-saves the term. Example: "  abc  " is
     * searched as "abc", and a 21-character term is refused.
     */
    public void doSearch() {

        MobclickAgent.onEvent(this, "CtnSClick");
        String str = etSearch.getText().toString().trim();
        if (str.equals("")) {
            ToastUtils.ShowShort(this, "请输入搜索的内容");

        } else {

            if (str.length() > 20) {
                ToastUtils.ShowShort(this, "搜索内容最多20个字");

            } else {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                Intent intent = new Intent(this, SearchCartoonResultActivity.class);
                intent.putExtra("key", str);
                startActivity(intent);
                new Delete().from(DBCartoonHistory.class).where("Name=?", str).execute();
                DBCartoonHistory searchHis = new DBCartoonHistory(str);
                searchHis.save();
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so searches made here or on the result screen show up.
        cache_history_list = new Select().from(DBCartoonHistory.class).execute();
        if (cache_history_list.size() == 0) {
            historyLayout.setVisibility(View.GONE);

        } else {
            historyLayout.setVisibility(View.VISIBLE);
            history_list.clear();
            // 最多显示最近的6条，新的在前
            if (cache_history_list.size() > 6) {
                // Example: with 9 rows, indexes 8 down to 3 are added, giving six rows newest
                // first; with 4 rows, all four are added and then reversed.
                for (int i = cache_history_list.size() - 1; i >= cache_history_list.size() - 6; i--) {
                    history_list.add(cache_history_list.get(i));
                }

            } else {

                history_list.addAll(cache_history_list);
                Collections.reverse(history_list);
            }

            adapter.setData(history_list);

            historyLayout.setVisibility(View.VISIBLE);
        }
    }


}
