/*
 * TextView whose setEmojiText sets the text unchanged, so emoji characters show however the font
 * renders them.
 */
package com.brabeRia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示聊天文字的 TextView；没有表情图片，表情按文字显示。
 */
public class CCPTextView extends TextView {
	public CCPTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmojiText(String text) {
		setText(text);
	}
}
