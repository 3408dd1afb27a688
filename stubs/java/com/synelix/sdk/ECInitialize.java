/* Stand-in for the IM SDK's login parameters: the REST server, the sub-account and the listeners. */
package com.synelix.sdk;

public class ECInitialize {
	public String restServer;
	public String voipAccount;
	public String subAccountSid;
	public String subToken;
	public OnChatReceiveListener chatReceiveListener;
	public ECDevice.OnECDeviceConnectListener connectListener;
}
