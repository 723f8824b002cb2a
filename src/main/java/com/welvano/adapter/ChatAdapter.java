/*
 * Builds one consultation message per row from ChatBean.Data. A usertype of 3 gets the left-hand
 * doctor bubble and anything else gets the right-hand user bubble, which is then filled with
 * either an image or text. Both bubbles live in the same inflated layout, and the unused one is
 * hidden. getCount returns 0 until setData supplies data whose list is non-null.
 */
package com.welvano.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.CircularImage;
import com.welvano.android.utils.DisplayOptions;
import com.welvano.data.ChatBean;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 问诊对话：医生的消息在左（usertype 3，医生头像），用户的在右（usertype 1）；
 * inputtype 1 为文字，2 为图片。和 ChatHistoryAdapter 同一行布局。
 */
@SuppressLint("ViewHolder")
public class ChatAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Holds the whole response; each row reads the DetailData in the data field of one entry of
	 * its list.
	 */
	private ChatBean.Data mData;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ChatAdapter(Context context, int askId) {
		mContext = context;
	}

	public void setData(ChatBean.Data data) {
		mData = data;
	}

	@Override
	public int getCount() {
		if (mData != null && mData.list != null) {
			return mData.list.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return mData.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatBean.DetailData detail = mData.list.get(position).data;
		// A fresh row is inflated on every call and convertView is not reused, so no earlier state
		// carries over, but each bind costs a full inflation.
		View showView = View.inflate(mContext, R.layout.listview_historyitem, null);
		RelativeLayout rl_answer = (RelativeLayout) showView.findViewById(R.id.rl_answer);
		CircularImage cover_user_answerself = (CircularImage) showView.findViewById(R.id.cover_user_answerself);
		TextView tv_answer_text = (TextView) showView.findViewById(R.id.tv_answer_text);
		ImageView iv_answer_image = (ImageView) showView.findViewById(R.id.iv_answer_image);
		RelativeLayout rl_asker = (RelativeLayout) showView.findViewById(R.id.rl_asker);
		CircularImage cover_user_myself = (CircularImage) showView.findViewById(R.id.cover_user_myself);
		TextView tv_asker_text = (TextView) showView.findViewById(R.id.tv_asker_text);
		ImageView iv_asker_image = (ImageView) showView.findViewById(R.id.iv_asker_image);
		// A message without detail yields an empty row with both bubbles hidden.
		if (detail == null) {
			rl_answer.setVisibility(View.GONE);
			rl_asker.setVisibility(View.GONE);
			return showView;
		}
		TextView text;
		ImageView image;
		// Any usertype other than 3, not only 1, is shown on the user side.
		if (detail.usertype == 3) {
			// 医生
			rl_asker.setVisibility(View.GONE);
			rl_answer.setVisibility(View.VISIBLE);
			imageLoader.displayImage(detail.avatar, cover_user_answerself, DisplayOptions.getOption());
			text = tv_answer_text;
			image = iv_answer_image;
		} else {
			// 用户
			rl_answer.setVisibility(View.GONE);
			rl_asker.setVisibility(View.VISIBLE);
			// The user side always shows the bundled patient icon; only the doctor avatar is
			// loaded from a URL.
			cover_user_myself.setImageResource(R.drawable.patient_default_icon);
			text = tv_asker_text;
			image = iv_asker_image;
		}
		// Image mode needs both inputtype 2 and a non-null inputcontent; inputtype 2 with null
		// inputcontent falls to the text branch and shows content.
		if (detail.inputtype == 2 && detail.inputcontent != null) {
			text.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			imageLoader.displayImage(detail.inputcontent.src, image, DisplayOptions.getOption());
		} else {
			text.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			// The text prefers inputcontent.text and falls back to the plain content field when
			// inputcontent is absent.
			text.setText(detail.inputcontent != null ? detail.inputcontent.text : detail.content);
		}
		return showView;
	}
}
