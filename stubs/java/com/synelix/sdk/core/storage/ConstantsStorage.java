/* Stand-in for the IM SDK's storage places: the app's private SDK folder and the SDK folders on external storage. */
package com.synelix.sdk.core.storage;

import android.os.Environment;

import com.synelix.sdk.platformtools.ECApplicationContext;

public class ConstantsStorage {
	public static final String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	public static final String SDK_DATA_PATH = ECApplicationContext.getContext().getFilesDir().getAbsolutePath() + "/ECSDK/";
	public static final String ECSDK_DIR_ROOT = EXTERNAL_STORAGE_ROOT + "ECSDK/";
	public static final String ECSDK_CAMERA_DIR_ROOT = ECSDK_DIR_ROOT + "camera/";
	public static final String ECSDK_VIDEO_DIR_ROOT = ECSDK_DIR_ROOT + "video/";
}
