/*
 * Shows one medical case as a chat screen: a collapsible header with the case text, date and up to
 * five image thumbnails, a message list, and a footer that switches among three panels. onCreate
 * binds views and listeners, reads the case id and search type from the intent, shows a progress
 * dialog and loads the case through BizLayer. The load callback hands the entity to configUI,
 * which fills the header, footer and list in that order. Text, picked images and held-to-record
 * voice clips are each built into a MessageEntity, flagged from the case state, inserted through
 * DBLayer, appended to the dataSource list the adapter reads, and sent with sendReply. Subclasses
 * supply the title and decide whether the comment button shows.
 */
package com.welvano.android.activity.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.adapter.chat.MedicalcaseChatMessageAdapter;
import com.welvano.android.R;
import com.welvano.android.biz.chat.KKHelper;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.AddReplyHanlder;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.biz.chat.medicalcase.MedicalcaseDetailHandler;
import com.welvano.android.chat.ui.DisplayUtil;
import com.welvano.android.dao.chat.MedicalcaseEntity;
import com.welvano.android.dao.chat.MessageEntity;
import com.welvano.android.dao.chat.PickupinfoEntity;
import com.welvano.android.dao.chat.UserEntity;
import com.welvano.android.activity.ImagePagerActivity;
import com.welvano.android.utils.ImageUtil;
import com.welvano.android.utils.ProgressDialogUtils;
import com.welvano.android.utils.chat.AudioUtil;
import com.welvano.android.utils.chat.BangkokResourceUtils;
import com.welvano.android.utils.chat.Base64ConvertUtil;
import com.welvano.android.utils.chat.DBLayer;
import com.welvano.android.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class MedicalcaseDetailActivity extends BaseActivity {
	protected static final String tag = "MedicalcaseDetailActivity";
	/**
	 * Header height in the collapsed state, passed to DisplayUtil.dip2px each time the header
	 * collapses.
	 */
	protected int initialTopHeight = 58;

	private BroadcastReceiver mReceiver;
	public static final int CHAT_DELETE = 0;
	public static final int CHAT_COPY = 1;
	/**
	 * What the recording TimerTask posts to handler 200 ms after a recording starts.
	 */
	public static final int RECORD_REALTIME = 2;
	protected static final int ADD_CHAT_USER = 100;
	protected static final int CHOOSE_CHAT_USERS = 100;
	protected static final int REQUEST_CODE_GET_PICTURE = 101;
	protected static final int REQUEST_CODE_CAPTURE_PICTURE = 102;
	protected static final int LOAD_DETAIL_OK = 103;
	protected static final int SEND_MESSAGE_OK = 104;
	protected static final int GET_SINGEL_MESSAGE_OK = 105;
	protected String medicalcaseId;
	protected MedicalcaseEntity medicalcaseEntity;

	protected View popView;
	protected Button mSwitch;
	protected Button mPhotoSelect;
	protected EditText mMsgText;
	protected Button mRecord;
	protected Button mMsgSend;
	protected Chronometer mRecordTime;
	protected ImageView mRecordTip;
	protected ImageView mRecordImgCancel;
	protected LinearLayout mTextBg;
	protected TextView mRecordTextTip;
	protected RelativeLayout mSendContainer;
	protected ImageView recordSize;
	protected LinearLayout footerInputBar, footerNoTimes,footerClosed,footerUsefulButton;
	protected Button btn_useful;
	protected TextView tvTitle;

	protected int recordNowFre;
	protected double recordFre;
	protected MediaRecorder mRecorder;
	protected MediaPlayer mPlayer;
	protected String mRecordFile;

	/**
	 * Created on the main thread, so the messages the recording timer posts from its own thread
	 * are queued there.
	 */
	protected Handler handler = new Handler();
	protected int recordCount = 0;
	protected LinearLayout bottom_layout;
	protected boolean hasMore;
	protected ImageButton ibComment;

	protected int type;
	protected boolean isOnResult = false;
	protected HashMap<String, String> msgHashMap;
	boolean isCancel = false;
	private Button btnComment;

	protected PopupWindow popupWindow;

	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	protected boolean isTextMode;
	protected boolean isDepartmentCheck;
	protected int searchType = 0x10002; // default type
	protected Uri fileUri;
	/**
	 * The order matters: showSelectPictureWayDialog maps index 0 to clPicture (gallery) and index
	 * 1 to clCapture (camera).
	 */
	protected String[] items = { "选择本地图片", "拍照" };
	protected ListView medicalcaseListView;
	protected MedicalcaseChatMessageAdapter adapter;
	/**
	 * Holds mixed row types (MessageEntity, PickupinfoEntity, the report object). The adapter is
	 * built on this same instance, so it is only cleared and refilled, never reassigned.
	 */
	protected List<Object> dataSource;
	protected RelativeLayout rlCommentButton;
	protected String content;
	protected ProgressDialog progressDialog;
	protected Timer timer, netTime;

	protected TextView tv_footview;

	RelativeLayout llMedicalCaseTop;
	LinearLayout llTopImages;
	TextView tvCaseTextView, tvCaseDate;
	ImageView iv_close, topImage1, topImage2, topImage3, topImage4, topImage5;
	/**
	 * Starts true, so the first tap on the header collapses it. The scroll listener and loadDetail
	 * also collapse it without a tap.
	 */
	Boolean isMedicalCaseTopViewExpaned = true;
	/**
	 * Text height recorded at the last collapse and reused by the next expand. It is 50 until the
	 * header has collapsed once.
	 */
	int savedHeight = 50;
	/**
	 * Registered on both the header and its image strip, so a tap on either toggles the header.
	 */
	View.OnClickListener medicalCaseTopViewonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Log.d(tag, "llMedicalCaseTop onClick" + llMedicalCaseTop.getHeight());
			if (!isMedicalCaseTopViewExpaned) {
				changeMedicalcaseTopViewToExpaned();
			} else {
				changeMedicalcaseTopViewToCollapsed();
			}
		}
	};
	private PopupWindow popComment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medicalcase_detail);
		// setupView must run before addListener, because the listeners attach to views that
		// setupView finds. Both must run before the adapter is built on dataSource.
		bindBackButton();
		setupView();
		addListener();
		getInfoFromIntent();
		tvTitle.setText(getActivityTitle());
		adapter = new MedicalcaseChatMessageAdapter(this, dataSource);
		medicalcaseListView.setAdapter(adapter);
		timer = new Timer();
		netTime = new Timer();
		softKeyboard(false);
		progressDialog = KKHelper.showProgreeDialog(this);
		rlCommentButton.setVisibility(View.GONE);
		// Hides every footer panel until the case has loaded and configFooter picks one.
		changeFooterTo(null);

		// 65538 is 0x10002, the same value getInfoFromIntent uses when the intent has no "type"
		// extra. So the default goes to loadDetail, and any other type goes to the search variant.
		if (searchType == 65538) {
			loadDetail();
		} else {
			loadDetailAnother();
		}

	}

	// 处理从search中获取的MedicalcaseDetail
	protected void getInfoFromIntent() {
		// The intent must carry extras. getExtras() is dereferenced directly, while the "type"
		// read below falls back to 0x10002.
		medicalcaseId = getIntent().getExtras().getString("message");
		searchType = getIntent().getIntExtra("type", 0x10002);
	}

	protected void setupView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		footerInputBar = (LinearLayout) findViewById(R.id.footerInputBar);
		footerNoTimes = (LinearLayout) findViewById(R.id.footerNoTimes);
		footerClosed = (LinearLayout) findViewById(R.id.footerClosed);
		footerUsefulButton = (LinearLayout) findViewById(R.id.footerUsefulButton);
		ibComment = (ImageButton) findViewById(R.id.ibComment);
		rlCommentButton = (RelativeLayout) findViewById(R.id.rlCommentButton);
		medicalcaseListView = (ListView) findViewById(R.id.chat_list);
		msgHashMap = new HashMap<String, String>();
		mSwitch = (Button) findViewById(R.id.btn_switcher);
		mPhotoSelect = (Button) findViewById(R.id.add_msg_photo);
		mMsgText = (EditText) findViewById(R.id.text_input);
		mRecord = (Button) findViewById(R.id.btn_voice_recoder);
		mMsgSend = (Button) findViewById(R.id.text_send);
		mTextBg = (LinearLayout) findViewById(R.id.layout_text_mode);
		bottom_layout = (LinearLayout) findViewById(R.id.ll_comment);
		btn_useful = (Button) findViewById(R.id.btn_isuseful);
		// Created before onCreate builds the adapter, which keeps this instance.
		dataSource = new ArrayList<Object>();

		tvCaseTextView = (TextView) findViewById(R.id.tvCaseText);
		llTopImages = (LinearLayout) findViewById(R.id.llTopImages);
		tvCaseDate = (TextView) findViewById(R.id.tvCaseDate);
		iv_close = (ImageView) findViewById(R.id.img_solve);
		llMedicalCaseTop = (RelativeLayout) findViewById(R.id.llMedicalCaseTop);
		topImage1 = (ImageView) findViewById(R.id.topImage1);
		topImage2 = (ImageView) findViewById(R.id.topImage2);
		topImage3 = (ImageView) findViewById(R.id.topImage3);
		topImage4 = (ImageView) findViewById(R.id.topImage4);
		topImage5 = (ImageView) findViewById(R.id.topImage5);

	}

	protected void addListener() {
		mSendContainer = (RelativeLayout) findViewById(R.id.send_to);
		mMsgText.setOnClickListener(clTextFocus);
		mSwitch.setOnClickListener(clModeSwitch);
		mPhotoSelect.setOnClickListener(clPhotoSelect);
		mMsgSend.setOnClickListener(clTextSend);
		mRecord.setOnTouchListener(touchRecord);
		ibComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MedicalcaseDetailActivity.this, CommentsActivity.class);
				intent.putExtra("message", medicalcaseId);
				startActivityForResult(intent, 22);

			}
		});
		llMedicalCaseTop.setOnClickListener(medicalCaseTopViewonClickListener);
		llTopImages.setOnClickListener(medicalCaseTopViewonClickListener);
		medicalcaseListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				Log.d(tag, "onScrollStateChanged:"+scrollState);
				// A scroll state of 0 means the list has come to rest, so the header collapses
				// every time scrolling stops.
				if(scrollState == 0){
					changeMedicalcaseTopViewToCollapsed();
				}

			}

			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				Log.d(tag, "onScroll");
			}
		});
	}

	public void changeMedicalcaseTopViewToExpaned() {
		isMedicalCaseTopViewExpaned = true;

		ViewGroup.LayoutParams lp = llMedicalCaseTop.getLayoutParams();
		// The expanded height is the saved text height plus the value dip2px gives for 65, plus
		// 100. For example, a 200 px text with dip2px(65f) = 130 yields 430 px.
		lp.height = savedHeight + DisplayUtil.dip2px(this, 65f) + 100;
		llMedicalCaseTop.setLayoutParams(lp);
		llMedicalCaseTop.postInvalidate();
		Log.d(tag, "tvCaseTextView.getHeight()" + tvCaseTextView.getHeight());
		Log.d(tag, "lp.height" + lp.height);
	}

	public void changeMedicalcaseTopViewToCollapsed() {
		// Reads the text height while the header is still at its current size, so the next expand
		// can size the header to fit the text.
		savedHeight = tvCaseTextView.getHeight();
		Log.d(tag, "configTopView" + savedHeight);
		isMedicalCaseTopViewExpaned = false;
		ViewGroup.LayoutParams lp = llMedicalCaseTop.getLayoutParams();
		lp.height = DisplayUtil.dip2px(this, initialTopHeight);
		llMedicalCaseTop.setLayoutParams(lp);
		llMedicalCaseTop.postInvalidate();
		Log.d(tag, "tvCaseTextView.getHeight()" + tvCaseTextView.getHeight());
		Log.d(tag, "lp.height" + lp.height);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		isOnResult = true;
		switch (requestCode) {
		case 22:
			Log.i(tag, "returned from comment page");

			// Code 22 is the comments page opened from ibComment. A successful return hides the
			// comment button.
			if (resultCode == CommentsActivity.RETURN_CODE_OK) {

				rlCommentButton.setVisibility(View.GONE);
			}
			break;
		case REQUEST_CODE_GET_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				// The gallery result's content Uri is turned into a file path through the
				// MediaStore DATA column. A cancelled pick shows a failure toast.
				String thePath = getAbsoluteImagePath(data.getData());
				if (thePath != null) {
					initSendImageMessageEntiry(thePath);
				} else {
					KKHelper.showToast("解析图片路径失败");
				}
			} else {
				KKHelper.showToast("图片获取失败");
			}
			break;

		case REQUEST_CODE_CAPTURE_PICTURE:
			// Tries the path sources in order: the preset fileUri, then the returned Uri, then the
			// "data" bitmap extra. A null data intent does nothing and shows no toast.
			if (data != null) {
				String thePath = null;

				if (fileUri != null) {
					thePath = getAbsoluteImagePath(fileUri);
				} else {
					Uri uri = data.getData();
					if (uri != null) {
						thePath = getAbsoluteImagePath(uri);
					} else {
						Bundle b = data.getExtras();
						if (b != null) {
							Bitmap bm = (Bitmap) b.get("data");
							// With only a bitmap extra, the image is inserted into MediaStore to
							// obtain a Uri whose path can be looked up like the others.
							uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bm, null, null));
							thePath = getAbsoluteImagePath(uri);
						}
					}
				}
				if (thePath != null) {
					initSendImageMessageEntiry(thePath);
				} else {
					KKHelper.showToast("解析图片路径失败");
				}
			}
			break;
		}
	}

	protected void initSendImageMessageEntiry(String imagePath) {
		MessageEntity chatDetail;
		// 向服务器发消息
		chatDetail = new MessageEntity();
		chatDetail.setSendDate(new Date());
		chatDetail.setSender(BizLayer.getInstance().getUserModule().getCurrentAccount().getUser());
		// Type 2 marks an image message. Text uses 1 and voice uses 3 in this class.
		chatDetail.setType(2);
		chatDetail.setImageFileUrl(imagePath);
		// medicalcaseEntity must already be set by configUI. Otherwise this call fails before
		// anything is stored.
		chatDetail.setMedicalcaseId(medicalcaseEntity.getMedicalcaseId());
		// The flags are set before the insert so the stored row carries them.
		wrapFlagDataForMessage(chatDetail);
		// Stored locally and shown in the list before the network send, so the message appears
		// even while sendReply is pending.
		DBLayer.getInstance().getDaoSession().getMessageEntityDao().insert(chatDetail);
		// 将消息添加到列表
		AddChatContent(chatDetail);
		// 隐藏软键盘
		softKeyboard(false);
		// addReplyHandler closes this dialog on both success and failure.
		progressDialog = KKHelper.showProgreeDialog(this);
		// 发送消息
		sendMessage(chatDetail);
	}

	protected String getAbsoluteImagePath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Queries only the DATA column and returns the first row's value. It returns null only
		// when the cursor itself is null.
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause (ascending by name)
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		}
		return null;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	protected void configUI(MedicalcaseEntity theMedicalcaseEntity) {
		// The entity is stored first because the steps below, including the subclass's
		// decideCommentButton, read the field and not the parameter.
		this.medicalcaseEntity = theMedicalcaseEntity;
		configTopView();
		configFooter();
		decideCommentButton();
		configDataSource(medicalcaseEntity);
	}

	public void configDataSource(MedicalcaseEntity medicalcaseEntity) {
		adapter.setIncommingUserAvater(medicalcaseEntity.getDoctorAvatar());
		adapter.setIncommingUserName(BizLayer.getInstance().getMedicalcaseModule().getDoctorName(medicalcaseEntity));
		adapter.setMedicalcaseEntity(this.medicalcaseEntity);
		// Rows are rebuilt in a fixed order: patient append messages, a pick-up notice if a doctor
		// picked the case up, normal messages, the report if any, then the trailing append
		// messages.
		dataSource.clear();

		// 追问消息
		dataSource.addAll(BizLayer.getInstance().getMedicalcaseModule().getPatientAppendMessageListForMedicalcaseId(medicalcaseId));

		// 提醒消息:医生接诊了
		if (medicalcaseEntity.getIsPickedUp()) {
			dataSource.add(new PickupinfoEntity());
		}

		// 正常消息
		dataSource.addAll(BizLayer.getInstance().getMedicalcaseModule().getNormalMessageListForMedicalcaseId(medicalcaseId));

		// 解决建议
		if (this.medicalcaseEntity.getReport() != null)
			dataSource.add(this.medicalcaseEntity.getReport());

		// 提醒消息：重追问还有机会
		dataSource.addAll(BizLayer.getInstance().getMedicalcaseModule().getAppendMessageListForMedicalcaseId(medicalcaseId));

		// An empty hook that runs after the list is built and before the adapter refreshes, so a
		// subclass can add a final row.
		addLeftChanceHint();
		adapter.notifyDataSetChanged();

	}

	public void addLeftChanceHint() {

	}

	public void configFooter() {

		// 从可以进行哪些操作
		if (medicalcaseEntity.getIsSolved()) {
			changeFooterTo(footerClosed);
		} else {
			if (medicalcaseEntity.getReport() != null && medicalcaseEntity.getReport().getIsReport())
			// 解决建议
			{
				if (medicalcaseEntity.getLeftChance() <= 0)
					// 解决建议后追问机会已经结束
					changeFooterTo(footerNoTimes);
				else
					// 解决建议后追问机会还有
					changeFooterTo(footerInputBar);
			}

			else {
				changeFooterTo(footerInputBar);
			}
		}
	}

	public void configTopImageView(ImageView imageView, final List<String> urls, final int index) {
		// A slot is shown only when the list has an entry at its index. With 3 URLs, slots 0 to 2
		// show and slots 3 and 4 are hidden.
		if (urls.size() > index) {
			imageView.setVisibility(View.VISIBLE);
			String previewUrl = BangkokResourceUtils.imageWithPathForPreview(urls.get(index));
			ImageLoader.getInstance().displayImage(previewUrl, imageView);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(MedicalcaseDetailActivity.this, ImagePagerActivity.class);
					// The pager gets every URL, not just the five in the slots, converted with
					// getBigImageURL and opened at the tapped index.
					String[] paths = new String[urls.size()];
					for (int i = 0; i < paths.length; i++) {
						paths[i] = ImageUtil.getBigImageURL(urls.get(i));
					}

					intent.putExtra("STATE_TYPE", 7);
					// 网络图片
					intent.putExtra("image_urls", paths);
					intent.putExtra("image_index", index);
					startActivity(intent);
				}
			});
		} else {
			// INVISIBLE keeps the slot's space in the strip, unlike GONE.
			imageView.setVisibility(View.INVISIBLE);
		}
	}

	public void configTopView() {
		if (medicalcaseEntity != null) {
			// The case text gets four leading spaces, then the sex and age in parentheses.
			tvCaseTextView.setText("    " + medicalcaseEntity.getText() + "(性别:" + medicalcaseEntity.getSexType() + ",年龄:" + medicalcaseEntity.getAge() + ")");
			tvCaseDate.setText(DateUtil.toDataString(medicalcaseEntity.getSendDate()));
			// Only the first five URLs get thumbnails. The strip is removed completely when there
			// are none.
			List<String> imageUrlList = ImageUtil.splitUrls(medicalcaseEntity.getImgUrls());
			configTopImageView(topImage1, imageUrlList, 0);
			configTopImageView(topImage2, imageUrlList, 1);
			configTopImageView(topImage3, imageUrlList, 2);
			configTopImageView(topImage4, imageUrlList, 3);
			configTopImageView(topImage5, imageUrlList, 4);
			if (imageUrlList.size() == 0) {
				llTopImages.setVisibility(View.GONE);
			} else {
				llTopImages.setVisibility(View.VISIBLE);
			}

			if (medicalcaseEntity.getIsSolved()) {
				iv_close.setVisibility(View.VISIBLE);
			} else {
				iv_close.setVisibility(View.GONE);
			}
		}
	}

	protected void changeFooterTo(ViewGroup viewGroup) {
		// Hides all four panels and then shows only the one passed in. Passing null leaves none
		// visible.
		footerInputBar.setVisibility(View.GONE);
		footerNoTimes.setVisibility(View.GONE);
		footerClosed.setVisibility(View.GONE);
		footerUsefulButton.setVisibility(View.GONE);
		if (viewGroup != null) {
			viewGroup.setVisibility(View.VISIBLE);
		}
	}

	protected void loadDetailAnother() {
		// The search path closes the dialog and calls configUI, but does not collapse the header
		// afterwards.
		BizLayer.getInstance().getMedicalcaseModule().getMedicalcaseDetailAFromSearch(medicalcaseId, this, new MedicalcaseDetailHandler() {

			@Override
			public void onGotMedicalcaseDetail(MedicalcaseEntity medicalcaseEntity) {
				ProgressDialogUtils.Close(progressDialog);
				configUI(medicalcaseEntity);
			}

			@Override
			public void onGotDataFailed(YaltaError error) {
				ProgressDialogUtils.Close(progressDialog);
			}

		});
	}

	protected void loadDetail() {
		loadDetail(true);
	}

	protected void loadDetail(final boolean needColappseTopView) {
		BizLayer.getInstance().getMedicalcaseModule().getMedicalcaseDetail(medicalcaseId, this, new MedicalcaseDetailHandler() {

			@Override
			public void onGotMedicalcaseDetail(MedicalcaseEntity medicalcaseEntity) {
				// 根据病历详情来解析到底哪个按钮可以使用
				ProgressDialogUtils.Close(progressDialog);
				configUI(medicalcaseEntity);
				adapter.notifyDataSetChanged();
				// The collapse is posted 100 ms later so the freshly set case text is laid out
				// first and its height is saved, not the old one.
				if (needColappseTopView) {
					llMedicalCaseTop.postDelayed(new Runnable() {

						@Override
						public void run() {
							changeMedicalcaseTopViewToCollapsed();
						}
					}, 100);
				}

			}

			@Override
			public void onGotDataFailed(YaltaError error) {
				ProgressDialogUtils.Close(progressDialog);
			}
		});
	}

	/**
	 * Called from configUI after the footer is set, with medicalcaseEntity already assigned.
	 */
	public abstract void decideCommentButton();

	protected void AddChatContent(MessageEntity chatDetail) {
		if (chatDetail != null) {
			// A null message is ignored. Otherwise it is appended after every existing row,
			// including the report and hints.
			dataSource.add(chatDetail);
			adapter.notifyDataSetChanged();
			// 滚动到列表底部
			medicalcaseListView.setSelection(medicalcaseListView.getBottom());
		}
	}

	/**
	 * The task posts RECORD_REALTIME once. It does not repeat.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			handler.sendEmptyMessage(RECORD_REALTIME);
		}
	};

	protected void refreshRecordTime() {
		if (task != null) {
			// A TimerTask cannot be scheduled again after it has run or been cancelled, so the old
			// one is cancelled and a fresh one is built before scheduling.
			task.cancel();
			task = new TimerTask() {
				public void run() {
					handler.sendEmptyMessage(RECORD_REALTIME);
				}
			};
		}
		timer.schedule(task, 200);
	}

	protected void completeRecord(boolean isCancel) {
		try {
			// MediaRecorder.stop throws a RuntimeException when no audio was captured, as after a
			// very short press. That exception is caught so release still runs.
			mRecorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		mRecorder.release();
		mRecordTime.stop();
		// Whole seconds since the chronometer base, truncated: 2,500 ms gives 2.
		recordCount = (int) ((SystemClock.elapsedRealtime() - mRecordTime.getBase()) / 1000);
		Log.v("TimeCount", Long.toString(recordCount));
		mRecordTime.setBase(SystemClock.elapsedRealtime());
		// Clearing the field marks that no recording is active. touchRecord checks it before
		// finishing a recording.
		mRecorder = null;
	}

	protected void showPopWindow(View view) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Each press inflates a new full-screen popup and rebinds the recording views from it.
		// touchRecord calls this before it uses mRecordTime.
		popView = inflater.inflate(R.layout.record_window, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		this.recordSize = (ImageView) popView.findViewById(R.id.record_size);
		this.mRecordTime = (Chronometer) popView.findViewById(R.id.record_time);
		this.mRecordTip = (ImageView) popView.findViewById(R.id.record_img_tip);
		this.mRecordImgCancel = (ImageView) popView.findViewById(R.id.record_cancel_tip);
		this.mRecordTextTip = (TextView) popView.findViewById(R.id.chat_cancel_tip);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	// 发送回复
	protected void sendMessage(MessageEntity message) {
		// The list stacks from the bottom only when msgHashMap has 5 or more entries.
		if (msgHashMap != null && msgHashMap.size() > 4) {
			medicalcaseListView.setStackFromBottom(true);
		} else {
			medicalcaseListView.setStackFromBottom(false);
		}
		// The shared addReplyHandler only closes the progress dialog. It does not update the
		// message already in the list.
		BizLayer.getInstance().getMedicalcaseModule().sendReply(message, this, addReplyHandler);
	}

	// 开启或隐藏键盘
	protected void softKeyboard(boolean isOpen) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (isOpen) {
			// Opening forces the keyboard shown. Closing hides it using the message field's window
			// token.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			imm.hideSoftInputFromWindow(mMsgText.getWindowToken(), 0);
		}
	}

	/**
	 * 弹出选择对话框
	 */
	protected void showSelectPictureWayDialog() {
		new AlertDialog.Builder(this).setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Both listeners are called with a null view. Neither of them reads that view.
				switch (which) {
				case 0:
					clPicture.onClick(null);
					break;
				case 1:
					clCapture.onClick(null);
					break;
				default:
					break;
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Success and failure both just close the dialog and log.
	 */
	AddReplyHanlder addReplyHandler = new AddReplyHanlder() {

		@Override
		public void onReplyContentAdded(MessageEntity message) {
			Log.i("LGC", "onReplyContentAdded");
			ProgressDialogUtils.Close(progressDialog);
		}

		@Override
		public void onGotDataFailed(YaltaError error) {
			Log.i("LGC", "YaltaError error");
			ProgressDialogUtils.Close(progressDialog);
		}

	};
	// 文字区域－键盘焦点
	View.OnClickListener clTextFocus = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	// 模式切换
	View.OnClickListener clModeSwitch = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// isTextMode starts false, so the first tap switches to text mode, shows the keyboard
			// and focuses the input. The flag flips after either branch.
			if (isTextMode) {
				// 语音模式
				mMsgText.setVisibility(View.GONE);
				mMsgSend.setVisibility(View.GONE);
				mTextBg.setVisibility(View.GONE);
				mRecord.setVisibility(View.VISIBLE);
				softKeyboard(false);
			} else {
				// 文字
				mSwitch.setBackgroundResource(R.drawable.chat_voice_click);
				mMsgText.setVisibility(View.VISIBLE);
				mMsgSend.setVisibility(View.VISIBLE);
				mTextBg.setVisibility(View.VISIBLE);
				mRecord.setVisibility(View.GONE);
				softKeyboard(true);
				mMsgText.requestFocus();
			}
			isTextMode = !isTextMode ? true : false;
		}
	};

	// 图片添加
	View.OnClickListener clPhotoSelect = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			softKeyboard(false);
			showSelectPictureWayDialog();
		}
	};

	// 本地图片上传
	View.OnClickListener clPicture = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent getImage = new Intent();
			getImage.setType("image/*");
			getImage.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(getImage, REQUEST_CODE_GET_PICTURE);
		}
	};

	View.OnClickListener clCapture = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Without a camera the tap does nothing. fileUri is passed as the capture output, and
			// onActivityResult reads it back.
			if (ImageUtil.checkIsHasCamera(MedicalcaseDetailActivity.this)) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
				startActivityForResult(intent, REQUEST_CODE_CAPTURE_PICTURE);
			}
		}
	};

	// 文字提交
	View.OnClickListener clTextSend = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String txtContent = mMsgText.getText().toString().trim();
			// Trimming means blank or whitespace-only input sends nothing and leaves the field
			// unchanged.
			if (txtContent.length() > 0) {
				MessageEntity chatDetail = new MessageEntity();
				chatDetail.setSendDate(new Date());
				chatDetail.setContent(txtContent);
				// The sender is a new UserEntity with only its user type set to 1, unlike the
				// image and voice paths, which use the current account's user.
				UserEntity user = new UserEntity();
				user.setUserType(1);
				chatDetail.setSender(user);
				chatDetail.setType(1);
				chatDetail.setMedicalcaseId(medicalcaseEntity.getMedicalcaseId());
				wrapFlagDataForMessage(chatDetail);
				DBLayer.getInstance().getDaoSession().getMessageEntityDao().insert(chatDetail);
				AddChatContent(chatDetail);
				softKeyboard(false);
				sendMessage(chatDetail);
				// Cleared only after sending. This path shows no progress dialog.
				mMsgText.setText("");
			}
		}
	};

	// 语音录制处理
	View.OnTouchListener touchRecord = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mRecord.setBackgroundResource(R.drawable.chat_record_hover);
				mRecord.setText(getString(R.string.chat_record_down_tip));
				showPopWindow(v);
				// The recorder is configured in the order MediaRecorder requires: source, format,
				// output file, encoder, then prepare and start.
				mRecordFile = AudioUtil.getAudioFile();
				mRecorder = new MediaRecorder();
				mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
				mRecorder.setOutputFile(mRecordFile);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mRecorder.getMaxAmplitude();
				try {
					mRecorder.prepare();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mRecorder.start();
				// The chronometer base marks the start time that completeRecord uses to compute
				// recordCount.
				mRecordTime.setBase(SystemClock.elapsedRealtime());
				mRecordTime.start();
				refreshRecordTime();

			}

			if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				mRecord.setBackgroundResource(R.drawable.chat_record);
				mRecord.setText(getString(R.string.chat_record_up_tip));
				// popupWindow exists only after an ACTION_DOWN has created it.
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				if (mRecorder != null) {
					completeRecord(false);
					// Only recordings longer than one whole second are sent; with integer seconds
					// a 1.9s recording counts as 1 and is dropped, though its file is already
					// written. A cancelled gesture is never sent.
					if (recordCount > 1 && !isCancel && event.getAction() == MotionEvent.ACTION_UP) {
						// The voice file is sent as a Base64 string in content, with its local
						// path and length stored alongside.
						content = Base64ConvertUtil.convertFileToString(mRecordFile);
						MessageEntity chatDetail = new MessageEntity();
						chatDetail.setSendDate(new Date());
						chatDetail.setContent(content);
						chatDetail.setVoiceSeconds(recordCount);
						chatDetail.setRecordFileUrl(mRecordFile);
						chatDetail.setMedicalcaseId(medicalcaseEntity.getMedicalcaseId());
						chatDetail.setSender(BizLayer.getInstance().getUserModule().getCurrentAccount().getUser());
						chatDetail.setType(3);
						wrapFlagDataForMessage(chatDetail);
						DBLayer.getInstance().getDaoSession().getMessageEntityDao().insert(chatDetail);
						AddChatContent(chatDetail);
						softKeyboard(false);
						// 发送消息
						sendMessage(chatDetail);
					} else if (recordCount > 1 && !isCancel) {
					}
				}
			}
			// Returning true consumes ACTION_DOWN, which is what lets this listener receive the
			// matching ACTION_UP or ACTION_CANCEL.
			return true;
		}
	};

	public String getMedicalcaseId() {
		return medicalcaseId;
	}

	public void setMedicalcaseId(String medicalcaseId) {
		this.medicalcaseId = medicalcaseId;
	}

	public MedicalcaseEntity getMedicalcaseEntity() {
		return medicalcaseEntity;
	}

	public void setMedicalcaseEntity(MedicalcaseEntity medicalcaseEntity) {
		this.medicalcaseEntity = medicalcaseEntity;
	}

	/**
	 * Read once in onCreate to set the title bar text.
	 */
	public abstract String getActivityTitle();

	@Override
	public void onResume() {
		super.onResume();

	}

	protected int getTalkCount(List<MessageEntity> list) {
		int count = 3;
		// The allowance starts at 3, or 5 when type is 1, and drops once for each qualifying
		// message.
		if (type == 1) {
			count = 5;
		}
		// Each message from the current user, except the last message, costs one when any later
		// message has another sender. For [me, doctor, me, doctor] at 3: i=0 → 2 and i=2 → 1, so
		// the result is 1. For [me, me, doctor] both of my messages count and give 1. The result
		// can fall below zero.
		for (int i = 0; i < list.size() - 1; i++) {
			MessageEntity me1 = list.get(i);
			if (me1.getSender().getUserId().equals(BizLayer.getInstance().getUserModule().getCurrentAccount().getUser().getUserId())) {

				for (int j = i + 1; j < list.size(); j++) {
					MessageEntity me2 = list.get(j);
					if (!me1.getSender().getUserId().equals(me2.getSender().getUserId())) {
						count--;
						break;
					}
				}
			}
		}
		return count;
	}

	public void wrapFlagDataForMessage(MessageEntity messageEntity) {
		// isAskInfoAppend mirrors whether the case is picked up, and isChatInfoAppend mirrors
		// whether it is solved. The system-hint flag is always false for user messages.
		if (medicalcaseEntity.getIsPickedUp()) {
			messageEntity.setIsAskInfoAppend(true);
		} else {
			messageEntity.setIsAskInfoAppend(false);
		}
		if (medicalcaseEntity.getIsSolved()) {
			messageEntity.setIsChatInfoAppend(true);
		} else {
			messageEntity.setIsChatInfoAppend(false);
		}
		messageEntity.setIsSystemHint(false);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
