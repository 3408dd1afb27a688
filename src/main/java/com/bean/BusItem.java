/*
 * A plain mutable record of one bus-service review, with a getter and setter per field and no
 * checks in either.
 */
package com.bean;

/**
 * 一次班车评价：评价人、日期、路线、发车时间、联系方式（邮箱或电话）、五项评分、司机和意见。
 */
public class BusItem {
	private String cname;
	private String date;
	private String route;
	private String time;
	/**
	 * Email and phone are separate fields, and a field that is never set stays null.
	 */
	private String email;
	private String tel;
	/**
	 * All five ratings are strings, not numbers, so any parsing or range check has to happen where
	 * they are written or read.
	 */
	private String attitude_flag;
	private String health_flag1;
	private String health_flag2;
	private String comfortable_flag;
	private String comprehensive_flag;
	private String driver;
	private String content;

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAttitude_flag() {
		return attitude_flag;
	}

	public void setAttitude_flag(String attitude_flag) {
		this.attitude_flag = attitude_flag;
	}

	public String getHealth_flag1() {
		return health_flag1;
	}

	public void setHealth_flag1(String health_flag1) {
		this.health_flag1 = health_flag1;
	}

	public String getHealth_flag2() {
		return health_flag2;
	}

	public void setHealth_flag2(String health_flag2) {
		this.health_flag2 = health_flag2;
	}

	public String getComfortable_flag() {
		return comfortable_flag;
	}

	public void setComfortable_flag(String comfortable_flag) {
		this.comfortable_flag = comfortable_flag;
	}

	public String getComprehensive_flag() {
		return comprehensive_flag;
	}

	public void setComprehensive_flag(String comprehensive_flag) {
		this.comprehensive_flag = comprehensive_flag;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
