/* Stand-in for the IM SDK's group notice pushed to the receive listener. */
package com.synelix.sdk.im.group;

public class ECGroupNotice {
}
