/*
 * Shows borrowing-history rows: the book title from BooksAdapter, with the lend and return dates
 * joined by "至" on the line below.
 */
package com.adapter;

import android.content.Context;

import com.bean.BookItem;

import java.util.ArrayList;

/**
 * 借阅历史列表：书名和借还日期。
 */
public class BookHistoryAdapter extends BooksAdapter {

	public BookHistoryAdapter(Context context, ArrayList<BookItem> bookItems) {
		super(context, bookItems);
	}

	@Override
	protected String info(BookItem item) {
		return item.getLend_date() + " 至 " + item.getRet_date();
	}
}
