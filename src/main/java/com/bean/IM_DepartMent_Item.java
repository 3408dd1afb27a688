/*
 * A mutable record of one department: its name, its description and a card number, all strings
 * with plain getters and setters.
 */
package com.bean;

/**
 * departmentonline.php 返回的一个部门：部门名称、介绍和负责人的卡号（即聊天对象的用户ID）。
 */
public class IM_DepartMent_Item {
	private String cardNumber;
	private String departmentName;
	private String content;

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Prints all three fields, so a parsed list can be read in logs.
		return "IM_DepartMent_Item [cardNumber=" + cardNumber + ", departmentName=" + departmentName
				+ ", content=" + content + "]";
	}
}
