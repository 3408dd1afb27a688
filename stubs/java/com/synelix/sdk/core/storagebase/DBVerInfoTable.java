/* Stand-in for the IM SDK's database version table: records the version a new database is made with and accepts only that version. */
package com.synelix.sdk.core.storagebase;

import android.content.ContentValues;
import android.database.Cursor;

public class DBVerInfoTable {
	static final int DB_VERSION = 1;

	public static boolean checkDBInfoTable(ECSqliteDB db) {
		if (!db.startExecSQL("CREATE TABLE IF NOT EXISTS DBVerInfo (version INTEGER)")) {
			return false;
		}
		Cursor c = db.startRawQuery("SELECT version FROM DBVerInfo", null);
		if (c == null) {
			return false;
		}
		try {
			if (c.moveToFirst()) {
				return c.getInt(0) == DB_VERSION;
			}
		} finally {
			c.close();
		}
		ContentValues values = new ContentValues();
		values.put("version", DB_VERSION);
		return db.startInsert("DBVerInfo", null, values) != -1;
	}
}
