/*
 * Binds a list of chat messages to list rows, each inflated from one layout that holds both an
 * outgoing and an incoming bubble, with one of them hidden per message. getView hands off to
 * configureChatMessageView, which reuses a view holder, updates lastMessageTime from the
 * neighbouring item, and routes by the sender's user type to configOutgoingRow or
 * configIncomingRow. Both row builders show text, image or voice content by message type, and call
 * configureShowTime to decide whether the timestamp is shown. Voice rows at every position share
 * one MediaPlayer field, so a tap either starts a clip or stops whatever is playing. Subclasses
 * supply gotoDoctorDetail for avatar taps.
 */
package com.welvano.adapter.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.activity.chat.DoctorDetailActivity;
import com.welvano.android.dao.chat.MedicalcaseEntity;
import com.welvano.android.dao.chat.MessageEntity;
import com.welvano.android.dao.chat.ReportEntity;
import com.welvano.android.activity.ImagePagerActivity;
import com.welvano.android.utils.chat.BangkokResourceUtils;
import com.welvano.android.utils.DateUtil;
import com.welvano.android.utils.chat.ImageDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract only because of gotoDoctorDetail. Callers subclass it to decide what an incoming avatar
 * tap does before DoctorDetailActivity opens.
 */
public abstract class ChatMessageAdapter extends BaseAdapter {
	private static final String tag = "ChatMessageAdapter";
	private Activity context;
	private List<MessageEntity> list;
	ImageLoader imageLoader;
	ImageDownloader imageDownloader;
	/**
	 * Every incoming row uses this avatar URL and this name rather than anything on the message,
	 * so set both before the list first draws.
	 */
	private String incommingUserAvater;
	private String incommingUserName;

	/**
	 * Leaves context and list null, so setContext and setList must run before the adapter is
	 * attached; getCount and getView read both.
	 */
	public ChatMessageAdapter() {
		super();
	}

	public ChatMessageAdapter(Activity context, List<MessageEntity> list) {
		super();
		this.context = context;
		this.list = list;
		// Universal Image Loader singleton; it must have been initialised with a configuration
		// before displayImage is called.
		imageLoader = ImageLoader.getInstance();
		imageDownloader = new ImageDownloader(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an id does not stay with a message when the list is reordered
		// or items are inserted.
		return position;
	}

	/**
	 * The send date that the row being bound is compared against. It is set from the previous item
	 * as rows bind, so its value depends on the order in which rows are drawn while scrolling.
	 */
	private Date lastMessageTime;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		return configureChatMessageView(position, convertView, parent);
	}

	/**
	 * Lets row 0 seed lastMessageTime only on its first bind; later rebinds of row 0 leave the
	 * field alone.
	 */
	private int updateCount = 0;

	public View configureChatMessageView(final int position,
			View convertView, ViewGroup parent) {
		final ChatDetailViewHolder viewHolder;
		// A new row gets its child views looked up once and stored in the tag. Recycled rows take
		// them back from the tag instead of searching again.
		if (convertView == null) {
			convertView = context.getLayoutInflater().inflate(R.layout.item_message, null);
			viewHolder = new ChatDetailViewHolder();
			viewHolder.rlSendMesageContainer = (RelativeLayout) convertView.findViewById(R.id.send_message_cantainer);
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.send_time);
			viewHolder.tvSendTextMsg = (TextView) convertView.findViewById(R.id.send_text_msg);
			viewHolder.rlSendImgContainer = (RelativeLayout) convertView.findViewById(R.id.send_image_container);
			viewHolder.imgvSendImgMsg = (ImageView) convertView.findViewById(R.id.send_img_msg);
			viewHolder.rlSendRecordContainer = (RelativeLayout) convertView.findViewById(R.id.send_record_container);
			viewHolder.tvSendRecordSpan = (TextView) convertView.findViewById(R.id.send_record_span);
			viewHolder.vpSendRecordPlay = (ImageView) convertView.findViewById(R.id.send_voice_recorder);
			viewHolder.rlReceiveMesageContainer = (RelativeLayout) convertView.findViewById(R.id.receive_message_cantainer);
			viewHolder.tvReceiveTime = (TextView) convertView.findViewById(R.id.receive_time);
			viewHolder.tvReceiveTextMsg = (TextView) convertView.findViewById(R.id.receive_text_msg);
			viewHolder.rlReceiveImgContainer = (RelativeLayout) convertView.findViewById(R.id.receive_image_container);
			viewHolder.imgvReceiveImgMsg = (ImageView) convertView.findViewById(R.id.receive_img_msg);
			viewHolder.rlReceiveRecordContainer = (RelativeLayout) convertView.findViewById(R.id.receive_record_container);
			viewHolder.tvReceiveRecordSpan = (TextView) convertView.findViewById(R.id.receive_record_span);
			viewHolder.vpReceiveRecordPlay = (ImageView) convertView.findViewById(R.id.receive_voice_recorder);
			viewHolder.receive_avatar = (ImageView) convertView.findViewById(R.id.receive_avatar);
			viewHolder.incomming_avatar = (ImageView) convertView.findViewById(R.id.incomming_avatar);
			viewHolder.receive_sender = (TextView) convertView.findViewById(R.id.receive_sender);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChatDetailViewHolder) convertView.getTag();
		}

		// A null entry returns the recycled view unchanged, still showing whatever message it last
		// held.
		final MessageEntity chatDetail = (MessageEntity) getItem(position);
		if (chatDetail != null) {
			// For example, on the first draw row 0 stores its own send date. Scrolling back to row
			// 0 later skips this branch because updateCount is already 1.
			if (position == 0 && updateCount == 0) {
				lastMessageTime = chatDetail.getSendDate();
				updateCount++;
			} else if (position > 0) {
				// Compares exact runtime classes, so a subclass of these entity types matches none
				// of the branches, and lastMessageTime keeps its earlier value.
				if (getItem(position - 1).getClass().equals(MessageEntity.class)) {
					MessageEntity autoRespMsg = (MessageEntity) getItem(position - 1);
					lastMessageTime = autoRespMsg.getSendDate();
				} else if (getItem(position - 1).getClass().equals(ReportEntity.class) && position - 2 > 0 && getItem(position - 2).getClass().equals(MessageEntity.class)) {
					MessageEntity autoRespMsg = (MessageEntity) getItem(position - 2);
					lastMessageTime = autoRespMsg.getSendDate();
				} else if (getItem(position - 1).getClass().equals(MedicalcaseEntity.class)) {
					MedicalcaseEntity me = (MedicalcaseEntity) getItem(position - 1);
					lastMessageTime = me.getSendDate();
				}
			}

			// User type 1 is drawn as the local user's own outgoing message; every other value is
			// drawn as incoming.
			if (chatDetail.getSender().getUserType() == 1) {
				configOutgoingRow(position, viewHolder, chatDetail);
			} else {
				configIncomingRow(position, viewHolder, chatDetail);
			}
		}

		return convertView;
	}

	private void configIncomingRow(final int position, final ChatDetailViewHolder viewHolder, final MessageEntity chatDetail) {
		// Both bubbles live in the same recycled layout, so each bind must hide the side used by
		// the message this view showed before.
		viewHolder.rlReceiveMesageContainer.setVisibility(View.VISIBLE);
		viewHolder.rlSendMesageContainer.setVisibility(View.GONE);

		viewHolder.tvReceiveTime.setText(DateUtil.toDataString(chatDetail.getSendDate()));
		configureShowTime(position, viewHolder, chatDetail);
		imageLoader.displayImage(incommingUserAvater, viewHolder.receive_avatar);
		// The listener is replaced on every bind so that the closure captures this row's position
		// and not that of a recycled row.
		viewHolder.receive_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDoctorDetail(position);
				Intent intent = new Intent(getContext(), DoctorDetailActivity.class);
				getContext().startActivity(intent);
			}
		});
		viewHolder.receive_sender.setText(incommingUserName);
		// Type 1 is text, 2 is image and 3 is voice. Any other type leaves the three content views
		// as the recycled row last had them.
		if (chatDetail.getType() == 1) {
			viewHolder.tvReceiveTextMsg.setVisibility(View.VISIBLE);
			viewHolder.rlReceiveImgContainer.setVisibility(View.GONE);
			viewHolder.rlReceiveRecordContainer.setVisibility(View.GONE);
			// A null content is shown as an empty string so that text from a recycled row does not
			// remain.
			viewHolder.tvReceiveTextMsg.setText(chatDetail.getContent() == null ? "" : chatDetail.getContent());
		} else if (chatDetail.getType() == 2) {
			viewHolder.tvReceiveTextMsg.setVisibility(View.GONE);
			viewHolder.rlReceiveImgContainer.setVisibility(View.VISIBLE);
			viewHolder.rlReceiveRecordContainer.setVisibility(View.GONE);
			String url = BangkokResourceUtils.imageWithPathForPreview(chatDetail.getImageFileServerUrl());
			Log.d(tag, "imageurl = " + url);
			// The inline thumbnail uses the preview path, while the pager receives the full-size
			// URL.
			ImageLoader.getInstance().displayImage(url, viewHolder.imgvReceiveImgMsg);

			viewHolder.imgvReceiveImgMsg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String[] imageUrls = new String[1];
					// The pager always receives a one-element array with index 0. The STATE_TYPE
					// extra is the same 7 that the outgoing rows send.
					imageUrls[0] = BangkokResourceUtils.imageUrlWithPath(chatDetail.getImageFileServerUrl());
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_index", 0);
					intent.putExtra("image_urls", imageUrls);
					intent.putExtra("STATE_TYPE", 7);
					context.startActivity(intent);
				}
			});
		} else if (chatDetail.getType() == 3) {
			viewHolder.tvReceiveTextMsg.setVisibility(View.GONE);
			viewHolder.rlReceiveImgContainer.setVisibility(View.GONE);
			viewHolder.rlReceiveRecordContainer.setVisibility(View.VISIBLE);
			if (chatDetail.getVoiceSeconds() != null) {
				// For example, 12 seconds shows as 12" followed by a space. A null duration leaves
				// the span text from the previous bind.
				viewHolder.tvReceiveRecordSpan.setText(new StringBuilder(Integer.toString(chatDetail.getVoiceSeconds())).append("\" ").toString());
			}
			// Clearing the foreground image lets the background animation show. Setting the
			// background on every bind gives each bind a fresh AnimationDrawable, which the click
			// listener then captures.
			viewHolder.vpReceiveRecordPlay.setImageDrawable(null);
			viewHolder.vpReceiveRecordPlay.setBackgroundResource(R.anim.record_play_left);
			final AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.vpReceiveRecordPlay.getBackground();
			viewHolder.rlReceiveRecordContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reset so that a release timer started by this tap is not blocked by an
					// earlier stop.
					isPause = false;
					// One player is shared by every row. If any clip is playing, this tap only
					// releases it and does not start this row's clip; a second tap is needed for
					// that.
					if (mPlayer == null) {
						mPlayer = new MediaPlayer();
						try {
							// Incoming clips use the server URL when it is present and non-empty,
							// and fall back to the local recording path.
							if (chatDetail.getRecordFileServerUrl() != null && !"".equals(chatDetail.getRecordFileServerUrl())) {
								mPlayer.setDataSource(chatDetail.getRecordFileServerUrl());
							} else {
								mPlayer.setDataSource(chatDetail.getRecordFileUrl());
							}
							// prepareAsync() readies the source off the UI thread; playback and
							// the release timer start once it is prepared. On failure the
							// exception is only logged, while mPlayer stays non-null and the
							// next tap releases it.
							mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(final MediaPlayer mp) {
									mp.start();
									animationDrawable.start();
									releaseWhenFinished(mp, chatDetail.getVoiceSeconds(), animationDrawable);
								}
							});
							mPlayer.prepareAsync();
						} catch (Exception e) {
							Log.e("LOG_TAG", "e=" + e.getMessage());
							Log.e("LOG_TAG", "prepare() fail");
						}
					} else {
						mPlayer.release();
						mPlayer = null;
						animationDrawable.stop();
						isPause = true;
					}
				}
			});
		}
	}

	/**
	 * Shared by every voice row of both directions; null means nothing is playing.
	 */
	private MediaPlayer mPlayer;
	/**
	 * Set when the user stops a clip by tapping and cleared on each new tap. The release timer
	 * reads it to avoid releasing a second time.
	 */
	private boolean isPause = false;

	/**
	 * Releases the player once a recording of voiceSeconds should have finished. Runs on the
	 * timer thread, not the UI thread. isPause skips the release when the user already stopped
	 * playback by tapping; the player check skips it when a later clip has started.
	 */
	private void releaseWhenFinished(final MediaPlayer player, Integer voiceSeconds,
			final AnimationDrawable animationDrawable) {
		// Without a duration no timer is set, and the player stays held until the next tap
		// releases it.
		if (voiceSeconds == null) {
			return;
		}
		// Each call starts its own Timer. A 5-second clip is released after 5 * 1000 + 200 = 5200
		// ms, which leaves a small margin past the recorded length.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				// Identity comparison ensures that only the player this timer was scheduled for is
				// released, never one started later by another tap.
				if (mPlayer != null && mPlayer == player && !isPause) {
					mPlayer.release();
					mPlayer = null;
					animationDrawable.stop();
				}
			}
		}, voiceSeconds * 1000 + 200);
	}

	private void configOutgoingRow(final int position,
			final ChatDetailViewHolder viewHolder,
			final MessageEntity chatDetail) {
		viewHolder.rlSendMesageContainer.setVisibility(View.VISIBLE);
		viewHolder.rlReceiveMesageContainer.setVisibility(View.GONE);

		// configureShowTime only toggles tvReceiveTime, so the send time is made visible here on
		// every outgoing row whatever shouldShowTime returns.
		viewHolder.tvSendTime.setText(DateUtil.toDataString(chatDetail.getSendDate()));
		configureShowTime(position, viewHolder, chatDetail);
		viewHolder.tvSendTime.setVisibility(View.VISIBLE);

		if (chatDetail.getType() == 1) {
			viewHolder.tvSendTextMsg.setVisibility(View.VISIBLE);
			viewHolder.rlSendImgContainer.setVisibility(View.GONE);
			viewHolder.rlSendRecordContainer.setVisibility(View.GONE);
			viewHolder.tvSendTextMsg.setText(chatDetail.getContent() == null ? "" : chatDetail.getContent());
		} else if (chatDetail.getType() == 2) {
			viewHolder.tvSendTextMsg.setVisibility(View.GONE);
			viewHolder.rlSendImgContainer.setVisibility(View.VISIBLE);
			viewHolder.rlSendRecordContainer.setVisibility(View.GONE);
			// A local file path is preferred and is given the "file:/" scheme prefix. Otherwise
			// the server preview is shown. With neither set, the ImageView keeps its previous
			// image.
			if (chatDetail.getImageFileUrl() != null) {
				Log.d(tag, "imageurl = file:/" + chatDetail.getImageFileUrl());
				ImageLoader.getInstance().displayImage("file:/" + chatDetail.getImageFileUrl(), viewHolder.imgvSendImgMsg);
			} else if (chatDetail.getImageFileServerUrl() != null) {
				String url = BangkokResourceUtils.imageWithPathForPreview(chatDetail.getImageFileServerUrl());
				Log.d(tag, "imageurl = " + url);
				ImageLoader.getInstance().displayImage(url, viewHolder.imgvSendImgMsg);
			}
			viewHolder.imgvSendImgMsg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pager shows the local file if there is one, otherwise the full-size
					// server image rather than the preview.
					String url = null;
					if (chatDetail.getImageFileUrl() != null) {
						url = "file:/" + chatDetail.getImageFileUrl();
					} else if (chatDetail.getImageFileServerUrl() != null) {
						url = BangkokResourceUtils.imageUrlWithPath(chatDetail.getImageFileServerUrl());
						Log.d(tag, "big imageurl = " + url);
					}
					String[] imageUrls = new String[1];
					imageUrls[0] = url;
					Intent intent = new Intent(context, ImagePagerActivity.class);
					intent.putExtra("image_index", 0);
					intent.putExtra("image_urls", imageUrls);
					intent.putExtra("STATE_TYPE", 7);
					context.startActivity(intent);
				}
			});
		} else if (chatDetail.getType() == 3) {
			viewHolder.tvSendTextMsg.setVisibility(View.GONE);
			viewHolder.rlSendImgContainer.setVisibility(View.GONE);
			viewHolder.rlSendRecordContainer.setVisibility(View.VISIBLE);
			// For example, 8 seconds shows as 8" followed by a space.
			viewHolder.tvSendRecordSpan.setText(chatDetail.getVoiceSeconds() + "\" ");

			viewHolder.vpSendRecordPlay.setImageDrawable(null);
			viewHolder.vpSendRecordPlay.setBackgroundResource(R.anim.record_play_right);
			final AnimationDrawable animationDrawable = (AnimationDrawable) viewHolder.vpSendRecordPlay.getBackground();
			viewHolder.rlSendRecordContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isPause = false;
					if (mPlayer == null) {
						mPlayer = new MediaPlayer();
						try {
							// Outgoing clips prefer the local recording and fall back to the
							// server URL, the opposite order to incoming rows.
							if (chatDetail.getRecordFileUrl() != null && !"".equals(chatDetail.getRecordFileUrl())) {
								mPlayer.setDataSource(chatDetail.getRecordFileUrl());
								Log.e("LOG_TAG", "getRecordFileUrl()=" + chatDetail.getRecordFileUrl());
							} else {
								mPlayer.setDataSource(chatDetail.getRecordFileServerUrl());
								Log.e("LOG_TAG", "getRecordFileServerUrl=" + chatDetail.getRecordFileServerUrl());
							}
							// prepare() blocks the calling UI thread until the source is ready.
							// start and the animation run only if it does not throw.
							mPlayer.prepare();
							mPlayer.start();
							animationDrawable.start();
						} catch (Exception e) {
							Log.e("LOG_TAG", "configOutgoingRow.e=" + e.getMessage());
							Log.e("LOG_TAG", "prepare() fail");
						}
					} else {
						mPlayer.release();
						mPlayer = null;
						animationDrawable.stop();
						isPause = true;
					}

					// Runs after both branches. After a stop tap mPlayer is null, and the timer's
					// checks then never release anything.
					releaseWhenFinished(mPlayer, chatDetail.getVoiceSeconds(), animationDrawable);
				}
			});
		}
	}

	/**
	 * Shows the time on every third row. For example, positions 0, 3 and 6 return true and 1, 2, 4
	 * and 5 return false.
	 */
	public boolean shouldShowTime(int position, MessageEntity chatDetail) {
		return position % 3 == 0 ? true : false;
	}

	/**
	 * Only tvReceiveTime is toggled here, for both outgoing and incoming rows.
	 */
	public void configureShowTime(final int position,
			final ChatDetailViewHolder viewHolder,
			final MessageEntity chatDetail) {
		if (shouldShowTime(position, chatDetail)) {
			viewHolder.tvReceiveTime.setText(DateUtil.toDataString(chatDetail.getSendDate()));
			viewHolder.tvReceiveTime.setVisibility(View.VISIBLE);
			// Moves lastMessageTime forward only. For example, a stored time of 10:00 becomes
			// 10:05 for a 10:05 message, but stays at 10:00 for a 9:55 message.
			if (lastMessageTime != null && lastMessageTime.getTime() - chatDetail.getSendDate().getTime() < 0) {
				lastMessageTime = chatDetail.getSendDate();
			}
		} else {
			viewHolder.tvReceiveTime.setVisibility(View.GONE);
		}
	}

	public Date getLastMessageTime() {
		return lastMessageTime;
	}

	public void setLastMessageTime(Date lastMessageTime) {
		this.lastMessageTime = lastMessageTime;
	}

	public Activity getContext() {
		return context;
	}

	public void setContext(Activity context) {
		this.context = context;
	}

	public List<MessageEntity> getList() {
		return list;
	}

	public void setList(List<MessageEntity> list) {
		this.list = list;
	}

	public String getIncommingUserAvater() {
		return incommingUserAvater;
	}

	public void setIncommingUserAvater(String incommingUserAvater) {
		this.incommingUserAvater = incommingUserAvater;
	}

	public String getIncommingUserName() {
		return incommingUserName;
	}

	public void setIncommingUserName(String incommingUserName) {
		this.incommingUserName = incommingUserName;
	}

	public abstract void gotoDoctorDetail(int position);

}
