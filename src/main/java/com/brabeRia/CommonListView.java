/*
 * ListView that measures every row so that a parent scroll view can give it its full height.
 */
package com.brabeRia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行高度的 ListView（可放在滚动视图中）。
 */
public class CommonListView extends ListView {
	public CommonListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets every row be measured. Shifting right by 2 keeps
		// the size inside the bits that a MeasureSpec reserves for size.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
