/*
 * Base class for a table adapter whose subclasses supply each cell's text and layout. getView
 * inflates the layout and writes the text into its android.R.id.text1 view. In header row -1 it
 * turns columns 0 and 6 red. It also makes a fixed set of cells start CalendarHolidayActivity,
 * passing row + column as the int extra "holiday".
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.smartschool.CalendarHolidayActivity;

public abstract class SampleTableAdapter implements TableAdapter {

	private final Context context;
	private final LayoutInflater inflater;

	public SampleTableAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	@Override
	public View getView(final int row, final int column, View convertView,
			ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused. The layout must
		// contain a TextView with id android.R.id.text1.
		View view = inflater.inflate(getLayoutResource(row, column), parent,
				false);
		setText(view, getCellString(row, column));
		// header row: first and last weekday columns in red
		if (row == -1
				&& (column == 0 || column == 6)) {
			((TextView) view.findViewById(android.R.id.text1))
					.setTextColor(Color.RED);
		}
		// Clickable cells are listed as (row, column) pairs, and the extra sent is their sum. For
		// example, (8, 5) sends 13 and (17, 6) sends 23; the ten listed cells all give different
		// sums.
		if((row == 5 && column == 0) || (row == 8 && column == 5) || (row == 15 && column == 6) || (row == 4 && column == 6) || (row == 5 && column == 1) || (row == 8 && column == 6) || (row == 9 && column == 0) || (row == 16 && column == 0) || (row == 16 && column == 1) || (row == 17 && column == 6)){
			final Intent intent = new Intent(getContext(), CalendarHolidayActivity.class);
			intent.putExtra("holiday", (row + column));
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getContext().startActivity(intent);
				}
			});
		}
		return view;
	}

	private void setText(View view, String text) {
		((TextView) view.findViewById(android.R.id.text1)).setText(text);
	}

	/**
	 * Text for a cell; getView also asks for header row -1.
	 */
	public abstract String getCellString(int row, int column);

	/**
	 * Layout resource for a cell, inflated fresh on each getView call.
	 */
	public abstract int getLayoutResource(int row, int column);
}
