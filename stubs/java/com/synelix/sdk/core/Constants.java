/* Stand-in for the IM SDK's constants: the logged-in account and the sub-account REST addresses. */
package com.synelix.sdk.core;

import com.synelix.sdk.core.setup.UserAgentConfig;

public class Constants {
	private static UserAgentConfig userAgentConfig;

	static void setUserAgentConfig(UserAgentConfig uac) {
		userAgentConfig = uac;
	}

	public static UserAgentConfig getUserAgentConfig() {
		return userAgentConfig;
	}

	/** e.g. "IM/SendMsg" -> server/2013-12-26/SubAccounts/{subAccountSid}/IM/SendMsg; before login the bare path (the caller's login check fails then). */
	public static StringBuilder buildSubAccountAuthUrl(String path) {
		UserAgentConfig uac = getUserAgentConfig();
		if (uac == null) {
			return new StringBuilder(path);
		}
		return new StringBuilder(uac.getServer()).append("/2013-12-26/SubAccounts/")
				.append(uac.getSubaccountid()).append('/').append(path);
	}
}
