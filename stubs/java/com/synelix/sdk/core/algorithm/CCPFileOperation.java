/* Stand-in for the IM SDK's file helper: empties a folder (its files and sub-folders), keeping the folder. */
package com.synelix.sdk.core.algorithm;

import java.io.File;

public class CCPFileOperation {
	public static void clearFolder(File folder) {
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			clearFolder(files[i]);
			files[i].delete();
		}
	}
}
