/*
 * Shows services as icon-and-name rows, and the subtitle view is left as the layout gives it.
 */
package com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.ServiceItem;

import java.util.List;

/**
 * 图片加名称的服务列表（学校概况）。
 */
public class ServiceListAdapter extends RowAdapter<ServiceItem> {

	public ServiceListAdapter(Context context, List<ServiceItem> list) {
		super(context, list);
	}

	@Override
	protected void bind(ServiceItem item, ImageView img, TextView title, TextView sub) {
		// The image is made visible explicitly before its drawable resource is set, because the
		// shared row treats the image as optional.
		img.setVisibility(View.VISIBLE);
		img.setImageResource(item.getServiceImgDrawable());
		title.setText(item.getServiceName());
	}
}
