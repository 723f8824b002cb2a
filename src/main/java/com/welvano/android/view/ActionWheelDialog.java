/*
 * Bottom dialog with a cancel/confirm bar above a WheelView, built entirely in builder(), which
 * must run before the setters or show(). The wheel's current text is tracked in selectedItem.
 * builder() seeds it from the item matching the int value, the wheel listener overwrites it on
 * each selection, and 确定 passes it to the OnChooseListener before dismissing. 取消 only dismisses.
 */
package com.welvano.android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvano.android.utils.DensityUtil;

import java.util.ArrayList;

/**
 * 底部弹出的滚轮选择框: 取消/确定两个按钮和一列滚轮。
 * The wheel opens on the item whose text equals the given value (or the first item); 确定 hands
 * the item under the lines to the listener and closes the dialog.
 */
public class ActionWheelDialog {

	public interface OnChooseListener {
		void onChoose(String item);
	}

	private Context context;
	private Dialog dialog;
	private ArrayList<String> items;
	/**
	 * Matched against items by its decimal string, so it finds a match only among plain-number
	 * items.
	 */
	private int value;
	/**
	 * Stays null only when items is empty; 确定 then closes without calling the listener.
	 */
	private String selectedItem;
	private OnChooseListener listener;

	/**
	 * @param items 滚轮上的各项
	 * @param value 初始选中项的值, 如年龄30
	 */
	public ActionWheelDialog(Context context, ArrayList<String> items, int value) {
		this.context = context;
		this.items = items;
		this.value = value;
	}

	public ActionWheelDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		RelativeLayout bar = new RelativeLayout(context);
		bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
		TextView tv_cancel = makeButton("取消", Color.parseColor("#666666"));
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		bar.addView(tv_cancel, cancelParams);
		TextView tv_done = makeButton("确定", Color.parseColor("#2BB673"));
		tv_done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so setListener works whether it is called
				// before or after builder().
				if (listener != null && selectedItem != null) {
					listener.onChoose(selectedItem);
				}
				// The dialog closes after the callback, whether or not the listener ran.
				dialog.dismiss();
			}
		});
		RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		doneParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bar.addView(tv_done, doneParams);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));

		WheelView wheelView = new WheelView(context);
		wheelView.setOffset(2);
		wheelView.setItems(items);
		// For example, items "1" to "100" with value 30 give index 29. A value not in the list,
		// such as 0, gives -1 and falls back to the first item.
		int position = items.indexOf(String.valueOf(value));
		if (position < 0) {
			position = 0;
		}
		// get(0) on an empty list would throw, so selectedItem is left null instead.
		if (!items.isEmpty()) {
			selectedItem = items.get(position);
		}
		wheelView.setSeletion(position);
		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				selectedItem = item;
			}
		});
		root.addView(wheelView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Bottom gravity plus the full display width in pixels makes the dialog span the
			// bottom of the screen. The transparent window background leaves only the white root
			// visible.
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(context.getResources().getDisplayMetrics().widthPixels,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return this;
	}

	public ActionWheelDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionWheelDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionWheelDialog setListener(OnChooseListener listener) {
		this.listener = listener;
		return this;
	}

	public void show() {
		dialog.show();
	}

	private TextView makeButton(String text, int color) {
		TextView button = new TextView(context);
		button.setGravity(Gravity.CENTER);
		button.setPadding(dp(15), 0, dp(15), 0);
		button.setTextColor(color);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setText(text);
		return button;
	}

	private int dp(float value) {
		return DensityUtil.dip2px(context, value);
	}
}
