/*
 * Builds a live/replay player overlay in code: a full-size PLVideoView, a centred buffering
 * spinner, a top-left info pill, a bottom-right full-screen button and a status layer for
 * not-started, ended or error states. The host drives it through setStartLiveStream, setViewValue
 * and the state-change methods, and it receives user actions through PLVideoViewListener.
 * livestatus and isFullScreen are shared state: most public methods write them, and the click
 * handlers and player callbacks read them. For replay (livestatus 0), one NewMediaController is
 * created and its events are forwarded to the same listener.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.welvano.android.utils.DensityUtil;

/**
 * 直播间(聊天室版)的播放区域: PLVideoView, 左上角主播头像、状态和在线人数, 右下角全屏按钮,
 * 以及未开始/已结束/出错时盖在上面的状态层。
 * livestatus: 1直播, 0点播(回放, 带NewMediaController), 2未开始或没有回放。
 * 点击头像回调showDoctorInfoPopWindow; 状态层上的"提醒主播"回调notifyDocotor。
 */
public class LiveStreamingView extends RelativeLayout {
	/**
	 * Texts for tv_status, chosen by livestatus: 1 is live, 0 is replay, and any other value is
	 * not started.
	 */
	private static final String STATUS_LIVE = "直播中";
	private static final String STATUS_POINT = "回放";
	private static final String STATUS_NOT_START = "未开始";

	private PLVideoView play_view;
	private ProgressBar progress_bar;
	private LinearLayout layout_info;
	private CircularImage iv_head;
	private TextView tv_status;
	private TextView tv_online_count;
	private TextView iv_back;
	private TextView iv_full_screen;
	private LinearLayout status_layout;
	private TextView tv_status_info;
	private TextView btn_notify;
	private NewMediaController controller;
	/**
	 * May be null. Every handler checks it before calling.
	 */
	private PLVideoViewListener listener;
	/**
	 * Kept for resume and for the error retry. It is null until the first setStartLiveStream.
	 */
	private String liveUrl;
	private int livestatus;
	private boolean isFullScreen;
	/**
	 * Set only by the error callback in replay mode and cleared by setStartLiveStream. The host
	 * reads it through isPointPlayError.
	 */
	private boolean isPointPlayError;

	public interface PLVideoViewListener {
		/** 关闭页面 */
		void closeWindow();

		/** 全屏 */
		void allWindow();

		/** 退出全屏 */
		void halfWindow();

		/** 点播播放结束 */
		void notifyPointEnd();

		/** 点播结束后重新播放 */
		void changePointEndStatus();

		/** 提醒主播开播 */
		void notifyDocotor();

		/** 显示主播信息 */
		void showDoctorInfoPopWindow();
	}

	public LiveStreamingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setBackgroundColor(Color.BLACK);

		play_view = new PLVideoView(context);
		LayoutParams playParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		playParams.addRule(CENTER_IN_PARENT);
		addView(play_view, playParams);

		progress_bar = new ProgressBar(context);
		progress_bar.setVisibility(GONE);
		LayoutParams progressParams = new LayoutParams(dp(40), dp(40));
		progressParams.addRule(CENTER_IN_PARENT);
		addView(progress_bar, progressParams);
		// The spinner is handed to the player as its buffering indicator, so the player controls
		// it during playback.
		play_view.setBufferingIndicator(progress_bar);
		play_view.setOnCompletionListener(mOnCompletionListener);
		play_view.setOnErrorListener(mOnErrorListener);

		// 左上角: 返回、头像、状态、在线人数
		layout_info = new LinearLayout(context);
		layout_info.setOrientation(LinearLayout.HORIZONTAL);
		layout_info.setGravity(Gravity.CENTER_VERTICAL);
		layout_info.setPadding(dp(5), dp(5), dp(5), dp(5));
		iv_back = text("<", 20);
		iv_back.setPadding(dp(5), 0, dp(10), 0);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				// In full screen, back returns to half screen. Otherwise it asks the host to close
				// the page.
				if (isFullScreen) {
					listener.halfWindow();
				} else {
					listener.closeWindow();
				}
			}
		});
		layout_info.addView(iv_back);
		iv_head = new CircularImage(context);
		iv_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.showDoctorInfoPopWindow();
				}
			}
		});
		layout_info.addView(iv_head, new LinearLayout.LayoutParams(dp(32), dp(32)));
		LinearLayout statusColumn = new LinearLayout(context);
		statusColumn.setOrientation(LinearLayout.VERTICAL);
		statusColumn.setPadding(dp(6), 0, dp(6), 0);
		tv_status = text("", 12);
		statusColumn.addView(tv_status);
		tv_online_count = text("", 11);
		statusColumn.addView(tv_online_count);
		layout_info.addView(statusColumn);
		GradientDrawable infoBg = new GradientDrawable();
		infoBg.setCornerRadius(dp(20));
		infoBg.setColor(Color.argb(0x60, 0, 0, 0));
		layout_info.setBackgroundDrawable(infoBg);
		LayoutParams infoParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		infoParams.leftMargin = dp(8);
		infoParams.topMargin = dp(8);
		addView(layout_info, infoParams);

		// 右下角: 全屏
		iv_full_screen = text("全屏", 14);
		iv_full_screen.setPadding(dp(10), dp(6), dp(10), dp(6));
		iv_full_screen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.allWindow();
				}
			}
		});
		LayoutParams fullParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		fullParams.addRule(ALIGN_PARENT_RIGHT);
		fullParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(iv_full_screen, fullParams);

		// 未开始/已结束/出错时的状态层
		status_layout = new LinearLayout(context);
		status_layout.setOrientation(LinearLayout.VERTICAL);
		status_layout.setGravity(Gravity.CENTER);
		status_layout.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
		// Clickable so taps on the layer do not reach the player underneath.
		status_layout.setClickable(true);
		status_layout.setVisibility(GONE);
		tv_status_info = text("", 15);
		tv_status_info.setGravity(Gravity.CENTER);
		status_layout.addView(tv_status_info);
		btn_notify = text("提醒主播开播", 14);
		btn_notify.setGravity(Gravity.CENTER);
		btn_notify.setPadding(dp(15), dp(6), dp(15), dp(6));
		GradientDrawable notifyBg = new GradientDrawable();
		notifyBg.setCornerRadius(dp(15));
		notifyBg.setStroke(dp(1), Color.WHITE);
		btn_notify.setBackgroundDrawable(notifyBg);
		btn_notify.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.notifyDocotor();
				}
			}
		});
		LinearLayout.LayoutParams notifyParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		notifyParams.topMargin = dp(12);
		status_layout.addView(btn_notify, notifyParams);
		addView(status_layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// 状态层盖住播放器, 但头像等仍在最上层
		layout_info.bringToFront();
	}

	public void setListener(PLVideoViewListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始播放
	 *
	 * @param liveUrl      播放地址
	 * @param height       状态栏高度
	 * @param livestatus   1直播, 0点播
	 * @param playerHeight 半屏时播放器高度
	 * @param windowsWidth 屏幕宽度
	 */
	public void setStartLiveStream(String liveUrl, int height, int livestatus, float playerHeight, float windowsWidth) {
		this.liveUrl = liveUrl;
		this.livestatus = livestatus;
		isPointPlayError = false;
		status_layout.setVisibility(GONE);
		play_view.setVisibility(VISIBLE);
		// The controller is created only on the first replay start, and later calls reuse it with
		// its first size arguments. A live-only session never creates one, so getController can
		// return null.
		if (livestatus == 0 && controller == null) {
			controller = new NewMediaController(getContext(), false, false, play_view, playerHeight,
					windowsWidth, height);
			controller.setControllerListener(mControllerListener);
			controller.setAnchorView(play_view);
			play_view.setMediaController(controller);
		}
		// Live, half-screen only. In replay, full screen is toggled by the controller's own button
		// instead.
		iv_full_screen.setVisibility(livestatus == 1 && !isFullScreen ? VISIBLE : GONE);
		// Reset to 16:9 on every start, which undoes any earlier setPlayMode.
		play_view.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_16_9);
		play_view.setVideoPath(liveUrl);
		play_view.start();
	}

	/**
	 * 头像、在线人数和状态
	 */
	public void setViewValue(String headImageUrl, String onlineCount, int livestatus, boolean isFullScreen) {
		this.livestatus = livestatus;
		this.isFullScreen = isFullScreen;
		ImageLoader.getInstance().displayImage(headImageUrl, iv_head);
		// tv_status shows live for 1, replay for 0, and not started for any other value.
		tv_status.setText(livestatus == 1 ? STATUS_LIVE : (livestatus == 0 ? STATUS_POINT : STATUS_NOT_START));
		tv_online_count.setText(onlineCount + "人");
	}

	/**
	 * 在线人数变化
	 */
	public void changeOnlineCount(String headImageUrl, String onlineCount, int livestatus, boolean isFullScreen) {
		// Only onlineCount is used here.
		tv_online_count.setText(onlineCount + "人");
	}

	/**
	 * 未开始或没有回放: 半屏时显示状态层和"提醒主播开播"
	 */
	public void tellPhoneToZhubo(boolean isFullScreen, int livestatus) {
		this.livestatus = livestatus;
		this.isFullScreen = isFullScreen;
		progress_bar.setVisibility(GONE);
		// In full screen this only records state and hides the spinner. The overlay appears only
		// in half screen.
		if (!isFullScreen) {
			play_view.setVisibility(GONE);
			tv_status_info.setText("直播还未开始");
			btn_notify.setVisibility(VISIBLE);
			status_layout.setVisibility(VISIBLE);
		}
	}

	/**
	 * 提醒成功后按钮变为已提醒
	 */
	public void resetControlState() {
		btn_notify.setText("已提醒主播");
		// Disabled after the reminder succeeds so the button cannot call notifyDocotor again.
		btn_notify.setEnabled(false);
	}

	/**
	 * 直播结束
	 */
	public void endPlay() {
		play_view.stopPlayback();
		progress_bar.setVisibility(GONE);
		tv_status_info.setText("本次直播已结束");
		// The ended layer hides the notify button, since a reminder makes no sense after the end.
		btn_notify.setVisibility(GONE);
		status_layout.setVisibility(VISIBLE);
		tv_status.setText("已结束");
	}

	/**
	 * 未开始 → 开始直播
	 */
	public void fromNoPlayToStreamPlay() {
		play_view.setVisibility(VISIBLE);
		status_layout.setVisibility(GONE);
		// Shows the spinner right away but sets no path and does not start the player.
		progress_bar.setVisibility(VISIBLE);
		tv_status.setText(STATUS_LIVE);
	}

	/**
	 * 点播 → 开始直播: 去掉点播的控制层
	 */
	public void formPointPlayToStreamPlay() {
		if (controller != null) {
			// Only hides the controller view. It stays attached and remains the player's
			// controller.
			controller.setVisibility(GONE);
		}
		tv_status.setText(STATUS_LIVE);
	}

	public NewMediaController getController() {
		return controller;
	}

	public boolean isPointPlayError() {
		return isPointPlayError;
	}

	/**
	 * 点播时切换全屏/半屏
	 */
	public void setHalfScreenView(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
		// In replay the own full-screen button stays hidden, and the info pill hides in full
		// screen.
		iv_full_screen.setVisibility(GONE);
		layout_info.setVisibility(isFullScreen ? GONE : VISIBLE);
	}

	/**
	 * 直播时切换全屏/半屏
	 */
	public void setViewVisible(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
		// When live, the button shows only in half screen and the pill always shows.
		iv_full_screen.setVisibility(isFullScreen ? GONE : VISIBLE);
		layout_info.setVisibility(VISIBLE);
	}

	/**
	 * 点播出错时按全屏/半屏显示出错层
	 */
	public void setViewVisibleResult(boolean isFullScreen, boolean isPointPlayError) {
		this.isFullScreen = isFullScreen;
		// When the flag is false, this call only records the full-screen state.
		if (isPointPlayError) {
			showError();
		}
	}

	public void setpopuHeight(int height) {
		if (controller != null) {
			controller.setpupuHeight(height);
		}
	}

	/**
	 * 全屏时画面铺满
	 */
	public void setPlayMode() {
		// Lasts until the next setStartLiveStream resets the ratio to 16:9.
		play_view.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_PAVED_PARENT);
	}

	public void setPLVideoViewPause() {
		play_view.pause();
	}

	public void setPLVideoViewStart() {
		// Nothing to resume before the first setStartLiveStream.
		if (liveUrl == null) {
			return;
		}
		// Replay resumes from its current position with start() alone.
		if (livestatus == 1) {
			// 直播重新连接当前地址
			play_view.setVideoPath(liveUrl);
		}
		play_view.start();
	}

	public void setPLVideoViewDestory() {
		play_view.stopPlayback();
	}

	private void showError() {
		tv_status_info.setText("播放出错, 点击重试");
		btn_notify.setVisibility(GONE);
		status_layout.setVisibility(VISIBLE);
		// One-shot retry: the listener removes itself before restarting, and setStartLiveStream
		// hides the layer. The zero size arguments matter only if no controller exists yet.
		status_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				status_layout.setOnClickListener(null);
				setStartLiveStream(liveUrl, 0, livestatus, 0, 0);
			}
		});
	}

	private final PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(PLMediaPlayer mp) {
			// Completion matters only in replay. The host is told, and the controller is marked
			// ended (99) and shown, so its play button restarts from the beginning.
			if (livestatus == 0) {
				if (listener != null) {
					listener.notifyPointEnd();
				}
				if (controller != null) {
					controller.setFLAG_CHANGE(99);
					controller.show();
				}
			}
		}
	};

	private final PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(PLMediaPlayer mp, int errorCode) {
			// Both modes show the retry layer, but only replay sets the flag the host can query.
			if (livestatus == 0) {
				isPointPlayError = true;
			}
			showError();
			// Returning true tells the player the error has been handled.
			return true;
		}
	};

	/**
	 * Adapts controller events to PLVideoViewListener. Events with empty bodies are dropped here.
	 */
	private final NewMediaController.MediaControllerListener mControllerListener = new NewMediaController.MediaControllerListener() {
		@Override
		public void addAttention() {
		}

		@Override
		public void allCurrentPage() {
			if (listener != null) {
				listener.allWindow();
			}
		}

		@Override
		public void changeVoice(float voice) {
			// Same level on both channels: the controller sends 0 for mute and 1 for sound.
			play_view.setVolume(voice, voice);
		}

		@Override
		public void closeCurrentPage() {
			if (listener != null) {
				listener.closeWindow();
			}
		}

		@Override
		public void halfCurrentPage() {
			if (listener != null) {
				listener.halfWindow();
			}
		}

		@Override
		public void liveShare() {
		}

		@Override
		public void notifyPointStatus() {
			if (listener != null) {
				listener.changePointEndStatus();
			}
		}

		@Override
		public void openOrCloseDanmu(boolean isOpen) {
		}

		@Override
		public void setViewVisibilty(boolean isFullScreen) {
			// Keeps this view's flag in step when the controller switches mode, so the back button
			// picks the right action.
			LiveStreamingView.this.isFullScreen = isFullScreen;
		}

		@Override
		public void showEditText() {
		}

		@Override
		public void showOrhideStatusBar(boolean showOrhide) {
		}

		@Override
		public void showQingxidu() {
		}
	};

	/**
	 * Builds a white label at the given sp size.
	 */
	private TextView text(String text, int sp) {
		TextView textView = new TextView(getContext());
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setText(text);
		return textView;
	}

	private int dp(float value) {
		return DensityUtil.dip2px(getContext(), value);
	}
}
