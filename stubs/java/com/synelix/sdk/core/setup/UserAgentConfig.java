/* Stand-in for the IM SDK's login record: REST server, voip account (sid), sub-account id and token. */
package com.synelix.sdk.core.setup;

public class UserAgentConfig {
	private final String server;
	private final String sid;
	private final String subaccountid;
	private final String subpassword;

	public UserAgentConfig(String server, String sid, String subaccountid, String subpassword) {
		this.server = server;
		this.sid = sid;
		this.subaccountid = subaccountid;
		this.subpassword = subpassword;
	}

	public String getServer() { return server; }
	public String getSid() { return sid; }
	public String getSubaccountid() { return subaccountid; }
	public String getSubpassword() { return subpassword; }
}
