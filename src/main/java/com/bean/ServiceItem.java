/*
 * Get/set holder for a service list entry. The image is an int drawable resource id rather than a
 * URL, and it stays 0 until setServiceImgDrawable is called.
 */
package com.bean;

/**
 * 服务（文化）列表的一项：名称、图片和说明。
 */
public class ServiceItem {
	private String serviceName;
	private int serviceImgDrawable;
	private String description;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public int getServiceImgDrawable() {
		return serviceImgDrawable;
	}

	public void setServiceImgDrawable(int serviceImgDrawable) {
		this.serviceImgDrawable = serviceImgDrawable;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
