/* Stand-in for the IM SDK's message body base; bodies travel inside the Parcelable ECMessage. */
package com.synelix.sdk.im;

import java.io.Serializable;

public abstract class ECMessageBody implements Serializable {
}
