/*
 * Shows conversations as rows with a name, formatted date, emoji preview text and an unread badge.
 * Each row caches its views in a ViewHolder stored in the row's tag. Because rows are recycled,
 * every bind must reset each property it sets. add appends to the caller's list and redraws.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bean.Conversation;
import com.example.smartschool.R;
import com.brabeRia.CCPTextView;
import com.utils.DateUtil;

import java.util.LinkedList;

public class MyChatMessageListAdapter extends BaseAdapter{

	private Context context;
	private LinkedList<Conversation> messageItems;
	private LayoutInflater layoutInflater;
	
	public MyChatMessageListAdapter(Context context,
			LinkedList<Conversation> messageItems){
		this.context = context;
		this.messageItems = messageItems;
		this.layoutInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return messageItems.size();
	}

	@Override
	public Conversation getItem(int position) {
		return messageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The first bind inflates the row and caches its views; later binds reuse convertView and
		// read the holder back from its tag.
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.activity_departmentonline_message_row, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.content = (CCPTextView) convertView.findViewById(R.id.tv_content);
			holder.num = (TextView)convertView.findViewById(R.id.chat_num);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		Conversation item = messageItems.get(position);
		holder.name.setText(item.getUsername());
		// A remark of 1 makes the name red; any other value resets it to black, so a recycled row
		// never keeps an earlier row's colour.
		if(item.getRemark() == 1){
			holder.name.setTextColor(convertView.getResources().getColor(R.color.red));
		}else{
			holder.name.setTextColor(convertView.getResources().getColor(R.color.black));
		}
		// getCreatedDate must be a numeric string; a null or non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		holder.date.setText(DateUtil.getDateString(Long.parseLong(item.getCreatedDate()), DateUtil.SHOW_TYPE_CALL_LOG).trim());
		holder.content.setEmojiText(item.getText());
		// The badge is hidden at 0, shows the count from 1 to 99 (42 shows "42"), and shows "99+"
		// from 100 up. A negative count falls into the middle branch and is shown as is.
		if(item.getUnReadCount() == 0){
			holder.num.setVisibility(View.GONE);
		}else if(item.getUnReadCount() <= 99){
			holder.num.setVisibility(View.VISIBLE);
			holder.num.setText(Integer.toString((item.getUnReadCount())));
		}else{
			holder.num.setVisibility(View.VISIBLE);
			holder.num.setText("99+");
		}
		return convertView;
	}
	
	/**
	 * This changes the same list object that was passed to the constructor, so the caller sees the
	 * new item as well.
	 */
	public void add(Conversation item){
		messageItems.add(item);
		this.notifyDataSetChanged();
	}
	
	
	private class ViewHolder{
		public TextView name;
		public TextView date;
		public CCPTextView content;
		public ImageView icon;
		public TextView num;
	}

}
