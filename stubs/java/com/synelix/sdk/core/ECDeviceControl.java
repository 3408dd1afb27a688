/* Stand-in for the IM SDK's device control: holds the core (ECControlManager), the recorder and the chat manager. */
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager;
import com.synelix.sdk.core.im.AudioRecordManager;

public class ECDeviceControl {
	private static final ECDeviceControl sInstance = new ECDeviceControl();
	private final ECControlManager controlManager = new ECControlManager();
	private final AudioRecordManager recordManager = new AudioRecordManager();

	public static ECDeviceControl getInstance() {
		return sInstance;
	}

	public ECControlManager getControlManager() {
		return controlManager;
	}

	public AudioRecordManager getECRecordManager() {
		return recordManager;
	}

	public ECChatManager getECChatManager() {
		return ECMessageManager.getInstance();
	}
}
