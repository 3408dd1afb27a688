/* Stand-in for the IM SDK's text body. */
package com.synelix.sdk.im;

public class ECTextMessageBody extends ECMessageBody {
	private String message;

	public ECTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
