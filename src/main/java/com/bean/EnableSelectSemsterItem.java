/*
 * Holds one course-selection window as six strings with plain getters and setters. It is
 * Serializable, so it can be passed whole between screens.
 */
package com.bean;

import java.io.Serializable;

/**
 * 选课阶段：学期学年、选课阶段、类别与起止时间（getxkjdlb.php 返回的一项）。
 */
public class EnableSelectSemsterItem implements Serializable {
	private String jx0502id;
	private String xnxq;
	private String xkjd;
	private String xklb;
	/**
	 * Start and end times are text, so they must be parsed before any comparison with the clock,
	 * and unset fields are null.
	 */
	private String xkkssj;
	private String xkjssj;

	public String getJx0502id() {
		return jx0502id;
	}

	public void setJx0502id(String jx0502id) {
		this.jx0502id = jx0502id;
	}

	public String getXnxq() {
		return xnxq;
	}

	public void setXnxq(String xnxq) {
		this.xnxq = xnxq;
	}

	public String getXkjd() {
		return xkjd;
	}

	public void setXkjd(String xkjd) {
		this.xkjd = xkjd;
	}

	public String getXklb() {
		return xklb;
	}

	public void setXklb(String xklb) {
		this.xklb = xklb;
	}

	public String getXkkssj() {
		return xkkssj;
	}

	public void setXkkssj(String xkkssj) {
		this.xkkssj = xkkssj;
	}

	public String getXkjssj() {
		return xkjssj;
	}

	public void setXkjssj(String xkjssj) {
		this.xkjssj = xkjssj;
	}
}
