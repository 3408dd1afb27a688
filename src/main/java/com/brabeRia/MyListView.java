package com.brabeRia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可刷新、可加载更多的列表：第 0 行是列表头（点击刷新，显示刷新时间），最后一行点击加载更多。
 * 加载期间该行不可再点，直到 stopRefresh / stopLoadMore。
 */
public class MyListView extends ListView implements View.OnClickListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView header;
	private TextView footer;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row(context, "点击刷新");
		addHeaderView(header, null, false);
		footer = row(context, "加载更多");
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	private TextView row(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 24, 0, 24);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		v.setEnabled(false);
		if (v == header) {
			listener.onRefresh();
		} else {
			listener.onLoadMore();
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		header.setText("点击刷新  最后更新：" + time);
	}

	public void stopRefresh() {
		header.setEnabled(true);
	}

	public void stopLoadMore() {
		footer.setEnabled(true);
	}
}
