/* Stand-in for the IM SDK's playable voice message (playing is not built in ECMessageManager). */
package com.synelix.sdk.im;

public class ECMediaMessage {
}
