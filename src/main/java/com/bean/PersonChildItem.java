/*
 * Immutable contact entry: the three values are set once in the constructor and can only be read
 * back through getters, since there are no setters.
 */
package com.bean;

/**
 * 通讯录中的一个联系人：名称（部门名）、签名（部门介绍）和 ip（用户ID，即卡号）。
 */
public class PersonChildItem {
	private String name;
	private String sign;
	private String ip;

	public PersonChildItem(String name, String sign, String ip) {
		this.name = name;
		this.sign = sign;
		this.ip = ip;
	}

	public String getName() {
		return name;
	}

	public String getSign() {
		return sign;
	}

	public String getIp() {
		return ip;
	}
}
