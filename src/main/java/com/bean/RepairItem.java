/*
 * Read-only view of a repair booking: only getters exist. The int fields default to 0 when never
 * filled, and for status 0 reads as submitted.
 */
package com.bean;

/**
 * 一条报修预约：状态 0 已提交，1 已接受，2 已拒绝，3 维修完成待评价，4 无法维修，5 已完成。
 */
public class RepairItem {
	private int id;
	private int wid;			//维修工号
	private String date;
	private String campus;
	private String sdormitory;
	private String dordetail;
	private String pubdetail;
	private int status;
	private String refuse;		//拒绝原因

	public int getId() {
		return id;
	}
	public int getWid() {
		return wid;
	}
	public String getDate() {
		return date;
	}
	public String getCampus() {
		return campus;
	}
	public String getSdormitory() {
		return sdormitory;
	}
	public String getDordetail() {
		return dordetail;
	}
	public String getPubdetail() {
		return pubdetail;
	}
	public int getStatus() {
		return status;
	}
	public String getRefuse() {
		return refuse;
	}
}
