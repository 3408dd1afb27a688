/* Stand-in for the Apache Harmony SASL exception that Smack on Android threw (called members only). */
package org.apache.harmony.javax.security.sasl;

import java.io.IOException;

public class SaslException extends IOException {
	public SaslException(String detail) {
		super(detail);
	}
}
