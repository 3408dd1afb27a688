/*
 * Shared base for simple info lists. It keeps the caller's list, inflates item_info_row when no
 * recycled row is given, and hands the item plus the row's image, title and subtitle views to
 * bind.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.smartschool.R;

import java.util.List;

/**
 * 信息列表的通用适配器：每行一张可选的图片、一行标题和一行说明（item_info_row）。
 */
public abstract class RowAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;

	public RowAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_info_row, parent, false);
		}
		// Recycled rows pass the same views back, so bind must set everything it uses; a view it
		// never touches keeps what the layout or an earlier item left in it.
		bind(getItem(position), (ImageView) convertView.findViewById(R.id.row_img),
				(TextView) convertView.findViewById(R.id.row_title),
				(TextView) convertView.findViewById(R.id.row_sub));
		return convertView;
	}

	/** 把一项数据填进这一行 */
	protected abstract void bind(T item, ImageView img, TextView title, TextView sub);
}
