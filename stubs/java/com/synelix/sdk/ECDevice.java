/* Stand-in for the IM SDK's entry point: initialises the core, logs in to the IM stand-in, hands out the chat manager. */
package com.synelix.sdk;

import android.content.Context;

import com.synelix.sdk.core.ECDeviceControl;
import com.synelix.sdk.platformtools.ECApplicationContext;

public class ECDevice {

	public enum ECDeviceState {
		ONLINE, OFFLINE
	}

	public interface InitListener {
		void onInitialized();
	}

	public interface OnECDeviceConnectListener {
		void onConnect();

		void onDisconnect(ECError error);
	}

	public static void initial(Context context, InitListener listener) {
		ECApplicationContext.setContext(context);
		ECDeviceControl.getInstance().getControlManager().logout();
		listener.onInitialized();
	}

	/** Connects in the background; the connect listener of params tells the outcome. */
	public static void login(ECInitialize params) {
		ECDeviceControl.getInstance().getControlManager().login(params);
	}

	public static ECChatManager getECChatManager() {
		return ECDeviceControl.getInstance().getECChatManager();
	}

	/** Goes offline and stops receiving. */
	public static void unInitial() {
		ECDeviceControl.getInstance().getControlManager().logout();
	}
}
