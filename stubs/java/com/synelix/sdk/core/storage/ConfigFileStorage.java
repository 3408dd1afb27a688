/* Stand-in for the IM SDK's settings file: int-keyed values kept in a file in the SDK's private folder. */
package com.synelix.sdk.core.storage;

import com.synelix.sdk.debug.ECLog4Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class ConfigFileStorage implements IConfigStorage {
	private static ConfigFileStorage sInstance;
	private final File file = new File(ConstantsStorage.SDK_DATA_PATH + "ECSDK.cfg");
	private HashMap<Integer, Object> values = new HashMap<Integer, Object>();

	@SuppressWarnings("unchecked")
	private ConfigFileStorage() {
		if (file.exists()) {
			try {
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
				values = (HashMap<Integer, Object>) in.readObject();
				in.close();
			} catch (Exception e) {
				ECLog4Util.e("ECSDK.ConfigFileStorage", "read failed: " + e);
			}
		}
	}

	public static synchronized ConfigFileStorage getConfigFileStorage() {
		if (sInstance == null) {
			sInstance = new ConfigFileStorage();
		}
		return sInstance;
	}

	@Override
	public synchronized void set(int key, Object value) {
		values.put(key, value);
		try {
			file.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(values);
			out.close();
		} catch (Exception e) {
			ECLog4Util.e("ECSDK.ConfigFileStorage", "write failed: " + e);
		}
	}

	@Override
	public synchronized Object get(int key) {
		return values.get(key);
	}
}
