/* Stand-in for the IM SDK's voice body: a file body with a duration in seconds. */
package com.synelix.sdk.im;

import java.io.File;

public class ECVoiceMessageBody extends ECFileMessageBody {
	private int duration;

	public ECVoiceMessageBody(File file, int duration) {
		setLocalUrl(file.getAbsolutePath());
		setFileName(file.getName());
		this.duration = duration;
	}

	public ECVoiceMessageBody(String fileName, String remoteUrl, long length) {
		setFileName(fileName);
		setRemoteUrl(remoteUrl);
		setLength(length);
	}

	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }
}
