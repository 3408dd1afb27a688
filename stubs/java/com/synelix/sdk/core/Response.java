/* Stand-in for the IM SDK's parsed REST reply. Plain declarations; issue 9 completes the group calls. */
package com.synelix.sdk.core;

import java.util.List;

public class Response {
	public String statusCode;
	public String statusMsg;
	private List<?> dataList;

	public List<?> getDataList() {
		return dataList;
	}
}
