/*
 * Binds GridItem entries to grid_item cells, each with an icon resource id and a name. The list is
 * kept by reference, and each position doubles as its item id.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.GridItem;
import com.example.smartschool.R;

import java.util.ArrayList;

/**
 * 九宫格适配器：每格一个图标和名称。
 */
public class GridAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GridItem> gridData;

	public GridAdapter(Context context, ArrayList<GridItem> gridData) {
		this.context = context;
		this.gridData = gridData;
	}

	@Override
	public int getCount() {
		return gridData.size();
	}

	@Override
	public Object getItem(int position) {
		return gridData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The cell is inflated against parent without being attached, so its layout params fit
			// the grid; a recycled cell is reused as it is.
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		// The icon and the name are both set on every bind, so a reused cell never keeps the
		// previous item's icon or name.
		GridItem item = gridData.get(position);
		((ImageView) convertView.findViewById(R.id.grid_img)).setImageResource(item.getGridImgDrawable());
		((TextView) convertView.findViewById(R.id.grid_name)).setText(item.getGridName());
		return convertView;
	}
}
