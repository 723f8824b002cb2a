/*
 * Builds a month grid in code: a header of seven weekday labels over a fixed 6×7 block of
 * TextViews that init creates once and fillCells refills in place. calendarYear and calendarMonth
 * (1-12) pick the month. fillCells walks a Calendar one day at a time from the Sunday on or before
 * the 1st and stores each cell's "yyyy-MM-dd" text in cellDates, which the click handlers report.
 * marksMap and dayBgColorMap use the same string as key, so callers must pass zero-padded dates
 * for a mark or background to match. Every public mutator calls fillCells itself, so callers never
 * need a separate refresh.
 */
package com.welvano.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvano.android.utils.DensityUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历: 一行星期(日至六)和6行×7列的日期, 前后补上月末和下月初的日期(灰色)。
 * 日期一律为"yyyy-MM-dd"。点击某天回调OnCalendarClickListener(行, 列, 日期);
 * 切换月份(showCalendar/lastMonth/nextMonth)回调OnCalendarDateChangedListener(年, 月)。
 * addMarks标记的日期下方显示一个小圆点; setCalendarDayBgColor给某天设置背景(drawable资源)。
 */
public class KCalendar extends LinearLayout {
	/**
	 * Column 0 is Sunday because fillCells backs up to Calendar.SUNDAY, so this order must match
	 * the grid.
	 */
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	/**
	 * 42 cells cover any month. In the worst case, a 31-day month that starts on Saturday, the 1st
	 * sits at row 0 col 6 and the 31st at row 5 col 1.
	 */
	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final int TEXT_NORMAL = Color.parseColor("#333333");
	private static final int TEXT_OTHER_MONTH = Color.parseColor("#CCCCCC");
	private static final int TEXT_TODAY = Color.parseColor("#2BB673");

	/**
	 * Months here run 1-12, unlike Calendar.MONTH, so fillCells subtracts 1 when setting a month
	 * and adds 1 when comparing.
	 */
	private int calendarYear;
	private int calendarMonth;
	private final TextView[][] cells = new TextView[ROWS][COLS];
	/**
	 * Parallel to cells: entry [r][c] holds the date text that the last fillCells wrote into cell
	 * [r][c].
	 */
	private final String[][] cellDates = new String[ROWS][COLS];
	/** 标记的日期 → 标记类型 */
	private final Map<String, Integer> marksMap = new HashMap<String, Integer>();
	/** 日期 → 背景drawable资源 */
	private final Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		/**
		 * row (0-5) excludes the weekday header and col runs 0-6. For grey cells, dateFormat may
		 * fall in the previous or next month.
		 */
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init builds every view and fills the current month, so the view shows today's month with
		// no further call. No date-changed callback fires for this first fill.
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		LinearLayout weekRow = new LinearLayout(context);
		weekRow.setOrientation(HORIZONTAL);
		for (String week : WEEK) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor("#999999"));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tv.setText(week);
			// Width 0 with weight 1 splits the row into seven equal columns, the same as the day
			// rows below.
			weekRow.addView(tv, new LayoutParams(0, dp(32), 1));
		}
		addView(weekRow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		for (int row = 0; row < ROWS; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(HORIZONTAL);
			for (int col = 0; col < COLS; col++) {
				// Final copies of the loop indices, so each anonymous listener keeps its own row
				// and column.
				final int r = row;
				final int c = col;
				TextView cell = new TextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				cell.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// cellDates is read at click time, so after a month change the same cell
						// reports its new date.
						if (onCalendarClickListener != null && cellDates[r][c] != null) {
							onCalendarClickListener.onCalendarClick(r, c, cellDates[r][c]);
						}
					}
				});
				cells[row][col] = cell;
				rowLayout.addView(cell, new LayoutParams(0, dp(42), 1));
			}
			addView(rowLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		Calendar today = Calendar.getInstance();
		calendarYear = today.get(Calendar.YEAR);
		// Starts on today's month. Calendar.MONTH is 0-based, so +1 gives the 1-12 form.
		calendarMonth = today.get(Calendar.MONTH) + 1;
		fillCells();
	}

	/**
	 * 显示某年某月(月份1-12)
	 */
	public void showCalendar(int year, int month) {
		// Precondition: month in 1-12. No check is made here.
		calendarYear = year;
		calendarMonth = month;
		fillCells();
		// Fires after the grid is refilled, so the listener and getCalendarYear/getCalendarMonth
		// agree on the new month.
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	public void lastMonth() {
		// January steps back to December of the year before, e.g. (2024, 1) → (2023, 12).
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	public void nextMonth() {
		// December wraps to January of the next year, e.g. (2024, 12) → (2025, 1).
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/**
	 * 标记日期
	 *
	 * @param dates 日期列表, "yyyy-MM-dd"
	 * @param id    标记类型, 0为默认的小圆点
	 */
	public void addMarks(List<String> dates, int id) {
		for (String date : dates) {
			// A date already present is overwritten with the new id. fillCells only checks whether
			// a key exists, so every id draws the same dot.
			marksMap.put(date, id);
		}
		fillCells();
	}

	/**
	 * 设置某天的背景
	 *
	 * @param date  日期, "yyyy-MM-dd"
	 * @param color 背景drawable资源
	 */
	public void setCalendarDayBgColor(String date, int color) {
		// color is applied with setBackgroundResource, so it must be a drawable resource id, not
		// an ARGB value. A second call for the same date replaces the first.
		dayBgColorMap.put(date, color);
		fillCells();
	}

	public void removeCalendarDayBgColor(String date) {
		dayBgColorMap.remove(date);
		fillCells();
	}

	public void removeAllBgColor() {
		dayBgColorMap.clear();
		fillCells();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	private void fillCells() {
		Calendar calendar = Calendar.getInstance();
		// clear() resets every field, so set() yields the plain 1st of the month with no leftover
		// time of day.
		calendar.clear();
		calendar.set(calendarYear, calendarMonth - 1, 1);
		// 第一行从1号所在周的星期日开始
		calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
		// Today is formatted the same way, so plain string equality finds today's cell.
		String today = format(Calendar.getInstance());
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				String date = format(calendar);
				boolean inMonth = calendar.get(Calendar.MONTH) + 1 == calendarMonth;
				TextView cell = cells[row][col];
				cellDates[row][col] = date;
				cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
				// Cells outside the month stay grey even if they hold today. Bold is applied to
				// today wherever it appears.
				if (!inMonth) {
					cell.setTextColor(TEXT_OTHER_MONTH);
				} else if (date.equals(today)) {
					cell.setTextColor(TEXT_TODAY);
				} else {
					cell.setTextColor(TEXT_NORMAL);
				}
				cell.setTypeface(date.equals(today) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
				if (marksMap.containsKey(date)) {
					// Each marked cell gets a new dot as its bottom drawable. The negative padding
					// pulls the dot 6dp up toward the number.
					cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, markDot());
					cell.setCompoundDrawablePadding(-dp(6));
				} else {
					// Cleared explicitly because cells are reused from month to month and would
					// otherwise keep an old dot.
					cell.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				Integer bg = dayBgColorMap.get(date);
				if (bg != null) {
					cell.setBackgroundResource(bg);
				} else {
					// Same reuse reason: removes a background left from an earlier month or an
					// earlier call.
					cell.setBackgroundDrawable(null);
				}
				// add rolls over month and year, e.g. Jan 31 + 1 → Feb 1, so the walk crosses
				// month ends correctly.
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/**
	 * A 5dp oval in the same green as today's text.
	 */
	private GradientDrawable markDot() {
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(TEXT_TODAY);
		dot.setSize(dp(5), dp(5));
		return dot;
	}

	/**
	 * Locale.US keeps ASCII digits on any device, so keys always look like 2024-03-05 and match
	 * the caller's strings.
	 */
	private static String format(Calendar calendar) {
		return String.format(Locale.US, "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}

	private int dp(float value) {
		return DensityUtil.dip2px(getContext(), value);
	}
}
