/*
 * Shows a courier's orders and runs one server action for each row's button. A tap builds the
 * accept or delivered URL from the order and calls HttpServer on a new thread. The result is then
 * posted back through the adapter's Handler, which removes the row on success and tells the
 * callback, if one is set.
 */
package com.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bean.DishOrderItem;
import com.example.smartschool.R;
import com.server.GlobalVar;
import com.server.HttpServer;
import com.ui.schoolservice.MealMoreSendActivity;

import java.util.List;

/**
 * 配送员的订单行。pageType 0 未接订单（按钮“接单”，DISTRIBUTE_URL），1 已接订单（按钮“已送达”，SENDED_URL），
 * 2 配送完成（无按钮）。服务器答 "1" 为成功，成功后该行移出本页；结果通过 IButtonClickCallBacks
 * 报告：接单为 1，送达为 3。
 */
public class DishOrderAdapter extends ArrayAdapter<DishOrderItem> {
	private int pageType;
	private IButtonClickCallBacks callBacks;
	/**
	 * The Handler is made when the adapter is constructed, so it posts to the looper of that
	 * thread; that thread needs a Looper, and remove and the callback run there.
	 */
	private Handler handler = new Handler();

	public interface IButtonClickCallBacks {
		void buttonClick(int pageType, boolean isSuccess);
	}

	public DishOrderAdapter(Context context, List<DishOrderItem> items, int pageType) {
		super(context, 0, items);
		this.pageType = pageType;
	}

	public void setCallBacks(IButtonClickCallBacks callBacks) {
		this.callBacks = callBacks;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.dish_order_item, null);
		}
		final DishOrderItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.dish_order_info)).setText("订单号:" + item.getOrderId()
				+ "\n订餐人:" + item.getName() + "  " + item.getTel() + "\n地址:" + item.getAddress()
				+ "\n送餐时间:" + item.getTime() + "\n菜品:" + item.getDishes() + "\n总价:￥" + item.getPrice());
		Button button = (Button) convertView.findViewById(R.id.dish_order_button);
		// The button is hidden only on DONE_PAGE, and every page other than RECEIVE_PAGE shows
		// "已送达".
		button.setVisibility(pageType == MealMoreSendActivity.DONE_PAGE ? View.GONE : View.VISIBLE);
		button.setText(pageType == MealMoreSendActivity.RECEIVE_PAGE ? "接单" : "已送达");
		// A new listener is set on each bind and captures this row's item, so a recycled view
		// never acts on an earlier order.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String url = pageType == MealMoreSendActivity.RECEIVE_PAGE
						? MealMoreSendActivity.DISTRIBUTE_URL + GlobalVar.userid + "&orderid=" + item.getOrderId()
						: MealMoreSendActivity.SENDED_URL + item.getOrderId();
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Only a reply exactly equal to "1" counts as success; null or any other
						// text counts as failure.
						final boolean success = "1".equals(new HttpServer().getData(url));
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (success) {
									// ArrayAdapter.remove drops the order from the backing list
									// and refreshes the list view, so only successful actions take
									// the row off this page.
									remove(item);
								}
								if (callBacks != null) {
									// Reports 1 for an accept and 3 for the action on any other
									// page, together with the success flag.
									callBacks.buttonClick(pageType == MealMoreSendActivity.RECEIVE_PAGE ? 1 : 3, success);
								}
							}
						});
					}
				}).start();
			}
		});
		return convertView;
	}
}
