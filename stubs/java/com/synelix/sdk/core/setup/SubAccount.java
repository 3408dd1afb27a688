/* Stand-in for the IM SDK's sub-account record (the SDK itself is not available): fields only. */
package com.synelix.sdk.core.setup;

public class SubAccount {
	public String accountSid;
	public String authToken;
	public String dateCreated;
	public String sipCode;
	public String sipPwd;
	public String friendlyName;
	public String statusMsg;
}
