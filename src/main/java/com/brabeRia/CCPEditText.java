/*
 * EditText with two helpers that the emoji panel uses.
 */
package com.brabeRia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * 聊天输入框：在光标处插入表情，并提供输入连接给表情面板的删除键。
 */
public class CCPEditText extends EditText {
	public CCPEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmojiText(String emoji) {
		// Replaces the current selection with the emoji. With no selection, start equals end, so
		// the emoji is inserted at the cursor.
		getText().replace(getSelectionStart(), getSelectionEnd(), emoji);
	}

	public InputConnection getInputConnection() {
		// Builds a new connection on each call from an empty EditorInfo, without going through the
		// keyboard.
		return onCreateInputConnection(new EditorInfo());
	}
}
