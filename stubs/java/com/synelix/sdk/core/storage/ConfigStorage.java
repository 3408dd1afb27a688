/* Stand-in for the IM SDK's per-account settings table (config: id, value). */
package com.synelix.sdk.core.storage;

import com.synelix.sdk.core.storagebase.ECSqliteDB;
import com.synelix.sdk.core.storagebase.IFactory;

public class ConfigStorage {
	private final ECSqliteDB db;

	public ConfigStorage(ECSqliteDB db) {
		this.db = db;
	}

	public static class ConfigFactory implements IFactory {
		@Override
		public String[] buildSql() {
			return new String[] { "CREATE TABLE IF NOT EXISTS config (id INTEGER PRIMARY KEY, value TEXT)" };
		}
	}
}
