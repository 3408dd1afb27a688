/*
 * Binds BookItem entries to item_book rows, putting the title in book_title and whatever info
 * returns in book_info. Subclasses override only info, so they all share the layout and the row
 * recycling.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bean.BookItem;
import com.example.smartschool.R;

import java.util.ArrayList;

/**
 * 在借图书列表：书名和应还日期。
 */
public class BooksAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<BookItem> bookItems;

	public BooksAdapter(Context context, ArrayList<BookItem> bookItems) {
		this.inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself rather than a copy, so changes to it appear once
		// notifyDataSetChanged is called.
		this.bookItems = bookItems;
	}

	/** 书名下面一行显示的内容 */
	protected String info(BookItem item) {
		return "应还日期：" + item.getNorm_ret_date();
	}

	@Override
	public int getCount() {
		return bookItems.size();
	}

	@Override
	public BookItem getItem(int position) {
		return bookItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and both text views are rewritten below, so no text
		// from its previous book stays.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_book, parent, false);
		}
		BookItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.book_title)).setText(item.getM_title());
		((TextView) convertView.findViewById(R.id.book_info)).setText(info(item));
		return convertView;
	}
}
