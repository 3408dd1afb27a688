/*
 * List with a text header for pull-to-refresh and an optional text footer for load-more. The
 * refreshing and loading flags block repeat triggers until the owner calls stopRefresh or
 * stopLoadMore, and those calls also reset the labels. With no listener set, neither gesture does
 * anything.
 */
package com.brabeRia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的列表：第一行是刷新头（位置 0），开启加载时最后一行是“查看更多”。
 */
public class MyListView extends ListView {
	private TextView header, footer;
	private IXListViewListener listener;
	private boolean refreshing, loading;
	private String refreshTime = "";
	private float downY;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row(context);
		// The header is added as non-selectable, and it shifts every adapter item down by one list
		// position.
		addHeaderView(header, null, false);
		footer = row(context);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!loading && listener != null) {
					// The flag is set before onLoadMore runs, so a second tap while loading is
					// ignored.
					loading = true;
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		// Sets the first labels; refreshTime is still empty at this point.
		stopRefresh();
		stopLoadMore();
	}

	private static TextView row(Context context) {
		TextView row = new TextView(context);
		row.setGravity(Gravity.CENTER);
		row.setPadding(0, 20, 0, 20);
		return row;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		// Removing the footer first means that enabling it twice does not add it twice.
		removeFooterView(footer);
		if (enable) {
			addFooterView(footer, null, false);
		}
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		stopRefresh();
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新\n最后更新：" + refreshTime);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing && listener != null
				&& getFirstVisiblePosition() == 0 && ev.getY() - downY > getHeight() / 5) {
			// Refresh fires on release only when it is not already running, a listener is set, the
			// top row is visible and the finger moved down by more than a fifth of the height. For
			// example, on a 1000px list the threshold is 200px, so a 250px drag triggers it and a
			// 150px drag does not.
			refreshing = true;
			header.setText("正在刷新...");
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
