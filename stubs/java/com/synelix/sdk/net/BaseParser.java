/* Stand-in for the IM SDK's reply parser. Plain declarations; issue 9 completes the group calls. */
package com.synelix.sdk.net;

import java.io.InputStream;

public abstract class BaseParser {
	public abstract Object doParser(int code, InputStream in) throws Exception;

	public abstract Object doParser(int code, InputStream in, Object target) throws Exception;
}
