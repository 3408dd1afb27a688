/*
 * Fills the shared RowAdapter row for a bus schedule: the line name as title, time and place as
 * subtitle.
 */
package com.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.HjhBusItem;

import java.util.List;

/**
 * 班车列表：线路，发车时间和地点。
 */
public class HjhBusListAdapter extends RowAdapter<HjhBusItem> {

	public HjhBusListAdapter(Context context, List<HjhBusItem> list) {
		super(context, list);
	}

	@Override
	protected void bind(HjhBusItem item, ImageView img, TextView title, TextView sub) {
		title.setText(item.getLineName());
		// Time and place are joined by two spaces, and the image view is left as it is.
		sub.setText(item.getDepartTime() + "  " + item.getDepartPlace());
	}
}
