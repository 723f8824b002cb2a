/*
 * Holds references to the subviews of one item_message chat row, so a list adapter finds them once
 * per inflated view and reuses them through the view's tag. The row carries two parallel groups, a
 * send side and a receive side. Each side has a container, time text, text message, image
 * container and image, plus a record container with its span text and play image. Which side is
 * shown is left to the code that fills the holder.
 */
package com.welvano.adapter.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;

public class ChatDetailViewHolder
{
	/**
	 * Fields for the send side; each is filled from item_message by initConverView and stays null
	 * until then.
	 */
	public TextView tvSendTime;
	public TextView tvSendTextMsg;
	public RelativeLayout rlSendImgContainer;
	public ImageView imgvSendImgMsg;
	public RelativeLayout rlSendRecordContainer;
	public TextView tvSendRecordSpan;
	public ImageView vpSendRecordPlay;
	public RelativeLayout rlSendMesageContainer;
	/**
	 * Outer container of the receive side, paired with rlSendMesageContainer for the send side.
	 */
	public RelativeLayout rlReceiveMesageContainer;
	public TextView tvReceiveTime;
	public TextView tvReceiveTextMsg;
	public RelativeLayout rlReceiveImgContainer;
	public ImageView imgvReceiveImgMsg;
	public RelativeLayout rlReceiveRecordContainer;
	public TextView tvReceiveRecordSpan;
	public ImageView vpReceiveRecordPlay;
	
	/**
	 * The two avatar images and the sender name are looked up the same way but sit outside the
	 * send and receive groups above.
	 */
	public ImageView receive_avatar;
	public ImageView incomming_avatar;
	
	public TextView receive_sender;

	/**
	 * Always inflates a fresh item_message view, whatever convertView is passed in. The lookups
	 * below all run against that new view, which is returned with its holder as the tag, so the
	 * caller's getView can return it and read the holder back with getTag.
	 */
	public static View initConverView(Activity activity, View convertView)
	{
		convertView = activity.getLayoutInflater().inflate(R.layout.item_message, null);
		ChatDetailViewHolder viewHolder = new ChatDetailViewHolder();

		// Every lookup runs against the freshly inflated view, so an id missing from item_message
		// leaves its field null instead of failing here.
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
		return convertView;
	}
}
