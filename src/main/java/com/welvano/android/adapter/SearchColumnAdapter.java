/*
 * Binds searched column entries to rows that show the column name, the title of its article, a
 * coloured tag taken from the article's articletype and type, and a follow button. Tapping the
 * button either opens a confirmation dialog whose positive button calls cancelColumnAttention, or
 * calls addColumnAttention directly. Both calls go through the AttentionListener passed to
 * setListener, which must be set before any tap. Data is replaced through setData, and rows are
 * recycled through the ViewHolder kept in each view's tag.
 */
package com.welvano.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.bean.SearchColumnItem;
import com.welvano.android.view.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchColumnAdapter extends BaseAdapter {

	List<SearchColumnItem> columnItemList = new ArrayList<SearchColumnItem>();
	Context context;
	/**
	 * Null until setListener is called; both click paths dereference it without a check.
	 */
	AttentionListener listener;

	public SearchColumnAdapter(Context context,
			List<SearchColumnItem> columnItemList) {
		this.context = context;
		this.columnItemList = columnItemList;
	}

	public void setData(List<SearchColumnItem> columnItemList) {
		this.columnItemList = columnItemList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return columnItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return columnItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setListener(AttentionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.first_disease_column_item, null);
			holder.tv_column_name = (TextView) convertView
					.findViewById(R.id.tv_column_name);
			holder.tv_column_title = (TextView) convertView
					.findViewById(R.id.tv_column_title);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.bt_first_attention = (Button) convertView
					.findViewById(R.id.bt_first_attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Final so that the click listener created below captures this row's item. Because a new
		// listener is set on every bind, a recycled button never acts on an earlier item.
		final SearchColumnItem item = columnItemList.get(position);
		holder.tv_column_name.setText(item.name);
		if (item.article != null) {
			holder.tv_column_title.setText(item.article.title);
			// articletype: 2为漫画 ；9为视频;
			if (item.article.articletype == 2) {
				holder.tv_tag.setVisibility(View.VISIBLE);
				holder.tv_tag.setText("[漫画]");
				holder.tv_tag.setTextColor(context.getResources().getColor(R.color.text_blue));
			} else if (item.article.articletype == 9) {
				holder.tv_tag.setVisibility(View.VISIBLE);
				holder.tv_tag.setText("[视频]");
				holder.tv_tag.setTextColor(context.getResources().getColor(R.color.health_greean));
			} else {
				// type: 为1 是单文章 || 专题；不是1 就是专题
				if (item.article.type == 1) {

					holder.tv_tag.setVisibility(View.GONE);
				} else {
					holder.tv_tag.setVisibility(View.VISIBLE);
					holder.tv_tag.setText("[专题]");
					holder.tv_tag.setTextColor(context.getResources().getColor(R.color.text_yellow));
				}
			}
		} else {
			// Without an article, the title falls back to the tell_editor string and the tag is
			// hidden, so a recycled row shows no stale tag.
			holder.tv_column_title.setText(context.getResources().getString(
					R.string.tell_editor));
			holder.tv_tag.setVisibility(View.GONE);
		}

		// Only isfollow 0 gets the add background; any other value shows the already-followed
		// background.
		if (item.isfollow == 0) {
			holder.bt_first_attention
					.setBackgroundResource(R.drawable.chat_attention_add_btn);
		} else {
			holder.bt_first_attention
					.setBackgroundResource(R.drawable.chat_attention_already_btn);
		}

		holder.bt_first_attention.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {

				// Only isfollow 1 asks for confirmation. Every other value, including 0, goes
				// straight to addColumnAttention with the item's id.
				if (item.isfollow == 1) {
					showDialogColumn(item.id);

				} else {
					listener.addColumnAttention(item.id);
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		TextView tv_column_name;
		TextView tv_column_title;
		TextView tv_tag;
		Button bt_first_attention;
	}

	/**
	 * Receives item.id despite the parameter name. The builder is given setCancelable(false), only
	 * the positive button reports the id to cancelColumnAttention, and the negative handler runs
	 * nothing.
	 */
	public void showDialogColumn(final int doctorId) {

		new AlertDialog(context).builder().setMsg("\n确认取消关注?\n")
				.setCancelable(false)
				.setPositiveButton("确定", new View.OnClickListener() {
					
					public void onClick(View v) {
						listener.cancelColumnAttention(doctorId);
					}
				}).setNegativeButton("取消", new View.OnClickListener() {
					
					public void onClick(View v) {

					}
				}).show();
	}

	public interface AttentionListener {
		void addColumnAttention(int doctorid);

		void cancelColumnAttention(int doctorid);
	}
}
