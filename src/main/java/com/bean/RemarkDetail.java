/*
 * Get/set holder for one dish review. The star rating stays a string, so any caller that draws
 * stars must parse it and decide how to handle values outside "1" to "5" or null.
 */
package com.bean;

/**
 * 菜品的一条评价：评价人、内容、时间、星级（"1" 到 "5"）。
 */
public class RemarkDetail {
	private String remarkId;
	private String remarkContent;
	private String remarkTime;
	private String remarkStar;

	public String getRemarkId() {
		return remarkId;
	}

	public void setRemarkId(String remarkId) {
		this.remarkId = remarkId;
	}

	public String getRemarkContent() {
		return remarkContent;
	}

	public void setRemarkContent(String remarkContent) {
		this.remarkContent = remarkContent;
	}

	public String getRemarkTime() {
		return remarkTime;
	}

	public void setRemarkTime(String remarkTime) {
		this.remarkTime = remarkTime;
	}

	public String getRemarkStar() {
		return remarkStar;
	}

	public void setRemarkStar(String remarkStar) {
		this.remarkStar = remarkStar;
	}
}
