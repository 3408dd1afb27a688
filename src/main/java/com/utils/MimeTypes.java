/*
 * Maps filenames to MIME types, first through Android's MimeTypeMap and then through a custom
 * extension table, and maps MIME types to icon resource IDs.
 */
package com.utils;

import android.webkit.MimeTypeMap;

import com.file.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {
	private Map<String, String> mMimeTypes = new HashMap<String, String>();
	private Map<String, Integer> mIcons = new HashMap<String, Integer>();

	public void put(String type, String extension, int icon) {
		put(type, extension);
		mIcons.put(type, icon);
	}

	public void put(String type, String extension) {
		// Keys are matched against the lowercased result of FileUtils.getExtension, so callers
		// must register extensions in that same form.
		mMimeTypes.put(extension.toLowerCase(), type);
	}

	public String getMimeType(String filename) {
		String extension = FileUtils.getExtension(filename);

		// 1. Try with Android's build-in method
		if (extension.length() > 0) {
			String mimetype = MimeTypeMap.getSingleton()
					.getMimeTypeFromExtension(extension.substring(1));
			if (mimetype != null) {
				return mimetype;
			}
		}

		// 2. Try custom Mime-types
		extension = extension.toLowerCase();
		String mimetype = mMimeTypes.get(extension);
		return (mimetype == null) ? "*/*" : mimetype;
	}

	public int getIcon(String mimetype) {
		Integer iconResId = mIcons.get(mimetype);
		// Returns 0 when no icon was registered for that exact MIME type string.
		return iconResId == null ? 0 : iconResId;
	}
}
