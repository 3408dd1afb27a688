/* Stand-in for the IM SDK's request exception: the server could not be reached. */
package com.synelix.sdk.exception;

public class CCPException extends Exception {
	public CCPException(String message) {
		super(message);
	}
}
