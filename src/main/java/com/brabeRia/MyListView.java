package com.brabeRia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * PLACEHOLDER for issue 3's MyListView (pull-to-refresh list): only what issue 4's screens use.
 * Drop it for issue 3's class at integration.
 */
public class MyListView extends ListView {
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
