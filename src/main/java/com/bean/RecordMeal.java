/*
 * Order summary row that can be passed between Android components as a Parcelable. Every field is
 * kept as a string, including the price and the numeric type and status codes.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的订单一行：订单号、下单时间、总价、菜品类别（1 炒菜 2 套餐 3 特色）和订单状态（0-4）。
 */
public class RecordMeal implements Parcelable {
	private String mealOrderId;
	private String orderTime;
	private String price;
	private String dishType;
	private String dishStatus;

	public RecordMeal() {
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes all five fields as one string array. The order here must match the indexes read
		// back in createFromParcel, so adding a field means changing both places.
		dest.writeStringArray(new String[] { mealOrderId, orderTime, price, dishType, dishStatus });
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<RecordMeal> CREATOR = new Parcelable.Creator<RecordMeal>() {
		@Override
		public RecordMeal createFromParcel(Parcel in) {
			// Reads back the array written by writeToParcel. Index 0 is the order id, then time,
			// price and type, and index 4 is the status, so positions 0 to 4 must line up with the
			// write order.
			String[] v = in.createStringArray();
			RecordMeal r = new RecordMeal();
			r.mealOrderId = v[0];
			r.orderTime = v[1];
			r.price = v[2];
			r.dishType = v[3];
			r.dishStatus = v[4];
			return r;
		}

		@Override
		public RecordMeal[] newArray(int size) {
			return new RecordMeal[size];
		}
	};

	public String getMealOrderId() {
		return mealOrderId;
	}

	public void setMealOrderId(String mealOrderId) {
		this.mealOrderId = mealOrderId;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDishType() {
		return dishType;
	}

	public void setDishType(String dishType) {
		this.dishType = dishType;
	}

	public String getDishStatus() {
		return dishStatus;
	}

	public void setDishStatus(String dishStatus) {
		this.dishStatus = dishStatus;
	}
}
