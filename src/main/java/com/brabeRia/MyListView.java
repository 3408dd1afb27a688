package com.brabeRia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的列表：第一行是刷新提示头（所以数据行的 position 从 1 开始），
 * 在顶部下拉后松手即刷新；允许上拉加载时末尾有“加载更多”。
 */
public class MyListView extends ListView {
	private static final int PULL_DISTANCE = 80;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private final TextView header;
	private TextView footer;
	private float downY;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setText("下拉刷新");
		header.setPadding(0, 8, 0, 8);
		header.setGravity(android.view.Gravity.CENTER);
		addHeaderView(header, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable && footer == null) {
			footer = new TextView(getContext());
			footer.setText("加载更多");
			footer.setGravity(android.view.Gravity.CENTER);
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onLoadMore();
					}
				}
			});
			addFooterView(footer);
		} else if (!enable && footer != null) {
			removeFooterView(footer);
			footer = null;
		}
	}

	public void stopRefresh() {
		header.setText("下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && getFirstVisiblePosition() == 0
				&& ev.getY() - downY > PULL_DISTANCE && mListener != null) {
			header.setText("正在刷新…");
			mListener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
