/* Stand-in for the IM SDK's playable voice message (issue 9 completes recording and playing). */
package com.synelix.sdk.im;

public class ECMediaMessage {
}
