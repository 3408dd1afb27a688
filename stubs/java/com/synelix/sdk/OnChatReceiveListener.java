/* Stand-in for the IM SDK's receive listener: incoming messages, reports and group notices. */
package com.synelix.sdk;

import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECReport;
import com.synelix.sdk.im.group.ECGroupNotice;

public interface OnChatReceiveListener {
	void OnReceivedReport(ECReport report);

	void OnReceivedMessage(ECMessage msg);

	void OnReceiveGroupNoticeMessage(ECGroupNotice notice);
}
