/*
 * Renders a conversation history as a list in which each item is drawn on either the answering
 * side or the asking side, as text or as an image. setData supplies the items and getCount reports
 * their number, which is 0 until data is set. getView inflates a row that holds both sides, hides
 * one according to the item's usertype, and fills the visible side according to its type. Avatars
 * and pictures are loaded from URLs through the shared ImageLoader singleton.
 */
package com.welvano.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.CircularImage;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.ChatHistoryBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class ChatHistoryAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Unset until setData is called; getCount treats null as an empty list, so the list asks
	 * getView for no rows before then.
	 */
	ArrayList<ChatHistoryBean.ChatHistoryItem> mData;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ChatHistoryAdapter(Context context){
		mContext = context;
	}
	
	/**
	 * Only swaps the reference; notifyDataSetChanged must be called afterwards for an attached
	 * list to redraw.
	 */
	public void setData(ArrayList<ChatHistoryBean.ChatHistoryItem> data){
		mData = data;
	}
	
	@Override
	public int getCount() {
		if(mData != null){
			return mData.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatHistoryBean.ChatHistoryItem chatHistoryItem = mData.get(position);
		// A fresh row is inflated on every call instead of reusing convertView, so no visibility
		// set for another item can carry over into this one.
		ViewHolder viewHolder = new ViewHolder();
		View showView = View.inflate(mContext, R.layout.listview_historyitem, null);
		viewHolder.rl_answer = (RelativeLayout)showView.findViewById(R.id.rl_answer);
		viewHolder.cover_user_answerself = (CircularImage)showView.findViewById(R.id.cover_user_answerself);
		viewHolder.tv_answer_text = (TextView)showView.findViewById(R.id.tv_answer_text);
		viewHolder.iv_answer_image = (ImageView)showView.findViewById(R.id.iv_answer_image);
		viewHolder.rl_asker = (RelativeLayout)showView.findViewById(R.id.rl_asker);
		viewHolder.cover_user_myself = (CircularImage)showView.findViewById(R.id.cover_user_myself);
		viewHolder.tv_asker_text = (TextView)showView.findViewById(R.id.tv_asker_text);
		viewHolder.iv_asker_image = (ImageView)showView.findViewById(R.id.iv_asker_image);
		showView.setTag(viewHolder);
		// usertype 3 shows the answer side with the avatar loaded from imageurl, and usertype 1
		// shows the asker side with a fixed local icon. Any other usertype changes no visibility,
		// so the row stays as the layout declares it.
		if(chatHistoryItem.usertype == 3){
			viewHolder.rl_asker.setVisibility(View.GONE);
			viewHolder.rl_answer.setVisibility(View.VISIBLE);
			imageLoader.displayImage(chatHistoryItem.imageurl, viewHolder.cover_user_answerself, DisplayOptions.getOption());
			// On either side, type 1 shows content.text and hides the picture, and type 2 hides
			// the text and loads content.src into the picture. Any other type leaves both views as
			// inflated.
			if(chatHistoryItem.type == 1){
				viewHolder.tv_answer_text.setVisibility(View.VISIBLE);
				viewHolder.iv_answer_image.setVisibility(View.GONE);
				viewHolder.tv_answer_text.setText(chatHistoryItem.content.text);
			}else if(chatHistoryItem.type == 2){
				viewHolder.tv_answer_text.setVisibility(View.GONE);
				viewHolder.iv_answer_image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(chatHistoryItem.content.src, viewHolder.iv_answer_image, DisplayOptions.getOption());
			}
		}else if(chatHistoryItem.usertype == 1){
			viewHolder.rl_asker.setVisibility(View.VISIBLE);
			viewHolder.rl_answer.setVisibility(View.GONE);
			viewHolder.cover_user_myself.setImageResource(R.drawable.patient_default_icon);
			if(chatHistoryItem.type == 1){
				viewHolder.tv_asker_text.setVisibility(View.VISIBLE);
				viewHolder.iv_asker_image.setVisibility(View.GONE);
				viewHolder.tv_asker_text.setText(chatHistoryItem.content.text);
			}else if(chatHistoryItem.type == 2){
				viewHolder.tv_asker_text.setVisibility(View.GONE);
				viewHolder.iv_asker_image.setVisibility(View.VISIBLE);
				imageLoader.displayImage(chatHistoryItem.content.src, viewHolder.iv_asker_image, DisplayOptions.getOption());
			}
		}
		return showView;
	}
	
	/**
	 * Holds the views looked up in getView and is stored as the row's tag.
	 */
	private class ViewHolder{
		public RelativeLayout rl_answer;
		public LinearLayout ll_answer;
		public CircularImage cover_user_answerself;
		public TextView tv_answer_text;
		public ImageView iv_answer_image;
		public RelativeLayout rl_asker;
		public LinearLayout ll_asker;
		public CircularImage cover_user_myself;
		public TextView tv_asker_text;
		public ImageView iv_asker_image;
	}
}
