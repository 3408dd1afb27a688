/*
 * Stand-in for cptr's pull-to-refresh layout: a plain FrameLayout around a ListView. Pulling the
 * list down from its top (or autoRefresh) begins a refresh; while load-more is enabled the list
 * ends with a "加载更多" row that loads the next page when tapped.
 */
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {
	private PtrDefaultHandler ptrHandler;
	private OnLoadMoreListener loadMoreListener;
	private TextView footer;
	private boolean refreshing, loadingMore;
	private float downY;

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPtrHandler(PtrDefaultHandler handler) {
		ptrHandler = handler;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void autoRefresh(boolean atOnce) {
		if (!refreshing && ptrHandler != null) {
			refreshing = true;
			ptrHandler.onRefreshBegin(this);
		}
	}

	public void refreshComplete() {
		refreshing = false;
	}

	public void setLoadMoreEnable(boolean enable) {
		ListView list = (ListView) getChildAt(0);
		if (footer == null) {
			footer = new TextView(getContext());
			footer.setPadding(0, 30, 0, 30);
			footer.setGravity(android.view.Gravity.CENTER);
			footer.setText("加载更多");
			footer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!loadingMore && loadMoreListener != null) {
						loadingMore = true;
						footer.setText("加载中...");
						loadMoreListener.loadMore();
					}
				}
			});
		}
		list.removeFooterView(footer);
		if (enable) {
			list.addFooterView(footer, null, false);
		}
	}

	/**
	 * hasMore is ignored in this stub: the footer always returns to 加载更多 and stays tappable,
	 * whereas the library's loadMoreComplete(false) marks the list as having nothing more to load.
	 */
	public void loadMoreComplete(boolean hasMore) {
		loadingMore = false;
		if (footer != null) {
			footer.setText("加载更多");
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - downY > getHeight() / 5
				&& !getChildAt(0).canScrollVertically(-1)) {
			autoRefresh(true);
		}
		return false;
	}
}
