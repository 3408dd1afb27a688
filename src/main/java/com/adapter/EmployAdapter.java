/*
 * A SimpleAdapter whose image column holds image URLs instead of drawable ids.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.utils.Constants;

import java.util.List;
import java.util.Map;

/**
 * 就业信息列表：SimpleAdapter，图片一栏是网址（为空时不显示图片）。
 */
public class EmployAdapter extends SimpleAdapter {

	public EmployAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// An empty value hides the image. Any other value shows the image again, which matters for
		// a recycled row that was hidden before, and loads it from the URL through
		// Constants.imageloader.
		if (value.equals("")) {
			v.setVisibility(View.GONE);
		} else {
			v.setVisibility(View.VISIBLE);
			Constants.imageloader.displayImage(value, v, Constants.options);
		}
	}
}
