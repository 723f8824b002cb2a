/*
 * Binds a list of solution records to list rows, each showing a question, a department name, an
 * answer, and counts of praise and thanks. setData replaces the backing list and addData appends
 * to it, and both redraw the list. getView reuses row views through a ViewHolder stored as the
 * view's tag. A position-keyed expand map keeps each answer collapsed or expanded even when rows
 * are recycled, and tapping the expand control flips that state.
 */
package com.welvano.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.data.SolutionData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SolutionAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Starts empty so getCount works before any data arrives; setData keeps the caller's list
	 * reference, so a later addData appends into that same list.
	 */
	private ArrayList<SolutionData.Data.Solution> mData=new ArrayList<SolutionData.Data.Solution>();
	/**
	 * Keyed by row position; a missing key reads as false, so every row starts collapsed.
	 */
	private SparseBooleanArray mExpanded=new SparseBooleanArray();
	private ImageLoader imageLoader=ImageLoader.getInstance();
	
	public SolutionAdapter(Context context){
		mContext=context;
		mInflater=LayoutInflater.from(mContext);
	}
	public void setData(ArrayList<SolutionData.Data.Solution> solutions){
		mData=solutions;
		notifyDataSetChanged();
	}
	public void addData(ArrayList<SolutionData.Data.Solution> solutions){
		mData.addAll(solutions);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row inflates the layout and looks up its children; a recycled row takes the
		// cached holder from its tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.solution_item, null);
			holder.tv_expand_more=(TextView)convertView.findViewById(R.id.tv_expand_more);
			holder.tv_dept =(TextView)convertView.findViewById(R.id.tv_dept);
			holder.tv_answer=(TextView)convertView.findViewById(R.id.tv_answer);
			holder.tv_question=(TextView)convertView.findViewById(R.id.tv_question);
			holder.tv_zan_num=(TextView)convertView.findViewById(R.id.tv_zan_num);
			holder.tv_thanks_num=(TextView)convertView.findViewById(R.id.tv_thanks_num);
			holder.ll_zan=(LinearLayout)convertView.findViewById(R.id.ll_zan);
			holder.ll_thanks=(LinearLayout)convertView.findViewById(R.id.ll_thanks);
			holder.tv_zan=(TextView)convertView.findViewById(R.id.tv_zan);
			holder.tv_thanks=(TextView)convertView.findViewById(R.id.tv_thanks);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		holder.tv_question.setText(mData.get(position).description);
		holder.tv_answer.setText(mData.get(position).addremark);
		// A zero praise count hides both the praise group and its label; the count text is still
		// set below, so a recycled row that later shows a nonzero count displays the right number.
		if((mData.get(position).praisedata.count)==0){
			holder.ll_zan.setVisibility(View.GONE);
			holder.tv_zan.setVisibility(View.GONE);
		}else{
			holder.ll_zan.setVisibility(View.VISIBLE);
			holder.tv_zan.setVisibility(View.VISIBLE);
		}
		holder.tv_zan_num.setText((mData.get(position).praisedata.count)+"个医生");
		holder.tv_dept.setText(mData.get(position).deptname);
		if((mData.get(position).thankdata.count)==0){
			holder.ll_thanks.setVisibility(View.GONE);
			holder.tv_thanks.setVisibility(View.GONE);
		}else{
			holder.ll_thanks.setVisibility(View.VISIBLE);
			holder.tv_thanks.setVisibility(View.VISIBLE);
		}
		holder.tv_thanks_num.setText((mData.get(position).thankdata.count)+"个患者");
		// Final copies let the click listener capture this bind's holder and position; the
		// listener is replaced on every bind, so a recycled row's control always acts on its
		// current position.
		final ViewHolder holder2=holder;
		final int pos=position;
		// Applied on every bind because a recycled view may still carry another position's line
		// settings: expanded means no ellipsis and up to 100 lines, collapsed means 3 lines ending
		// in an ellipsis.
		if(mExpanded.get(pos)){
			holder.tv_answer.setEllipsize(null);
			holder.tv_answer.setMaxLines(100);
		}else{
			holder.tv_answer.setEllipsize(TextUtils.TruncateAt.END);
			holder.tv_answer.setMaxLines(3);
		}
		holder.tv_expand_more.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the stored state and applies the matching line settings straight away, so
				// the tapped row changes even before the redraw.
				if(mExpanded.get(pos)){
					holder2.tv_answer.setEllipsize(TextUtils.TruncateAt.END);
					holder2.tv_answer.setMaxLines(3);
					mExpanded.put(pos,false);
				}else{
					holder2.tv_answer.setEllipsize(null);
					holder2.tv_answer.setMaxLines(100);
					mExpanded.put(pos,true);
				}
				// Asks the list to redraw; getView reapplies each row's own line settings.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	/**
	 * Caches child views so a recycled row skips repeated findViewById lookups.
	 */
	private class ViewHolder{
		public TextView tv_expand_more;
		public TextView tv_dept;
		public TextView tv_answer;
		private TextView tv_question;
		private TextView tv_zan_num;//赞同
		private TextView tv_thanks_num;//谢谢
		public LinearLayout ll_zan;
		public LinearLayout ll_thanks;
		private ImageView ivZan1;
		private ImageView ivZan2;
		private ImageView ivZan3;
		private ImageView ivThank1;
		private ImageView ivThank2;
		private ImageView ivThank3;
		private TextView tv_zan;
		private TextView tv_thanks;
	}	
}
