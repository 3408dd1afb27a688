/*
 * Supplies a table of 20 week rows by 7 day columns, in which row -1 and column -1 are treated as
 * header positions. Date cells come from a Calendar whose day-of-month is pushed past the month's
 * end and normalised, then shown as month/day.
 */
package com.adapter;

import android.content.Context;

import com.example.smartschool.R;

import java.util.Calendar;

/**
 * 校历表：每行一周（表头列为周次），每列一天（星期日到星期六），单元格为日期。
 * 第一周从 2015 年 8 月 30 日（星期日）开始。
 */
public class CalendarTableAdapter extends SampleTableAdapter {
	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };
	private final float density;

	public CalendarTableAdapter(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public int getRowCount() {
		return 20;
	}

	@Override
	public int getColumnCount() {
		return 7;
	}

	@Override
	public int getWidth(int column) {
		// The header column gets 60 units and each day column 48, scaled by screen density: at
		// density 2.0 that is 120 and 96 pixels, and the cast drops any fraction.
		return (int) ((column == -1 ? 60 : 48) * density);
	}

	@Override
	public int getHeight(int row) {
		return (int) (40 * density);
	}

	@Override
	public String getCellString(int row, int column) {
		if (row == -1) {
			return column == -1 ? "周次" : WEEKDAYS[column];
		}
		if (column == -1) {
			return "第" + (row + 1) + "周";
		}
		Calendar day = Calendar.getInstance();
		// The day field is 30 + row*7 + column, so row 2, column 3 gives 47, which the lenient
		// Calendar carries into a later month.
		day.set(2015, Calendar.AUGUST, 30 + row * 7 + column);
		return (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getLayoutResource(int row, int column) {
		return R.layout.item_calendar_cell;
	}

	@Override
	public int getItemViewType(int row, int column) {
		// Header cells are type 0 and date cells type 1, which matches the two types that
		// getViewTypeCount reports.
		return row == -1 || column == -1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
