/*
 * Builds a date-wheel dialog in code. Builder collects a start date, a title and up to two
 * buttons. create() lays out a spinner-style DatePicker above a button row and stores the picker
 * on the dialog, so that getSetCalendar can read the chosen day later. A dialog made with the bare
 * constructor has no picker.
 */
package com.welvano.android.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 滚轮选择日期的对话框（年、月、日三个滚轮），用 Builder 设置标题和两个按钮，getSetCalendar 取选中的日期
 */
public class DateWheelDialog extends Dialog {

	private DatePicker datePicker;

	public DateWheelDialog(Context context) {
		super(context);
	}

	/**
	 * 当前选中的日期
	 */
	public Calendar getSetCalendar() {
		Calendar c = Calendar.getInstance();
		// Clearing first zeroes the hour, minute, second and millisecond, so the result is
		// midnight of the picked day rather than carrying the current time.
		c.clear();
		// DatePicker months are 0-based like Calendar's, so they pass straight through: choosing
		// day 5 of the third month sets month 2, day 5.
		c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		return c;
	}

	public static class Builder {
		private Context context;
		private Calendar calendar;
		private String title;
		private String positiveText;
		private View.OnClickListener positiveListener;
		private String negativeText;
		private View.OnClickListener negativeListener;

		/**
		 * @param calendar 滚轮一开始显示的日期
		 */
		public Builder(Context context, Calendar calendar) {
			this.context = context;
			this.calendar = calendar;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, View.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		/**
		 * listener 为 null 时按钮只关闭对话框
		 */
		public Builder setNegativeButton(String text, View.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public DateWheelDialog create() {
			final DateWheelDialog dialog = new DateWheelDialog(context);
			dialog.setTitle(title);

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			dialog.datePicker = new DatePicker(context);
			dialog.datePicker.setCalendarViewShown(false);
			dialog.datePicker.setSpinnersShown(true);
			// No change listener is given, so the choice is only read when getSetCalendar is
			// called. calendar must be non-null here.
			dialog.datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH), null);
			layout.addView(dialog.datePicker);

			LinearLayout buttons = new LinearLayout(context);
			// Each button is added only when its text was set. A builder with neither text gives a
			// dialog with an empty button row.
			if (negativeText != null) {
				Button negative = new Button(context);
				negative.setText(negativeText);
				negative.setOnClickListener(negativeListener != null ? negativeListener : new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// Width 0 with weight 1 gives each button present an equal share of the row.
				buttons.addView(negative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			if (positiveText != null) {
				Button positive = new Button(context);
				positive.setText(positiveText);
				// Unlike the negative button there is no dismiss fallback, so this listener must
				// close the dialog itself; with null, a click does nothing.
				positive.setOnClickListener(positiveListener);
				buttons.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			layout.addView(buttons);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
