/*
 * Reuses the BooksAdapter row for catalogue results; the second line shows author and publisher
 * joined by " / ", and a null field prints as "null".
 */
package com.adapter;

import android.content.Context;

import com.bean.BookItem;

import java.util.ArrayList;

/**
 * 馆藏图书查询结果：书名、作者和出版社。
 */
public class BookStoreAdapter extends BooksAdapter {

	public BookStoreAdapter(Context context, ArrayList<BookItem> bookItems) {
		super(context, bookItems);
	}

	@Override
	protected String info(BookItem item) {
		return item.getM_author() + " / " + item.getM_publisher();
	}
}
