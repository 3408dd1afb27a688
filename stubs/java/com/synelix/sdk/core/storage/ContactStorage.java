/* Stand-in for the IM SDK's contact table (contact: voip account, name). */
package com.synelix.sdk.core.storage;

import com.synelix.sdk.core.storagebase.IFactory;

public class ContactStorage {
	public static class ContactFactory implements IFactory {
		@Override
		public String[] buildSql() {
			return new String[] { "CREATE TABLE IF NOT EXISTS contact (contactid TEXT PRIMARY KEY, username TEXT)" };
		}
	}
}
