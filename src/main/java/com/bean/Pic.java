/*
 * Mutable holder for one gallery image. Both fields stay null until their setters are called.
 */
package com.bean;

/**
 * 图集中的一张图片：地址和标题。
 */
public class Pic {
	private String picUrl;
	private String picTitle;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicTitle() {
		return picTitle;
	}

	public void setPicTitle(String picTitle) {
		this.picTitle = picTitle;
	}
}
