/* Stand-in for the IM SDK's recording exception. */
package com.synelix.sdk.exception;

public class ECRecordException extends Exception {
	public ECRecordException(String message) {
		super(message);
	}
}
