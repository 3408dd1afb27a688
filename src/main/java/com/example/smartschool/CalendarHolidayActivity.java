/*
 * Shows one of four holiday texts, chosen by the cell number passed in, with a back button.
 */
package com.example.smartschool;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 校历中节假日的说明；"holiday" 为节假日单元格的行号加列号。
 */
public class CalendarHolidayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_calendar_holiday);
		String[] holidays = getResources().getStringArray(R.array.calendar_holidays);
		String text;
		// Three groups of cell numbers map to the first three array entries. Anything else,
		// including a missing extra read as 0, falls to the fourth. For example, 13 gives
		// holidays[1] and 7 gives holidays[3], so the array needs at least four entries.
		switch (getIntent().getIntExtra("holiday", 0)) {
		case 5:
		case 6:
		case 10:
			text = holidays[0];
			break;
		case 9:
		case 13:
		case 14:
			text = holidays[1];
			break;
		case 16:
		case 17:
		case 21:
			text = holidays[2];
			break;
		default:
			text = holidays[3];
			break;
		}
		((TextView) findViewById(R.id.holiday_text)).setText(text);
		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
