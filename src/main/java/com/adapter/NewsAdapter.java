/*
 * Fills the shared RowAdapter row with the news title and its publish time as the raw string, and
 * leaves the image view untouched.
 */
package com.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.News;

import java.util.List;

/**
 * 校园新闻列表：标题和发布时间。
 */
public class NewsAdapter extends RowAdapter<News> {

	public NewsAdapter(Context context, List<News> list) {
		super(context, list);
	}

	@Override
	protected void bind(News item, ImageView img, TextView title, TextView sub) {
		title.setText(item.getNEWSTITLE());
		sub.setText(item.getNEWSTIME());
	}
}
