/* Stand-in for the IM SDK's parsed REST reply: status code and message, and the listed records (groups or members). */
package com.synelix.sdk.core;

import java.util.List;

public class Response {
	public String statusCode;
	public String statusMsg;
	private List<?> dataList;

	public List<?> getDataList() {
		return dataList;
	}

	public void setDataList(List<?> dataList) {
		this.dataList = dataList;
	}
}
