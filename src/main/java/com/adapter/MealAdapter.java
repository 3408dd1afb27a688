/*
 * Lists menu items, each with a count stepper whose state lives on the MealItem itself. A tap on +
 * or - changes that item's count and calls notifyDataSetChanged so getView redraws the row. The
 * type and the item's unit price then go to the callback, if one is set.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.MealItem;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.PictureServer;

import java.util.ArrayList;

/**
 * 菜单（炒菜、套餐）的行：图片、名称、价格、描述和 + / - 按钮。份数记在 MealItem 上，
 * 每次加减后通知 CallBack（type 1 加一份，0 减一份）。
 */
public class MealAdapter extends ArrayAdapter<MealItem> {
	private CallBack callBack;

	public interface CallBack {
		void onCountChanged(int type, String price, MealItem item);
	}

	public MealAdapter(Context context, ArrayList<MealItem> items) {
		super(context, 0, items);
	}

	public void setCallback(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.meal_package_item, null);
		}
		final MealItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.meal_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.meal_price)).setText(item.getPrice());
		((TextView) convertView.findViewById(R.id.meal_descripation)).setText(item.getDescripation());
		((TextView) convertView.findViewById(R.id.meal_id)).setText(item.getMealId());
		((TextView) convertView.findViewById(R.id.meal_num)).setText("月售量:" + item.getSaleNum() + "份");
		TextView number = (TextView) convertView.findViewById(R.id.tv_meal_number);
		number.setText(String.valueOf(item.getCount()));
		// At count 0 the number and the - button are both INVISIBLE, so - cannot be tapped and
		// this row never takes the count below 0. One + tap makes the count 1, and both come back.
		int shown = item.getCount() == 0 ? View.INVISIBLE : View.VISIBLE;
		number.setVisibility(shown);
		convertView.findViewById(R.id.meal_sub).setVisibility(shown);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.meal_img);
		// The view is tagged with the URL it should show now before the download starts, and a new
		// PictureServer is made on each bind.
		imageView.setTag(item.getImgUrl());
		new PictureServer(getContext(), GlobalVar.cacheFile).asyncDownPic(imageView, item.getImgUrl(),
				GlobalVar.cacheFile, 70, 70, null, null);

		convertView.findViewById(R.id.meal_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(item, 1);
			}
		});
		convertView.findViewById(R.id.meal_sub).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				change(item, 0);
			}
		});
		return convertView;
	}

	private void change(MealItem item, int type) {
		// Type 1 adds one and any other type subtracts one. The price passed on is the unit price
		// string, not a total.
		item.setCount(item.getCount() + (type == 1 ? 1 : -1));
		notifyDataSetChanged();
		if (callBack != null) {
			callBack.onCountChanged(type, item.getPrice(), item);
		}
	}
}
