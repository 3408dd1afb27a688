/* Stand-in for the IM SDK's error record: a status code and its message. */
package com.synelix.sdk;

public class ECError {
	public String errorCode;
	public String errorMsg;

	public ECError(String errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
}
