/* Stand-in for the IM SDK's group reply parser. Plain declarations; issue 9 completes the group calls. */
package com.synelix.sdk.net;

import java.io.InputStream;

public class MessageParserImpl extends BaseParser {
	@Override
	public Object doParser(int code, InputStream in) throws Exception {
		throw new UnsupportedOperationException("issue 9");
	}

	@Override
	public Object doParser(int code, InputStream in, Object target) throws Exception {
		throw new UnsupportedOperationException("issue 9");
	}
}
