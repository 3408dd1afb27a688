/*
 * Holds one list entry of five fields, four strings plus an int count, read and written through
 * plain accessors. Unlike the detail records, the count here is an int, so an unset count reads as
 * 0.
 */
package com.bean;

public class SchoolDocumentsItem {
	private String xwbh;
	private String xwbt;
	private String fbsj;
	private String xwnr;
	private int djsl;
	public void setXwbh(String xwbh) {
		this.xwbh = xwbh;
	}
	public String getXwbh(){
		return this.xwbh;
	}
	public void setXwbt(String xwbt) {
		this.xwbt = xwbt;
	}
	public String getXwbt(){
		return this.xwbt;
	}
	public void setFbsj(String fbsj) {
		this.fbsj = fbsj;
	}
	public String getFbsj(){
		return this.fbsj;
	}
	public void setXwnr(String xwnr) {
		this.xwnr = xwnr;
	}
	public String getXwnr(){
		return this.xwnr;
	}
	public void setDjsl(int djsl) {
		this.djsl = djsl;
	}
	public  int getDjsl(){
		return this.djsl;
	}
}
