/*
 * Feeds a month view of a health plan to an Android list or grid: one cell per day of the selected
 * month, each showing its weekday, its day number and up to six icons for the plan steps on that
 * date. The month is held in date, and buildDataList turns it into list, one Date per day. The
 * previous and next methods shift date by one month and rebuild. getView asks BizLayer's health
 * plan module for a day's steps each time a cell is bound, so the adapter keeps no step data of
 * its own.
 */
package com.welvano.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvano.android.R;
import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.dao.chat.StepInstanceEntity;
import com.welvano.android.utils.chat.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarPlanListAdapter extends BaseAdapter {
	/**
	 * Indexed by DAY_OF_WEEK minus 1, so Calendar.SUNDAY (1) reads index 0 and SATURDAY (7) reads
	 * index 6.
	 */
	static String[] weeks = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Step icons indexed by item type minus 1: type 1 uses the first drawable and type 8 the last,
	 * so item types are expected to run from 1 to 8.
	 */
	private int[] images = new int[] { R.drawable.plan_todaytype1,
			R.drawable.plan_todaytype2, R.drawable.plan_todaytype3,
			R.drawable.plan_todaytype4, R.drawable.plan_todaytype5,
			R.drawable.plan_todaytype6, R.drawable.plan_todaytype7,
			R.drawable.plan_todaytype8 };

	private Context context;
	private Date date;
	private List<Date> list;

	private class PlanDateItemView {
		TextView tvTitle;
		TextView tvDay;
		ImageView ivItem1;
		ImageView ivItem2;
		ImageView ivItem3;
		ImageView ivItem4;
		ImageView ivItem5;
		ImageView ivItem6;
		TextView tvMore;
	}

	public CalendarPlanListAdapter(Context context, Date date) {
		this.context = context;
		this.date = date;
		this.list = new ArrayList<Date>();
		this.buildDataList();
	}

	public void buildDataList() {
		this.list.clear();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.date);
		int maxMonth;
		if (DateUtils.isCurrentMonth(date))
			maxMonth = calendar.getActualMaximum(Calendar.DATE);
		else
			maxMonth = calendar.getActualMaximum(Calendar.DATE);
		// Reuses one Calendar and only moves its day field, so each entry keeps the year, month
		// and time of day of date. A 30-day month yields 30 entries, with positions 0 to 29
		// holding days 1 to 30.
		for (int index = 1; index <= maxMonth; index++) {
			calendar.set(Calendar.DATE, index);
			this.list.add(calendar.getTime());
		}
	}

	public void changeSelectedMonthToPrevious() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.date);
		// add clamps the day, so the 31st stepping back into a 30-day month lands on the 30th, and
		// buildDataList then resets the day anyway. The adapter does not notify its views, so the
		// caller must call notifyDataSetChanged.
		calendar.add(Calendar.MONTH, -1);
		this.date = calendar.getTime();
		this.buildDataList();
	}

	public void changeSelectedMonthToNext() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(this.date);
		calendar.add(Calendar.MONTH, 1);
		this.date = calendar.getTime();
		this.buildDataList();
	}

	@Override
	public int getCount() {
		return this.list.size();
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
		PlanDateItemView itemView;
		if (convertView == null) {
			itemView = new PlanDateItemView();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.item_plan_calendar, null);
			itemView.tvTitle = (TextView) convertView
					.findViewById(R.id.tvTitle);
			itemView.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
			itemView.ivItem1 = (ImageView) convertView
					.findViewById(R.id.ivItem1);
			itemView.ivItem2 = (ImageView) convertView
					.findViewById(R.id.ivItem2);
			itemView.ivItem3 = (ImageView) convertView
					.findViewById(R.id.ivItem3);
			itemView.ivItem4 = (ImageView) convertView
					.findViewById(R.id.ivItem4);
			itemView.ivItem5 = (ImageView) convertView
					.findViewById(R.id.ivItem5);
			itemView.ivItem6 = (ImageView) convertView
					.findViewById(R.id.ivItem6);
			itemView.tvMore = (TextView) convertView.findViewById(R.id.tvMore);
			convertView.setTag(itemView);
		} else
			itemView = (PlanDateItemView) convertView.getTag();

		Date date = this.list.get(position);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int week = c.get(Calendar.DAY_OF_WEEK);
		itemView.tvTitle.setText("周" + weeks[week - 1]);
		itemView.tvDay.setText(c.get(Calendar.DAY_OF_MONTH) + "");
		List<StepInstanceEntity> stepInstanceEntitys = BizLayer.getInstance()
				.getHealthPlanModule().stepsOfHealPlanInDate(date);
		// Hide every icon and the more label first, because a recycled row still shows the
		// previous day's icons.
		itemView.ivItem1.setVisibility(View.GONE);
		itemView.ivItem2.setVisibility(View.GONE);
		itemView.ivItem3.setVisibility(View.GONE);
		itemView.ivItem4.setVisibility(View.GONE);
		itemView.ivItem5.setVisibility(View.GONE);
		itemView.ivItem6.setVisibility(View.GONE);
		itemView.tvMore.setVisibility(View.GONE);
		if (stepInstanceEntitys.size() > 0) {
			itemView.ivItem1.setVisibility(View.VISIBLE);
			itemView.ivItem1.setImageResource(images[stepInstanceEntitys.get(0)
					.getItemType() - 1]);
		}
		if (stepInstanceEntitys.size() > 1) {
			itemView.ivItem2.setVisibility(View.VISIBLE);
			itemView.ivItem2.setImageResource(images[stepInstanceEntitys.get(1)
					.getItemType() - 1]);
		}
		if (stepInstanceEntitys.size() > 2) {
			itemView.ivItem3.setVisibility(View.VISIBLE);
			itemView.ivItem3.setImageResource(images[stepInstanceEntitys.get(2)
					.getItemType() - 1]);
		}
		if (stepInstanceEntitys.size() > 3) {
			itemView.ivItem4.setVisibility(View.VISIBLE);
			itemView.ivItem4.setImageResource(images[stepInstanceEntitys.get(3)
					.getItemType() - 1]);
		}
		if (stepInstanceEntitys.size() > 4) {
			itemView.ivItem5.setVisibility(View.VISIBLE);
			itemView.ivItem5.setImageResource(images[stepInstanceEntitys.get(4)
					.getItemType() - 1]);
		}
		if (stepInstanceEntitys.size() > 5) {
			itemView.ivItem6.setVisibility(View.VISIBLE);
			itemView.ivItem6.setImageResource(images[stepInstanceEntitys.get(5)
					.getItemType() - 1]);
		}
		// Only the first six steps get icons; with seven or more, tvMore is shown in place of
		// further icons.
		if (stepInstanceEntitys.size() > 6)
			itemView.tvMore.setVisibility(View.VISIBLE);
		return convertView;
	}

	public Date getDate() {
		return this.date;
	}

	/**
	 * Does not rebuild list, so call buildDataList afterwards for the new month to appear.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Returns the live list that getCount and getView read, not a copy.
	 */
	public List<Date> getList() {
		return this.list;
	}

	public void setList(List<Date> list) {
		this.list = list;
	}
}
