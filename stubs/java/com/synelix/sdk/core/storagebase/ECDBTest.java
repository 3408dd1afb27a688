/* Stand-in for the IM SDK's database trace: init marks the start of a statement, test logs its table, time, rows and transaction. */
package com.synelix.sdk.core.storagebase;

import android.database.Cursor;

import com.synelix.sdk.debug.ECLog4Util;

public class ECDBTest {
	private static final ThreadLocal<Long> start = new ThreadLocal<Long>();

	public static void init() {
		start.set(System.currentTimeMillis());
	}

	public static void test(String table, Cursor cursor, int ticket) {
		ECLog4Util.d("ECSDK.ECDBTest", table + ": " + (System.currentTimeMillis() - start.get()) + " ms, rows "
				+ (cursor == null ? "-" : String.valueOf(cursor.getCount())) + ", transaction " + ticket);
	}
}
