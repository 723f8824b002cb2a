/*
 * Builds a bottom-anchored menu entirely in code. builder() creates the root layout, the hidden
 * title, the scrollable item area, the cancel button and the Dialog. The setters then adjust that
 * Dialog or queue SheetItem entries, and show() turns the queued entries into rows before
 * displaying. builder() must run first, because every setter and show() use the views and Dialog
 * it creates. Rows are laid out only at show() time, so the title state and item order at that
 * moment decide where dividers go.
 */
package com.welvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvano.android.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿iOS底部弹出的选择菜单: 可选标题、若干选项和取消按钮。
 * 用法: new ActionSheetDialog(ctx).builder().setTitle(..).setCancelable(..)
 * .setCanceledOnTouchOutside(..).addSheetItem(..).show();
 * Tapping an item closes the sheet and calls the item's listener with its 1-based index.
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	/**
	 * Receives the item rows and dividers, and is rebuilt from sheetItemList on each show().
	 */
	private LinearLayout lLayout_content;
	/**
	 * Stays null until the first addSheetItem. Insertion order gives each item its 1-based index.
	 */
	private List<SheetItem> sheetItemList;

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(dp(8), 0, dp(8), dp(8));

		LinearLayout top = new LinearLayout(context);
		top.setOrientation(LinearLayout.VERTICAL);
		// The title and the items share one rounded white card, and the cancel button gets a
		// separate card below it.
		top.setBackgroundDrawable(roundBg());

		txt_title = new TextView(context);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setTextColor(Color.parseColor("#8F8F8F"));
		txt_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		txt_title.setPadding(dp(15), dp(12), dp(15), dp(12));
		// Hidden until setTitle. Its visibility at show() time also decides whether the first item
		// gets a divider above it.
		txt_title.setVisibility(View.GONE);
		top.addView(txt_title, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// Items sit inside a ScrollView so that a list taller than the window can scroll.
		ScrollView sLayout_content = new ScrollView(context);
		lLayout_content = new LinearLayout(context);
		lLayout_content.setOrientation(LinearLayout.VERTICAL);
		sLayout_content.addView(lLayout_content);
		top.addView(sLayout_content, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(top, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView txt_cancel = new TextView(context);
		txt_cancel.setGravity(Gravity.CENTER);
		txt_cancel.setTextColor(Color.parseColor("#037BFF"));
		txt_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		txt_cancel.setText("取消");
		txt_cancel.setBackgroundDrawable(roundBg());
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; no item listener is called.
				dialog.dismiss();
			}
		});
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
		cancelParams.topMargin = dp(8);
		root.addView(txt_cancel, cancelParams);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Bottom-left gravity with zero x and y offsets, plus the full display width in
			// pixels, makes the sheet span the bottom of the screen. The transparent window
			// background lets the rounded corners of the two cards show.
			window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.x = 0;
			lp.y = 0;
			window.setAttributes(lp);
			window.setLayout(context.getResources().getDisplayMetrics().widthPixels,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param strItem  条目名称
	 * @param color    条目字体颜色
	 * @param listener 点击回调
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color,
			OnSheetItemClickListener listener) {
		// The list is created lazily, so a sheet with no addSheetItem calls keeps it null, and
		// setSheetItems handles that case.
		if (sheetItemList == null) {
			sheetItemList = new ArrayList<SheetItem>();
		}
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	public void show() {
		// Rows are built here rather than in addSheetItem, so items and a title added in any order
		// after builder() are all laid out consistently.
		setSheetItems();
		dialog.show();
	}

	private void setSheetItems() {
		// With no items, nothing is added, so only the title (if set) and the cancel button
		// appear.
		if (sheetItemList == null || sheetItemList.size() <= 0) {
			return;
		}
		// Clearing first stops a second show() from adding every row twice.
		lLayout_content.removeAllViews();
		// i starts at 1 so the listener gets a 1-based position. With items A, B and C, tapping B
		// calls onClick(2).
		for (int i = 1; i <= sheetItemList.size(); i++) {
			final int index = i;
			SheetItem sheetItem = sheetItemList.get(i - 1);
			final OnSheetItemClickListener listener = sheetItem.itemClickListener;

			// A divider 1 pixel high goes above every row except the first, and above the first
			// too when the title is visible. With a title and two items the order is divider, item
			// 1, divider, item 2.
			if (i > 1 || txt_title.getVisibility() == View.VISIBLE) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#DDDDDD"));
				lLayout_content.addView(line, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}

			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			textView.setGravity(Gravity.CENTER);
			// A null color falls back to Red.
			textView.setTextColor(Color.parseColor(sheetItem.color == null
					? SheetItemColor.Red.getName() : sheetItem.color.getName()));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet is dismissed before the listener runs. A null listener just closes
					// the sheet.
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(index);
					}
				}
			});
			lLayout_content.addView(textView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
		}
	}

	private GradientDrawable roundBg() {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(dp(8));
		return bg;
	}

	private int dp(float value) {
		return DensityUtil.dip2px(context, value);
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		/**
		 * Each constant's name field holds a hex color string passed to Color.parseColor, not a
		 * display label.
		 */
		Red("#FD4A2E"), Green("#2BB673");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
