/*
 * Shows its text as a scrolling marquee. Every constructor forces a single line with marquee
 * ellipsizing, and isFocused always reports true so the marquee runs without real focus.
 */
package com.bean;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView extends TextView{
	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollTextView();
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollTextView();
	}

	public ScrollTextView(Context context) {
		super(context);
		initScrollTextView();
	}

	@Override 
	/**如果默认不是true,不能滚动显示*/
	public boolean isFocused() {  
		return true;  
	}  
	
	/**
	 * Runs after super in each constructor, so the settings apply however the view is built.
	 */
	private void initScrollTextView() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}
}
