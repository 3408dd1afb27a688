/* Stand-in for the IM SDK's main-thread helper. */
package com.synelix.sdk.platformtools;

import android.os.Handler;
import android.os.Looper;

public class ECHandlerHelper {
	public static void postRunnOnUI(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void postDelayedRunnOnUI(Runnable r, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
	}
}
