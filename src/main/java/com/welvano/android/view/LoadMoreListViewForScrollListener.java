/*
 * Extends a list with a load-more footer and also forwards every scroll callback to an optional
 * OnScrollY listener. init inflates the footer, adds it and makes the list its own scroll
 * listener; onScroll records positions and notifies OnScrollY, and onScrollStateChanged starts a
 * load when scrolling rests on the last row. The end, feedback and spinner modes come from the
 * flag setters, and each load must be followed by onLoadComplete before another can begin.
 */
package com.welvano.android.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.utils.CheckNetUtils;
import com.welvano.android.utils.ToastUtils;

public class LoadMoreListViewForScrollListener extends ListView implements AbsListView.OnScrollListener {
	private View footer;
	private LayoutInflater inflater;
	private boolean isLoading;
	private OnLoadMore onLoadMore;
	private OnFeedback onFeedback;
	private String loadText;
	private TextView tv_load_more_text;
	private ImageView iv_load_more_img;
	private Animation loadAnimation;
	/**
	 * Both come from onScroll; the footer counts as an item, so they match only when the footer
	 * row is visible.
	 */
	private int lastItem, totalItem;
	/**
	 * canLoadMore gates everything, isfinish stops loadMore calls until reset, iscontinue selects
	 * the spinner footer, isfeedback enables clicks and the two-color text.
	 */
	private boolean iscontinue = true, isfinish, canLoadMore = true,isfeedback;
	private Context context;
	private OnScrollY onScrollY;

	public LoadMoreListViewForScrollListener(Context context) {
		super(context);
		loadText="";
		init(context);
		this.context = context;
	}

	public LoadMoreListViewForScrollListener(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadText="";
		init(context);
		this.context = context;
	}

	public LoadMoreListViewForScrollListener(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadText="";
		init(context);
		this.context = context;
	}

	/**
	 * 是否停止加载更多
	 */
	public void finishLoad() {
		// Sets the end flag too, so unlike finishLoad(String) no loadMore call happens until
		// reset().
		iscontinue = false;
		isfinish = true;
	}

	/**
	 * 再次刷新
	 */
	public void continueLoadMore() {
		canLoadMore = true;
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		canLoadMore = false;
	}

	/**
	 * 重置
	 */
	public void reset() {
		iscontinue = true;
		isfinish = false;
	}

	/**
	 * 到底部时候设置文字
	 * 
	 * @param text
	 */
	public void finishLoad(String text) {
		iscontinue = false;
		this.loadText = text;
	}
	
	/***
	 * 设置正文反馈
	 */
	public void feedback(String text,Boolean isfeedback){
		// Stores the feedback text for the next bottom load instead of showing it now as
		// showfeedback does.
		this.isfeedback = isfeedback;
		iscontinue = false;
		this.loadText = text;
	}
	
	/**
	 * 显示反馈
	 * @param text
	 * @param isfeedback
	 */
	public void showfeedback(String text,boolean isfeedback){
		this.isfeedback = isfeedback;
		iscontinue = false;
		this.loadText = text;
		footer.setVisibility(VISIBLE);
		footer.setPadding(0, 0, 0, 0);
		tv_load_more_text.setTextColor(getResources().getColor(R.color.feedback_color));
		SpannableString ss = new SpannableString(loadText);
		// Covers the last four characters; e.g. a 12-character text is colored green from index 8
		// to 12.
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.health_greean)),
				loadText.length()-4, loadText.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_load_more_text.setText(ss);
		iv_load_more_img.setVisibility(GONE);
	}
	
	public void setText(String text){
		iscontinue = true;
		this.loadText = text;
	}

	private void init(Context context) {
		inflater = LayoutInflater.from(context);
		footer = inflater.inflate(R.layout.load_more_footer, null, false);
		footer.setVisibility(GONE);
		tv_load_more_text = (TextView) footer.findViewById(R.id.tv_load_more_text);
		iv_load_more_img = (ImageView) footer.findViewById(R.id.iv_load_more_img);
		loadAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.loading_animation);
		this.addFooterView(footer);
		// Because the list is its own scroll listener, OnScrollY is how callers observe scrolling;
		// setting another scroll listener would replace this one.
		this.setOnScrollListener(this);
		
		tv_load_more_text.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isfeedback){
					onFeedback.feedback(); 
				}
			}
		});
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastItem = (firstVisibleItem + visibleItemCount);
		totalItem = totalItemCount;
		// Called on every scroll callback with no arguments, so the listener reads any position it
		// needs from the view itself.
		if(onScrollY!=null){
			onScrollY.scrollY();
		}
		
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!canLoadMore) {
			return;
		}

		if (totalItem == lastItem && scrollState == SCROLL_STATE_IDLE) {
			// No network connection (type -1): a toast is shown and the footer collapsed, and the
			// load is not attempted.
			if(CheckNetUtils.getAPNType(context) == -1){
				ToastUtils.ShowShort(getContext(), R.string.network_failed);
				onLoadComplete();
				return;
			}
			
			if (!isfinish && !isLoading) {
				// Runs before isLoading is set; a synchronous finishLoad() inside it makes the
				// next check skip the footer.
				onLoadMore.loadMore();
				if (!isfinish) {
					isLoading = true;
					footer.setVisibility(VISIBLE);
					footer.setPadding(0, 0, 0, 0);
					if (iscontinue) {
						tv_load_more_text.setText(loadText);
						iv_load_more_img.setVisibility(VISIBLE);
						if (loadAnimation != null)
							iv_load_more_img.startAnimation(loadAnimation);
					}else{
						// Without feedback the text is plain; with it, it gets the same two-color
						// styling as showfeedback.
						if(!isfeedback){
							tv_load_more_text.setText(loadText);
							iv_load_more_img.setVisibility(GONE);
						}else{
							tv_load_more_text.setTextColor(getResources().getColor(R.color.feedback_color));
							SpannableString ss = new SpannableString(loadText);
							ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.health_greean)),
									loadText.length()-4, loadText.length(),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							tv_load_more_text.setText(ss);
							iv_load_more_img.setVisibility(GONE);
						}
					}
				}
			}

		}
	}

	public void setLoadMoreListen(OnLoadMore onLoadMore) {
		this.onLoadMore = onLoadMore;
	}
	
	public void setOnFeedbackListen(OnFeedback onFeedback){
		this.onFeedback = onFeedback;
	}
	
	public void setOnScrollYListen(OnScrollY onScrollY){
		this.onScrollY = onScrollY;
	}

	public void onLoadComplete() {
		footer.setVisibility(GONE);
		// Collapses the footer by its own height and clears isLoading, so the next stop at the
		// bottom can start a load.
		footer.setPadding(0, -footer.getHeight(), 0, 0);
		iv_load_more_img.clearAnimation();
		isLoading = false;
	}
	
	public void showFinishText(String text){
		// Shows the end text immediately in the feedback color with no spinner, leaving isfinish
		// unchanged.
		iscontinue = false;
		this.loadText = text;
		footer.setVisibility(VISIBLE);
		footer.setPadding(0, 0, 0, 0);
		tv_load_more_text.setTextColor(getResources().getColor(R.color.feedback_color));
		tv_load_more_text.setText(loadText);
		iv_load_more_img.setVisibility(GONE);
		
	}

	public interface OnLoadMore {
		public void loadMore();
	}
	
	public interface OnFeedback{
		public void feedback();
	}
	public interface OnScrollY{
		public void scrollY();
	}

}
