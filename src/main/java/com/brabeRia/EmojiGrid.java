/*
 * Seven-column grid of emoji strings shown with a plain ArrayAdapter. setEmojis fills the backing
 * list and appends the DEL marker. Each click is passed to the listener either as an emoji pick or
 * as a delete.
 */
package com.brabeRia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情格子：每格一个表情字符，最后一格为删除键。
 */
public class EmojiGrid extends GridView {
	public static final String DEL = "\u232B";

	public interface OnEmojiItemClickListener {
		void onEmojiItemClick(int emojiid, String emojiName);

		void onEmojiDelClick();
	}

	private final List<String> emojis = new ArrayList<String>();
	private OnEmojiItemClickListener mListener;

	public EmojiGrid(Context context) {
		super(context);
		setNumColumns(7);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener == null) {
					return;
				}
				// The last entry is always the DEL marker added by setEmojis. With 20 emojis,
				// positions 0 to 19 are picks and position 20 is delete.
				if (position == emojis.size() - 1) {
					mListener.onEmojiDelClick();
				} else {
					mListener.onEmojiItemClick(position, emojis.get(position));
				}
			}
		});
	}

	public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
		mListener = listener;
	}

	/** 装入表情（末尾加删除键） */
	public void setEmojis(List<String> list) {
		emojis.clear();
		emojis.addAll(list);
		// The marker is appended after every reload, so the list never holds it twice and it
		// always stays last.
		emojis.add(DEL);
		setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, emojis));
	}

	/**
	 * Counts emojis without the delete entry. Before setEmojis has run, this returns -1.
	 */
	public int size() {
		return emojis.size() - 1;
	}
}
