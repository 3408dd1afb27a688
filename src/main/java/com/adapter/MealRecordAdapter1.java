/*
 * Lists the dishes of one order, showing each dish's count, name, price and id. A review button is
 * made visible and wired to the callback only when the first record's student status is "2". A tap
 * passes the row position back through onButtonClick, so the owner can look up the dish with
 * getItem and start its review.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bean.RecordMeal1;
import com.example.smartschool.R;

import java.util.ArrayList;

public class MealRecordAdapter1 extends BaseAdapter
{
	private Context context;
	private ArrayList<RecordMeal1> recordMealItems;
	private LayoutInflater layoutInflater;
	/**
	 * Null until setCallback; review taps are ignored while it is unset.
	 */
	private CallBack callBack = null;
	public static interface CallBack
	{
		void onButtonClick(int option);
	}
	
	public void setCallback(CallBack callBack)
	{
		this.callBack = callBack;
	}
	
	/**
	 * The list is kept by reference; the context argument is used only to get the inflater.
	 */
	public MealRecordAdapter1(Context context, ArrayList<RecordMeal1> recordMealItems)
	{this.recordMealItems = recordMealItems;
	 layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount()
	{
		return recordMealItems.size();
	}

	@Override
	public RecordMeal1 getItem(int position)
	{
		return recordMealItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;
		if(convertView==null)
		{
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.check_meal_detail, null);
			viewHolder.mealName = (TextView) convertView.findViewById(R.id.check_detail_meal_name);
			viewHolder.mealPrice = (TextView) convertView.findViewById(R.id.check_detail_meal_price);
			viewHolder.mealCount = (TextView) convertView.findViewById(R.id.check_detail_meal_count);
			viewHolder.mealId =(TextView) convertView.findViewById(R.id.check_detail_meal_id);
			viewHolder.mealRemark =(Button) convertView.findViewById(R.id.remark);
						

			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		
		}
		final RecordMeal1 item = recordMealItems.get(position);
	
		// For example count 2 and price "8" are shown as "x2" and "￥8".
		viewHolder.mealCount.setText("x" + item.getMealCount());
		viewHolder.mealName.setText(item.getMealName());
		viewHolder.mealPrice.setText("￥" + item.getMealPrice());
		viewHolder.mealId.setText(item.getMealId());
		// The status is always read from the first record, so all rows follow one order-level
		// status. The null check keeps equals from running on a missing value.
		if(recordMealItems.get(0).getStuStatus()!=null){
		if(recordMealItems.get(0).getStuStatus().equals("2")) //未评价的状态下会有一个评价按钮
				{
			     viewHolder.mealRemark.setVisibility(View.VISIBLE);
				viewHolder.mealRemark.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0)
					{
						 if (callBack != null)
							{
								// position is captured as final at bind time, so each button
								// reports the row it was bound to.
								callBack.onButtonClick(position);
							}
					}
				});
				}
		}
		
		
		return convertView;
	}

	private class ViewHolder
	{
		private TextView mealName;
		private TextView mealId;
		private TextView mealPrice;
		private TextView mealCount;
		private Button mealRemark; //未评价状态下会有一个评价按钮

	}
	
}
