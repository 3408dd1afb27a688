/* Stand-in for the IM SDK's delivery report pushed to the receive listener. */
package com.synelix.sdk.im;

public class ECReport {
}
