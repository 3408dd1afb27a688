/* Stand-in for the IM SDK's reply parser: a parser code names the reply's kind. */
package com.synelix.sdk.net;

import java.io.InputStream;

public abstract class BaseParser {
	public Object doParser(int code, InputStream in) throws Exception {
		return doParser(code, in, null);
	}

	/** Parses into target when given (the created group), else into a new record. */
	public abstract Object doParser(int code, InputStream in, Object target) throws Exception;
}
