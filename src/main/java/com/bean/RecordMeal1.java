/*
 * Mutable bean for one dish line of an order detail, mixing dish fields and order-wide fields in
 * one flat object. Every value is a string set through a setter, including money, counts and
 * times. Nothing here checks presence, format or consistency between lines.
 */
package com.bean;

/**
 * 订单详情的一行（订单里的一道菜）：菜品编号、名称、单价、份数；订单状态、总价、下单/接单/送达/取消时间、买家学号，以及配送员的姓名、电话、工号（stuName、stuTel、stuId）。
 */
public class RecordMeal1 {
	/**
	 * These are order-wide values: status, total and the four timestamps. Like every field here,
	 * each stays null until its setter runs.
	 */
	private String stuStatus;
	private String stuTotalMoney;
	private String stuSummitTime;
	private String stuAcceptTime;
	private String stuArriveTime;
	private String stuCancelTime;
	private String stuName;
	private String stuTel;
	private String stuId;
	private String buyerId;
	/**
	 * These are per-dish values. Unit price and count are separate strings, so a dish subtotal has
	 * to be computed by the caller after parsing both; for example, "8" and "3" give 24.
	 */
	private String mealId;
	private String mealName;
	private String mealPrice;
	private String mealCount;

	public String getStuStatus() {
		return stuStatus;
	}

	public void setStuStatus(String stuStatus) {
		this.stuStatus = stuStatus;
	}

	public String getStuTotalMoney() {
		return stuTotalMoney;
	}

	public void setStuTotalMoney(String stuTotalMoney) {
		this.stuTotalMoney = stuTotalMoney;
	}

	public String getStuSummitTime() {
		return stuSummitTime;
	}

	public void setStuSummitTime(String stuSummitTime) {
		this.stuSummitTime = stuSummitTime;
	}

	public String getStuAcceptTime() {
		return stuAcceptTime;
	}

	public void setStuAcceptTime(String stuAcceptTime) {
		this.stuAcceptTime = stuAcceptTime;
	}

	public String getStuArriveTime() {
		return stuArriveTime;
	}

	public void setStuArriveTime(String stuArriveTime) {
		this.stuArriveTime = stuArriveTime;
	}

	public String getStuCancelTime() {
		return stuCancelTime;
	}

	public void setStuCancelTime(String stuCancelTime) {
		this.stuCancelTime = stuCancelTime;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public String getStuTel() {
		return stuTel;
	}

	public void setStuTel(String stuTel) {
		this.stuTel = stuTel;
	}

	public String getStuId() {
		return stuId;
	}

	public void setStuId(String stuId) {
		this.stuId = stuId;
	}

	public String getBuyerId() {
		return buyerId;
	}

	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	public String getMealId() {
		return mealId;
	}

	public void setMealId(String mealId) {
		this.mealId = mealId;
	}

	public String getMealName() {
		return mealName;
	}

	public void setMealName(String mealName) {
		this.mealName = mealName;
	}

	public String getMealPrice() {
		return mealPrice;
	}

	public void setMealPrice(String mealPrice) {
		this.mealPrice = mealPrice;
	}

	public String getMealCount() {
		return mealCount;
	}

	public void setMealCount(String mealCount) {
		this.mealCount = mealCount;
	}
}
