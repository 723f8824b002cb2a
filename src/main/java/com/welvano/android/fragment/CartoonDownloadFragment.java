/*
 * Lists comic series saved under the external cache directory. Each subdirectory is scanned for
 * the chapter file, and its first chapter entry becomes a list row. reload rebuilds three parallel
 * lists on every onResume: rows for the adapter, series ids taken from directory names, and the
 * raw chapter JSON. A tapped row passes the JSON and id at the same position to ComicRackActivity.
 * Delete-all removes each listed directory, then reloads.
 */
package com.welvano.android.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welvano.android.R;
import com.welvano.android.activity.ComicRackActivity;
import com.welvano.android.activity.DownLoadCenterActivity;
import com.welvano.android.adapter.DownLoadCartoonAdapter;
import com.welvano.android.bean.ChapterBean;
import com.welvano.android.bean.TaskTotalModel;
import com.welvano.android.view.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的下载里的"漫画"：已下载的漫画系列（DownLoadCenterActivity 下载到 外部缓存/系列id/ 下），
 * 点一个系列用本地数据打开阅读页 ComicRackActivity。
 */
public class CartoonDownloadFragment extends Fragment implements View.OnClickListener {

    private TextView tv_empty_view, tv_count;
    private RelativeLayout rl_layout;
    private ListView listView;
    private DownLoadCartoonAdapter adapter;
    /**
     * The adapter holds this same list, so reload clears and refills it in place and then notifies
     * the adapter.
     */
    private final List<TaskTotalModel> mList = new ArrayList<TaskTotalModel>();
    /** 和 mList 一一对应：系列 id 和保存的章节数据 */
    private final List<Long> healthyIds = new ArrayList<Long>();
    private final List<String> jsonList = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mediadownload, null);
        tv_empty_view = (TextView) view.findViewById(R.id.tv_empty_view);
        rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout_top);
        listView = (ListView) view.findViewById(R.id.listView);
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        view.findViewById(R.id.tv_deleteall).setOnClickListener(this);
        adapter = new DownLoadCartoonAdapter(getActivity(), mList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ComicRackActivity.class);
                intent.putExtra("isdownload", true);
                intent.putExtra("jsonstr", jsonList.get(position));
                // The cast unboxes the Long, so the extra is stored as a long.
                intent.putExtra("healthyId", (long) healthyIds.get(position));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /**
     * 读出已下载的系列
     */
    private void reload() {
        mList.clear();
        healthyIds.clear();
        jsonList.clear();
        File root = getActivity().getExternalCacheDir();
        // A missing cache directory (null) and a failed listing (null) both end in an empty list.
        File[] dirs = root == null ? null : root.listFiles();
        if (dirs != null) {
            Gson gson = new Gson();
            for (File dir : dirs) {
                File file = new File(dir, DownLoadCenterActivity.CHAPTER_FILE);
                // Skips plain files and folders that lack the chapter file.
                if (!dir.isDirectory() || !file.exists()) {
                    continue;
                }
                String json = DownLoadCenterActivity.readFile(file);
                ChapterBean bean;
                try {
                    bean = gson.fromJson(json, ChapterBean.class);
                    // Parsed only to reject folders whose name is not a number, e.g. a folder
                    // named "tmp"; it is parsed again when the id is stored.
                    Long.parseLong(dir.getName());
                } catch (Exception e) {
                    continue;
                }
                // Series with no chapter entries are skipped.
                if (bean == null || bean.data == null || bean.data.isEmpty()) {
                    continue;
                }
                // Only the first chapter entry feeds the row. Gson maps these properties onto the
                // TaskTotalModel fields of the same names.
                ChapterBean.ChapterBase base = bean.data.get(0);
                JsonObject model = new JsonObject();
                model.addProperty("name", base.basetitle);
                model.addProperty("basecoverimage", base.basecoverimage);
                model.addProperty("totalnumber", base.totalnumber);
                model.addProperty("price", (int) base.price);
                model.addProperty("priceunit", base.priceunit);
                model.addProperty("exchangescore", base.exchangescore);
                // The three adds run together, after every check has passed, which keeps the lists
                // the same length and in step by position.
                mList.add(gson.fromJson(model, TaskTotalModel.class));
                healthyIds.add(Long.parseLong(dir.getName()));
                jsonList.add(json);
            }
        }
        // The count, header and empty view are refreshed even when no directory was read.
        tv_count.setText(mList.size() + "个");
        boolean empty = mList.isEmpty();
        rl_layout.setVisibility(empty ? View.GONE : View.VISIBLE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
        tv_empty_view.setVisibility(empty ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Ignored when nothing is listed.
        if (v.getId() == R.id.tv_deleteall && !mList.isEmpty()) {
            new AlertDialog(getActivity()).builder().setMsg("确定删除全部已下载的漫画吗？").setCancelable(false)
                    .setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes only the series currently listed, by id; reload then rescans
                            // the cache directory.
                            for (Long id : healthyIds) {
                                DownLoadCenterActivity.deleteDir(new File(getActivity().getExternalCacheDir(), String.valueOf(id)));
                            }
                            reload();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }).show();
        }
    }
}
