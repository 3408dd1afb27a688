/*
 * A plain mutable record of one delivery order as DishOrderAdapter shows it. Every field is a
 * String, including the price and the dish list.
 */
package com.bean;

/**
 * 配送员看到的一份订单：订单号、订餐人、电话、地址、送餐时间、总价、菜品（名称 x 份数）和状态。
 */
public class DishOrderItem {
	private String orderId;
	private String name;
	private String tel;
	private String address;
	private String time;
	/**
	 * The price is text and is printed after "￥" without formatting, so it must already be in
	 * display form.
	 */
	private String price;
	/**
	 * The dish list is one string, printed whole on the 菜品 line without being split.
	 */
	private String dishes;
	/**
	 * Which button a row gets comes from the adapter's pageType, not from this status.
	 */
	private String status;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDishes() {
		return dishes;
	}

	public void setDishes(String dishes) {
		this.dishes = dishes;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
