/*
 * Draws a replay control layer in code and implements IMediaController so a PLVideoView can
 * attach, show and hide it. controllerLayout holds a full-screen top bar, a transparent gap and a
 * bottom block with room tools and a play/seek/time/full-screen row. show and hide toggle only
 * this layout. A main-thread Handler runs two Runnables: fadeOut hides the layer after a timeout,
 * and showProgress refreshes the seek bar and time each second while the layer is shown and not
 * being dragged. flagChange equal to 99 marks playback as ended, which changes the play button's
 * action and icon.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.widget.PLVideoView;
import com.welvano.android.R;
import com.welvano.android.utils.DensityUtil;
import com.welvano.android.utils.StringUtils;

/**
 * 直播回放(点播)的播放控制层, 盖在PLVideoView上。
 * 半屏: 底部为播放/暂停、进度条、时间和全屏按钮。
 * 全屏: 另有顶部栏(返回、标题、分享、关注)和底部的弹幕开关、"说点什么"输入、清晰度、声音和退出全屏。
 * 点击画面时显示, 3秒后自动隐藏; 播放结束后(setFLAG_CHANGE(99))点播放键从头重播并回调notifyPointStatus。
 */
public class NewMediaController extends FrameLayout implements IMediaController {
	/** 播放结束的标记 */
	private static final int FLAG_PLAY_END = 99;
	/**
	 * Auto-hide delay in milliseconds, restarted by every show.
	 */
	private static final int DEFAULT_TIMEOUT = 3000;

	/**
	 * Bound to the main looper, so both Runnables touch views on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MediaPlayerControl player;
	private MediaControllerListener listener;
	private final boolean disableProgressBar;
	/**
	 * 0 means normal and FLAG_PLAY_END means ended. Set through setFLAG_CHANGE and reset to 0 when
	 * a replay restarts.
	 */
	private int flagChange = 0;
	private boolean isShowing;
	private boolean isFullScreen;
	private boolean isDragging;
	private boolean isDanmuOpen = true;
	private boolean isMute;

	private LinearLayout controllerLayout;
	private LinearLayout topBar;
	private TextView live_title;
	private ImageView iv_share;
	private ImageView btn_attention;
	private ImageView iv_pause;
	private SeekBar seekBar;
	private TextView tv_time;
	private TextView tv_full;
	private LinearLayout fullBottom;
	private ImageView iv_danmu;
	private TextView tv_input;
	private TextView tv_voice;

	private final Runnable fadeOut = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	/**
	 * Reschedules itself every 1000 ms. The loop stops once dragging starts or the layer hides,
	 * and show restarts it.
	 */
	private final Runnable showProgress = new Runnable() {
		@Override
		public void run() {
			setProgress();
			if (!isDragging && isShowing) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	public interface MediaControllerListener {
		/** 关注 */
		void addAttention();

		/** 全屏 */
		void allCurrentPage();

		/** 声音, 0为静音 */
		void changeVoice(float voice);

		/** 关闭页面 */
		void closeCurrentPage();

		/** 退出全屏 */
		void halfCurrentPage();

		/** 分享 */
		void liveShare();

		/** 播放结束后点击重播 */
		void notifyPointStatus();

		/** 弹幕开关 */
		void openOrCloseDanmu(boolean isOpen);

		/** 控制层切换了全屏/半屏 */
		void setViewVisibilty(boolean isFullScreen);

		/** 显示输入框 */
		void showEditText();

		/** 隐藏(true)或显示(false)状态栏 */
		void showOrhideStatusBar(boolean showOrhide);

		/** 选择清晰度 */
		void showQingxidu();
	}

	/**
	 * @param useFastForward     是否有快进键(本控制层不提供)
	 * @param disableProgressBar 是否隐藏进度条
	 * @param videoView          播放器
	 * @param playerHeight       半屏时播放器的高度
	 * @param windowsWidth       屏幕宽度
	 * @param height             状态栏高度
	 */
	public NewMediaController(Context context, boolean useFastForward, boolean disableProgressBar,
			PLVideoView videoView, float playerHeight, float windowsWidth, int height) {
		super(context);
		// Assigned before initView, which reads it to hide the seek bar.
		this.disableProgressBar = disableProgressBar;
		initView(context);
		// Called after the views exist because it updates iv_pause.
		setMediaPlayer(videoView);
	}

	private void initView(Context context) {
		controllerLayout = new LinearLayout(context);
		controllerLayout.setOrientation(LinearLayout.VERTICAL);
		// Starts hidden. Only show makes it visible.
		controllerLayout.setVisibility(GONE);
		addView(controllerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 全屏时的顶部栏
		topBar = new LinearLayout(context);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		topBar.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		topBar.setVisibility(GONE);
		ImageView iv_back = icon(R.drawable.back_shipin);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.closeCurrentPage();
				}
			}
		});
		topBar.addView(iv_back, new LinearLayout.LayoutParams(dp(44), dp(44)));
		live_title = text("", 16);
		live_title.setSingleLine(true);
		live_title.setEllipsize(TextUtils.TruncateAt.END);
		topBar.addView(live_title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		iv_share = icon(R.drawable.icon_share_white);
		iv_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.liveShare();
				}
			}
		});
		topBar.addView(iv_share, new LinearLayout.LayoutParams(dp(44), dp(44)));
		btn_attention = icon(R.drawable.live_add_attention);
		btn_attention.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.addAttention();
				}
			}
		});
		topBar.addView(btn_attention, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
		controllerLayout.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 中间留空, 点击穿透到播放器
		View space = new View(context);
		controllerLayout.addView(space, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.VERTICAL);
		bottom.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
		// Clickable so taps on the bars are not passed to the player beneath.
		bottom.setClickable(true);

		// 全屏时底部的弹幕、输入、清晰度、声音
		fullBottom = new LinearLayout(context);
		fullBottom.setOrientation(LinearLayout.HORIZONTAL);
		fullBottom.setGravity(Gravity.CENTER_VERTICAL);
		fullBottom.setVisibility(GONE);
		iv_danmu = icon(R.drawable.start_danmu);
		iv_danmu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isDanmuOpen = !isDanmuOpen;
				iv_danmu.setImageResource(isDanmuOpen ? R.drawable.start_danmu : R.drawable.close_danmu);
				if (listener != null) {
					listener.openOrCloseDanmu(isDanmuOpen);
				}
			}
		});
		fullBottom.addView(iv_danmu, new LinearLayout.LayoutParams(dp(40), dp(40)));
		tv_input = text("说点什么吧", 14);
		tv_input.setTextColor(Color.parseColor("#CCCCCC"));
		tv_input.setPadding(dp(10), dp(6), dp(10), dp(6));
		GradientDrawable inputBg = new GradientDrawable();
		inputBg.setCornerRadius(dp(15));
		inputBg.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
		tv_input.setBackgroundDrawable(inputBg);
		tv_input.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.showEditText();
				}
			}
		});
		fullBottom.addView(tv_input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView tv_qingxidu = text("清晰度", 14);
		tv_qingxidu.setPadding(dp(10), 0, dp(10), 0);
		tv_qingxidu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.showQingxidu();
				}
			}
		});
		fullBottom.addView(tv_qingxidu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
		tv_voice = text("静音", 14);
		tv_voice.setPadding(dp(10), 0, dp(10), 0);
		tv_voice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isMute = !isMute;
				tv_voice.setText(isMute ? "声音" : "静音");
				if (listener != null) {
					// Only the listener is told, with 0 for mute or 1 for sound. This class does
					// not change the volume itself.
					listener.changeVoice(isMute ? 0f : 1f);
				}
			}
		});
		fullBottom.addView(tv_voice, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
		bottom.addView(fullBottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 播放、进度、时间、全屏
		LinearLayout playBar = new LinearLayout(context);
		playBar.setOrientation(LinearLayout.HORIZONTAL);
		playBar.setGravity(Gravity.CENTER_VERTICAL);
		iv_pause = icon(R.drawable.newplay);
		iv_pause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPauseResume();
				// Each tap restarts the 3-second hide timer.
				show(DEFAULT_TIMEOUT);
			}
		});
		playBar.addView(iv_pause, new LinearLayout.LayoutParams(dp(40), dp(40)));
		seekBar = new SeekBar(context);
		// Progress is kept in thousandths, e.g. duration 120000 ms at progress 250 → 30000 ms.
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser && player != null) {
					// The long cast avoids int overflow, since duration × 1000 passes int range
					// beyond about 35.8 minutes. Dragging only previews the time; the seek happens
					// on release.
					long newPosition = (long) player.getDuration() * progress / 1000L;
					tv_time.setText(formatTime(newPosition) + "/" + formatTime(player.getDuration()));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar bar) {
				isDragging = true;
				// A one-hour timeout keeps the layer up while dragging. The progress loop is
				// stopped so it does not move the thumb under the finger.
				show(3600000);
				handler.removeCallbacks(showProgress);
			}

			@Override
			public void onStopTrackingTouch(SeekBar bar) {
				if (player != null) {
					// Seeks once, on release, to the same thousandths-to-milliseconds position.
					player.seekTo((int) ((long) player.getDuration() * bar.getProgress() / 1000L));
				}
				isDragging = false;
				// Clearing isDragging first lets show restart the progress loop.
				show(DEFAULT_TIMEOUT);
			}
		});
		if (disableProgressBar) {
			// INVISIBLE keeps the space, so the time and buttons do not shift.
			seekBar.setVisibility(INVISIBLE);
		}
		playBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		tv_time = text("00:00/00:00", 12);
		tv_time.setPadding(dp(5), 0, dp(5), 0);
		playBar.addView(tv_time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		tv_full = text("全屏", 14);
		tv_full.setPadding(dp(10), 0, dp(10), 0);
		tv_full.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener == null) {
					return;
				}
				// One button for both directions. isFullScreen is set by applyScreenMode.
				if (isFullScreen) {
					listener.halfCurrentPage();
				} else {
					listener.allCurrentPage();
				}
			}
		});
		playBar.addView(tv_full, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40)));
		bottom.addView(playBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		controllerLayout.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setControllerListener(MediaControllerListener listener) {
		this.listener = listener;
	}

	/**
	 * 全屏时顶部栏的标题
	 */
	public TextView getLive_title() {
		return live_title;
	}

	/**
	 * @param visible true显示"加关注", false显示"已关注"
	 */
	public void setBtnAttention(boolean visible) {
		// true shows the add-follow icon; false shows the followed icon.
		btn_attention.setImageResource(visible ? R.drawable.live_add_attention : R.drawable.had_attention);
	}

	/**
	 * 99表示播放已结束
	 */
	public void setFLAG_CHANGE(int flag) {
		flagChange = flag;
		// Refreshes the icon so the ended state shows play.
		updatePausePlay();
	}

	/**
	 * 控制层叠在播放器上, 横竖屏下位置都随播放器, 不需要另外的弹出高度
	 *
	 * @param height 1横屏, 0竖屏
	 */
	public void setpupuHeight(int height) {
	}

	/**
	 * 禁言时全屏输入框的提示改为已被禁言
	 */
	public void stopTalk(boolean isBanned) {
		tv_input.setText(isBanned ? "您已被本房间管理员禁言" : "说点什么吧");
		tv_input.setEnabled(!isBanned);
	}

	/**
	 * 切换全屏/半屏的控制层(全屏时只有顶部栏的返回和标题)
	 *
	 * @param isFullScreen 是否全屏
	 * @param height       半屏时播放器下方区域的高度(控制层盖在播放器上, 不用)
	 */
	public void setControllerViewVisibily(boolean isFullScreen, int height) {
		applyScreenMode(isFullScreen, false);
	}

	/**
	 * 切换全屏/半屏的控制层; 全屏时另有分享、关注、弹幕、输入、清晰度和声音, 输入框按禁言状态提示
	 *
	 * @param livestatus 直播状态(控制层只用于点播)
	 * @param isBanned   是否被禁言
	 */
	public void setControllerViewVisibily(boolean isFullScreen, int height, int livestatus, Boolean isBanned) {
		// A null Boolean counts as not banned.
		stopTalk(isBanned != null && isBanned);
		applyScreenMode(isFullScreen, true);
	}

	private void applyScreenMode(boolean isFullScreen, boolean withRoomTools) {
		this.isFullScreen = isFullScreen;
		// Share and follow depend only on withRoomTools, but they sit in topBar, which shows only
		// in full screen. fullBottom needs both conditions.
		topBar.setVisibility(isFullScreen ? VISIBLE : GONE);
		iv_share.setVisibility(withRoomTools ? VISIBLE : GONE);
		btn_attention.setVisibility(withRoomTools ? VISIBLE : GONE);
		fullBottom.setVisibility(isFullScreen && withRoomTools ? VISIBLE : GONE);
		tv_full.setText(isFullScreen ? "退出全屏" : "全屏");
		if (listener != null) {
			listener.setViewVisibilty(isFullScreen);
		}
		// If already visible, re-showing restarts the timeout and applies the new layout.
		if (isShowing) {
			show(DEFAULT_TIMEOUT);
		}
	}

	/**
	 * 暂停(页面不可见时)
	 */
	public void pointPlay() {
		if (player != null && player.isPlaying()) {
			player.pause();
		}
		updatePausePlay();
	}

	/**
	 * 继续播放(页面回到前台时)
	 */
	public void startPlay() {
		// Does not resume after playback has ended; the play button must restart it.
		if (player != null && !player.isPlaying() && flagChange != FLAG_PLAY_END) {
			player.start();
		}
		updatePausePlay();
	}

	private void doPauseResume() {
		if (player == null) {
			return;
		}
		if (flagChange == FLAG_PLAY_END) {
			// 播放结束后重播
			flagChange = 0;
			if (listener != null) {
				listener.notifyPointStatus();
			}
			player.seekTo(0);
			player.start();
		} else if (player.isPlaying()) {
			player.pause();
		} else {
			player.start();
		}
		updatePausePlay();
	}

	private void updatePausePlay() {
		// While ended, the play icon shows even if the player reports playing.
		boolean playing = player != null && player.isPlaying() && flagChange != FLAG_PLAY_END;
		iv_pause.setImageResource(playing ? R.drawable.newplay_pause : R.drawable.newplay);
	}

	private void setProgress() {
		if (player == null || isDragging) {
			return;
		}
		int position = player.getCurrentPosition();
		int duration = player.getDuration();
		// Skipped when duration is 0 or less, which avoids division by zero.
		if (duration > 0) {
			seekBar.setProgress((int) (1000L * position / duration));
		}
		// Buffer percentage (0-100) is scaled to the seek bar's 0-1000 range.
		seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
		tv_time.setText(formatTime(position) + "/" + formatTime(duration));
	}

	private static String formatTime(long ms) {
		// Negative times are clamped to 0 before formatting.
		return StringUtils.formatVideoDuration(Math.max(0, ms));
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		this.player = player;
		updatePausePlay();
	}

	/**
	 * 把控制层放进播放器所在的布局, 盖在播放器上
	 */
	@Override
	public void setAnchorView(View anchorView) {
		if (anchorView == null) {
			return;
		}
		// The container is the anchor itself if it is a ViewGroup, otherwise its parent. The layer
		// is added there as a full-size child on top.
		ViewGroup container = anchorView instanceof ViewGroup ? (ViewGroup) anchorView
				: (anchorView.getParent() instanceof ViewGroup ? (ViewGroup) anchorView.getParent() : null);
		// Returns early if already in this container, so repeated calls do not add the layer
		// twice.
		if (container == null || getParent() == container) {
			return;
		}
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		container.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		iv_pause.setEnabled(enabled);
		// The seek bar stays disabled whenever disableProgressBar is set.
		seekBar.setEnabled(enabled && !disableProgressBar);
	}

	@Override
	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	private void show(int timeout) {
		// When the layer first appears in full screen, the host is asked to hide the status bar.
		if (!isShowing) {
			controllerLayout.setVisibility(VISIBLE);
			isShowing = true;
			if (isFullScreen && listener != null) {
				listener.showOrhideStatusBar(false);
			}
		}
		updatePausePlay();
		handler.removeCallbacks(showProgress);
		// Progress is refreshed at once, then every second.
		handler.post(showProgress);
		handler.removeCallbacks(fadeOut);
		// A timeout of 0 or less leaves the layer shown until hide is called.
		if (timeout > 0) {
			handler.postDelayed(fadeOut, timeout);
		}
	}

	@Override
	public void hide() {
		if (isShowing) {
			controllerLayout.setVisibility(GONE);
			isShowing = false;
			handler.removeCallbacks(showProgress);
			// Restores the status bar that show hid in full screen.
			if (isFullScreen && listener != null) {
				listener.showOrhideStatusBar(true);
			}
		}
	}

	@Override
	public boolean isShowing() {
		return isShowing;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops pending callbacks so neither runs after the view leaves the window.
		handler.removeCallbacks(fadeOut);
		handler.removeCallbacks(showProgress);
	}

	/**
	 * Builds a centred image button with 8dp padding.
	 */
	private ImageView icon(int resId) {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.setPadding(dp(8), dp(8), dp(8), dp(8));
		imageView.setImageResource(resId);
		return imageView;
	}

	private TextView text(String text, int sp) {
		TextView textView = new TextView(getContext());
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		textView.setText(text);
		return textView;
	}

	private int dp(float value) {
		return DensityUtil.dip2px(getContext(), value);
	}
}
