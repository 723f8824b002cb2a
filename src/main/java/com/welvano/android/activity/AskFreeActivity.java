/*
 * Screen for submitting a free medical question: the user writes a description and picks a family
 * member, a department (unless one doctor is targeted) and up to five pictures, then submits. On
 * start it fetches the family member list with Volley and preselects the first member. Pictures
 * and the department come back through onActivityResult, which fills showData and redraws the
 * thumbnail strip. On submit, pictures that already have a server name go straight into UrlPath
 * and local ones are each uploaded; commitquestion runs only once every upload has succeeded, then
 * posts the question and opens the chat screen. The "question" preferences file holds a question
 * text that is read back after pictures are picked, and it is wiped on create, when the last
 * picture is removed, and on destroy.
 */
package com.welvano.android.activity;

import com.welvano.android.base.BaseActivity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welvano.android.R;
import com.welvano.android.common.AppContext;
import com.welvano.android.http.GsonRequest;
import com.welvano.android.http.GsonRequestPost;
import com.welvano.android.http.UrlBuilder;
import com.welvano.android.utils.ChangPxTodp;
import com.welvano.android.utils.CircularImage;
import com.welvano.android.utils.DeviceManagerUtils;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.ShowLoginUtils;
import com.welvano.android.utils.ToastUtils;
import com.welvano.android.utils.URLEncoderUtils;
import com.welvano.android.utils.Utils;
import com.welvano.android.utils.UpLoadPhotoPaths;
import com.welvano.data.CommitAskBean;
import com.welvano.data.GetFolderPictureBean;
import com.welvano.data.MyRelative;
import com.welvano.data.MyRelative.RelativeItem;
import com.welvano.data.UpLoadPicBean;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AskFreeActivity extends BaseActivity implements OnClickListener{
	private ImageView iv_plus;
	private EditText et_content;
	private LinearLayout ll_case_relative;
	/**
	 * Number of local pictures sent for upload in the current submit; the question is posted when
	 * FolderPath reaches this count.
	 */
	private int total;
	private ImageView iv_addpicture;
	private LinearLayout ll_case_layout;
	private TextView tv_question;
	private TextView tv_question_time;
	private StringBuilder folderUrl;
	// 提交时以逗号拼接的图片地址
	private ArrayList<String> UrlPath;
	// 已上传成功的图片地址，用于判断是否全部上传完成
	private ArrayList<String> FolderPath;
	private AppContext app;
	private ArrayList<MyRelative.RelativeItem> mRelativeData;
	/**
	 * Position in mRelativeData of the selected family member, kept in step with relativeId.
	 */
	private int index = 0;
	private RequestQueue mRequestQueue;
	private ProgressDialog dialog;;
	/**
	 * Id of the selected family member, sent as fmid; set to the first list entry whenever the
	 * list is shown.
	 */
	private int relativeId;
	private TextView tv_commit_question;
	private ArrayList<File> files;
	private String tag;
	private StringBuilder pathUrl;
	private TextView tv_doctor_name;
	private StringBuilder sb;
	private LinearLayout ll_layout;
	/**
	 * Time of the last accepted submit in milliseconds; it starts at 0, so the first submit always
	 * passes the five-second gate.
	 */
	private long lastcommit_time;
	private boolean isupdate;
	private TextView tv_connection;
	/**
	 * Pictures chosen for the question: an item with a name is already stored on the server, and
	 * one without a name is a local file referenced by smallimg.
	 */
	ArrayList<GetFolderPictureBean.GetFolderPictureItem> showData;
	private LinearLayout ll_case;
	private int currentIndex;
	private ImageView iv_delete_doctor;
	/**
	 * Count of thumbnails removed since the last picture result; reset to 0 when new pictures
	 * arrive.
	 */
	private int delete;
	private TextView tv_department;
	/**
	 * Chosen department id; 0 means none chosen, which blocks submit unless kind is 2 and leaves
	 * deptid out of the request.
	 */
	private int departmentId;
	/**
	 * 1 by default; 2 means the question goes to one doctor given in the intent extras.
	 */
	private int kind;
	private String doctortoken;
	private String doctorName;
	private String doctorJobtitle;
	
	/**
	 * Order matters: kind and the doctor fields must be read before initview, which uses them for
	 * the title, and the lists must exist before loadData, whose response writes mRelativeData.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.askfreeactivity_activity);
        folderUrl=new StringBuilder();
        pathUrl=new StringBuilder();
		showData=new ArrayList<GetFolderPictureBean.GetFolderPictureItem>();
		SharedPreferences sp=getSharedPreferences("question",Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// Starts with an empty question text so a title from an earlier visit is not shown.
		edit.clear().commit();
		files=new ArrayList<File>();
		isupdate=true;
		Intent intent = getIntent();
		tag = intent.getStringExtra("TAG");
		
		kind = intent.getIntExtra("kind", 1);
		if (kind==2) {
			doctortoken = intent.getStringExtra("doctortoken");
			doctorName = intent.getStringExtra("doctorName");
			doctorJobtitle = intent.getStringExtra("doctorJobtitle");
		}
		mRelativeData = new ArrayList<MyRelative.RelativeItem>();
		UrlPath = new ArrayList<String>();
		FolderPath=new ArrayList<String>();
		initview();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Empties the shared path list held by UpLoadPhotoPaths whenever the screen leaves the
		// foreground.
		UpLoadPhotoPaths.getInstance().getAnotherPaths().clear();
	}
 
	private void initview() {
		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_department = (TextView) findViewById(R.id.tv_department);
		tv_department.setOnClickListener(this);
		iv_plus = (ImageView) findViewById(R.id.iv_plus);
		iv_plus.setOnClickListener(this);
		ll_case_relative = (LinearLayout) findViewById(R.id.ll_case_relative);
		iv_addpicture = (ImageView) findViewById(R.id.iv_addpicture);
		iv_addpicture.setOnClickListener(this);
		tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
		ll_case_layout = (LinearLayout) findViewById(R.id.ll_case_layout);
	
		ll_case = (LinearLayout) findViewById(R.id.ll_case);
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_question_time = (TextView) findViewById(R.id.tv_question_time);
		mRequestQueue = Volley.newRequestQueue(this);
		if (kind == 2) {
			tv_doctor_name.setText("咨询"+doctorName+doctorJobtitle);
		} else {
			tv_doctor_name.setText("问医生");
		}
		tv_connection = (TextView) findViewById(R.id.tv_connection);
		String str = (String) tv_connection.getText();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// Colors two fixed character ranges of the layout text; the text must be at least 94
		// characters long or setSpan throws.
		style.setSpan(new ForegroundColorSpan(0xff1E90FF), 56, 59,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(0xff1E90FF), 82, 94,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_connection.setText(style);
		tv_commit_question = (TextView) findViewById(R.id.tv_commit_question);
		tv_commit_question.setOnClickListener(this);
		
		ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Requests the family member list only for a logged-in user and shows a progress dialog that
	 * either listener closes; when not logged in, nothing is fetched and the member row stays
	 * empty.
	 */
	private void loadData() {
		app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("action", "familymember.getlist");
			params.put("accesstoken",
					URLEncoderUtils.encoder(app.getLoginInfo().accesstoken));
			String url = UrlBuilder.getInstance().makeRequestV2(params);
			GsonRequest<MyRelative> gsonRequest = new GsonRequest<MyRelative>(
					url, MyRelative.class, null, LoadDataListener(),
					DataErrorListener());
			mRequestQueue.add(gsonRequest);
			dialog = ProgressDialogUtils.showDialog(this,"正在加载信息,请稍等...");
		}
	}

	private Listener<MyRelative> LoadDataListener() {
		return new Listener<MyRelative>() {
			@Override
			public void onResponse(MyRelative response) {
				ProgressDialogUtils.Close(dialog);
				// Code 1 carries the list; code 4 means the login is no longer valid, so the user
				// is sent to log in; other codes are ignored.
				if (response.code == 1) {
					if (response.data != null) {
						mRelativeData = response.data.list;
						showView(mRelativeData);
					}
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(AskFreeActivity.this);
					ShowLoginUtils.showLogin(AskFreeActivity.this, ll_layout);
				}
			}
		};
	}

	/**
	 * Shared by the member list and question requests: it closes whatever dialog is current and
	 * shows a network failure toast.
	 */
	private Response.ErrorListener DataErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				ProgressDialogUtils.Close(dialog);
				ToastUtils.ShowShort(getApplicationContext(),
						R.string.network_failed);
			}
		};
	}
	
	/**
	 * Rebuilds the member row from scratch; child views are added at index i so that showChecked
	 * can map a list position to its row child.
	 */
	private void showView(ArrayList<RelativeItem> mData) {
		if (mData != null) {
			ll_case_relative.removeAllViews();
			for (int i = 0; i < mData.size(); i++) {
				final int position = i;
				View view = View.inflate(getApplicationContext(),
						R.layout.item_addrelative, null);
				CircularImage cover_user_myself = (CircularImage) view
						.findViewById(R.id.cover_user_myself);
				imageLoader.displayImage(mData.get(i).imageurl,
						cover_user_myself, DisplayOptions.getOption());
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final ImageView iv_ischecked = (ImageView) view
						.findViewById(R.id.iv_ischecked);
				ll_case_relative.addView(view, i);
				tv_name.setText(mData.get(i).name);
				// The first member is selected by default, so relativeId is set even if the user
				// taps nothing.
				if (i == 0) {
					iv_ischecked.setVisibility(View.VISIBLE);
					index = 0;
					relativeId = mData.get(0).id;
				}
				cover_user_myself.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showChecked(position, iv_ischecked);
					}
				});
			}
		}
	}
	
	/**
	 * Hides every check mark, then shows the tapped one and records its position and id; assumes
	 * the row has a child for each entry of mRelativeData.
	 */
	protected void showChecked(int position, ImageView iv) {
		for (int i = 0; i < mRelativeData.size(); i++) {
			ll_case_relative.getChildAt(i).findViewById(R.id.iv_ischecked)
					.setVisibility(View.INVISIBLE);
		}
		iv.setVisibility(View.VISIBLE);
		index = position;
		relativeId=mRelativeData.get(index).id;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// The department comes back with result code 100.
		case R.id.tv_department:
			Intent intent=new Intent(AskFreeActivity.this,ChooseDepartmentActivity.class);
			startActivityForResult(intent,100);
			isupdate=false;
			break;
		// A member added there comes back with result code 10, which reloads the list.
		case R.id.iv_plus:
			if (app.isLogin()) {
				Intent intent1 = new Intent(AskFreeActivity.this,
						AddRelativeActivity.class);
				startActivityForResult(intent1, 10);
				isupdate = true;
			} else {
				ShowLoginUtils.showLogin(AskFreeActivity.this, ll_layout);
				isupdate = true;
			}
			break;
		// Chosen pictures come back with result code 200.
		case R.id.iv_addpicture:
			Intent intent2 = new Intent();
			intent2.setClass(this, CameraFromSettingActivity.class);
			startActivityForResult(intent2, 200);
			isupdate = false;
			break;
				
		case R.id.tv_update_button:
			Intent intent3 = new Intent();
			intent3.setClass(this, CameraFromSettingActivity.class);
			startActivity(intent3);
			break;
			
		// Checks run in order: a description of at least 10 characters after trimming, at most
		// five pictures, a department unless kind is 2, and a logged-in user.
		case R.id.tv_commit_question:
			Utils.logErro("kktest", showData.size() + "~~~~~~~~~~~~~~~~~~~~");
			// The button is disabled for two seconds after each tap; together with the five-second
			// gate below, this keeps a double tap from sending the question twice.
			tv_commit_question.setClickable(false);
			new Handler().postDelayed(new Runnable() {
				public void run() {
					tv_commit_question.setClickable(true);
				}
			}, 2 * 1000);
			if (et_content.getText().toString().trim().length() < 10) {
				ToastUtils.ShowShort(this, "描述长度不能小于10");
			} else {
				if (showData.size() > 5) {
					Toast.makeText(getApplicationContext(), "一次上传图片不能超过5张",
							Toast.LENGTH_SHORT).show();
				} else if(kind!=2 && departmentId==0){
				 	ToastUtils.ShowShort(getApplicationContext(), "请选择科室");
			    } else {
					if (app.isLogin()) {
								// Example: a tap 3 seconds after an accepted submit is dropped
								// silently, while one 6 seconds after goes through.
								if (System.currentTimeMillis() - lastcommit_time > 5 * 1000) {
									// Reset for this attempt so addresses and counts from an
									// earlier failed attempt are not counted twice.
									UrlPath.clear();
									FolderPath.clear();
									total = 0;
									if (showData.size() != 0) {
										for (int i = 0; i < showData.size(); i++) {
											if (showData.get(i).name != null) {
												UrlPath.add(showData.get(i).name);
											} else {
												String[] split = showData.get(i).smallimg
														.split("//");
												File f = new File(split[1]);
												updataImage(f);
												total++;
											}
										}
										// With no local pictures there is nothing to wait for, so
										// the question is sent now; otherwise the last successful
										// upload sends it.
										if (total == 0) {
											commitquestion();
										} else {
											dialog = ProgressDialogUtils.showDialog(this,
													"正在上传图片,请稍等...");
										}
									} else {
										commitquestion();
									}
									lastcommit_time = System.currentTimeMillis();
									Utils.logErro("kktest", "防止重复提交。。。。。");
								}
							} else {
								ShowLoginUtils.showLogin(this, ll_layout);
							}
						}				
					}
			break;
		}
	}

	/**
	 * Joins UrlPath with commas, for example [a.jpg, b.jpg] gives "a.jpg,b.jpg", and posts the
	 * question; type is 1 without pictures and 2 with them, in which case pics is sent too.
	 */
	protected void commitquestion() {
		sb = new StringBuilder();
		for (int i = 0; i < UrlPath.size(); i++) {
			if (i != UrlPath.size() - 1) {
				sb.append(UrlPath.get(i) + ",");
			} else {
				sb.append(UrlPath.get(i));
			}
		}
		Utils.logErro("kktest",sb.toString() + "..................");
		Utils.logErro("kktest",sb.toString().length() + "..................");
		AppContext app = (AppContext) getApplication();
		if (app.isLogin()) {
			Map<String, String> params = new HashMap<String, String>();
			// Default parameters go in first so the specific keys below override any with the same
			// name.
			params.putAll(UrlBuilder.getInstance().getDefaultParams());
			params.put("action", "ask.add");
			if (kind==2) {
				params.put("doctortoken", doctortoken);
			}
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			// fmid is the selected member's id, which stays 0 if no list was loaded.
			params.put("fmid", String.valueOf(relativeId));
			if (departmentId != 0) {
				params.put("deptid", String.valueOf(departmentId));
			}
			if (sb.toString().length() == 0) {
				params.put("type", "1");
			} else {
				params.put("type", "2");
				params.put("pics", sb.toString());
			}
			params.put("content", et_content.getText().toString().trim());
			if (tv_question.getText().toString().trim() != null) {
				params.put("title", tv_question.getText().toString().trim());
			}
			UrlBuilder.getInstance();
			String url = "http://api.service.example/v1";
			GsonRequestPost<CommitAskBean> gsonRequest = new GsonRequestPost<CommitAskBean>(
					url, CommitAskBean.class, null, LoadCommitDataListener(),
					DataErrorListener(), params);
			Utils.logErro("kktest", UrlBuilder.getInstance().makeRequestV2(params));
			// Allows 20 seconds per attempt, with Volley's default retry count and backoff.
			gsonRequest.setRetryPolicy(new DefaultRetryPolicy(20 * 1000,
					DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mRequestQueue.add(gsonRequest);
		}
	}

	private Listener<CommitAskBean> LoadCommitDataListener() {
		return new Listener<CommitAskBean>() {
			@Override
			public void onResponse(CommitAskBean response) {
				Utils.logErro("kktest",
						response.msg + "..........");
				// On success the chat for the new question is opened when the reply has data, and
				// this screen closes either way; the server message is shown for every code.
				if (response.code == 1) {
					if (response.data != null) {
						Intent intent = new Intent(AskFreeActivity.this,
								ChatActivity.class);
						intent.putExtra("id", String.valueOf(response.data.id));
						startActivity(intent);
					}
					finish();
				} else if (response.code == 4) {
					Utils.showGoLoginDialog(AskFreeActivity.this);
					ShowLoginUtils.showLogin(AskFreeActivity.this, ll_layout);
				}
				Toast.makeText(AskFreeActivity.this, response.msg, Toast.LENGTH_LONG).show();
			}
		};
	}

	/**
	 * Uploads one file as a multipart post and, on success, adds the returned address to both
	 * UrlPath and FolderPath; the upload whose success brings FolderPath to total closes the
	 * dialog and submits. Any failure closes the dialog and shows a toast, and the question is not
	 * sent because FolderPath never reaches total. If the file cannot be opened, the exception is
	 * only printed and the request goes out without filedata.
	 */
	private void updataImage(File f) {
		AppContext app = (AppContext) getApplication();
		if (app.isLogin()) {
			RequestParams params = new RequestParams();
			params.put("action", "ask.uploaddescimage");
			params.put("accesstoken", app.getLoginInfo().accesstoken);
			try {
				params.put("filedata", f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			params.put("devicetype", DeviceManagerUtils.type);
			params.put("devicename", DeviceManagerUtils.name);
			params.put("deviceid", DeviceManagerUtils.id);
			params.put("appversion", DeviceManagerUtils.version);
			AsyncHttpClient client = new AsyncHttpClient();
			UrlBuilder.getInstance();
			client.post("http://api.service.example/v2", params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, String content) {
							Gson gson = new Gson();
							UpLoadPicBean upLoadPicBean = gson.fromJson(
									content, UpLoadPicBean.class);
							if (upLoadPicBean.code == 1) {
								Utils.logErro("kktest",content);
								UrlPath.add(upLoadPicBean.data.saveurl);
								FolderPath.add(upLoadPicBean.data.saveurl);
								if (FolderPath.size() == total) {
									ProgressDialogUtils.Close(dialog);
									commitquestion();
								}
							} else {
								ProgressDialogUtils.Close(dialog);
								Toast.makeText(AskFreeActivity.this,
										"图片上传失败!", Toast.LENGTH_SHORT)
										.show();
							}
						}
						@Override
						public void onFailure(Throwable e, String data) {
							ProgressDialogUtils.Close(dialog);
							Toast.makeText(AskFreeActivity.this, "图片上传失败!",
									Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * 返回上一界面提示
	 */
	private void confirmBack() {
		// Asks before leaving; only the positive button closes the screen, and the negative one
		// just dismisses the dialog.
		new AlertDialog.Builder(this)
				.setTitle("你确定要离开此界面？")
				.setMessage("如果离开，你编辑的信息可能会丢失。")
				.setIcon(R.drawable.ic_menu_block)
				.setPositiveButton("离开", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AskFreeActivity.this.finish();
					}
				}).setNegativeButton("不离开", null).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode, so each called screen must return its own code:
		// 200 for pictures, 100 for a department, 10 for an added member.
		switch (resultCode) {
		case 200:
			delete=0;
			if (data != null) {
				String urlBuilder = data.getStringExtra("urlBuilder");
				String discript = data.getStringExtra("discript");
				ArrayList<GetFolderPictureBean.GetFolderPictureItem> mData= (ArrayList<GetFolderPictureBean.GetFolderPictureItem>) data
						.getExtras().getSerializable("mData");
				// An empty mData means loose pictures whose addresses arrive as one
				// comma-separated string; each becomes an item with only smallimg set, so it is
				// uploaded on submit.
				if (mData.size()==0) {
					Utils.logErro("kktest","不是病历夹.............");
					String[] split = urlBuilder.split(",");
					for (int i = 0; i < split.length; i++) {
						GetFolderPictureBean.GetFolderPictureItem getFolderPictureItem = new GetFolderPictureBean().new GetFolderPictureItem();
						getFolderPictureItem.smallimg = split[i];
						showData.add(getFolderPictureItem);
					}
					SharedPreferences sp = getSharedPreferences("question",
							Context.MODE_PRIVATE);
					// The title comes from the question text saved in preferences, and the date
					// shown is today in yyyy-MM-dd form.
					String question = sp.getString("question", null);
					tv_question.setVisibility(View.VISIBLE);
					tv_question_time.setVisibility(View.VISIBLE);
					tv_question.setText(question);
					long currentTimeMillis = System.currentTimeMillis();
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd");
					String dateString = formatter.format(currentTimeMillis);
					tv_question_time.setText(dateString);
				} else {
					Utils.logErro("kktest","是病历夹..............");
					// Folder pictures are added as given, and the folder description becomes the
					// title.
					showData.addAll(mData);
					tv_question.setVisibility(View.VISIBLE);
					tv_question.setText(discript);
					tv_question_time.setVisibility(View.VISIBLE);
					long currentTimeMillis = System.currentTimeMillis();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					String dateString = formatter.format(currentTimeMillis);
					tv_question_time.setText(dateString);
				}
				Utils.logErro("kktest", showData.size() + "..................");
				Utils.logErro("kktest", showData.toString() + "..................");
				// New pictures are appended to earlier ones, then the whole strip is redrawn.
				showPic();
			}
			break;
		case 100:
			// Assumes data is present and carries a department name and id.
			String department = data.getExtras().getString("department");
			departmentId = data.getExtras().getInt("id");
			tv_department.setText(department);
			Utils.logErro("kktest",departmentId+"");
			break;
		case 10:
			loadData();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Redraws one 75dp thumbnail per picture, with a delete icon placed just past its right edge
	 * by a left margin equal to the thumbnail width.
	 */
	private void showPic() {
		if (showData != null) {
			ll_case.removeAllViews();
			int iv_num = showData.size(); 
			for (int i = 0; i < iv_num; i++) {
				// 将图片的索引保存下来
				currentIndex = i;
				// 装载图片
				final RelativeLayout relativeLayout = new RelativeLayout(
						getApplication());
				ImageView imageView = new ImageView(getApplicationContext());
				imageView.setId(54321);
				int dip2px = ChangPxTodp.dip2px(this, 75f);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						dip2px, dip2px);
				lp.setMargins(30, 20, 0, 20);
				imageView.setLayoutParams(lp);
				imageView.setScaleType(ScaleType.FIT_XY); // 设置显示图片的第一个属性
				final GetFolderPictureBean.GetFolderPictureItem item = showData.get(i);
				String path = showData.get(i).smallimg;
				ImageLoader.getInstance().displayImage(path,
						imageView); // 放入图片路径加载图片

				ImageView delete_imageView = new ImageView(
						getApplicationContext());
				RelativeLayout.LayoutParams delete_lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				delete_lp.setMargins(dip2px, 0, 0, 0);
				delete_imageView.setScaleType(ScaleType.FIT_XY); // 设置显示图片的第一个属性
				delete_imageView.setImageResource(R.drawable.delete_pic);
				// 将图片装载到布局文件
				relativeLayout.addView(imageView);
				relativeLayout.addView(delete_imageView, delete_lp);
				ll_case.addView(relativeLayout);
				delete_imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击之后删除图片，并删除数据源的集合数据
						ll_case.removeView(relativeLayout);
						// Removes by item, not by position, so earlier deletions that shift
						// indexes do not remove the wrong picture.
						showData.remove(item);
						delete++;
						// With no pictures left, the saved question text and the title are
						// cleared.
						if (showData.size()==0) {
							SharedPreferences sp=getSharedPreferences("question", Context.MODE_PRIVATE);
							Editor edit = sp.edit();
							edit.clear().commit();
							tv_question.setText("");
						}
					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Deletes the files collected in files, wipes the saved question text and closes any open
		// dialog before the activity goes.
		for (File file : files) {
			file.delete();
		}
		SharedPreferences sp = getSharedPreferences("question",
				Context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.clear().commit();
		ProgressDialogUtils.Close(dialog);
		super.onDestroy();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isupdate=false;
	}
}
