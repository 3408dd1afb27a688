/*
 * Shows the chosen dishes on the order confirmation screen as check_meal_detail rows: the name,
 * the unit price after "￥" and the count after "x". The adapter only reads the items, so counts
 * set elsewhere appear as given.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bean.MealItem;
import com.example.smartschool.R;

import java.util.ArrayList;

/**
 * 确认订单的菜品行：名称、单价、份数。
 */
public class MealDetailAdapter extends ArrayAdapter<MealItem> {

	public MealDetailAdapter(Context context, ArrayList<MealItem> items) {
		super(context, 0, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.check_meal_detail, null);
		}
		// The count is shown as stored, so a count of 2 reads "x2"; no line total is worked out
		// here.
		MealItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.check_detail_meal_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.check_detail_meal_price)).setText("￥" + item.getPrice());
		((TextView) convertView.findViewById(R.id.check_detail_meal_count)).setText("x" + item.getCount());
		return convertView;
	}
}
