package com.brabeRia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可刷新的列表：头部一行“刷新”（列表位置 0 被它占用，条目位置需减 1），开启加载更多时尾部一行“加载更多”。
 * 点击头部调 onRefresh，点击尾部调 onLoadMore；数据回来后调用方 stopRefresh / stopLoadMore。
 */
public class MyListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView header;
	private TextView footer;
	private String refreshTime = "";

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = row("点击刷新");
		footer = row("加载更多");
		addHeaderView(header, null, false);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					header.setText("正在刷新...");
					listener.onRefresh();
				}
			}
		});
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					footer.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
	}

	private TextView row(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 24, 0, 24);
		return view;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		removeFooterView(footer);
		if (enable) {
			addFooterView(footer, null, false);
		}
	}

	public void stopRefresh() {
		header.setText("点击刷新" + refreshTime);
	}

	public void stopLoadMore() {
		footer.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = "（最近更新：" + time + "）";
		stopRefresh();
	}
}
