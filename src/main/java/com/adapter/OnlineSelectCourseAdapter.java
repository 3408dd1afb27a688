/*
 * Lists CourseItem objects from the caller's ArrayList, one recycled row per course, with the
 * views cached in a static ViewHolder in the row tag. Each row shows a 1-based sequence number and
 * the getKcmc, getSkjs and getKcyl values in the course_name, course_teacher and course_left
 * views.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.CourseItem;
import com.example.smartschool.R;

import java.util.ArrayList;

public class OnlineSelectCourseAdapter extends BaseAdapter{

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<CourseItem> courseItems;
	
	public OnlineSelectCourseAdapter(Context context, ArrayList<CourseItem> courseItems)
	{
		this.context = context;
		this.courseItems = courseItems;
		this.inflater = LayoutInflater.from(context);
	}
	
	private static class ViewHolder{
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
	}
	@Override
	public int getCount() {
		return courseItems.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public CourseItem getItem(int position) {
		return courseItems.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String s = "";
		if(convertView != null)
		{
			s += " not ";
		}
		ViewHolder holder;
		// The first bind inflates courseitem2 and stores the holder; recycled rows take the holder
		// back from their tag.
		if(convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.courseitem2, null);
			holder = new ViewHolder();
			holder.tv1 = (TextView)convertView.findViewById(R.id.course_id);
			holder.tv2 = (TextView)convertView.findViewById(R.id.course_name);
			holder.tv3 = (TextView)convertView.findViewById(R.id.course_teacher);
			holder.tv4 = (TextView)convertView.findViewById(R.id.course_left);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}
		CourseItem item = courseItems.get(position);
		// Evaluated left to right, position 0 gives 0 + 1 = 1 and then the text "1". The number is
		// the row's position, not a value from the item.
		holder.tv1.setText(position + 1 + "");
		holder.tv2.setText(item.getKcmc());
		holder.tv3.setText(item.getSkjs());
		// Concatenating with "" turns the value into text. A bare int passed to setText would be
		// read as a string resource id.
		holder.tv4.setText(item.getKcyl() + "");
		return convertView;
	}

}
