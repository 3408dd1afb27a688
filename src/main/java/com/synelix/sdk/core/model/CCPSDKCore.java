/*
 * Lazily created holder for the SDK's Context, its single CCPAccountStorage and the config file
 * storage, reached only through static methods. Creating it first resolves the message folder,
 * preferring the external SDK root and falling back to SDK_DATA_PATH, and hands that path to the
 * account storage. getAccountStorage restores the saved uin from the config file whenever storage
 * is requested while no account is set, so callers get an open database without calling
 * setUserUin; release clears the uin again.
 */
package com.synelix.sdk.core.model;

import android.content.Context;

import com.synelix.sdk.core.storage.ConfigFileStorage;
import com.synelix.sdk.core.storage.ConstantsStorage;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.platformtools.ECApplicationContext;

import java.io.File;

public class CCPSDKCore
{

	public static final String TAG = "ECSDK." + CCPSDKCore.class.getSimpleName();

	private static CCPSDKCore sInstance = null;

	private Context mContext;
	private final String mECSDKMsgSDcardPath ;

	private final CCPAccountStorage mAccountStorage ;
	private ConfigFileStorage mConfigFileStorage;
	
	private CCPSDKCore()
	{
		mECSDKMsgSDcardPath = getECSDK_MsgPathForSDCard();
		mAccountStorage = new CCPAccountStorage(mECSDKMsgSDcardPath);
		mConfigFileStorage = ConfigFileStorage.getConfigFileStorage();
	}

	private static CCPSDKCore getInstance()
	{
		if (sInstance == null)
		{
			sInstance = new CCPSDKCore();
		}
		return sInstance;
	}

	public static void setContext(Context ctx)
	{
		getInstance().mContext = ctx;
	}

	public static String getPackageName()
	{		
		return ECApplicationContext.getPackageName();
	}

	public static Context getContext()
	{
		return getInstance().mContext;
	}

	/**
	 * Returns the account storage, restoring the saved user uin if none is set yet.
	 */
	public static CCPAccountStorage getAccountStorage()
	{
		CCPAccountStorage storage = getInstance().mAccountStorage;
		if (storage != null)
		{
			if (storage.isDatabaseRead())
			{
				// Key 1 of the config file supplies the uin; a missing or zero value leaves the
				// storage unset so its getters keep throwing, and setUserUin can itself throw
				// AccountNotReadyException if the database does not open.
				Integer value = (Integer) getInstance().mConfigFileStorage.get(1);
				if (value != null && value != 0)
				{
					ECLog4Util.w(TAG, "auto set up account storage");
					storage.setUserUin(value);
				}
			}
		}
		return storage;
	}

	public static void release()
	{
		if (getInstance().mAccountStorage != null)
		{
			getInstance().mAccountStorage.reset();
		}
	}

	/**
	 * Creates the SDK directories and returns the path used for message data.
	 */
	public static String getECSDK_MsgPathForSDCard()
	{
		// Starts from SDK_DATA_PATH and switches to ECSDK_DIR_ROOT only when the external root
		// exists and that folder exists or can be created; camera and video folders are made
		// alongside, and whichever path is chosen is created before it is returned.
		String path = ConstantsStorage.SDK_DATA_PATH;
		File pathUrl = new File(path);
		if (!pathUrl.exists())
		{
			pathUrl.mkdirs();
		}

		File sdcardRoot = new File(ConstantsStorage.EXTERNAL_STORAGE_ROOT);

		if (sdcardRoot.exists())
		{
			File _appStorageDir = new File(ConstantsStorage.ECSDK_DIR_ROOT);
			if (_appStorageDir.exists() || _appStorageDir.mkdirs())
			{
				path = ConstantsStorage.ECSDK_DIR_ROOT;
			}

			File _cameraStorageDir = new File(ConstantsStorage.ECSDK_CAMERA_DIR_ROOT);
			if (!_cameraStorageDir.exists())
			{
				_cameraStorageDir.mkdirs();
			}
			
			File _videoStorageDir = new File(ConstantsStorage.ECSDK_VIDEO_DIR_ROOT);
			if (!_videoStorageDir.exists())
			{
				_videoStorageDir.mkdirs();
			}
		}

		File file = new File(path);
		if (!file.exists())
		{
			file.mkdirs();
		}


		return path;

	}
}
