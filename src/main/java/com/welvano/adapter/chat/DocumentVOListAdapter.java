/*
 * Shows document summaries as list rows with an HTML-rendered title and summary, a team name and a
 * count of how many people found the document useful. getView reads each DocumentVO straight from
 * list by position and reuses row views through a tag holder.
 */
package com.welvano.adapter.chat;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.biz.chat.vo.DocumentVO;

import java.util.List;

public class DocumentVOListAdapter extends BaseAdapter {

	private Context context;
	private List<DocumentVO> list;

	public DocumentVOListAdapter(Context context, List<DocumentVO> list) {
		this.list = list;
		this.context = context;
	}

	public DocumentVOListAdapter(Context context, List<DocumentVO> list, boolean isShowText) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicalcaseItemView itemView = null;
		// A new row gets its child views looked up once and kept in the tag; recycled rows reuse
		// that holder.
		if (convertView == null) {
			itemView = new MedicalcaseItemView();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_document_vo, null);
			itemView.tvDocumentTitle = (TextView) convertView.findViewById(R.id.tvDocumentTitle);
			itemView.tvDocumentText = (TextView) convertView.findViewById(R.id.tvDocumentText);
			itemView.ibTeamLogo = (ImageView) convertView.findViewById(R.id.ibTeamLogo);
			itemView.tvTeamName = (TextView) convertView.findViewById(R.id.tvTeamName);
			itemView.tvUsefulCount = (TextView) convertView.findViewById(R.id.tvUsefulCount);

			convertView.setTag(itemView);
		} else {
			itemView = (MedicalcaseItemView) convertView.getTag();
		}

		String title = list.get(position).getTitle();
		// A null title or summary becomes an empty string before it reaches Html.fromHtml.
		if (title == null) {
			title = "";
		}
		String summary = list.get(position).getSummary();
		if (summary == null) {
			summary = "";
		}
		// Html.fromHtml renders markup in the title and summary, such as bold text, instead of
		// showing the raw tags.
		itemView.tvDocumentTitle.setText(Html.fromHtml(title));
		itemView.tvDocumentText.setText(Html.fromHtml(summary));
		itemView.tvTeamName.setText(list.get(position).getName());
		// A count of, say, 3 is shown followed by the Chinese suffix. Zero or negative counts
		// clear the text, so a recycled row does not keep an old count.
		if (list.get(position).getUcount() > 0) {
			itemView.tvUsefulCount.setText(new StringBuilder(String.valueOf(list.get(position).getUcount())).append("人受用").toString());
		} else {
			itemView.tvUsefulCount.setText("");
		}

		return convertView;
	}

	private class MedicalcaseItemView {
		TextView tvDocumentTitle; // 标题
		TextView tvDocumentText; // 摘要
		ImageView ibTeamLogo; // 图片
		TextView tvTeamName;
		TextView tvUsefulCount; // 已有多少人受用
	}

}
