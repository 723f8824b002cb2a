/*
 * Collects a description for the photos held in the UpLoadPhotoPaths singleton and hands them on
 * in one of three ways, chosen by the "TAG" extra. With no matching tag, done() saves the text to
 * preferences and returns the joined local paths with result 200. With TAG 1 or 11, done() uploads
 * each file in its own request, and each success callback appends the returned address to
 * savedUrls. Once that count equals the number of paths, uploaded() either opens
 * ChooseFolderActivity (TAG 1) or posts askmaterial.add through the Volley queue (TAG 11). A
 * result of 200 from the folder chooser is passed straight up to the caller.
 */
package com.welvano.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvano.android.R;
import com.welvano.android.base.BaseActivity;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.UpLoadPhotoPaths;
import com.welvano.android.utils.Utils;
import com.welvano.data.FolderBean;
import com.welvano.data.MyRelative;
import com.welvano.data.UpLoadPicBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拍照或选好的图片（UpLoadPhotoPaths）加一段描述后交出去：
 * - 提问时（没有 TAG）：描述存到 "question"，以结果码 200 带回逗号连接的本地路径 "urlBuilder"；
 * - 存进病历夹（TAG 1，带病历夹列表 "list"，临时病历夹 "temp" 为 2）：先上传图片，再到
 *   ChooseFolderActivity 选病历夹（"images" 为上传后的地址）；
 * - 存进某个子病历夹（TAG 11，"childFolder"）：上传后直接加进去（askmaterial.add），以结果码 200 结束。
 * 没有对应的布局，界面在代码里建。
 */
public class UpdateAnnexActivity extends BaseActivity {

	/**
	 * Values of the "TAG" extra that switch done() to uploading. Any other value, including the
	 * default 0, takes the local-path branch.
	 */
	private static final int ADDPICTURETOFOLDERACTIVITY = 1;
	private static final int ADDPICTURETOFOLDERACTIVITY_ITEM = 11;

	private int tag;
	/**
	 * Read from the "temp" extra and only forwarded to ChooseFolderActivity. The TAG 11 branch
	 * sends childFolder.ishistory instead.
	 */
	private int temp;
	/**
	 * mData is read only on the TAG 1 branch and childFolder only on the TAG 11 branch, so either
	 * may be null on the other branch.
	 */
	private ArrayList<FolderBean.FolderItem> mData;
	private FolderBean.ChildFolder childFolder;
	private EditText et_descrtion;
	/**
	 * Shared by all upload callbacks, so whichever callback closes it first ends the progress
	 * display. onDestroy closes it again in case the page goes away while uploads are still
	 * running.
	 */
	private android.app.ProgressDialog dialog;
	private RequestQueue mRequestQueue;
	/**
	 * Addresses returned by the server, appended in the order the responses arrive. Comparing its
	 * size with the path count decides when every upload is done.
	 */
	private List<String> savedUrls = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// One Volley queue per page, used only by uploaded() for the askmaterial.add post.
		mRequestQueue = Volley.newRequestQueue(this);
		tag = getIntent().getIntExtra("TAG", 0);
		temp = getIntent().getIntExtra("temp", 0);
		mData = (ArrayList<FolderBean.FolderItem>) getIntent().getSerializableExtra("list");
		childFolder = (FolderBean.ChildFolder) getIntent().getSerializableExtra("childFolder");

		// 12 dp converted to pixels and truncated: at density 1.5 this is 18, at 2.0 it is 24.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		TextView count = new TextView(this);
		// The count is read once here, so later changes to the singleton's list are not shown.
		count.setText("已选择" + UpLoadPhotoPaths.getInstance().getPaths().size() + "张图片");
		root.addView(count);
		et_descrtion = new EditText(this);
		et_descrtion.setHint("描述一下这些图片");
		root.addView(et_descrtion);
		Button done = new Button(this);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		ProgressDialogUtils.Close(dialog);
		super.onDestroy();
	}

	private void done() {
		List<String> paths = UpLoadPhotoPaths.getInstance().getPaths();
		if (tag == ADDPICTURETOFOLDERACTIVITY || tag == ADDPICTURETOFOLDERACTIVITY_ITEM) {
			AppContext app = (AppContext) getApplication();
			// Uploads need the access token from the login info, so a user who is not logged in
			// gets the login dialog and nothing is sent.
			if (!app.isLogin()) {
				Utils.showGoLoginDialog(this);
				return;
			}
			// Cleared so that addresses from an earlier press of 完成 don't count toward this
			// round's total.
			savedUrls.clear();
			dialog = ProgressDialogUtils.showDialog(this, "正在上传图片...");
			for (String path : paths) {
				upload(app, new File(path.startsWith("file:/") ? path.substring("file:/".length()) : path));
			}
			return;
		}
		SharedPreferences sp = getSharedPreferences("question", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the description is stored under "question" before the
		// result is delivered.
		sp.edit().putString("question", et_descrtion.getText().toString()).commit();
		Intent intent = new Intent();
		// These are local paths, not uploaded addresses: ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg".
		intent.putExtra("urlBuilder", TextUtils.join(",", paths));
		setResult(200, intent);
		finish();
	}

	private void upload(AppContext app, File file) {
		RequestParams params = new RequestParams();
		params.put("action", "ask.uploaddescimage");
		// Dereferences the login info; done() has already checked isLogin() before any upload
		// starts.
		params.put("accesstoken", app.getLoginInfo().accesstoken);
		try {
			params.put("filedata", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		params.put("devicetype", DeviceManagerUtils.type);
		params.put("devicename", DeviceManagerUtils.name);
		params.put("deviceid", DeviceManagerUtils.id);
		params.put("appversion", DeviceManagerUtils.version);
		// Multipart post to API_HOST2 with the action name sent as a form field. This is the same
		// host that uploaded() posts to.
		new AsyncHttpClient().post(UrlBuilder.getInstance().API_HOST2, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				UpLoadPicBean bean = new Gson().fromJson(content, UpLoadPicBean.class);
				// code 1 means success and carries data.saveurl. Any other code closes the dialog
				// and shows the failure toast.
				if (bean.code == 1) {
					savedUrls.add(bean.data.saveurl);
					// With 3 photos, the third successful response makes the sizes equal (3 == 3)
					// and triggers uploaded() once.
					if (savedUrls.size() == UpLoadPhotoPaths.getInstance().getPaths().size()) {
						ProgressDialogUtils.Close(dialog);
						uploaded();
					}
				} else {
					ProgressDialogUtils.Close(dialog);
					Toast.makeText(UpdateAnnexActivity.this, "图片上传失败!", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable e, String data) {
				ProgressDialogUtils.Close(dialog);
				Toast.makeText(UpdateAnnexActivity.this, "图片上传失败!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 图片都上传好了：选病历夹，或直接加进子病历夹
	 */
	private void uploaded() {
		// Uploaded addresses joined with commas, in the order the responses arrived.
		String images = TextUtils.join(",", savedUrls);
		if (tag == ADDPICTURETOFOLDERACTIVITY) {
			Intent intent = new Intent(this, ChooseFolderActivity.class);
			intent.putExtra("list", mData);
			intent.putExtra("images", images);
			intent.putExtra("temp", temp);
			// Uses request code 200; onActivityResult checks only the result code.
			startActivityForResult(intent, 200);
			return;
		}
		AppContext app = (AppContext) getApplication();
		Map<String, String> params = new HashMap<String, String>();
		// Default params go in first, so the entries put after them override any keys with the
		// same name.
		params.putAll(UrlBuilder.getInstance().getDefaultParams());
		params.put("action", "askmaterial.add");
		params.put("accesstoken", app.getLoginInfo().accesstoken);
		params.put("fmid", childFolder.fmid + "");
		params.put("images", images);
		params.put("pid", childFolder.id + "");
		// The folder's ishistory value is sent under the "temp" key.
		params.put("temp", childFolder.ishistory + "");
		params.put("description", et_descrtion.getText().toString());
		GsonRequestPost<MyRelative> gsonRequest = new GsonRequestPost<MyRelative>(UrlBuilder.getInstance().API_HOST2,
				MyRelative.class, null, addListener(), DataErrorListener(), params);
		mRequestQueue.add(gsonRequest);
	}

	private Response.Listener<MyRelative> addListener() {
		return new Response.Listener<MyRelative>() {
			@Override
			public void onResponse(MyRelative response) {
				ToastUtils.ShowShort(UpdateAnnexActivity.this, response.msg);
				// code 1 ends the page with result 200, and code 4 asks the user to log in again.
				// Any other code only shows the server's msg.
				if (response.code == 1) {
					setResult(200, new Intent());
					finish();
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(UpdateAnnexActivity.this);
				}
			}
		};
	}

	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.ShowShort(getApplicationContext(), R.string.network_failed);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选好病历夹后一起结束
		if (resultCode == 200) {
			// Forwards the chooser's Intent unchanged, so the caller receives whatever
			// ChooseFolderActivity set.
			setResult(200, data);
			finish();
		}
	}
}
