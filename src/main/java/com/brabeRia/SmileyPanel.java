/*
 * Panel, horizontal by LinearLayout default, holding a single EmojiGrid. The calls must come in
 * order: setOnEmojiItemClickListener, then initEmojiPanel, then doEmoji. swicthToPanel and size
 * both need the grid that initEmojiPanel creates.
 */
package com.brabeRia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Arrays;

/**
 * 聊天界面底部的表情面板：只有默认一页表情格子。
 */
public class SmileyPanel extends LinearLayout {
	public static final String APP_PANEL_NAME_DEFAULT = "default";
	private static final String[] EMOJI = { "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
			"\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE0E", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE20",
			"\uD83D\uDE31", "\uD83D\uDE34", "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\uD83C\uDF39",
			"\u2764", "\uD83C\uDF89", "\u2615", "\uD83C\uDF82" };

	private EmojiGrid grid;
	private EmojiGrid.OnEmojiItemClickListener mListener;

	public SmileyPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnEmojiItemClickListener(EmojiGrid.OnEmojiItemClickListener listener) {
		mListener = listener;
	}

	public void initEmojiPanel() {
		grid = new EmojiGrid(getContext());
		// The listener is handed to the grid here, so setting it on the panel after this point
		// does not reach the grid.
		grid.setOnEmojiItemClickListener(mListener);
		addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 只有默认面板 */
	public void swicthToPanel(String panelName) {
		// Any name other than the default hides the grid.
		grid.setVisibility(APP_PANEL_NAME_DEFAULT.equals(panelName) ? VISIBLE : GONE);
	}

	public void doEmoji() {
		// Loads the fixed 20-entry array. The grid adds its delete key, so size() then returns 20.
		grid.setEmojis(Arrays.asList(EMOJI));
	}

	public int size() {
		return grid.size();
	}
}
