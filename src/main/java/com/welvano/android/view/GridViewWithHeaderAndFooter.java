/*
 * Lets a GridView show header and footer views that span whole rows by padding the adapter with
 * extra cells. Each added view is wrapped in a container measured to the grid's inner width, and
 * setAdapter wraps the given adapter so that every header or footer becomes one row of numColumns
 * cells: the first holds the container, the rest are invisible spacers. The cell count depends on
 * the column count, so onMeasure passes the measured count to the wrapper and notifies observers
 * when it changes.
 */
package com.welvano.android.view;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * 可以加表头和表尾的GridView。表头、表尾各占整整一行(跨所有列); 表尾从新的一行开始。
 * setAdapter给出的适配器被包在一个适配器里, getAdapter().getItem(position)仍按网格的位置
 * (含表头)取到原适配器的数据, 表头、表尾和补位的空格返回null且不可点击。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private static class FixedViewInfo {
		/** 包着表头/表尾、宽度为整个网格的容器 */
		ViewGroup viewContainer;
	}

	private final ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<FixedViewInfo>();
	private final ArrayList<FixedViewInfo> mFooterViewInfos = new ArrayList<FixedViewInfo>();
	/**
	 * Null until setAdapter gets a non-null adapter; addHeaderView and addFooterView check it
	 * before notifying.
	 */
	private HeaderFooterGridAdapter mWrapper;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View v) {
		mHeaderViewInfos.add(makeInfo(v));
		// A view added after setAdapter changes the cell count, so observers must rebuild.
		if (mWrapper != null) {
			mWrapper.notifyDataSetChanged();
		}
	}

	public void addFooterView(View v) {
		mFooterViewInfos.add(makeInfo(v));
		if (mWrapper != null) {
			mWrapper.notifyDataSetChanged();
		}
	}

	private FixedViewInfo makeInfo(View v) {
		FixedViewInfo info = new FixedViewInfo();
		FullWidthFixedViewLayout container = new FullWidthFixedViewLayout(getContext());
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		// Keeps the view's own layout height if it has one; the width is match-parent because the
		// container itself is forced to the grid's width.
		container.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT));
		info.viewContainer = container;
		return info;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter == null) {
			mWrapper = null;
			super.setAdapter(null);
			return;
		}
		mWrapper = new HeaderFooterGridAdapter(adapter);
		// Seeds the column count before the first measure; with auto_fit getNumColumns may not be
		// positive yet, and currentColumns then gives 1.
		mWrapper.setNumColumns(currentColumns());
		super.setAdapter(mWrapper);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 列数在测量后才确定(auto_fit时), 列数变了需要重新排布表头和表尾
		if (mWrapper != null && mWrapper.setNumColumns(currentColumns())) {
			mWrapper.notifyDataSetChanged();
		}
	}

	private int currentColumns() {
		int columns = getNumColumns();
		return columns > 0 ? columns : 1;
	}

	/**
	 * 宽度为整个网格宽度的容器
	 */
	private class FullWidthFixedViewLayout extends FrameLayout {
		FullWidthFixedViewLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid's measured width minus its horizontal padding, so a header spans the whole
			// row, not one column; before the grid is measured this is 0 and the given spec is
			// kept.
			int targetWidth = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			if (targetWidth > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 表头行 + 原适配器的各项(末行补空格) + 表尾行
	 */
	private class HeaderFooterGridAdapter implements WrapperListAdapter {
		private final ListAdapter mAdapter;
		private final DataSetObservable mDataSetObservable = new DataSetObservable();
		private int mNumColumns = 1;

		HeaderFooterGridAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		/**
		 * @return 列数是否改变
		 */
		boolean setNumColumns(int numColumns) {
			// Returns false for non-positive or unchanged counts, so onMeasure notifies only on a
			// real change.
			if (numColumns < 1 || numColumns == mNumColumns) {
				return false;
			}
			mNumColumns = numColumns;
			return true;
		}

		void notifyDataSetChanged() {
			mDataSetObservable.notifyChanged();
		}

		private int headerCells() {
			return mHeaderViewInfos.size() * mNumColumns;
		}

		/** 原适配器的项数补齐到整行 */
		private int adapterCells() {
			int count = mAdapter.getCount();
			// Example: 7 items in 3 columns leave remainder 1 and are padded to 7 + 3 - 1 = 9
			// cells when a footer follows; without footers the count stays 7.
			if (mFooterViewInfos.isEmpty()) {
				return count;
			}
			int remainder = count % mNumColumns;
			return remainder == 0 ? count : count + mNumColumns - remainder;
		}

		@Override
		public int getCount() {
			// Example: 1 header, 7 items and 1 footer in 3 columns give 3 + 9 + 3 = 15 cells.
			return headerCells() + adapterCells() + mFooterViewInfos.size() * mNumColumns;
		}

		@Override
		public Object getItem(int position) {
			// Header cells give a negative value and padding or footer cells a value at or past
			// the item count; both return null.
			int adjPosition = position - headerCells();
			if (adjPosition >= 0 && adjPosition < mAdapter.getCount()) {
				return mAdapter.getItem(adjPosition);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			int adjPosition = position - headerCells();
			if (adjPosition >= 0 && adjPosition < mAdapter.getCount()) {
				return mAdapter.getItemId(adjPosition);
			}
			return -1;
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int headers = headerCells();
			if (position < headers) {
				// position / mNumColumns picks the header row; for example, position 4 in 3
				// columns is header 1, column 1, which gets a spacer.
				return fixedCell(mHeaderViewInfos.get(position / mNumColumns), position, convertView, parent);
			}
			int adjPosition = position - headers;
			if (adjPosition < mAdapter.getCount()) {
				return mAdapter.getView(adjPosition, convertView, parent);
			}
			// A negative value is a padding cell in the last item row; zero or more counts footer
			// cells from the first footer row.
			int footerPosition = adjPosition - adapterCells();
			if (footerPosition < 0) {
				// 最后一行的补位空格, 与该行第一项等高
				View space = new View(parent.getContext());
				space.setVisibility(View.INVISIBLE);
				if (parent.getChildCount() > 0) {
					space.setMinimumHeight(parent.getChildAt(parent.getChildCount() - 1).getHeight());
				}
				return space;
			}
			return fixedCell(mFooterViewInfos.get(footerPosition / mNumColumns), footerPosition,
					convertView, parent);
		}

		/**
		 * 一行的第一格放容器(宽度为整行), 其余格为看不见的、与表头等高的占位
		 */
		private View fixedCell(FixedViewInfo info, int position, View convertView, ViewGroup parent) {
			// Only column 0 gets the container, the same instance on every call for that header or
			// footer.
			if (position % mNumColumns == 0) {
				return info.viewContainer;
			}
			View space = new View(parent.getContext());
			space.setVisibility(View.INVISIBLE);
			// The height is read from the container's last layout, so it is 0 until the container
			// has been laid out once.
			space.setMinimumHeight(info.viewContainer.getHeight());
			return space;
		}

		@Override
		public int getItemViewType(int position) {
			int adjPosition = position - headerCells();
			if (adjPosition >= 0 && adjPosition < mAdapter.getCount()) {
				return mAdapter.getItemViewType(adjPosition);
			}
			// This view type keeps header, footer and padding cells out of the grid's view
			// recycling.
			return AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER;
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mAdapter.isEmpty() && mHeaderViewInfos.isEmpty() && mFooterViewInfos.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the grid ask isEnabled for each position, so header, footer
			// and padding cells cannot be clicked.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int adjPosition = position - headerCells();
			if (adjPosition >= 0 && adjPosition < mAdapter.getCount()) {
				return mAdapter.isEnabled(adjPosition);
			}
			return false;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mDataSetObservable.registerObserver(observer);
			// Observers are registered on both sources: the local observable for header, footer or
			// column changes, and the wrapped adapter for its own data changes.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDataSetObservable.unregisterObserver(observer);
			mAdapter.unregisterDataSetObserver(observer);
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return mAdapter;
		}
	}
}
