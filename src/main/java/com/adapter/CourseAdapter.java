/*
 * Adds nothing to OnlineSelectCourseAdapter: selected courses use the same row binding and layout.
 */
package com.adapter;

import android.content.Context;

import com.bean.CourseItem;

import java.util.ArrayList;

/**
 * 已选课程列表适配器：与在线选课列表同样的行（序号、课程名称、授课教师、课余量）。
 */
public class CourseAdapter extends OnlineSelectCourseAdapter {
	public CourseAdapter(Context context, ArrayList<CourseItem> courseItems) {
		super(context, courseItems);
	}
}
