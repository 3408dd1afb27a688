/*
 * Shows reviews as rows with an id, content, time and five images that act as a rating.
 * getRemarkStar holds a string from "1" to "5". The first N images get better_like and the rest
 * get like; for example, "3" gives three better_like and then two like. Views are cached in a
 * ViewHolder in the row's tag.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.RemarkDetail;
import com.example.smartschool.R;

import java.util.ArrayList;

public class RemarkDetailAdapter extends BaseAdapter {

	private ArrayList<RemarkDetail> items;

	private LayoutInflater layoutInflater;
	private Context context;

	public RemarkDetailAdapter(Context context, ArrayList<RemarkDetail> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public RemarkDetail getItem(int position) {
		return items.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A new row inflates order_remark_detail through a fresh LayoutInflater from the
			// context and looks up its eight views once.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_remark_detail, null);
			holder.remarkOrderId = (TextView) convertView
					.findViewById(R.id.oredr_remark_user_id);
			holder.remarkOrderorderContent = (TextView) convertView
					.findViewById(R.id.oredr_remark_user_content);
			holder.remarkOrderTime = (TextView) convertView
					.findViewById(R.id.oredr_remark_user_time);
			holder.firstImg = (ImageView) convertView
					.findViewById(R.id.first_img);
			holder.secondImg = (ImageView) convertView
					.findViewById(R.id.second_img);
			holder.thirdImg = (ImageView) convertView
					.findViewById(R.id.third_img);
			holder.fourthImg = (ImageView) convertView
					.findViewById(R.id.fourth_img);
			holder.fifthImg = (ImageView) convertView
					.findViewById(R.id.fifth_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RemarkDetail item = getItem(position);
		holder.remarkOrderId.setText(item.getRemarkId());
		holder.remarkOrderorderContent.setText(item.getRemarkContent());
		holder.remarkOrderTime.setText(item.getRemarkTime());
		// getRemarkStar must not be null, because equals is called on it. Each branch sets all
		// five images, so a reused row never mixes two ratings. Any other value, such as "0" or
		// "4.5", sets no image, leaving a recycled row with its previous rating.
		if (item.getRemarkStar().equals("1")) {
			holder.firstImg.setImageResource(R.drawable.better_like);
			holder.secondImg.setImageResource(R.drawable.like);
			holder.thirdImg.setImageResource(R.drawable.like);
			holder.fourthImg.setImageResource(R.drawable.like);
			holder.fifthImg.setImageResource(R.drawable.like);
		} else if (item.getRemarkStar().equals("2")) {
			holder.firstImg.setImageResource(R.drawable.better_like);
			holder.secondImg.setImageResource(R.drawable.better_like);
			holder.thirdImg.setImageResource(R.drawable.like);
			holder.fourthImg.setImageResource(R.drawable.like);
			holder.fifthImg.setImageResource(R.drawable.like);
		} else if (item.getRemarkStar().equals("3")) {
			holder.firstImg.setImageResource(R.drawable.better_like);
			holder.secondImg.setImageResource(R.drawable.better_like);
			holder.thirdImg.setImageResource(R.drawable.better_like);
			holder.fourthImg.setImageResource(R.drawable.like);
			holder.fifthImg.setImageResource(R.drawable.like);
		} else if (item.getRemarkStar().equals("4")) {
			holder.firstImg.setImageResource(R.drawable.better_like);
			holder.secondImg.setImageResource(R.drawable.better_like);
			holder.thirdImg.setImageResource(R.drawable.better_like);
			holder.fourthImg.setImageResource(R.drawable.better_like);
			holder.fifthImg.setImageResource(R.drawable.like);
		}else if (item.getRemarkStar().equals("5")) {
			holder.firstImg.setImageResource(R.drawable.better_like);
			holder.secondImg.setImageResource(R.drawable.better_like);
			holder.thirdImg.setImageResource(R.drawable.better_like);
			holder.fourthImg.setImageResource(R.drawable.better_like);
			holder.fifthImg.setImageResource(R.drawable.better_like);
		}
		
		return convertView;
	}

	private class ViewHolder {
		private TextView remarkOrderId;
		private TextView remarkOrderTime;
		private ImageView secondImg;
		private TextView remarkOrderStar;
		private TextView remarkOrderorderContent;
		private ImageView fourthImg;
		private ImageView firstImg;
		private ImageView thirdImg;
		private ImageView fifthImg;
	}
}
