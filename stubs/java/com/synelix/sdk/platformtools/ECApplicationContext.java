/* Stand-in for the IM SDK's holder of the application context, set by ECDevice.initial. */
package com.synelix.sdk.platformtools;

import android.content.Context;

public class ECApplicationContext {
	private static Context sContext;

	public static void setContext(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
	}

	public static String getPackageName() {
		return sContext.getPackageName();
	}
}
