/*
 * Shows one plan step instance, looked up by the local id passed in the launching intent, with its
 * title, text, best-time window and the latest comment. configUI draws from the entity, and
 * loadComments fetches comments asynchronously and fills the comment area. The reminder switch
 * opens a time picker, then stores the chosen time on the entity, saves it to the database and
 * schedules a notification task; turning the switch off clears and cancels it. A media-playback
 * section adds a play/pause listener and a seek bar that is refreshed by a repeating Handler task.
 */
package com.welvano.android.activity.chat;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvano.android.R;
import com.welvano.android.biz.chat.CommentListHandler;
import com.welvano.android.biz.chat.YaltaError;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.CommentEntity;
import com.welvano.android.dao.chat.StepInstanceEntity;
import com.welvano.android.utils.chat.DBLayer;
import com.welvano.android.utils.chat.LrcInfo;
import com.welvano.android.utils.chat.ParserLrc;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StepInstanceDetailActivity extends BaseActivity {
	String TAG = "StepInstanceDetailActivity";
	private Long stepInstanceLocalId;

	private StepInstanceEntity stepInstanceEntity;

	private TextView tvItemTitle, tvBestTime, tvNewCommentFrom, tvNewCommentDate, tvNewCommentContent,
			text_choiseplan_content;

	private Button btnCommentsCount, btnMoreComments;
	private RelativeLayout areaLatestComment, areaMoreComments;

	private SlipButton switchNotification;
	private TextView tvNotificationTime;
	private ImageView ivIconWatch;
	private SeekBar ProceseekBar2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_step_instance_detail);
		bindBackButton();

		areaLatestComment = (RelativeLayout) this.findViewById(R.id.areaLatestComment);
		areaMoreComments = (RelativeLayout) this.findViewById(R.id.areaMoreComments);
		btnCommentsCount = (Button) this.findViewById(R.id.btnCommentsCount);
		btnCommentsCount.setOnClickListener(btnCommentsCountOnClickListener);
		tvItemTitle = (TextView) this.findViewById(R.id.tvItemTitle);
		switchNotification = (SlipButton) this.findViewById(R.id.switchNotification);
		tvBestTime = (TextView) this.findViewById(R.id.tvBestTime);
		ivIconWatch = (ImageView) this.findViewById(R.id.ivIconWatch);
		tvNotificationTime = (TextView) this.findViewById(R.id.tvNotificationTime);
		tvNewCommentFrom = (TextView) this.findViewById(R.id.tvNewCommentFrom);
		tvNewCommentDate = (TextView) this.findViewById(R.id.tvNewCommentDate);
		tvNewCommentContent = (TextView) this.findViewById(R.id.tvNewCommentContent);
		text_choiseplan_content = (TextView) this.findViewById(R.id.text_choiseplan_content);
		btnMoreComments = (Button) this.findViewById(R.id.btnMoreComments);
		btnMoreComments.setOnClickListener(btnCommentsCountOnClickListener);

		switchNotification.SetOnChangedListener(switchNotificationOnChangedListener);

		Intent intent = this.getIntent();
		// Bundle.getLong returns 0 when the key is absent, so a launch without the extra looks up
		// local id 0.
		stepInstanceLocalId = intent.getExtras().getLong("stepInstanceLocalId");

		stepInstanceEntity = BizLayer.getInstance().getHealthPlanModule()
				.stepInstanceEntityWithLocalId(stepInstanceLocalId);

		configUI();
		loadComments();

	}

	private void loadComments() {
		// The step is identified by its plan's id and its step instance id; the handler's
		// callbacks update the comment widgets.
		BizLayer.getInstance().getHealthPlanModule()
				.getCommentListOfHealthPlanStep(stepInstanceEntity.getHealthPlanEntity().getHealthPlanId(),
						stepInstanceEntity.getStepInstanceId(), this, new CommentListHandler() {

							@Override
							public void onGotCommentPlanList(List<CommentEntity> comments, int total, boolean isFromCache) {
								// The label first shows the server total but ends showing the size
								// of the returned list, because of the later setText at the end of
								// this callback.
								btnCommentsCount.setText(total + "评论");
								int commentsCount = comments.size();

								if (commentsCount > 0) {
									// The first element of the returned list fills the
									// latest-comment area.
									CommentEntity commentEntity = comments.get(0);
									tvNewCommentFrom.setText(commentEntity.getName());
									tvNewCommentDate.setText(commentEntity.getDate());
									tvNewCommentContent.setText(commentEntity.getComment());
									areaLatestComment.setVisibility(View.VISIBLE);
									areaMoreComments.setVisibility(View.VISIBLE);
								} else {
									areaLatestComment.setVisibility(View.GONE);
									areaMoreComments.setVisibility(View.GONE);
								}
								btnCommentsCount.setText(commentsCount + "评论");
							}

							@Override
							public void onGotDataFailed(YaltaError error) {

							}
						});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onCreate already ran both calls, so on first launch the screen is drawn and the comments
		// are requested twice.
		configUI();
		loadComments();
	}

	/**
	 * Redraws everything from the entity. For example, dayIndex 3 with item title "Walk" gives
	 * "Step3 Walk". When notification is on, the HH:mm reminder time and watch icon replace the
	 * best-time line; otherwise the reverse.
	 */
	private void configUI() {
		if (stepInstanceEntity != null) {
			tvItemTitle.setText("Step" + stepInstanceEntity.getDayIndex() + " " + stepInstanceEntity.getItemTitle());
			text_choiseplan_content.setText(stepInstanceEntity.getText());
			tvBestTime
					.setText("最佳执行时间 " + stepInstanceEntity.getTime1() + "~" + stepInstanceEntity.getTime2());

			// getNotification returns a Boolean, so null is treated as off.
			if (stepInstanceEntity.getNotification() != null && stepInstanceEntity.getNotification()) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				tvNotificationTime.setText(sdf.format(stepInstanceEntity.getNotificationDate()));
				switchNotification.setCheck(true);
				tvBestTime.setVisibility(View.GONE);
				tvNotificationTime.setVisibility(View.VISIBLE);
				ivIconWatch.setVisibility(View.VISIBLE);
			} else {
				tvNotificationTime.setText("");
				switchNotification.setCheck(false);
				tvBestTime.setVisibility(View.VISIBLE);
				tvNotificationTime.setVisibility(View.GONE);
				ivIconWatch.setVisibility(View.GONE);
			}
		}
	}

	private View.OnClickListener btnCommentsCountOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			Intent intent = new Intent(StepInstanceDetailActivity.this, HealthPlanStepCommentsListActivity.class);

			// Hands over the same plan id and step instance id that loadComments uses, so the list
			// screen loads the same comments.
			intent.putExtra("healthPlanId", stepInstanceEntity.getHealthPlanEntity().getHealthPlanId());
			intent.putExtra("healthPlanStepId", stepInstanceEntity.getStepInstanceId());
			StepInstanceDetailActivity.this.startActivity(intent);

		}
	};

	TimePickerDialog dialog;

	TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Keeps the date, seconds and milliseconds of the subscribe date and replaces only the
			// hour and minute. For example, a subscribe time of 08:30:15 with 21:05 picked gives
			// 21:05:15 on the same day.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(stepInstanceEntity.getSubscribeDate());
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			openNotification(calendar.getTime());
		}
	};

	SlipButton.OnChangedListener switchNotificationOnChangedListener = new SlipButton.OnChangedListener() {

		@Override
		public void OnChanged(boolean checkState) {

			if (checkState) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(stepInstanceEntity.getSubscribeDate());
				// The picker opens at the subscribe date's hour and minute, and false selects
				// 12-hour display.
				dialog = new TimePickerDialog(StepInstanceDetailActivity.this, timeListener,
						calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						// reset the switch without triggering this listener again
						switchNotification.SetOnChangedListener(null);
						switchNotification.setCheck(false);
						switchNotification.SetOnChangedListener(switchNotificationOnChangedListener);
					}
				});
				dialog.show();
			} else {
				// Turning the switch off clears the reminder right away, with no dialog.
				closeNotification();
			}
		}
	};

	private void openNotification(Date date) {
		// The entity is changed first, then saved, then used to schedule the task, so the
		// scheduler sees the new date; configUI then reads the same entity back.
		stepInstanceEntity.setNotification(true);
		stepInstanceEntity.setNotificationDate(date);
		DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao().update(stepInstanceEntity);
		BizLayer.getInstance().getHealthPlanModule().addNotificationTask(stepInstanceEntity);
		configUI();
	}

	private void closeNotification() {
		stepInstanceEntity.setNotification(false);
		// Clearing the date together with the flag keeps configUI on its off branch, which never
		// formats the date.
		stepInstanceEntity.setNotificationDate(null);
		DBLayer.getInstance().getDaoSession().getStepInstanceEntityDao().update(stepInstanceEntity);
		BizLayer.getInstance().getHealthPlanModule().cancelNotificationTask(stepInstanceEntity);
		configUI();
	}

	private AudioManager audioManager;

	private MediaPlayer mediaPlayer;
	LrcInfo lrcInfo;
	ParserLrc parserLrc;

	Handler handler = new Handler();

	TelephonyManager tm;
	boolean ttk;

	class ButtonListener implements View.OnClickListener {

		public void onClick(View v) {

			// Toggles playback: a playing file pauses and the button shows the play image;
			// otherwise the file is played from the start.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				((ImageButton) v)
						.setImageDrawable(getResources().getDrawable(R.drawable.button_bofang));
			} else {
				try {
					// MediaPlayer accepts setDataSource only in the idle state, so reset is needed
					// before reloading the file after an earlier play or pause.
					mediaPlayer.reset();
					mediaPlayer.setDataSource("/sdcard/mmmm.amr");
					mediaPlayer.prepare();
					mediaPlayer.start();
					StrartbarUpdate();
					mediaPlayer.getDuration();
					((ImageButton) v)
							.setImageDrawable(getResources().getDrawable(R.drawable.button_tingzhi));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public void StrartbarUpdate() {
		handler.post(r);
	}

	// refreshes the seek bar with the playback position every 100 ms
	Runnable r = new Runnable() {
		public void run() {
			// Reads the duration on each tick and uses it as the bar's maximum, so progress is
			// measured in milliseconds of playback.
			int CurrentPosition = mediaPlayer.getCurrentPosition();
			int mMax = mediaPlayer.getDuration();
			ProceseekBar2.setMax(mMax);
			ProceseekBar2.setProgress(CurrentPosition);
			// Posts itself again, so a single StrartbarUpdate call starts a refresh that repeats
			// about every 100 ms.
			handler.postDelayed(r, 100);
		}

	};

	class ProcessBarListener implements SeekBar.OnSeekBarChangeListener {

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only drags made by the user seek the player; the programmatic setProgress calls from
			// r pass false and so never seek.
			if (fromUser) {
				mediaPlayer.seekTo(progress);
			}

		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onStopTrackingTouch(SeekBar seekBar) {

		}
	}

}
