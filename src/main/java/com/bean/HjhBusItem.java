/*
 * A mutable record of one bus trip's line, departure time and departure place, all strings, which
 * HjhBusListAdapter reads for its title and subtitle.
 */
package com.bean;

/**
 * 一条班车信息：线路、发车时间、发车地点。
 */
public class HjhBusItem {
	private String lineName;
	private String departTime;
	private String departPlace;

	public String getLineName() {
		return lineName;
	}

	public void setLineName(String lineName) {
		this.lineName = lineName;
	}

	public String getDepartTime() {
		return departTime;
	}

	public void setDepartTime(String departTime) {
		this.departTime = departTime;
	}

	public String getDepartPlace() {
		return departPlace;
	}

	public void setDepartPlace(String departPlace) {
		this.departPlace = departPlace;
	}
}
