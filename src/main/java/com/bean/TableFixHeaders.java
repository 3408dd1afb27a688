/*
 * Builds the whole table eagerly. A vertical ScrollView wraps a HorizontalScrollView, which wraps
 * one vertical LinearLayout holding one horizontal LinearLayout per row.
 */
package com.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.adapter.TableAdapter;

/**
 * 表格视图：表头行（行 -1）、表头列（列 -1）和各单元格都由 TableAdapter 给出，
 * 表格可上下、左右滚动。
 */
public class TableFixHeaders extends ScrollView {
	private LinearLayout table;

	public TableFixHeaders(Context context, AttributeSet attrs) {
		super(context, attrs);
		HorizontalScrollView horizontal = new HorizontalScrollView(context);
		table = new LinearLayout(context);
		table.setOrientation(LinearLayout.VERTICAL);
		horizontal.addView(table);
		addView(horizontal);
	}

	public void setAdapter(TableAdapter adapter) {
		table.removeAllViews();
		// Both loops start at -1, so the header row and the header column are built first. With 3
		// rows and 2 columns this makes 4 lines of 3 cells each, all created at once with no view
		// recycling.
		for (int row = -1; row < adapter.getRowCount(); row++) {
			LinearLayout line = new LinearLayout(getContext());
			for (int column = -1; column < adapter.getColumnCount(); column++) {
				line.addView(adapter.getView(row, column, null, line),
						new LinearLayout.LayoutParams(adapter.getWidth(column), adapter.getHeight(row)));
			}
			table.addView(line);
		}
	}

	/** 设置表格（可见部分）的高度 */
	public void setTableHeight(int height) {
		// getLayoutParams is null before the view is placed in a layout, so call this only after
		// that.
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		setLayoutParams(lp);
	}
}
