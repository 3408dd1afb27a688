/* Stand-in for the IM SDK's request callback. */
package com.synelix.sdk.net;

import com.synelix.sdk.exception.CCPException;

public interface InnerRequestListener {
	void onComplete(String rsp);

	void onECRequestException(CCPException e);
}
